/*
 * Keeps the single instance of the version 1 parsers, created at class load; the version 1
 * parameter parser is shared by its call, callback and reply parsers.
 */
package com.solmevia.skyranger.core.entity.parser.v1;

import com.solmevia.skyranger.core.entity.parser.VersionParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;

/**
 * The parsers of protocol version 1.
 */
public final class V1Parser extends VersionParser {
    private static final V1Parser sInstance = new V1Parser(new V1ParameterWrapperParser());

    private V1Parser(IParameterWrapperParser parameterWrapperParser) {
        super(parameterWrapperParser, new V1ReplyParser(parameterWrapperParser));
    }

    public static V1Parser getInstance() {
        return sInstance;
    }
}
