// Stand-in for the phone's geocoding backend, which Robolectric lacks: a Geocoder that the app makes
// for itself finds no address there. This one reverse-geocodes against the addresses handed to
// know(): those within 100 m of the point, nearest first.
package host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Implements(Geocoder.class)
public class GeocoderShadow {

    private static final float RANGE_METRES = 100;
    private static final List<Address> known = new ArrayList<>();

    public static void know(Address address) {
        known.add(address);
    }

    @Resetter
    public static void reset() {
        known.clear();
    }

    /**
     * Always reports a geocoder as present, whereas Android's isPresent returns true only when the
     * device has a geocoding backend installed, which Robolectric otherwise lacks.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        List<Address> found = new ArrayList<>();
        for (Address address : known) {
            if (distance(address, latitude, longitude) <= RANGE_METRES) {
                found.add(address);
            }
        }
        Collections.sort(found, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
            }
        });
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    private static float distance(Address address, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(address.getLatitude(), address.getLongitude(), latitude, longitude, metres);
        return metres[0];
    }
}
