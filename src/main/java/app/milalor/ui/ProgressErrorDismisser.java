package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.MilaLor;

import com.kaopiz.kprogresshud.KProgressHUD;

import network.ApiRequest;
import network.NetworkError;

/**
 * On a network error, prints the stack trace and hides the progress HUD. The MilaLor argument is
 * not stored.
 */
public class ProgressErrorDismisser implements ApiRequest.ErrorListener {
	public final KProgressHUD progressHud;

	public ProgressErrorDismisser(MilaLor milaLor, KProgressHUD progressHud) {
		this.progressHud = progressHud;
	}

	@Override
	public void onError(final NetworkError networkError) {
		networkError.printStackTrace();

		progressHud.dismiss();
	}
}
