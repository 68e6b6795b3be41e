/*
 * Handles the outcome of a location settings check. When the user can fix the settings, it asks
 * the activity to show the system resolution prompt, and the answer comes back to the activity's
 * onActivityResult. Every other status is ignored.
 */
package app.ui;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class ResolutionListener implements ResultCallback<LocationSettingsResult> {
    /**
     * Receives the resolution result through onActivityResult, so it must be the screen that
     * handles code 199.
     */
    public final Activity activity;

    public ResolutionListener(DeliveryZoneAdapter owner, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        // Status code 6: the user can resolve the problem, so start the resolution with request code 199.
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                status.startResolutionForResult(activity, 199);
            } catch (IntentSender.SendIntentException e) {
                // Ignore the error.
            }
        }

    }
}
