package app.order;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Location permission asked from the "detect location" buttons. answer is the value the button
 * passed ("Yes").
 */
public class PermissionRequestListener implements PermissionListener {
    public final NearbyRestaurantsFragment activity;
    public final String answer;

    public PermissionRequestListener(NearbyRestaurantsFragment fragment, String answer) {
        this.activity = fragment;
        this.answer = answer;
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
