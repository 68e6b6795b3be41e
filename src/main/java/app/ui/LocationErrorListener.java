package app.ui;

import android.util.Log;

import locationclient.LocationApiClient;
import locationresult.LocationException;

public class LocationErrorListener implements LocationApiClient.ActivityCallback {
    private static final String TAG = "Location error";

    public LocationErrorListener(DeliveryZoneAdapter deliveryZoneAdapter) {
    }

    @Override
    public void onLocationError(LocationException e) {
        Log.d(TAG, "Location error " + e.message);
    }

}
