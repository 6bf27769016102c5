/*
 * Caps the height of a NestedScrollView. The cap comes from the scrollViewMaxHeight XML attribute
 * at construction, or from setMaxHeight later. onMeasure rewrites the parent's height constraint
 * before passing it on to NestedScrollView.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.solmevia.skydesign.R

/**
 * NestedScrollView whose measured height is capped at [maxHeight] when it is greater than zero.
 */
open class SkyMaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var maxHeight: Int = 0

    /**
     * The attribute defaults to 0, which turns the cap off; the TypedArray is recycled after it is
     * read.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.SkyMaxHeightScrollView).also {
            maxHeight =
                it.getDimensionPixelOffset(R.styleable.SkyMaxHeightScrollView_scrollViewMaxHeight, 0)
        }.recycle()
    }

    /**
     * Final, so subclasses cannot change it. For maxHeight 400: a parent spec of UNSPECIFIED gives
     * AT_MOST 400, EXACTLY 600 gives AT_MOST 400, and AT_MOST 300 gives AT_MOST 300.
     */
    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight > 0) {
                MeasureSpec.makeMeasureSpec(
                    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
                    else maxHeight.coerceAtMost(measureSpecSize),
                    MeasureSpec.AT_MOST
                )
            } else {
                heightMeasureSpec
            }
        )
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // requestLayout applies the new cap at the next measure; a value of 0 or less removes the
        // cap.
        requestLayout()
    }
}
