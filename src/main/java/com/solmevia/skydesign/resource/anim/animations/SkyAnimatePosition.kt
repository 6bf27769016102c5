/*
 * Moves a view by animating its translationX and translationY together from a start point to an
 * end point. The end point comes from the constructor or to(), and the start point from from(). If
 * no start point is set, the view's current translation is read when the animator is built.
 * createNewAnimator is reached through the base class's createAnimator and returns null when there
 * is no end point or when start equals end. Otherwise getFinalDuration supplies the duration:
 * customDuration if it is positive, else calculateDuration over the distance.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import com.solmevia.skydesign.resource.anim.utils.getDistance
import com.solmevia.skydesign.resource.anim.utils.getTranslationDuration
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator

/**
 * 改变视图位置 Animation
 */
open class SkyAnimatePosition : SkyBaseAnimation {

    private var startPosition: PointF? = null
    private var endPosition: PointF? = null

    /**
     * These three fixed timing values are passed to getTranslationDuration, and no setter changes
     * them.
     */
    private var speedOffset: Long = 800L
    private var minDuration: Long = 200L
    private var maxDuration: Long = 600L

    constructor() : this(null)

    constructor(endPosition: PointF?) {
        this.endPosition = endPosition
    }

    override val type: Int
        get() = 1

    override val propertyHolderType: Int
        get() = 1

    /**
     *  设置开始的位置
     */
    open fun from(position: PointF): SkyAnimatePosition {
        startPosition = position
        return this
    }

    /**
     *  设置结束后, 要到达的位置
     */
    open fun to(position: PointF): SkyAnimatePosition {
        endPosition = position
        return this
    }

    override fun calculateDuration(distance: Float): Long {
        return getTranslationDuration(distance, minDuration, maxDuration, speedOffset)
    }

    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        // The captured start is stored in the field, so a later createAnimator reuses this first
        // reading even if the view has moved since.
        if (startPosition == null) {
            startPosition = PointF(view.translationX, view.translationY)
        }
        if (endPosition == null) {
            return null
        }
        // Kotlin == calls PointF.equals, which compares x and y, so two separate objects holding
        // the same coordinates also yield no animator.
        if (startPosition == endPosition) {
            return null
        }
        val startX = startPosition!!.x
        val startY = startPosition!!.y
        val goneX = endPosition!!.x
        val goneY = endPosition!!.y
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, goneX),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, goneY)
        )
        // suggestDuration is not used here; only customDuration or the travelled distance decides
        // the length.
        animator.duration = getFinalDuration(getDistance(startX, goneX, startY, goneY))
        animator.interpolator = customInterpolator ?: SkyEaseInOutInterpolator()
        return animator
    }
}
