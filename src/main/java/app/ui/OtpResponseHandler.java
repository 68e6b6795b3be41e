/*
 * Handles the OTP request's JSON reply for the SignUp screen and writes the result into the
 * activity's otpCode and otpError fields. A non-empty OTPCode leads to a non-cancelable dialog
 * built from read_otp, whose resend text, submit button and close icon get listeners that hold
 * this handler. Otherwise the first server error message, or "", is shown in a plain dialog with
 * an OK button. In every path where parsing succeeds, the continue button is re-enabled and the
 * progress dialog is dismissed before any dialog opens.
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
import zenriMex.MilaLor.UI2.SignUp;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpResponseHandler implements Response.Listener {
    public final SignUp activity;
    public final KProgressHUD progressDialog;
    public final String otpTarget;

    public OtpResponseHandler(SignUp activity, KProgressHUD progressDialog, String otpPhone) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.otpTarget = otpPhone;
    }

    @Override
    public void onResponse(Object response) {
            JSONObject json = (JSONObject) response;
            try {
                // An absent key, a JSON null and an empty string all end up as "". That selects
                // the error-reading branch below and, later, the message dialog.
                if (!json.isNull("OTPCode") && !TextUtils.isEmpty(json.getString("OTPCode"))) {
                    activity.otpCode = json.getString("OTPCode");
                } else {
                    activity.otpCode = "";
                }
                if (activity.otpCode == null || activity.otpCode.isEmpty() || activity.otpCode.equalsIgnoreCase("")) {
                    // Reads only the first ResponseErrors entry. otpError is cleared first, so a
                    // missing key (JSONException, caught below) leaves it "" rather than a
                    // previous message.
                    activity.otpError = "";
                    JSONObject errorMessage = json.getJSONObject("ErrorMessages");
                    JSONArray responseError = errorMessage.getJSONArray("ResponseErrors");
                    JSONObject errorMessages = responseError.getJSONObject(0);
                    if (!errorMessages.isNull("ErrorMessage") && !TextUtils.isEmpty(errorMessages.getString("ErrorMessage"))) {
                        activity.otpError = errorMessages.getString("ErrorMessage");
                    } else {
                        activity.otpError = "";
                    }
                }

                // Runs only when parsing succeeds. If a JSONException is thrown, for example when
                // ErrorMessages is absent, the catch dismisses the progress dialog but leaves
                // continueButton as it was.
                activity.continueButton.setEnabled(true);
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();

            }

            // A non-empty code opens the code-entry dialog. Any other outcome shows otpError,
            // which is "" when the server sent no usable message.
            if (!activity.otpCode.isEmpty() && !activity.otpCode.equalsIgnoreCase("") && activity.otpCode != null) {

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                // Non-cancelable, so the back key and outside touches do not close it. The submit
                // and close listeners are handed the AlertDialog to act on.
                alert.setCancelable(false);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialog_layout = inflater.inflate(R.layout.read_otp, null);
                EditText verify = (EditText) dialog_layout.findViewById(R.id.Verification_Code);

                // Stored on the activity rather than kept local, so after each response these
                // fields point at the views of the latest dialog.
                activity.skipButton = (Button) dialog_layout.findViewById(R.id
                        .Submit1);
                activity.titleText = (TextView) dialog_layout
                        .findViewById(R.id.Resend_Code);
                ImageView closeButton = (ImageView) dialog_layout
                        .findViewById(R.id.closealert);

                LinearLayout linear = (LinearLayout) dialog_layout.findViewById(R.id.linear);
                LinearLayout linearLayout1 = (LinearLayout) dialog_layout.findViewById(R.id.Verification_Layout);
                TextView textView = (TextView) dialog_layout.findViewById(R.id.textView1);
                TextView textV = (TextView) dialog_layout.findViewById(R.id.text2);


                alert.setView(dialog_layout);

                activity.titleText.setOnClickListener(new SignUpClickListener(this));

                // The dialog is created and shown before the submit and close listeners are
                // attached, because both listeners take the AlertDialog instance. The resend
                // listener needs only this handler.
                final AlertDialog alertDialog = alert.create();
                alertDialog.show();

                activity.skipButton.setOnClickListener(new VerifyCodeClickListener(this, verify,
                        alertDialog));
                closeButton.setOnClickListener(new CancelButtonListener2(this,
                        alertDialog));
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setMessage(activity.otpError);
                alert.setPositiveButton("OK", new DialogOkListener(this));
                alert.setCancelable(false);
                alert.create().show();
            }
        }

}
