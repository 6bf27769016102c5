/*
 * Version 1 reply layout: a leading int 1, the default reply fields, then the result serialized
 * with protocol version 1; parsing tags the reply as version 1.
 */
package com.solmevia.skyranger.core.entity.parser.v1;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultReplyParser;
import com.solmevia.skyranger.utils.SerializeUtils;

public class V1ReplyParser extends DefaultReplyParser {

    public V1ReplyParser(IParameterWrapperParser parameterWrapperParser) {
        super(parameterWrapperParser);
    }

    @Override
    public void writeReplyIntoParcel(Reply reply, Parcel out, int flags) {
        // parserReplyFromParcel here reads no such int; it begins at the exception flag byte.
        out.writeInt(1);
        super.writeReplyIntoParcel(reply, out, flags);

        // 写入结果
        SerializeUtils.writeToParcel(out, reply.getResult(), 1, flags, true);
    }

    @Override
    public Reply parserReplyFromParcel(Parcel in) {
        // The result is read after the base fields, in the same place writeReplyIntoParcel puts
        // it.
        return super.parserReplyFromParcel(in)
                .setProtocolVersion(1)
                .setResult(SerializeUtils.readFromParcel(getClass().getClassLoader(), in, 1));
    }
}
