/*
 * Handles the confirm tap in the verification-code dialog of UserLogin. It checks the typed code
 * against userLogin.otpCode and, on a match, enables the login button, closes the dialog and
 * requests the user's details by phone number. ProfileFetchListener and UserLoginErrorListener
 * receive the response or error, together with the progress HUD created here. skipButton is
 * disabled for the whole tap and re-enabled only when a check fails, so it stays disabled after a
 * match.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.UserLogin;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import validation.ViewUtils;

public class UserLoginCodeClickListener implements View.OnClickListener {

    public final EditText input;
    public final AlertDialog dialog;
    public final UserLoginOtpHandler holder;

    public UserLoginCodeClickListener(UserLoginOtpHandler userLoginOtpHandler, EditText input, AlertDialog dialog) {
        this.holder = userLoginOtpHandler;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Disabled before checking, so repeated taps cannot queue a second request.
        holder.userLogin.skipButton.setEnabled(false);
        // Needs non-empty text with a length of 4 as reported by ViewUtils.textLength; the match
        // below ignores case.
        if (!input.getText().toString()
                .equalsIgnoreCase("")
                && ViewUtils.textLength(input) == 4) {
            // With no stored code, every entry is refused.
            if (!holder.userLogin.otpCode.equalsIgnoreCase("")) {
                if (holder.userLogin.otpCode
                        .equalsIgnoreCase(input
                                .getText()
                                .toString())) {
                    holder.userLogin.login_button.setEnabled(true);
                    dialog.dismiss();

                    UserLogin userLogin =
                            this.holder.userLogin;
                    String urlString =
                            "https://www.service-host.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber=" +
                                    this.holder.phoneNumber;

                    KProgressHUD progressHud = new KProgressHUD(userLogin);
                    progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    progressHud.setAnimationSpeed(2);
                    FormatUtils.configureProgressHud(progressHud, false, 0.5F);

                    try {
                        Request jsObjRequest =
                                new JsonObjectRequest(Request.Method.GET, urlString, null,
                                        new ProfileFetchListener(userLogin, progressHud),
                                        new UserLoginErrorListener(userLogin, progressHud));

                        // Starts at Volley's default timeout and allows one retry; with multiplier
                        // 1.0, Volley doubles the timeout for that retry.
                        DefaultRetryPolicy policy =
                                new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0F);
                        jsObjRequest.setRetryPolicy(policy);
                        // Add the request to the RequestQueue.
                        AppController.getInstance()
                                .addToRequestQueue(jsObjRequest);
                    }
                    catch (Exception e1) {
                        // A throw while building or queueing the request means no listener will
                        // run, so the HUD is dismissed here.
                        e1.printStackTrace();
                        progressHud.dismiss();
                    }

                    // Returning here skips the re-enable and the error message below.
                    return;

                }
            }
        }
        // Reached after any failed check: empty or wrong-length input, no stored code, or a
        // different code.
        holder.userLogin.skipButton.setEnabled(true);
        input.setError("Please Enter Valid Verification Code");

    }

}
