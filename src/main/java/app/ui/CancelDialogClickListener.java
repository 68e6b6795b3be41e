/*
 * Cancel button handler for the verification dialog: it cancels the dialog and re-enables the
 * sign-up screen's continue button, which it reaches through the owning OTP response handler.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener {
    public final OtpResponseHandler2 parent;
    public final AlertDialog dialog;

    public CancelDialogClickListener(OtpResponseHandler2 owner, AlertDialog dialog) {
        this.parent = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        parent.signUp.continueButton.setEnabled(true);
    }
}
