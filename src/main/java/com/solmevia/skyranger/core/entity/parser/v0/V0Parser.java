/*
 * Keeps the single instance of the version 0 parsers, built when the class loads; its reply parser
 * uses the same version 0 parameter parser as calls and callbacks.
 */
package com.solmevia.skyranger.core.entity.parser.v0;

import com.solmevia.skyranger.core.entity.parser.VersionParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;

/**
 * The parsers of protocol version 0.
 */
public final class V0Parser extends VersionParser {
    private static final V0Parser sInstance = new V0Parser(new V0ParameterWrapperParser());

    private V0Parser(IParameterWrapperParser parameterWrapperParser) {
        super(parameterWrapperParser, new V0ReplyParser(parameterWrapperParser));
    }

    public static V0Parser getInstance() {
        return sInstance;
    }
}
