package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.ContactUs1;

import network.ApiRequest;
import network.NetworkError;

public class ContactUsErrorListener implements ApiRequest.ErrorListener {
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
    public void onError(NetworkError error) {
        error.printStackTrace();
        progressHud.a();
        contactScreen.canSubmit = true;
    }
}
