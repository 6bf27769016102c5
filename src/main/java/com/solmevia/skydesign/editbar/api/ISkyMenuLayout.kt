/*
 * Contract for a layout that shows an ISkyMenu, takes a click listener and redraws on updateMenu.
 */
package com.solmevia.skydesign.editbar.api

interface ISkyMenuLayout {
    fun setMenu(menu: ISkyMenu?)

    fun setMenuItemClickListener(listener: ((ISkyMenuItem) -> Boolean)? = null)

    fun updateMenu()

}
