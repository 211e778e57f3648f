package com.valdarix.common.utils;

/**
 * Lenient conversions of loosely typed values.
 */
public class TypeUtil {

    /**
     * null gives ""; anything else its toString().
     */
    public static String ObjectToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * A Boolean as it is; otherwise true only for the text "true" (any case) or "1".
     */
    public static boolean ObjectToBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        String text = ObjectToString(obj).trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
