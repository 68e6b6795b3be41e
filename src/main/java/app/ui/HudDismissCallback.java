/*
 * Volley error handler that hides the progress HUD if one is showing; the error itself is not
 * logged or shown.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserProfile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HudDismissCallback implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public HudDismissCallback(final UserProfile userProfile, final KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Checking for null and isShowing first means a missing or already hidden HUD is skipped
        // rather than dismissed again.
        if ( null != this.progressHud && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }
}
