package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.CouponsActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorDismissCallback implements Response.ErrorListener {
    public final KProgressHUD hud;

    public ErrorDismissCallback(CouponsActivity activity, KProgressHUD hud) {
        this.hud = hud;
    }

    /**
     * The error itself is not inspected. Only the HUD is handled, with the same null and isShowing() guard
     * as the success path.
     */
    @Override
    public void onErrorResponse(VolleyError networkError) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
