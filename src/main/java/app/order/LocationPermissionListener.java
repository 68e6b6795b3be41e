/*
 * Dexter callback for the location permission request. A grant flags the fragment as requesting
 * updates and goes on to the location-settings check. A denial clears the search field and, only
 * if the denial is permanent, sends the user to the app settings.
 */
package app.order;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class LocationPermissionListener implements PermissionListener {
    public final NearbyRestaurantsFragment fragment;

    public LocationPermissionListener(NearbyRestaurantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
    	this.fragment.requestingUpdates = Boolean.TRUE;
    	NearbyRestaurantsFragment.checkLocationSettings(this.fragment);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
    	this.fragment.searchField.setText("");
    	if (response.isPermanentlyDenied()) {
    		NearbyRestaurantsFragment.openAppSettings(this.fragment);
    	}
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
    	// Continuing the request at once shows the system prompt again without showing any
    	// rationale to the user first.
    	token.continuePermissionRequest();
    }
}
