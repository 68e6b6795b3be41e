/*
 * Places a pickup point on the tracking map and keeps a polling loop going. Coordinates come from
 * the reply's "results" array of geometry.location entries or, when that array is empty, from the
 * platform Geocoder run on fullAddress, and land in the DriverTracking instance's pickupLocation.
 * The handler then appends points to the static DriverTracking.routePoints list, starts a
 * DirectionsTask for the first two points and posts a DriverTrackingTask to run 5 seconds later.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.DriverTrackingTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverLocationHandler implements Response.Listener {
    public final DriverTracking tracking;

    public DriverLocationHandler(DriverTracking driverTracking) {
        this.tracking = driverTracking;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast sits outside the try, so a reply that isn't a JSONObject throws out of
        // onResponse instead of reaching the catch below.
        JSONObject jsonResponse = (JSONObject) obj;
        System.out.println("RESPONCE" + jsonResponse);
        try {
            JSONArray results = jsonResponse.getJSONArray("results");
            System.out.println("addressResults length" + results.length());
            if (results.length() != 0) {
                System.out.println("addressResults length" + results.length());
                // Each result overwrites pickupLocation, so the last one wins: with two results,
                // the second result's lat and lng are used.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject resultItem = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
                    System.out.println("userAddresslatitudeandlongitude" + Double.parseDouble(resultItem.getString("lat")) + Double.parseDouble(resultItem.getString("lng")));
                    double userlatitude = Double.parseDouble(resultItem.getString("lat"));
                    double userlongitude = Double.parseDouble(resultItem.getString("lng"));
                    this.tracking.pickupLocation = new LatLng(userlatitude, userlongitude);
                }
            } else {
                Geocoder gCoder = new Geocoder(this.tracking);
                try {
                    // Asks for at most 5 matches and takes the first; a null or empty list makes
                    // get(0) throw, which the inner catch logs.
                    List<Address> addresses = gCoder.getFromLocationName(this.tracking.fullAddress, 5);
                    System.out.println("ADDRESS and STRADDRESS" + addresses + this.tracking.fullAddress);
                    if (addresses == null) {
                        System.out.println("address null");
                    }
                    this.tracking.address = addresses.get(0);
                    System.out.println(" user latitude and longitude " + this.tracking.address.getLatitude() + "  " + this.tracking.address.getLongitude());
                    double aLatitude = this.tracking.address.getLatitude();
                    double aLongitude = this.tracking.address.getLongitude();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads tracking.address even when the lookup above failed, so a value from an
                // earlier call may be used; a null address throws into the outer catch and leaves
                // pickupLocation as it was.
                this.tracking.pickupLocation = new LatLng(this.tracking.address.getLatitude(), this.tracking.address.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pickupLocation is a field, so a point kept from a previous reply is still drawn when
        // this reply produced none.
        if (this.tracking.pickupLocation != null) {
            GoogleMap map = DriverTracking.googleMap;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(this.tracking.pickupLocation);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pointer));
            markerOptions.title(this.tracking.markerTitle);
            map.addMarker(markerOptions);
        }
        System.out.println("pickup" + this.tracking.pickUpBy + "" + this.tracking.pickupLocation);
        // A case-insensitive match on this constant adds the restaurant as a third route point;
        // otherwise the route is driver, then pickup.
        if (this.tracking.pickUpBy.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            DriverTracking.routePoints.add(this.tracking.driverLocation);
            if (this.tracking.pickupLocation != null) {
                DriverTracking.routePoints.add(this.tracking.pickupLocation);
            }
            DriverTracking.routePoints.add(this.tracking.restaurantLocation);
        } else {
            DriverTracking.routePoints.add(this.tracking.driverLocation);
            if (this.tracking.pickupLocation != null) {
                DriverTracking.routePoints.add(this.tracking.pickupLocation);
            }
        }
        System.out.println("marker poins in make" + DriverTracking.routePoints);
        // Only entries 0 and 1 go to DirectionsTask, even when the restaurant was added as a third
        // point.
        if (DriverTracking.routePoints.size() >= 2) {
            LatLng origin = DriverTracking.routePoints.get(0);
            LatLng dest = DriverTracking.routePoints.get(1);
            String url = DriverTracking.buildDirectionsUrl(this.tracking, origin, dest);
            this.tracking.new DirectionsTask(null).execute(url);
        }
        // Each reply posts a new DriverTrackingTask, built with this listener, on the screen's
        // handler to run 5000 ms later.
        this.tracking.locationUpdater = new DriverTrackingTask(this);
        this.tracking.handler.postDelayed(this.tracking.locationUpdater, 5000L);
        // Records this reply's driver position in the static field once routing and scheduling
        // have run.
        DriverTracking.lastDriverLocation = this.tracking.driverLocation;
    }
}
