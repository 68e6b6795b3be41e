/*
 * Volley error callback for a page-click request that only prints the error's stack trace.
 */
package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PrintErrorListener implements Response.ErrorListener {
    public PrintErrorListener(RestaurantPageAdapter.PageClickTask task) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
