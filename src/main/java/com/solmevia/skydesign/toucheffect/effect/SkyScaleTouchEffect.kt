/*
 * Shrinks the host view while pressed and restores it on release by setting scaleX and scaleY
 * together. initAnimation reads the target scale from the SkyTouchEffect styleable into
 * animationScale, with a default of 0.9. It then builds a 150 ms eased-out animator from 1 to that
 * scale and a 200 ms standard-curve animator back to 1. Every frame of either animator goes
 * through updateScale, and destroy resets the view to scale 1.
 */
package com.solmevia.skydesign.toucheffect.effect

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.solmevia.skydesign.R
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator

/**
 * 缩放效果
 */
class SkyScaleTouchEffect(view: View): SkyTouchEffect(view) {

    companion object {
        /** 按压缩放默认值，1未缩放，0.9缩小到90% */
        private const val DEFAULT_ANIM_SCALE = 0.9F
        /** 按压缩放动画时间，单位毫秒 */
        private const val DEFAULT_ANIM_PRESS_DURATION = 150L
        /** 未按压缩放动画时间，单位毫秒 */
        private const val DEFAULT_ANIM_UN_PRESS_DURATION = 200L
    }

    /**
     * 更新放大缩小动画
     * @param scale 大小比例
     */
    fun updateScale(scale: Float) {
        // get() may return null, in which case the update is silently skipped.
        effectView?.get()?.run {
            scaleX = scale
            scaleY = scale
        }
    }

    /**
     * 销毁并释放内存
     */
    override fun destroy() {
        super.destroy()
        // Restores full size so a view destroyed mid-press is not left shrunk.
        updateScale(1f)
    }

    override fun dispatchDraw(view: View, canvas: Canvas) {

    }

    override fun initAnimation(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.SkyTouchEffect).apply {
            animationScale = getFloat(R.styleable.SkyTouchEffect_touch_effect_anim_scale, DEFAULT_ANIM_SCALE)
            // The TypedArray is recycled only after the value has been read from it.
            recycle()
        }
        // 按压效果动画
        pressAnim = ValueAnimator.ofFloat(1F, animationScale)
            .setDuration(DEFAULT_ANIM_PRESS_DURATION)
            .apply {
                interpolator = SkyEaseOutInterpolator()
                addUpdateListener {
                    // If the value is not a Float, it falls back to 0F.
                    updateScale(it.animatedValue as? Float ?: 0F)
                }
            }
        // 恢复未按压效果动画
        unPressAnim = ValueAnimator.ofFloat(animationScale, 1F)
            .setDuration(DEFAULT_ANIM_UN_PRESS_DURATION)
            .apply {
                // The release animation runs from animationScale back to 1F; with the default of
                // 0.9, the view grows by 10 percent of its size over 200 ms.
                interpolator = SkyStandardCurveInterpolator()
                addUpdateListener {
                    updateScale(it.animatedValue as? Float ?: 0F)
                }
            }
    }

}
