/*
 * Reads and writes a Reply in protocol version 2 form on top of the default parser. Writing puts
 * the int 2 first, then the default fields, then the result and the extra info map. Reading runs
 * the default reader, sets the version to 2, then reads the result and the map.
 */
package com.solmevia.skyranger.core.entity.parser.v2;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultReplyParser;
import com.solmevia.skyranger.utils.SerializeUtils;

public class V2ReplyParser extends DefaultReplyParser {

    public V2ReplyParser(IParameterWrapperParser parameterWrapperParser) {
        super(parameterWrapperParser);
    }

    @Override
    public Reply parserReplyFromParcel(Parcel in) {
        return super.parserReplyFromParcel(in)
                .setProtocolVersion(2)
                .setResult(SerializeUtils.readFromParcel(getClass().getClassLoader(), in, 2))
                .setExtraInfoMap(in.readHashMap(getClass().getClassLoader()));
    }

    @Override
    public void writeReplyIntoParcel(Reply reply, Parcel out, int flags) {
        out.writeInt(2);
        super.writeReplyIntoParcel(reply, out, flags);
        // The result and the map must follow the default fields in the same order
        // parserReplyFromParcel reads them back, or the reader will misread the parcel.
        SerializeUtils.writeToParcel(out, reply.getResult(), 2, flags, true);
        out.writeMap(reply.getExtraInfoMap());
    }

}
