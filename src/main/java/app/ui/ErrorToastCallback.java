/*
 * Volley error listener for SubmitOrder. It shows the error's message as a short toast on the
 * application context, then prints the stack trace; nothing else on the screen changes.
 */
package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.SubmitOrder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorToastCallback implements Response.ErrorListener {
    public final SubmitOrder order;

    public ErrorToastCallback(SubmitOrder order) {
        this.order = order;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast valid = Toast.makeText(order.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT);
        valid.show();
        error.printStackTrace();
    }
}
