/*
 * Runs once the location settings pass the check. It starts fused location updates with the
 * fragment's request and callback on the current thread's looper, then refreshes the location UI.
 * The MissingPermission lint is suppressed here, so location permission must already be granted
 * when this runs.
 */
package app.order;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final NearbyRestaurantsFragment fragment;

    public LocationSettingsSuccessListener(NearbyRestaurantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onSuccess(LocationSettingsResponse response) {

        Log.i(NearbyRestaurantsFragment.TAG, "All location settings are satisfied.");
        this.fragment
				.fusedLocationClient
				.requestLocationUpdates(this.fragment.locationRequest,
						this.fragment.locationCallback,
						Looper.myLooper());
        NearbyRestaurantsFragment.updateLocationUi(this.fragment);
    }
}
