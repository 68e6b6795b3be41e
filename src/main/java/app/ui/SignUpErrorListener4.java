package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.net.NetResponse;
import app.net.NetworkError;
import zenriMex.MilaLor.UI2.SignUp;

public class SignUpErrorListener4 implements NetResponse.ErrorListener {
  public final KProgressHUD progressHud;

  /**
   * The SignUp argument is not stored. Only the HUD is kept for onError.
   */
  public SignUpErrorListener4(SignUp signUp, KProgressHUD progressHud) {
    this.progressHud = progressHud;

  }

  @Override public void onError(NetworkError error) {
    error.printStackTrace();
    progressHud.a();
  }
}
