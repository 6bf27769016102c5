/*
 * Draws a skeleton placeholder with a bright band that slides across the target view over and
 * over. One gradient, built from the target's width, is moved on each animation frame by resetting
 * its local matrix and asking the view to redraw. update() starts or cancels the animation based
 * on whether the view is attached and visible.
 */
package com.solmevia.appcom.skybasecore.skeleton.mask

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

class ShimmerMask(
    target: View,
    @ColorInt maskColor: Int,
    @ColorInt shimmerColor: Int,
    shimmerDuration: Long,
    shimmerDirection: ShimmerDirection,
    shimmerAngle: Int
) : Mask(target, maskColor){

    /**
     * Read once at construction, so later changes to the target's size never reach the gradient or
     * the animation range.
     */
    private val width = target.width.toFloat()
    private val height = target.height.toFloat()

    private val matrix = Matrix()

    private val animator: ValueAnimator by lazy {
        if(shimmerDirection == ShimmerDirection.LEFT_TO_RIGHT) {
            // The range is the gradient width plus twice the view width. With width 300 it runs
            // from 0 to 1000, so the band travels fully across and out of the view, and the other
            // branch runs the same range backwards.
            ValueAnimator.ofFloat(0f, gradientWidth + width * 2)
        }else{
            ValueAnimator.ofFloat(gradientWidth + width * 2, 0f)
        }.apply{
            duration = shimmerDuration
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val translate = it.animatedValue as Float
                // The same offset moves x and y, and preRotate applies shimmerAngle before that
                // translation, so the band is tilted first and then slid.
                matrix.setTranslate(translate, translate)
                matrix.preRotate(shimmerAngle.toFloat())
                getShimmerPaint().shader.setLocalMatrix(matrix)
                target.postInvalidate()
            }
        }
    }

    private val gradientWidth = 400.0f

    private val shimmerGradient: LinearGradient by lazy {
        // Spans x from -width-400 to 400. With width 300 the span is 1100, the shimmer colour
        // fills -370 to 70, and CLAMP paints maskColor outside the span.
        LinearGradient(
            -width - gradientWidth,
            0f,
            gradientWidth,
            0f,
            intArrayOf(maskColor, shimmerColor, shimmerColor, maskColor),
            floatArrayOf(0f, .3f, .7f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    override fun createShimmerPaint(): Paint {
        val shimmerPaint = Paint()
        shimmerPaint.apply {
            shader = shimmerGradient
            isAntiAlias = true
        }
        return shimmerPaint
    }

    override fun start() {
        animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun update() {
        if(ViewCompat.isAttachedToWindow(getTarget()) && getTarget().visibility == View.VISIBLE){
            start()
        }else{
            stop()
        }
    }
}
