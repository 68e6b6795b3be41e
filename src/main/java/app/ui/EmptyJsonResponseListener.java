/*
 * Volley success callback for a page-click request that casts the response to a JSONObject and
 * takes no further action.
 */
package app.ui;
import com.android.volley.Response;

import org.json.JSONObject;

public class EmptyJsonResponseListener implements Response.Listener {
    public EmptyJsonResponseListener(RestaurantPageAdapter.PageClickTask task) {
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
    }
}
