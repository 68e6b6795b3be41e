/*
 * Volley error listener that ignores every error; the fragment passed to its constructor is not
 * stored.
 */
package app.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyErrorListener implements Response.ErrorListener {
    public EmptyErrorListener(NearbyRestaurantsFragment fragment) {}

    @Override
    public void onErrorResponse(VolleyError error) {}
}
