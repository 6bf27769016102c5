package com.solmevia.skydesign.resource.interpolator

import android.view.animation.PathInterpolator

/**
 * 可以在有需要使用到缺省贝塞尔参数时，使用此插值器。
 */
@Deprecated("instead of SkyStandardCurveInterpolator")
open class StandardCurveInterpolator : PathInterpolator(
    0.25f,
    0.1f,
    0.25f,
    1.0f
)
