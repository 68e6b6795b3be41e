/*
 * Handles a successful contact-form response by dismissing the HUD, setting the activity's
 * sendingEmail flag and showing a thank-you dialog. The response body is cast but never read.
 */
package app.ui;

import android.app.AlertDialog;

import zenriMex.MilaLor.UI2.ContactUs;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import org.json.JSONObject;

public class ContactUsResponseCallback implements Response.Listener {
    public final ContactUs contactUs;
    public final KProgressHUD progressHud;

    public ContactUsResponseCallback(ContactUs contactUs, KProgressHUD progressHud) {
        this.contactUs = contactUs;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject response1= (JSONObject) response;
        progressHud.dismiss();
        contactUs.sendingEmail=true;

        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(contactUs);
        alertDialogBuilder.setMessage("Thanks you!");
        // Passing this lets DialogHomeClickListener open the home screen from the ContactUs
        // activity.
        alertDialogBuilder.setPositiveButton("Ok", new DialogHomeClickListener(this));
        AlertDialog alert11 = alertDialogBuilder.create();
        alert11.show();
    }
}
