/*
 * Provides a small DSL that turns item ids into enabled, visible menu items, applies an init block
 * to each and adds the result to the menu.
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import com.solmevia.skydesign.editbar.api.ISkyMenu

open class SkyMenuBuilder(val context: Context, val menu: ISkyMenu) {
    operator fun Int.invoke(
        init: SkyMenuItemBuilder.() -> Unit,
    ) {
        item(itemId = this, init = init)
    }

    fun item(
        itemId: Int,
        init: SkyMenuItemBuilder.() -> Unit,
    ) {
        val item = SkyMenuItem(context, itemId)
        val builder = SkyMenuItemBuilder(item)
        item.setEnabled(true)
        item.setVisible(true)
        // Init runs after the defaults, so it can turn enabled or visible off; the item reaches
        // the menu only after init returns.
        builder.init()
        menu.addItem(item)
    }
}
