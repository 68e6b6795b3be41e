package app.ui;

import android.os.Bundle;

import y3.e_2;

/**
 * Connection callbacks for the location client of a {@link DeliveryZoneAdapter}.
 */
public class ConnectionCallbacks implements e_2.b_2 {
    public final DeliveryZoneAdapter owner;

    public ConnectionCallbacks(DeliveryZoneAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void t(Bundle bundle) {
        // Connected to Location Services!
    }

    /**
     * The int argument is never inspected; every suspension leads to the same e() call on the
     * owner's locationApiClient.
     */
    @Override
    public void a(int i) {
        // Try to reconnect when a suspension has been issued.
        owner.locationApiClient.e();
    }
}
