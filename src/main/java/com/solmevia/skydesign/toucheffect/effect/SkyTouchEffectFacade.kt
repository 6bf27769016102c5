/*
 * Chooses and configures the touch effect for a view. It reads touch_effect_type from the view's
 * attributes, builds the matching effect, and lets that effect read its own attributes through
 * initAttr. The result is exposed as touchEffect, which can still be replaced afterwards.
 */
package com.solmevia.skydesign.toucheffect.effect

import android.util.AttributeSet
import android.view.View
import com.solmevia.skydesign.R

class SkyTouchEffectFacade(view: View, attributeSet: AttributeSet? = null) {
    var touchEffect: SkyTouchEffect? = null

    init {
        init(view,attributeSet)
    }

    private fun init(view: View, attributeSet: AttributeSet?) {
        view.context.obtainStyledAttributes(attributeSet, R.styleable.SkyTouchEffect).run {
            val type = getInt(
                R.styleable.SkyTouchEffect_touch_effect_type,
                SKyTouchEffectType.ALPHA_TYPE.value
            )
            // Any other type value, including a missing attribute, falls through to the alpha
            // effect.
            val effect = if (type == SKyTouchEffectType.SCALE_TYPE.value) {
                SkyScaleTouchEffect(view)
            } else if (type == SKyTouchEffectType.ENGINE_TYPE.value) {
                SkyEngineTouchEffect(view)
            } else {
                SkyAlphaTouchEffect(view)
            }
            effect.initAttr(view.context, attributeSet)
            touchEffect = effect

            recycle()
        }
    }

}
