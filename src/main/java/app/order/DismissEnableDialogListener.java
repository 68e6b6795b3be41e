/*
 * Handles the OK button of the unregistered-number alert: it closes the dialog and turns the login
 * fragment's login button back on.
 */
package app.order;

import android.content.DialogInterface;

public class DismissEnableDialogListener implements DialogInterface.OnClickListener {
    public final UserProfileResponseListener owner;

    public DismissEnableDialogListener(UserProfileResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	this.owner.fragment.loginButton.setEnabled(true);
    }
}
