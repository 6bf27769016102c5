/*
 * Base for a press-feedback effect that a view owns and drives. The view calls initAttr once while
 * it is being built, attach and destroy as it enters and leaves the window, setPressed on each
 * press change, and dispatchDraw while it draws. initAttr reads the drawable and the enable flag,
 * then hands off to initAnimation so a subclass can build pressAnim and unPressAnim; setPressed
 * and destroy only start or cancel those two animators.
 */
package com.solmevia.skydesign.toucheffect.effect

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R
import java.lang.ref.WeakReference

abstract class SkyTouchEffect(view: View) {

    /**
     * 按下动画显示的 drawable
     */
    var animDrawable: Drawable? = null

    /**
     * 动画按下时的动画
     */
    var pressAnim: ValueAnimator? = null

    /**
     * 动画抬起时的动画
     */
    var unPressAnim: ValueAnimator? = null

    /**
     * 是否启用触摸效果
     */
    var touchEffectEnable: Boolean = true

    /**
     * 用于处理动画的步进参数
     */
    var animationScale: Float = 1f

    /**
     * Held weakly so the effect does not keep its view alive, which means the reference can be
     * cleared once the view is collected.
     */
    var effectView: WeakReference<View>? = WeakReference(view)

    /**
     * 初始化 effect 的动画
     */
    open fun initAnimation() {}

    open fun setEffectDrawable(drawable: Drawable?) {
        animDrawable = drawable
    }

    @SuppressLint("Recycle")
    open fun initAttr(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.SkyTouchEffect).run {
            // Without a touch_effect_bg attribute, a solid ColorDrawable in the library's press
            // colour is used. mutate gives this instance its own state, so later alpha or bounds
            // changes do not reach other drawables loaded from the same resource.
            animDrawable = if (hasValue(R.styleable.SkyTouchEffect_touch_effect_bg)){
                getDrawable(R.styleable.SkyTouchEffect_touch_effect_bg)
            }else {
                ColorDrawable(ContextCompat.getColor(context, R.color.sky_press_effect_press_bg_color))
            }?.mutate()

            touchEffectEnable =
                    getBoolean(R.styleable.SkyTouchEffect_touch_effect_enable, touchEffectEnable)
            recycle()
        }

        initAnimation(context, attrs)
    }

    open fun initAnimation(context: Context, attrs: AttributeSet?) {
        initAnimation()
    }

    open fun attach(context: Context) {}

    open fun destroy() {
        pressAnim?.cancel()
        unPressAnim?.cancel()
    }

    open fun setPressed(press: Boolean) {
        if (!touchEffectEnable) {
            return
        }
        // The opposite animator is cancelled first, so at most one of the two runs at a time.
        if (press) {
            unPressAnim?.cancel()
            pressAnim?.start()
        } else {
            pressAnim?.cancel()
            unPressAnim?.start()
        }
    }

    /**
     * dispatch system draw event into effect
     *
     * @param view on draw effect view
     * @param canvas canvas
     */
    abstract fun dispatchDraw(view: View, canvas: Canvas)
}
