/*
 * Fades a removed row to alpha 0 and shrinks it to 70% on both axes over 250 ms, and leaves adds
 * and moves to the base animator. The fade and the scale are queued on the view's property
 * animator in one chain, and the duration, easing and a listener are set before it starts. When
 * the animation ends the view gets back its full size and opacity, the base class is told the
 * removal finished, and the holder leaves the running-removals list before the batch-finished
 * check.
 */
package com.solmevia.skydesign.swiperecyclerview.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.recyclerview.widget.RecyclerView

import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator

class SwipeScaleDeleteItemAnimator : DefaultBaseItemAnimator() {
    /**
     * The start values are what onAnimationEnd writes back, and the end values are the targets: a
     * 100 px tall row ends 70 px tall.
     */
    companion object {
        const val ALPHA_START = 1f
        const val ALPHA_END = 0f
        const val SCALE_X_START = 1f
        const val SCALE_X_END = 0.7f
        const val SCALE_Y_START = 1f
        const val SCALE_Y_END = 0.7f
    }

    init {
        addDuration = 250
        removeDuration = 250
        moveDuration = 350
        supportsChangeAnimations = false
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        mRemoveAnimations.add(holder)
        val animation = holder.itemView.animate()
                .alpha(ALPHA_END).scaleX(SCALE_X_END).scaleY(SCALE_Y_END)
        animation.duration = removeDuration
        animation.interpolator = SkyEaseInInterpolator()
        animation.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchRemoveStarting(holder)
            }

            override fun onAnimationEnd(animator: Animator) {
                // The view is recycled, so without this reset a rebound row would stay faded and
                // shrunk.
                holder.itemView.scaleY = SCALE_Y_START
                holder.itemView.scaleX = SCALE_X_START
                holder.itemView.alpha = ALPHA_START
                dispatchRemoveFinished(holder)

                mRemoveAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        })
        animation.start()
    }
}
