/*
 * Volley error handler for login that prints the error's stack trace and hides the progress HUD
 * passed in.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.MenuLogin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginErrorCallback2 implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public LoginErrorCallback2(MenuLogin activity, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The HUD is dismissed without a null check, so the constructor must receive a non-null
        // HUD.
        this.progressHud.dismiss();
    }
}
