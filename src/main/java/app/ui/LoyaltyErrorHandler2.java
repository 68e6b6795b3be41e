/*
 * Volley error handler for LoyaltyActivity that hides the progress indicator tied to the failed
 * request. Order and Amount requests, matched ignoring case, use progressHud, and every other type
 * uses orderProgressHud. An indicator is dismissed only when it exists and is showing.
 */
package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoyaltyErrorHandler2 implements Response.ErrorListener
{
    public final LoyaltyActivity activity;
    public final String requestType;

    public LoyaltyErrorHandler2(LoyaltyActivity activity, String requestType)
    {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        error.printStackTrace();
        if (requestType.equalsIgnoreCase("Order") || requestType.equalsIgnoreCase("Amount"))
        {
            if (activity.progressHud != null && activity.progressHud.isShowing())
            {
                activity.progressHud.dismiss();
            }
            return;
        }

        // Reached only for request types other than Order and Amount, because those return early.
        if(activity.orderProgressHud != null && activity.orderProgressHud.isShowing())
        {
            activity.orderProgressHud.dismiss();
        }
    }
}
