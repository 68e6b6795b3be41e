package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.MenuLogin;

import network.ApiRequest;
import network.NetworkError;

public class LoginErrorCallback2 implements ApiRequest.ErrorListener {
    public final KProgressHUD progressHud;

    public LoginErrorCallback2(MenuLogin activity, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        // No null or showing check here, so progressHud must be non-null.
        this.progressHud.dismiss();
    }
}
