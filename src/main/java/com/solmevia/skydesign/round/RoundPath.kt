/*
 * Builds closed rounded-rectangle Paths whose corners are each drawn as three chained cubic
 * Béziers instead of circular arcs. The four-radius overload that takes a Path does all the work;
 * the other overloads fill in equal radii or a new Path and delegate to it. The outline runs
 * clockwise from the midpoint of the top edge. The Path passed in is reset, filled and returned as
 * the same object.
 */
package com.solmevia.skydesign.round

import android.graphics.Path
import android.graphics.RectF

/**
 * A negative radius is treated as 0, which collapses that corner's curves onto the corner point
 * and gives a sharp right angle.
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
    // All four corners share one radius, and a new Path is allocated on each call.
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
    // Same as the one-radius form, but it writes into the given Path and returns it.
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
    val topLeftRadius = checkRadius(topLeft)
    val topRightRadius = checkRadius(topRight)
    val bottomLeftRadius = checkRadius(bottomLeft)
    val bottomRightRadius = checkRadius(bottomRight)

    // Reset discards whatever the given Path held, so reusing one Path for repeated calls does not
    // stack outlines.
    path.reset()

    val left = rect.left
    val right = rect.right
    val bottom = rect.bottom
    val top = rect.top
    val width: Float = right - left
    val height: Float = bottom - top

    // Start at the middle of the top edge
    path.moveTo(left + width / 2, top)
    // Each corner spans up to 1.28 × radius along both of its edges, and max/min with half the
    // side stop it from passing the edge midpoint. For width 100 and radius 10, this line ends at
    // left + 87.2. For radius 50, 1.28 × 50 = 64 exceeds 50, so the line stays at the midpoint.
    path.lineTo(left + Math.max(width / 2, width - 1.28f * topRightRadius), top)
    // Top-right
    path.cubicTo(
        left + width - 0.83f * topRightRadius, top,
        left + width - 0.67f * topRightRadius, top + 0.04f * topRightRadius,
        left + width - 0.51f * topRightRadius, top + 0.13f * topRightRadius
    )
    // The first and third cubics of a corner mirror each other about the corner's diagonal. The
    // middle cubic is symmetric about that diagonal and joins them at the 0.51/0.13 offsets.
    path.cubicTo(
        left + width - 0.34f * topRightRadius, top + 0.22f * topRightRadius,
        left + width - 0.22f * topRightRadius, top + 0.34f * topRightRadius,
        left + width - 0.13f * topRightRadius, top + 0.51f * topRightRadius
    )
    path.cubicTo(
        left + width - 0.04f * topRightRadius, top + 0.67f * topRightRadius,
        left + width, top + 0.83f * topRightRadius,
        left + width, top + Math.min(height / 2, 1.28f * topRightRadius)
    )
    // Bottom-right
    path.lineTo(left + width, top + Math.max(height / 2, height - 1.28f * bottomRightRadius))
    // The bottom-right corner repeats the same offsets, measured from the right and bottom edges,
    // and heads left.
    path.cubicTo(
        left + width, top + height - 0.83f * bottomRightRadius,
        left + width - 0.04f * bottomRightRadius, top + height - 0.67f * bottomRightRadius,
        left + width - 0.13f * bottomRightRadius, top + height - 0.51f * bottomRightRadius
    )
    path.cubicTo(
        left + width - 0.22f * bottomRightRadius, top + height - 0.34f * bottomRightRadius,
        left + width - 0.34f * bottomRightRadius, top + height - 0.22f * bottomRightRadius,
        left + width - 0.51f * bottomRightRadius, top + height - 0.13f * bottomRightRadius
    )
    path.cubicTo(
        left + width - 0.67f * bottomRightRadius, top + height - 0.04f * bottomRightRadius,
        left + width - 0.83f * bottomRightRadius, top + height,
        left + Math.max(width / 2, width - 1.28f * bottomRightRadius), top + height
    )
    // Bottom-left
    path.lineTo(left + Math.min(width / 2, 1.28f * bottomLeftRadius), top + height)
    // The bottom-left offsets are measured from the left and bottom edges, and the corner heads
    // up.
    path.cubicTo(
        left + 0.83f * bottomLeftRadius, top + height,
        left + 0.67f * bottomLeftRadius, top + height - 0.04f * bottomLeftRadius,
        left + 0.51f * bottomLeftRadius, top + height - 0.13f * bottomLeftRadius
    )
    path.cubicTo(
        left + 0.34f * bottomLeftRadius, top + height - 0.22f * bottomLeftRadius,
        left + 0.22f * bottomLeftRadius, top + height - 0.34f * bottomLeftRadius,
        left + 0.13f * bottomLeftRadius, top + height - 0.51f * bottomLeftRadius
    )
    path.cubicTo(
        left + 0.04f * bottomLeftRadius, top + height - 0.67f * bottomLeftRadius,
        left, top + height - 0.83f * bottomLeftRadius,
        left, top + Math.max(height / 2, height - 1.28f * bottomLeftRadius)
    )
    // Top-left
    path.lineTo(left, top + Math.min(height / 2, 1.28f * topLeftRadius))
    // The top-left corner ends on the top edge at 1.28 × radius from the left, at most at the
    // midpoint. close then draws the straight line back to the starting midpoint.
    path.cubicTo(
        left, top + 0.83f * topLeftRadius,
        left + 0.04f * topLeftRadius, top + 0.67f * topLeftRadius,
        left + 0.13f * topLeftRadius, top + 0.51f * topLeftRadius
    )
    path.cubicTo(
        left + 0.22f * topLeftRadius, top + 0.34f * topLeftRadius,
        left + 0.34f * topLeftRadius, top + 0.22f * topLeftRadius,
        left + 0.51f * topLeftRadius, top + 0.13f * topLeftRadius
    )
    path.cubicTo(
        left + 0.67f * topLeftRadius, top + 0.04f * topLeftRadius,
        left + 0.83f * topLeftRadius, top,
        left + Math.min(width / 2, 1.28f * topLeftRadius), top
    )
    path.close()

    return path
}
