/*
 * A text view styled as a chip with an optional close icon at the trailing edge. During
 * construction, initAttr reads the chip attributes, sizes and tints the right compound drawable
 * and shows or hides it. The outline provider clips the view to a rounded shape. onTouchEvent
 * sends touches on the icon area to the close listener, but only when the icon is enabled, a
 * listener is set and a right drawable is present.
 */
package com.solmevia.skydesign.chips

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectTextView

class SkyChips @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyle: Int = R.style.SkyChipsStyle
) : SkyTouchEffectTextView(ContextThemeWrapper(context, defStyle), attrs, defStyleAttr) {

    private var closeClickListener: OnClickListener? = null
    private var drawableClose: Drawable? = null
    private var drawablePadding = 0
    private var closeEnable = false

    fun isCloseIconEnable(): Boolean = closeEnable

    init {
        initAttr(attrs)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.let {
                    // Using half the shorter side gives fully rounded ends: at 120×40 the radius
                    // is 20.
                    val radius = minOf(it.height, it.width) / 2.0f
                    outline?.setRoundRect(0, 0, it.width, it.height, radius)
                    it.clipToOutline = true
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // If any of the three conditions fails, the view falls back to normal text view touch
        // handling, including its own click listener.
        if (closeEnable && null != closeClickListener && null != compoundDrawables[DRAWABLE_RIGHT]) {
            return handleDrawableClick(event)
        }
        return super.onTouchEvent(event)
    }

    private fun handleDrawableClick(event: MotionEvent): Boolean {
        return if (touchDrawableRight(event)) {
            // The listener fires on ACTION_UP only while the finger is inside the icon area, so
            // releasing outside it falls through to super.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPressed = true
                    true
                }
                MotionEvent.ACTION_UP -> {
                    isPressed = false
                    closeClickListener?.onClick(this)
                    true
                }
                else -> super.onTouchEvent(event)
            }
        } else {
            super.onTouchEvent(event)
        }
    }

    private fun initAttr(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SkyChips)
        closeEnable = ta.getBoolean(R.styleable.SkyChips_closeIconEnabled, false)
        val closeIconSize = ta.getDimensionPixelSize(R.styleable.SkyChips_closeIconSize, 0)
        val closeIconColor = ta.getColor(
            R.styleable.SkyChips_closeIconColor,
            ContextCompat.getColor(context, R.color.sky_control_color_dn_alpha1)
        )
        // mutate keeps the tint from affecting other users of the drawable. Bounds must be set
        // because setCompoundDrawables uses them as given, so a size of 0 gives empty bounds.
        drawableClose = compoundDrawables[DRAWABLE_RIGHT]?.mutate()?.also {
            it.setBounds(0, 0, closeIconSize, closeIconSize)
            it.setTint(closeIconColor)
        }
        // drawableClose is kept even when disabled, so a later setCloseIconEnable(true) can
        // restore it.
        updateCompoundDrawables(closeEnable)
        val paddingAttrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.drawablePadding))
        drawablePadding = paddingAttrs.getDimensionPixelOffset(0, 0)
        paddingAttrs.recycle()
        ta.recycle()
    }

    private fun touchDrawableRight(event: MotionEvent): Boolean {
        val rightDrawable = compoundDrawables[DRAWABLE_RIGHT]
        // The hit zone uses the intrinsic width, not closeIconSize: at width 200, intrinsic 24 and
        // padding 8, touches with 168 < x < 200 count.
        val start = width - (rightDrawable?.intrinsicWidth ?: 0) - drawablePadding
        val end = width
        return event.x > start && event.x < end
    }

    private fun updateCompoundDrawables(enable: Boolean) {
        // Passing null clears only the right slot; the current left, top and bottom drawables are
        // passed back unchanged.
        val end = if (enable) drawableClose else null
        setCompoundDrawables(
            compoundDrawables[DRAWABLE_LEFT],
            compoundDrawables[DRAWABLE_TOP],
            end,
            compoundDrawables[DRAWABLE_BOTTOM]
        )
    }

    fun setCloseIconEnable(enable: Boolean) {
        closeEnable = enable
        updateCompoundDrawables(enable)
    }

    fun setCloseClickListener(listener: OnClickListener?) {
        closeClickListener = listener
    }

    companion object {
        /**
         * These are indexes into compoundDrawables, which holds left, top, right and bottom in
         * that order.
         */
        private const val DRAWABLE_LEFT = 0
        private const val DRAWABLE_TOP = 1
        private const val DRAWABLE_RIGHT = 2
        private const val DRAWABLE_BOTTOM = 3
    }
}
