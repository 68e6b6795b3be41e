package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import zenriMex.MilaLor.UI2.SubmitOrder;

public class SubmitOrderErrorCallback implements Response.ErrorListener {

    public final KProgressHUD progressDialog;

    public SubmitOrderErrorCallback(SubmitOrder submitOrder, KProgressHUD progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Only the stack trace is printed, and progressDialog.dismiss() is then called on every error.
        error.printStackTrace();
        progressDialog.dismiss();
    }
}
