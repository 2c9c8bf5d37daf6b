package com.honeywell.alarmscan.common.permission;

public interface PermissionCallback {
    void onPermissionGranted(int requestCode);

    void requestPermissions2(String[] permissions, int requestCode);

    void onPermissionDenied(int requestCode);
}
