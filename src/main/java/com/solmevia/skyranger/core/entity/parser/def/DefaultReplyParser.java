/*
 * Writes a reply as an optional exception, an optional flow parameter array and an invoke time,
 * each optional part preceded by a flag byte, and reads them back in that order. The V0 and V1
 * subclasses append a result after these fields.
 */
package com.solmevia.skyranger.core.entity.parser.def;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IReplyParser;
import com.solmevia.skyranger.utils.SerializeUtils;

public class DefaultReplyParser implements IReplyParser {
    protected final IParameterWrapperParser parameterWrapperParser;

    public DefaultReplyParser(IParameterWrapperParser parameterWrapperParser) {
        this.parameterWrapperParser = parameterWrapperParser;
    }

    @Override
    public void writeReplyIntoParcel(Reply reply, Parcel out, int flags) {
        // Flag byte 0 means the value follows and 1 means it is absent, the reverse of a usual
        // boolean.
        if (reply.getIPCException() != null) {
            out.writeByte((byte) (0x0000));
            out.writeParcelable(reply.getIPCException(), flags);
        } else {
            out.writeByte((byte) (0x0001));
        }

        if (reply.getFlowParameterWrappers() != null) {
            out.writeByte((byte) (0x0000));
            SerializeUtils.writeParameterWrapperArray(parameterWrapperParser, out, reply.getFlowParameterWrappers(), flags);
        } else {
            out.writeByte((byte) (0x0001));
        }

        //写入调用时间
        out.writeInt((int) reply.getInvokeTime());
    }

    @Override
    public Reply parserReplyFromParcel(Parcel in) {
        Reply reply = Reply.obtain();
        if (in.readByte() == 0x0000) {
            // Uses the loader of the runtime parser class to resolve the exception's Parcelable
            // type.
            reply.setIPCException(in.readParcelable(getClass().getClassLoader()));
        }

        if (in.readByte() == 0x0000) {
            reply.setFlowParameterWrappers(SerializeUtils.readParameterWrapperArray(parameterWrapperParser, in));
        }

        // Invoke time travels as an int, so a long time round-trips only within int range; 1500
        // comes back as 1500L.
        reply.setInvokeTime((long) in.readInt());
        return reply;
    }
}
