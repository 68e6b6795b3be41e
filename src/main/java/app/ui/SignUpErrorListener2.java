package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

public class SignUpErrorListener2 implements Response.ErrorListener {
    public final KProgressHUD progressDialog;

    public SignUpErrorListener2(SignUp signupContext, KProgressHUD progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Prints the error, then calls dismiss() on the given dialog. A null dialog throws here.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressDialog.dismiss();
    }
}
