package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.UserLogin;

import network.VolleyRequest;
import requests.JsonPostRequest;
import retry.RetryPolicy;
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

        holder.userLogin.skipButton.setEnabled(false);
        if (!input.getText().toString()
                .equalsIgnoreCase("")
                && ViewUtils.textLength(input) == 4) {
            if (!holder.userLogin.pendingEmail.equalsIgnoreCase("")) {
                if (holder.userLogin.pendingEmail
                        .equalsIgnoreCase(input
                                .getText()
                                .toString())) {
                    holder.userLogin.loginButton.setEnabled(true);
                    dialog.dismiss();

                    UserLogin userLogin =
                            this.holder.userLogin;
                    String urlString =
                            "https://www.service-host.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber=" +
                                    this.holder.requestTag;

                    e_2 progressHud = new e_2(userLogin);
                    progressHud.e(1);
                    progressHud.f = 2;
                    ProgressHudSetup.apply(progressHud, false, 0.5F);

                    try {
                        VolleyRequest jsObjRequest =
                                new JsonPostRequest(0, urlString, null,
                                        new ProfileFetchListener(userLogin, progressHud),
                                        new UserLoginErrorListener(userLogin, progressHud));

                        RetryPolicy policy =
                                new RetryPolicy(0, 1, 1.0F);
                        jsObjRequest.retryPolicy = policy;
                        // Add the request to the RequestQueue.
                        AppController.getInstance()
                                .addToRequestQueue(jsObjRequest);
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                        progressHud.a();
                    }

                    return;

                }
            }
        }
        holder.userLogin.skipButton.setEnabled(true);
        input.setError("Please Enter Valid Verification Code");

    }

}
