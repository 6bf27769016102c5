/*
 * Grows the view from minScale to full size with an ease-out default interpolator; with the
 * default minScale of 0 it starts at zero size.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ValueAnimator
import android.view.View
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator

class SkyScaleIn : SkyScale() {
    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        return buildAnimator(minScale, 1f, view, suggestDuration, SkyEaseOutInterpolator())
    }
}
