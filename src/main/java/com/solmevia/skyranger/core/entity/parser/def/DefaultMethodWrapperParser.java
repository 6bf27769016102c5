/*
 * Writes a method as name, one flags int, return type and sender pid, and reads them back in
 * exactly that order.
 */
package com.solmevia.skyranger.core.entity.parser.def;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.parser.api.IMethodWrapperParser;
import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;

public class DefaultMethodWrapperParser implements IMethodWrapperParser {
    @Override
    public void writeMethodWrapperIntoParcel(MethodWrapper methodWrapper, Parcel out, int flags) {
        out.writeString(methodWrapper.getName());
        // The three booleans share one int: void is bit 1, sync bit 2, oneway bit 4; a sync void
        // method, for example, is written as 3.
        out.writeInt((methodWrapper.isVoid() ? 1 : 0) | (methodWrapper.isSync() ? 2 : 0) | (methodWrapper.isOneway() ? 4 : 0));
        out.writeString(methodWrapper.getReturnType());
        out.writeInt(methodWrapper.getPid());
    }

    @Override
    public MethodWrapper parserMethodWrapperFromParcel(Parcel in) {
        MethodWrapper methodWrapper = MethodWrapper.obtain().setMethodName(in.readString());
        int bits = in.readInt();
        // The pid read here replaces the receiver's own pid that MethodWrapper took at creation.
        return methodWrapper.setVoid((bits & 1) != 0)
                .setSync((bits & 2) != 0)
                .setOneway((bits & 4) != 0)
                .setReturnType(in.readString())
                .setPid(in.readInt());
    }
}
