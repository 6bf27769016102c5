/*
 * Keeps menu items in insertion order and finds them by item id with a linear scan that returns
 * the first match. Both builder-style addItem overloads create an enabled, visible item and hand
 * it to the addItem that takes an item, which skips one already stored.
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import com.solmevia.skydesign.editbar.api.IIconCreator
import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem

open class SkyMenu(val mContext: Context) : ISkyMenu {

    private val mItems: MutableList<ISkyMenuItem> = mutableListOf()

    /**
     * Returns -1 when no item has the id; getOrNull and the sign check in removeItem turn that
     * into null.
     */
    private fun findIndexFromId(itemId: Int): Int {
        var index = 0
        for (item in mItems) {
            if (itemId == item.itemId) {
                return index
            }
            index ++
        }
        return -1
    }

    override fun addItem(itemId: Int, iconRes: Int, titleRes: Int, iconCreator: IIconCreator): ISkyMenuItem {
        val item = SkyMenuItem(mContext, itemId)
        // The icon creator is set before setIcon because setIcon builds the drawable with
        // whichever creator is current at that moment.
        item.setIconCreator(iconCreator)
        item.setEnabled(true)
        item.setVisible(true)
        item.setIcon(iconRes)
        item.setTitle(titleRes)
        return addItem(item)
    }

    override fun addItem(itemId: Int, iconRes: Int, title: String, iconCreator: IIconCreator): ISkyMenuItem {
        val item = SkyMenuItem(mContext, itemId)
        item.setIconCreator(iconCreator)
        item.setEnabled(true)
        item.setVisible(true)
        item.setIcon(iconRes)
        item.setTitle(title)
        return addItem(item)
    }

    override fun addItem(item: ISkyMenuItem): ISkyMenuItem {
        // An item equal to one already stored is not added again, but items are not compared by
        // id, so ids can repeat and lookups or removal then affect only the first.
        if (!mItems.contains(item)) {
            mItems.add(item)
        }
        return item
    }

    override fun clear() {
        mItems.clear()
    }

    override fun getItemWithId(itemId: Int): ISkyMenuItem? {
        val index = findIndexFromId(itemId)
        return getItemWithIndex(index)
    }

    override fun getItemWithIndex(index: Int): ISkyMenuItem? {
        return mItems.getOrNull(index)
    }

    override fun removeItem(itemId: Int): ISkyMenuItem? {
        val index = findIndexFromId(itemId)
        return if (index >= 0) {
            mItems.removeAt(index)
        } else {
            null
        }
    }

    override fun size(): Int {
        return mItems.size
    }
}
