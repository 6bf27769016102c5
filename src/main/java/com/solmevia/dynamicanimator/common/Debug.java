/*
 * Holds global debug switches and writes messages through android.util.Log at debug level, under
 * the common tag unless a caller passes its own; RestrictAction checks isDebugMode before building
 * its messages.
 */
package com.solmevia.dynamicanimator.common;

import android.util.Log;

public class Debug {

    public static final String COMMON_LOG_TAG = "DynamicAnimator";
    public static final String FRAME_LOG_TAG = "DynamicAnimator-Frame";

    public static boolean sDebug;

    public static boolean sDebugFrame;

    public static boolean debugFrame() {
        return sDebugFrame;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static void logD(String message) {
        logD(COMMON_LOG_TAG, message);
    }

    public static void logD(String logTag, String message) {
        Log.d(logTag, message);
    }

    /**
     * Every call clears the frame switch, so sDebugFrame is true only when it is set directly
     * afterward.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
        sDebugFrame = false;
    }
}
