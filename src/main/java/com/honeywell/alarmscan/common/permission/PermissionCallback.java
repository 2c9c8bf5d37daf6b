/*
 * Receives the result of PermissionChecker.requestByCode: either granted at once, or the
 * permissions still to be requested.
 */
package com.honeywell.alarmscan.common.permission;

public interface PermissionCallback {
    void onPermissionGranted(int requestCode);

    void requestMissingPermissions(String[] permissions, int requestCode);

    void onPermissionDenied(int requestCode);
}
