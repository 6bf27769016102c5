/*
 * Gives every subclass activity a direct way to colour its window's status bar.
 */
package com.solmevia.common.base

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

/**
 * The app's activities.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Takes a colour int, not a resource id, and writes it straight to the window.
     */
    fun setStatusBarColor(@ColorInt color: Int) {
        window.statusBarColor = color
    }
}
