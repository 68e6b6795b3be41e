/*
 * Volley error callback that drops every network error; the constructor argument is accepted but
 * not stored.
 */
package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IgnoreErrorListener implements Response.ErrorListener {
    public IgnoreErrorListener(DeliveryZoneAdapter.ZoneLookupTask checkoutState) {
    }

    @Override
    public void onErrorResponse(VolleyError NetworkError) {
        // Errors are ignored.
    }
}
