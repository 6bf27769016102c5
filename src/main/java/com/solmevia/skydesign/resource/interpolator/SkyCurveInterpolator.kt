/*
 * Supplies a two-segment Bézier easing curve from (0,0) to (1,1). It starts slowly, rises steeply
 * through (0.166666, 0.4), and from about 0.25 of the time it stays close to the final value.
 */
package com.solmevia.skydesign.resource.interpolator

import android.graphics.Path
import android.view.animation.PathInterpolator

class SkyCurveInterpolator : PathInterpolator(path){
    companion object {
        private val path = Path().apply {
            moveTo(0.0f, 0.0f)
            cubicTo(
                0.05f,
                0.0f,
                0.133333f,
                0.06f,
                0.166666f,
                0.4f
            )
            cubicTo(
                0.208333f,
                0.82f,
                0.250000f,
                1.0f,
                1.0f,
                1.0f
            )
        }
    }
}
