/*
 * SkyRoundCircleLinearLayout with a touch effect owned by a facade created in init from the layout
 * attributes. The effect is attached when the view enters a window, destroyed when it leaves, and
 * drawn after the foreground; press changes and the interface setters are forwarded to it.
 */
package com.solmevia.skydesign.toucheffect.effectview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView

open class SkyTouchEffectLinearLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : SkyRoundCircleLinearLayout(context, attributes, defStyle), ITouchEffectView {

    /**
     * Nullable because it is only assigned in init, after the superclass constructor has run.
     */
    private var touchEffectFacade: SkyTouchEffectFacade? = null

    init {
        initEffect(attributes)
    }

    private fun initEffect(attributes: AttributeSet?) {
        touchEffectFacade = SkyTouchEffectFacade(this, attributes)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        touchEffectFacade?.touchEffect?.attach(context)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs after super.onDetachedFromWindow; a later reattach calls attach on the same effect
        // again.
        touchEffectFacade?.touchEffect?.destroy()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        touchEffectFacade?.touchEffect?.dispatchDraw(this, canvas)
    }

    override fun setEffectDrawable(drawable: Drawable?) {
        touchEffectFacade?.touchEffect?.setEffectDrawable(drawable)
    }

    override fun setPressed(pressed: Boolean) {
        // Only a real change reaches the effect: setPressed(false) on an unpressed layout goes
        // straight to super.
        if (pressed != isPressed) {
            touchEffectFacade?.touchEffect?.setPressed(pressed)
        }
        super.setPressed(pressed)
    }

    override fun setTouchEffect(effect: SkyTouchEffect?) {
        // Replaces the effect kept by the facade; the new one gets attach only at the next
        // onAttachedToWindow.
        touchEffectFacade?.touchEffect = effect
    }

    override fun setTouchEffectAnimScale(scale: Float) {
        touchEffectFacade?.touchEffect?.animationScale = scale
    }

    override fun setTouchEffectEnable(enable: Boolean) {
        touchEffectFacade?.touchEffect?.touchEffectEnable = enable
    }
}
