/*
 * A FrameLayout that, while showing, draws a mask in place of its children. showSkeleton builds a
 * shimmer or a solid mask from the current config and hideSkeleton drops it. The attach, detach
 * and visibility callbacks stop or update the mask so it stays in step with the view's state.
 */
package com.solmevia.appcom.skybasecore.skeleton.core

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.solmevia.appcom.skybasecore.skeleton.mask.Mask
import com.solmevia.appcom.skybasecore.skeleton.mask.ShimmerMask
import com.solmevia.appcom.skybasecore.skeleton.mask.SolidMask

/**
 * Holds content; while the skeleton shows, a mask is drawn in place of the content's views.
 */
class SkeletonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Skeleton {

    var config: SkySkeletonConfig = SkySkeletonConfig.default(context)
    private var mask: Mask? = null

    override var isShowing = false
        private set

    init {
        setWillNotDraw(false)
    }

    override fun showSkeleton() {
        isShowing = true
        // Any earlier mask is stopped first, so showing twice does not leave an old mask running.
        mask?.stop()
        // Made at show time: the shimmer reads the view's size when it is made.
        mask = if (config.showShimmer) {
            ShimmerMask(this, config.maskColor, config.shimmerColor, config.shimmerDurationInMillis,
                config.shimmerDirection, config.shimmerAngle)
        } else {
            SolidMask(this, config.maskColor)
        }
        // update is called once right after the mask is made, before the first redraw is asked
        // for.
        mask?.update()
        invalidate()
    }

    override fun hideSkeleton() {
        isShowing = false
        mask?.stop()
        mask = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val mask = mask
        // While showing, the children are not drawn at all and only the mask's blocks are. The
        // corner radius is read from the config on every frame.
        if (isShowing && mask != null) mask.draw(canvas, config.maskCornerRadius.toFloat()) else super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This resumes the mask after the stop done in onDetachedFromWindow, for a layout that is
        // reattached while showing.
        mask?.update()
    }

    override fun onDetachedFromWindow() {
        mask?.stop()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        mask?.update()
    }
}
