package app.ui;

import android.net.Uri;
import android.view.View;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.MenuLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;

import com.android.volley.DefaultRetryPolicy;

public class SendCodeClickListener implements View.OnClickListener {

    public final MenuLoginOtpHandler holder;

    public SendCodeClickListener(MenuLoginOtpHandler holder) {
        this.holder = holder;
    }

    /**
     * Requests a code for the phone in holder.phoneNumber and the login's country. The HUD is
     * handed to both OtpLoginListener and LoginErrorCallback2. If building or queuing the request
     * throws, dismiss() is called on the HUD here instead.
     */
    @Override
    public void onClick(View v) {
        final String country = holder.login.countryName;
        final String phoneNumber = holder.phoneNumber;
        final MenuLogin activity = holder.login;
        KProgressHUD progressHud = new KProgressHUD(activity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progressHud, false, 0.5F);
        try {
            String verifyURL = "https://api.ordering.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone=" + Uri.encode(phoneNumber) + "&Country=" + Uri.encode(country) + "&SiteName=DemoSite";
            Request request = new JsonObjectRequest(Request.Method.GET, verifyURL, null, new OtpLoginListener(activity, progressHud), new LoginErrorCallback2(activity, progressHud));
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception ae) {
            ae.printStackTrace();
            progressHud.dismiss();
        }
    }
}
