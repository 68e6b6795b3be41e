package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.AppState;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	public final AddressDialog addressDialog;
	
	public AddressItemClickListener(AddressDialog addressDialog){
		this.addressDialog = addressDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A suggestion is not a saved address, so no saved AddressId may stay selected; zip is
		// cleared here and not refilled.
		AppState.savedAddressId = null;
		addressDialog.orderView.zipField.setText("");
		addressDialog.orderView.cityField.setText("");
		addressDialog.orderView.stateField.setText("");
		addressDialog.orderView.line1Field.setText("");
		// setFocusableInTouchMode(true) also makes each view focusable, undoing the lock set when
		// a saved address is chosen.
		addressDialog.orderView.line1Field.setFocusableInTouchMode(true);
		addressDialog.orderView.line2Field.setFocusableInTouchMode(true);
		addressDialog.orderView.cityField.setFocusableInTouchMode(true);
		addressDialog.orderView.stateField.setFocusableInTouchMode(true);
		addressDialog.orderView.zipField.setFocusableInTouchMode(true);
		String address =  ((TextView)view).getText().toString();
		String[] str=null;
		try{
		str=address.split(",");
		System.out.println("length "+str+"  "+str.length);
		addressDialog.orderView.line1Field.setText("");
		if(str.length == 1){
			addressDialog.orderView.line1Field.setText(address);
		}
		if(str.length == 2) {
			address = address.substring(0,address.lastIndexOf(","));
			addressDialog.orderView.line1Field.setText(address);
		}
		if((str.length == 3)) {
			address = address.substring(0,address.lastIndexOf(","));
			String state = address.substring(address.lastIndexOf(",")+1, address.length());
			address =  address.substring(0,address.lastIndexOf(","));
			String city = address.substring(address.lastIndexOf(",")+1,address.length());
			addressDialog.orderView.cityField.setText(city.trim());
			addressDialog.orderView.stateField.setText(state.trim());
		}
		if((str.length > 3)){
			address = address.substring(0,address.lastIndexOf(","));
			String state = address.substring(address.lastIndexOf(",")+1, address.length());
			address =  address.substring(0,address.lastIndexOf(","));
			String city = address.substring(address.lastIndexOf(",")+1,address.length());
			address =  address.substring(0,address.lastIndexOf(","));
			addressDialog.orderView.line1Field.setText(address);
			addressDialog.orderView.cityField.setText(city.trim());
			addressDialog.orderView.stateField.setText(state.trim());
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


}
