/*
 * Turns the ServiceWrapper naming a call's target into Parcel data and back; only calls use it.
 */
package com.solmevia.skyranger.core.entity.parser.api;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.wrapper.ServiceWrapper;

public interface IServiceWrapperParser {
    void writeServiceWrapperIntoParcel(ServiceWrapper serviceWrapper, Parcel out, int flags);

    ServiceWrapper parserServiceWrapperFromParcel(Parcel in);
}
