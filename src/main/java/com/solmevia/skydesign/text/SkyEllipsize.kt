package com.solmevia.skydesign.text

import android.text.TextUtils

enum class SkyEllipsize {
    NONE,
    START,
    MIDDLE,
    END,
    MARQUEE;

    companion object {
        /**
         * Any value outside 0..3, including negatives, yields MARQUEE.
         */
        fun valueOf(direction: Int): SkyEllipsize {
            return if (direction == 0) NONE
            else if (direction == 1) START
            else if (direction == 2) MIDDLE
            else if (direction == 3) END
            else MARQUEE
        }

        /**
         * Matches on ordinal, so reordering the constants changes the result; null and NONE both
         * return null.
         */
        fun getEllipsize(size: SkyEllipsize?): TextUtils.TruncateAt? {
            return when (size?.ordinal) {
                1 -> TextUtils.TruncateAt.valueOf("START")
                2 -> TextUtils.TruncateAt.valueOf("MIDDLE")
                3 -> TextUtils.TruncateAt.valueOf("END")
                4 -> TextUtils.TruncateAt.valueOf("MARQUEE")
                else -> null
            }
        }
    }
}
