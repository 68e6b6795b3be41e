/*
 * Volley error listener for login requests that prints the error's stack trace and dismisses the
 * progress HUD; the fragment argument is not stored.
 */
package app.order;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProgressErrorListener implements Response.ErrorListener {
	public final KProgressHUD progressHud;
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        this.progressHud.dismiss();
    }

    public ProgressErrorListener(LoginFragment fragment, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }
}
