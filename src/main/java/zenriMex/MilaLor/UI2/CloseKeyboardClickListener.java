/*
 * Hides the soft keyboard and then dismisses the address dialog when the close icon is tapped.
 */
package zenriMex.MilaLor.UI2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class CloseKeyboardClickListener implements View.OnClickListener {
	public final AddressDialog addressDialog;
	public final ImageView closeIcon;
	
	public CloseKeyboardClickListener(AddressDialog addressDialog, ImageView closeicon){
		this.addressDialog = addressDialog;
		this.closeIcon = closeicon;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) addressDialog.orderView.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The close icon's window token identifies the window whose keyboard is hidden before the
        // dialog goes away.
        imm.hideSoftInputFromWindow(closeIcon.getWindowToken(), 0);
        addressDialog.orderView.addressAlert.dismiss();
	}

}
