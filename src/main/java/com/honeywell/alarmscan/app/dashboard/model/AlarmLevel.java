/*
 * Maps a numeric alarm level code to a constant that carries a mipmap image resource, with
 * ALARM_UNKNOWN as the fallback for any unmatched code.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import com.honeywell.alarmscan.R;

public enum AlarmLevel {

    ALARM_CAUTION(2, R.mipmap.text_y2),
    ALARM_BAD(3, R.mipmap.text_r2),
    ALARM_UNKNOWN(-1, -1);

    private int mValue;
    private int mResID;

    AlarmLevel(int val, int resID) {
        this.mValue = val;
        this.mResID = resID;
    }

    public int getResID() {
        return mResID;
    }

    /**
     * Searches the constants in order for a matching mValue. A code with no match, such as 1 or 5,
     * gives ALARM_UNKNOWN, whose resource ID is -1. fromValue(-1) also gives ALARM_UNKNOWN.
     */
    public static AlarmLevel fromValue(int value) {
        for (AlarmLevel level : AlarmLevel.values()) {
            if (level.mValue == value) {
                return level;
            }
        }

        return ALARM_UNKNOWN;
    }

}
