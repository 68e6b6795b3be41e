package app.order;

import net.ApiResponse.ErrorListener;
import net.RequestError;

public class EmptyErrorListener implements ErrorListener {
    public EmptyErrorListener(NearbyRestaurantsFragment fragment) {}

    @Override
    public void onError(RequestError error) {}
}
