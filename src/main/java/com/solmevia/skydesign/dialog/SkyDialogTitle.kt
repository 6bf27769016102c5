/*
 * Title text view that re-lays itself out when a normal measure leaves its last line ellipsized.
 * In that case it allows up to four lines and switches to the text size of the medium text
 * appearance, in pixels. It then measures again, so a long title wraps instead of being cut short.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.solmevia.skydesign.R

@SuppressLint("AppCompatCustomView")
open class SkyDialogTitle : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defAttr: Int) : super(
        context,
        attributeSet,
        defAttr
    )

    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With no layout yet there is nothing to inspect, so the first measurement stands.
        val layout = layout ?: return
        val lines = layout.lineCount
        if (lines > 0) {
            val ellipsisCount = layout.getEllipsisCount(lines - 1)
            if (ellipsisCount > 0) {
                setSingleLine(false)
                maxLines = 4

                val attr = intArrayOf(android.R.attr.textAppearanceMedium)
                val a = context.obtainStyledAttributes(
                    null,
                    R.styleable.TextAppearance,
                    attr[0],
                    android.R.style.TextAppearance_Medium
                )
                val textSize =
                    a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0)
                // A size of 0 means the appearance supplied none, so the current text size is
                // kept.
                if (textSize != 0) {
                    // Textview uses sp for text size, but we want to use dimens for
                    // dialog font sizes which are in pixels.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
                a.recycle()

                // Remeasure with new settings.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
