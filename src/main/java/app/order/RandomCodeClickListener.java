/*
 * Click handler that asks the backend to send a new verification code. It disables the resend
 * view, builds a GET URL from the owning OtpResponseListener's phone and the fragment's
 * selectedCountryName2, and queues it. The response and error listeners share one HUD.
 */
package app.order;

import android.net.Uri;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.FormatUtils;

import zenriMex.MilaLor.LocalZest.AppController;

import com.android.volley.Request;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.JsonObjectRequest;

public class RandomCodeClickListener implements View.OnClickListener {
    public final OtpResponseListener state;

    public RandomCodeClickListener(OtpResponseListener otpResponseListener) {
        this.state = otpResponseListener;
    }

    @Override
    public void onClick(View view) {
        // Disabled first, so further taps do nothing until something enables the view again.
        state.fragment.resendCodeView.setEnabled(false);
        String countryCode = this.state.fragment.selectedCountryName2;
        String phone = this.state.phone;

        androidx.fragment.app.FragmentActivity activity = this.state.fragment.getActivity();
        final KProgressHUD progressDialog = new KProgressHUD(activity);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progressDialog, false, 0.5f);
        try {
            // Phone and country are URI-encoded, so spaces or "+" in them cannot break the query
            // string.
            String makeOfferURL = "https://www.backend.example/Services/Userservice.svc/json/GenerateRandomCode?"
                    + "APIKEY=YOUR_API_KEY"
                    + "&Phone="
                    + Uri.encode(phone)
                    + "&Country="
                    + Uri.encode(countryCode)
                    + "&SiteName=MilaLor";
            // method 0 is GET
            Request makeOfferRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    makeOfferURL,
                    null,
                    new OtpSendResponseListener(this.state.fragment, progressDialog),
                    new HudErrorListener(this.state.fragment, progressDialog));
            // Volley retry policy: initial timeout 0 ms, one retry, backoff multiplier 1.0.
            makeOfferRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0f));
            AppController.getInstance().addToRequestQueue(makeOfferRequest);
        } catch (Exception e) {
            // On a build or queueing failure only the HUD is dismissed, and the resend view stays
            // disabled.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
}
