package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.ui.AppState;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	public final AddressDialog addressDialog;
	/**
	 * Passed in because AddressDialog holds door number and landmark as local views.
	 */
	public final EditText doorNoField;
	public final EditText landmarkField;
	
	public SpinnerSelectionListener(AddressDialog addressDialog, EditText doorNoField, EditText landmarkField){
		this.addressDialog = addressDialog;
		this.doorNoField = doorNoField;
		this.landmarkField = landmarkField;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String addressSelected = parent.getItemAtPosition(position).toString();
		// The header at index 0, also the selection when the spinner first shows: with a
		// restAddressId the fields are locked and nothing else changes, otherwise the id is
		// cleared and the fields unlocked below.
		if (addressSelected.equalsIgnoreCase("-My Saved Address-")) {
			if (addressDialog.orderView.restAddressId != null) {
				addressDialog.orderView.line1Field.setFocusable(false);
				addressDialog.orderView.line2Field.setFocusable(false);
				addressDialog.orderView.cityField.setFocusable(false);
				addressDialog.orderView.stateField.setFocusable(false);
				addressDialog.orderView.zipField.setFocusable(false);
				doorNoField.setFocusable(false);
				landmarkField.setFocusable(false);
				return;
			} else {
				AppState.savedAddressId = null;
			}
		} else {
			String selectedLine1 = parent.getItemAtPosition(position).toString();
			// Keeps the text after the first colon, dropping the address type; a second colon
			// would cut off the rest.
			if (selectedLine1.contains(":")) {
				String[] selectAddress = selectedLine1.split(":");
				selectedLine1 = selectAddress[1];
			}

			if (selectedLine1.contains(",")) {
				try {
					// Example " 12 Main St, , Springfield, IL, 62701, 987" gives " 12 Main St"
					// with its leading space, "", "Springfield", "IL", "62701" and id "987"; fewer
					// than six parts throws before the id is stored and the catch clears the
					// fields.
					String[] str = selectedLine1.split(", ");
					addressDialog.orderView.line1Field.setText(str[0]);
					if (str[1].trim() == null) {
						addressDialog.orderView.line2Field.setText("");
					} else {
						addressDialog.orderView.line2Field.setText(str[1]);
					}

					addressDialog.orderView.cityField.setText(str[2]);
					addressDialog.orderView.stateField.setText(str[3]);
					addressDialog.orderView.zipField.setText(str[4]);
					doorNoField.setText("");
					landmarkField.setText("");
					// The selected saved AddressId is kept in AppState.savedAddressId.
					AppState.savedAddressId = str[5];

					// setFocusable(false) also turns off focus in touch mode, so the fields cannot
					// be edited until unlocked.
					addressDialog.orderView.line1Field.setFocusable(false);
					addressDialog.orderView.line2Field.setFocusable(false);
					addressDialog.orderView.cityField.setFocusable(false);
					addressDialog.orderView.stateField.setFocusable(false);
					addressDialog.orderView.zipField.setFocusable(false);
					doorNoField.setFocusable(false);
					landmarkField.setFocusable(false);
					return;
				} catch (Exception e) {
					addressDialog.orderView.line1Field.setText("");
					addressDialog.orderView.line2Field.setText("");
					addressDialog.orderView.cityField.setText("");
					addressDialog.orderView.stateField.setText("");
					addressDialog.orderView.zipField.setText("");
					doorNoField.setText("");
					landmarkField.setText("");
				}
			} else {

				// Reached for "-New Address-", which has no comma.
				addressDialog.orderView.line1Field.setText("");
				addressDialog.orderView.line2Field.setText("");
				addressDialog.orderView.cityField.setText("");
				addressDialog.orderView.stateField.setText("");
				addressDialog.orderView.zipField.setText("");
				doorNoField.setText("");
				landmarkField.setText("");
			}
			// Any choice that did not load a saved address leaves no AddressId selected.
			AppState.savedAddressId = null;
		}
		// setFocusableInTouchMode(true) also restores plain focusability, undoing both parts of
		// the lock.
		addressDialog.orderView.line1Field.setFocusableInTouchMode(true);
		addressDialog.orderView.line2Field.setFocusableInTouchMode(true);
		addressDialog.orderView.cityField.setFocusableInTouchMode(true);
		addressDialog.orderView.stateField.setFocusableInTouchMode(true);
		addressDialog.orderView.zipField.setFocusableInTouchMode(true);
		doorNoField.setFocusableInTouchMode(true);
		landmarkField.setFocusableInTouchMode(true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
