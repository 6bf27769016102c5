package com.solmevia.skydesign.dialog.interfaces

/**
 * No default body, so every implementer must handle the checkbox change.
 */
interface TipCheckListener {
    /**
     * Called when the dialog's tip checkbox state changes.
     *
     * @param checked true if the checkbox is selected
     */
    fun onTipCheckChanged(checked: Boolean)
}
