/*
 * Clips a view to a shape given as SVG path data and can outline that shape with a stroke. init
 * reads the path string, its design width and height, and the stroke settings from attributes.
 * onSizeChanged parses the string into maskPath scaled to the view, preDraw clips the canvas to
 * it, and onDraw strokes it. Until the first size change maskPath is null, so clipping and
 * stroking are both skipped.
 */
package com.solmevia.skydesign.round.layout.policy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.graphics.PathParser
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy

/**
 * Description: android.view.View以Path切割装饰区域
 * 1. 支持svg Path数据做为裁剪区域
 */
class RoundCircleLayoutPathPolicy : IRoundCirclePolicy {

    //path
    private var pathStr: String? = null
    private var pathWidth: Int = 0
    private var pathHeight: Int = 0
    private var maskPath: Path? = null

    //stroke
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0F
    private var strokePaint: Paint = Paint()

    private fun drawStroke(canvas: Canvas) {
        if (strokeWidth <= 0) {
            return
        }

        strokePaint.apply {
            reset()
            isAntiAlias = true
            style = Paint.Style.STROKE
            // The stroke is centred on the path, so doubling the width makes the half inside the
            // shape as wide as the configured value.
            strokeWidth = this@RoundCircleLayoutPathPolicy.strokeWidth * 2
            color = strokeColor

            //maskPath绘制
            maskPath?.let {
                canvas.drawPath(it, this)
            }
        }

    }

    override fun init(context: Context, attributeSet: AttributeSet?) {
        context.obtainStyledAttributes(attributeSet, R.styleable.SkyRoundCircleView).apply {
            pathStr = getString(R.styleable.SkyRoundCircleView_round_path_str)

            pathWidth =
                getDimension(R.styleable.SkyRoundCircleView_round_path_width, 0f).toInt()

            pathHeight =
                getDimension(R.styleable.SkyRoundCircleView_round_path_height, 0f).toInt()

            // With no path attribute, a built-in string resource is used and treated as drawn in a
            // 100 by 100 box, which replaces any width or height read above.
            if (pathStr == null) {
                pathWidth = 100

                pathHeight = 100

                pathStr = context.getString(R.string.sky_circle_icon_config_mask)
            }
            strokeColor = getColor(
                R.styleable.SkyRoundCircleView_round_stroke_color,
                strokeColor
            )

            strokeWidth = getDimension(R.styleable.SkyRoundCircleView_round_stroke_width, 0F)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawStroke(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        //根据传递的path默认宽高与调用方尺寸比例缩小
        maskPath = PathParser.createPathFromPathData(pathStr)
        maskPath?.let {
            val matrix = Matrix()
            // A missing path width or height falls back to the extent of the path itself.
            val bounds = RectF()
            it.computeBounds(bounds, true)
            // Example: a path sized 100 by 100 on a 200 by 300 view gives scales of 2 and 3.
            val scaleWidth = width.toFloat() / (if (pathWidth > 0) pathWidth.toFloat() else bounds.right)
            val scaleHeight = height.toFloat() / (if (pathHeight > 0) pathHeight.toFloat() else bounds.bottom)
            matrix.setScale(scaleWidth, scaleHeight)
            it.transform(matrix)
        }
    }

    override fun preDraw(canvas: Canvas, width: Int, height: Int) {
        maskPath?.let {
            canvas.clipPath(it)
        }
    }

    override fun setStrokeColor(color: Int) {
        this.strokeColor = color
    }

    override fun setStrokeWidth(width: Int) {
        super.setStrokeWidth(width)
        strokeWidth = width.toFloat()
    }
}
