package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.ContactUs1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ContactUsErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressHud;
    public final ContactUs1 contactScreen;

    public ContactUsErrorListener(ContactUs1 contactScreen, KProgressHUD progressHud) {
        this.contactScreen = contactScreen;
        this.progressHud = progressHud;
    }

    /**
     * Called on any network failure. Setting canSubmit back to true lets the contact form be
     * submitted again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        progressHud.dismiss();
        contactScreen.canSubmit = true;
    }
}
