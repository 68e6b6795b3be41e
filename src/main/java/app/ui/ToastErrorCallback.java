/*
 * Volley error listener that shows the error's message in a short toast on the activity's
 * application context; it neither logs the error nor dismisses a progress indicator.
 */
package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ToastErrorCallback implements Response.ErrorListener {
	public final BusinessAppMain activity;
	public ToastErrorCallback(final BusinessAppMain activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(final VolleyError networkError) {
		Toast.makeText(activity.getApplicationContext(), networkError.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
