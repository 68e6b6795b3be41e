package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.ContactUs;
import zenriMex.MilaLor.UI2.ContactUs1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ContactUsErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressHud;
    public final ContactUs1 contactScreen;
    public final ContactUs contactUs;

    public ContactUsErrorListener(ContactUs1 contactScreen, KProgressHUD progressHud) {
        this.contactScreen = contactScreen;
        this.contactUs = null;
        this.progressHud = progressHud;
    }

    public ContactUsErrorListener(ContactUs contactUs, KProgressHUD progressHud) {
        this.contactScreen = null;
        this.contactUs = contactUs;
        this.progressHud = progressHud;
    }

    /**
     * Called on any network failure. Setting canSubmit back to true lets the contact form be
     * submitted again.
     * Logs the failure, hides the HUD and sets contactUs.sendingEmail to true. progressHud must be
     * non-null.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
        if (contactScreen != null) {
            contactScreen.canSubmit = true;
        }
        if (contactUs != null) {
            contactUs.sendingEmail = true;
        }
    }
}
