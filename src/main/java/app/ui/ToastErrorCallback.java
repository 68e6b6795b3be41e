package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;

import network.ApiRequest;
import network.NetworkError;

public class ToastErrorCallback implements ApiRequest.ErrorListener {
	public final BusinessAppMain activity;
	public ToastErrorCallback(final BusinessAppMain activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(final NetworkError networkError) {
		// Only shows the error message briefly; no progress indicator or other state is reset.
		Toast.makeText(activity.getApplicationContext(), networkError.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
