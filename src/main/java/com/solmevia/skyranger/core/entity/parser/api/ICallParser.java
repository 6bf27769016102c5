/*
 * Turns a Call into Parcel data and back; reading mirrors writing.
 */
package com.solmevia.skyranger.core.entity.parser.api;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Call;

public interface ICallParser {
    void writeCallIntoParcel(Call call, Parcel out, int flags);

    Call parserCallFromParcel(Parcel in);
}
