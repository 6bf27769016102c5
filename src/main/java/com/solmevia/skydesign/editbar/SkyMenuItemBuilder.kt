/*
 * Wraps one menu item for the menu DSL; each setter forwards its value straight to the wrapped
 * item, so effects take place in call order.
 */
package com.solmevia.skydesign.editbar

import com.solmevia.skydesign.editbar.api.IIconCreator
import com.solmevia.skydesign.editbar.api.ISkyMenuItem

/**
 * Holds no reference to the menu; SkyMenuBuilder adds the item after the init block returns.
 */
class SkyMenuItemBuilder(private val mItem: ISkyMenuItem) {

    private var icon: Int = 0
    private var enable: Boolean = false
    private var visible: Boolean = false
    private var selectable: Boolean = false
    private var selected: Boolean = false
    private var titleStr: String = ""
    private var textColor: Int = 0
    private var title: Int = 0
    private var iconCreator: IIconCreator = SkyAlphaIconCreator

    fun getEnable(): Boolean {
        return enable
    }

    fun getIcon(): Int {
        return icon
    }

    fun getIconCreator(): IIconCreator {
        return iconCreator
    }

    /**
     * Returns the wrapped item, so the block can use ISkyMenuItem members this builder does not
     * forward, such as reading the item's current state.
     */
    fun getMItem(): ISkyMenuItem {
        return mItem
    }

    fun getSelectable(): Boolean {
        return selectable
    }

    fun getSelected(): Boolean {
        return selected
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getTitle(): Int {
        return title
    }

    fun getTitleStr(): String {
        return titleStr
    }

    fun getVisible(): Boolean {
        return visible
    }

    fun setEnable(value: Boolean) {
        mItem.setEnabled(value)
    }

    /**
     * The icon is built with the item's icon creator at this call, so setIconCreator must come
     * first when a different creator is wanted.
     */
    fun setIcon(value: Int) {
        mItem.setIcon(value)
    }

    fun setIconCreator(value: IIconCreator) {
        mItem.setIconCreator(value)
    }

    fun setSelectable(value: Boolean) {
        mItem.setSelectable(value)
    }

    fun setSelected(value: Boolean) {
        mItem.setSelected(value)
    }

    fun setTextColor(value: Int) {
        mItem.setTextColor(value)
    }

    /**
     * Resolves the resource at once; setTitle and setTitleStr write the same item title, so
     * whichever is called last wins.
     */
    fun setTitle(value: Int) {
        mItem.setTitle(value)
    }

    fun setTitleStr(value: String) {
        mItem.setTitle(value)
    }

    fun setVisible(value: Boolean) {
        mItem.setVisible(value)
    }
}
