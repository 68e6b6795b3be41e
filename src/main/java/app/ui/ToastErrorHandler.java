/*
 * Reports a failed Volley request by showing the error's message in a short toast, using the
 * application context of the BusinessAppMain activity given at construction.
 */
package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ToastErrorHandler implements Response.ErrorListener {

    public final BusinessAppMain activity;

    public ToastErrorHandler(BusinessAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext()
                , error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
