// Stand-in for a usage tracker's client, which is not part of this project: it keeps the two
// switches the app sets and records nothing.
package com.tracker.core;

public class ActivityTracker {
    private static boolean trackingEnabled;
    private static boolean loggingEnabled;

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
