/*
 * Volley error callback that prints the stack trace and dismisses the given progress HUD; the
 * SignUp argument is accepted but not kept.
 */
package app.ui;

import zenriMex.MilaLor.UI2.SignUp;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SignUpErrorListener3 implements Response.ErrorListener {
	public final KProgressHUD	progressHud;

	public SignUpErrorListener3 (SignUp signup, KProgressHUD progressHud) {
		this.progressHud = progressHud;
	}

	@Override
	public void onErrorResponse (VolleyError error) {
		error.printStackTrace();
		progressHud.dismiss();
	}
}
