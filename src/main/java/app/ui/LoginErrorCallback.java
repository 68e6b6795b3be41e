/*
 * When the login request fails, prints the Volley error and dismisses the progress HUD. The
 * MenuLogin argument is not kept, so nothing is shown to the user from here.
 */
package app.ui;

import zenriMex.MilaLor.UI2.MenuLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginErrorCallback implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public LoginErrorCallback(MenuLogin menuLogin, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        response.printStackTrace();
        progressHud.dismiss();
    }
}
