package com.solmevia.skydesign.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener

/**
 * The host that shows a SkyDialog's layout: a framework or an AndroidX dialog fragment.
 */
interface SkyDialogFacade {
    /** A full-width window at the bottom of the screen, as SkyAlertDialogBuilder shows it. */
    fun setDialogWindow(window: Window?) {
        window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Lets the window extend beyond the screen while the keyboard animates. */
    fun adaptKeyboardAnimIfNeed(window: Window?, adaptKeyboard: Boolean?) {
        if (adaptKeyboard == true) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    fun dismissDialog()

    fun isShowing(): Boolean

    fun getOriginDialog(): Dialog?

    fun setOnKeyListener(listener: DialogInterface.OnKeyListener)

    fun setOnDismissListener(listener: DialogDismissListener)

    fun setOnShowListener(listener: DialogShowListener)

    fun show(bizTag: String?)
}
