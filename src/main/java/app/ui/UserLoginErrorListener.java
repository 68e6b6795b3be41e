package app.ui;

import zenriMex.MilaLor.UI2.UserLogin;

import com.kaopiz.kprogresshud.e_2;

import network.ApiRequest.ErrorListener;
import network.NetworkError;

public class UserLoginErrorListener implements ErrorListener {
  public final e_2 progressHud;

  /**
   * userLogin is accepted but not stored. Only progressHud is used on error.
   */
  public UserLoginErrorListener(UserLogin userLogin, e_2 progressHud) {
      this.progressHud = progressHud;
  }

  @Override
  public void onErrorResponse(NetworkError error) {
      error.printStackTrace();
      progressHud.a();
  }
}
