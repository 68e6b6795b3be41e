package app.ui;

import zenriMex.MilaLor.UI2.SignUp;

import com.kaopiz.kprogresshud.e_2;

import network.ApiRequest.ErrorListener;
import network.NetworkError;

public class SignUpErrorListener3 implements ErrorListener {
	public final e_2	progressHud;

	/**
	 * signup is not stored. Only progressHud is kept for the error callback.
	 */
	public SignUpErrorListener3 (SignUp signup, e_2 progressHud) {
		this.progressHud = progressHud;
	}

	@Override
	public void onErrorResponse (NetworkError error) {
		error.printStackTrace();
		progressHud.a();
	}
}
