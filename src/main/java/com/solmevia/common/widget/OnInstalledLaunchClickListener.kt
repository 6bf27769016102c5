/*
 * Debounces taps on target, then hides the soft keyboard for the install button's window and
 * starts the stored intent from the button's context.
 */
package com.solmevia.common.widget

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import com.solmevia.common.util.lastClickTime
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * 单击[target]启动Activity
 */
internal class OnInstalledLaunchClickListener(private val target: View,
                                              private val intervalMs: Long,
                                              private val installButton: InstallButton,
                                              private val intent: Intent
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // This is the same debounce as the other install-button listeners, and Checkable targets
        // skip it.
        if (currentTimeMillis - target.lastClickTime > intervalMs || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            val button = target as SkyTextButton
            installButton.ime.hideSoftInputFromWindow(installButton.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and adding
            // the flag again on later clicks changes nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            installButton.context.startActivity(intent)
        }
    }
}
