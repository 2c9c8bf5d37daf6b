/*
 * Converts density-independent sizes to pixels for the current display.
 */
package com.honeywell.alarmscan.common;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 90dp at density 2.0 gives 180.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1.5dp at density 1.5 is 2.25,
        // which becomes 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
