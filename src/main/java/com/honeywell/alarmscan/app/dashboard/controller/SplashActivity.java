package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tracker.core.ActivityTracker;
import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.permission.PermissionCallback;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashActivity extends BaseActivity implements PermissionCallback {

    private Handler handler;
    private Runnable openHomeRunnable, exitAppRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ActivityTracker.setTrackingEnabled(true);
        ActivityTracker.setLoggingEnabled(true);

        handler = new Handler();
        openHomeRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, ServiceHistoryActivity.class);
                startActivity(intent);
                finish();
            }
        };
        exitAppRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
                // finish alone would leave the process alive; exit ends it after the activity
                // closes.
                System.exit(0);
            }
        };
        // Navigation is scheduled here without waiting for any permission result. The permission
        // callbacks schedule the same runnable only for request code 5.
        handler.postDelayed(openHomeRunnable, 1000L);
    }

    /**
     * Left empty so back cannot dismiss the splash before the delayed navigation runs.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Callback for onPermissionRequest.
     *
     * @param request type of request
     */
    @Override
    public void onPermissionGranted(int request) {
        if (request == 5) {
            handler.postDelayed(openHomeRunnable, 1000L);
        }
    }

    /**
     * Call to request permissions.
     *
     * @param permissions An array of permission names to be granted.
     * @param request     type of request
     */
    @Override
    public void requestMissingPermissions(String[] permissions, int request) {
        // Runtime permission requests exist only from API 23. Below that nothing is requested and
        // no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, request);
        }
    }

    /**
     * Call to notify activity that permission denied.
     *
     * @param request type of request
     */
    @Override
    public void onPermissionDenied(int request) {
        Toast.makeText(this, getString(R.string.do_not_have_storage_permission_allow_in_sys), Toast.LENGTH_LONG).show();
        // The 5-second delay gives the long toast time to show before the process exits.
        handler.postDelayed(exitAppRunnable, 5000L);
    }

    /**
     * Callback for the result from requesting permissions.
     *
     * @param requestCode  The request code passed in requestPermissions.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // Pre-filled as granted, so a storage permission missing from the result arrays
                // counts as granted. Real results then overwrite these entries.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Check for storage permissions
                if (perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(openHomeRunnable, 1000L);
                } else {
                    Toast.makeText(this, getString(R.string.do_not_have_storage_permission_allow_in_sys), Toast.LENGTH_LONG).show();
                    handler.postDelayed(exitAppRunnable, 5000L);
                }
                break;
            }
        }
    }
}
