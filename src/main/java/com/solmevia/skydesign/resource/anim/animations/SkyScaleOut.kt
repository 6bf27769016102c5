/*
 * Shrinks the view from full size to minScale with an ease-in default interpolator, and yields
 * null when minScale is 1.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ValueAnimator
import android.view.View
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator

class SkyScaleOut : SkyScale() {
    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        return buildAnimator(1f, minScale, view, suggestDuration, SkyEaseInInterpolator())
    }
}
