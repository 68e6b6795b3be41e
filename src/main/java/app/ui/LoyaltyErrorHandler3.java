/*
 * Volley error callback for a loyalty request: prints the error and dismisses the activity's
 * progress HUD if it exists and is showing.
 */
package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

    public class LoyaltyErrorHandler3 implements Response.ErrorListener {
    public final LoyaltyActivity activity;

    public LoyaltyErrorHandler3(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (activity.progressHud != null && activity.progressHud.isShowing()) {
            activity.progressHud.dismiss();
        }
    }
}
