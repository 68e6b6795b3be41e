package zenriMex.MilaLor.UI2;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * On any network error, logs it and calls dismiss() on the progress HUD given at construction.
 */
public class ProgressErrorListener implements Response.ErrorListener {

    public final KProgressHUD progressHud;

    public ProgressErrorListener(BusinessAppMain.PageActionTask pageActionTask, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void onErrorResponse(VolleyError networkError) {
        networkError.printStackTrace();
        progressHud.dismiss();
    }
}
