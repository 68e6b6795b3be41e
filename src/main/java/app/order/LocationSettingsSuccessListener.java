package app.order;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final NearbyRestaurantsFragment activity;

    public LocationSettingsSuccessListener(NearbyRestaurantsFragment fragment) {
        this.activity = fragment;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onSuccess(LocationSettingsResponse response) {

        Log.i(NearbyRestaurantsFragment.TAG, "All location settings are satisfied.");
        this.activity
				.fusedLocationClient
				.requestLocationUpdates(this.activity.locationRequest,
						this.activity.locationCallback,
						Looper.myLooper());
        NearbyRestaurantsFragment.updateLocationUi(this.activity);
    }
}
