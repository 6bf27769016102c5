/*
 * A round button that hosts a touch effect built from its XML attributes during construction and
 * driven from the view's own callbacks. Attaching and detaching begin and end the effect's life,
 * foreground drawing lets it paint, and press changes trigger its animations. The ITouchEffectView
 * setters forward to the current effect and do nothing when it is null.
 */
package com.solmevia.skydesign.toucheffect.effectview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.solmevia.skydesign.round.layout.SkyRoundCircleButton
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView

open class SkyTouchEffectButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : SkyRoundCircleButton(context, attributeSet, defStyle),ITouchEffectView {
    private var touchEffectFacade: SkyTouchEffectFacade? = null

    init {
        initEffect(attributeSet)
    }


    private fun initEffect(attributeSet: AttributeSet?) {
        touchEffectFacade = SkyTouchEffectFacade(this,attributeSet)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        touchEffectFacade?.touchEffect?.attach(context)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        touchEffectFacade?.touchEffect?.destroy()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Drawn after super, so the effect lies over both the content and the foreground.
        touchEffectFacade?.touchEffect?.dispatchDraw(this, canvas)
    }


    override fun setEffectDrawable(drawable: Drawable?) {
        touchEffectFacade?.touchEffect?.setEffectDrawable(drawable)

    }

    override fun setPressed(pressed: Boolean) {
        // Only real state changes reach the effect, so repeated press calls during one touch do
        // not restart its animation. The check must come before super.setPressed, because that
        // call updates isPressed.
        if (pressed != isPressed) {
            touchEffectFacade?.touchEffect?.setPressed(pressed)
        }
        super.setPressed(pressed)
    }

    override fun setTouchEffect(effect: SkyTouchEffect?) {
        touchEffectFacade?.touchEffect = effect
    }

    override fun setTouchEffectAnimScale(scale: Float) {
        touchEffectFacade?.touchEffect?.animationScale = scale
    }

    override fun setTouchEffectEnable(enable: Boolean) {
        touchEffectFacade?.touchEffect?.touchEffectEnable = enable
    }
}
