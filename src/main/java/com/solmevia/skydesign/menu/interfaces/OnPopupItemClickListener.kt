/*
 * Callback contract reporting a popup item click with its view and position.
 */
package com.solmevia.skydesign.menu.interfaces

import android.view.View

interface OnPopupItemClickListener {
    fun onItemClick(view: View, position: Int)
}
