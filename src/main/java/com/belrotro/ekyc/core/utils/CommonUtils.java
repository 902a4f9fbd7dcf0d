/*
 * Static helpers used by DateTimeUtils and RequestUtils to treat null and whitespace-only text
 * alike.
 */
package com.belrotro.ekyc.core.utils;

public class CommonUtils {
    /**
     * True for null or blank text.
     */
    public static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
