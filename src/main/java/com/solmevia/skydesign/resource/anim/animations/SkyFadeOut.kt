/*
 * Fades alpha from 1 to 0 over the full suggested duration, or 300 ms when that is zero or less.
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ValueAnimator
import android.view.View

class SkyFadeOut : SkyFade() {
    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        return buildAnimator(1f, 0f, view, suggestDuration)
    }
}
