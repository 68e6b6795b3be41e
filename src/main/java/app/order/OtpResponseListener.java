/*
 * Handles the server's reply to a login verification-code request. The returned code, or the first
 * server error message, is stored on the LoginFragment. With a code, a dialog for typing it is
 * shown, and its resend, close and submit controls are wired to other listeners; without one, the
 * error is shown in an alert. The progress HUD is closed on every path, and the login button is
 * re-enabled by the close button, the alerts or the catch block.
 */
package app.order;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpResponseListener implements Response.Listener {
    /**
     * OtpSubmitListener uses this phone number to look up the user's profile once the typed code
     * matches.
     */
    public final String phone;
    public final LoginFragment fragment;
    public final KProgressHUD progressHud;

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject) response;

        try {
            // isNull is checked first because org.json's getString returns the text null for a
            // JSON null; null and empty both leave otpCode empty.
            if (responseObject.isNull("OTPCode") || TextUtils.isEmpty(responseObject.getString("OTPCode"))) {
                fragment.otpCode = "";
            } else {
                fragment.otpCode = responseObject.getString("OTPCode");
            }

            String s = fragment.otpCode;
            // With no code, the error text comes from
            // ErrorMessages.ResponseErrors[0].ErrorMessage; a missing object or an empty array
            // throws and lands in the catch block.
            if (s == null || s.isEmpty() || fragment.otpCode.equalsIgnoreCase("")) {
                JSONArray responseArray = responseObject.getJSONObject(
                		"ErrorMessages").getJSONArray("ResponseErrors");
                JSONObject errorMessage = responseArray.getJSONObject(0);
                if (errorMessage.isNull("ErrorMessage") || TextUtils.isEmpty(errorMessage.getString("ErrorMessage"))) {
                    fragment.otpError = "";
                } else {
                    fragment.otpError = errorMessage.getString("ErrorMessage");
                }
            }
            progressHud.dismiss();
            if (!fragment.otpCode.isEmpty()
                    && !fragment.otpCode.equalsIgnoreCase("")
                    && fragment.otpCode != null) {
                // Non-cancelable, so back or an outside tap won't close it; only the close button
                // or an accepted code does.
                AlertDialog.Builder successMessageBuilder = new AlertDialog.Builder(fragment.getActivity());
            	successMessageBuilder.setCancelable(false);

            	View customCodeView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.read_otp, null);
            	EditText textInput = customCodeView.findViewById(R.id.Verification_Code);
            	// These views are kept on the fragment so OtpSubmitListener and
            	// OtpSendResponseListener can re-enable them later.
            	fragment.submitCodeButton = customCodeView.findViewById(R.id.Submit1);
            	fragment.resendCodeView = customCodeView.findViewById(R.id.Resend_Code);
    			ImageView closeButton = customCodeView.findViewById(R.id.closealert);
    			LinearLayout layout2 = customCodeView.findViewById(R.id.linear);
    			LinearLayout layout3 = customCodeView.findViewById(R.id.Verification_Layout);
    			TextView textLabel1 = customCodeView.findViewById(R.id.textView1);
    			TextView textLabel2 = customCodeView.findViewById(R.id.text2);

    			successMessageBuilder.setView(customCodeView);

    			fragment.resendCodeView.setOnClickListener(new RandomCodeClickListener(this));

            	// The dialog is created before the close and submit listeners so they can capture
            	// it and dismiss it.
            	AlertDialog loginCodeDialog = successMessageBuilder.create();
            	loginCodeDialog.show();

            	closeButton.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			loginCodeDialog.dismiss();
            			fragment.loginButton.setEnabled(true);
            		}
            	});

            	// OtpSubmitListener compares the typed text with the stored otpCode and, on a
            	// match, requests the user profile.
            	fragment.submitCodeButton.setOnClickListener(new OtpSubmitListener(this, textInput, loginCodeDialog));
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getActivity());
                alertBuilder.setMessage(fragment.otpError);
                alertBuilder.setPositiveButton("OK", new EnableButtonDialogListener(this));
                alertBuilder.setCancelable(false);
                alertBuilder.create().show();
            }
        } catch (Exception e) {
            // Any parse or dialog failure ends here; the alert is skipped when the fragment is no
            // longer attached to an activity.
            e.printStackTrace();
            progressHud.dismiss();
            fragment.loginButton.setEnabled(true);
            if (fragment.getActivity() != null) {
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(fragment.getActivity());
                errorBuilder.setMessage("Unable to send the verification code. Please try again.");
                errorBuilder.setPositiveButton("OK", new EnableButtonDialogListener(this));
                errorBuilder.setCancelable(false);
                errorBuilder.create().show();
            }
        }
    }

    public OtpResponseListener(LoginFragment fragment, KProgressHUD progressHud, String phone) {
        this.fragment = fragment;
        this.progressHud = progressHud;
        this.phone = phone;
    }
}
