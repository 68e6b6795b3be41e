/*
 * Volley error callback that prints the failure's stack trace and dismisses the progress HUD
 * passed in; the SubmitOrder argument is accepted but not kept.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SubmitOrder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SubmitOrderErrorHandler implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public SubmitOrderErrorHandler(SubmitOrder submitOrder, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
