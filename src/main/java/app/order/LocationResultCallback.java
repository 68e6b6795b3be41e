/*
 * Fused-location callback that keeps the newest fix from each result on the fragment and records
 * when it arrived, as a time in the device's default format.
 */
package app.order;

import com.google.android.gms.location.LocationResult;

import java.text.DateFormat;
import java.util.Date;

import com.google.android.gms.location.LocationCallback;

public class LocationResultCallback extends LocationCallback {

    public final NearbyRestaurantsFragment owner;

    public LocationResultCallback(NearbyRestaurantsFragment fragment) {
    	owner = fragment;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
    	owner.lastKnownLocation = locationResult.getLastLocation();
    	owner.lastUpdatedOn = DateFormat.getTimeInstance().format(new Date());
    }
}
