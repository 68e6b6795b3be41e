/*
 * Dexter permission callback for picking an image. When permission is granted, it opens the system
 * document picker for JPEG files and delivers the result to the fragment with request code 1. A
 * permanent denial sends the user to this package's system settings page. A plain denial does
 * nothing.
 */
package app.order;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class ImagePermissionListener implements PermissionListener {
    public final SupportFragment fragment;

    public ImagePermissionListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        // The fragment's result handling has to match request code 1 to receive the picked image.
        this.fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (response.isPermanentlyDenied()) {
            // send the user to the app's system settings page
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package name is written out here, so it has to match the app's actual package
            // for the settings page to open.
            intent.setData(Uri.fromParts("package", "zenriMex.MilaLor.LocalZest", null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.fragment.startActivity(intent);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues straight to the system prompt without showing any rationale.
        token.continuePermissionRequest();
    }
}
