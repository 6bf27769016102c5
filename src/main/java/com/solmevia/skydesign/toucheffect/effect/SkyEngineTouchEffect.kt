/*
 * Gives press feedback through a spring-driven PressAction instead of ValueAnimators.
 * initAnimation creates a DynamicAnimator, binds a PressAction to the host view with a fixed force
 * and spring, and registers the action with the animator. setPressed then starts or stops that
 * action. destroy releases the animator and sets isRelease, and the next attach rebuilds both
 * objects.
 */
package com.solmevia.skydesign.toucheffect.effect

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.solmevia.dynamicanimator.animator.DynamicAnimator
import com.solmevia.dynamicanimator.animator.PressAction

class SkyEngineTouchEffect (view: View): SkyTouchEffect(view) {

    companion object {
        // 默认按压力度
        private const val DEFAULT_PRESS_FORCE = 2500F
        // 默认弹簧频率
        private const val DEFAULT_FREQUENCY = 9F
        // 默认阻尼比
        private const val DEFAULT_DAMPING_RATIO = 0.95F
    }

    /** 控件按压引擎 */
    private var pressAction: PressAction? = null
    /** 动画引擎 */
    private var dynamicAnimator: DynamicAnimator? = null

    /** 记录是否release */
    private var isRelease = false

    override fun attach(context: Context) {
        // Rebuilds only after destroy; attrs is passed as null, which this initAnimation never
        // reads.
        if (isRelease) {
            initAnimation(context, null)
            isRelease = false
        }
    }

    /**
     * Does not call super.destroy; only the animator is released, and pressAction keeps its old
     * reference until attach rebuilds it.
     */
    override fun destroy() {
        isRelease = true
        dynamicAnimator?.release()
    }

    /**
     * Empty: this effect draws nothing onto the canvas.
     */
    override fun dispatchDraw(view: View, canvas: Canvas) {
    }

    override fun initAnimation(context: Context, attrs: AttributeSet?) {
        dynamicAnimator = DynamicAnimator.create(context)

        val action = PressAction().apply {
            applyTo(effectView?.get())
            setPressForce(DEFAULT_PRESS_FORCE)
            setSpringConfig(DEFAULT_FREQUENCY, DEFAULT_DAMPING_RATIO)
        }

        dynamicAnimator?.addAction(action)
        pressAction = action
    }

    override fun setPressed(press: Boolean) {
        // Honours the shared touchEffectEnable flag; when it is off, neither start nor stop
        // reaches the action.
        if (!touchEffectEnable) {
            return
        }
        if (press) {
            pressAction?.start(true)
        } else {
            pressAction?.stop(true)
        }
    }
}
