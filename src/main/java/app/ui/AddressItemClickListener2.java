package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.UserAddressEdit;

// Opens the address editor for the tapped address row
public class AddressItemClickListener2 implements AdapterView.OnItemClickListener {

    public final AddressListCallback addressListCallback;

    public AddressItemClickListener2(AddressListCallback addressListCallback) {
        this.addressListCallback = addressListCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The editor gets the text the tapped row shows, not the backing map. A row layout missing
        // any of these ids fails with a NullPointerException.
        addressListCallback.addresses.reservedTextOne = ((TextView) view.findViewById(R.id.AddresLine1)).getText().toString();
        addressListCallback.addresses.reservedTextTwo = ((TextView) view.findViewById(R.id.Addresline2)).getText().toString();
        addressListCallback.addresses.reservedTextThree = ((TextView) view.findViewById(R.id.AddresState)).getText().toString();
        addressListCallback.addresses.reservedTextFour = ((TextView) view.findViewById(R.id.AddresCity)).getText().toString();
        addressListCallback.addresses.reservedTextFive = ((TextView) view.findViewById(R.id.AddresZip)).getText().toString();
        addressListCallback.addresses.reservedTextSix = ((TextView) view.findViewById(R.id.AddresId)).getText().toString();
        addressListCallback.addresses.reservedTextSeven = ((TextView) view.findViewById(R.id.addressName)).getText().toString();
        addressListCallback.addresses.reservedTextEight = ((TextView) view.findViewById(R.id.Country)).getText().toString();

        // The activity held by the callback is both the Intent context and the starter. Extras are
        // keyed by plain strings, so each key here must match the one the editor reads.
        Intent i2 = new Intent(addressListCallback.addresses, UserAddressEdit.class);
        i2.putExtra("Line1", addressListCallback.addresses.reservedTextOne);
        i2.putExtra("Line2", addressListCallback.addresses.reservedTextTwo);
        i2.putExtra("State", addressListCallback.addresses.reservedTextThree);
        i2.putExtra("City", addressListCallback.addresses.reservedTextFour);
        i2.putExtra("Zip", addressListCallback.addresses.reservedTextFive);
        i2.putExtra("AddressId", addressListCallback.addresses.reservedTextSix);
        // "AddressType" takes its value from the addressName view.
        i2.putExtra("AddressType", addressListCallback.addresses.reservedTextSeven);
        i2.putExtra("Country", addressListCallback.addresses.reservedTextEight);
        // The user fields come from the activity, not from the tapped row.
        i2.putExtra("UserId", addressListCallback.addresses.userId);
        i2.putExtra("FirstName", addressListCallback.addresses.firstName);
        i2.putExtra("LastName", addressListCallback.addresses.lastName);
        i2.putExtra("UserEmail", addressListCallback.addresses.userEmail);
        i2.putExtra("RoleName", addressListCallback.addresses.roleName);
        addressListCallback.addresses.startActivity(i2);
    }
}
