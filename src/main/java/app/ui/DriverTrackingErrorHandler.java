/*
 * Volley error listener for driver-tracking requests. It only writes the error message to the
 * Volley debug log, and its constructor does not keep its argument.
 */
package app.ui;

import zenriMex.MilaLor.UI2.DriverTracking;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class DriverTrackingErrorHandler implements Response.ErrorListener {

	/**
	 * Receiving error
	 */	
	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyLog.d(DriverTracking.logTag, "Error:in  " + error.getMessage());
	}

	public DriverTrackingErrorHandler(DriverTracking tracking) {}
}
