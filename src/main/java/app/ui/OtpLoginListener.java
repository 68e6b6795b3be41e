package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.MenuLogin;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the OTP response. otpCode receives the code and otpError the server's error text.
 */
public class OtpLoginListener implements Response.Listener {
    public final MenuLogin menuLogin;
    public final KProgressHUD progressHud;

    public OtpLoginListener(MenuLogin menuLogin, KProgressHUD progressHud) {
        this.menuLogin = menuLogin;
        this.progressHud = progressHud;
    }
    @Override public void onResponse(Object response) {
        String  object;
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // A missing, null or empty OTPCode becomes "", so an absent code shows as an empty
            // otpCode.
            if (jsonResponse.isNull("OTPCode") || TextUtils.isEmpty(object = jsonResponse.getString("OTPCode"))) {
                object = "";
            }
            menuLogin.otpCode = object;
            if (menuLogin.otpCode == null || menuLogin.otpCode.isEmpty()
                    || menuLogin.otpCode.equalsIgnoreCase("")) {
                // The message comes from the first ResponseErrors entry. A missing object or an
                // empty array throws and is handled in the catch block.
                JSONObject errorMsg = jsonResponse.getJSONObject("ErrorMessages");
                JSONArray jsonErrorMsg = errorMsg.getJSONArray("ResponseErrors");
                errorMsg = jsonErrorMsg.getJSONObject(0);
                if (errorMsg.isNull("ErrorMessage") || TextUtils.isEmpty(object = errorMsg.getString("ErrorMessage"))) {
                    object = "";
                }
                menuLogin.otpError = object;
            }
            progressHud.dismiss();
            menuLogin.resendCodeView.setEnabled(true);
        }
        catch (Exception e) {
            e.printStackTrace();
            menuLogin.otpError = "Unable to read the server response.";
            progressHud.dismiss();
            menuLogin.resendCodeView.setEnabled(true);
        }
        // This runs after the try/catch, so the error dialog also appears when parsing failed,
        // showing a generic message in that case.
        if (menuLogin.otpCode.isEmpty() || menuLogin.otpCode.equalsIgnoreCase("")
                || menuLogin.otpCode == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    menuLogin);
            alertDialogBuilder.setMessage(menuLogin.otpError);
            alertDialogBuilder.setPositiveButton("OK", new DismissClickListener4(this));
            // With cancel disabled, the dialog can only be closed with OK.
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
