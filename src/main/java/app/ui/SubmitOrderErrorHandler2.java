/*
 * Volley error listener for an order submit: prints the error's stack trace and dismisses the
 * progress spinner, leaving other screen state unchanged.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SubmitOrder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SubmitOrderErrorHandler2 implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }

    public SubmitOrderErrorHandler2(SubmitOrder submitOrder, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
}
