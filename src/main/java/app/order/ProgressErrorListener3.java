/*
 * Volley error listener that prints the failed request's stack trace and dismisses the progress
 * HUD it was given; the LoginFragment parameter is accepted but not kept.
 */
package app.order;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProgressErrorListener3 implements Response.ErrorListener {
	public final KProgressHUD progressHud;
    @Override
    public void onErrorResponse(VolleyError networkError) {
        networkError.printStackTrace();
        this.progressHud.dismiss();
    }

    public ProgressErrorListener3(LoginFragment fragment, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
}
