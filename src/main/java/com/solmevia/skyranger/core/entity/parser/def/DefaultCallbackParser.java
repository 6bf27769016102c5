/*
 * Serializes a Callback as a timestamp, method wrapper, parameter array and an optional one-way
 * marker, and reads the same sequence back. On reading, the marker is recognized by whether bytes
 * remain in the parcel.
 */
package com.solmevia.skyranger.core.entity.parser.def;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Callback;
import com.solmevia.skyranger.core.entity.parser.api.ICallbackParser;
import com.solmevia.skyranger.core.entity.parser.api.IMethodWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.utils.SerializeUtils;

public class DefaultCallbackParser implements ICallbackParser{
    private final IMethodWrapperParser methodWrapperParser;
    private final IParameterWrapperParser parameterWrapperParser;

    public DefaultCallbackParser(IMethodWrapperParser methodWrapperParser, IParameterWrapperParser parameterWrapperParser) {
        this.methodWrapperParser = methodWrapperParser;
        this.parameterWrapperParser = parameterWrapperParser;
    }

    @Override
    public void writeCallbackIntoParcel(Callback callback, Parcel out, int flags) {
        //写入调用时间
        out.writeLong(callback.getTimeStamp());
        //写入MethodWrapper
        methodWrapperParser.writeMethodWrapperIntoParcel(callback.getMethodWrapper(), out, flags);
        //写入参数
        SerializeUtils.writeParameterWrapperArray(parameterWrapperParser, out, callback.getParameterWrappers(), flags);
        // 仅在单向调用时写入标记字节
        if (callback.isOneway()) {
            // The marker's presence, not its value, carries the flag; a two-way callback writes
            // nothing here.
            out.writeByte((byte) 0x0000);
        }
        // Records the whole parcel's size, including any data written before this call.
        callback.setDataSize(out.dataSize());
    }

    @Override
    public Callback parserCallbackFromParcel(Parcel in) {
        Callback callback = Callback.obtain();
        callback.setTimeStamp(in.readLong());
        callback.setMethodWrapper(methodWrapperParser.parserMethodWrapperFromParcel(in));
        callback.setParameterWrappers(SerializeUtils.readParameterWrapperArray(parameterWrapperParser,in));
        // Any byte left after the parameters is taken as the marker and compared with 0, so extra
        // data after the callback would read as one-way. With no bytes left, oneway is not set
        // here.
        if (in.dataAvail() > 0) {
            callback.setOneway(in.readByte() == 0x0000);
        }
        return callback;
    }
}
