/*
 * Static string helpers: an emptiness check, a stack-trace formatter, splitting a value around its
 * first '|', and parsing a Uri's query into an ordered, read-only map of decoded parameters. The
 * methods share no state and don't call one another.
 */
package com.solmevia.android.arouter.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextUtils {
    public TextUtils() {
    }

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    /**
     * Gives one line per frame, each starting with four spaces and 'at ' and ending in a newline;
     * an empty array gives an empty string.
     */
    public static String formatStackTrace(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        int count = elements.length;

        for (int i = 0; i < count; ++i) {
            StackTraceElement element = elements[i];
            builder.append("    at ");
            builder.append(element.toString());
            builder.append("\n");
        }

        return builder.toString();
    }

    /**
     * Keeps the text before the first '|' unless the value ends with '|': 'a|b' gives 'a', while
     * 'a|b|' and 'a|' come back whole, and '|b' gives an empty string.
     */
    public static String getLeft(String value) {
        if (value.contains("|") && !value.endsWith("|")) {
            value = value.substring(0, value.indexOf("|"));
        }

        return value;
    }

    /**
     * Mirror of getLeft: 'a|b' gives 'b', '|b' comes back whole, and 'a|' gives an empty string.
     */
    public static String getRight(String value) {
        if (value.contains("|") && !value.startsWith("|")) {
            value = value.substring(value.indexOf("|") + 1);
        }

        return value;
    }

    /**
     * Splits the encoded query of the uri into decoded name/value pairs, keeping their order.
     * Parameters with an empty name are skipped; a name without '=' maps to an empty value.
     */
    public static Map<String, String> splitQueryParameters(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        } else {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            int start = 0;

            do {
                int end = query.indexOf('&', start);
                if (end == -1) {
                    end = query.length();
                }

                int separator = query.indexOf('=', start);
                // An '=' beyond the next '&' belongs to a later pair, so the name runs up to the
                // '&': in 'a&b=1' the first pair gets name 'a' and value ''.
                if (separator > end || separator == -1) {
                    separator = end;
                }

                String name = query.substring(start, separator);
                if (!android.text.TextUtils.isEmpty(name)) {
                    String value;
                    if (separator == end) {
                        value = "";
                    } else {
                        int valueStart = separator + 1;
                        value = query.substring(valueStart, end);
                    }

                    // A repeated name replaces the earlier value but keeps its first position in
                    // the map.
                    params.put(Uri.decode(name), Uri.decode(value));
                }

                start = end + 1;
            } while (start < query.length());

            return Collections.unmodifiableMap(params);
        }
    }
}
