/*
 * Contract for a view that shows one menu item and reports clicks on it.
 */
package com.solmevia.skydesign.editbar.api

interface ISkyItemView {
    val menuItem: ISkyMenuItem?

    fun bindMenuItem(menuItem: ISkyMenuItem, onClick: ((ISkyMenuItem) -> Boolean)? = null)

}
