/*
 * Callback told when a SkyDialog is dismissed, receiving that dialog.
 */
package com.solmevia.skydesign.dialog.interfaces

import com.solmevia.skydesign.dialog.SkyDialog

interface DialogDismissListener {
    fun onDismiss(dialog: SkyDialog)
}
