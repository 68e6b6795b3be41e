package zenriMex.MilaLor.UI2;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * On any network error, logs it and calls a() on the progress HUD given at construction.
 */
public class ProgressErrorListener implements Response.ErrorListener {

    public final KProgressHUD progressHud;

    public ProgressErrorListener(BusinessAppMain.PageActionTask pageActionTask, KProgressHUD Progress_hud2) {
        this.progressHud = Progress_hud2;
    }

    @Override
    public void onErrorResponse(VolleyError networkError) {
        networkError.printStackTrace();
        progressHud.dismiss();
    }
}
