/*
 * Asks the InputMethodManager to hide or show the soft keyboard for a view.
 */
package com.solmevia.skydesign.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏软件盘
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // If the service is absent, nothing happens.
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 展示软键盘
 */
fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The view should normally have focus for this to show the keyboard.
    imm?.showSoftInput(this, 0)
}
