/*
 * Slides a removed list row out to the left over 150 ms and leaves adds and moves to the base
 * animator. animateRemove lets the base class record the removal, then queues a leftward
 * translation equal to the row width on the view's property animator. animateRemoveImpl sets the
 * duration, easing and a listener on that same animator and starts it. When the animation ends the
 * row is put back at translationX 0, the base class is told this removal finished, and the holder
 * leaves the running-removals list before the batch-finished check.
 */
package com.solmevia.skydesign.swiperecyclerview.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.recyclerview.widget.RecyclerView

import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator

open class SwipeDefaultItemAnimator : DefaultBaseItemAnimator() {

    init {
        addDuration = 150
        removeDuration = 150
        moveDuration = 350
        // With change animations off, RecyclerView does not run a change animation for updated
        // items.
        supportsChangeAnimations = false
    }


    //删除时把条目向左移出
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        super.animateRemove(holder)
        // animate() returns the same per-view animator, so this target is kept and runs when
        // animateRemoveImpl starts it; a view with width 0 does not move.
        holder.itemView.animate().translationX(-holder.itemView.width.toFloat())
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val propertyAnimator = holder.itemView.animate()
        // The holder stays in this list until onAnimationEnd removes it, just before the
        // batch-finished check.
        mRemoveAnimations.add(holder)
        propertyAnimator.duration = removeDuration
        propertyAnimator.interpolator = SkyEaseInInterpolator()
        propertyAnimator.setListener(object : AnimatorListenerAdapter() {
            //动画开始 通知我要开始了
            override fun onAnimationStart(animation: Animator) {
                dispatchRemoveStarting(holder)
            }

            //取消动画 归位
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                // Queues a move back to translationX 0 on the same per-view animator.
                propertyAnimator.translationX(0F)
            }

            //动画结束
            override fun onAnimationEnd(animation: Animator) {
                // The listener is cleared before the translation is set back to 0 on the view. The
                // per-view animator is reused, so otherwise a later end would re-enter this callback.
                propertyAnimator.setListener(null)
                // The holder's view is recycled, so without this reset a rebound row would appear
                // shifted off-screen.
                holder.itemView.translationX = 0F
                dispatchRemoveFinished(holder)
                mRemoveAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        })
        propertyAnimator.start()
    }
}
