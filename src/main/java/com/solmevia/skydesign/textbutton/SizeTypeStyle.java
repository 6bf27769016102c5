/*
 * Holds the values that one size type applies to a button. Every field is final and is set once by
 * the constructor, in this order: text size, length limit, minimum width and height, then the
 * start, end, top and bottom paddings.
 */
package com.solmevia.skydesign.textbutton;

/**
 * Default text size, length limit, minimum size and paddings (pixels) of one button size type.
 */
class SizeTypeStyle {
    final int textSize;
    final boolean textLengthLimit;
    final int minWidth;
    final int minHeight;
    final int paddingStart;
    final int paddingEnd;
    final int paddingTop;
    final int paddingBottom;

    SizeTypeStyle(int textSize, boolean textLengthLimit, int minWidth, int minHeight,
            int paddingStart, int paddingEnd, int paddingTop, int paddingBottom) {
        this.textSize = textSize;
        this.textLengthLimit = textLengthLimit;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }
}
