/*
 * Truncation modes for the field's text. valueOf maps 0 to 3 in order, and any other number,
 * including negative ones, to MARQUEE.
 */
package com.solmevia.skydesign.text

import android.text.TextUtils

enum class SkyEllipsize {
    NONE,
    START,
    MIDDLE,
    END,
    MARQUEE;

    companion object {
        fun valueOf(value: Int): SkyEllipsize {
            return if (value == 0) NONE
            else if (value == 1) START
            else if (value == 2) MIDDLE
            else if (value == 3) END
            else MARQUEE
        }

        /**
         * Matches on ordinal, so it depends on the declaration order. NONE and null both give
         * null, which means no truncation.
         */
        fun getEllipsize(ellipsize: SkyEllipsize?): TextUtils.TruncateAt? {
            return when (ellipsize?.ordinal) {
                1 -> TextUtils.TruncateAt.valueOf("START")
                2 -> TextUtils.TruncateAt.valueOf("MIDDLE")
                3 -> TextUtils.TruncateAt.valueOf("END")
                4 -> TextUtils.TruncateAt.valueOf("MARQUEE")
                else -> null
            }
        }
    }
}
