package com.honeywell.alarmscan.common;

public class StringUtils2 {
    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String string)
    {
        return (string == null || string.trim().length() == 0);
    }
}
