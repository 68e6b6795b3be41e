/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog; the
 * constructor argument is ignored.
 */
package app.order;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}

    public NoOpDialogListener(OtpSendResponseListener OtpSendResponseListener) {}
}
