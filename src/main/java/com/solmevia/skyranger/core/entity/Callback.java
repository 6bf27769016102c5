/*
 * A parcelable call from a service into a client's callback, built by chaining setters from
 * obtain. The version and the sender's process name are written ahead of the parser's part. They
 * are read back in the same order before that version's parser reads the rest, and both are then
 * set on the result. Which of the other fields travel is decided by the parser.
 */
package com.solmevia.skyranger.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.solmevia.skyranger.constant.Constants;
import com.solmevia.skyranger.core.entity.parser.ParserFactory;
import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;

/**
 * A call from a service back into a callback that its caller passed. On the wire: the protocol
 * version and the sender's process name, then the callback in that version's format.
 */
public class Callback implements Parcelable {

    public static final Creator<Callback> CREATOR = new Creator<Callback>() {
        @Override
        public Callback createFromParcel(Parcel in) {
            // This order must match writeToParcel: first the int version, then the process name
            // string.
            int protocolVersion = in.readInt();
            // The process name is set after parsing, so the result carries the name the sender
            // wrote, replacing any name the parser set.
            String callerProcessName = in.readString();
            return ParserFactory.getCallbackParser(protocolVersion).parserCallbackFromParcel(in)
                    .setProtocolVersion(protocolVersion)
                    .setCallerProcessName(callerProcessName);
        }

        @Override
        public Callback[] newArray(int size) {
            return new Callback[size];
        }
    };

    /**
     * Defaults to the current version; CREATOR replaces it with the sender's version.
     */
    private int protocolVersion = Constants.PROTOCOL_VERSION;
    /**
     * Never null, as in Call: the setter turns null into an empty array.
     */
    private ParameterWrapper[] parameterWrappers = new ParameterWrapper[0];
    private MethodWrapper methodWrapper;
    private long timeStamp;
    private String callerProcessName;
    private int dataSize;
    private boolean oneway;

    public static Callback obtain() {
        // Returns a new instance on every call.
        return new Callback();
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public Callback setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public ParameterWrapper[] getParameterWrappers() {
        return parameterWrappers;
    }

    public Callback setParameterWrappers(ParameterWrapper[] parameterWrappers) {
        this.parameterWrappers = parameterWrappers == null ? new ParameterWrapper[0] : parameterWrappers;
        return this;
    }

    public MethodWrapper getMethodWrapper() {
        return methodWrapper;
    }

    public Callback setMethodWrapper(MethodWrapper methodWrapper) {
        this.methodWrapper = methodWrapper;
        return this;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public Callback setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getCallerProcessName() {
        return callerProcessName;
    }

    public Callback setCallerProcessName(String callerProcessName) {
        this.callerProcessName = callerProcessName;
        return this;
    }

    public int getDataSize() {
        return dataSize;
    }

    public Callback setDataSize(int dataSize) {
        this.dataSize = dataSize;
        return this;
    }

    public boolean isOneway() {
        return oneway;
    }

    public Callback setOneway(boolean oneway) {
        this.oneway = oneway;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(protocolVersion);
        // Written outside the parser's part, so the receiver reads it without needing that
        // version's format.
        dest.writeString(callerProcessName);
        ParserFactory.getCallbackParser(protocolVersion).writeCallbackIntoParcel(this, dest, flags);
    }
}
