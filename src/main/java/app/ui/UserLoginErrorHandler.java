package app.ui;

import zenriMex.MilaLor.UI2.UserLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserLoginErrorHandler implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public UserLoginErrorHandler(UserLogin login, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Prints the error first, then calls dismiss() on the hud given at construction.
        error.printStackTrace();
        progressHud.dismiss();
    }
}
