/*
 * Dexter single-permission listener for the profile screen. A grant launches the camera through
 * the profile, a permanent denial opens the app settings, and a rationale request just continues
 * the request without showing any explanation.
 */
package app.ui;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MilaLor.UI2.UserProfile;

public class ProfilePermissionListener implements PermissionListener {
    public final UserProfile profile;

    public ProfilePermissionListener(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        profile.launchCameraWithPermission();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // A denial that is not permanent does nothing, so the permission can be requested again
        // later.
        if (response.isPermanentlyDenied()) {
            UserProfile.openAppSettings(profile);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
