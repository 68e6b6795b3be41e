/*
 * Serves as cancel listener for the address dialog, where it dismisses orderView.addressAlert, and
 * as a button listener that cancels the dialog it is called for.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	public final AddressDialog addressDialog;
	
	public DialogCancelListener(AddressDialog addressDialog){
		this.addressDialog = addressDialog;
	}

    /**
     * Keeps no AddressDialog.
     */
    public DialogCancelListener(BusinessAppMain.DialogTask dialogTask) {
        this.addressDialog = null;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		addressDialog.orderView.addressAlert.dismiss();
		
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
