/*
 * Fades the view's alpha between two values, with a linear default interpolator. Subclasses choose
 * the direction and pass a suggested duration, which stands in for the distance given to
 * calculateDuration.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

abstract class SkyFade : SkyBaseAnimation() {

    override val type: Int
        get() = 8

    override val propertyHolderType: Int
        get() = 4

    override fun calculateDuration(distance: Float): Long {
        // Here distance is already a time in milliseconds: 450 gives 450 ms, while zero or
        // negative gives 300 ms.
        return if (distance > 0) distance.toLong() else 300L
    }

    fun buildAnimator(
        startAlpha: Float, endAlpha: Float, view: View, suggestDuration: Long
    ): ValueAnimator? {
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha)
        // A positive customDuration still overrides the suggested duration.
        animator.duration = getFinalDuration(suggestDuration.toFloat())
        animator.interpolator = customInterpolator ?: LinearInterpolator()
        return animator
    }
}
