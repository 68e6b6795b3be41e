package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.MenuLogin;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the OTP response. cartTitle receives the code and countryName2 the server's error text.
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
            // cartTitle.
            if (jsonResponse.isNull("OTPCode") || TextUtils.isEmpty(object = jsonResponse.getString("OTPCode"))) {
                object = "";
            }
            menuLogin.cartTitle = object;
            if (menuLogin.cartTitle == null || menuLogin.cartTitle.isEmpty()
                    || menuLogin.cartTitle.equalsIgnoreCase("")) {
                // The message comes from the first ResponseErrors entry. A missing object or an
                // empty array throws and is handled in the catch block.
                JSONObject errorMsg = jsonResponse.getJSONObject("ErrorMessages");
                JSONArray jsonErrorMsg = errorMsg.getJSONArray("ResponseErrors");
                errorMsg = jsonErrorMsg.getJSONObject(0);
                if (errorMsg.isNull("ErrorMessage") || TextUtils.isEmpty(object = errorMsg.getString("ErrorMessage"))) {
                    object = "";
                }
                menuLogin.countryName2 = object;
            }
            progressHud.dismiss();
            menuLogin.resendCodeView.setEnabled(true);
        }
        catch (Exception e) {
            e.printStackTrace();
            menuLogin.countryName2 = "Unable to read the server response.";
            progressHud.dismiss();
            menuLogin.resendCodeView.setEnabled(true);
        }
        // This runs after the try/catch, so the error dialog also appears when parsing failed,
        // showing a generic message in that case.
        if (menuLogin.cartTitle.isEmpty() || menuLogin.cartTitle.equalsIgnoreCase("")
                || menuLogin.cartTitle == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    menuLogin);
            alertDialogBuilder.setMessage(menuLogin.countryName2);
            alertDialogBuilder.setPositiveButton("OK", new DismissClickListener4(this));
            // With cancel disabled, the dialog can only be closed with OK.
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
