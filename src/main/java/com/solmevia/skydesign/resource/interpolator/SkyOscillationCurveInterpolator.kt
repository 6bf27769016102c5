package com.solmevia.skydesign.resource.interpolator

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp

/**
 * Oscillation curve: overshoots the end value and swings back around it with a decaying amplitude,
 * ending exactly at 1.
 */
open class SkyOscillationCurveInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        if (input >= 1f) return 1f
        return (1 - exp(-6.0 * input) * cos(3 * PI * input)).toFloat()
    }
}
