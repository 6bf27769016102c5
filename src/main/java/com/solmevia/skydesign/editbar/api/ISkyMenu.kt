/*
 * Contract for an ordered menu whose items can be looked up by id or by index, where each add call
 * returns the item it added.
 */
package com.solmevia.skydesign.editbar.api

import com.solmevia.skydesign.editbar.SkyAlphaIconCreator

interface ISkyMenu {

    fun addItem(
        itemId: Int, iconRes: Int, titleRes: Int, iconCreator: IIconCreator = SkyAlphaIconCreator
    ): ISkyMenuItem

    /**
     * A call that gives only the id and the icon resolves to this overload, because here the title
     * has a default.
     */
    fun addItem(
        itemId: Int, iconRes: Int, title: String = "", iconCreator: IIconCreator = SkyAlphaIconCreator
    ): ISkyMenuItem

    fun addItem(item: ISkyMenuItem): ISkyMenuItem

    fun removeItem(itemId: Int): ISkyMenuItem?

    fun size(): Int

    fun getItemWithId(itemId: Int): ISkyMenuItem?

    fun getItemWithIndex(index: Int): ISkyMenuItem?

    fun clear()

}
