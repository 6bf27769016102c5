/*
 * Pairs an untyped data payload with an integer type code taken from the constants in the
 * companion object.
 */
package com.solmevia.market.bean

class MainClassifyWrapper(
    var type: Int,
    var data: Any?
) {

    /**
     * This is true only when type equals 1001.
     */
    val isHotClassify: Boolean
        get() = type == TYPE_HOT_CLASSIFY

    companion object {
        const val TYPE_UNDEFINE = 0
        const val TYPE_HOT_CLASSIFY = 1001
        const val TYPE_MORE_TOPIC = 10
        const val TYPE_CARD_1 = 1
        const val TYPE_CARD_2 = 2
        const val TYPE_CARD_3 = 3
        const val TYPE_CARD_4 = 4
        const val TYPE_CARD_5 = 5
        const val TYPE_CARD_6 = 6
    }
}
