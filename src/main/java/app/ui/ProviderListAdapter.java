package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds one row per map in items. Only the "Company" list type fills the row's fields.
 */
public class ProviderListAdapter extends BaseAdapter {

	public Activity					activity;
	public ArrayList<HashMap<String, String>>	items;

	public ImageLoader imageHelper;

	/**
	 * Each instance keeps its own inflater, set by the constructor.
	 */
	public LayoutInflater		inflater	= null;

	public String						listType;

	public int							themeValue;

	/**
	 * statusColor, textColor and imgType are accepted but not stored.
	 */
	public ProviderListAdapter (Activity activity,
			ArrayList<HashMap<String, String>> items, String listType,
			int themeValue, String statusColor, String textColor, String imgType) {

		this.activity = activity;
		this.items = items;
		this.listType = listType;
		this.themeValue = themeValue;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.activity.getApplicationContext();
		imageHelper = new ImageLoader();
	}

	@Override
	public int getCount () {
		return items.size();
	}

	@Override
	public Object getItem (int position) {
		// Returns the position index, not the row's map.
		return position;
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, final ViewGroup parent) {

		View vi = null;
		System.out.println("Image Adapter Themeval" + themeValue);

		// A recycled row is bound again; the "Company" branch sets each visibility it changes.
		if (convertView == null) {

			vi = inflater.inflate(R.layout.iconcolor_pro_listitems, null);
		} else {

			vi = convertView;
		}
		TextView name_txt = (TextView) vi.findViewById(R.id.Name);
		TextView companyname = (TextView) vi.findViewById(R.id.CompanyName);
		TextView specialization = (TextView) vi
				.findViewById(R.id.Specialization);
		TextView line1 = (TextView) vi.findViewById(R.id.Line1);
		TextView line2 = (TextView) vi.findViewById(R.id.Line2);
		TextView address = (TextView) vi.findViewById(R.id.Address);
		TextView phoneNoText = (TextView) vi.findViewById(R.id.phoneNo);
		TextView faxNoText = (TextView) vi.findViewById(R.id.FaxNo);
		TextView providerId = (TextView) vi.findViewById(R.id.providerId);
		TextView companyId = (TextView) vi.findViewById(R.id.companyId);
		TextView catCode = (TextView) vi.findViewById(R.id.Categories);
		TextView latdetcha = (TextView) vi.findViewById(R.id.description);
		ImageView image = (ImageView) vi.findViewById(R.id.providerImage);
		TextView imagetext = (TextView) vi.findViewById(R.id.imagetext);
		TextView phone = (TextView) vi.findViewById(R.id.phone);
		TextView fax = (TextView) vi.findViewById(R.id.fax);

		HashMap<String, String> list = new HashMap<String, String>();
		list = items.get(position);

		// For any other listType the inflated or recycled view is returned with only the click
		// listener changed.
		if (listType.equals("Company")) {

			// These keys must be present: toString() on a missing value throws
			// NullPointerException.
			String salutationText = (list.get("Salutation")).toString();
			String firstNameText = (list.get("Name")).toString();
			String lastNameText = (list.get("LastName")).toString();

			// Salutation "Dr", name "Ann" and last name "Lee" give "Dr. Ann Lee".
			name_txt.setText(salutationText + ". " + firstNameText + " "
					+ lastNameText);
			companyname.setText((list.get("CompanyName")));
			specialization.setText((list.get("speciality")));
			catCode.setText((list.get("Code")));

			String lineOne = (list.get("Line1")).toString();
			if (lineOne.length() == 0) {
				line1.setVisibility(View.GONE);
			} else {

				line1.setVisibility(View.VISIBLE);
				line1.setText((list.get("Line1")));
			}

			String lineTwo = (list.get("Line2")).toString();
			if (lineTwo.length() == 0) {
				line2.setVisibility(View.GONE);
			} else {

				line2.setVisibility(View.VISIBLE);
				line2.setText((list.get("Line2")));
			}

			String cityName = (list.get("City")).toString();
			String stateName = (list.get("State")).toString();
			String zipCode = (list.get("Zip")).toString();

			address.setText(cityName + ", " + stateName + " " + zipCode);

			String phoneNo = (list.get("PhoneNo")).toString();
			if (phoneNo.length() == 0) {
				phoneNoText.setVisibility(View.GONE);
				phone.setVisibility(View.GONE);
			} else {

				String phoneNumper = (list.get("PhoneNo"));
				String formattedPhoneNo = "";
				System.out.println("String Lengeth" + phoneNumper);
				// Convert phone Number to proper Format
				if (phoneNumper.contains(" ") && phoneNumper.split(" ").length > 1 && phoneNumper.split(" ")[1].length() >= 10) {
					// Only the first two space-separated parts are used, and characters past the
					// tenth of the second part are dropped. "1 5551234567" becomes
					// "1 (555) 123-4567".
					String phoneNo1[] = phoneNumper.split(" ");

					String countryCode = phoneNo1[0];

					String number = phoneNo1[1];
					// Extract the first Three characters as Area Code and place
					// code in Paranthesis
					String areaCode = number.substring(0, 3);

					// Extract the next Three characters and place - after those
					// digits
					String firstDigits = number.substring(3, 6);

					// Extract the next four characters and place after -
					String lastDigits = number.substring(6, 10);

					formattedPhoneNo = countryCode + " (" + areaCode + ") "
							+ firstDigits + "-" + lastDigits;

				} else if (phoneNumper.length() < 10 || phoneNumper.contains(" ")) {

					// Short numbers, and spaced ones whose second part is short, are shown as
					// they are.
					formattedPhoneNo = phoneNumper;

				} else {

					// Extract the first Three characters as Area Code and place
					// code in Paranthesis
					String areaCode = phoneNumper.substring(0, 3);

					// Extract the next Three characters and place - after those
					// digits
					String firstDigits = phoneNumper.substring(3, 6);

					// Extract the next four characters and place after -
					String lastDigits = phoneNumper.substring(6, 10);

					// Without a space the first ten characters are used: "5551234567" gives "(555)
					// 123-4567".
					formattedPhoneNo = "(" + areaCode + ") " + firstDigits
							+ "-" + lastDigits;

				}

				// Set VISIBLE explicitly so a recycled row hidden by an empty number shows again.
				phoneNoText.setVisibility(View.VISIBLE);
				phone.setVisibility(View.VISIBLE);
				phoneNoText.setText(formattedPhoneNo);

			}

			String faxNo = (list.get("FaxNo")).toString();
			if (faxNo.length() == 0) {
				faxNoText.setVisibility(View.GONE);
				fax.setVisibility(View.GONE);
			} else {

				// Fax numbers have no country-code branch; one shorter than ten characters is
				// shown as it is.
				String phoneNumper = (list.get("FaxNo"));
				String formattedPhoneNo = "";
				System.out.println("String Lengeth" + phoneNumper);
				// Convert phone Number to proper Format
				if (phoneNumper.length() < 10) {
					formattedPhoneNo = phoneNumper;
				} else {

					// Extract the first Three characters as Area Code and place
					// code in Paranthesis
					String areaCode = phoneNumper.substring(0, 3);

					// Extract the next Three characters and place - after those
					// digits
					String firstDigits = phoneNumper.substring(3, 6);

					// Extract the next four characters and place after -
					String lastDigits = phoneNumper.substring(6, 10);

					formattedPhoneNo = "(" + areaCode + ") " + firstDigits + "-"
							+ lastDigits;
				}

				faxNoText.setVisibility(View.VISIBLE);
				fax.setVisibility(View.VISIBLE);
				faxNoText.setText(formattedPhoneNo);

			}

			providerId.setText((list.get("EmployeeId")));
			companyId.setText((list.get("Id")));
			// The raw Base64 text is also put into imagetext.
			imagetext.setText((list.get("Image")));

			String imagenew = (list.get("Image"));

			// Image is sent as a Base64 encoded string
			if (imagenew == null) {
				System.out.println("NULL IMAGE ");
				image.setImageResource(R.drawable.ic_ecloud);
			} else {
				image.setAdjustViewBounds(true);
				// Base64.decode throws IllegalArgumentException on malformed input.
				byte[] decodedBytes = Base64.decode(imagenew, Base64.DEFAULT);
				new BitmapFactory.Options();
				Bitmap.Config config = Bitmap.Config.ARGB_8888;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = config;
				Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
						decodedBytes.length, options);
				// decodeByteArray returns null when the bytes are not a decodable image, so the
				// ic_ecloud drawable is shown instead.
				if (bitmap != null) {
					// Always scaled to 90x120 pixels, whatever the source aspect ratio.
					image.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 90,
							120, true));
					image.setAdjustViewBounds(true);
				} else {
					image.setImageResource(R.drawable.ic_ecloud);
				}
			}

		}

		phoneNoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {

			}
		});

		return vi;
	}

}
