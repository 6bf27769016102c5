/*
 * Version 0 reply layout: the default reply fields followed by the result, serialized with
 * protocol version 0; parsing also tags the reply as version 0.
 */
package com.solmevia.skyranger.core.entity.parser.v0;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultReplyParser;
import com.solmevia.skyranger.utils.SerializeUtils;

public class V0ReplyParser extends DefaultReplyParser {

    public V0ReplyParser(IParameterWrapperParser parameterWrapperParser) {
        super(parameterWrapperParser);
    }

    @Override
    public void writeReplyIntoParcel(Reply reply, Parcel out, int flags) {
        super.writeReplyIntoParcel(reply, out, flags);

        // 写入结果
        SerializeUtils.writeToParcel(out, reply.getResult(), 0, flags, true);
    }

    @Override
    public Reply parserReplyFromParcel(Parcel in) {
        // The result is read only after the base fields, matching the write side, which appends it
        // after super has written.
        return super.parserReplyFromParcel(in)
                .setProtocolVersion(0)
                .setResult(SerializeUtils.readFromParcel(getClass().getClassLoader(), in, 0));
    }
}
