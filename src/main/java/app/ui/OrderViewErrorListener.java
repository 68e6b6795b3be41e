package app.ui;

import zenriMex.MilaLor.UI2.OrderView;

import com.kaopiz.kprogresshud.e_2;

import network.ApiRequest.ErrorListener;
import network.NetworkError;

public class OrderViewErrorListener implements ErrorListener {
  public final e_2 progressHud;

  /**
   * orderView is accepted but not stored. Only progressHud is used when an error arrives.
   */
  public OrderViewErrorListener(OrderView orderView, e_2 progressHud) {
      this.progressHud = progressHud;
  }

  @Override
  public void onErrorResponse(NetworkError error) {
      error.printStackTrace();
      progressHud.a();
  }
}
