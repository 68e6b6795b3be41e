/*
 * Copies the text shown in the tapped address row into the UserAddresses activity's address
 * fields, then opens UserAddressEdit with those values and the signed-in user's details as string
 * extras. The activity is reached through the AddressListCallback that installed this listener.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.UserAddressEdit;

// Opens the address editor for the tapped address row
public class AddressItemClickListener2 implements AdapterView.OnItemClickListener {

    /**
     * Gives access to the UserAddresses activity through its addresses field, which serves as both
     * data holder and Context.
     */
    public final AddressListCallback addressListCallback;

    public AddressItemClickListener2(AddressListCallback addressListCallback) {
        this.addressListCallback = addressListCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position and id are ignored, so the values are whatever the adapter put in the row's
        // views. The row layout must contain every id read here, or findViewById returns null and
        // the cast line throws.
        addressListCallback.addresses.addressLine1 = ((TextView) view.findViewById(R.id.AddresLine1)).getText().toString();
        addressListCallback.addresses.addressLine2 = ((TextView) view.findViewById(R.id.Addresline2)).getText().toString();
        addressListCallback.addresses.addressState = ((TextView) view.findViewById(R.id.AddresState)).getText().toString();
        addressListCallback.addresses.addressCity = ((TextView) view.findViewById(R.id.AddresCity)).getText().toString();
        addressListCallback.addresses.addressZip = ((TextView) view.findViewById(R.id.AddresZip)).getText().toString();
        // The address id travels as the row's display text, so the editor receives it as a String.
        addressListCallback.addresses.addressId = ((TextView) view.findViewById(R.id.AddresId)).getText().toString();
        addressListCallback.addresses.addressType = ((TextView) view.findViewById(R.id.addressName)).getText().toString();
        addressListCallback.addresses.addressCountry = ((TextView) view.findViewById(R.id.Country)).getText().toString();

        // The activity itself is the Context that starts the editor.
        Intent i2 = new Intent(addressListCallback.addresses, UserAddressEdit.class);
        i2.putExtra("Line1", addressListCallback.addresses.addressLine1);
        i2.putExtra("Line2", addressListCallback.addresses.addressLine2);
        i2.putExtra("State", addressListCallback.addresses.addressState);
        i2.putExtra("City", addressListCallback.addresses.addressCity);
        i2.putExtra("Zip", addressListCallback.addresses.addressZip);
        i2.putExtra("AddressId", addressListCallback.addresses.addressId);
        i2.putExtra("AddressType", addressListCallback.addresses.addressType);
        i2.putExtra("Country", addressListCallback.addresses.addressCountry);
        // These user fields come from the activity's own state, not from the tapped row.
        i2.putExtra("UserId", addressListCallback.addresses.userId);
        i2.putExtra("FirstName", addressListCallback.addresses.firstName);
        i2.putExtra("LastName", addressListCallback.addresses.lastName);
        i2.putExtra("UserEmail", addressListCallback.addresses.userEmail);
        i2.putExtra("RoleName", addressListCallback.addresses.roleName);
        addressListCallback.addresses.startActivity(i2);
    }
}
