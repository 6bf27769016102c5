/*
 * Reads the navigation mode and gesture-bar flag from Settings.Secure and bar sizes from system
 * dimension resources, and offsets views below the status bar. getNavigationStyle returns the mode
 * and also caches it in navbarStyle, which setMarginsStatus reads. getNavigationStyle, whether
 * called directly or through isThreeKeyNavigation or gestureBarShowing, must run before
 * setMarginsStatus. Otherwise navbarStyle stays 0 and the status bar height is never added. Lookup
 * failures are printed and replaced by defaults instead of thrown.
 */
package com.solmevia.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window

object NavigationUtils {

    /**
     * 3键导航模式
     */
    var NAV_STYLE_THREE_KEYBOARD = 0

    /**
     * 手势导航
     */
    private var NAV_STYLE_GESTURE = 2

    /**
     * 导航栏风格ContentProvider Key
     */
    var NAV_CONTENT_PROVIDER_KEY = "navigation_mode"

    /**
     * 获取状态栏高度
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource", "PrivateApi")
    private fun getStatusBarHeight(context: Context): Int {
        // Stays 0 when neither lookup finds the resource or any step throws.
        var statusBarHeight = 0
        try {
            var resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the name is unknown, which triggers the reflective
            // fallback into the internal dimen class.
            if (resourceId <= 0) {
                val clazz = Class.forName("com.android.internal.R\$dimen")
                val dimen = clazz.newInstance()
                // The field value is turned into an Int through its string form; a null value
                // gives 0.
                resourceId = clazz.getField("status_bar_height").get(dimen)?.toString()?.toInt() ?: 0
            }
            if (resourceId > 0) statusBarHeight =
                context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight;
    }

    /**
     * 是否展示小白条
     */
    fun gestureBarShowing(context: Context): Boolean {
        return try {
            // The default 0 applies when the key is absent.
            val showGestureBar = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                "hide_gesture_bar_enable",
                0
            )
            //是否显示小白条
            showGestureBar == 0 && !isThreeKeyNavigation(context);
        } catch (e: Exception) {
            e.printStackTrace()
            // On any error the bar is assumed to be showing.
            true
        }
    }

    /**
     * 获取导航栏高度
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getNavigationBarHeight(context: Context): Int {
        try {
            val resourceId =
                context.resources.getIdentifier("navigation_bar_height", "dimen", "android")

            // Gives the resource size even when the bar is hidden; 0 only when the resource is
            // missing or lookup throws.
            if (resourceId > 0) {
                return context.resources.getDimensionPixelSize(resourceId)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 获取系统导航模式，
     * ContentProvider 键值
     * 0：底部3键导航
     * 2：手势导航
     */
    @SuppressLint("TooGenericExceptionCaught")
    fun getNavigationStyle(context: Context): Int {
        // The default equals NAV_STYLE_THREE_KEYBOARD, so a missing key or an exception both count
        // as three-key mode.
        var style = 0
        try {
            style = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                NAV_CONTENT_PROVIDER_KEY,
                NAV_STYLE_THREE_KEYBOARD
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cached for setMarginsStatus, which cannot query the mode itself because it receives no
        // Context.
        navbarStyle = style
        return style
    }

    /**
     * 判断是否为3键导航
     */
    fun isThreeKeyNavigation(context: Context): Boolean {
        return getNavigationStyle(context) == NAV_STYLE_THREE_KEYBOARD
    }

    fun setImmersiveNavigation(window: Window) {
        // Lets content draw behind the system bars; this Window method needs API level 30.
        window.setDecorFitsSystemWindows(false)
    }

    fun setMarginsStatus(view: View) {
        // Views without margin params are left untouched; for the rest, left, right and bottom
        // margins are overwritten with 0.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val defaultPadding = 16.dp2px()
            // For example, with defaultPadding 48 px and a 63 px status bar, the top margin is 111
            // in gesture mode and 48 otherwise.
            marginParams.setMargins(
                /* left = */ 0,
                /* top = */ if (navbarStyle == NAV_STYLE_GESTURE) {
                    defaultPadding + getStatusBarHeight(AppUtil.context)
                } else {
                    defaultPadding
                },
                /* right = */ 0,
                /* bottom = */ 0
            )
            view.requestLayout()
        }
    }

    /**
     * Holds 0 until getNavigationStyle runs; it is public, so outside writes also change
     * setMarginsStatus.
     */
    var navbarStyle = 0

}
