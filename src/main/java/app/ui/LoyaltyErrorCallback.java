package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import network.ApiRequest;
import network.NetworkError;

public class LoyaltyErrorCallback implements ApiRequest.ErrorListener {
    public final LoyaltyActivity activity;

    public LoyaltyErrorCallback(LoyaltyActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        // Logs the error, then hides the HUD only if one exists and is showing.
        if ( null != this.activity.progressHud && this.activity.progressHud.isShowing()) {
            this.activity.progressHud.dismiss();
        }
    }

}
