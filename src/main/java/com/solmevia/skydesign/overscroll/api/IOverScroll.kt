package com.solmevia.skydesign.overscroll.api

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.dynamicanimation.animation.SpringAnimation
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.TRANSLATION_X
import com.solmevia.skydesign.overscroll.TRANSLATION_Y

/**
 * Attributes function for [SkyOverScrollLayout]
 */
interface IOverScroll {

    /**
     * drag stiffness
     */
    var dragStiffness: Float

    /**
     * drag damping
     */
    var dragDampingRatio: Float

    /**
     * fling stiffness
     */
    var flingStiffness: Float

    /**
     * fling damping
     */
    var flingDampingRatio: Float

    /**
     * Add an OverScroll listener.
     * This will get the current over scroll offset.
     *
     * @param listener ISkyOverScrollListener
     */
    fun addOverScrollListener(listener: ISkyOverScrollListener)

    /**
     * remove the OverScroll listener.
     *
     * @param listener ISkyOverScrollListener
     */
    fun removeOverScrollListener(listener: ISkyOverScrollListener)

    /**
     * Enable over scroll.
     */
    var enableOverScroll: Boolean

    /**
     * Enable over fling scroll.
     */
    var enableFlingOverScroll: Boolean

    /**
     * get the inner scroller velocity forwardRatio
     */
    var forwardRatio: Float

    /**
     * The touch drag back ratio.
     */
    val touchDragRatioBack: Float

    /**
     * The max overScroll offset
     */
    var maxOffset: Float

    /**
     * Gets the velocity ratio.
     *
     */
    var velocityRatio: Float

    /**
     * The orientation, 0 for horizontal
     */
    @Deprecated("no need to set this value")
    var orientation: Int

    /**
     * cancel all over scroll animation and translation
     */
    fun cancelAnimAndTransition() {
        // Both springs are null before initAnimation, and then this does nothing.
        dragOverScrollAnim?.cancel()
        flingOverScrollAnim?.cancel()
    }

    /**
     * Set the fling velocity ratio, a non-positive value falls back to 1
     *
     * @param velocityRatio velocity ratio
     */
    fun setFlingVelocityRatio(velocityRatio: Float) {
        cancelAnimAndTransition()
        // Zero, negative and NaN all fail the > 0 test and fall back to 1.
        this.velocityRatio = if (velocityRatio > 0) velocityRatio else 1f
    }

    /**
     * Stays null until initAnimation runs.
     */
    var dragOverScrollAnim: SpringAnimation?

    var flingOverScrollAnim: SpringAnimation?

    /**
     * update drag stiffness in real time
     *
     * @param stiffness float
     */
    fun updateDragStiffness(@FloatRange(from = 0.0, fromInclusive = false) stiffness: Float) {
        cancelAnimAndTransition()
        // SpringForce rejects non-positive stiffness, so those values become 200. The
        // dragStiffness property is not changed, so a later initAnimation rebuilds the spring from
        // the old value.
        dragOverScrollAnim?.spring?.also {
            it.stiffness =
                if (stiffness > 0) stiffness else 200f
        }
    }

    /**
     * update drag damping in real time
     *
     * @param dampingRatio float
     */
    fun updateDragDampingRatio(@FloatRange(from = 0.0, fromInclusive = true) dampingRatio: Float) {
        // Running springs are stopped before their spring is changed.
        cancelAnimAndTransition()
        dragOverScrollAnim?.spring?.also {
            // Zero and negative ratios are replaced by 0.9, so this spring is never left undamped.
            it.dampingRatio =
                if (dampingRatio > 0) dampingRatio else 0.9f
        }
    }

    /**
     * update fling stiffness in real time
     *
     * @param stiffness float
     */
    fun updateFlingStiffness(@FloatRange(from = 0.0, fromInclusive = false) stiffness: Float) {
        cancelAnimAndTransition()
        flingOverScrollAnim?.spring?.also {
            // Same 200 fallback as updateDragStiffness. The flingStiffness property is not
            // changed.
            it.stiffness =
                if (stiffness > 0) stiffness else 200f
        }
    }

    /**
     * update fling damping in real time
     *
     * @param dampingRatio float
     */
    fun updateFlingDampingRatio(@FloatRange(from = 0.0, fromInclusive = true) dampingRatio: Float) {
        cancelAnimAndTransition()
        flingOverScrollAnim?.spring?.also {
            // Same 0.9 fallback as updateDragDampingRatio.
            it.dampingRatio =
                if (dampingRatio > 0) dampingRatio else 0.9f
        }
    }

    /**
     * update the forward ratio, a non-positive value falls back to 0.5
     */
    fun updateForwardRatio(forwardRatio: Float) {
        cancelAnimAndTransition()
        // Zero, negative and NaN values all fall back to 0.5.
        if (forwardRatio > 0) {
            this.forwardRatio = forwardRatio
        } else {
            this.forwardRatio = 0.5f
        }
    }


    /**
     * init the finger action
     *
     * @param view [View]
     */
    fun initAnimation(view: View) {
        // Orientation 0 selects horizontal translation. Any other value selects vertical.
        val property = if (orientation == 0) TRANSLATION_X else TRANSLATION_Y

        // Final position 0 is the untranslated rest position. Each call replaces both springs with
        // new ones built from the current properties.
        dragOverScrollAnim = SpringAnimation(
            view,
            property,
            0f
        ).apply {
            spring.stiffness = dragStiffness
            spring.dampingRatio = dragDampingRatio
        }

        flingOverScrollAnim = SpringAnimation(
            view,
            property,
            0f
        ).apply {
            spring.stiffness = flingStiffness
            spring.dampingRatio = flingDampingRatio
        }
    }

    /**
     * init all the customize attributes
     *
     * @param attr [AttributeSet]
     * @param context [Context]
     */
    fun initAttributes(attr: AttributeSet?, context: Context) {
        // The XML defaults of 200 and 0.9 match the fallbacks used by the update methods.
        val a = context.obtainStyledAttributes(attr, R.styleable.SkySpringScrollView)
        // get drag stiffness
        dragStiffness =
            a.getFloat(R.styleable.SkySpringScrollView_skyDragSpringScrollStiffness, 200f)
        // get drag damping ratio
        dragDampingRatio = a.getFloat(
            R.styleable.SkySpringScrollView_skyDragSpringScrollDampingRatio,
            0.9f
        )
        // get fling stiffness
        flingStiffness =
            a.getFloat(R.styleable.SkySpringScrollView_skyFlingSpringScrollStiffness, 200f)
        // get fling damping ratio
        flingDampingRatio = a.getFloat(
            R.styleable.SkySpringScrollView_skyFlingSpringScrollDampingRatio,
            0.9f
        )
        // get over scroll enable flag
        enableOverScroll =
            a.getBoolean(R.styleable.SkySpringScrollView_skySpringScrollEnable, true)

        // get fling over scroll enable flag
        enableFlingOverScroll =
            a.getBoolean(R.styleable.SkySpringScrollView_skyFlingOverEnable, true)
        // Must come after every read, since the TypedArray cannot be used once recycled.
        a.recycle()
    }
}
