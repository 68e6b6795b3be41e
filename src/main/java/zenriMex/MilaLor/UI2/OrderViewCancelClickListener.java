/*
 * Negative-button handler for an order dialog that only cancels the dialog, and the constructor
 * ignores its task argument.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class OrderViewCancelClickListener implements DialogInterface.OnClickListener {

    public OrderViewCancelClickListener(OrderView.OrderSubmitTask orderSubmitTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
