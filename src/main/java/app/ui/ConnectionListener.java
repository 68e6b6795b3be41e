/*
 * Google API client connection callbacks for a ConnectScreen. A successful connection needs no
 * action, and a suspended connection at once asks the screen's client to connect again.
 */
package app.ui;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionListener implements GoogleApiClient.ConnectionCallbacks {
    public final ConnectScreen screen;

    public ConnectionListener(ConnectScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Nothing to do
    }

    @Override
    public void onConnectionSuspended(int cause) {
        screen.apiClient.connect();
    }
}
