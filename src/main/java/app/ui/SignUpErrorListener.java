/*
 * Volley error listener for sign-up: it prints the error and dismisses the progress HUD given at
 * construction; the SignUp argument is not stored.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SignUpErrorListener implements Response.ErrorListener {


    public final KProgressHUD progress;

    public SignUpErrorListener(SignUp signUp, KProgressHUD progressHud) {
        progress = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progress.dismiss();

    }

}
