package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.SubmitOrder;
import i1.o_2;
import i1.r_2;

public class ErrorToastCallback implements o_2.a_2 {
    public final SubmitOrder order;

    public ErrorToastCallback(SubmitOrder order) {
        this.order = order;
    }

    /**
     * Shows the error's message as a short toast on the application context, then logs the stack
     * trace.
     */
    @Override
    public void a(r_2 error) {

        CharSequence cs = error.getMessage();
        Toast valid = Toast.makeText(order.getApplicationContext(), cs, Toast.LENGTH_SHORT);
        valid.show();
        error.printStackTrace();
    }
}
