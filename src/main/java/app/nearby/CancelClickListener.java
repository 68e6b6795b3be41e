/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed.
 */
package app.nearby;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(OrderClickListener restaurantForm) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
