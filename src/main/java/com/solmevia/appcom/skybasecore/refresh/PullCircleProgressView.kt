/*
 * Draws a progress arc that starts at the top and sweeps clockwise, with 100 as a full circle. The
 * first onMeasure fixes a centered square box for the arc, and onDraw sweeps within it. Setting
 * progress redraws the view.
 */
package com.solmevia.appcom.skybasecore.refresh

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.solmevia.appcom.skybasecore.R
import kotlin.math.min

class PullCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Later measurements are ignored, so the arc box keeps the first measured size.
     */
    private var hasMeasure = false
    var progress = 0
        set(value) {
            field = value
            invalidate()
        }
    private val progressPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth =
                resources.getDimension(R.dimen.sky_pull_refresh_pull_progress_stroke_width)
            color = context.getColor(com.solmevia.skydesign.R.color.sky_control_color_dn_alpha3)
        }
    }
    private val rectF by lazy {
        RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Angles start at 3 o'clock, so -90 is the top. Progress 25 sweeps 90 degrees, to 3
        // o'clock.
        canvas.drawArc(rectF, -90f, progress * 360f / 100, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (hasMeasure) {
            return
        }
        hasMeasure = true
        val paddingWidth = measuredWidth - paddingLeft - paddingRight
        val paddingHeight = measuredHeight - paddingTop - paddingBottom
        // Removing the stroke width keeps the half-stroke on each side inside the padded area. A
        // 100x80 area with a 4px stroke gives diameter 76, a left offset of 12 and a top offset of
        // 2.
        val diameter = min(paddingWidth, paddingHeight) - progressPaint.strokeWidth
        val leftPadding = (paddingWidth - diameter) / 2f + paddingLeft
        val topPadding = (paddingHeight - diameter) / 2f + paddingTop
        rectF.set(leftPadding, topPadding, leftPadding + diameter, topPadding + diameter)
    }
}
