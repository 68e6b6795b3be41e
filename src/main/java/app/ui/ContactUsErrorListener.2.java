package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.ContactUs;

import network.ApiRequest;
import network.NetworkError;

public class ContactUsErrorListener implements ApiRequest.ErrorListener {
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
    public void onError(NetworkError error) {
        error.printStackTrace();
        progressHud.dismiss();
        contactUs.sending = true;
    }
}
