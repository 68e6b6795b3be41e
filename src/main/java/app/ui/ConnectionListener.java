package app.ui;

import android.os.Bundle;

import y3.LocationApiClient;

public class ConnectionListener implements LocationApiClient.ClientConnectionCallbacks {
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
