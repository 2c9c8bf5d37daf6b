/*
 * Reads the screen size and the navigation bar height in pixels from the context's resources, so
 * the results follow the current configuration, such as orientation.
 */
package com.honeywell.alarmscan.common;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's navigation bar height, or 0 where the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, and this check keeps that 0 from being
        // passed to getDimensionPixelSize.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
