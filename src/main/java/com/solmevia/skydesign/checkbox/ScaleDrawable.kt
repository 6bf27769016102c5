/*
 * Wraps one drawable as the single layer of a LayerDrawable and reports its intrinsic width and
 * height multiplied by separate factors; setScale only stores the factors, which the two getters
 * read on each call.
 */
package com.solmevia.skydesign.checkbox

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

open class ScaleDrawable(drawable: Drawable, scaleWidth: Float, scaleHeight: Float) :
        LayerDrawable(arrayOf(drawable)) {
    var scaleWidth: Float = 1.0f
    var scaleHeight: Float = 1.0f

    init {
        setScale(scaleWidth, scaleHeight)
    }

    constructor(drawable: Drawable, scale: Float) : this(drawable, scale, scale)

    fun setScale(scale: Float) {
        setScale(scale, scale)
    }

    fun setScale(scaleWidth: Float, scaleHeight: Float) {
        this.scaleWidth = scaleWidth
        this.scaleHeight = scaleHeight
    }

    /**
     * Truncates toward zero: 24 at 0.7 gives 16.
     */
    override fun getIntrinsicWidth(): Int = (super.getIntrinsicWidth() * scaleWidth).toInt()

    override fun getIntrinsicHeight(): Int = (super.getIntrinsicHeight() * scaleHeight).toInt()
}
