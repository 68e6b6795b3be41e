package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.ContactUs;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ContactUsErrorListener implements Response.ErrorListener {
    public final ContactUs contactUs;
    public final KProgressHUD progressHud;

    public ContactUsErrorListener(ContactUs contactUs, KProgressHUD progressHud) {
        this.contactUs = contactUs;
        this.progressHud = progressHud;
    }

    /**
     * Logs the failure, hides the HUD and sets contactUs.sending to true. progressHud must be
     * non-null.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
        contactUs.sending = true;
    }
}
