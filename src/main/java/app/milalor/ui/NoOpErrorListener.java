package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.MilaLor;

import network.ApiRequest;
import network.NetworkError;

/**
 * Ignores network errors entirely; the MilaLor argument is not stored.
 */
public class NoOpErrorListener implements ApiRequest.ErrorListener {
	public NoOpErrorListener(MilaLor milaLor) {
	}

	@Override
	public void onError(final NetworkError networkError) {
	}
}
