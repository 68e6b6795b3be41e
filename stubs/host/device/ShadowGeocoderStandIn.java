package device;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's geocoding service (the platform Geocoder asks Google's location
 * service, which Robolectric's device lacks: its own shadow answers nothing for a typed
 * address). A Robolectric shadow, used by the tests and the start command (@Config(shadows =
 * ...)): a small gazetteer of places; getFromLocationName finds the places whose name contains
 * the typed text (ignoring case; "springfield, il" finds the two Springfield places), else the
 * entry of the city the text names,
 * getFromLocation the nearest place within 25 miles. Tests may add places to {@link #PLACES}.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderStandIn {

    /** name, street, city, state, zip, country, latitude, longitude */
    public static final List<String[]> PLACES = new ArrayList<>();

    static {
        PLACES.add(new String[] {"Capitol Avenue, Springfield, IL 62701", "400 Capitol Avenue", "Springfield", "Illinois", "62701", "United States", "39.7983", "-89.6494"});
        PLACES.add(new String[] {"Springfield, IL 62701", "", "Springfield", "Illinois", "62701", "United States", "39.7817", "-89.6501"});
        PLACES.add(new String[] {"Chicago, IL 60602", "", "Chicago", "Illinois", "60602", "United States", "41.8781", "-87.6298"});
        PLACES.add(new String[] {"Vijayawada, Andhra Pradesh 520010", "", "Vijayawada", "Andhra Pradesh", "520010", "India", "16.5062", "80.6480"});
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        String wanted = locationName.trim().toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (String[] place : PLACES) {
            if (found.size() < maxResults && !wanted.isEmpty() && place[0].toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(address(place));
            }
        }
        // Else a street address of a known city: the city's own entry ("12 Main Street,
        // Springfield, IL" finds "Springfield, IL 62701").
        for (String[] place : PLACES) {
            if (found.isEmpty() && maxResults > 0 && place[1].isEmpty() && wanted.contains(place[2].toLowerCase(Locale.ROOT))) {
                found.add(address(place));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        String[] nearest = null;
        double best = 25;
        for (String[] place : PLACES) {
            double miles = miles(latitude, longitude, Double.parseDouble(place[6]), Double.parseDouble(place[7]));
            if (miles <= best) {
                best = miles;
                nearest = place;
            }
        }
        if (nearest != null && maxResults > 0) {
            found.add(address(nearest));
        }
        return found;
    }

    private static Address address(String[] place) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, place[0]);
        address.setThoroughfare(place[1].isEmpty() ? null : place[1]);
        address.setLocality(place[2]);
        address.setAdminArea(place[3]);
        address.setPostalCode(place[4]);
        address.setCountryName(place[5]);
        address.setLatitude(Double.parseDouble(place[6]));
        address.setLongitude(Double.parseDouble(place[7]));
        return address;
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
