/*
 * Volley success callback for the UserLogin OTP request. It puts the response's OTPCode on the
 * activity or, when there is none, the first ResponseErrors message in otpError, then dismisses
 * the progress HUD. With a code it opens a non-cancelable entry dialog from the read_otp layout;
 * without one it shows otpError in a non-cancelable dialog whose OK re-enables the login button.
 * Any exception is printed and replaced by a fixed retry message.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.UserLogin;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginOtpHandler implements Response.Listener {
    public final UserLogin userLogin;
    public final KProgressHUD progressHud;
    public final String phoneNumber;

    public UserLoginOtpHandler(UserLogin userLogin, KProgressHUD progressHud, String phoneNumber) {
        this.userLogin = userLogin;
        this.progressHud = progressHud;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A missing key, a JSON null and an empty string all leave otpCode as "" and send
            // control down the error path.
            if (jsonObject.isNull("OTPCode") || TextUtils.isEmpty(jsonObject.getString("OTPCode"))) {
                userLogin.otpCode = "";
            } else {
                userLogin.otpCode = jsonObject.getString("OTPCode");
            }

            if (userLogin.otpCode == null || userLogin.otpCode.isEmpty() || userLogin.otpCode.equalsIgnoreCase("")) {

                // Reached only without a code; a missing ErrorMessages object, a missing
                // ResponseErrors array or an empty one throws and ends in the catch block.
                final JSONObject errorsObject = jsonObject.getJSONObject("ErrorMessages");
                final JSONArray responseErrorsArray = errorsObject.getJSONArray("ResponseErrors");
                final JSONObject jsonObject1 = responseErrorsArray.getJSONObject(0);
                // An absent or empty ErrorMessage leaves otpError as "", so the error dialog below
                // then shows no message text.
                if (jsonObject1.isNull("ErrorMessage") || TextUtils.isEmpty(jsonObject1.getString("ErrorMessage"))) {
                    userLogin.otpError = "";
                } else {
                    userLogin.otpError = jsonObject1.getString("ErrorMessage");
                }

            }
            progressHud.dismiss();

            if (!userLogin.otpCode.isEmpty() && !userLogin.otpCode.equalsIgnoreCase("") && userLogin.otpCode != null) {

                AlertDialog.Builder alert = new AlertDialog.Builder(userLogin);
                alert.setCancelable(false);
                View alertView = LayoutInflater.from(userLogin).inflate(R.layout.read_otp, null);

                final EditText edittext = (EditText) alertView.findViewById(R.id.Verification_Code);

                // The Submit1 button is stored in userLogin.skipButton and the Resend_Code view in
                // userLogin.titleView; as activity fields they stay reachable after this callback
                // returns.
                userLogin.skipButton = (Button) alertView.findViewById(R.id.Submit1);
                userLogin.titleView = (TextView) alertView.findViewById(R.id.Resend_Code);

                ImageView closealert = (ImageView) alertView.findViewById(R.id.closealert);

                LinearLayout linear = (LinearLayout) alertView.findViewById(R.id.linear);
                LinearLayout verificationLayout = (LinearLayout) alertView.findViewById(R.id.Verification_Layout);

                TextView textView1 = (TextView) alertView.findViewById(R.id.textView1);
                TextView text2 = (TextView) alertView.findViewById(R.id.text2);


                alert.setView(alertView);

                // The resend listener takes only this handler, so it is set before create; the
                // submit and close listeners also need the dialog and are attached after it is
                // created and shown.
                userLogin.titleView.setOnClickListener(new ResendCodeClickListener(this));
                final AlertDialog dialog = alert.create();
                dialog.show();

                userLogin.skipButton.setOnClickListener(new UserLoginCodeClickListener(this, edittext, dialog));
                closealert.setOnClickListener(new CancelOrderListener(this, dialog));

            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(userLogin);

                alertDialogBuilder.setMessage(userLogin.otpError);
                // EnableButtonClickListener turns userLogin.login_button back on when OK is
                // pressed; back presses and outside taps can't close this dialog.
                alertDialogBuilder.setPositiveButton("OK", new EnableButtonClickListener(this));
                alertDialogBuilder.setCancelable(false);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }

        } catch (Exception e) {
            // The HUD is hidden here too, since a throw may come before the dismiss above; the
            // retry dialog's OK also re-enables login_button.
            e.printStackTrace();
            progressHud.dismiss();
            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(userLogin);
            errorDialogBuilder.setMessage("Something went wrong. Please try again.");
            errorDialogBuilder.setPositiveButton("OK", new EnableButtonClickListener(this));
            errorDialogBuilder.setCancelable(false);
            errorDialogBuilder.create().show();
        }
    }
}
