package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 支持设置最大高度的ConstraintLayout
 */
class SkyMaxHeightConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    
    /**
     * Values of zero or below leave the height unconstrained.
     */
    var skyMaxHeight = -1
        set(value) {
            field = value
            // Re-measure so a changed cap takes effect.
            requestLayout()
        }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if (skyMaxHeight > 0) {
                // Only the size is capped and a specified mode is kept, so EXACTLY 800 with a cap of 600
                // becomes EXACTLY 600. An unspecified height becomes AT_MOST the cap.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    MeasureSpec.makeMeasureSpec(skyMaxHeight, MeasureSpec.AT_MOST)
                } else {
                    MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(skyMaxHeight),
                        MeasureSpec.getMode(heightMeasureSpec)
                    )
                }
            } else {
                heightMeasureSpec
            }
        )
    }
    
}
