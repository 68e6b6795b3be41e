/*
 * Volley error callback that prints the error's stack trace and dismisses the progress HUD it was
 * given; the UserLogin argument is accepted but not kept.
 */
package app.ui;

import zenriMex.MilaLor.UI2.UserLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserLoginErrorListener implements Response.ErrorListener {
  public final KProgressHUD progressHud;

  public UserLoginErrorListener(UserLogin userLogin, KProgressHUD progressHud) {
      this.progressHud = progressHud;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
      error.printStackTrace();
      progressHud.dismiss();
  }
}
