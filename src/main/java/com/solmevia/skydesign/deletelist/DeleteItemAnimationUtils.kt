/*
 * Builds the removal animation for a single ListView row and, when it finishes, slides the
 * neighbouring rows into the freed space and refreshes the list. The row shrinks from full size to
 * 0.6 of its size over 350 ms while fading to transparent over 250 ms, with all three animators in
 * one set. The caller must start the returned animator itself. The end listener reads the
 * adapter's count and the visible range only once the animation has finished, then calls
 * notifyDataSetChanged last, so the list redraws after the neighbour animations have begun.
 */
package com.solmevia.skydesign.deletelist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.BaseAdapter
import android.widget.ListView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator

/**
 * 列表删除条目动画
 */

object DeleteItemAnimationUtils {
    const val ANIMATION_VALUE_ORIGIN = 1.0f
    const val ANIMATION_VALUE_TRANSFORM = 0.6f
    const val ANIMATION_VALUE_ALPHA = 0.0f


    const val PROPERTY_ANIMATION_SCALEX = "scaleX"
    const val PROPERTY_ANIMATION_SCALEY = "scaleY"
    const val PROPERTY_ANIMATION_ALPHA = "alpha"
    const val PROPERTY_ANIMATION_TRANSLATIONY = "translationY"

    const val DURATION_TIME: Long = 350L
    const val ALPHA_DURATION_TIME: Long = 250L

    val pathInterpolator = PathInterpolator(0.25f, 0.1f, 0.13f, 1.0f)

    /**
     * Returns null when the row at position is not currently on screen. The adapter must be a
     * BaseAdapter, or the cast in the end listener throws.
     */
    fun buildListRemoveAnimator(position: Int, listView: ListView) : Animator? {
        val adapter = listView.adapter

        // ListView children are indexed from the first visible row. For example, position 12 with
        // firstVisiblePosition 10 gives child 2.
        val visiblePosition = position - listView.firstVisiblePosition
        val child = listView.getChildAt(visiblePosition) ?: return null

        val scaleXAnimator = ObjectAnimator.ofFloat(
            child, PROPERTY_ANIMATION_SCALEX,
            ANIMATION_VALUE_ORIGIN,
            ANIMATION_VALUE_TRANSFORM)
        scaleXAnimator.duration = DURATION_TIME
        scaleXAnimator.interpolator = SkyEaseInInterpolator()

        val scaleYAnimator = ObjectAnimator.ofFloat(
            child, PROPERTY_ANIMATION_SCALEY,
            ANIMATION_VALUE_ORIGIN,
            ANIMATION_VALUE_TRANSFORM)
        scaleYAnimator.duration = DURATION_TIME
        scaleYAnimator.interpolator = SkyEaseInInterpolator()

        val alphaAnimator = ObjectAnimator.ofFloat(
            child, PROPERTY_ANIMATION_ALPHA,
            ANIMATION_VALUE_ORIGIN,
            ANIMATION_VALUE_ALPHA)
        alphaAnimator.duration = ALPHA_DURATION_TIME
        alphaAnimator.interpolator = LinearInterpolator()

        val animatorSet = AnimatorSet()
        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Rows are reused by ListView, so alpha and scale go back to 1.0 here; otherwise
                // the recycled view would stay faded and shrunk.
                child.alpha = ANIMATION_VALUE_ORIGIN
                child.scaleX = ANIMATION_VALUE_ORIGIN
                child.scaleY = ANIMATION_VALUE_ORIGIN

                //条目呈现上移或下移滑入动画展示
                if (listView.lastVisiblePosition >= adapter.count
                    && (listView.lastVisiblePosition - listView.firstVisiblePosition) != adapter.count) {
                    //说明item显示完全，删除第一项时顶部多出一给
                    for (index in position - 1 downTo 0) {
                        // The row just above the first visible one has no child view, so one is
                        // built from the adapter and animated, and the loop ends there.
                        if (index == listView.firstVisiblePosition - 1) {
                            val topView = adapter.getView(index, null, listView)
                            itemAnimateMoveDown(topView)
                            break
                        }
                        val curView = listView.getChildAt(index - listView.firstVisiblePosition)
                            ?: break
                        itemAnimateMoveDown(curView)
                    }
                } else {
                    //删除某一项时底部多出一个
                    for (index in position until adapter.count) {
                        val curView =
                            listView.getChildAt(index - listView.firstVisiblePosition) ?: break
                        itemAnimateMoveUp(curView)
                    }
                }

                (adapter as BaseAdapter).notifyDataSetChanged()
            }
        }
        animatorSet.addListener(listener)
        // The set finishes after the longest animator, 350 ms, so the listener runs once scaling
        // ends.
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)

        return animatorSet
    }


    private fun itemAnimateMoveUp(view: View) {
        val animation = AnimationUtils.loadAnimation(view.context, R.anim.up)
        animation.interpolator = SkyStandardCurveInterpolator()
        view.startAnimation(animation)
    }

    private fun itemAnimateMoveDown(view: View) {
        val animation = AnimationUtils.loadAnimation(view.context, R.anim.down)
        animation.interpolator = SkyStandardCurveInterpolator()
        view.startAnimation(animation)
    }
}
