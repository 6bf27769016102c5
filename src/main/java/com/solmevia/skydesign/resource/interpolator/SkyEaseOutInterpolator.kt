package com.solmevia.skydesign.resource.interpolator

import android.view.animation.PathInterpolator

/**
 * Ease out: starts at full speed and slows to the end.
 */
open class SkyEaseOutInterpolator : PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
