/*
 * Paints skeleton blocks. Mask walks the target's view tree and draws one rounded rectangle for
 * each visible leaf, using the paint that its subclass makes. SolidMask makes a plain antialiased
 * paint in the mask colour.
 */
package com.solmevia.appcom.skybasecore.skeleton.mask

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt

/**
 * Covers each innermost view of the target with a rounded block, painted with the shimmer paint
 * that a subclass makes.
 */
abstract class Mask(private val target: View, @ColorInt protected val maskColor: Int) : SkeletonAnim {
    /**
     * Made lazily on first use, so createShimmerPaint runs after a subclass is fully constructed
     * rather than during the Mask constructor.
     */
    private val paint: Paint by lazy { createShimmerPaint() }
    private val rect = RectF()

    fun getTarget(): View = target

    fun getShimmerPaint(): Paint = paint

    abstract fun createShimmerPaint(): Paint

    fun draw(canvas: Canvas, cornerRadius: Float) {
        drawBlocks(canvas, target, 0f, 0f, cornerRadius)
    }

    private fun drawBlocks(canvas: Canvas, view: View, left: Float, top: Float, cornerRadius: Float) {
        // A ViewGroup with no children counts as a leaf and gets its own block, like any plain
        // view.
        if (view is ViewGroup && view.childCount > 0) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    // Children that are not VISIBLE are skipped along with their whole subtree.
                    // Offsets add up down the tree: a child at left 10 inside a group at left 20
                    // is painted from x = 30 in the target's coordinates.
                    drawBlocks(canvas, child, left + child.left, top + child.top, cornerRadius)
                }
            }
        } else {
            rect.set(left, top, left + view.width, top + view.height)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
    }
}

/**
 * A mask of one plain colour, without shimmer.
 */
class SolidMask(target: View, @ColorInt maskColor: Int) : Mask(target, maskColor) {
    override fun createShimmerPaint(): Paint = Paint().apply {
        color = maskColor
        isAntiAlias = true
    }
}
