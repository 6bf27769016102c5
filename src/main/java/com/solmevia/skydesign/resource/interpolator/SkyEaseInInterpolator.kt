package com.solmevia.skydesign.resource.interpolator

import android.view.animation.PathInterpolator

/**
 * Ease in: starts slowly and ends at full speed.
 */
open class SkyEaseInInterpolator : PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f)
