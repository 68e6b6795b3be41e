/*
 * When the dialog is cancelled, this dismisses the address dialog held by the outer screen of the
 * saved-address load task that owns this listener.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final ConnectScreen.SavedAddressLoadTask owner;

    public DialogCancelListener2(ConnectScreen.SavedAddressLoadTask task) {
        this.owner = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.outer.addressDialog.dismiss();
    }
}
