package app.ui;

import i1.ApiRequest;
import i1.NetworkError;

public class NoOpListener implements ApiRequest.ErrorListener {
    public NoOpListener(DeliveryForm form) {
        super();
    }

    @Override
    public void onError(NetworkError error) {

    }
}
