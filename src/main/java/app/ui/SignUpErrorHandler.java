/*
 * Volley error callback that prints the failure's stack trace and dismisses the progress HUD given
 * at construction; the SignUp argument is not stored.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SignUpErrorHandler implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public SignUpErrorHandler(SignUp signUp, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
