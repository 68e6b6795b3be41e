package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.MilaLor;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a network error, prints the stack trace and hides the progress HUD. The MilaLor argument is
 * not stored.
 */
public class ProgressErrorDismisser implements Response.ErrorListener {
	public final KProgressHUD progressHud;

	public ProgressErrorDismisser(MilaLor milaLor, KProgressHUD progressHud) {
		this.progressHud = progressHud;
	}

	@Override
	public void onErrorResponse(final VolleyError networkError) {
		networkError.printStackTrace();

		progressHud.dismiss();
	}
}
