/*
 * Declares the setters a view uses to turn its touch effect on or off and to set the effect, its
 * drawable and its animation scale.
 */
package com.solmevia.skydesign.toucheffect.interfaces

import android.graphics.drawable.Drawable

import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect

interface ITouchEffectView {

    fun setTouchEffectEnable(enable: Boolean)

    fun setEffectDrawable(drawable: Drawable?)

    fun setTouchEffect(effect: SkyTouchEffect?)

    fun setTouchEffectAnimScale(scale: Float)
}
