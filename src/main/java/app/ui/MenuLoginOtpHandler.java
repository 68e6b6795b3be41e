/*
 * Volley success callback for the MenuLogin OTP request. It stores the response's OTPCode on the
 * activity or, when there is none, the first ResponseErrors message as otpError; then it dismisses
 * the progress HUD and opens one of two non-cancelable dialogs: an entry dialog from the read_otp
 * layout when a code arrived, or a message dialog showing otpError. Any exception is printed and
 * ends in a fixed retry message instead.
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
import zenriMex.MilaLor.UI2.MenuLogin;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuLoginOtpHandler implements Response.Listener {
    public final MenuLogin login;
    public final KProgressHUD progressHud;
    public final String phoneNumber;

    public MenuLoginOtpHandler(MenuLogin login, KProgressHUD progressHud, String phoneNumber) {
        this.login = login;
        this.progressHud = progressHud;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A missing key, a JSON null and an empty string all leave otpCode as "" and lead to
            // the error path below.
            if (jsonObject.isNull("OTPCode") || TextUtils.isEmpty(jsonObject.getString("OTPCode"))) {
                login.otpCode = "";
            } else {
                login.otpCode = jsonObject.getString("OTPCode");
            }

            if (login.otpCode == null || login.otpCode.isEmpty() || login.otpCode.equalsIgnoreCase("")) {

                // Reached only without a code; a missing ErrorMessages object or an empty
                // ResponseErrors array throws and falls to the retry dialog.
                final JSONObject errorsObject = jsonObject.getJSONObject("ErrorMessages");
                final JSONArray responseErrorsArray = errorsObject.getJSONArray("ResponseErrors");
                final JSONObject jsonObject1 = responseErrorsArray.getJSONObject(0);
                // An absent or empty ErrorMessage leaves otpError as "", so the message dialog
                // then shows no text.
                if (jsonObject1.isNull("ErrorMessage") || TextUtils.isEmpty(jsonObject1.getString("ErrorMessage"))) {
                    login.otpError = "";
                } else {
                    login.otpError = jsonObject1.getString("ErrorMessage");
                }

            }
            // The HUD is hidden here and in the catch block, before any dialog appears.
            progressHud.dismiss();

            if (!login.otpCode.isEmpty() && !login.otpCode.equalsIgnoreCase("") && login.otpCode != null) {

                AlertDialog.Builder alert = new AlertDialog.Builder(login);
                alert.setCancelable(false);
                View alertView = LayoutInflater.from(login).inflate(R.layout.read_otp, null);

                final EditText edittext = (EditText) alertView.findViewById(R.id.Verification_Code);

                // The confirm button and resend view are kept in activity fields, not locals, so
                // they stay reachable after this callback returns.
                login.confirmButton = (Button) alertView.findViewById(R.id.Submit1);
                login.resendCodeView = (TextView) alertView.findViewById(R.id.Resend_Code);

                ImageView closealert = (ImageView) alertView.findViewById(R.id.closealert);

                LinearLayout linear = (LinearLayout) alertView.findViewById(R.id.linear);
                LinearLayout verificationLayout = (LinearLayout) alertView.findViewById(R.id.Verification_Layout);

                TextView textView1 = (TextView) alertView.findViewById(R.id.textView1);
                TextView text2 = (TextView) alertView.findViewById(R.id.text2);

                alert.setView(alertView);

                // The resend listener needs only this handler, so it is set before the dialog
                // exists; the confirm and close listeners are set after create because they also
                // take the dialog.
                login.resendCodeView.setOnClickListener(new SendCodeClickListener(this));
                final AlertDialog dialog = alert.create();
                dialog.show();

                login.confirmButton.setOnClickListener(new CodeVerifyClickListener(this, edittext, dialog));
                closealert.setOnClickListener(new CancelButtonListener(this, dialog));

            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(login);

                alertDialogBuilder.setMessage(login.otpError);
                // Non-cancelable, so back presses and outside taps don't close it;
                // EnableButtonListener is given this handler.
                alertDialogBuilder.setPositiveButton("OK", new EnableButtonListener(this));
                alertDialogBuilder.setCancelable(false);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(login);
            errorDialogBuilder.setMessage("Something went wrong. Please try again.");
            errorDialogBuilder.setPositiveButton("OK", new EnableButtonListener(this));
            errorDialogBuilder.setCancelable(false);
            errorDialogBuilder.create().show();
        }
    }
}
