/*
 * An AppCompatImageView that gives its rounded-corner and stroke work to a
 * RoundCircleViewFacadeImpl it owns. It has the same setters as the layout variants, except a
 * one-value setRadius, and it does not declare IRoundCircleView. The constructor feeds the XML
 * attributes to the facade, and draw wraps the image drawing between the facade's preDraw and
 * onDraw. Size changes forward the new width and height. Deprecated corner properties remain as
 * setter shortcuts onto the forwarding methods.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class SkyRoundCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Built on first access in the init block. It holds all corner, type and stroke state, since
     * nothing in this class stores it.
     */
    private val roundCircleViewImpl: RoundCircleViewFacadeImpl by lazy { RoundCircleViewFacadeImpl() }

    /**
     * 半径值(四个圆角都设置该值)
     *
     * 设置该值会覆盖之前单独设置的圆角值, 所以单独设置圆角值立于
     * 此项之后
     */
    @Suppress("SetterBackingFieldAssignment", "DeprecatedCallableAddReplaceWith")
    @Deprecated("instead of setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)")
    var radius: Float = 0f
        set(value) {
            // Fans one value out to the four-corner setRadius. The backing field is never written,
            // so reading radius, or any corner property below, still yields 0f.
            setRadius(value, value, value, value)
        }

    /**
     * 左上圆角半径
     */
    @Suppress("SetterBackingFieldAssignment", "DeprecatedCallableAddReplaceWith")
    @Deprecated("instead of setTopLeftRadius(radius: Float)")
    var topLeft: Float = 0f
        set(value) {
            setTopLeftRadius(value)
        }

    /**
     * 右上圆角半径
     */
    @Suppress("SetterBackingFieldAssignment", "DeprecatedCallableAddReplaceWith")
    @Deprecated("instead of setTopRightRadius(radius: Float)")
    var topRight: Float = 0f
        set(value) {
            setTopRightRadius(value)
        }

    /**
     * 右下圆角半径
     */
    @Suppress("SetterBackingFieldAssignment", "DeprecatedCallableAddReplaceWith")
    @Deprecated("instead of setBottomRightRadius(radius: Float)")
    var bottomRight: Float = 0f
        set(value) {
            setBottomRightRadius(value)
        }

    /**
     * 左下圆角半径
     */
    @Suppress("SetterBackingFieldAssignment", "DeprecatedCallableAddReplaceWith")
    @Deprecated("instead of setBottomLeftRadius(radius: Float)")
    var bottomLeft: Float = 0f
        set(value) {
            setBottomLeftRadius(value)
        }

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    override fun draw(canvas: Canvas) {
        // Order matters: preDraw acts before the image is painted and onDraw after, so whatever
        // onDraw paints appears above the drawable.
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    /**
     * Final keeps subclasses from bypassing the facade. Only w and h are forwarded, and
     * AppCompatImageView's own onSizeChanged is not invoked.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }

    fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    fun setStrokeColor(strokeColor: Int) {
        roundCircleViewImpl.setStrokeColor(strokeColor)
    }

    fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }

    /**
     * Corners are given clockwise from top left, the same order in which they are handed to the
     * facade.
     */
    fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setRadius(topLeft, topRight, bottomRight, bottomLeft)
    }
}
