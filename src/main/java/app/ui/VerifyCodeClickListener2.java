/*
 * Verify button handler of the OTP dialog on the sign-up screen. It disables the skip button, then
 * accepts the typed code only if it is non-empty, exactly 4 characters long and equal, ignoring
 * case, to the non-empty OTP held by the sign-up screen. On a match it closes the dialog,
 * re-enables continue, shows a progress indicator and queues a Volley POST that creates the user
 * account, with sign-up callbacks that receive the indicator. On a mismatch it re-enables skip and
 * sets an error on the field.
 */
package app.ui;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import zenriMex.MilaLor.LocalZest.R;

import zenriMex.MilaLor.LocalZest.AppController;

import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

public class VerifyCodeClickListener2 implements View.OnClickListener
{
    public final OtpResponseHandler2 parent;
    public final EditText codeField;
    public final AlertDialog dialog;

    public VerifyCodeClickListener2(OtpResponseHandler2 owner, EditText input, AlertDialog dialog)
    {
        this.parent = owner;
        this.codeField = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        parent.signUp.skipButton.setEnabled(false);

        // For example, with a stored otpCode of 1234, typing 1234 passes, while typing 123 fails
        // the length test and 1235 fails the equality test.
        if (!(codeField.getText().toString().equalsIgnoreCase(""))
                && (validation.ViewUtils.textLength(codeField) == 4)
                && !(parent.signUp.otpCode.equalsIgnoreCase(""))
                && parent.signUp.otpCode.equalsIgnoreCase(codeField.getText()
                .toString())
                )
        {
            dialog.dismiss();
            parent.signUp.continueButton.setEnabled(true);

            KProgressHUD progressDialog = new KProgressHUD(parent.signUp);
            progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressDialog.setAnimationSpeed(2);
            // The user cannot cancel the indicator, so it stays until it is dismissed in code, as
            // the catch block below does on failure.
            progressDialog.setCancellable(false);
            progressDialog.setDimAmount(0.5F);
            progressDialog.show();

            String RegisteredSite = parent.signUp.getResources().getString(
                    R.string.app_name)
                    + " Android App";
            String appId = parent.signUp.getResources().getString(zenriMex.MilaLor.LocalZest.R.string.appid_id);

            try
            {
                // Each value goes through JSONObject.quote, so quotes or backslashes in it cannot
                // break the JSON text. The Code sent is the stored otpCode, which equals the typed
                // code at this point; the phone number and country are turned into strings with
                // String.valueOf first.
                JSONObject params = new JSONObject("{\"User\": {" +
                        "\"AppId\":" + JSONObject.quote(appId) + "," +
                        "\"Code\":" + JSONObject.quote(parent.signUp.otpCode) + "," +
                        "\"PhoneNo\":" + JSONObject.quote(String.valueOf(parent.signUp.mobileNumber)) + "," +
                        "\"ActivateVia\":\"Text/latin\"," +
                        "\"RegisteredSite\":" + JSONObject.quote(RegisteredSite) + "," +
                        "\"Address\":" + "{" +
                        "\"Country\":" +
                        JSONObject.quote(String.valueOf(parent.signUp.countryName)) + " " +
                        "} " +
                        "} " +
                        "}");
                String url = "https://www.ordering-service.example/Services/UserRegistrationService.svc/json/CreateUserAccount?APIKEY=YOUR_API_KEY";

                Request req = new JsonObjectRequest(Request.Method.POST, url, params,
                        new SignUpResponseCallback(parent.signUp, progressDialog),
                        new SignUpErrorHandler(parent.signUp, progressDialog)
                );
                // The retry policy is built with a 0 ms initial timeout, 1 retry and a backoff
                // multiplier of 1.0.
                req.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                // The request goes through the app-wide queue from AppController, so its callbacks
                // run after this method has returned.
                AppController.getInstance().addToRequestQueue(req);
            } catch (Exception e)
            {
                // A failure while building the JSON or queueing the request dismisses the
                // indicator here, so it does not stay on screen.
                e.printStackTrace();
                progressDialog.dismiss();
            }

        } else
        {
            parent.signUp.skipButton.setEnabled(true);
            codeField.setError("Please Enter Valid Verification Code");
        }
    }
}
