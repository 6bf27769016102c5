package com.solmevia.skyranger.core.entity.parser.def;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;

/**
 * Writes what every version shares: type and declared class name, and for a callback its time
 * stamp, client binder and hash code. Subclasses append the data in their version's encoding.
 */
public class DefaultParameterWrapperParser implements IParameterWrapperParser {
    @Override
    public void writeParameterWrapperIntoParcel(ParameterWrapper parameterWrapper, Parcel out, int flags) {
        out.writeInt(parameterWrapper.getType());
        out.writeString(parameterWrapper.getName());
        if (parameterWrapper.getType() == ParameterWrapper.TYPE_CALLBACK) {
            out.writeLong(parameterWrapper.getTimeStamp());
            out.writeStrongBinder(parameterWrapper.getClientServiceBinder());
            out.writeInt(parameterWrapper.getHashCode());
        }
    }

    @Override
    public ParameterWrapper parserParameterWrapperFromParcel(Parcel in) {
        ParameterWrapper parameterWrapper = new ParameterWrapper()
                .setType(in.readInt())
                .setName(in.readString());
        if (parameterWrapper.getType() == ParameterWrapper.TYPE_CALLBACK) {
            parameterWrapper.setTimeStamp(in.readLong())
                    .setClientServiceBinder(in.readStrongBinder())
                    .setHashCode(in.readInt());
        }
        return parameterWrapper;
    }
}
