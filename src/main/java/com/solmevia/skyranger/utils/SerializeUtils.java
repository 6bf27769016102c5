package com.solmevia.skyranger.utils;

import android.os.Parcel;

import com.solmevia.skyranger.core.entity.parser.api.IParameterWrapperParser;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;

/**
 * Values and parameter arrays on the wire. A value is written with Parcel's own value encoding
 * (null, boxed primitives, strings, Parcelables, lists, maps, arrays, Serializables such as enums
 * and Kotlin pairs), the same in protocol versions 0 to 2.
 */
public final class SerializeUtils {
    private SerializeUtils() {
    }

    /** Parcel values carry their type, so withType (which every caller sets) needs nothing more. */
    public static void writeToParcel(Parcel out, Object object, int protocolVersion, int flags, boolean withType) {
        out.writeValue(object);
    }

    public static Object readFromParcel(ClassLoader classLoader, Parcel in, int protocolVersion) {
        return in.readValue(classLoader);
    }

    public static void writeParameterWrapperArray(IParameterWrapperParser parser, Parcel out, ParameterWrapper[] parameterWrappers, int flags) {
        if (parameterWrappers == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(parameterWrappers.length);
        for (ParameterWrapper parameterWrapper : parameterWrappers) {
            parser.writeParameterWrapperIntoParcel(parameterWrapper, out, flags);
        }
    }

    public static ParameterWrapper[] readParameterWrapperArray(IParameterWrapperParser parser, Parcel in) {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        ParameterWrapper[] parameterWrappers = new ParameterWrapper[length];
        for (int i = 0; i < length; i++) {
            parameterWrappers[i] = parser.parserParameterWrapperFromParcel(in);
        }
        return parameterWrappers;
    }
}
