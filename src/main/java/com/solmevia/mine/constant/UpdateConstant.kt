/*
 * Three consecutive integer indices, zero to two, for popup items.
 */
package com.solmevia.mine.constant

object UpdateConstant {

    const val POPUP_ITEM_ZERO = 0
    const val POPUP_ITEM_ONE = 1
    const val POPUP_ITEM_TWO = 2
}
