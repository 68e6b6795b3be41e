/*
 * A Volley error listener that only prints the stack trace; the LoyaltyActivity passed to its
 * constructor is not stored.
 */
package app.ui;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoyaltyErrorHandler implements Response.ErrorListener {

    public LoyaltyErrorHandler(LoyaltyActivity loyaltyActivity) {

    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        error.printStackTrace();
    }
}
