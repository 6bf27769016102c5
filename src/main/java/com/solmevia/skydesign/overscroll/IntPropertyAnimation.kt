/*
 * Defines two FloatPropertyCompat objects for spring animations that read a view's translation as
 * is but write it back truncated to whole pixels, so the animated view always sits on an integer
 * offset.
 */
package com.solmevia.skydesign.overscroll

import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * Translation properties that truncate the animated value to whole pixels.
 *
 * * ### Options
 * |name                                          |description                      |
 * |  :---                                        |  :---                           |
 * |{@link #TRANSLATION_X}                        |translationX                     |
 * |{@link #TRANSLATION_Y}                        |translationY                     |
 */
val TRANSLATION_X: FloatPropertyCompat<View> = object :
    FloatPropertyCompat<View>("translationX") {
    override fun getValue(view: View): Float {
        return view.translationX
    }

    override fun setValue(view: View, value: Float) {
        // toInt truncates toward zero, so 12.7 lands at 12 and -3.9 at -3.
        view.setTranslationX(value.toInt().toFloat())
    }
}

val TRANSLATION_Y: FloatPropertyCompat<View> = object :
    FloatPropertyCompat<View>("translationY") {
    override fun getValue(view: View): Float {
        return view.translationY
    }

    override fun setValue(view: View, value: Float) {
        // Same truncation as TRANSLATION_X, applied to the vertical translation.
        view.setTranslationY(value.toInt().toFloat())
    }
}
