/*
 * Runs when the location-settings check fails. It clears the search field, then acts on the status
 * code: either Play services is asked to show a dialog that can fix the settings, or the user is
 * told they must be changed in Settings. Then the location UI is refreshed.
 */
package app.order;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

public class LocationSettingsFailureListener implements OnFailureListener {
    public final NearbyRestaurantsFragment fragment;

    public LocationSettingsFailureListener(NearbyRestaurantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        this.fragment.searchField.setText("");
        // Status codes other than the two handled here match no case and go straight to the UI
        // refresh.
        switch (((ApiException) e).getStatusCode()) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                Log.i(NearbyRestaurantsFragment.TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                try {
                    ((ResolvableApiException) e).
                    startResolutionForResult(this.fragment.getActivity(), 100);
                    break;
                } catch (IntentSender.SendIntentException sie) {
                    // If the resolution intent cannot be sent, the failure is only logged and the
                    // method still refreshes the UI.
                    Log.i(NearbyRestaurantsFragment.TAG, "PendingIntent unable to execute request.");
                    break;
                }
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e(NearbyRestaurantsFragment.TAG, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                Toast.makeText(this.fragment.getActivity(), "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                break;
        }
        NearbyRestaurantsFragment.updateLocationUi(this.fragment);
    }
}
