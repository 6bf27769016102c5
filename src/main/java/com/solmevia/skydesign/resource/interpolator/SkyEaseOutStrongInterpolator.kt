package com.solmevia.skydesign.resource.interpolator

import android.view.animation.PathInterpolator

/**
 * Strong ease out: most of the change happens early, then a long settle.
 */
open class SkyEaseOutStrongInterpolator : PathInterpolator(0.15f, 0.85f, 0.3f, 1.0f)
