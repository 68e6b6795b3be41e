package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import network.ApiRequest;
import network.NetworkError;

    /**
     * On failure this only hides the activity's HUD. The check allows the HUD to be null or
     * already hidden.
     */
    public class LoyaltyErrorHandler3 implements ApiRequest.ErrorListener {
    public final LoyaltyActivity activity;

    public LoyaltyErrorHandler3(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        if (activity.progressHud != null && activity.progressHud.isShowing()) {
            activity.progressHud.dismiss();
        }
    }
}
