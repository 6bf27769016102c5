package com.solmevia.skyranger.core.entity.parser.v2;

import com.solmevia.skyranger.core.entity.parser.api.ICallParser;
import com.solmevia.skyranger.core.entity.parser.api.ICallbackParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IReplyParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultCallParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultCallbackParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultMethodWrapperParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultServiceWrapperParser;
import com.solmevia.skyranger.core.entity.parser.v1.V1ParameterWrapperParser;

/**
 * The parsers of protocol version 2. Version 2 encodes parameters as version 1 does; its replies add the extra-info map.
 */
public final class V2Parser {
    private static final V2Parser sInstance = new V2Parser();
    private final ICallParser callParser;
    private final IReplyParser replyParser;
    private final ICallbackParser callbackParser;

    private V2Parser() {
        IParameterWrapperParser parameterWrapperParser = new V1ParameterWrapperParser();
        DefaultMethodWrapperParser methodWrapperParser = new DefaultMethodWrapperParser();
        callParser = new DefaultCallParser(new DefaultServiceWrapperParser(), methodWrapperParser, parameterWrapperParser);
        replyParser = new V2ReplyParser(parameterWrapperParser);
        callbackParser = new DefaultCallbackParser(methodWrapperParser, parameterWrapperParser);
    }

    public static V2Parser getInstance() {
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
