/*
 * Callback told when a SkyDialog is shown, receiving that dialog.
 */
package com.solmevia.skydesign.dialog.interfaces

import com.solmevia.skydesign.dialog.SkyDialog

interface DialogShowListener {
    fun onShow(dialog: SkyDialog)
}
