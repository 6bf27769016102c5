/*
 * Queues animations for one view and starts them together as one AnimatorSet once the view has a
 * nonzero width. play and playTogether only add to the pending list, and start either builds the
 * set at once or waits for the next pre-draw pass. Started animations are tracked by
 * propertyHolderType, so a new animation of the same type cancels the one running. clear,
 * clearRunningAnimation and setCurrentFraction all act on that map. The view is held weakly, so
 * once it is collected nothing is built.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.FloatRange
import java.lang.ref.WeakReference

const val TAG = "SkyViewAnimation"

open class SkyViewAnimation(view: View) {

    private var animListener: Animator.AnimatorListener ?= null

    /**
     * Keyed by propertyHolderType. An entry lives from createAnimator until its animator ends or
     * it is cancelled.
     */
    private val runningAnimations: MutableMap<Int, SkyBaseAnimation> = mutableMapOf()

    private val pendingStartAnimations: MutableList<SkyBaseAnimation> = ArrayList()

    private var viewRef: WeakReference<View> = WeakReference(view)

    /**
     * Cancels any running animation of the same propertyHolderType, then registers this one and
     * removes it again when its animator ends. It returns null when the view is gone or the
     * animation yields no animator.
     */
    private fun createAnimator(animation: SkyBaseAnimation, suggestDuration: Long): Animator? {
        // clear conflict animator, to reset translation.
        verifyConflictAnimation(animation)
        viewRef.get()?.let { v ->
            val newAnim = animation.createAnimator(suggestDuration, v)
            newAnim ?: return null
            // make sure a type of animation only one running in a time.
            runningAnimations[animation.propertyHolderType] = animation
            newAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    runningAnimations.remove(animation.propertyHolderType)
                }
            })
            return newAnim
        }
        return null
    }

    private fun createAnimators() {
        if (pendingStartAnimations.isEmpty()) return
        val mainAnimatorSet = AnimatorSet()
        // Sorting by type in ascending order picks the main animation. For types 3, 1 and 8, the
        // type-1 animation leads, the type-3 one follows on the main interpolator, and the type-8
        // one keeps its own interpolator.
        if (pendingStartAnimations.size > 1) {
            pendingStartAnimations.sortBy {
                it.type
            }
        }
        val mainAnimation = pendingStartAnimations.removeAt(0)

        var builder: AnimatorSet.Builder ?= null
        // AnimatorSet.play returns null for a null animator, so if the main animation yields none,
        // the first follower that does yield one takes its place below.
        builder = mainAnimatorSet.play(createAnimator(mainAnimation, -1))
        val targetDuration = mainAnimation.getDuration()
        var completeInterpolator: TimeInterpolator ?= mainAnimation.getInterpolator()

        pendingStartAnimations.forEach { animation ->
            val anim = createAnimator(animation, targetDuration)
            anim ?: return@forEach
            if (builder == null) {
                builder = mainAnimatorSet.play(anim)
                completeInterpolator = anim.interpolator
            } else {
                builder!!.with(anim)
                // keep following animations on the same interpolator as the main animation.
                if (animation.type != 8 && completeInterpolator != null) {
                    anim.interpolator = completeInterpolator
                }
            }
        }
        animListener?.run {
            mainAnimatorSet.addListener(this)
        }
        mainAnimatorSet.start()

        // The main animation was already removed, so this empties the queue for the next start.
        pendingStartAnimations.clear()
    }

    private fun isViewDrawn() = viewRef.get() != null && (viewRef.get()?.width ?: 0) > 0

    private fun startAnimation() {
        if (isViewDrawn()) {
            createAnimators()
        } else {
            // 专门处理视图没绘制完就进行预动画设置的情况
            viewRef.get()?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    createAnimators()
                    viewRef.get()?.viewTreeObserver?.removeOnPreDrawListener(this)
                    // Returning false cancels this drawing pass, so the view is not drawn once
                    // before the animators start.
                    return false
                }
            })
        }
    }

    private fun verifyConflictAnimation(animation: SkyBaseAnimation) {
        val conflictAnim = runningAnimations.remove(animation.propertyHolderType)
        conflictAnim?.cancel()
    }

    fun clear() {
        pendingStartAnimations.clear()
        clearRunningAnimation()
    }

    open fun clearRunningAnimation() {
        val iterator = runningAnimations.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val animation = entry.value
            iterator.remove()
            animation.cancel()
        }
    }

    open fun play(animation: SkyBaseAnimation): SkyViewAnimation {
        pendingStartAnimations.add(animation)
        return this
    }

    open fun playTogether(animations: List<SkyBaseAnimation>): SkyViewAnimation {
        pendingStartAnimations.addAll(animations)
        return this
    }

    open fun playTogether(vararg animations: SkyBaseAnimation): SkyViewAnimation {
        animations.forEach {
            pendingStartAnimations.add(it)
        }
        return this
    }

    open fun setAnimationListener(listener: Animator.AnimatorListener?) {
        animListener = listener
    }

    open fun setCurrentFraction(@FloatRange(from = 0.0, to = 1.0) fraction: Float) {
        runningAnimations.values.forEach {
            it.setCurrentFraction(fraction)
        }
    }

    open fun start() {
        startAnimation()
    }

}
