package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserProfile;

import network.ApiRequest;
import network.NetworkError;

public class HudDismissCallback implements ApiRequest.ErrorListener {
    public final KProgressHUD progressHud;

    public HudDismissCallback(final UserProfile userProfile, final KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onError(final NetworkError error) {
        // The HUD may be null or already hidden, so it is dismissed only while showing.
        if ( null != this.progressHud && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }
}
