/*
 * A ViewGroup version of the rounded view that delegates in the same way: one
 * RoundCircleViewFacadeImpl receives the attributes and the group at construction, every size
 * change and every IRoundCircleView setter. draw places the group's own drawing between the
 * facade's preDraw and onDraw. Because draw is overridden rather than dispatchDraw, the children
 * drawn inside super.draw also fall between those two calls.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 * Description: android.view.ViewGroup装饰区域的形状
 */
open class SkyRoundCircleViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyle),
    IRoundCircleView {

    private val roundCircleViewImpl: RoundCircleViewFacadeImpl by lazy {
        RoundCircleViewFacadeImpl()

    }

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)

    }

    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    /**
     * Left empty, so children are never positioned here; a subclass must override onLayout to
     * place them.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //do nothing
    }

    /**
     * Final and does not call super, so subclasses cannot hook size changes here; the new width
     * and height go only to the facade.
     */
    public final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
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

    override fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setRadius(topLeft, topRight, bottomRight, bottomLeft)
    }

}
