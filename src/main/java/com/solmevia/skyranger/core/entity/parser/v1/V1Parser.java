package com.solmevia.skyranger.core.entity.parser.v1;

import com.solmevia.skyranger.core.entity.parser.api.ICallParser;
import com.solmevia.skyranger.core.entity.parser.api.ICallbackParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IReplyParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultCallParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultCallbackParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultMethodWrapperParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultServiceWrapperParser;

/**
 * The parsers of protocol version 1.
 */
public final class V1Parser {
    private static final V1Parser sInstance = new V1Parser();
    private final ICallParser callParser;
    private final IReplyParser replyParser;
    private final ICallbackParser callbackParser;

    private V1Parser() {
        IParameterWrapperParser parameterWrapperParser = new V1ParameterWrapperParser();
        DefaultMethodWrapperParser methodWrapperParser = new DefaultMethodWrapperParser();
        callParser = new DefaultCallParser(new DefaultServiceWrapperParser(), methodWrapperParser, parameterWrapperParser);
        replyParser = new V1ReplyParser(parameterWrapperParser);
        callbackParser = new DefaultCallbackParser(methodWrapperParser, parameterWrapperParser);
    }

    public static V1Parser getInstance() {
        return sInstance;
    }

    public ICallParser getCallParser() {
        return callParser;
    }

    public IReplyParser getReplyParser() {
        return replyParser;
    }

    public ICallbackParser getCallbackParser() {
        return callbackParser;
    }
}
