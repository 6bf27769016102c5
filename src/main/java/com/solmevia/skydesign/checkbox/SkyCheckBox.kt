/*
 * Checkbox whose button drawable is resized through ScaleDrawable to a target width and height
 * read from attributes or set later. Each constructor runs initAttr after the superclass; initAttr
 * picks the android:button drawable or a default selector and assigns it. The overridden
 * setButtonDrawable then records the drawable's original intrinsic size and wraps it with factors
 * of target divided by original. setButtonSize later recomputes those factors on the stored
 * wrapper from the recorded original size.
 */
package com.solmevia.skydesign.checkbox

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R

open class SkyCheckBox : AppCompatCheckBox {
    private val checkButton by lazy {
        ContextCompat.getDrawable(this.context, R.drawable.sky_check_box_check_selector)
    }

    private var checkButtonWidth: Int = 0

    private var checkButtonHeight: Int = 0

    private var originCheckButtonWidth: Int = 0

    private var originCheckButtonHeight: Int = 0

    private var scaleButtonDrawable: ScaleDrawable? = null

    constructor(context: Context) : super(context) {
        initAttr(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttr(attrs)
    }

    /**
     * A target of zero or less, such as the -1 default when the attribute is absent, keeps the
     * factor at 1; a 48 px target over a 24 px drawable gives 2.0.
     */
    private fun getButtonScaleHeight(height: Int): Float =
        if (checkButtonHeight > 0) checkButtonHeight * 1.0F / height else 1.0F

    private fun getButtonScaleWidth(width: Int): Float =
        if (checkButtonWidth > 0) checkButtonWidth * 1.0F / width else 1.0F

    private fun initAttr(attrs: AttributeSet?) {

        //获取系统属性默认值
        val systemAttr = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.button))

        //获取自定义属性
        val a = context.obtainStyledAttributes(attrs, R.styleable.SkyCheckBox)

        checkButtonWidth = a.getDimensionPixelOffset(
                R.styleable.SkyCheckBox_skyCheckButtonWidth, -1)
        checkButtonHeight = a.getDimensionPixelOffset(
                R.styleable.SkyCheckBox_skyCheckButtonHeight, -1)

        val drawable = systemAttr.getDrawable(0) ?: checkButton
        // The 1.0 wrapper keeps the drawable's intrinsic size, and assigning buttonDrawable goes
        // through the override below.
        buttonDrawable = if (drawable != null) ScaleDrawable(drawable, 1.0F) else null

        a.recycle()
        systemAttr.recycle()
    }

    override fun setButtonDrawable(buttonDrawable: Drawable?) {
        // Recorded so setButtonSize can rescale against the unscaled size; a null drawable records
        // 0.
        originCheckButtonWidth = buttonDrawable?.intrinsicWidth ?: 0
        originCheckButtonHeight = buttonDrawable?.intrinsicHeight ?: 0
        scaleButtonDrawable = if (buttonDrawable != null)
            ScaleDrawable(
                drawable = buttonDrawable,
                scaleWidth = getButtonScaleWidth(buttonDrawable.intrinsicWidth),
                scaleHeight = getButtonScaleHeight(buttonDrawable.intrinsicHeight)
            )
        else null
        super.setButtonDrawable(scaleButtonDrawable)
    }

    /**
     * Omitted arguments keep the current target size.
     */
    fun setButtonSize(
            width: Int = checkButtonWidth, height: Int = checkButtonHeight,
    ) {
        checkButtonWidth = width
        checkButtonHeight = height
        scaleButtonDrawable?.setScale(
                scaleWidth = getButtonScaleWidth(originCheckButtonWidth),
                scaleHeight = getButtonScaleHeight(originCheckButtonHeight)
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled boxes are dimmed to 30% opacity.
        alpha = if (enabled) 1F else 0.3F
    }

}
