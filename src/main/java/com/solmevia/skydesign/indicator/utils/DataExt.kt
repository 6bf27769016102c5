/*
 * Small helpers: Boolean branching that tolerates null, dp-to-pixel conversion for each number
 * type, and lenient UTF-8 decoding.
 */
package com.solmevia.skydesign.indicator.utils

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Null counts as false, so only an explicit true runs trueBlock, and exactly one of the two blocks
 * is called.
 */
internal fun <T> Boolean?.judge(trueBlock: () -> T, falseBlock: () -> T) =
    if (this == true) trueBlock() else falseBlock()

internal fun <T> Boolean?.judge(trueValue: T, falseValue: T) =
    if (this == true) trueValue else falseValue


/**
 * Uses the system display density rather than a Context's. For example, 8 dp at density 2.75 gives
 * 22 px, and exact halves round up.
 */
internal fun Int.dp2px(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).roundToInt()
}

internal fun Long.dp2px(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).roundToInt()
}

internal fun Float.dp2px(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).roundToInt()
}

internal fun Double.dp2px(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).roundToInt()
}

/**
 * Null is decoded as an empty byte array, and invalid UTF-8 bytes become replacement characters.
 */
internal fun ByteArray?.toStr() = (this ?: ByteArray(0)).toString(charset = Charsets.UTF_8)
