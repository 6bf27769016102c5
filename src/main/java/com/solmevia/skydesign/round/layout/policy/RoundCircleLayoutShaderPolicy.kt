/*
 * Clips a view to a rectangle with rounded corners and can draw a stroke along the same outline.
 * Corner radii and stroke settings come from attributes in init or from the setters. onSizeChanged
 * sets rect to the view's size, and each radius change rebuilds outerPath from rect, so preDraw's
 * clip and onDraw's stroke both use that one path. Radii are clamped against the current rect only
 * when the path is rebuilt, not when they are stored.
 */
package com.solmevia.skydesign.round.layout.policy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.getRoundRectPath
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy

/**
 * Description: DEFAULT android.view.View切割装饰区域
 * 1. 支持 顶点四角弧度设置 [bottomLeftRadius]、[bottomRightRadius]、[topLeftRadius]、[topRightRadius]
 * 2. 支持快捷设置 [radius]
 * 3. 自带[strokeColor]描边
 */
class RoundCircleLayoutShaderPolicy : IRoundCirclePolicy {

    //设置 bottom Left Radius 范围 0-min(w,h)/2
    private var bottomLeftRadius: Float = 0F

    //设置 bottom Right Radius  范围 0-min(w,h)/2
    private var bottomRightRadius: Float = 0F

    //设置 快捷 Radius 范围 0-min(w,h)/2
    private var radius: Float = 0F

    //设置 top Left Radius 范围 0-min(w,h)/2
    private var topLeftRadius: Float = 0F

    //设置 top Right Radius 范围 0-min(w,h)/2
    private var topRightRadius: Float = 0F

    //stroke
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0F
    private var strokePaint: Paint = Paint()

    //rect
    private val rect = RectF()

    //outerPath
    private var outerPath: Path = Path()

    /**
     * Clamps a radius to half the shorter side: for example, 80 on a 200 by 100 rect becomes 50.
     * Before any size is known the rect is empty and the value passes through unchanged.
     */
    private fun checkRadius(r: Float): Float {
        if (rect.width() <= 0 || rect.height() <= 0) {
            return r
        }
        return minOf(r, minOf(rect.width(), rect.height()) / 2)
    }

    private fun drawStroke(canvas: Canvas) {
        if (strokeWidth <= 0) {
            return
        }
        strokePaint.apply {
            reset()
            isAntiAlias = true
            style = Paint.Style.STROKE
            // Doubled because the stroke is centred on the outline, which leaves the configured
            // width on the inner side.
            strokeWidth = this@RoundCircleLayoutShaderPolicy.strokeWidth * 2
            color = strokeColor
            canvas.drawPath(outerPath, this)
        }

    }

    private fun updatePath() {
        outerPath.reset()

        // The shared radius applies only when no corner has a positive radius of its own; once any
        // corner is set, all four per-corner values are used and radius is ignored.
        if (topLeftRadius <= 0 && topRightRadius <= 0 && bottomLeftRadius <= 0 && bottomRightRadius <= 0) {
            getRoundRectPath(rect, checkRadius(radius), outerPath)
        } else {
            getRoundRectPath(
                rect,
                checkRadius(topLeftRadius),
                checkRadius(topRightRadius),
                checkRadius(bottomRightRadius),
                checkRadius(bottomLeftRadius),
                outerPath,
            )
        }
    }

    private fun updateRect(width: Int, height: Int) {
        // The rect starts at the origin, matching the view's own coordinates, and the path is
        // rebuilt so the clip follows the new size.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        updatePath()
    }

    override fun init(context: Context, attributeSet: AttributeSet?) {
        context.obtainStyledAttributes(attributeSet, R.styleable.SkyRoundCircleView).apply {
            radius =
                getDimension(R.styleable.SkyRoundCircleView_round_radius, 0F)
            topLeftRadius =
                getDimension(R.styleable.SkyRoundCircleView_top_left, 0F)
            topRightRadius =
                getDimension(R.styleable.SkyRoundCircleView_top_right, 0F)
            bottomRightRadius =
                getDimension(R.styleable.SkyRoundCircleView_bottom_right, 0F)
            bottomLeftRadius =
                getDimension(R.styleable.SkyRoundCircleView_bottom_left, 0F)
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
        updateRect(width, height)
    }

    override fun preDraw(canvas: Canvas, width: Int, height: Int) {
        // Everything drawn on this canvas after the clip is limited to outerPath.
        canvas.clipPath(outerPath)
    }

    override fun setBottomLeftRadius(radius: Float) {
        this.bottomLeftRadius = radius
        updatePath()
    }

    override fun setBottomRightRadius(radius: Float) {
        this.bottomRightRadius = radius
        updatePath()
    }

    override fun setRadius(radius: Float) {
        this.radius = radius
        updatePath()
    }

    override fun setStrokeColor(color: Int) {
        // Only the paint uses the colour, and it is applied on each draw, so the path is not
        // rebuilt.
        this.strokeColor = color
    }

    override fun setStrokeWidth(width: Int) {
        this.strokeWidth = width.toFloat()
        updatePath()
    }

    override fun setTopLeftRadius(radius: Float) {
        this.topLeftRadius = radius
        updatePath()
    }

    override fun setTopRightRadius(radius: Float) {
        this.topRightRadius = radius
        updatePath()
    }

    /**
     * Sets all four corners and rebuilds once; the arguments run clockwise from top left, ending
     * at bottom left.
     */
    override fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        this.topLeftRadius = topLeft
        this.topRightRadius = topRight
        this.bottomLeftRadius = bottomLeft
        this.bottomRightRadius = bottomRight
        updatePath()
    }

}
