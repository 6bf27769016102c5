/*
 * Extension functions that change the status bar, navigation bar and edge-to-edge layout of an
 * activity or dialog. Most of them take the host's window, do nothing when it is null, and pass it
 * to SystemBarUtils. Two helpers use reflection on framework internals. One reads the window style
 * attributes to ask whether the activity is translucent or floating, and the other resets the
 * orientation cached in the activity's info. Both return false when the reflection throws.
 */
package com.nio.lego.lib.core.ext

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import com.nio.lego.lib.core.utils.SystemBarUtils

/**
 * The Boolean result of fixOrientation is discarded here.
 */
fun Activity.fixAndroid8Orientation() {
    if (isAndroid8TransparentStyle()) {
        fixOrientation()
    }
}

/**
 * 是否Android 8.x版本透明主题的界面，当前固定返回false
 */
fun Activity.isAndroid8TransparentStyle(): Boolean {
    return false
}

/**
 * 是否透明或悬浮
 */
fun Activity.isTranslucentOrFloating(): Boolean {
    return try {
        // Looks up the internal Window styleable array by name; a missing class or field, or a
        // failed cast, lands in the outer catch and yields false.
        val styleableClass = Class.forName("com.android.internal.R\$styleable")
        val styleableField = styleableClass.getField("Window")
        val styleable = styleableField.get(null) as IntArray
        val obtainStyledAttributes = this.obtainStyledAttributes(styleable)
        try {
            // isTranslucentOrFloating is static on ActivityInfo and takes the styled attributes,
            // which is why invoke gets a null receiver.
            val isTranslucentOrFloatingMethod = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloatingMethod.isAccessible = true
            val result = isTranslucentOrFloatingMethod.invoke(null, obtainStyledAttributes) as Boolean
            isTranslucentOrFloatingMethod.isAccessible = false
            result
        } finally {
            // Recycling in finally returns the TypedArray even when the reflective call throws.
            obtainStyledAttributes.recycle()
        }
    } catch (e: Exception) {
        false
    }
}

/**
 * 重置mActivityInfo中缓存的screenOrientation
 */
private fun Activity.fixOrientation(): Boolean {
    try {
        val activity = Activity::class.java
        // Uses Activity::class rather than this.javaClass because getDeclaredField only sees
        // fields declared by that exact class, not inherited ones.
        val mActivityInfo = activity.getDeclaredField("mActivityInfo") // 获取Activity的mActivityInfo字段
        mActivityInfo.isAccessible = true
        val activityInfo = mActivityInfo.get(this@fixOrientation) as ActivityInfo // 获取mActivityInfo本地缓存值
        // The field holds an object reference, so changing screenOrientation here changes the
        // ActivityInfo the activity itself keeps.
        activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED // 恢复方向
        mActivityInfo.isAccessible = false
    } catch (e: Exception) {
        return false
    }
    return true
}

// 沉浸式状态栏
fun AppCompatActivity.hideStatusBar() {
    // window?.run makes the window the receiver, and a null window turns the call into a no-op;
    // the other wrappers work the same way.
    window?.run { SystemBarUtils.hideStatusBar(this) }
}

/**
 * The getter never passes the activity, so every activity reads the same value from
 * SystemBarUtils.
 */
val AppCompatActivity.statusBarHeight: Int
    get() = SystemBarUtils.getStatusBarHeight()

fun AppCompatActivity.setStatusBarColor(@ColorInt color: Int) {
    window?.run { SystemBarUtils.setStatusBarColor(this, color) }
}

fun AppCompatActivity.setStatusBarTransparent() {
    // Sets the color directly on the window instead of going through SystemBarUtils.
    window?.statusBarColor = Color.TRANSPARENT
}

// 沉浸式底部导航栏
fun AppCompatActivity.hideNavigationBarAlways() {
    // The Always variants pass true and the Once variants pass false;
    // SystemBarUtils.hideNavigationBar gives the flag its meaning.
    window?.run { SystemBarUtils.hideNavigationBar(this, true) }
}

fun AppCompatActivity.hideNavigationBarOnce() {
    window?.run { SystemBarUtils.hideNavigationBar(this, false) }
}

val AppCompatActivity.navigationBarHeight: Int
    get() = SystemBarUtils.getNavBarHeight()

fun AppCompatActivity.setNavigationBarColor(@ColorInt color: Int) {
    window?.run { SystemBarUtils.setNavBarColor(this, color) }
}

fun DialogFragment.hideNavigationBarAlways() {
    // Works through the fragment's dialog, so it does nothing while the dialog is null.
    dialog?.window?.run { SystemBarUtils.hideNavigationBar(this, true) }
}

fun DialogFragment.hideNavigationBarOnce() {
    dialog?.window?.run { SystemBarUtils.hideNavigationBar(this, false) }
}

fun AppCompatActivity.showNavigationBar() {
    window?.let(SystemBarUtils::showNavigationBar)
}

/**
 * 是否全屏，默认是
 */
fun AppCompatActivity.setFullScreen(isFullScreen: Boolean = true) {
    // The flag is inverted: the default true gives decorFitsSystemWindows false, so content draws
    // behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(window, !isFullScreen)
}

/**
 * 隐藏状态栏和导航栏
 */
fun AppCompatActivity.hideSystemBar(immersive: Boolean = true) {
    window?.run { SystemBarUtils.hideSystemBar(this, immersive) }
}

fun Dialog.hideNavigationBarAlways() {
    window?.run { SystemBarUtils.hideNavigationBar(this, true) }
}

fun Dialog.hideNavigationBarOnce() {
    window?.run { SystemBarUtils.hideNavigationBar(this, false) }
}
