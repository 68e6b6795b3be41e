/*
 * Logs Google API client connection failures, with the result's error message, under the "Location
 * error" tag; the adapter passed to the constructor is not kept.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationErrorListener implements GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "Location error";

    public LocationErrorListener(DeliveryZoneAdapter deliveryZoneAdapter) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult e) {
        Log.d(TAG, "Location error " + e.getErrorMessage());
    }

}
