/*
 * Handles the confirm tap in the verification-code dialog of MenuLogin. It checks the typed code
 * against the code held on otpHandler.login and, on a match, enables login, closes the dialog and
 * starts a GET for the user's details by phone number. The response and error go to
 * LoginResponseHandler and LoginErrorListener, and both receive the progress HUD made here. The
 * confirm button is disabled at the start of each tap and re-enabled only when a check fails, so
 * after a successful match it stays disabled.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.MenuLogin;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import validation.ViewUtils;

public class CodeVerifyClickListener implements View.OnClickListener {
    public final EditText input;
    public final AlertDialog dialog;
    public final MenuLoginOtpHandler otpHandler;

    public CodeVerifyClickListener(MenuLoginOtpHandler menuLoginOtpHandler, EditText input, AlertDialog dialog) {
        this.otpHandler = menuLoginOtpHandler;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Disabling first stops a second tap from starting another request while this one is
        // checked.
        otpHandler.login.confirmButton.setEnabled(false);
        // Valid input is non-empty and has a length of 4 as reported by ViewUtils.textLength; the
        // comparison below ignores case, so "ab12" matches "AB12".
        if (!input.getText().toString()
                .equalsIgnoreCase("")
                && ViewUtils.textLength(input) == 4) {
            // An empty stored code refuses every entry, even a well-formed one.
            if (!otpHandler.login.otpCode.equalsIgnoreCase("")) {
                if (otpHandler.login.otpCode
                        .equalsIgnoreCase(input
                                .getText()
                                .toString())) {
                    otpHandler.login.loginButton.setEnabled(true);
                    dialog.dismiss();

                    MenuLogin menuLogin =
                            this.otpHandler.login;
                    // The phone number from otpHandler is appended to the query string as it is.
                    String urlString =
                            "https://www.service-host.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber=" +
                                    this.otpHandler.phoneNumber;

                    KProgressHUD progressHud = new KProgressHUD(menuLogin);
                    progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    progressHud.setAnimationSpeed(2);
                    FormatUtils.configureProgressHud(progressHud, false, 0.5F);
                    try {
                        Request jsObjRequest =
                                new JsonObjectRequest(Request.Method.GET, urlString, null,
                                        new LoginResponseHandler(menuLogin, progressHud),
                                        new LoginErrorListener(menuLogin, progressHud));

                        // Allows one retry; Volley adds the current timeout times the multiplier
                        // on each retry, so with a zero start the timeout stays zero.
                        DefaultRetryPolicy policy =
                                new DefaultRetryPolicy(0, 1, 1.0F);
                        jsObjRequest.setRetryPolicy(policy);
                        // Add the request to the RequestQueue.
                        AppController.getInstance()
                                .addToRequestQueue(jsObjRequest);

                    }
                    catch (Exception e1) {
                        // Dismissing the HUD here matters because, when building or queueing the
                        // request throws, neither listener will run to close it.
                        e1.printStackTrace();
                        progressHud.dismiss();
                    }
                    // Returning here skips the re-enable and the error message below.
                    return;

                }
            }
        }
        // Reached after every failed check: empty or wrong-length input, no stored code, or a
        // different code.
        otpHandler.login.confirmButton.setEnabled(true);
        input.setError("Please Enter Valid Verification Code");

    }

}
