/*
 * Volley error callback for sign-up: prints the error and dismisses the progress HUD; the activity
 * argument is not kept.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp_Details;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SignUpErrorListener5 implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public SignUpErrorListener5(SignUp_Details signUpDetails, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
