/*
 * Three field styles; valueOf maps 1 to CARD, 2 to CAPSULE and any other number to COMMON.
 */
package com.solmevia.skydesign.text

enum class SkyEditStyle {
    COMMON,
    CARD,
    CAPSULE;
    companion object {
        fun valueOf(value: Int): SkyEditStyle {
            return if (value == 1) CARD
            else if (value == 2) CAPSULE
            else COMMON
        }
    }
}
