/*
 * Tab item that keeps two drawable resource ids and returns the selected one from getDrawable when
 * isFill is true, otherwise the unselected one, which is also passed to SkyBarItem.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.content.Context

/**
 * @Description: 自定义TabBarItem，用于tab按钮自定义
 */
open class SkyTabSkyBarItem(
    context: Context, name: String,
    unSelectedSourceId: Int, selectedSourceId: Int
) : SkyBarItem(context, name, unSelectedSourceId) {
    private val unSelectedSourceId: Int
    private val selectedSourceId: Int
    override fun getDrawable(
        context: Context?,
        isFill: Boolean
    ): Int {
        return if (isFill) {
            selectedSourceId
        } else {
            unSelectedSourceId
        }
    }

    companion object {
        private const val TAG = "TabBarItem"
    }

    /**
     * Copies the constructor arguments into the private fields that getDrawable reads.
     */
    init {
        this.unSelectedSourceId = unSelectedSourceId
        this.selectedSourceId = selectedSourceId
    }
}
