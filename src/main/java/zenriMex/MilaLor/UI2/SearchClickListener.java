/*
 * Runs OrderView.searchAddress for the dialog's search icon; any exception it throws is caught and
 * dropped here.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

import java.util.ArrayList;

public class SearchClickListener implements View.OnClickListener {
	public final AddressDialog addressDialog;
	
	public SearchClickListener(AddressDialog addressDialog){
		this.addressDialog = addressDialog;
	}

	@Override
	public void onClick(View v) {
		try {
			ArrayList addressSearchList = OrderView.addressSearchList;
			addressDialog.orderView.searchAddress();

		} catch (Exception e) {

		}
	}

}
