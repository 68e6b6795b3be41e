package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

/**
 * Dismisses the dialog stored on orderView when it is cancelled, for example by a back press.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	public final AddressDialog addressDialog;
	
	public DialogCancelListener(AddressDialog addressDialog){
		this.addressDialog = addressDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		addressDialog.orderView.addressAlert.dismiss();
		
	}

}
