package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SubmitOrder;

public class SubmitOrderErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressDialog;

    public SubmitOrderErrorListener(SubmitOrder submitOrderContext, KProgressHUD progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Prints the error, then calls dismiss() on the dialog from the constructor, which must be non-null.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressDialog.dismiss();
    }
}
