/*
 * Volley error callback for the order screen that prints the error's stack trace and dismisses the
 * progress indicator given to the constructor.
 */
package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.OrderView;

public class HideProgressErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public HideProgressErrorListener(OrderView orderView, KProgressHUD holder) {
        this.progressHud = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
