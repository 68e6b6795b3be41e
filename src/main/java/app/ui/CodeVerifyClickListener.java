package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.MenuLogin;

import network.VolleyRequest;
import requests.JsonPostRequest;
import retry.RetryPolicy;
import validation.ViewUtils;

public class CodeVerifyClickListener implements View.OnClickListener {
    public final EditText input;
    public final AlertDialog dialog;
    public final MenuLoginOtpHandler holder;

    public CodeVerifyClickListener(MenuLoginOtpHandler menuLoginOtpHandler, EditText input, AlertDialog dialog) {
        this.holder = menuLoginOtpHandler;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        holder.login.confirmButton.setEnabled(false);
        if (!input.getText().toString()
                .equalsIgnoreCase("")
                && ViewUtils.textLength(input) == 4) {
            if (!holder.login.cartTitle.equalsIgnoreCase("")) {
                if (holder.login.cartTitle
                        .equalsIgnoreCase(input
                                .getText()
                                .toString())) {
                    holder.login.loginButton.setEnabled(true);
                    dialog.dismiss();

                    MenuLogin menuLogin =
                            this.holder.login;
                    String urlString =
                            "https://www.service-host.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber=" +
                                    this.holder.requestTag;

                    e_2 progressHud = new e_2(menuLogin);
                    progressHud.e(1);
                    progressHud.f = 2;
                    ProgressHudSetup.apply(progressHud, false, 0.5F);
                    try {
                        VolleyRequest jsObjRequest =
                                new JsonPostRequest(0, urlString, null,
                                        new LoginResponseHandler(menuLogin, progressHud),
                                        new LoginErrorListener(menuLogin, progressHud));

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
        holder.login.confirmButton.setEnabled(true);
        input.setError("Please Enter Valid Verification Code");

    }

}
