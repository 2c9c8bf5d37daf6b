/*
 * Writes to Android's log with a given tag and priority. Every overload except the one-argument
 * log ends in Log.println with the level's priority.
 */
package com.honeywell.alarmscan.common.log;

import android.util.Log;

public class Logger {
    /**
     * Used only by log(String), which always logs at debug priority.
     */
    private static final String TAG = "AlarmScan";

    public enum LogLevel {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        private final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        // A tag given without a level logs at INFO.
        log(LogLevel.INFO, tag, message);
    }

    public static void d(String tag, String message) {
        log(LogLevel.DEBUG, tag, message);
    }

    public static void e(String tag, String message) {
        log(LogLevel.ERROR, tag, message);
    }

    public static void log(LogLevel level, String tag, String message) {
        Log.println(level.priority, tag, message);
    }
}
