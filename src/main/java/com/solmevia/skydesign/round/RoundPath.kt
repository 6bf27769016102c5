package com.solmevia.skydesign.round

import android.graphics.Path
import android.graphics.RectF

/**
 * Negative radii become 0, which gives a square corner.
 */
private fun checkRadius(radius: Float): Float {
    var tempRadius = radius
    if (radius < 0) tempRadius = 0f
    return tempRadius
}

/**
 * 生成圆角矩形
 *
 * @param rect 矩形
 * @param radius 圆角
 */
fun getRoundRectPath(rect: RectF, radius: Float) : Path {
    return getRoundRectPath(rect, radius, radius, radius, radius)
}

/**
 * 生成圆角矩形
 *
 * @param rect 矩形
 * @param radius 圆角
 * @param path 需要处理的path对象
 */
fun getRoundRectPath(rect: RectF, radius: Float, path: Path): Path {
    return getRoundRectPath(rect, radius, radius, radius, radius, path)
}

/**
 * 生成圆角矩形
 *
 * @param rect 矩形
 * @param topLeft 左上圆角
 * @param topRight 右上圆角
 * @param bottomRight 右下圆角
 * @param bottomLeft 左下圆角
 */
fun getRoundRectPath(rect: RectF,
                        topLeft: Float,
                        topRight: Float,
                        bottomRight: Float,
                        bottomLeft: Float
) : Path {
    return getRoundRectPath(rect, topLeft, topRight, bottomRight, bottomLeft, Path())
}

/**
 * 生成圆角矩形
 *
 * @param rect 矩形
 * @param topLeft 左上圆角
 * @param topRight 右上圆角
 * @param bottomRight 右下圆角
 * @param bottomLeft 左下圆角
 * @param path 需要处理的path对象
 */
fun getRoundRectPath(rect: RectF,
                        topLeft: Float,
                        topRight: Float,
                        bottomRight: Float,
                        bottomLeft: Float,
                        path: Path
) : Path {
    // The numbering is not clockwise: radius3 is bottom-left and radius4 is bottom-right, matching
    // the parameter order topLeft, topRight, bottomRight, bottomLeft.
    val radius1 = checkRadius(topLeft)
    val radius2 = checkRadius(topRight)
    val radius3 = checkRadius(bottomLeft)
    val radius4 = checkRadius(bottomRight)

    // A caller-supplied path is cleared, so reusing one does not accumulate shapes.
    path.reset()

    val left = rect.left
    val right = rect.right
    val bottom = rect.bottom
    val top = rect.top
    val width: Float = right - left
    val height: Float = bottom - top

    // Start at the middle of the top edge
    path.moveTo(left + width / 2, top)
    // Each corner spans 1.28×radius along both edges and is drawn as three cubics instead of a
    // circular arc. With width 200 and radius 20, the straight top edge ends at 174.4. Clamping at
    // half the width keeps adjacent corners from crossing, but the control points below still use
    // the full radius.
    path.lineTo(left + Math.max(width / 2, width - 1.28f * radius2), top)
    // Top-right
    path.cubicTo(
        left + width - 0.83f * radius2, top,
        left + width - 0.67f * radius2, top + 0.04f * radius2,
        left + width - 0.51f * radius2, top + 0.13f * radius2
    )
    path.cubicTo(
        left + width - 0.34f * radius2, top + 0.22f * radius2,
        left + width - 0.22f * radius2, top + 0.34f * radius2,
        left + width - 0.13f * radius2, top + 0.51f * radius2
    )
    path.cubicTo(
        left + width - 0.04f * radius2, top + 0.67f * radius2,
        left + width, top + 0.83f * radius2,
        left + width, top + Math.min(height / 2, 1.28f * radius2)
    )
    // Bottom-right
    path.lineTo(left + width, top + Math.max(height / 2, height - 1.28f * radius4))
    path.cubicTo(
        left + width, top + height - 0.83f * radius4,
        left + width - 0.04f * radius4, top + height - 0.67f * radius4,
        left + width - 0.13f * radius4, top + height - 0.51f * radius4
    )
    path.cubicTo(
        left + width - 0.22f * radius4, top + height - 0.34f * radius4,
        left + width - 0.34f * radius4, top + height - 0.22f * radius4,
        left + width - 0.51f * radius4, top + height - 0.13f * radius4
    )
    path.cubicTo(
        left + width - 0.67f * radius4, top + height - 0.04f * radius4,
        left + width - 0.83f * radius4, top + height,
        left + Math.max(width / 2, width - 1.28f * radius4), top + height
    )
    // Bottom-left
    path.lineTo(left + Math.min(width / 2, 1.28f * radius3), top + height)
    path.cubicTo(
        left + 0.83f * radius3, top + height,
        left + 0.67f * radius3, top + height - 0.04f * radius3,
        left + 0.51f * radius3, top + height - 0.13f * radius3
    )
    path.cubicTo(
        left + 0.34f * radius3, top + height - 0.22f * radius3,
        left + 0.22f * radius3, top + height - 0.34f * radius3,
        left + 0.13f * radius3, top + height - 0.51f * radius3
    )
    path.cubicTo(
        left + 0.04f * radius3, top + height - 0.67f * radius3,
        left, top + height - 0.83f * radius3,
        left, top + Math.max(height / 2, height - 1.28f * radius3)
    )
    // Top-left
    path.lineTo(left, top + Math.min(height / 2, 1.28f * radius1))
    path.cubicTo(
        left, top + 0.83f * radius1,
        left + 0.04f * radius1, top + 0.67f * radius1,
        left + 0.13f * radius1, top + 0.51f * radius1
    )
    path.cubicTo(
        left + 0.22f * radius1, top + 0.34f * radius1,
        left + 0.34f * radius1, top + 0.22f * radius1,
        left + 0.51f * radius1, top + 0.13f * radius1
    )
    path.cubicTo(
        left + 0.67f * radius1, top + 0.04f * radius1,
        left + 0.83f * radius1, top,
        left + Math.min(width / 2, 1.28f * radius1), top
    )
    // Closes the segment from the top-left corner back to the top-edge midpoint.
    path.close()

    return path
}
