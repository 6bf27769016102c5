/*
 * Kotlin extensions that walk an ISkyMenu, filter its items, and turn them into SkyPopupListItem
 * values. They also let a SkyEditBar or SkyEditLayout fill its menu through a SkyMenuBuilder
 * block.
 */
package com.solmevia.skydesign.editbar

import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem
import com.solmevia.skydesign.menu.SkyPopupListItem

inline fun ISkyMenu.forEach(call: (ISkyMenuItem) -> Unit) {
    // Indexes run from 0 until size(), and null items from getItemWithIndex are skipped rather
    // than passed to call.
    for (i in 0 until this.size()) {
        this.getItemWithIndex(i)?.let {
            call.invoke(it)
        }
    }
}

fun ISkyMenu?.getVisibleItems(): List<ISkyMenuItem> {
    if (this == null) {
        return emptyList()
    }
    val result = mutableListOf<ISkyMenuItem>()
    this.forEach {
        if (it.isVisible) {
            result.add(it)
        }
    }
    return result
}

/**
 * With a null receiver, the elvis return exits before a builder exists, so init never runs.
 */
fun SkyEditBar?.skyMenu(init: SkyMenuBuilder.() -> Unit) {
    init.invoke(SkyMenuBuilder(
        context = this?.mContext ?: return,
        menu = this.mMenu
    ))
}

/**
 * 将ISkyMenuItem转成SkyPopupListItem
 * @param hasIcon SkyPopupList 支持icon，所以可选择是否需要指定 icon
 */
fun ISkyMenuItem.toPopupItem(hasIcon: Boolean = false): SkyPopupListItem {
    return SkyPopupListItem(if(hasIcon) this.icon else null,
        this.title.toString(),
        this.isSelectable,
        this.isSelected
    )
}

/**
 * 将可用且可见的 ISkyMenuItem 转成 SkyPopupListItem list
 * @param hasIcon SkyPopupList 支持icon，所以可选择是否需要指定 icon
 */
fun List<ISkyMenuItem>.toPopupItems(hasIcon: Boolean = false): List<SkyPopupListItem> {
    val result = mutableListOf<SkyPopupListItem>()
    this.forEach {
        // Disabled items are dropped even when visible, whereas getVisibleItems checks visibility
        // only.
        if(it.isEnabled && it.isVisible){
            result.add(it.toPopupItem(hasIcon))
        }
    }
    return result
}

fun SkyEditLayout?.skyMenu(init: SkyMenuBuilder.() -> Unit) {
    if (this == null) {
        return
    }
    // A new SkyMenu replaces the layout's old menu, and updateMenu redraws only after init has
    // filled it.
    val menu = SkyMenu(this.context)
    this.mMenu = menu
    init.invoke(SkyMenuBuilder(
        context = this.context,
        menu = menu
    ))
    this.updateMenu()
}
