/*
 * Fades alpha from 0 to 1 over two thirds of the suggested duration (integer division, so 300 ms
 * becomes 200 ms).
 */
package com.solmevia.skydesign.resource.anim.animations

import android.animation.ValueAnimator
import android.view.View

class SkyFadeIn : SkyFade() {
    override fun createNewAnimator(suggestDuration: Long, view: View): ValueAnimator? {
        return buildAnimator(0f, 1f, view, suggestDuration * 2 / 3)
    }
}
