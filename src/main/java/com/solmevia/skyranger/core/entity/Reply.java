/*
 * Holds a reply's fields behind chained setters and moves it to and from a Parcel through the
 * reply parser that ParserFactory returns for a protocol version. Reading takes the leading
 * version int and hands the rest of the parcel to that version's parser. Writing picks the parser
 * by the reply's own protocolVersion, so the encoding follows that field and not the library's
 * current version.
 */
package com.solmevia.skyranger.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.solmevia.skyranger.constant.Constants;
import com.solmevia.skyranger.core.entity.parser.ParserFactory;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.exception.IPCException;

import java.util.HashMap;

/**
 * The answer to a call or callback: the result or the IPCException, the out/inout values, the
 * time the method ran, and (version 2) extra information. On the wire it starts with its
 * protocol version: the version 1 and 2 parsers write it themselves, version 0 gets it here.
 */
public class Reply implements Parcelable {

    public static final Creator<Reply> CREATOR = new Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel in) {
            // The version int is consumed here, so the chosen parser starts at the first field
            // after it; for a version 0 reply this is the 0 that writeToParcel puts first.
            return ParserFactory.getReplyParser(in.readInt()).parserReplyFromParcel(in);
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };

    private Object result;
    private IPCException ipcException;
    private ParameterWrapper[] flowParameterWrappers;
    private long invokeTime;
    private HashMap extraInfoMap;
    /**
     * Starts at the current protocol version; a reply for a peer on another version must have this
     * set before writeToParcel, since it alone picks the encoding.
     */
    private int protocolVersion = Constants.PROTOCOL_VERSION;

    /**
     * Always a new instance; nothing is pooled or reused.
     */
    public static Reply obtain() {
        return new Reply();
    }

    public Object getResult() {
        return result;
    }

    public Reply setResult(Object result) {
        this.result = result;
        return this;
    }

    public IPCException getIPCException() {
        return ipcException;
    }

    public Reply setIPCException(IPCException ipcException) {
        this.ipcException = ipcException;
        return this;
    }

    public ParameterWrapper[] getFlowParameterWrappers() {
        return flowParameterWrappers;
    }

    public Reply setFlowParameterWrappers(ParameterWrapper[] flowParameterWrappers) {
        this.flowParameterWrappers = flowParameterWrappers;
        return this;
    }

    public long getInvokeTime() {
        return invokeTime;
    }

    public Reply setInvokeTime(long invokeTime) {
        this.invokeTime = invokeTime;
        return this;
    }

    public HashMap getExtraInfoMap() {
        return extraInfoMap;
    }

    public Reply setExtraInfoMap(HashMap extraInfoMap) {
        this.extraInfoMap = extraInfoMap;
        return this;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public Reply setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Without this leading 0, CREATOR would read the first field of a version 0 reply as its
        // version.
        if (protocolVersion == 0) {
            dest.writeInt(0);
        }
        ParserFactory.getReplyParser(protocolVersion).writeReplyIntoParcel(this, dest, flags);
    }
}
