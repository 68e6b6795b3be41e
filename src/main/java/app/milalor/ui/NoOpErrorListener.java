package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.MilaLor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores network errors entirely; the MilaLor argument is not stored.
 */
public class NoOpErrorListener implements Response.ErrorListener {
	public NoOpErrorListener(MilaLor milaLor) {
	}

	@Override
	public void onErrorResponse(final VolleyError networkError) {
	}
}
