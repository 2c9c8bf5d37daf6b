/*
 * Maps a numeric status level to an image resource: 1 is good, 2 is caution, 3 is bad, and any
 * other number gives STATUS_UNKNOWN.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import com.honeywell.alarmscan.R;

public enum  StatusLevel {
    STATUS_GOOD(1, R.mipmap.text_g1),
    STATUS_CAUTION(2, R.mipmap.text_y1),
    STATUS_BAD(3, R.mipmap.text_r1),
    /**
     * Its resource id is -1, which getResID returns unchanged, so callers must test for it before
     * loading an image.
     */
    STATUS_UNKNOWN(-1, -1);

    private int mValue;
    private int mResID;



    /**
     * Constructor
     */
    StatusLevel(int value, int resID) {
        mValue = value;
        mResID = resID;
    }

    /**
     * get resource image id by enum type
     * @return
     */
    public int getResID() {
        return mResID;
    }

    /**
     * Get enum from mValue
     * @return enum of mValue
     */
    public static StatusLevel fromValue(int mValue) {
        // Any number other than 1, 2 or 3 gives STATUS_UNKNOWN, which also matches -1 directly;
        // for example, 0 and 4 both return it.
        StatusLevel mEnum = STATUS_UNKNOWN;
        for (StatusLevel mObj : StatusLevel.values()) {
            if (mObj.mValue == mValue) {
                mEnum = mObj;
                break;
            }
        }
        return mEnum;
    }
}
