/*
 * Volley error handler for the loyalty screen that prints the error and hides the activity's own
 * progress HUD if it is showing.
 */
package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoyaltyErrorCallback implements Response.ErrorListener {
    public final LoyaltyActivity activity;

    public LoyaltyErrorCallback(LoyaltyActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The HUD is read from the activity when the error arrives, not when this handler is
        // built, so a HUD assigned later is still found.
        if ( null != this.activity.progressHud && this.activity.progressHud.isShowing()) {
            this.activity.progressHud.dismiss();
        }
    }

}
