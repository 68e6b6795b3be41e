package app.ui;

import zenriMex.MilaLor.UI2.MenuLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginErrorHandler implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public LoginErrorHandler(MenuLogin login, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Prints the error first, then calls dismiss() on the hud stored at construction.
        error.printStackTrace();
        progressHud.dismiss();
    }
}
