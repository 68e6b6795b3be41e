/*
 * Volley error listener that shows the error's message as a short toast on the screen's activity,
 * then closes the progress indicator if it is still visible.
 */
package app.ui;

import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorToastCallback2 implements Response.ErrorListener {
    public final KProgressHUD progressDialog;
    public final ConnectScreen context;

    public ErrorToastCallback2(ConnectScreen context, KProgressHUD progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast is shown before the dialog check, so the message appears whether or not a
        // progress dialog was passed in.
        Toast.makeText(context.activity, error.getMessage(), Toast.LENGTH_SHORT).show();

        // Guarded so that a null progressDialog is tolerated. dismiss() is only called when isShowing() returns
        // true.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
