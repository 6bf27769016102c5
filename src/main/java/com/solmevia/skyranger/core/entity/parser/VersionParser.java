/*
 * Builds the call, callback and reply parsers of one protocol version from that version's
 * parameter parser and reply parser. Calls and callbacks share one parameter parser, so a version
 * encodes arguments the same way in both directions, and only the call parser gets a service
 * wrapper parser.
 */
package com.solmevia.skyranger.core.entity.parser;

import com.solmevia.skyranger.core.entity.parser.api.ICallParser;
import com.solmevia.skyranger.core.entity.parser.api.ICallbackParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.api.IReplyParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultCallParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultCallbackParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultMethodWrapperParser;
import com.solmevia.skyranger.core.entity.parser.def.DefaultServiceWrapperParser;

/**
 * The parsers of one protocol version: calls and callbacks share the default service and method
 * parsers; the parameter encoding and the reply parser are the version's own.
 */
public abstract class VersionParser {
    private final ICallParser callParser;
    private final IReplyParser replyParser;
    private final ICallbackParser callbackParser;

    protected VersionParser(IParameterWrapperParser parameterWrapperParser, IReplyParser replyParser) {
        // One instance serves both the call and the callback parser; it has no fields, so sharing
        // it passes nothing between them.
        DefaultMethodWrapperParser methodWrapperParser = new DefaultMethodWrapperParser();
        this.callParser = new DefaultCallParser(new DefaultServiceWrapperParser(), methodWrapperParser, parameterWrapperParser);
        this.replyParser = replyParser;
        this.callbackParser = new DefaultCallbackParser(methodWrapperParser, parameterWrapperParser);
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
