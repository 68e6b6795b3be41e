package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.SignUp;

import network.ApiRequest;
import network.NetworkError;

public class SignUpErrorListener implements ApiRequest.ErrorListener {


    public final e_2 progress;

    public SignUpErrorListener(SignUp signUp, e_2 progressHud) {
        progress = progressHud;
    }

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        progress.a();

    }

}
