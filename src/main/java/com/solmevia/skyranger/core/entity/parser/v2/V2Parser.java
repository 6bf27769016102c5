package com.solmevia.skyranger.core.entity.parser.v2;

import com.solmevia.skyranger.core.entity.parser.VersionParser;
import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.parser.v1.V1ParameterWrapperParser;

/**
 * The parsers of protocol version 2. Version 2 encodes parameters as version 1 does; its replies add the extra-info map.
 */
public final class V2Parser extends VersionParser {
    private static final V2Parser sInstance = new V2Parser(new V1ParameterWrapperParser());

    private V2Parser(IParameterWrapperParser parameterWrapperParser) {
        super(parameterWrapperParser, new V2ReplyParser(parameterWrapperParser));
    }

    public static V2Parser getInstance() {
        return sInstance;
    }
}
