/*
 * Glide bitmap transformation that strokes a circle on a copy of the loaded bitmap. Its disk cache
 * key, equality and hash are all built from the width and colour, so Glide can treat two instances
 * with the same settings as one transformation.
 */
package com.solmevia.common.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws a circular border of [width] px in [color] (white by default) inside the image's bounds.
 */
class BorderForCircleTransformation(width: Float?, color: Int?) : BitmapTransformation() {
    private val borderWidth = width ?: 0f
    private val borderColor = color ?: Color.WHITE

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A null or non-positive width returns the input untouched, and no copy is made.
        if (borderWidth <= 0f) return toTransform
        // Draws on a mutable ARGB_8888 copy rather than on the input bitmap.
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val size = minOf(result.width, result.height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // The radius is reduced by the stroke width so the stroke fits within the smaller side: on
        // a 100x80 image with width 4, the radius is (80 - 4) / 2 = 38, and the outer edge reaches
        // 38 + 2 = 40, exactly the half-height.
        Canvas(result).drawCircle(result.width / 2f, result.height / 2f, (size - borderWidth) / 2f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BorderForCircleTransformation($borderWidth,$borderColor)".toByteArray())
    }

    override fun equals(other: Any?) =
        other is BorderForCircleTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode() = "BorderForCircleTransformation($borderWidth,$borderColor)".hashCode()
}
