/*
 * Slides a view by translation between an off-screen "gone" position and a target. The gone
 * position depends on the edge picked through setEdge, which selects one of four calculators. Each
 * calculator finds the translation that puts the view just past that edge of the parent returned
 * by getViewParent, keeping the other axis's current translation. buildAnimator animates
 * translationX and translationY, takes its duration from getFinalDuration over the distance, and
 * picks an interpolator. Subclasses override the timing constants and maxDurationInterpolator.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.annotation.IntDef
import com.solmevia.skydesign.resource.anim.utils.getDistance
import com.solmevia.skydesign.resource.anim.utils.getTranslationDuration

abstract class SkySlide : SkyBaseAnimation() {

    /**
     * Starts as the bottom calculator through init until setEdge is called.
     */
    var slideCalculator: CalculateSlide
    private var slideEdge = Gravity.BOTTOM

    private val calculateLeft: CalculateSlide = object : CalculateSlideHorizontal() {
        override fun getGoneX(sceneRoot: ViewGroup?, view: View): Float {
            if (sceneRoot == null) {
                return -view.width.toFloat()
            }
            // view.x minus translationX is the layout left; example: left 40 and width 100 give
            // -140, which puts the right edge at the parent's x 0.
            val distanceOut = view.x - view.translationX + view.width
            return -distanceOut
        }
    }

    private val calculateTop: CalculateSlide = object : CalculateSlideVertical() {
        override fun getGoneY(sceneRoot: ViewGroup?, view: View): Float {
            if (sceneRoot == null) {
                return -view.height.toFloat()
            }
            // Same as the left edge on the vertical axis: the layout top plus the height, negated,
            // puts the bottom edge at the parent's top.
            val distanceOut = view.y - view.translationY + view.height
            return -distanceOut
        }
    }

    private val calculateRight: CalculateSlide = object : CalculateSlideHorizontal() {
        override fun getGoneX(sceneRoot: ViewGroup?, view: View): Float {
            if (sceneRoot == null) {
                return view.width.toFloat()
            }
            // Equals parent width minus layout left; example: parent 1080 wide and left 40 give
            // 1040, placing the view's left edge at the parent's right edge.
            return sceneRoot.width + view.translationX - view.x
        }
    }

    private val calculateBottom: CalculateSlide = object : CalculateSlideVertical() {
        override fun getGoneY(sceneRoot: ViewGroup?, view: View): Float {
            if (sceneRoot == null) {
                return view.height.toFloat()
            }
            // Parent height minus layout top places the view's top edge at the parent's bottom
            // edge.
            return sceneRoot.height + view.translationY - view.y
        }
    }

    /**
     * When set, this replaces the view's own parent as the bounds used by the calculators.
     */
    var screenRoot: ViewGroup? = null

    init {
        slideCalculator = calculateBottom
    }

    @IntDef(Gravity.TOP, Gravity.BOTTOM, Gravity.LEFT, Gravity.RIGHT, Gravity.START, Gravity.END)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class GravityFlag

    override val type: Int
        get() = 2

    override val propertyHolderType: Int
        get() = 1

    /**
     * These open timing values feed getTranslationDuration; subclasses override them.
     */
    open val speedOffset: Long = 300L

    open val minDuration: Long = 100

    open val maxDuration: Long = 250

    /**
     * When non-null, this replaces the default interpolator once the duration reaches maxDuration.
     */
    open val maxDurationInterpolator: Interpolator? = null


    override fun calculateDuration(distance: Float): Long {
        return getTranslationDuration(
            distance, minDuration, maxDuration, speedOffset
        )
    }

    /**
     * @param startX 开始x
     * @param startY 开始y
     * @param endX 结束x
     * @param endY 结束y
     * @param view
     */
    fun buildAnimator(
        startX: Float, startY: Float,
        endX: Float, endY: Float,
        view: View, defaultInterpolator: Interpolator
    ): ValueAnimator? {
        // Start and end equal on both axes give no animator.
        if (startX == endX && startY == endY) {
            return null
        }
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, endY)
        )
        val distance = getDistance(startX, endX, startY, endY)
        animator.duration = getFinalDuration(distance)
        // A custom interpolator wins. Next comes maxDurationInterpolator when the duration is at
        // least maxDuration; this also applies to a long custom duration, such as setDuration(500)
        // in SkySlideIn. Otherwise the default is used.
        animator.interpolator = if (customInterpolator != null) customInterpolator else if ((maxDurationInterpolator != null && animator.duration >= maxDuration)) maxDurationInterpolator else defaultInterpolator
        return animator
    }

    /**
     * Each method returns a translation value, not a coordinate, for one axis.
     */
    interface CalculateSlide {
        fun getGoneX(sceneRoot: ViewGroup?, view: View): Float
        fun getGoneY(sceneRoot: ViewGroup?, view: View): Float
    }

    /**
     * Keeps the current translationX so vertical slides move only along Y.
     */
    abstract class CalculateSlideVertical : CalculateSlide {
        override fun getGoneX(sceneRoot: ViewGroup?, view: View): Float {
            return view.translationX
        }
    }


    /**
     * Keeps the current translationY so horizontal slides move only along X.
     */
    abstract class CalculateSlideHorizontal : CalculateSlide {

        override fun getGoneY(sceneRoot: ViewGroup?, view: View): Float {
            return view.translationY
        }
    }

    fun getViewParent(view: View): ViewGroup? {
        // A parent that is not a ViewGroup gives null, and the calculators then fall back to the
        // view's own width or height.
        return if (screenRoot != null) screenRoot else view.parent as? ViewGroup
    }

    /**
     * START maps to the left edge and END to the right edge without checking layout direction; any
     * other value throws IllegalArgumentException.
     */
    open fun setEdge(edge: Int) {
        this.slideEdge = edge
        slideCalculator = when (edge) {
            Gravity.LEFT -> calculateLeft
            Gravity.TOP -> calculateTop
            Gravity.BOTTOM -> calculateBottom
            Gravity.RIGHT -> calculateRight
            Gravity.START -> calculateLeft
            Gravity.END -> calculateRight
            else -> throw IllegalArgumentException("Invalid slide direction")
        }
    }
}
