/*
 * Rounds a view's corners. The content is drawn into an offscreen layer, and then the area outside
 * a rounded rectangle is erased with a DST_OUT transfer mode. init or the setters fill the radius
 * and stroke fields, and onSizeChanged and the radius setters rebuild the paths from the current
 * bounds. Calls must run in the order preDraw, the view's own drawing, then onDraw: preDraw opens
 * the layer with saveLayer, and onDraw paints the stroke, erases the corners and closes the layer
 * with restore. The uniform radius is used only while every per-corner radius is zero or less.
 */
package com.solmevia.skydesign.round.layout.policy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.getRoundRectPath
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy
import kotlin.math.min

class RoundCircleLayoutXFerModePolicy: IRoundCirclePolicy {

    private var radius = 0f

    private var topLeftRadius = 0f

    private var topRightRadius = 0f

    private var bottomLeftRadius = 0f

    private var bottomRightRadius = 0f

    private var strokeColor = 0

    /**
     * Visible border width in pixels. When it is zero or less, drawStroke draws nothing.
     */
    private var strokeWidth = 0f

    private var strokePaint = Paint()

    private val rect = RectF()

    /**
     * updatePath rebuilds this as the view bounds minus innerPath, which leaves only the corner
     * pieces that drawPath erases.
     */
    private var outerPath = Path()  // 外圆

    /**
     * This is the outline the border is drawn along. It has the same shape as innerPath.
     */
    private var strokePath = Path()  // 外圆

    private val innerPath = Path()  // 内圆

    private val paint = Paint()

    /**
     * DST_OUT keeps the layer only where the drawn shape is absent, so filling outerPath with it
     * clears the corners.
     */
    private val xFerMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    /**
     * Caps a radius at half the shorter side so that opposite corners cannot overlap. For example,
     * a 100x60 rect turns 50 into min(50, 30) = 30. While the rect is still empty, before the
     * first size, the value passes through unchanged.
     */
    private fun checkRadius(radius: Float): Float {
        return if (rect.width() <= 0 || rect.height() <= 0) radius else
            min(radius, min(rect.width(), rect.height()) / 2)
    }

    /**
     * Fills the corner region in erase mode, so everything already in the layer there, including
     * the stroke, becomes transparent.
     */
    private fun drawPath(canvas: Canvas) {
        if (!needRound()) return
        paint.reset()
        paint.isAntiAlias = true
        paint.xfermode = xFerMode
        paint.style = Paint.Style.FILL
        canvas.drawPath(outerPath, paint)
        paint.xfermode = null
    }

