/*
 * Tests whether a string has any visible content.
 */
package com.honeywell.alarmscan.common;

public class StringUtils {
    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String string)
    {
        // trim strips every character up to the space, so tabs and newlines count as blank too.
        return (string == null || string.trim().length() == 0);
    }
}
