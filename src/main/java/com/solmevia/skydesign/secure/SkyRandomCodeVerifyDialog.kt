/*
 * Shows a dialog with a random six-digit code that the user must type into a pin view, checking
 * the entry each time the pin changes. show() makes a fresh code before the dialog appears. A full
 * correct entry briefly freezes input, then dismisses and calls successAction. A full wrong entry
 * freezes input, shows the error text and replaces the code. The negative button and a cancel of
 * the dialog both call cancelAction.
 */
package com.solmevia.skydesign.secure

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import kotlin.random.Random

class SkyRandomCodeVerifyDialog(
    context: Context,
    hintText: String?,
    errorText: String?,
    successAction: () -> Unit,
    cancelAction: () -> Unit,
) {
    val dialog: AlertDialog

    /**
     * Empty until show() calls resetRandomCode, so show() must run before any entry can match.
     */
    private var randomCode = ""
    private var pinView: SkyPinView
    private var verifyCodeView: AppCompatTextView

    init {
        val container = LayoutInflater.from(context).inflate(R.layout.sky_dialog_secure_verify, null)
        val verifyTitle = container.findViewById<AppCompatTextView>(R.id.sky_secure_verify_title)
        val tvError = container.findViewById<AppCompatTextView>(R.id.tv_error)
        verifyCodeView = container.findViewById(R.id.sky_secure_verify_code)
        pinView = container.findViewById(R.id.sky_secure_pin_view)

        dialog = SkyAlertDialogBuilder(context)
            .setHasKeyboard(true)
            .setView(container)
            .adaptKeyboardAnim(true)
            .setOnCancelListener { cancelAction() }
            .setNegativeButton(R.string.sky_bottom_panel_title_cancel) { _, _ -> cancelAction() }
            .create()

        verifyTitle.text = hintText
        tvError.text = errorText

        // The listener is an inner class, so it reads the current randomCode at each call rather
        // than the value at construction.
        pinView.setOnPinCodeChange(PinCodeChangeListener(tvError, successAction))
    }

    private inner class PinCodeChangeListener(
        private val errorView: AppCompatTextView,
        private val successAction: () -> Unit,
    ) : (String) -> Unit {
        override fun invoke(pinCode: String) {
            // A full match is checked first, so an entry of the right length goes down the error
            // branch only when it differs from the code.
            if (pinCode == randomCode) {
                runWithInputFreeze(pinView, FULL_PIN_SHOW_TIME) {
                    dialog.dismiss()
                    successAction()
                }
            } else if (pinCode.length == randomCode.length) {
                runWithInputFreeze(pinView, FULL_PIN_SHOW_TIME) {
                    errorView.visibility = View.VISIBLE
                    resetRandomCode()
                }
            } else if (pinCode.isNotEmpty()) {
                errorView.visibility = View.INVISIBLE
            }
        }
    }

    private fun resetRandomCode() {
        // The upper bound is exclusive, so codes run from 100000 to 999999 and always have six
        // digits.
        randomCode = Random.nextInt(100000, 1000000).toString()
        verifyCodeView.text = randomCode
        pinView.clearPinCode()
    }

    /**
     * Freezes input so the completed pin stays on screen for freezeTime ms and no more digits are
     * taken. Input is unfrozen only after the action has run.
     */
    private fun runWithInputFreeze(
        pinView: SkyPinView,
        freezeTime: Long,
        action: () -> Unit,
    ) {
        pinView.setFreezeInput(true)
        pinView.postDelayed({
            action()
            pinView.setFreezeInput(false)
        }, freezeTime)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        // Returning early keeps the visible code from being replaced while the dialog is already
        // open.
        if (dialog.isShowing) {
            return
        }
        resetRandomCode()
        dialog.show()
    }

    companion object {

        private const val FULL_PIN_SHOW_TIME = 300L
    }
}
