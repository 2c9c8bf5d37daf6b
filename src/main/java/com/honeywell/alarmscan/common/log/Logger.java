package com.honeywell.alarmscan.common.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "AlarmScan";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
