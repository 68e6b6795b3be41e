/*
 * Receives the result of a location-settings check and, when the status says the user can resolve
 * it, starts the system resolution dialog from the given activity.
 */
package app.ui;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class ResolutionCallback implements ResultCallback<LocationSettingsResult> {
    public final Activity activity;

    public ResolutionCallback(ConnectScreen connectScreen, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // The outcome returns to that activity's onActivityResult with request code 199; a
                // failure to send the intent is caught and nothing further happens.
                status.startResolutionForResult(this.activity, 199);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }
}
