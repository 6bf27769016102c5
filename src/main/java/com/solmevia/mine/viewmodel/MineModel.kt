/*
 * Reports every preference visible except the one keyed mine_purchased_items.
 */
package com.solmevia.mine.viewmodel

import androidx.lifecycle.ViewModel

object MineModel: ViewModel() {
    fun isVisiblePreference(key: String): Boolean {
        return key != "mine_purchased_items"
    }
}
