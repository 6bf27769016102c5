/*
 * Fades a drawable overlay over the host view on press and back out on release. Two ValueAnimators
 * drive the drawable's alpha: 0 to 255 over 50 ms linearly on press, and 255 back to 0 over 300 ms
 * eased on release. Each frame goes through updateAlpha, which invalidates the view, so
 * dispatchDraw repaints the drawable across the whole view.
 */
package com.solmevia.skydesign.toucheffect.effect

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator

/**
 * 透明渐变效果
 */
open class SkyAlphaTouchEffect(view: View) : SkyTouchEffect(view) {

    /** 透明度初始值，0完全透明 */
    private var startAlpha: Int = 0
    /**
     * 255 is fully opaque, the top of the Drawable alpha range.
     */
    private val endAlpha: Int = 255

    /** 按压动画时间，单位毫秒 */
    private var pressAnimDuration = 50L

    /** 释放动画时间，单位毫秒 */
    private var unPressAnimDuration = 300L

    /** 释放动画插值器 */
    private var unPressAnimInterpolator = SkyEaseInOutInterpolator()

    /** 按压动画插值器 */
    private var pressAnimInterpolator = LinearInterpolator()

    /**
     * 更新透明度动画
     * @param alpha 透明度0~255
     */
    fun updateAlpha(alpha: Int) {
        animDrawable?.alpha = alpha
        // Invalidation makes the host redraw so dispatchDraw sees the new alpha.
        effectView?.get()?.invalidate()
    }

    /**
     * 销毁并释放内存
     */
    override fun destroy() {
        super.destroy()
        // Zeroing alpha after destroy makes dispatchDraw skip drawing, so no overlay remains
        // visible.
        updateAlpha(0)
    }

    /**
     * 绘制按压效果图
     */
    override fun dispatchDraw(view: View, canvas: Canvas) {
        // Alpha 0 is the resting state, so idle frames draw nothing.
        if (animDrawable?.alpha == 0) {
            return
        }
        animDrawable?.apply {
            // Bounds are reset on each draw so the overlay follows the view's current size.
            setBounds(0, 0, view.width, view.height)
            draw(canvas)
        }
    }

    /**
     * 配置动画
     */
    override fun initAnimation() {
        animDrawable?.alpha = 0

        // 按压效果动画
        pressAnim = ValueAnimator.ofInt(startAlpha, endAlpha)
            .setDuration(pressAnimDuration)
            .apply {
                interpolator = pressAnimInterpolator
                addUpdateListener {
                    // If the value is not an Int, the as? cast falls back to 0, meaning invisible.
                    updateAlpha(it.animatedValue as? Int ?: 0)
                }
            }
        // 恢复未按压效果动画
        unPressAnim = ValueAnimator.ofInt(endAlpha, startAlpha)
            .setDuration(unPressAnimDuration)
            .apply {
                interpolator = unPressAnimInterpolator
                addUpdateListener {
                    updateAlpha(it.animatedValue as? Int ?: 0)
                }
            }
    }

    override fun setEffectDrawable(drawable: Drawable?) {
        drawable?.alpha = 0
        // A newly set drawable starts at alpha 0 and stays hidden until the press animation raises
        // it.
        animDrawable = drawable
    }

}
