package com.solmevia.skyranger.utils;

import java.lang.reflect.Array;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static long[] toPrimitive(Long[] values) {
        if (values == null) {
            return null;
        }
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    /**
     * Copies the elements of the array src (the callee's value of an out/inout array parameter of
     * class className) into the caller's array dst, as far as both reach.
     */
    public static void convertObjectToArray(String className, Object dst, Object src) {
        if (dst == null || src == null) {
            return;
        }
        int length = Math.min(Array.getLength(dst), Array.getLength(src));
        for (int i = 0; i < length; i++) {
            Array.set(dst, i, Array.get(src, i));
        }
    }
}
