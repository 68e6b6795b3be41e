/*
 * Volley error callback for the main business screen: it shows the error message in a short toast
 * from the application context and then dismisses the screen's progress indicator.
 */
package app.ui;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;

public class ToastErrorListener implements Response.ErrorListener {
    public final BusinessAppMain activity;

    public ToastErrorListener(BusinessAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        activity.progressHudInstance.dismiss();
    }
}
