package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import zenriMex.MilaLor.UI2.UserLogin;

public class UserLoginErrorCallback implements Response.ErrorListener {

    public final KProgressHUD progressDialog;

    public UserLoginErrorCallback(UserLogin activity, KProgressHUD progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only the stack trace is printed, and progressDialog.dismiss() is then called on every error.
        volleyError.printStackTrace();
        progressDialog.dismiss();
    }
}
