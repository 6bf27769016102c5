/*
 * Scales a view's scaleX and scaleY together between full size and minScale. Subclasses pick the
 * direction and the default interpolator. Duration comes first from a positive custom duration,
 * then from a positive suggested duration, and otherwise from getScaleDuration over a distance
 * built from the view's half-size at both ends.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import com.solmevia.skydesign.resource.anim.utils.getDistance
import com.solmevia.skydesign.resource.anim.utils.getScaleDuration

abstract class SkyScale(
    /** 显示或隐藏是,控件最小的缩放比例  */
    var minScale: Float = 0f
) : SkyBaseAnimation() {

    /**
     * Fixed timing values passed to getScaleDuration.
     */
    private var speedOffset: Long = 500
    private var minDuration: Long = 100
    private var maxDuration: Long = 300

    override val type: Int
        get() = 4

    override val propertyHolderType: Int
        get() = 2

    override fun calculateDuration(distance: Float): Long {
        return getScaleDuration(distance, minDuration, maxDuration, speedOffset)
    }

    /**
     * Takes effect the next time createAnimator builds an animator.
     */
    open fun setViewMinScale(scale: Float): SkyScale {
        minScale = scale
        return this
    }

    fun buildAnimator(
        startScale: Float, endScale: Float, view: View,
        suggestDuration: Long, defaultInterpolator: Interpolator
    ): ValueAnimator? {
        // Equal start and end scales give no animator; for example, minScale 1 makes both
        // subclasses return null.
        if (startScale == endScale && startScale == endScale) {
            return null
        }
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale)
        )
        // The custom and suggested durations are checked before getFinalDuration, so the third
        // branch always reaches calculateDuration.
        val duration: Long = if (customDuration > 0) {
            customDuration
        } else if (suggestDuration > 0) {
            suggestDuration
        } else {
            // Example: for a 200×100 view scaling from 0 to 1, the x arguments go 0 to 100 and the
            // y arguments 0 to 50.
            getFinalDuration(
                getDistance(
                    startScale * view.width / 2,
                    endScale * view.width / 2,
                    startScale * view.height / 2,
                    endScale * view.height / 2
                )
            )
        }
        animator.duration = duration
        // A custom interpolator set through setInterpolator wins over the subclass's default.
        animator.interpolator = if (customInterpolator != null) customInterpolator else defaultInterpolator
        return animator
    }
}
