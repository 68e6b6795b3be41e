/*
 * Binds the user's saved addresses to list rows. Each row shows the formatted address and keeps
 * every field in its own text view. The edit icon opens UserAddressEdit with the row's fields plus
 * the user and order context held here. The delete button hands the row to DeleteClickListener and
 * ConfirmDeleteListener, which read items, activity and errorMessage back from this adapter and
 * remove the row on success. The order, prices and other lists are kept only to be passed on to
 * the edit screen.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.UserAddressEdit;
import zenriMex.MilaLor.UI2.UserAddresses;

import java.util.ArrayList;
import java.util.HashMap;

public class UserAddressAdapter extends BaseAdapter {
	public ArrayList<HashMap<String, String>> items;
	public LayoutInflater inflater;
	public Activity activity;
	public String userId, firstName, lastName, userEmail, reorder, orderType , totalSum, companyName, order, appId, locationId, companyId;
	/**
	 * Written by ConfirmDeleteListener from the server reply; an empty value means the last
	 * deletion succeeded.
	 */
	public String errorMessage;

	public ArrayList<String> names;
	public ArrayList<String> prices;
	public ArrayList<String> quantities;
	public ArrayList<String> ids;
	public ArrayList<String> timePeriodIds;

	public UserAddressAdapter(final UserAddresses activity,
			ArrayList<HashMap<String, String>> items, String userId,
			String firstName, String lastName, String userEmail, String order,String appId, String locationId,String companyName,String orderType,String totalSum,String reorder,String companyId,
			ArrayList<String> names,
			ArrayList<String> prices,
			ArrayList<String> quantities,
			ArrayList<String> ids,
			ArrayList<String> timePeriodIds) {
		this.activity = activity;
		this.items = items;
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.userEmail = userEmail;
		this.appId = appId;
		this.locationId = locationId;
		this.companyId = companyId;
		this.reorder = reorder;
		this.orderType = orderType;
		this.totalSum = totalSum;
		this.companyName = companyName;
		this.order = order;

		this.names = names;
		this.prices = prices;
		this.quantities = quantities;
		this.ids = ids;
		this.timePeriodIds = timePeriodIds;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the address map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.user_address_items, null);

		final TextView addressType = (TextView) vi
				.findViewById(R.id.addressName);
		final TextView address = (TextView) vi.findViewById(R.id.userAddress);
		final TextView addressId = (TextView) vi.findViewById(R.id.AddresId);
		final TextView line1 = (TextView) vi.findViewById(R.id.AddresLine1);
		final TextView line2 = (TextView) vi.findViewById(R.id.Addresline2);
        final TextView state = (TextView) vi.findViewById(R.id.AddresState);
		final TextView city = (TextView) vi.findViewById(R.id.AddresCity);
		final TextView zip = (TextView) vi.findViewById(R.id.AddresZip);
		final TextView country = (TextView) vi.findViewById(R.id.Country);
		ImageView editAddress = (ImageView) vi
				.findViewById(R.id.editAddressimage);
		ImageView deleteAddress = (ImageView) vi
				.findViewById(R.id.deleteAddressimage);
		Button deleteAddressbtn = (Button) vi.findViewById(R.id.DeleteAddress);
		Typeface defaultFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/nirmala_ui.ttf");
		Typeface addressFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/nirmala_ui.ttf");
		
		
		// Deleting is offered only when no order is attached; when an order is present the button
		// is hidden.
		if (order == null) {
			deleteAddressbtn.setVisibility(View.VISIBLE);
		} else {
			deleteAddressbtn.setVisibility(View.GONE);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map = items.get(position);
		addressType.setText(map.get("AddressType"));
		addressType.setTypeface(defaultFont);
		// The id text view holds the address id that ConfirmDeleteListener later reads and sends.
		addressId.setText(map.get("AddressId"));
		line1.setText(map.get("Line1"));
		line2.setText(map.get("Line2"));
        state.setText(map.get("State"));
		city.setText(map.get("City"));
		zip.setText(map.get("Zip"));
		country.setText(map.get("Country"));
		address.setTypeface(addressFont);
		// Every map must contain "Line2". Empty text or the literal string "null" drops that line,
		// so Line1 "1 Main St", City "Springfield", State "IL", Zip "62701" gives "1 Main St,
		// Springfield, IL 62701".
		if (map.get("Line2").toString().equalsIgnoreCase("") || map.get("Line2").toString().equalsIgnoreCase("null")) {
			address.setText(map.get("Line1") + ", "
					+ map.get("City") + ", " + map.get("State")+ " "
					+map.get("Zip") );
		} else {
			address.setText(map.get("Line1") + ", " + map.get("Line2") + ", "
					+ map.get("City") + ", " + map.get("State")+ " "
					+map.get("Zip") );
		}
		// The click handler reads the row's text views when the icon is tapped, so it sends the
		// values bound at that time.
		editAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity, UserAddressEdit.class);
				// Each field view is passed with its extra key to FormatUtils.putExtraText.
				FormatUtils.putExtraText(line1, in, "Line1");
                FormatUtils.putExtraText(line2, in, "Line2");
				FormatUtils.putExtraText(state, in, "State");
				FormatUtils.putExtraText(city, in, "City");
				FormatUtils.putExtraText(zip, in, "Zip");
				FormatUtils.putExtraText(addressId, in, "AddressId");
				FormatUtils.putExtraText(addressType, in, "AddressType");
				FormatUtils.putExtraText(country, in, "Country");
				in.putExtra("UserId", userId);
				in.putExtra("FirstName", firstName);
				in.putExtra("LastName", lastName);
				in.putExtra("UserEmail", userEmail);
				in.putExtra("AppId", appId);
				in.putExtra("LocationId", locationId);
				in.putExtra("KEY_COMPANYID", companyId);
				in.putExtra("REORDER",reorder);
				in.putExtra("OrderType",orderType);
				in.putExtra("TotalSum",totalSum);
				in.putExtra("CompanyName",companyName);
				in.putExtra("ORDER",order);

				// The order lists are passed through so that the edit screen can continue the
				// order flow.
				in.putStringArrayListExtra("Name", names);
				in.putStringArrayListExtra("Price", prices);
				in.putStringArrayListExtra("Quantity", quantities);
				in.putStringArrayListExtra("Id", ids);
				in.putStringArrayListExtra("TimePeriodId", timePeriodIds);
				activity.startActivity(in);
			}
		});

		
		// A new listener is attached on every bind, so a recycled row view always carries its
		// current id view and position.
		deleteAddressbtn.setOnClickListener(new DeleteClickListener(this, addressId, position));
		return vi;
	}

}
