/*
 * Maps a device model string to a known detector model, each with a category name and large and
 * small drawable ids. fromValue does the lookup: it scans the constants in declaration order and
 * returns the first match, or UNKNOWN if nothing matches.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.StringUtils;

public enum  DeviceModel {
    XC70("XC70", "CO", R.drawable.xc70, R.drawable.xc70_small),
    XC100("XC100", "CO",R.drawable.xc100, R.drawable.xc100_small),
    XC100D("XC100D", "CO",R.drawable.xc100d, R.drawable.xc100d_small),
    XCM70("XCM70", "CO",R.drawable.image_not_available, R.drawable.image_not_available_small),
    XCM100("XCM100", "CO",R.drawable.image_not_available, R.drawable.image_not_available_small),
    XCM100D("XCM100D", "CO",R.drawable.image_not_available, R.drawable.image_not_available_small),
    XS("XS", "SMOKE", R.drawable.xs1000t, R.drawable.xs1000t_small),
    XH("XH", "HEAT", R.drawable.xs1000t, R.drawable.xs1000t_small),
    XW("XW100", "Wireless", R.drawable.xw100, R.drawable.xw100_small),
    /**
     * Built with the one-argument constructor, so its name is null and both icon ids stay 0.
     */
    UNKNOWN("Unknown");
    private String mValue;
    private String mName;
    private int mIconID = 0;
    private int mIconSmallID = 0;

    /**
     * Constructor for a model without name and icons
     *
     * @param mValue
     */
    DeviceModel(String mValue) {
        this.mValue = mValue;
    }

    /**
     * Constructor for a model with name and icons
     */
    DeviceModel(String value, String mName, int mIconID, int mIconSmallID) {
        mValue = value;
        this.mName = mName;
        this.mIconID = mIconID;
        this.mIconSmallID = mIconSmallID;
    }

    /**
     * Get enum from value
     * Values starting with "xc" must match exactly, others match by prefix.
     *
     * @return enum of value
     */
    public static DeviceModel fromValue(String mValue) {
        // Blank or unmatched input returns UNKNOWN, never null.
        DeviceModel mEnum = UNKNOWN;
        if (!StringUtils.isBlank(mValue)) {
            for (DeviceModel mObj : DeviceModel.values()) {
                // Strings that start with "xc" need an exact case-insensitive match because the
                // prefix rule would choose wrongly: "XC100D" starts with "xc100", and XC100 is
                // declared before XC100D.
                if (mValue.toLowerCase().startsWith("xc")) {
                    if (mValue.toLowerCase().equals(mObj.getmValue().toLowerCase())) {
                        mEnum = mObj;
                        break;
                    }
                } else {
                    // Other strings match by prefix: "XS1000T" gives XS and "XW100-2" gives XW,
                    // while "XC70A" goes through the exact branch above and stays UNKNOWN. UNKNOWN
                    // is checked too, so text starting with "unknown" maps to it.
                    if (mValue.toLowerCase().startsWith(mObj.getmValue().toLowerCase())) {
                        mEnum = mObj;
                        break;
                    }
                }
            }
        }
        return mEnum;
    }

    public String getmValue() {
        return mValue;
    }

    public String getmName() {
        return mName;
    }

    public int getmIconID() {
        return mIconID;
    }

    public int getmIconSmallID() {
        return mIconSmallID;
    }
}
