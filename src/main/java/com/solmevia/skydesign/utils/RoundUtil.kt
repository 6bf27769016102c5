package com.solmevia.skydesign.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.solmevia.skydesign.round.getRoundRectPath

/**
 * 将位图转换为带圆角的位图
 *
 * @param sourceBitmap 目标位图
 * @param radius  4个圆角的半径
 */
internal fun convertBitmap2RoundBitmap(sourceBitmap: Bitmap, radius: Float) =
    convertBitmap2RoundBitmap(sourceBitmap, radius, radius, radius, radius)

/**
 * 将位图转换为带圆角的Drawable
 *
 * @param sourceBitmap 目标位图
 * @param radius  4个圆角的半径
 */
internal fun convertBitmap2RoundDrawable(sourceBitmap: Bitmap, radius: Float) =
    convertBitmap2RoundDrawable(sourceBitmap, radius, radius, radius, radius)


/**
 * 将 Drawable 转换为带圆角的位图
 *
 * @param sourceDrawable 目标Drawable
 * @param radius  4个圆角的半径
 */
internal fun convertDrawable2RoundBitmap(sourceDrawable: Drawable, radius: Float) =
    convertDrawable2RoundBitmap(sourceDrawable, radius, radius, radius, radius)


/**
 * 将 Drawable 转换为带圆角的Drawable
 *
 * @param sourceDrawable 目标Drawable
 * @param radius  4个圆角的半径
 */
internal fun convertDrawable2RoundDrawable(sourceDrawable: Drawable, radius: Float) =
    convertDrawable2RoundDrawable(sourceDrawable, radius, radius, radius, radius)


/**
 * 将位图转换为带圆角的位图
 *
 * @param sourceBitmap 目标位图
 * @param topLeft  左上角的圆角半径
 * @param topRight  右上角的圆角半径
 * @param bottomLeft  左下角的圆角半径
 * @param bottomRight  右下角的圆角半径
 */
internal fun convertBitmap2RoundBitmap(
    sourceBitmap: Bitmap,
    topLeft: Float,
    topRight: Float,
    bottomLeft: Float,
    bottomRight: Float,
): Bitmap {
    val width = sourceBitmap.width
    val height = sourceBitmap.height
    // The bounds match the source size, so the path covers the whole image at 1:1 scale.
    val bounds = Rect(0, 0, width, height)
    //创建目标位图
    val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(targetBitmap)
    val paint = Paint()
    // 绘制圆角，路径
    val path = Path()
    // The shader paints source pixels inside the path. CLAMP only matters past the bitmap edges,
    // which the path stays within.
    paint.shader = BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    paint.isAntiAlias = true
    // The argument order here is topLeft, topRight, bottomRight, bottomLeft, unlike this
    // function's own parameters. Keep it when editing.
    getRoundRectPath(
        RectF(bounds),
        topLeft,
        topRight,
        bottomRight,
        bottomLeft,
        path
    )
    // Pixels outside the path stay transparent, because a new ARGB_8888 bitmap starts cleared.
    canvas.drawPath(path, paint)
    return targetBitmap
}

/**
 * 将位图转换为带圆角的Drawable
 *
 * @param sourceBitmap 目标位图
 * @param topLeft  左上角的圆角半径
 * @param topRight  右上角的圆角半径
 * @param bottomLeft  左下角的圆角半径
 * @param bottomRight  右下角的圆角半径
 */
internal fun convertBitmap2RoundDrawable(
    sourceBitmap: Bitmap,
    topLeft: Float,
    topRight: Float,
    bottomLeft: Float,
    bottomRight: Float,
): Drawable {
    val bitmap = convertBitmap2RoundBitmap(sourceBitmap, topLeft, topRight, bottomLeft, bottomRight)
    // With null Resources, the drawable keeps the bitmap's own density rather than the display
    // density.
    return BitmapDrawable(null, bitmap)
}

/**
 * 将 Drawable 转换为带圆角的位图
 *
 * @param sourceDrawable 目标Drawable
 * @param topLeft  左上角的圆角半径
 * @param topRight  右上角的圆角半径
 * @param bottomLeft  左下角的圆角半径
 * @param bottomRight  右下角的圆角半径
 */
internal fun convertDrawable2RoundBitmap(
    sourceDrawable: Drawable,
    topLeft: Float,
    topRight: Float,
    bottomLeft: Float,
    bottomRight: Float,
): Bitmap {
    // The drawable must have a positive intrinsic size. Ones without a size report -1, and
    // createBitmap then throws IllegalArgumentException.
    val width = sourceDrawable.intrinsicWidth
    val height = sourceDrawable.intrinsicHeight
    val bounds = Rect(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // 将Drawable绘制到位图上
    sourceDrawable.bounds = bounds
    sourceDrawable.draw(canvas)
    // This draws into an intermediate bitmap and then masks a second copy, so two full-size
    // bitmaps are allocated.
    return convertBitmap2RoundBitmap(bitmap, topLeft, topRight, bottomLeft, bottomRight)
}

/**
 * 将 Drawable 转换为带圆角的Drawable
 *
 * @param sourceDrawable 目标Drawable
 * @param topLeft  左上角的圆角半径
 * @param topRight  右上角的圆角半径
 * @param bottomLeft  左下角的圆角半径
 * @param bottomRight  右下角的圆角半径
 */
internal fun convertDrawable2RoundDrawable(
    sourceDrawable: Drawable,
    topLeft: Float,
    topRight: Float,
    bottomLeft: Float,
    bottomRight: Float,
): Drawable {
    // Same as convertDrawable2RoundBitmap, wrapped with null Resources.
    return convertDrawable2RoundBitmap(
        sourceDrawable,
        topLeft,
        topRight,
        bottomLeft,
        bottomRight
    ).let { roundBitmap ->
        BitmapDrawable(null, roundBitmap)
    }
}
