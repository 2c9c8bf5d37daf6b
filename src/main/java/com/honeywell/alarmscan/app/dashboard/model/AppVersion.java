/*
 * Builds a display label by appending the installed package's versionName, read through
 * PackageManager, to the version_name string resource.
 */
package com.honeywell.alarmscan.app.dashboard.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.honeywell.alarmscan.R;

public class AppVersion {
    /**
     * Any exception is printed and swallowed, so the caller receives null rather than a thrown
     * error and must handle a null label.
     */
    public static String getVersionName(Context context){
        String value = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            value = context.getString(R.string.version_name) + version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
