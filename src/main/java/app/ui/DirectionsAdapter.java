/*
 * Lists company addresses and gives each row a button that opens Google Maps directions to that
 * address. Each item is a map read by the keys CompanyName, Line1, City, State and Zip. A click
 * checks for any connected network, turns the device's current location into a street address with
 * Geocoder as the route's start, and launches the Maps activity; with no connection it shows an
 * alert instead.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.DirectionsClass;

import validation.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DirectionsAdapter extends BaseAdapter {

	/**
	 * Only the activity and the item list are kept; the color, app type and order type arguments
	 * are accepted but never read.
	 */
	@SuppressWarnings({"deprecation", "unused"})
	public DirectionsAdapter(DirectionsClass companyListTab,
			ArrayList<HashMap<String, String>> items, String textColor,
			int dynamicTextColor, String dynamicTextColorTwo, String balckColor, String apptype,
			String orderType) {
		activity = companyListTab;
		this.items = items;
		

		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public Activity activity;
	public ArrayList<HashMap<String, String>> items;

	public LayoutInflater inflater;
	/**
	 * Shared by all rows and reset to null at the start of each click, so it holds the origin from
	 * the latest lookup only.
	 */
	public String userAddress;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map; code that needs the data must index items
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {

		View view = convertView;
		// A recycled row is bound again in full below, including a new click listener that
		// replaces the old one.
		if (convertView == null) {
			view = inflater.inflate(R.layout.directions_items, null);
		}

		TextView CompanyName = (TextView) view.findViewById(R.id.companyname);
		TextView Line1 = (TextView) view.findViewById(R.id.companyline1);
		TextView City = (TextView) view.findViewById(R.id.city);
		TextView State = (TextView) view.findViewById(R.id.state);
		TextView Zip = (TextView) view.findViewById(R.id.zip);
		Button DirectionsBtn = (Button) view.findViewById(R.id.directions);

		GradientDrawable gdt = new GradientDrawable();
		final String mainBgColor="#980707";
		// An empty state set matches every state, so gdt is added as the fallback background after
		// any states createStateDrawable set up.
		StateListDrawable gradientDrawable = ViewUtils.createStateDrawable(mainBgColor, gdt, 8f);
		gradientDrawable.addState(new int[] {}, gdt);
		DirectionsBtn.setBackgroundDrawable(gradientDrawable);


		HashMap<String, String> list = new HashMap<String, String>();
		list = items.get(position);

		String CompanyNameText = list.get("CompanyName");
		String Line1Text = list.get("Line1");
		
		// City, State and Zip must be present in the map, since toString() on a missing key throws
		// NullPointerException; CompanyName and Line1 are passed to setText as they are.
		String CityText = list.get("City").toString();

		CompanyName.setText(CompanyNameText);
		Line1.setText(Line1Text);
		City.setText(CityText);
		
		

		String StateText = list.get("State").toString();

		String ZipText = list.get("Zip").toString();


		State.setText(StateText);
		Zip.setText(ZipText);
		

		// Built as "Line1,City,State,Zip" for this row, and read when its button is clicked.
		final String companyAddress = Line1.getText().toString() +","+City.getText().toString() +","+ State.getText().toString() + "," + Zip.getText().toString();
		DirectionsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				
				ConnectivityManager connMgr = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean isWifi = false;
				boolean isWifiConn = false;
				boolean isMobileConn = false;
				boolean isMobileNetwork = false;
				

				android.net.NetworkInfo wifi = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifi != null) {
					isWifiConn = false;
					if (wifi.isConnected()) {
						isWifiConn = true;
					}
				}

				android.net.NetworkInfo mobile = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null) {
					isMobileConn = false;
					if (mobile.isConnected()) {
						isMobileConn = true;
					}
				}

				// getActiveNetworkInfo can return null when no network is up; then only the two
				// per-type checks decide.
				android.net.NetworkInfo info = connMgr.getActiveNetworkInfo();
				if (info != null) {
					isMobileNetwork = false;
					if (info.isConnected()) {
						isMobileNetwork = true;
					}
				}

				// True when Wi-Fi, mobile or the active network reports connected; the alert
				// appears only when all three are absent or disconnected.
				isWifi = isWifiConn || isMobileConn || isMobileNetwork;

				if (isWifi) {
					
					
					
					
					userAddress = null;
					try {
						LocationTracker tracker = new LocationTracker(activity);
						double lat = tracker.getLatitude();
						double lon = tracker.getLongitude();

						System.out.println("LATITUDE " + tracker.getLatitude());
						System.out.println("LONGITUDE " + tracker.getLongitude());
						Geocoder geocoder = new Geocoder(activity,
								Locale.getDefault());
						// Geocoder can throw IOException when the lookup service is unavailable.
						// On failure userAddress stays null and the origin is left out of the
						// request.
						List<Address> fromLocation = geocoder.getFromLocation(
								lat, lon, 1);
						// At most one result was requested, and an empty list leaves userAddress
						// null. Example: lines "1 Main St" and "Springfield" with no third line
						// are joined as "1 Main St Springfield".
						if (fromLocation.size() > 0) {
							// getAddressLine returns null past the last line, so missing lines
							// are skipped.
							String addressLine1 = fromLocation.get(0)
									.getAddressLine(0);
							String addressLine2 = fromLocation.get(0)
									.getAddressLine(1);
							String addressLine3 = fromLocation.get(0)
									.getAddressLine(2);
							userAddress = addressLine1
									+ (addressLine2 != null ? " " + addressLine2 : "")
									+ (addressLine3 != null ? " " + addressLine3 : "");
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					
					try 
					{
						System.out.println("USERADDRESS " + userAddress);
						System.out.println("COMPANY ADDRESS " + companyAddress);

						// Both addresses are URL encoded; the origin is omitted when unknown.
						String Direconurl = "http://maps.google.com/maps?"
								+ (userAddress != null ? "saddr=" + Uri.encode(userAddress) + "&" : "")
								+ "daddr=" + Uri.encode(companyAddress); 
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(Direconurl));
                        // Pins the Maps component. If it is not installed, startActivity throws
                        // ActivityNotFoundException, and the catch shows a message to the user.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        activity.startActivity(intent);

                         
                  } 
                  catch (Exception e) 
                  {
                        Toast.makeText(activity, "Unable to open directions.", Toast.LENGTH_LONG).show();
                  }
					
					
					

				} else {
					// The dialog's only button, OK, just cancels it; nothing is retried.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(
							"Please check your connection/signal " + "to the internet.")
							.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();

				}
			}
		});

		return view;
	}

}
