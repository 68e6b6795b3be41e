/*
 * Volley error listener whose handler ignores every failed request, so a failure causes no visible
 * effect.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoOpListener implements Response.ErrorListener {
    public NoOpListener(DeliveryZoneAdapter.ZoneLookupTask2 form) {
        super();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
