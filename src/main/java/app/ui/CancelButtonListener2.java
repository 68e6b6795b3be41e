/*
 * Click handler for a dialog's cancel button: it cancels the dialog, then re-enables the owning
 * activity's continue button so the user can try again.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelButtonListener2 implements View.OnClickListener {
    public final OtpResponseHandler owner;
    public final AlertDialog dialog;

    public CancelButtonListener2(OtpResponseHandler owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        this.owner.activity.continueButton.setEnabled(true);
    }
}
