/*
 * Turns a Callback into Parcel data and back, reading fields in the order written.
 */
package com.solmevia.skyranger.core.entity.parser.api;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Callback;

public interface ICallbackParser {
    void writeCallbackIntoParcel(Callback callback, Parcel out, int flags);

    Callback parserCallbackFromParcel(Parcel in);
}
