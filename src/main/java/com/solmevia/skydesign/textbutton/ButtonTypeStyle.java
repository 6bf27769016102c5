/*
 * Holds four color resource values for one button type, read by position from the arguments; any
 * position not supplied stays 0.
 */
package com.solmevia.skydesign.textbutton;

class ButtonTypeStyle {
    public final int backgroundColorRes;
    public final int textColorRes;
    public final int alternateTextColorRes;
    public final int ringColorRes;

    public ButtonTypeStyle(int... values) {
        int backgroundColorRes = 0;
        int textColorRes = 0;
        int alternateTextColorRes = 0;
        int ringColorRes = 0;
        // Reads the positions in order until one is missing. With two values, reading index 2
        // throws, so alternateTextColorRes and ringColorRes stay 0; any values past the fourth are
        // ignored.
        try {
            backgroundColorRes = values[0];
            textColorRes = values[1];
            alternateTextColorRes = values[2];
            ringColorRes = values[3];
        } catch (ArrayIndexOutOfBoundsException ignored) {
            // Values not supplied stay 0.
        }
        this.backgroundColorRes = backgroundColorRes;
        this.textColorRes = textColorRes;
        this.alternateTextColorRes = alternateTextColorRes;
        this.ringColorRes = ringColorRes;
    }
}
