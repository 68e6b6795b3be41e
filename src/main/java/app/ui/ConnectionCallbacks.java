package app.ui;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection callbacks for the location client of a {@link DeliveryZoneAdapter}.
 */
public class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    public final DeliveryZoneAdapter owner;

    public ConnectionCallbacks(DeliveryZoneAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connected to Location Services!
    }

    /**
     * The int argument is never inspected; every suspension leads to the same connect() call on the
     * owner's locationApiClient.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Try to reconnect when a suspension has been issued.
        owner.locationApiClient.connect();
    }
}
