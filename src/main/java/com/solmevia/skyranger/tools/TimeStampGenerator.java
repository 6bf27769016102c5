package com.solmevia.skyranger.tools;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out process-unique, increasing time stamps that key remote objects and callbacks.
 */
public final class TimeStampGenerator {
    private static final AtomicLong sTimeStamp = new AtomicLong(System.currentTimeMillis() * 1000);

    private TimeStampGenerator() {
    }

    public static long getTimeStamp() {
        return sTimeStamp.incrementAndGet();
    }
}
