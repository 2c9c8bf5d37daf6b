/*
 * Lets the user pick a place on a Google map and returns its address to the caller. onStart asks
 * for location permission with request code 3, and a grant connects the GoogleApiClient.
 * onConnected then looks up the last known location, while taps and long presses on the map look
 * up the tapped point. Each lookup stores the coordinates in latitude and longitude and sends the
 * location to FetchAddressIntentService along with AddressResultReceiver. The receiver stores the
 * Address, shows its first line, enables OK and drops a marker at the stored coordinates. OK sends
 * that Address back with result code 37.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.ResultReceiver;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.permission.PermissionCallback;
import com.honeywell.alarmscan.common.permission.PermissionChecker;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.app.dashboard.model.FetchAddressIntentService;

import java.util.HashMap;
import java.util.Map;

public class MapsActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, PermissionCallback {
    /**
     * Built once in onCreate, connected only after location permission is granted, and
     * disconnected in onStop.
     */
    private GoogleApiClient apiClient;
    private GoogleMap map;
    private Location lastLocation;
    /**
     * The coordinates of the most recent lookup request. The receiver places its marker here, so a
     * result arriving after a newer tap lands at the newer point.
     */
    private double latitude;
    private double longitude;
    /**
     * The last address a successful lookup returned; it stays null until one succeeds, and OK
     * returns whatever it holds.
     */
    private Address address;
    private Marker marker;
    protected PermissionChecker permissionHelper;
    private AddressResultReceiver addressReceiver;

    private LinearLayout toolbarLayout;
    private TextView cancelTextView;
    private TextView titleTextView;
    private TextView okTextView;

    /**
     * 初始化界面
     */
    private void initViews() {
        toolbarLayout = this.findViewById(R.id.toolbar_layout);

        cancelTextView = this.findViewById(R.id.cancel_tv);
        FontUtils.setTextViewFont(this, cancelTextView, "fonts/HoneywellSans-Medium.otf");
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MapsActivity.this.finish();
            }
        });

        titleTextView = this.findViewById(R.id.title_tv);
        FontUtils.setTextViewFont(this, titleTextView, "fonts/HoneywellSans-Bold.otf");

        okTextView = this.findViewById(R.id.ok_tv);
        FontUtils.setTextViewFont(this, okTextView, "fonts/HoneywellSans-Medium.otf");
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                // The same key the lookup result uses, so the caller reads the Address under it.
                intent.putExtra("com.honeywell.soundwave.RESULT_DATA_KEY_OBJECT", address);
                MapsActivity.this.setResult(37, intent);
                MapsActivity.this.finish();
            }
        });
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        initViews();
        addressReceiver = new AddressResultReceiver(new Handler());
        permissionHelper = new PermissionChecker(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is loaded; until then map is null.
        mapFragment.getMapAsync(this);
        if (apiClient == null) {
            // Only built here, not connected; connect happens in the permission callbacks.
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override protected void onStart() {
        // The request runs on every start, since onStop disconnects the client; code 3 is the
        // value both permission handlers check.
        permissionHelper.requestByCode(3, this);
        super.onStart();
    }

    @Override protected void onStop() {
        apiClient.disconnect();
        super.onStop();
    }


    @Override public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The my-location layer needs fine location; coarse alone leaves it off.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Now that map has loaded, lets get our location!
            map.setMyLocationEnabled(true);
        }
        // A tap and a long press both go through selectLocation.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override public void onMapClick(LatLng latLng) {
                selectLocation(latLng);
            }
        });

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override public void onMapLongClick(LatLng latLng) {
                selectLocation(latLng);
            }
        });
    }

    /**
     * Shows progress text, removes the old marker, records the point as the current coordinates
     * and starts a lookup. The Location is built by hand with a provider label and 100 m accuracy,
     * since it stands for a tapped point.
     */
    private void selectLocation(LatLng latLng) {
        titleTextView.setText("Locating...");
        if (marker != null) {
            marker.remove();
        }
        Location location = new Location("LongPressLocationProvider");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setAccuracy(100);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        startAddressLookup(location);
    }

    @Override public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough here, unlike onRequestPermissionsResult,
        // which needs both.
        if (
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
        ) {
            // This can be null when the device has no cached fix; then nothing is looked up and
            // only map taps give an address.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                startAddressLookup(lastLocation);
            }
        }
    }


    @Override public void onConnectionSuspended(int i) {}
    @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override public void onPermissionGranted(int permissionRequestCode) {
        if (permissionRequestCode == 3) {
            // 3 is the code passed in onStart.
            apiClient.connect();
        }
    }

    @Override public void requestMissingPermissions(String[] permissions, int requestCode) {
        // Runtime requests exist only from API 23; on older systems the permissions are granted at
        // install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            this.requestPermissions(permissions, requestCode);
    }

    /**
     * A denial leaves the client unconnected, so only map taps produce addresses.
     */
    @Override public void onPermissionDenied(int permissionRequestCode) {

    }

    /**
     * Each permission starts at its current state before the actual results are applied on top,
     * so one that was granted before and not asked for again counts as granted, and a dismissed
     * dialog (empty result arrays) grants nothing. Connecting requires both.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3: {
                // Both keys are put in first, so the get calls below never return null when
                // unboxed.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION,
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION));
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION));
                // For example, if only FINE was asked and granted while COARSE is still denied,
                // the map holds GRANTED and DENIED, and the toast is shown.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    apiClient.connect();
                } else {
                    Toast.makeText(this, this.getString(R.string.do_not_have_location_permission), Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
        }
    }

    /**
     * The result comes back through addressReceiver's onReceiveResult.
     */
    protected void startAddressLookup(Location location) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.honeywell.soundwave.RECEIVER", addressReceiver);
        intent.putExtra("com.honeywell.soundwave.LOCATION_DATA_EXTRA", location);
        MapsActivity.this.startService(intent);
    }


    /**
     * An inner class, so it writes the activity's address and updates its views directly. It runs
     * on the Handler given in onCreate, which is the main thread.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 0 is handled; any other code leaves the title at "Locating...".
            if (resultCode == 0) {
                address = resultData.getParcelable("com.honeywell.soundwave.RESULT_DATA_KEY_OBJECT");
                if (address != null) {
                    titleTextView.setText(address.getAddressLine(0));
                    okTextView.setEnabled(true);
                    okTextView.setTextColor(MapsActivity.this.getResources().getColor(R.color.white));
                    // The map may not be ready yet when the last location's lookup comes back.
                    if (map != null) {
                        // A result that comes without a tap in between replaces the last marker.
                        if (marker != null) {
                            marker.remove();
                        }
                        LatLng userAddress = new LatLng(latitude, longitude);
                        marker = map.addMarker(new MarkerOptions().position(userAddress).title(address.getAddressLine(0)));
                        CameraUpdate center = CameraUpdateFactory.newLatLng(userAddress);
                        // Three levels below the map's maximum, so a maximum of 21 zooms to 18.
                        // The centre moves at once and the zoom is animated.
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(map.getMaxZoomLevel() - 3);
                        map.moveCamera(center);
                        map.animateCamera(zoom);
                    }
                } else {
                    // Code 0 with no Address keeps the previous marker and leaves OK as it was.
                    titleTextView.setText("Cannot Get Your Location");
                }
            }
        }
    }
}
