/*
 * Volley error callback for an address request on the driver tracking screen: it writes the error
 * message to Volley's debug log under that screen's tag and also prints it to standard output.
 */
package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import zenriMex.MilaLor.UI2.DriverTracking;

public class AddressErrorListener implements Response.ErrorListener {
    public AddressErrorListener(DriverTracking driverTracking) {
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        VolleyLog.d(DriverTracking.logTag, new StringBuilder(
                "Error:in  ").append(e.getMessage()).toString());
        System.out.println(new StringBuilder("ERROR in ADDRESS ").append(e.getMessage()).toString());
    }
}
