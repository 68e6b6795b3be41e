/*
 * On a Volley error for the loyalty request, prints the stack trace and closes the activity's
 * progress HUD. The HUD is read from the activity when the error arrives, and it is dismissed only
 * if it exists and is showing.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoyaltyErrorListener implements Response.ErrorListener {
    public final LoyaltyActivity activity;

    public LoyaltyErrorListener(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        KProgressHUD progress = this.activity.progressHud;
        if (progress != null && progress.isShowing()) {
            this.activity.progressHud.dismiss();
        }
    }

}
