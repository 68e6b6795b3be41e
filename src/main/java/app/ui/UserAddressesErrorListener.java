package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserAddresses;

import network.ApiRequest;
import network.NetworkError;

/**
 * Hides the HUD on failure without logging. progressHud must be non-null.
 */
public class UserAddressesErrorListener implements ApiRequest.ErrorListener {
    public final KProgressHUD progressHud;

    public UserAddressesErrorListener(UserAddresses userAddresses, KProgressHUD progressHud) {

        this.progressHud = progressHud;
    }
    @Override
    public void onError(NetworkError error) {
        progressHud.dismiss();
    }
}
