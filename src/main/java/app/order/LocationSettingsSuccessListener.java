package app.order;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;

import locationclient.FusedLocationClient;
import tasks.TaskSuccessListener;

public class LocationSettingsSuccessListener implements TaskSuccessListener {
    public final NearbyRestaurantsFragment activity;

    public LocationSettingsSuccessListener(NearbyRestaurantsFragment fragment) {
        this.activity = fragment;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onSuccess(Object response) {

        Log.i(NearbyRestaurantsFragment.TAG, "All location settings are satisfied.");
        ((FusedLocationClient) this.activity
				.fusedLocationClient)
				.requestLocationUpdates(this.activity.locationRequest,
						this.activity.locationCallback,
						Looper.myLooper());
        NearbyRestaurantsFragment.updateLocationUi(this.activity);
    }
}
