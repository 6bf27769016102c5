/*
 * Gives access to a view's select-all checkbox, which may be null.
 */
package com.solmevia.appmanager.ui.fragment

import androidx.appcompat.widget.AppCompatCheckBox

interface IAllChooseView {
    fun getAllChooseCheckBox(): AppCompatCheckBox?
}
