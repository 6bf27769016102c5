/*
 * Debounces taps on target and shows an "app cannot open" toast from the button's context for each
 * accepted tap.
 */
package com.solmevia.common.widget

import android.view.View
import android.widget.Checkable
import com.solmevia.common.R
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.toast
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * 单击时Toast提示应用无法打开。
 */
internal class OnInstalledToastClickListener(private val target: View, private val intervalMs: Long) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable targets bypass the interval check.
        if (currentTimeMillis - target.lastClickTime > intervalMs || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            // This throws ClassCastException unless target is a SkyTextButton, and the timestamp
            // has already been stored by then.
            val button = target as SkyTextButton
            button.context.toast(R.string.app_cannot_open_toast)
        }
    }
}
