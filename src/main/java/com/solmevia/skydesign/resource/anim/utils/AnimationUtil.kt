/*
 * Converts a distance, taken as a fraction of the screen height, into a duration held between the
 * given minimum and maximum. getDistance gives the straight-line distance between two points.
 */
package com.solmevia.skydesign.resource.anim.utils

import com.solmevia.skydesign.utils.getScreenHeight
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

fun getScaleDuration(scaleDistance: Float, minDuration: Long, maxDuration: Long, offset: Long): Long {
    val ratio = (scaleDistance / getScreenHeight()).toDouble()
    return when {
        ratio <= 0.1 -> minDuration
        ratio >= 0.5 -> maxDuration
        else -> {
            ((ratio - 0.1) * offset + minDuration).toLong()
        }
    }
}

/**
 * For ratio 0.4, minDuration 100 and offset 300, the result is (0.4 - 0.2) × 300 + 100 = 160.
 */
fun getTranslationDuration(distance: Float, minDuration: Long, maxDuration: Long, offset: Long): Long {
    val ratio = (distance / getScreenHeight()).toDouble()
    return when {
        ratio <= 0.2 -> minDuration
        ratio >= 0.7 -> maxDuration
        else -> {
            ((ratio - 0.2) * offset + minDuration).toLong()
        }
    }
}

fun getDistance(startX: Float, endX: Float, startY: Float, endY: Float): Float {
    return sqrt(abs(startX - endX).toDouble().pow(2.0) + abs(startY - endY).toDouble().pow(2.0)).toFloat()
}
