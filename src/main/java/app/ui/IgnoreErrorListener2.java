/*
 * Volley error callback for the delivery-zone task with an empty body, so errors from that request
 * have no effect.
 */
package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IgnoreErrorListener2 implements Response.ErrorListener {
    public IgnoreErrorListener2(ConnectScreen.DeliveryZoneTask task) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
