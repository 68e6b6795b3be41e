/*
 * OK handler for the verification-code alerts that re-enables the login button; it needs no
 * dismiss call, since an AlertDialog button closes its dialog.
 */
package app.order;

import android.content.DialogInterface;

public class EnableButtonDialogListener implements DialogInterface.OnClickListener {
    public final OtpResponseListener owner;

    public EnableButtonDialogListener(OtpResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.loginButton.setEnabled(true);
    }
}
