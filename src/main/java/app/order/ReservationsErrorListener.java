package app.order;
import com.android.volley.Response;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.VolleyError;

public class ReservationsErrorListener implements Response.ErrorListener {
    public final KProgressHUD progressHud;

    /**
     * Hides the progress indicator when the request fails.
     *
     * @param error the failure reported for the request
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        error.printStackTrace();
        progressHud.dismiss();
    }

    /**
     * The fragment argument is not stored; only the HUD is kept for onErrorResponse.
     */
    public ReservationsErrorListener(ReservationsFragment fragment, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
}
