/*
 * Volley error listener that prints the error's stack trace and dismisses the progress HUD it was
 * built with; the login activity passed in is not kept.
 */
package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserLogin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorCallback implements Response.ErrorListener {
	
	public final KProgressHUD progressHud;
	public ErrorCallback(final UserLogin userLogin,KProgressHUD progressHud) {
		this.progressHud = progressHud;
	}
	
	@Override
	public void onErrorResponse(final VolleyError networkError) {
		networkError.printStackTrace();
		progressHud.dismiss();
	}
}
