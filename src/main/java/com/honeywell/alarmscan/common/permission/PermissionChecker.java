/*
 * Decides for a request code whether every permission it needs is already granted, and tells a
 * PermissionCallback which path to take. It only checks: it never shows the system dialog itself
 * and never calls onPermissionDenied.
 */
package com.honeywell.alarmscan.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions behind a request code: 9 records audio, 3 reads the location and 5 writes
 * and reads storage. When all are granted the callback hears onPermissionGranted; otherwise it is
 * asked to request the missing ones.
 */
public class PermissionChecker {

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void requestByCode(int requestCode, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // Only the permissions not yet granted are collected, in table order, so a location
        // request with fine location granted passes coarse location alone.
        for (String permission : permissionsFor(requestCode)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // An unknown request code needs no permissions, so it counts as granted at once.
            callback.onPermissionGranted(requestCode);
        } else {
            callback.requestMissingPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    private static String[] permissionsFor(int requestCode) {
        switch (requestCode) {
            case 9:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case 3:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            case 5:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }
}
