/*
 * Static entry points for notification and runtime permission checks, plus factories that start a
 * permission request from a Fragment or FragmentActivity by wrapping it in a new
 * PermissionMediator. The two check methods answer from the current state and request nothing.
 */
package com.solmevia.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionX {

    /**
     * 判断使用您的应用所在的设备是否启用了通知。
     */
    public static boolean areNotificationsEnabled(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 检查应用当前是否具有使用相关权限的授权，返回一个布尔值。
     *
     * @param context    上下文
     * @param permission 要检查是否已授权的权限
     * @return 指示权限是否已被当前授权的布尔值。
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        // Any result other than PERMISSION_GRANTED yields false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在 Fragment 内部初始化并处理此次请求的各种权限回调。
     */
    public static PermissionMediator init(@NonNull Fragment fragment) {
        return new PermissionMediator(fragment);
    }

    /**
     * 在宿主 FragmentActivity 内部初始化并处理此次请求的各种权限回调。
     */
    public static PermissionMediator init(@NonNull FragmentActivity activity) {
        return new PermissionMediator(activity);
    }


    /**
     * 可用的权限常量。
     */
    public static final class permission {
        /**
         * Holds the platform permission name so it can be passed to isGranted like any other
         * permission string.
         */
        public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    }
}
