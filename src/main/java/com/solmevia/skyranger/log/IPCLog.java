/*
 * Static logging front end that prefixes every tag with "SkyRanger." and formats a function name
 * plus key:value pairs into one message. Each level method goes to the SkyLog library when that
 * class loaded and setUseSkylog has not switched it off. Otherwise it goes to android.util.Log. A
 * failure inside SkyLog is printed to standard error and not rethrown.
 */
package com.solmevia.skyranger.log;

import android.util.Log;

import androidx.annotation.Keep;

import com.solmevia.skylog.SkyLog;

@Keep
public final class IPCLog {

    private static final String PRE_TAG = "SkyRanger.";
    /**
     * Set only in the static block; class initialization makes the value visible to every thread
     * without volatile.
     */
    private static boolean isSkylogValid = false;
    private static final String SKYLOG_CLASS_FULL_NAME = "com.solmevia.skylog.SkyLog";
    /**
     * Volatile because setUseSkylog may run on one thread while others are logging.
     */
    private static volatile boolean isUseSkylog = true;

    static {
        // Touching SkyLog fails here if the library is not on the classpath
        try {
            SkyLog log = SkyLog.INSTANCE;
            isSkylogValid = true;
        } catch (Throwable t) {
            isSkylogValid = false;
        }
    }

    /**
     * Tag "connect" with parameters "pid", 12, "x" gives "connect pid:12 x". Null pair members
     * print as empty text, but a trailing unpaired null prints as "null". Only when tag and
     * parameters are both null is the result the empty string.
     */
    private static String buildLogMsg(String tag, Object... extraParameters) {
        if (tag == null && extraParameters == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder(64);
        if (tag != null) {
            sb.append(tag);
        }

        if (extraParameters != null) {
            int i;
            // i advances by two, so after the loop it points at the single leftover element when
            // the length is odd.
            for (i = 0; i + 1 < extraParameters.length; i += 2) {
                sb.append(" ");
                sb.append(extraParameters[i] != null ? extraParameters[i] : "");
                sb.append(":");
                sb.append(extraParameters[i + 1] != null ? extraParameters[i + 1] : "");
            }
            if (i < extraParameters.length) {
                sb.append(" ");
                sb.append(extraParameters[i]);
            }
        }

        return sb.toString();
    }

    private static String buildLogTag(String tag) {
        return PRE_TAG + tag ;
    }

    @Keep
    public static void setUseSkylog(boolean useSkylog){
        isUseSkylog = useSkylog;
    }
    @Keep
    public static void d(String className, String function, Object... extraParameters) {
        // Falls back to android.util.Log when SkyLog failed to load or has been switched off.
        if (!isSkylogValid ||  !isUseSkylog) {
            Log.d(buildLogTag(className), buildLogMsg(function, extraParameters));
            return;
        }
        // Only Exception is caught, so an Error from SkyLog still propagates. For an Exception,
        // the message is dropped and just the stack trace is printed.
        try {
            SkyLog.d(buildLogTag(className), buildLogMsg(function, extraParameters));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Keep
    public static void e(String className, String function, Object... extraParameters) {
        if (!isSkylogValid ||  !isUseSkylog) {
            Log.e(buildLogTag(className), buildLogMsg(function, extraParameters));
            return;
        }
        try {
            // The raw parameters are passed to SkyLog again alongside the already formatted
            // message.
            SkyLog.e(buildLogTag(className), buildLogMsg(function, extraParameters),extraParameters);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Keep
    public static void i(String className, String function, Object... extraParameters) {
        if (!isSkylogValid ||  !isUseSkylog) {
            Log.i(buildLogTag(className), buildLogMsg(function, extraParameters));
            return;
        }
        try {
            SkyLog.i(buildLogTag(className), buildLogMsg(function, extraParameters));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Keep
    public static void w(String className, String function, Object... extraParameters) {
        if (!isSkylogValid || !isUseSkylog) {
            Log.w(buildLogTag(className), buildLogMsg(function, extraParameters));
            return;
        }
        try {
            SkyLog.w(buildLogTag(className), buildLogMsg(function, extraParameters));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Chosen over the other e overload whenever the third argument's static type is a Throwable,
     * since Throwable is more specific than Object. The throwable then goes to the logger
     * separately instead of into the message text.
     */
    @Keep
    public static void e(String className, String function, Throwable e, Object... extraParameters) {
        if (!isSkylogValid || !isUseSkylog) {
            Log.e(buildLogTag(className), buildLogMsg(function, extraParameters),e);
            return;
        }
        // Unlike the other level methods, this one catches Throwable, so nothing thrown by SkyLog
        // escapes.
        try {
            SkyLog.e(buildLogTag(className), e,buildLogMsg(function, extraParameters),extraParameters);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

}
