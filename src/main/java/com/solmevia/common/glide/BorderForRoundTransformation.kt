/*
 * Strokes a rounded rectangle on a copy of the loaded bitmap. The disk cache key, equality and
 * hash all come from one string of width, colour and radius.
 */
package com.solmevia.common.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws a border of [width] px in [color] (white by default) along the image's rounded corners of
 * [radius] px.
 */
class BorderForRoundTransformation(width: Float?, color: Int?, radius: Float?) : BitmapTransformation() {
    private val borderWidth = width ?: 0f
    private val borderColor = color ?: Color.WHITE
    /**
     * A null radius gives square corners.
     */
    private val cornerRadius = radius ?: 0f

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A null or non-positive width returns the input as is, without copying.
        if (borderWidth <= 0f) return toTransform
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        val half = borderWidth / 2f
        // The rect is inset by half the stroke so its outer edge lands on the bitmap border: width
        // 6 on a 100x100 image gives a rect from 3 to 97.
        val rect = RectF(half, half, result.width - half, result.height - half)
        Canvas(result).drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray())
    }

    /**
     * Keeps the cache key, equals and hashCode in agreement; any new parameter must be added here
     * so that differing instances don't share cached results.
     */
    private fun key() = "BorderForRoundTransformation($borderWidth,$borderColor,$cornerRadius)"

    override fun equals(other: Any?) = other is BorderForRoundTransformation && other.key() == key()

    override fun hashCode() = key().hashCode()
}
