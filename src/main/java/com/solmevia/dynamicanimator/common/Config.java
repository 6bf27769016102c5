package com.solmevia.dynamicanimator.common;

/**
 * Shared physics settings: how many pixels make one meter, the frame period each world step
 * advances, and the accuracy below which a body counts as settled.
 */
public class Config {
    /** Pixels per meter at density 1; updateMeterToPixelRatio scales it by the screen density. */
    private static final float METER_TO_PIXELS_AT_DENSITY_1 = 100f;
    /** Speeds (m/s) and distances (m) below this count as settled. */
    private static final float STEADY_ACCURACY = 0.005f;
    private static final float FLOAT_EPSILON = 0.0001f;

    public static float sMeterToPixelsRatio = METER_TO_PIXELS_AT_DENSITY_1;
    /** Seconds one world step advances: the display's frame period. */
    public static float sRefreshRate = 1f / 60f;

    public static void updateMeterToPixelRatio(float density) {
        sMeterToPixelsRatio = METER_TO_PIXELS_AT_DENSITY_1 * density;
    }

    public static void updateRefreshRate(float periodSec) {
        if (periodSec > 0f && !Float.isInfinite(periodSec)) {
            sRefreshRate = periodSec;
        }
    }

    public static float pixelToMeter(float pixels) {
        return pixels / sMeterToPixelsRatio;
    }

    public static float meterToPixel(float meters) {
        return meters * sMeterToPixelsRatio;
    }

    public static boolean lessThanSteadyAccuracy(float value) {
        return value < STEADY_ACCURACY;
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    /** Heavier bodies slow down faster: 1 for the minimum mass of 1, about 5.6 for a mass of 100. */
    public static float calculateLinearDampingByMass(float mass) {
        return 1f + (float) Math.log(Math.max(mass, 1f));
    }
}
