package com.solmevia.skydesign.resource.interpolator

import android.view.animation.PathInterpolator

/**
 * Ease in and out: slow at both ends.
 */
open class SkyEaseInOutInterpolator : PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f)
