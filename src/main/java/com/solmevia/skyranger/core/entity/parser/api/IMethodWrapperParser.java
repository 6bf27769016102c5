/*
 * Turns a MethodWrapper into Parcel data and back, for both calls and callbacks.
 */
package com.solmevia.skyranger.core.entity.parser.api;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;

public interface IMethodWrapperParser {
    void writeMethodWrapperIntoParcel(MethodWrapper methodWrapper, Parcel out, int flags);

    MethodWrapper parserMethodWrapperFromParcel(Parcel in);
}