    private fun drawStroke(canvas: Canvas) {
        if (strokeWidth <= 0) return
        strokePaint.reset()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        // The stroke is centred on a path that runs along the view edges, so its outer half falls
        // outside the layer opened in preDraw. Doubling the width leaves a visible inner band of
        // strokeWidth.
        strokePaint.strokeWidth = strokeWidth * 2
        strokePaint.color = strokeColor
        canvas.drawPath(strokePath, strokePaint)
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)
    }

    private fun needRound(): Boolean {
        return radius >= 0 || topLeftRadius >= 0 || topRightRadius >= 0 || bottomLeftRadius >= 0 || bottomRightRadius >= 0
    }

    /**
     * Relies on rect already being set: onSizeChanged calls updateRect first, and the setters
     * reuse the last size. All three paths are reset first so that repeated calls do not stack
     * shapes.
     */
    private fun updatePath() {
        outerPath.reset()
        innerPath.reset()
        strokePath.reset()
        val needSideRadius = topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0
        // Example: radius 20 with all corners at 0 gives a rounded rectangle with 20-pixel
        // corners. Radius 0 with all corners at 0 gives a plain rectangle, which leaves outerPath
        // empty after the difference.
        if (!needSideRadius) {
            if (radius > 0) {
                val checkedRadius = checkRadius(radius)
                getRoundRectPath(rect, checkedRadius, strokePath)
                getRoundRectPath(rect, checkedRadius, innerPath)
            } else {
                strokePath.addRect(rect, Path.Direction.CCW)
                innerPath.addRect(rect, Path.Direction.CCW)
            }
        } else {
            val checkedTopLeftRadius = checkRadius(topLeftRadius)
            val checkedTopRightRadius = checkRadius(topRightRadius)
            val checkedBottomLeftRadius = checkRadius(bottomLeftRadius)
            val checkedBottomRightRadius = checkRadius(bottomRightRadius)
            // The helper takes the corners clockwise from top-left, so bottom-right is passed
            // before bottom-left.
            getRoundRectPath(rect,
                checkedTopLeftRadius,
                checkedTopRightRadius,
                checkedBottomRightRadius,
                checkedBottomLeftRadius,
                strokePath
            )
            getRoundRectPath(rect,
                checkedTopLeftRadius,
                checkedTopRightRadius,
                checkedBottomRightRadius,
                checkedBottomLeftRadius,
                innerPath
            )
        }
        outerPath.addRect(rect, Path.Direction.CW)
        outerPath.op(innerPath, Path.Op.DIFFERENCE)
    }

    private fun updateRect(w: Int, h: Int) {
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    override fun init(context: Context, attributeSet: AttributeSet?) {
        // Missing dimensions default to 0, and a missing color keeps the current strokeColor.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.SkyRoundCircleView)
        radius = typedArray.getDimension(R.styleable.SkyRoundCircleView_round_radius, 0f)
        topLeftRadius = typedArray.getDimension(R.styleable.SkyRoundCircleView_top_left, 0f)
        topRightRadius = typedArray.getDimension(R.styleable.SkyRoundCircleView_top_right, 0f)
        bottomRightRadius = typedArray.getDimension(R.styleable.SkyRoundCircleView_bottom_right, 0f)
        bottomLeftRadius = typedArray.getDimension(R.styleable.SkyRoundCircleView_bottom_left, 0f)
        strokeColor = typedArray.getColor(R.styleable.SkyRoundCircleView_round_stroke_color, strokeColor)
        strokeWidth = typedArray.getDimension(R.styleable.SkyRoundCircleView_round_stroke_width, 0f)
        typedArray.recycle()
    }

    /**
     * The stroke is drawn first so the erase in drawPath trims its corners too. restore then
     * composites the layer saved by preDraw, so preDraw must have run earlier in the same frame.
     */
    override fun onDraw(canvas: Canvas) {
        drawStroke(canvas)
        drawPath(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        updateRect(width, height)
        updatePath()
    }

    override fun preDraw(canvas: Canvas, width: Int, height: Int) {
        // 保存src
        canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
    }

    /**
     * Each per-corner setter zeroes the uniform radius, so the rebuilt path comes from the
     * per-corner values.
     */
    override fun setBottomLeftRadius(radius: Float) {
        bottomLeftRadius = radius
        this.radius = 0f
        updatePath()
    }

    override fun setBottomRightRadius(radius: Float) {
        bottomRightRadius = radius
        this.radius = 0f
        updatePath()
    }

    override fun setRadius(radius: Float) {
        this.radius = radius
        updatePath()
    }

    /**
     * Only the paint color changes, and drawStroke reads it on the next draw, so no path rebuild
     * is needed.
     */
    override fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    override fun setStrokeWidth(width: Int) {
        this.strokeWidth = width.toFloat()
        updatePath()
    }

    override fun setTopLeftRadius(radius: Float) {
        topLeftRadius = radius
        this.radius = 0f
        updatePath()
    }

    override fun setTopRightRadius(radius: Float) {
        topRightRadius = radius
        this.radius = 0f
        updatePath()
    }

    override fun setRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        this.topLeftRadius = topLeft
        this.topRightRadius = topRight
        this.bottomLeftRadius = bottomLeft
        this.bottomRightRadius = bottomRight
        this.radius = 0f
        updatePath()
    }

}
