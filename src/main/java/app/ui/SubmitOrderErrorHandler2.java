package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SubmitOrder;

import network.ApiRequest;
import network.NetworkError;

public class SubmitOrderErrorHandler2 implements ApiRequest.ErrorListener {
    public final KProgressHUD progressHud;

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        progressHud.a();
    }

    public SubmitOrderErrorHandler2(SubmitOrder submitOrder, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
}
