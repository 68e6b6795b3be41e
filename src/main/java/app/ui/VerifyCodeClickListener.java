/*
 * Checks a typed verification code against the code held by the activity and, on a match, requests
 * the user's details for the target phone number. onClick disables the skip button while it
 * checks. On failure it re-enables skip and shows an error on the input. On success it closes the
 * dialog, enables continue and starts the request. GetSenderIdPost builds a progress indicator and
 * gives it to both response handlers before queuing the Volley request on the app's shared queue.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.AppController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import validation.ViewUtils;

import java.net.URLEncoder;

public class VerifyCodeClickListener implements View.OnClickListener {
    public final EditText codeInput;
    public final AlertDialog dialog;
    public final OtpResponseHandler verifyContext;

    public VerifyCodeClickListener(OtpResponseHandler verifyContext, EditText codeInput, AlertDialog dialog) {
        super();
        this.verifyContext = verifyContext;
        this.codeInput = codeInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        verifyContext.activity.skipButton.setEnabled(false);
        // All four conditions must hold: the input is not empty, it is exactly 4 characters by
        // ViewUtils.textLength, the expected code is not empty, and the two match ignoring case.
        // With an expected code of 1234, input 1234 passes and input 123 fails on length.
        if (!codeInput.getText().toString().equalsIgnoreCase("") && ViewUtils.textLength(codeInput) == 4 && !verifyContext.activity.otpCode.equalsIgnoreCase("")
                && verifyContext.activity.otpCode.equalsIgnoreCase(codeInput.getText().toString())) {
            dialog.dismiss();
            verifyContext.activity.continueButton.setEnabled(true);
            // otpTarget is sent as the Phonenumber query value.
            GetSenderIdPost(verifyContext.otpTarget);
        } else {
            verifyContext.activity.skipButton.setEnabled(true);
            codeInput.setError("Please Enter Valid Verification Code");
        }
    }

    private void GetSenderIdPost(String otpTarget) {

        KProgressHUD dialog = new KProgressHUD(verifyContext.activity);
        dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        dialog.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(dialog, false, 0.5f);
        try {
            // The target is URL-encoded as UTF-8. String.valueOf turns a null target into the text
            // "null" instead of throwing.
            String GET_PROFILE_EMAIL = "https://www.shop.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber="
                    + URLEncoder.encode(String.valueOf(otpTarget), "UTF-8");
            Request jsObjRequest = new JsonObjectRequest(Request.Method.GET, GET_PROFILE_EMAIL, null,
                    new UserLoginHandler(verifyContext.activity, dialog),
                    new SignUpErrorListener4(verifyContext.activity, dialog));

            // The DefaultRetryPolicy arguments are an initial timeout of 0 ms, at most 1 retry and
            // a backoff multiplier of 1.0.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        } catch (Exception ex) {
            // If encoding or building the request fails, the progress indicator is dismissed so it
            // is not left on screen.
            ex.printStackTrace();
            dialog.dismiss();
        }
    }
}
