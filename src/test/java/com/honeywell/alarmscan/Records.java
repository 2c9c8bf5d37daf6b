/*
 * Fixed hex detector records for tests, each joined from fixed-width hex fields, so a test can
 * change one field by replacing the characters at its offset. CO_VERSION_1 replaces the two
 * characters at offsets 94 and 95 of CO with "01" and keeps the rest.
 */
package com.honeywell.alarmscan;

/**
 * Made-up 128-hex detector records, laid out as DashboardDataBuilder.parseDetector reads them.
 */
public final class Records {

    /** An XC100 CO alarm made 30 Nov 2024 with one high CO alarm 10 days ago, no wireless module. */
    public static final String CO = "180B1E0102030405" + "09" + "02" + "0005" + "00" + "00" + "0000"
            + "00000000" + "180B1E" + "00" + "0000" + "0000" + "00" + "0000"
            + "0000" + "00" + "0000" + "0000"
            + "00" + "0000" + "00" + "0000" + "01" + "000A"
            + "00" + "0000" + "0000" + "0000" + "0000" + "00" + "0000" + "00" + "0000" + "0E10";

    /** An XS100 smoke alarm made Nov 2024 with a wireless module (serial 123456), no alarms. */
    public static final String SMOKE = "0E5F0A7900000000" + "04" + "01" + "0003" + "00" + "00" + "0000"
            + "0001E240" + "180B1E" + "00" + "0000" + "0000" + "01" + "0002"
            + "0000" + "00" + "0000" + "0000"
            + "00" + "0000" + "00" + "0000" + "00" + "0000"
            + "00" + "0000" + "0000" + "0000" + "0000" + "00" + "0000" + "00" + "0000" + "0E10";

    /** The CO record sent as message version 1, which this app does not read. */
    public static final String CO_VERSION_1 = CO.substring(0, 94) + "01" + CO.substring(96);

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private Records() {
    }
}
