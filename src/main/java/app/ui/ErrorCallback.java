package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserLogin;

import network.ApiRequest;
import network.NetworkError;

public class ErrorCallback implements ApiRequest.ErrorListener {
	
	public final KProgressHUD progressHud;
	/**
	 * userLogin is not kept; only the HUD is used.
	 */
	public ErrorCallback(final UserLogin userLogin,KProgressHUD progressHud) {
		this.progressHud = progressHud;
	}
	
	@Override
	public void onErrorResponse(final NetworkError networkError) {
		networkError.printStackTrace();
		// Dismisses without a check, so progressHud must be non-null.
		progressHud.dismiss();
	}
}
