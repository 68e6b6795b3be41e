package app.order;

import android.view.View;

import com.kaopiz.kprogresshud.e_2;

import app.ui.FormatUtils;

import zenriMex.MilaLor.LocalZest.AppController;

import network.VolleyRequest;

import policy.RetryPolicy;

import toolbox.JsonPostRequest;

public class RandomCodeClickListener implements View.OnClickListener {
    public final OtpResponseListener state;

    public RandomCodeClickListener(OtpResponseListener otpResponseListener) {
        this.state = otpResponseListener;
    }

    @Override
    public void onClick(View view) {
        state.fragment.extraTextView.setEnabled(false);
        String countryCode = this.state.fragment.selectedCountryName2;
        String phone = this.state.phone;

        androidx.fragment.app.p activity = this.state.fragment.k();
        final e_2 progressDialog = new e_2(activity);
        progressDialog.e(1);
        progressDialog.f = 2;
        FormatUtils.configureProgressHud(progressDialog, false, 0.5f);
        try {
            String makeOfferURL = "https://www.backend.example/Services/Userservice.svc/json/GenerateRandomCode?"
                    + "APIKEY=YOUR_API_KEY"
                    + "&Phone="
                    + phone
                    + "&Country="
                    + countryCode
                    + "&SiteName=MilaLor";
            // method 0 is GET
            VolleyRequest makeOfferRequest = new JsonPostRequest(
                    0,
                    makeOfferURL,
                    null,
                    new OtpSendResponseListener(this.state.fragment, progressDialog),
                    new HudErrorListener(this.state.fragment, progressDialog));
            makeOfferRequest.retryPolicy = new RetryPolicy(
                    0,
                    1,
                    1.0f);
            AppController.getInstance().addToRequestQueue(makeOfferRequest);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.a();
        }
    }
}
