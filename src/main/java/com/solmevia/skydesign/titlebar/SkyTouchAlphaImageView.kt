/*
 * ImageView that dims itself while pressed. setPressed switches alpha between a pressed value and
 * an unpressed value, and does so only while the press effect is enabled.
 */
package com.solmevia.skydesign.titlebar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SkyTouchAlphaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

    private var pressedAlpha = DEFAULT_PRESS_ALPHA
    private var unPressedAlpha = DEFAULT_UNPRESSED_ALPHA
    private var enablePressEffect = true

    companion object {
        const val DEFAULT_PRESS_ALPHA = 0.4f
        const val DEFAULT_UNPRESSED_ALPHA = 1f
    }

    fun setPressEffectEnable(enable: Boolean) {
        enablePressEffect = enable
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // When the effect is disabled, the alpha stays at whatever value was last set.
        if (!enablePressEffect) {
            return
        }
        alpha = if (pressed) {
            pressedAlpha
        } else {
            unPressedAlpha
        }
    }

    /**
     * Takes effect on the next change of pressed state, not immediately.
     */
    fun setPressedAlpha(alpha: Float) {
        this.pressedAlpha = alpha
    }

    fun setUnPressedAlpha(alpha: Float) {
        this.unPressedAlpha = alpha
    }
}
