/*
 * Reads a sign-up reply: a non-empty OTPCode is stored on the SignUp screen. Otherwise the first
 * ErrorMessage under ErrorMessages is stored as otpError and shown in a non-cancelable dialog with
 * an OK button. The spinner is dismissed and titleText re-enabled on both the normal and the
 * exception path.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpResponseHandler  implements Response.Listener {
    public final SignUp signUpScreen;
    public final KProgressHUD progressHud;

    @Override
    public void onResponse(Object response) {
        JSONObject jmain = (JSONObject) response;
        try {
            if (!jmain.isNull("OTPCode")) {
                if (!TextUtils.isEmpty(jmain.getString("OTPCode"))) {
                    signUpScreen.otpCode = jmain.getString("OTPCode");
                } else {
                    signUpScreen.otpCode = "";
                }

            }else{
                signUpScreen.otpCode = "";
            }
            // With no code, the first ResponseErrors entry supplies the message; if that structure
            // is missing, the catch runs with otpError already reset to "".
            if(signUpScreen.otpCode ==null || signUpScreen.otpCode.isEmpty() || signUpScreen.otpCode.equalsIgnoreCase("")){
                signUpScreen.otpError = "";
                JSONObject error = jmain.getJSONObject("ErrorMessages");
                JSONArray jArray =error.getJSONArray("ResponseErrors");
                JSONObject jsonObject = jArray.getJSONObject(0);
                if (!jsonObject.isNull("ErrorMessage")) {
                    if (!TextUtils.isEmpty(jsonObject.getString("ErrorMessage"))) {
                        signUpScreen.otpError = jsonObject.getString("ErrorMessage");
                    } else {
                        signUpScreen.otpError = "";
                    }

                }else{
                    signUpScreen.otpError = "";
                }



            }

            progressHud.dismiss();
            signUpScreen.titleText.setEnabled(true);


        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
            signUpScreen.titleText.setEnabled(true);

        }
        // Runs outside the try, so an error reply with an unreadable message still opens the
        // dialog, then with empty text.
        if(signUpScreen.otpCode.isEmpty() || signUpScreen.otpCode.equalsIgnoreCase("") || signUpScreen.otpCode == null)  {
            AlertDialog.Builder builder = new AlertDialog.Builder(signUpScreen);
            builder.setMessage(signUpScreen.otpError);
            builder.setPositiveButton("OK", new EmptyDialogClickListener(this));
            builder.setCancelable(false);
            builder.create().show();
        }

    }

    public SignUpResponseHandler(SignUp signUp, KProgressHUD progressHud) {
        this.signUpScreen = signUp;
        this.progressHud = progressHud;
    }
}
