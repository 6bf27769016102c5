/*
 * Maps a protocol version number to the call, reply or callback parser of the V0, V1 or V2 parser
 * singleton.
 */
package com.solmevia.skyranger.core.entity.parser;

import com.solmevia.skyranger.core.entity.parser.api.ICallParser;
import com.solmevia.skyranger.core.entity.parser.api.ICallbackParser;
import com.solmevia.skyranger.core.entity.parser.api.IReplyParser;
import com.solmevia.skyranger.core.entity.parser.v0.V0Parser;
import com.solmevia.skyranger.core.entity.parser.v1.V1Parser;
import com.solmevia.skyranger.core.entity.parser.v2.V2Parser;

public class ParserFactory {
    public ParserFactory() {
    }

    /**
     * Versions 0, 1 and 2 map to their parser; any other value, for example 3 or -1, returns null,
     * so callers must check the result.
     */
    public static ICallParser getCallParser(int protocolVersion) {
        switch (protocolVersion){
            case 0:
                return V0Parser.getInstance().getCallParser();
            case 1:
                return V1Parser.getInstance().getCallParser();
            case 2:
                return V2Parser.getInstance().getCallParser();
        }
        return null;
    }

    /**
     * Versions 0 and 1 get their own parser; every other value, including 2 and unknown ones like
     * 7, falls back to the V2 reply parser rather than null.
     */
    public static IReplyParser getReplyParser(int protocolVersion) {
        switch (protocolVersion){
            case 0:
                return V0Parser.getInstance().getReplyParser();
            case 1:
                return V1Parser.getInstance().getReplyParser();
        }
        return V2Parser.getInstance().getReplyParser();
    }

    /**
     * Same fallback as getReplyParser: anything but 0 or 1 gets the V2 callback parser.
     */
    public static ICallbackParser getCallbackParser(int protocolVersion) {
        switch (protocolVersion){
            case 0:
                return V0Parser.getInstance().getCallbackParser();
            case 1:
                return V1Parser.getInstance().getCallbackParser();
        }
        return V2Parser.getInstance().getCallbackParser();
    }
}
