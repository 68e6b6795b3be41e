/*
 * Handles a failed Volley request by printing the error's stack trace to standard error and doing
 * nothing more.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseListener implements Response.ErrorListener {
    public ErrorResponseListener(BusinessAppMain.PageActionTask pageActionTask) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
