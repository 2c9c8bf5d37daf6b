package com.honeywell.alarmscan.app.dashboard.model;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import com.honeywell.alarmscan.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a Location from the intent extras and reports through the ResultReceiver also
 * passed in. It sends code 0 with an Address, or code 1 with an error string.
 */
public class FetchAddressIntentService extends IntentService {

    protected ResultReceiver resultReceiver;

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public FetchAddressIntentService() {
        // The system instantiates services through the no-argument constructor, so it must exist.
        // The worker thread name is left empty.
        super("");
    }

    public FetchAddressIntentService(String name) {
        super(name);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // Get the location passed to this service through an extra.
        resultReceiver = intent.getParcelableExtra("com.honeywell.soundwave.RECEIVER");
        Location location = intent.getParcelableExtra("com.honeywell.soundwave.LOCATION_DATA_EXTRA");
        List<Address> addresses = null;

        try {
            // Asks for at most one address, so only the first entry is ever used.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // An exception's message takes precedence; "no address found" is used only when the
            // lookup returned nothing without failing.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
            }
            sendStringResult(1, errorMessage);
        } else {
            Address address = addresses.get(0);
            sendAddressResult(0, address);
        }
    }

    /**
     * Sends a string back to the activity.
     *
     * @param resultCode An integer result code
     * @param message    A string message
     */
    private void sendStringResult(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("com.honeywell.soundwave.RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }

    /**
     * Sends an object back to the activity.
     *
     * @param resultCode An integer result code
     * @param address    A parcelable object
     */
    private void sendAddressResult(int resultCode, Address address) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.honeywell.soundwave.RESULT_DATA_KEY_OBJECT", address);
        resultReceiver.send(resultCode, bundle);
    }
}
