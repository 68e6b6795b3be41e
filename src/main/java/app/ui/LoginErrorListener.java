package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.MenuLogin;

public class LoginErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressDialog;

    public LoginErrorListener(MenuLogin loginContext, KProgressHUD progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Prints the error, then calls dismiss() on the dialog passed in, which must be non-null.
     */
    @Override
    public void onErrorResponse(VolleyError NetworkError) {
        NetworkError.printStackTrace();
        progressDialog.dismiss();
    }
}
