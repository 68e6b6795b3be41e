/*
 * Volley error callback whose only reaction to a failed coupons request is to close the progress
 * HUD, if there is one and it is still on screen; the details screen is left as it was.
 */
package app.milalor.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.CouponsDetails;

public class CouponsErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    public CouponsErrorListener(CouponsDetails details, KProgressHUD progressHud) {
        super();
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }
    }
}
