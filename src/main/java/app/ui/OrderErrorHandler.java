package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.OrderView;

import network.ApiRequest;
import network.NetworkError;

public class OrderErrorHandler implements ApiRequest.ErrorListener {

    public final e_2 hud;

    public OrderErrorHandler(OrderView orderView, e_2 hud) {
        this.hud = hud;
    }

    /**
     * Prints the stack trace, then calls a() on the hud passed in.
     */
    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        hud.a();
    }
}
