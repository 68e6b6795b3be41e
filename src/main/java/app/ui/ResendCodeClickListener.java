/*
 * Requests a new code for the stored phone number when the resend view is clicked. It disables
 * titleView, sets up a spinning HUD, and queues a GET through AppController. The HUD is handed to
 * LoginResponseHandler2 on success and to ErrorCallback on failure. The HUD is dismissed here only
 * if building or queuing the request throws.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.UI2.UserLogin;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;

import com.android.volley.DefaultRetryPolicy;

public class ResendCodeClickListener implements View.OnClickListener {

    public final UserLoginOtpHandler holder;

    public ResendCodeClickListener(UserLoginOtpHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Disabled before anything else, so a second tap cannot start another request while this
        // one runs.
        holder.userLogin.titleView.setEnabled(false);
        final String country = holder.userLogin.countryName;
        final String phoneNumber = holder.phoneNumber;
        final UserLogin activity = holder.userLogin;
        KProgressHUD progressHud = new KProgressHUD(activity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progressHud, false, 0.5F);
        try {
            // Uri.encode escapes characters such as "+" in the phone number, so the server does
            // not read them as spaces.
            String verifyURL = "https://api.ordering.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone=" + Uri.encode(phoneNumber) + "&Country=" + Uri.encode(country) + "&SiteName=DemoSite";
            Request request = new JsonObjectRequest(Request.Method.GET, verifyURL, null, new LoginResponseHandler2(activity, progressHud), new ErrorCallback(activity, progressHud));
            // Initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception ae) {
            ae.printStackTrace();
            progressHud.dismiss();
        }
    }
}
