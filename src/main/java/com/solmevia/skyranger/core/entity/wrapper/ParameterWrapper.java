package com.solmevia.skyranger.core.entity.wrapper;

import android.os.IBinder;

/**
 * One argument: its declared class name and its value, or for a callback the key under which the
 * sender keeps it (time stamp), the sender's client binder and the callback's hash code.
 */
public class ParameterWrapper {
    public static final int TYPE_DATA = 0;
    public static final int TYPE_CALLBACK = 1;
    /** Data whose changed value goes back to the caller (an @out or @inout parameter). */
    public static final int TYPE_FLOW = 2;

    private int type = TYPE_DATA;
    private String name;
    private Object data;
    private long timeStamp;
    private IBinder clientServiceBinder;
    private int hashCode;

    public int getType() {
        return type;
    }

    public ParameterWrapper setType(int type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public ParameterWrapper setName(String name) {
        this.name = name;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ParameterWrapper setData(Object data) {
        this.data = data;
        return this;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public ParameterWrapper setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public IBinder getClientServiceBinder() {
        return clientServiceBinder;
    }

    public ParameterWrapper setClientServiceBinder(IBinder clientServiceBinder) {
        this.clientServiceBinder = clientServiceBinder;
        return this;
    }

    public int getHashCode() {
        return hashCode;
    }

    public ParameterWrapper setHashCode(int hashCode) {
        this.hashCode = hashCode;
        return this;
    }
}
