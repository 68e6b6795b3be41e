/*
 * Handles a successful contact-us submission: hides the progress HUD, allows submitting again and
 * shows a thank-you dialog whose OK button leads to HomeRedirectListener.
 */
package app.ui;

import android.app.AlertDialog;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.ContactUs1;

import com.android.volley.Response;

import org.json.JSONObject;

public class ContactUsSuccessCallback implements Response.Listener<JSONObject> {
    public final KProgressHUD progressHud;
    public final ContactUs1 activity;

    public ContactUsSuccessCallback(ContactUs1 contactUsActivity, KProgressHUD pHud) {
        activity = contactUsActivity;
        this.progressHud = pHud;
    }

    @Override
    public void onResponse(final JSONObject json) {

        // The JSON body is not read; any successful response ends the wait the same way.
        this.progressHud.dismiss();
        // Setting this back to true lets the contact activity accept another submission.
        activity.canSubmit = true;
        AlertDialog.Builder ad=new AlertDialog.Builder(activity);
        ad.setMessage("Thanks you!");
        ad.setPositiveButton("Ok", new HomeRedirectListener(this));
        ad.create().show();
    }
}
