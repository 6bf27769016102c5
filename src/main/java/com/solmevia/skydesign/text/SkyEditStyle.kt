package com.solmevia.skydesign.text

enum class SkyEditStyle {
    COMMON,
    CARD,
    CAPSULE;
    companion object {
        /**
         * Any value other than 1 or 2, including negatives, yields COMMON.
         */
        fun valueOf(direction: Int): SkyEditStyle {
            return if (direction == 1) CARD
            else if (direction == 2) CAPSULE
            else COMMON
        }
    }
}
