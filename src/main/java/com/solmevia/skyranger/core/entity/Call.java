/*
 * A parcelable request whose setters each return this, so a call is built by chaining from obtain.
 * Writing puts the protocol version first and hands the rest to that version's parser. Reading
 * takes the version, looks up its parser and sets the version on the parsed Call. A version with
 * no parser gives an empty Call flagged by isProtocolInvalidFlag, whose service and method
 * wrappers are null and whose remaining bytes are left unread.
 */
package com.solmevia.skyranger.core.entity;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.solmevia.skyranger.constant.Constants;
import com.solmevia.skyranger.core.entity.ext.CallerData;
import com.solmevia.skyranger.core.entity.parser.ParserFactory;
import com.solmevia.skyranger.core.entity.parser.api.ICallParser;
import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ServiceWrapper;

/**
 * A request to a remote service. On the wire: the protocol version, then the service, method and
 * parameters in that version's format. The component, caller data and auto-recover flag stay on
 * their side.
 */
public class Call implements Parcelable {

    public static final Creator<Call> CREATOR = new Creator<Call>() {
        @Override
        public Call createFromParcel(Parcel in) {
            // The version is read first because it chooses the parser for every later field.
            int protocolVersion = in.readInt();
            ICallParser parser = ParserFactory.getCallParser(protocolVersion);
            if (parser == null) {
                // A version newer than this side knows: the rest can't be read.
                return obtain().setProtocolVersion(protocolVersion).setProtocolInvalidFlag(true);
            }
            // The parser builds the Call, and the version is set afterwards so the receiver knows
            // which format the sender used.
            return parser.parserCallFromParcel(in).setProtocolVersion(protocolVersion);
        }

        @Override
        public Call[] newArray(int size) {
            return new Call[size];
        }
    };

    private ServiceWrapper serviceWrapper;
    private MethodWrapper methodWrapper;
    /**
     * Never null: the setter turns null into an empty array, so callers can loop over it without a
     * check.
     */
    private ParameterWrapper[] parameterWrappers = new ParameterWrapper[0];
    /**
     * A new call writes the current version; a received call keeps the sender's version.
     */
    private int protocolVersion = Constants.PROTOCOL_VERSION;
    private ComponentName remoteComponentName;
    private CallerData callerData;
    private boolean autoRecover;
    /**
     * Set only by CREATOR, when no parser exists for the version that was read.
     */
    private boolean protocolInvalidFlag;
    /**
     * Set by the sender; BaseRemoteChannel.sendCall reports it to the monitor once a reply
     * arrives.
     */
    private int dataSize;

    /**
     * Returns a new instance on every call; nothing is pooled.
     */
    public static Call obtain() {
        return new Call();
    }

    public ServiceWrapper getServiceWrapper() {
        return serviceWrapper;
    }

    public Call setServiceWrapper(ServiceWrapper serviceWrapper) {
        this.serviceWrapper = serviceWrapper;
        return this;
    }

    public MethodWrapper getMethodWrapper() {
        return methodWrapper;
    }

    public Call setMethodWrapper(MethodWrapper methodWrapper) {
        this.methodWrapper = methodWrapper;
        return this;
    }

    public ParameterWrapper[] getParameterWrappers() {
        return parameterWrappers;
    }

    public Call setParameterWrappers(ParameterWrapper[] parameterWrappers) {
        this.parameterWrappers = parameterWrappers == null ? new ParameterWrapper[0] : parameterWrappers;
        return this;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public Call setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public ComponentName getRemoteComponentName() {
        return remoteComponentName;
    }

    public Call setRemoteComponentName(ComponentName remoteComponentName) {
        this.remoteComponentName = remoteComponentName;
        return this;
    }

    public CallerData getCallerData() {
        return callerData;
    }

    public Call setCallerData(CallerData callerData) {
        this.callerData = callerData;
        return this;
    }

    public boolean isAutoRecover() {
        return autoRecover;
    }

    public Call setAutoRecover(boolean autoRecover) {
        this.autoRecover = autoRecover;
        return this;
    }

    public boolean isProtocolInvalidFlag() {
        return protocolInvalidFlag;
    }

    public Call setProtocolInvalidFlag(boolean protocolInvalidFlag) {
        this.protocolInvalidFlag = protocolInvalidFlag;
        return this;
    }

    public int getDataSize() {
        return dataSize;
    }

    public Call setDataSize(int dataSize) {
        this.dataSize = dataSize;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(protocolVersion);
        // Uses the parser of this call's own version, so a received call is written back in the
        // sender's format.
        ParserFactory.getCallParser(protocolVersion).writeCallIntoParcel(this, dest, flags);
    }
}
