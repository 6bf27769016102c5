/*
 * Builds the slide-out animator for a view. It moves the view from its current translation to the
 * X and Y that slideCalculator's getGoneX and getGoneY give for it and its parent, on an ease-in
 * curve, and it overrides the duration settings.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ValueAnimator
import android.view.View
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator

class SkySlideOut : SkySlide() {

    override var speedOffset: Long = 300
    override var minDuration: Long = 100
    override var maxDuration: Long = 250




    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        val destX = slideCalculator.getGoneX(getViewParent(view), view)
        val destY = slideCalculator.getGoneY(getViewParent(view), view)
        return buildAnimator(view.translationX, view.translationY, destX, destY, view, SkyEaseInInterpolator())
    }
}
