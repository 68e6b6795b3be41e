package app.order;

import network.ApiRequest;
import network.NetworkError;

public class NoOpErrorListener implements ApiRequest.ErrorListener {
    public NoOpErrorListener(NearbyRestaurantsFragment nearbyRestaurantsFragment) {

    }

    @Override
    public void onErrorResponse(NetworkError error) {
        // errors are ignored
    }
}
