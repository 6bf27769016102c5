/*
 * Button whose rounded corners and stroke are handled by one RoundCircleViewFacadeImpl that it
 * owns. Construction hands the facade the context, this view and the XML attributes. Each draw
 * pass runs facade preDraw, then the normal button drawing, then facade onDraw. New sizes and
 * every IRoundCircleView setter go straight to the facade; the button keeps no corner or stroke
 * state of its own.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 * 功能概述：自定义的圆角按钮
 */
open class SkyRoundCircleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr), IRoundCircleView {

    /**
     * The lazy delegate is set up before the init block runs, so the first access during
     * construction creates the facade before any draw or setter call.
     */
    private val roundCircleViewImpl: RoundCircleViewFacadeImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    /**
     * Runs after the AppCompatButton constructor, so the facade receives a fully built view and
     * the raw attributes, which may be null.
     */
    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    /**
     * Any canvas change made by preDraw covers everything super.draw paints, and output from
     * onDraw lands on top of the button content.
     */
    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    /**
     * Only the new width and height are passed on; the old size is ignored.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }

    override fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    override fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    override fun setRadius(radius: Float) {
        roundCircleViewImpl.setRadius(radius)
    }

    override fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    override fun setStrokeColor(strokeColor: Int) {
        roundCircleViewImpl.setStrokeColor(strokeColor)
    }

    override fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    override fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    override fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }

    /**
     * Arguments go clockwise from the top-left corner, the same order the facade expects.
     */
    override fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setRadius(topLeft, topRight, bottomRight, bottomLeft)
    }
}
