/*
 * Pairs an untyped payload with an Int tag, SIMPLE or BIG_CARD.
 */
package com.solmevia.market.bean

class ThirdClassifyWrapper(
    var type: Int,
    var data: Any
) {
    companion object{
        const val SIMPLE = 0
        const val BIG_CARD = 1
    }
}
