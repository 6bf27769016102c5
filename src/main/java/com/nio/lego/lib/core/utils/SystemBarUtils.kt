/*
 * Each visibility call gets the window's WindowInsetsControllerCompat anew from its decor view and
 * hides or shows bar types through it. Colours are set straight on the Window. Bar heights are
 * read from the platform's own dimension resources, not the app's.
 */
package com.nio.lego.lib.core.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Shows, hides and colours a window's status and navigation bars.
 */
object SystemBarUtils {

    /**
     * Hiding the status bar leaves systemBarsBehavior as it was.
     */
    fun hideStatusBar(window: Window) = controller(window).hide(WindowInsetsCompat.Type.statusBars())

    /**
     * always: the bar stays hidden and comes back only transiently on a swipe; otherwise it comes
     * back for good at the user's first touch.
     */
    fun hideNavigationBar(window: Window, always: Boolean) = controller(window).run {
        systemBarsBehavior = if (always) {
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION") WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
        }
        hide(WindowInsetsCompat.Type.navigationBars())
    }

    fun showNavigationBar(window: Window) = controller(window).show(WindowInsetsCompat.Type.navigationBars())

    fun hideSystemBar(window: Window, immersive: Boolean) = controller(window).run {
        // When immersive is false the behaviour already set on the controller is kept, so an
        // earlier hideNavigationBar choice still applies.
        if (immersive) systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }

    fun setStatusBarColor(window: Window, @ColorInt color: Int) {
        window.statusBarColor = color
    }

    fun setNavBarColor(window: Window, @ColorInt color: Int) {
        window.navigationBarColor = color
    }

    fun getStatusBarHeight(): Int = dimen("status_bar_height")

    fun getNavBarHeight(): Int = dimen("navigation_bar_height")

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun dimen(name: String): Int {
        val res = Resources.getSystem()
        // The dimension is looked up by name in the android package of the system resources, so it
        // does not depend on the app's resources.
        val id = res.getIdentifier(name, "dimen", "android")
        // An unknown name gives id 0, so the height falls back to 0 instead of throwing.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    private fun controller(window: Window): WindowInsetsControllerCompat =
        WindowCompat.getInsetsController(window, window.decorView)
}
