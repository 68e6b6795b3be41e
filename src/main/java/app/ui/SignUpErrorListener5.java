package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp_Details;

import network.ApiRequest;
import network.NetworkError;

/**
 * Logs the failure and hides the HUD. There is no null check, so progressHud must be non-null.
 */
public class SignUpErrorListener5 implements ApiRequest.ErrorListener {
    public final KProgressHUD progressHud;

    public SignUpErrorListener5(SignUp_Details signUpDetails, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
