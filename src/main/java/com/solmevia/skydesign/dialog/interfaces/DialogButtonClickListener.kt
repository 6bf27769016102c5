/*
 * Callback for a dialog button click, given the SkyDialog and which.
 */
package com.solmevia.skydesign.dialog.interfaces

import com.solmevia.skydesign.dialog.SkyDialog

interface DialogButtonClickListener {
    fun onButtonClick(dialog: SkyDialog, which: Int)
}
