/*
 * Volley error callback for sign-up requests: prints the error's stack trace and dismisses the
 * progress spinner it was given.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import zenriMex.MilaLor.UI2.SignUp;

public class SignUpErrorListener4 implements Response.ErrorListener {
  public final KProgressHUD progressHud;

  public SignUpErrorListener4(SignUp signUp, KProgressHUD progressHud) {
    this.progressHud = progressHud;

  }

  @Override public void onErrorResponse(VolleyError error) {
    error.printStackTrace();
    progressHud.dismiss();
  }
}
