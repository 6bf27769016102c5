package com.solmevia.common.util

import android.text.StaticLayout
import android.widget.TextView

object TextUtil {
    /**
     * The number of lines the view's text takes when laid out in [width] px (less the view's
     * horizontal padding) with the view's paint and line spacing.
     */
    fun getTextViewLines(textView: TextView, width: Int): Int {
        val text = textView.text ?: return 0
        val available = (width - textView.compoundPaddingLeft - textView.compoundPaddingRight).coerceAtLeast(0)
        return StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, available)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(textView.includeFontPadding)
            .build()
            .lineCount
    }
}
