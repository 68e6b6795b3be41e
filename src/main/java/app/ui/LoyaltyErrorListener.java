package app.ui;

import com.kaopiz.kprogresshud.e_2;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import network.ApiRequest;
import network.NetworkError;

public class LoyaltyErrorListener implements ApiRequest.ErrorListener {
    public final LoyaltyActivity activity;

    public LoyaltyErrorListener(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkError error) {
        error.printStackTrace();
        e_2 progress = this.activity.progressHud;
        if (progress != null && progress.b()) {
            this.activity.progressHud.a();
        }
    }

}
