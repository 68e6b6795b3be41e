/*
 * Handles the reply to a resend of the verification code. The new code, or the first server error,
 * is stored on the LoginFragment; then the HUD closes and the resend view turns back on. When no
 * code came back, the error is shown in an alert whose OK only closes it. A successful resend
 * shows nothing.
 */
package app.order;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpSendResponseListener implements Response.Listener {
    public final LoginFragment fragment;
    public final KProgressHUD progressHud;

    @Override
    public void onResponse(Object response) {

        JSONObject responseObject = (JSONObject) response;
        try {
            // A JSON null and an empty string both leave otpCode empty, which later means failure.
            if (responseObject.isNull("OTPCode") || TextUtils.isEmpty(responseObject.getString("OTPCode"))) {
                fragment.otpCode = "";
            } else {
                fragment.otpCode = responseObject.getString("OTPCode");
            }
            String str = fragment.otpCode;
            if (str == null || str.isEmpty() || fragment.otpCode.equalsIgnoreCase("")) {
                // A missing ErrorMessages object or an empty ResponseErrors array throws, and the
                // catch sets a generic error text instead.
                JSONArray responseErrors = responseObject.getJSONObject("ErrorMessages").getJSONArray("ResponseErrors");
                JSONObject responseErrorObject = responseErrors.getJSONObject(0);
                if (responseErrorObject.isNull("ErrorMessage") || TextUtils.isEmpty(responseErrorObject.getString("ErrorMessage"))) {
                    fragment.otpError = "";
                } else {
                    fragment.otpError = responseErrorObject.getString("ErrorMessage");
                }
            }
            this.progressHud.dismiss();
            // Re-enabling the resend view lets the user ask again; the catch path does the same.
            this.fragment.resendCodeView.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
            this.fragment.resendCodeView.setEnabled(true);
            this.fragment.otpError = "Unable to send OTP. Please try again.";
        }
        // The check sits outside the try, so both the normal and the failed paths reach it and an
        // empty otpCode always produces the alert.
        if (!this.fragment.otpCode.isEmpty() &&
                !this.fragment.otpCode.equalsIgnoreCase("") &&
                this.fragment.otpCode != null) {
            //Do nothing
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
            alertDialogBuilder.setMessage(this.fragment.otpError);
            alertDialogBuilder.setPositiveButton("OK", new NoOpDialogListener(this));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.create().show();
        }
    }

    public OtpSendResponseListener(LoginFragment fragment, KProgressHUD progressHud) {
        this.fragment = fragment;
        this.progressHud = progressHud;
    }
}
