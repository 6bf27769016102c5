/*
 * Reports whether the device shows a navigation bar by reading two secure system settings. When
 * either check says a bar is present, it returns the framework's navigation bar height in pixels,
 * and otherwise 0.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.provider.Settings

internal object NavigationBarUtils {

    private const val ANDROID = "android"
    private const val BARENABLE = 0
    private const val DEFTYPE = "dimen"
    private const val ENABLE = 2
    private const val HIDE_GESTURE_BAR_KEY = "hide_gesture_bar_enable"
    private const val NAVIGATION_HEIGHT = "navigation_bar_height"
    private const val NAVIGATION_MODE = "navigation_mode"

    fun getNavigationBarHeight(context: Context): Int {
        return if (isHasNavigationVirtualKey(context) || isHasGestureBar(context)) {
            val identifier = context.resources.getIdentifier(NAVIGATION_HEIGHT, DEFTYPE, ANDROID)
            context.resources.getDimensionPixelSize(identifier)
        } else 0
    }

    /**
     * True for any stored value except 1. An absent key falls back to BARENABLE (0), so a missing
     * setting counts as a visible bar.
     */
    fun isHasGestureBar(context: Context): Boolean {
        return Settings.Secure.getInt(context.contentResolver, HIDE_GESTURE_BAR_KEY, BARENABLE) != 1
    }

    fun isHasNavigationVirtualKey(context: Context): Boolean {
        // An absent key reads as 0, the three-key mode, as NavigationUtils reads it.
        return Settings.Secure.getInt(context.contentResolver, NAVIGATION_MODE, 0) != ENABLE
    }
}
