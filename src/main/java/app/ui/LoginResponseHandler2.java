/*
 * Handles the Volley response to a login/OTP request: it stores the returned OTP code on the login
 * activity or, when none comes back, the first server error message. Either way it dismisses the
 * progress HUD and re-enables the title view, then shows a non-cancelable alert with the error
 * whenever the code is empty.
 */
package app.ui;
import com.android.volley.Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.app.AlertDialog;
import android.text.TextUtils;

import zenriMex.MilaLor.UI2.UserLogin;

import org.json.JSONObject;

public class LoginResponseHandler2 implements Response.Listener {

    public final UserLogin login;
    public final KProgressHUD progressHud;

    public LoginResponseHandler2(UserLogin login, KProgressHUD progressHud){
        this.login = login;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject data = (JSONObject) response;

        try {
            // A JSON null or empty OTPCode is normalized to the empty string, which sends control
            // into the error path below.
            if (!data.isNull("OTPCode") && !TextUtils.isEmpty(data.getString("OTPCode"))) {
                login.otpCode = data.getString("OTPCode");
            } else {
                login.otpCode = "";
            }

            if (login.otpCode == null || login.otpCode.isEmpty() || login.otpCode.equalsIgnoreCase("")) {
                // Only the first entry of ErrorMessages.ResponseErrors is read; a missing key or
                // an empty array throws JSONException and lands in the catch block.
                JSONObject tableArray = data.getJSONObject("ErrorMessages").getJSONArray("ResponseErrors").getJSONObject(0);

                if (!tableArray.isNull("ErrorMessage") && !TextUtils.isEmpty(tableArray.getString("ErrorMessage"))) {
                    login.otpError = tableArray.getString("ErrorMessage");
                } else {
                    login.otpError = "";
                }
            }

            progressHud.dismiss();
            login.titleView.setEnabled(true);

        } catch (Exception e) {

            e.printStackTrace();
            progressHud.dismiss();
            login.titleView.setEnabled(true);
            // A parse failure still ends the loading state and sets a generic error, so that the
            // alert below has a message if it is shown.
            login.otpError = "Unable to read the server response.";

        }


        if (login.otpCode.isEmpty() || login.otpCode.equalsIgnoreCase("") || login.otpCode == null) {
                /*
                  Displays alert message in case of login failure
                 */

            AlertDialog.Builder loginFailed = new AlertDialog.Builder(login);
            loginFailed.setMessage(login.otpError);
            loginFailed.setPositiveButton("OK", new DismissClickListener2(this));
            loginFailed.setCancelable(false);
            loginFailed.create().show();

        }
    }
}
