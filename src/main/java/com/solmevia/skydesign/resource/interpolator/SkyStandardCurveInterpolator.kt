package com.solmevia.skydesign.resource.interpolator

import android.view.animation.PathInterpolator

/**
 * Standard curve, the same bezier as StandardCurveInterpolator.
 */
open class SkyStandardCurveInterpolator : PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
