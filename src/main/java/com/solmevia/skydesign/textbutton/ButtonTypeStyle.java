package com.solmevia.skydesign.textbutton;

class ButtonTypeStyle {
    public final int value0;
    public final int value1;
    public final int value2;
    public final int value3;

    public ButtonTypeStyle(int... values) {
        int value0 = 0;
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        // Missing trailing values stay 0 and values past the fourth are ignored, e.g. (5, 7) gives
        // 5, 7, 0, 0.
        try {
            value0 = values[0];
            value1 = values[1];
            value2 = values[2];
            value3 = values[3];
        } catch (ArrayIndexOutOfBoundsException ignored) {
            // Values not supplied stay 0.
        }
        this.value0 = value0;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }
}
