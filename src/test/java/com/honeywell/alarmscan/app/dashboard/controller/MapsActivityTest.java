/*
 * Drives the location screen's map picker under Robolectric. Before each test, one Springfield
 * address is registered with the geocoder shadow, the location screen opens with its own zip and
 * country, and the fill-address button launches the map screen for a result. A tap on the map goes
 * through the click listener the activity registered, which starts the address lookup service.
 * runLookup runs that service by hand and idles the main looper so its answer reaches the map
 * screen. returnToLocation hands the map screen's result back to the location screen, so field
 * checks see what a user would see after pressing OK.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.app.dashboard.model.DeviceInfo;
import com.honeywell.alarmscan.app.dashboard.model.FetchAddressIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.GeocoderShadow;

import static com.honeywell.alarmscan.Screens.click;
import static com.honeywell.alarmscan.Screens.follow;
import static com.honeywell.alarmscan.Screens.start;
import static com.honeywell.alarmscan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceLocationActivity location;

    @Before
    public void openTheLocationScreen() {
        // The address is known to the geocoder shadow before the screen starts, so any lookup a
        // test runs can resolve to it; tests that need another address register it themselves.
        Address address = new Address(Locale.US);
        address.setLatitude(39.7817);
        address.setLongitude(-89.6501);
        address.setAddressLine(0, "221 Main St, Springfield");
        address.setFeatureName("221");
        address.setThoroughfare("Main St");
        address.setPostalCode("62701");
        address.setLocality("Springfield");
        address.setCountryName("United States");
        GeocoderShadow.know(address);

        Intent intent = new Intent(app, ServiceLocationActivity.class);
        intent.putExtra("num_of_device", 1);
        intent.putExtra("device_list", new ArrayList<DeviceInfo>());
        // Once started, zip and country get values of their own, so the no-address test can show
        // they survive a lookup that finds nothing, while the found-address test shows they are
        // replaced.
        location = start(ServiceLocationActivity.class, intent);
        ((EditText) location.findViewById(R.id.zip_et)).setText("10001");
        ((EditText) location.findViewById(R.id.country_et)).setText("Elsewhere");
        // This tap starts the map screen for a result; openMap picks up that intent.
        click(location, R.id.fill_address_btn);
    }

    private MapsActivity openMap() {
        // The intent the location screen started for a result is checked to target MapsActivity
        // before it is started, so a wrong target fails here rather than later.
        Intent mapIntent = shadowOf(location).getNextStartedActivityForResult().intent;
        assertEquals(MapsActivity.class.getName(), mapIntent.getComponent().getClassName());
        return start(MapsActivity.class, mapIntent);
    }

    /**
     * Plays the user's tap on the map, then Android's part: running the address lookup it started.
     */
    private void tap(MapsActivity maps, double latitude, double longitude) {
        // A one-element array lets the anonymous callback hand the map out, since it can only
        // capture effectively final locals; map[0] is read right after getMapAsync, so this relies
        // on the callback having run by then.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(
                new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // The activity's listener is read from the map's private field and called directly, in
        // place of a user's touch on a rendered map.
        GoogleMap.OnMapClickListener listener = ReflectionHelpers.getField(map[0], "onMapClickListener");
        listener.onMapClick(new LatLng(latitude, longitude));
        // Until the lookup answers, the title reads "Locating...", which also shows that the tap
        // started a lookup.
        assertEquals("Locating...", text(maps, R.id.title_tv));
        runLookup();
    }

    private void runLookup() {
        // The next started service must be the address lookup; if nothing was started this is null
        // and the getComponent call fails the test.
        Intent lookup = shadowOf(app).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), lookup.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, and idling the main looper
        // afterwards delivers whatever it posted back to the map screen before any assertion reads
        // the title.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).create().handleIntent();
        ShadowLooper.idleMainLooper();
    }

    private void returnToLocation(MapsActivity maps) {
        // OK must finish the map screen with result code 37; receiveResult then delivers that code
        // and the result intent to the location screen against the intent it started, as Android
        // would on return.
        click(maps, R.id.ok_tv);
        assertTrue(maps.isFinishing());
        assertEquals(37, shadowOf(maps).getResultCode());
        shadowOf(location).receiveResult(shadowOf(location).peekNextStartedActivity(), 37, shadowOf(maps).getResultIntent());
    }

    @Test
    public void aTappedPointsAddressFillsTheLocationFields() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivity maps = openMap();
        // The tapped point differs slightly from the known address's coordinates, yet that address
        // is expected, so the lookup needs no exact match.
        tap(maps, 39.7818, -89.6502);

        assertEquals("221 Main St, Springfield", text(maps, R.id.title_tv));
        assertTrue(maps.findViewById(R.id.ok_tv).isEnabled());
        // One marker on the activity's map object, read through private fields, shows that the tap
        // placed exactly one pin.
        List<?> markers = ReflectionHelpers.getField(ReflectionHelpers.getField(maps, "map"), "markers");
        assertEquals(1, markers.size());
        returnToLocation(maps);

        // Street, zip, city and country are expected from the thoroughfare, postal code, locality
        // and country name; zip and country overwrite the values set in setup.
        assertEquals("221 Main St", text(location, R.id.street_et));
        assertEquals("62701", text(location, R.id.zip_et));
        assertEquals("Springfield", text(location, R.id.city_et));
        assertEquals("United States", text(location, R.id.country_et));
    }

    @Test
    public void aLookupThatComesBackBeforeTheMapIsReadyStillShowsItsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivity maps = openMap();
        // Clearing the activity's own map field imitates a map that is not ready yet; tap still
        // gets a map from the fragment, so only the activity's reference is missing when the
        // result arrives.
        ReflectionHelpers.setField(maps, "map", null);
        tap(maps, 39.7818, -89.6502);
        assertEquals("221 Main St, Springfield", text(maps, R.id.title_tv));
    }

    @Test
    public void anAddressWithoutAFeatureNameIsStillShown() {
        // This address has only an address line, with no feature name, thoroughfare or postal
        // code, and the title must still show that line.
        Address plain = new Address(Locale.US);
        plain.setLatitude(40.0);
        plain.setLongitude(-90.0);
        plain.setAddressLine(0, "Route 9");
        GeocoderShadow.know(plain);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivity maps = openMap();
        tap(maps, 40.0, -90.0);
        assertEquals("Route 9", text(maps, R.id.title_tv));
    }

    @Test
    public void theLastKnownLocationIsLookedUpOnceConnected() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A GPS location stamped with the current time is set as the last known one, with GPS
        // enabled, so the screen has a position without any tap.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.7817);
        fix.setLongitude(-89.6501);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapsActivity maps = openMap();
        // No tap happens here: the lookup runLookup finds was started by the map screen itself
        // from the last known location.
        runLookup();
        assertEquals("221 Main St, Springfield", text(maps, R.id.title_tv));
    }

    @Test
    public void aPointWithNoAddressLeavesTheFieldsAsTheyWere() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivity maps = openMap();
        // No address is known near 10, 10, so the title stays "Locating..." and the location
        // screen keeps the zip and country from setup and an empty street.
        tap(maps, 10, 10);

        assertEquals("Locating...", text(maps, R.id.title_tv));
        returnToLocation(maps);
        assertEquals("10001", text(location, R.id.zip_et));
        assertEquals("Elsewhere", text(location, R.id.country_et));
        assertEquals("", text(location, R.id.street_et));
    }

    @Test
    public void aRefusedLocationPermissionDoesNotConnect() {
        // No permission is granted in this test; both the dismissed and the denied answers to
        // request code 3 must show the same toast.
        MapsActivity maps = openMap();
        // A dismissed dialog hands back empty arrays.
        maps.onRequestPermissionsResult(3, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.do_not_have_location_permission), ShadowToast.getTextOfLatestToast());
        maps.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.do_not_have_location_permission), ShadowToast.getTextOfLatestToast());
        // The private client must not be connected, and no lookup service may have been started.
        assertEquals(false, ReflectionHelpers.<Boolean>callInstanceMethod(
                ReflectionHelpers.getField(maps, "apiClient"), "isConnected"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
