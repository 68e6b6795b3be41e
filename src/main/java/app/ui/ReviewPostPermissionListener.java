/*
 * Dexter single-permission callback for the review screen. A grant starts the capture flow in the
 * activity; only a permanent denial opens the app settings, and a normal denial does nothing.
 */
package app.ui;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MilaLor.UI2.ReviewPostActivity;

public class ReviewPostPermissionListener implements PermissionListener {
    public final ReviewPostActivity activity;

    public ReviewPostPermissionListener(ReviewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.captureWithStoragePermission();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (response.isPermanentlyDenied()) {
            ReviewPostActivity.openAppSettings(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues the request at once without showing a rationale, so the system dialog appears
        // again.
        token.continuePermissionRequest();
    }
}
