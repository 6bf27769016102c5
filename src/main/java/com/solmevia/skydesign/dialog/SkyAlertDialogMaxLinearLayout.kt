/*
 * Caps a dialog container's size and sets the top margin of its title or message panel. Limits and
 * margins come from XML attributes when the two-argument constructor is used, and the panels are
 * looked up by id after inflation. Each measure pass measures normally, updates the panel margins,
 * then measures again with an exact size when a positive limit is smaller than the first result.
 * Size changes are passed on to an optional listener.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout

open class SkyAlertDialogMaxLinearLayout : SkyRoundCircleLinearLayout {
    /**
     * Receives every size change this view reports, with the same four arguments as onSizeChanged.
     */
    interface OnSizeChangeListener{
        fun onSizeChange(w: Int, h: Int, oldw: Int, oldh: Int)

    }

    private var onSizeChangeListener: OnSizeChangeListener? = null

    /**
     * Zero or less means no limit on that axis. A positive value can only shrink the view, never
     * enlarge it.
     */
    private var maxWidth: Int = 0
    private var maxHeight: Int = 0
    private var contentPanel: View? = null
    private var titlePanel: View? = null
    private var titleTopMargin: Int = 0
    private var contentTopMargin: Int = 0

    /**
     * Without attributes, both limits and both margins stay 0, so the size is never capped.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val array = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.SkyAlertDialogMaxLinearLayout
        )
        maxWidth = array.getDimensionPixelSize(
            R.styleable.SkyAlertDialogMaxLinearLayout_maxWidth,
            0
        )
        maxHeight = array.getDimensionPixelSize(
            R.styleable.SkyAlertDialogMaxLinearLayout_maxHeight,
            0
        )
        titleTopMargin =
            array.getDimensionPixelOffset(
                R.styleable.SkyAlertDialogMaxLinearLayout_titleTopMarginWithoutMessage,
                0
            )
        contentTopMargin =
            array.getDimensionPixelOffset(
                R.styleable.SkyAlertDialogMaxLinearLayout_messageTopMarginWithoutTitle,
                0
            )
        array.recycle()
    }

    fun getMaxWidth(): Int {
        return maxWidth
    }

    /**
     * Only stores the limit, which is applied on a later measure pass.
     */
    fun setMaxWidth(value: Int) {
        maxWidth = value
    }

    fun setOnSizeChangeListener(listener: OnSizeChangeListener?) {
        onSizeChangeListener = listener
    }

    /**
     * A visible title gets titleTopMargin. Otherwise the message panel gets contentTopMargin, but
     * only when the title panel is GONE, so an INVISIBLE title changes neither margin.
     */
    private fun updateTopMargin() {
        val isTitle = titlePanel != null && titlePanel?.visibility == View.VISIBLE

        if (isTitle) {
            (titlePanel?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = titleTopMargin
        } else {
            val isContent = contentPanel?.visibility == View.VISIBLE && titlePanel?.visibility == View.GONE
            if(isContent){
                (contentPanel?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = contentTopMargin
            }
        }
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()

        contentPanel = findViewById(R.id.contentPanel)
        titlePanel = findViewById(R.id.topPanel)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var wSpec = widthMeasureSpec
        var hSpec = heightMeasureSpec
        var needMeausre = false
        val thisWidth = measuredWidth
        val thisHeight = measuredHeight

        // Example: a limit of 300 with a measured width of 400 is in range, so the width becomes
        // exactly 300. A measured width of 300 is left alone because until excludes the upper
        // bound.
        if (maxWidth in 1 until thisWidth) {
            needMeausre = true
            wSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY)
        }
        if (maxHeight in 1 until thisHeight) {
            needMeausre = true
            hSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        }
        // Margins set here affect only measurement that runs after this call, such as the
        // re-measure below.
        updateTopMargin()

        if (needMeausre) {
            super.onMeasure(wSpec, hSpec)
        }
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangeListener?.onSizeChange(w, h, oldw, oldh)
    }
}
