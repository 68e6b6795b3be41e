package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.OrderView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OrderErrorHandler implements Response.ErrorListener {

    public final KProgressHUD hud;

    public OrderErrorHandler(OrderView orderView, KProgressHUD hud) {
        this.hud = hud;
    }

    /**
     * Prints the stack trace, then calls dismiss() on the hud passed in.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        hud.dismiss();
    }
}
