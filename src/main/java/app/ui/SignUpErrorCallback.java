package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

import network.ApiRequest;
import network.NetworkError;

public class SignUpErrorCallback implements ApiRequest.ErrorListener {
    public final KProgressHUD progressHud;

    public SignUpErrorCallback(SignUp signUp, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        // progressHud must be non-null; it is dismissed without any showing check.
        this.progressHud.dismiss();
    }
}
