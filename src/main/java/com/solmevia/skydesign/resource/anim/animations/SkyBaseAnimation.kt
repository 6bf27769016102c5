/*
 * Base class for the animations. Subclasses build a ValueAnimator for a view in createNewAnimator.
 * createAnimator cancels the previous animator and keeps the new one in animation, so cancel,
 * getDuration, getInterpolator and setCurrentFraction all act on the latest one. setDuration and
 * setInterpolator store overrides that subclasses read while building.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import androidx.annotation.FloatRange

abstract class SkyBaseAnimation {
    /**
     * Any value of zero or less means no override, and -1 is the default.
     */
    var customDuration: Long = -1

    var animation: ValueAnimator? = null

    var customInterpolator: Interpolator? = null

    abstract val type: Int

    abstract val propertyHolderType: Int

    open fun createAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        // The old animator is cancelled so two animators never drive the same view properties; the
        // field is replaced even when the new result is null.
        animation?.cancel()
        animation = createNewAnimator(suggestDuration, view)
        return animation
    }

    open fun cancel() {
        if (animation != null) {
            animation!!.cancel()
            animation = null
        }
    }

    abstract fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator?

    abstract fun calculateDuration(distance: Float): Long

    /**
     * Order of precedence is a positive custom duration, then the last built animator's duration,
     * then -1 when neither exists.
     */
    open fun getDuration(): Long {
        return if (customDuration > 0) {
            customDuration
        } else if (animation != null) {
            animation!!.duration
        } else {
            -1
        }
    }

    open fun getInterpolator(): TimeInterpolator? {
        return if (customInterpolator != null) customInterpolator else if ((animation != null)) animation!!.interpolator else null
    }

    fun getFinalDuration(distance: Float): Long {
        // Example: with customDuration -1 and distance 120 this returns calculateDuration(120);
        // with customDuration 500 it returns 500 whatever the distance.
        return if (customDuration <= 0) calculateDuration(distance) else customDuration
    }

    /**
     * Does nothing until createAnimator has produced an animator.
     */
    fun setCurrentFraction(@FloatRange(from = 0.0, to = 1.0) fraction: Float) {
        if (animation != null) {
            animation!!.setCurrentFraction(fraction)
        }
    }

    open fun setDuration(duration: Long): SkyBaseAnimation {
        customDuration = duration
        return this
    }

    open fun setInterpolator(interpolator: Interpolator): SkyBaseAnimation {
        customInterpolator = interpolator
        return this
    }
}
