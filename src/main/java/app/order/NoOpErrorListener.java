/*
 * Volley error callback that ignores every failure; the constructor argument is not kept.
 */
package app.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoOpErrorListener implements Response.ErrorListener {
    public NoOpErrorListener(NearbyRestaurantsFragment nearbyRestaurantsFragment) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // errors are ignored
    }
}
