/*
 * Slides the view in from the chosen edge: it starts at the calculator's gone translation and ends
 * at translation (0, 0). Its timing values are longer than SkySlide's, and a stronger ease-out is
 * used when the duration reaches 350 ms.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutStrongInterpolator

class SkySlideIn : SkySlide() {
    override val speedOffset: Long = 400
    override val minDuration: Long = 150
    override val maxDuration: Long = 350
    override val maxDurationInterpolator: Interpolator? = SkyEaseOutStrongInterpolator()

    /**
     * suggestDuration is ignored. The start position is read from the current layout when the
     * animator is built, so a view that is partly translated jumps to the edge first.
     */
    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        return buildAnimator(
            slideCalculator.getGoneX(getViewParent(view), view),
            slideCalculator.getGoneY(getViewParent(view), view),
            0f,
            0f,
            view,
            SkyEaseOutInterpolator()
        )
    }
}
