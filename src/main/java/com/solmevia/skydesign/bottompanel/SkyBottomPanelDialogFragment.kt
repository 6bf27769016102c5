package com.solmevia.skydesign.bottompanel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialogFragment

import com.solmevia.skydesign.R

open class SkyBottomPanelDialogFragment @JvmOverloads constructor(@StyleRes val panelTheme: Int = R.style.SkyBottomPanelStyle): AppCompatDialogFragment() {

    var dialogCreatedCallback: SkyBottomPanelDialogCreatedCallback? = null
    /**
     * Records which dismiss variant to run once the hide animation ends.
     */
    private var waitingForDismissAllowingStateLoss = false

    /**
     * Calls the superclass methods directly, because the overridden dismiss methods would start
     * the animation path again.
     */
    private fun dismissAfterAnimation() {
        if (waitingForDismissAllowingStateLoss)
            super.dismissAllowingStateLoss()
        else
            super.dismiss()
    }

    /**
     * When the panel is already hidden, no state change will come to fire the callback, so it
     * dismisses at once. Otherwise the callback is installed before the state is set to hidden, so
     * the hidden transition is seen. Installing it replaces any callback the behavior already had.
     */
    private fun dismissWithAnimation(behavior: SkyBottomPanelBehavior<*>, allowingStateLoss: Boolean) {
        waitingForDismissAllowingStateLoss = allowingStateLoss

        if (behavior.mCurrentState == SkyBottomPanelBehavior.STATE_HIDDEN) {
            dismissAfterAnimation()
        } else {
            behavior.setBottomSheetCallback(BottomSheetDismissCallback())
            behavior.mCurrentState = SkyBottomPanelBehavior.STATE_HIDDEN
        }
    }

    /**
     * Returns false when the dialog is not a SkyBottomPanelDialog or has animated dismissal turned
     * off. The caller then dismisses immediately.
     */
    private fun tryDismissWithAnimation(allowingStateLoss: Boolean): Boolean {
        val dialog = dialog
        if (dialog is SkyBottomPanelDialog) {
            val behavior: SkyBottomPanelBehavior<FrameLayout> =
                dialog.behavior
            if (dialog.dismissWithAnimation) {
                dismissWithAnimation(behavior, allowingStateLoss)
                return true
            }
        }
        return false
    }

    override fun dismiss() {
        if (!tryDismissWithAnimation(false))
            super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (!tryDismissWithAnimation(true))
            super.dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context.
        val context: Context = context!!
        val dialogBuilder = SkyBottomPanelDialogBuilder(context, panelTheme)
        // Runs before build(), so changes made to the builder here appear in the created dialog.
        dialogCreatedCallback?.dialogCreated(dialogBuilder)
        return dialogBuilder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released so the fragment stops referencing the callback after it is destroyed.
        dialogCreatedCallback = null
    }

    abstract class SkyBottomPanelDialogCreatedCallback {
        /**
         * Called with the builder before the dialog is built; the builder can still be modified.
         */
        abstract fun dialogCreated(dialogBuilder: SkyBottomPanelDialogBuilder)
    }

    inner class BottomSheetDismissCallback : SkyBottomPanelBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Only reaching the hidden state ends the dialog; other state changes are ignored.
            if (newState == SkyBottomPanelBehavior.STATE_HIDDEN) dismissAfterAnimation()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

        override fun onLayoutChanged() = Unit
    }
}
