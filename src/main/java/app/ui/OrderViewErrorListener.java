/*
 * Volley error callback that prints the error's stack trace and dismisses the progress HUD it was
 * given; the OrderView argument is accepted but not kept.
 */
package app.ui;

import zenriMex.MilaLor.UI2.OrderView;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OrderViewErrorListener implements Response.ErrorListener {
  public final KProgressHUD progressHud;

  public OrderViewErrorListener(OrderView orderView, KProgressHUD progressHud) {
      this.progressHud = progressHud;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
      error.printStackTrace();
      progressHud.dismiss();
  }
}
