package app.order;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class LocationPermissionListener implements PermissionListener {
    public final NearbyRestaurantsFragment activity;

    public LocationPermissionListener(NearbyRestaurantsFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
    	this.activity.requestingUpdates = Boolean.TRUE;
    	NearbyRestaurantsFragment.checkLocationSettings(this.activity);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
    	this.activity.searchField.setText("");
    	if (response.isPermanentlyDenied()) {
    		NearbyRestaurantsFragment.openAppSettings(this.activity);
    	}
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
    	token.continuePermissionRequest();
    }
}
