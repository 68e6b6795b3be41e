/*
 * Reacts to the result of one Dexter runtime-permission request made for a UserAddressEdit screen.
 * A grant marks the location as requested and moves on to the screen's checkLocationSettings step.
 * A permanent denial opens the system app-details settings page. When a rationale is due, the
 * request simply continues.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MilaLor.UI2.UserAddressEdit;

public class AddressPermissionListener implements PermissionListener
{
    public final UserAddressEdit addressEdit;

    public AddressPermissionListener(UserAddressEdit addressEdit)
    {
        this.addressEdit = addressEdit;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response)
    {
        // The flag is set before checkLocationSettings runs, so that method already sees it as
        // true.
        addressEdit.locationRequested = true;
        addressEdit.checkLocationSettings();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response)
    {
        // A denial that is not permanent leaves the screen unchanged.
        if (response.isPermanentlyDenied())
        {
            // Open the app's settings page so the permission can be granted there
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "zenriMex.MilaLor.LocalZest", null));
            // NEW_TASK lets the settings page start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            addressEdit.startActivity(intent);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
    {
        // No explanation is shown to the user; the request goes on at once.
        token.continuePermissionRequest();
    }
}
