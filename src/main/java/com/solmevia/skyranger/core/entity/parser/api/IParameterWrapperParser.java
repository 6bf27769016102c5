/*
 * Turns one ParameterWrapper into Parcel data and back; each protocol version's parsers are built
 * around one implementation.
 */
package com.solmevia.skyranger.core.entity.parser.api;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;

public interface IParameterWrapperParser {
    void writeParameterWrapperIntoParcel(ParameterWrapper parameterWrapper, Parcel out, int flags);

    ParameterWrapper parserParameterWrapperFromParcel(Parcel in);
}
