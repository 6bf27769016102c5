/*
 * Turns a Reply into Parcel data and back for one protocol version.
 */
package com.solmevia.skyranger.core.entity.parser.api;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Reply;

public interface IReplyParser {
    void writeReplyIntoParcel(Reply reply, Parcel out, int flags);

    Reply parserReplyFromParcel(Parcel in);
}
