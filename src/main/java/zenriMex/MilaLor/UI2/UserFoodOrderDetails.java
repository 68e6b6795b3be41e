/*
 * Shows one past order. Its identity, address, price and type come from intent extras, while the
 * item list, payment type and fee breakdown are read from static fields of ListStore and AppState,
 * which must already hold this order's values when onCreate runs. onCreate sets up buttons that
 * dial the restaurant, open feedback or reviews, launch map directions and share the order, then
 * fills and sizes the views. Sharing fetches the item names again from the order service over HTTP
 * inside the click. Both back paths call ListStore's clearAll before finishing.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.FeedBackClass;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.OrderItemsAdapter;
import app.ui.ListStore;
import app.ui.LocationTracker;
import app.ui.AppState;
import app.ui.NavigationHelper;
import xml.XmlParser;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserFoodOrderDetails extends AppCompatActivity {

	// Constants
	private final String EMPTY_STRING = "";

	// Interface
	public ListView listview;
	/**
	 * A copy of ListStore.itemDescriptions, taken in onCreate and given to the item list adapter.
	 */
	public ArrayList<String> itemNames;
	// Data
	public String restaurantName;
	public String orderId;
	public String addressLine1;
	public String addressCity;
	public String addressZip;
	public String addressState;
	public String orderPrice;

	public String orderType;
	public String orderDate;
	/**
	 * Holds item names fetched by the share button; it is cleared at the start of each share so
	 * repeated taps do not pile up entries.
	 */
	public ArrayList<String> orderItems = new ArrayList();
	public String currency;
	public String locationId;
	public String userId;

	@Override
	public void onBackPressed() {
		// The back key and the back image both call ListStore's clearAll before finishing; only
		// this path lets NavigationHelper run first.
		NavigationHelper.onBackPressed();
		new ListStore().clearAll();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.user_food_order_details);
		// Extras arrive as strings under the keys the caller used. orderType must be present,
		// since onCreate calls contains and length on it without a null check.
		Intent intent = getIntent();
		restaurantName = intent.getStringExtra("Restaurant");
		orderDate = intent.getStringExtra("Orderdate");
		addressLine1 = intent.getStringExtra("line21");
		intent.getStringExtra("Line211");
		addressCity = intent.getStringExtra("City21");
		addressZip = intent.getStringExtra("Zip21");
		addressState = intent.getStringExtra("State21");
		orderPrice = intent.getStringExtra("OrderPrice");
		intent.getStringExtra("PhoneNo21");
		orderType = intent.getStringExtra("Ordertype");
		orderId = intent.getStringExtra("Orderid");
		intent.getStringExtra("FirstName");
		intent.getStringExtra("TimePeriodId");
		locationId = intent.getStringExtra("LocationId");
		userId = intent.getStringExtra("USERID");

		TextView header = (TextView) findViewById(R.id.Header);
		RelativeLayout titlelayout = (RelativeLayout) findViewById(R.id.title);
		ImageView tback = (ImageView) findViewById(R.id.tbackbtn);
		Button feedback = (Button) findViewById(R.id.feedback);
		Button call = (Button) findViewById(R.id.CallRestaurant);
		Button reviews = (Button) findViewById(R.id.Review);
		Button shareOrder = (Button) findViewById(R.id.shareOrder);
		TextView Restaurantname = (TextView) findViewById(R.id.RestaurantName);
		TextView PaymethodOrR = (TextView) findViewById(R.id.PaymeType);
		TextView Deliveryandaddress = (TextView) findViewById(R.id.Address);
		TextView Pickordelivery = (TextView) findViewById(R.id.PickUPorDelivery);
		TextView TotalPrice = (TextView) findViewById(R.id.TotalPrice);
		Button Direction = (Button) findViewById(R.id.Directions);

		TableRow tippriceid = (TableRow) findViewById(R.id.tipid);
		TableRow deliveryfeeid = (TableRow) findViewById(R.id.deliveryfeeid);

		View view4 = (View) findViewById(R.id.view4);
		findViewById(R.id.view5);
		View view6 = (View) findViewById(R.id.view6);
		View view9 = (View) findViewById(R.id.view9);
		TableRow promo = (TableRow) findViewById(R.id.PromoCode);
		TextView promocount = (TextView) findViewById(R.id.Subtotal);
		TextView priceconv = (TextView) findViewById(R.id.ServiceTax);
		TextView tip = (TextView) findViewById(R.id.Tipmoney);
		TextView promocode = (TextView) findViewById(R.id.PromoFee);
		TextView promocodetext = (TextView) findViewById(R.id.PromoTitle);
		TextView ordedelfee = (TextView) findViewById(R.id.Deliveryfee);
		TextView convenience = (TextView) findViewById(R.id.Conveniencerfee);
		TableRow Conveniencerow = (TableRow) findViewById(R.id.Conveniencerow);
		TableRow mileagerow = (TableRow) findViewById(R.id.mileagefeerow);
		TextView mileagetext = (TextView) findViewById(R.id.mileagechargefee);
		View view10 = (View) findViewById(R.id.view10);

		AppState.getInstance();
		// Read once here and put in front of every amount this screen shows.
		currency = AppState.currencySymbol;

		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("GlobalClass.getRestaurantPhone() "
						+ AppState.restaurantPhone);
				AppState.getInstance();
				// ACTION_DIAL opens the dialer with AppState.restaurantPhone filled in; the user
				// still places the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"
						+ AppState.restaurantPhone));
				startActivity(callIntent);
			}
		});
		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent send = new Intent(getApplicationContext(),
						FeedBackClass.class);
				startActivity(send);
			}
		});
		reviews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppState.getInstance();
				// Writes the shared AppState.itemPrice value before opening Reviews for this
				// order's location id.
				AppState.itemPrice = "Orders";
				Intent send = new Intent(getApplicationContext(),
						Reviews.class);
				send.putExtra("LocationId", locationId);
				startActivity(send);

			}
		});

		Direction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tap goes on only if Wi-Fi, mobile data or the active network reports a
				// connection; otherwise an alert asks the user to check the connection.
				ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean haveConnectedWifi = false;
				boolean haveConnectedMobile = false;

				NetworkInfo networkInfo = connectivitymanager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null && networkInfo.isConnected())
					haveConnectedWifi = true;
				networkInfo = connectivitymanager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null && networkInfo.isConnected())
					haveConnectedMobile = true;
				networkInfo = connectivitymanager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					haveConnectedWifi = true;
					haveConnectedMobile = true;
				}

				if (haveConnectedWifi == true || haveConnectedMobile == true) {

					// The starting address from the device position; it stays null when the
					// position cannot be turned into an address.
					String s = null;
					try {
						LocationTracker gpsclass = new LocationTracker(
								UserFoodOrderDetails.this);

						double latitude = gpsclass.getLatitude();
						double longitude = gpsclass.getLongitude();
						System.out.println("LATITUDE " + gpsclass.getLatitude());
						System.out.println("LONGITUDE " + gpsclass.getLongitude());

						List<Address> addresses;

						Geocoder gcd = new Geocoder(UserFoodOrderDetails.this,
								Locale.getDefault());
						// Asks for at most one address at the tracked latitude and longitude.
						addresses = gcd.getFromLocation(latitude, longitude, 1);

						if (addresses.size() > 0) {

							// Joins up to three address lines with spaces and skips null ones, so
							// lines A, B and null give "A B".
							String line1 = addresses.get(0).getAddressLine(0);
							String line2 = addresses.get(0).getAddressLine(1);
							String line3 = addresses.get(0).getAddressLine(2);
							s = line1 + (line2 != null ? " " + line2 : "")
									+ (line3 != null ? " " + line3 : "");

						}
					} catch (NullPointerException e) {
						// A null result, a position error or a geocoder IOException each leave s
						// null, so the map opens with only a destination.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The destination is built from the order's address extras as "line, city,
					// state,zip".
					String s1 = addressLine1 + ", " + addressCity + ", " + addressState
							+ "," + addressZip;
					System.out.println("USERADDRESS " + s);
					System.out.println("COMPANY ADDRESS " + s1);

					try {

						// The origin is URL encoded and omitted when unknown.
						String uri = "http://maps.google.com/maps?"
								+ (s != null ? "saddr=" + Uri.encode(s) + "&" : "")
								+ "daddr=" + s1;

						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri));
						// Targets the Google Maps activity directly; any failure to start it is
						// caught below and ignored, so the tap then does nothing visible.
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");

						startActivity(intent);
					} catch (Exception e) {
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserFoodOrderDetails.this);
					builder.setMessage(
							"Please check your connection/signal to the internet.")
							.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

											dialog.cancel();
										}
									});
					android.app.AlertDialog alert = builder.create();
					alert.show();
				}

			}
		});
		shareOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String shareMsg = "Hey I ordered ";
				try {
					String responseString1 = "";
					// Cleared first so the message holds only the items from this fetch.
					orderItems.clear();

					// The request body names the order by orderId and asks for the GetOrderDetails
					// action.
					String soapEnvolopRequest = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GenerateId>"
							+ orderId
							+ "</GenerateId><GetAction>GetOrderDetails</GetAction></GetOrderRequest>";

					XmlParser xmlParser = new XmlParser(22);
					// The post runs synchronously inside the click handler on the main thread, so
					// the thread policy is widened to permit network calls before it.
					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(
							"https://www.api-host.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

					Log.i("WCFS", httppost.toString());
					StringEntity se;
					se = new StringEntity(soapEnvolopRequest, "UTF-8");
					se.setContentType("text/xml");
					httppost.setHeader("Content-Type",
							"application/xml;charset=UTF-8");
					httppost.setEntity(se);
					HttpResponse httpresponse = httpclient.execute(httppost);
					Log.i("WCFS", httpresponse.getStatusLine().toString());
					responseString1 = EntityUtils.toString(httpresponse.getEntity());
					Document xmlDocument = xmlParser.parse(responseString1);
					Element element = xmlDocument.getDocumentElement();
					// The child nodes of each GetOrderedList element are read as item elements and
					// their ItemName values collected; a child that is not an Element fails the
					// cast and ends the loop through the catch below.
					NodeList nodeList = element.getElementsByTagName("GetOrderedList");

					System.out.println(nodeList.getLength());

					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						NodeList nodimg = node.getChildNodes();

						System.out.println(nodimg.getLength());
						if (nodimg.getLength() != 0) {
							for (int j = 0; j < nodimg.getLength(); j++) {
								HashMap<String, String> map = new HashMap<String, String>();
								Element e = (Element) nodimg.item(j);

								String ipname = xmlParser.getValue(e,
										"ItemName").toString();
								System.out.println(ipname);
								orderItems.add(xmlParser.getValue(e,
										"ItemName").toString());

							}
						}
					}

				} catch (Exception e) {
					// Any failure is only logged; the message is still built from whatever names
					// were collected before it, possibly none.
					System.out.println("service failure in about");
					e.printStackTrace();

				}
				// Joins the names with ", " and no trailing separator, so Soup and Naan give
				// "Soup, Naan".
				StringBuilder list = new StringBuilder();
				for(int i =0; i < orderItems.size(); i++){
					list.append(orderItems.get(i));
					if(i != orderItems.size()-1)
						list.append(", ");
				}
				System.out.println(list.toString());
				shareMsg += list.toString();
				shareMsg += " from " + restaurantName + " on OrderApp! Check it out at www.orderapp.example!";

				System.out.println("ShareMsg " + shareMsg);
				// The message, the OrderSuccess table tag and the user id go to
				// ContactsListActivity.
				Intent Sharingintent = new Intent(UserFoodOrderDetails.this, ContactsListActivity.class);
				Sharingintent.putExtra("ShareMsg", shareMsg);
				Sharingintent.putExtra("TABLE", "OrderSuccess");
				Sharingintent.putExtra("USERID", userId);
				startActivity(Sharingintent);
			}
		});

		header.setText("Order ID: " + orderId);

		listview = (ListView) findViewById(R.id.listView);

		System.out.println("ITEM NAMES in UserFood  :"
				+ ListStore.itemDescriptions);
		System.out.println("ITEM ID :" + ListStore.itemIds);
		System.out.println("ITEM PRICE :" + ListStore.itemNames);
		System.out.println("ITEM QUANTITY :" + ListStore.itemQuantities);
		System.out.println("ITEM TIMEPERIOD :" + ListStore.itemExtras);

		// The adapter gets this copy of the descriptions plus ListStore.sectionChildren itself.
		this.itemNames = new ArrayList<String>(ListStore.itemDescriptions);
		ArrayList<String> itemIds = new ArrayList<String>(ListStore.itemNames);
		ArrayList<String> itemPrices = new ArrayList<String>(ListStore.itemQuantities);
		ArrayList<String> itighPrices = new ArrayList<String>(ListStore.itemIds);
		ArrayList<String> itemQuantity = new ArrayList<String>(ListStore.itemExtras);
		System.out.println("Size " + ListStore.sectionChildren.size());

		// my listview adapter
		OrderItemsAdapter adapter = new OrderItemsAdapter(
				UserFoodOrderDetails.this, this.itemNames, ListStore.sectionChildren);

		listview.setAdapter(adapter);
		ListView myList = listview;
		ListAdapter listAdapter = myList.getAdapter();
		// Sets the list's height to the sum of its rows and dividers, so every row is laid out at
		// once instead of scrolling inside the list.
		if (listAdapter != null) {
			int numberOfItems = listAdapter.getCount();
			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, myList);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}
			// Get total height of all item dividers.
			int totalDividersHeight = myList.getDividerHeight() *
					(numberOfItems - 1);
			// Set list height.
			ViewGroup.LayoutParams params =
					myList.getLayoutParams();
			// For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
			params.height = totalItemsHeight + totalDividersHeight;
			myList.setLayoutParams(params);
		}
		System.out.println("line21" + addressLine1);
		Restaurantname.setText("Restaurant: " + restaurantName);
		// A null address leaves the view as the layout set it and an empty one blanks it;
		// otherwise the view shows "line,city,state zip".
		if (addressLine1 != null) {
			if (addressLine1.equals(EMPTY_STRING))
				Deliveryandaddress.setText("");
			else
				Deliveryandaddress.setText(addressLine1 + "," + addressCity + "," +
						addressState
						+ " " + addressZip);

		}

		// The order type text is cut at fixed offsets. For delivery, a 17-character value such as
		// "Delivery 07:30 PM" gives "Delivery by: 07:30 PM on " plus the date; any other length
		// reads characters 10 to 17 and must be at least 18 long, or substring throws.
		if (orderType.contains("Delivery")) {
			if (orderType.length() == 17)

				Pickordelivery.setText(orderType.subSequence(0, 8)
						+ " by: "
						+ orderType.substring(9, 17) + " on "

						+ orderDate);
			else
				Pickordelivery.setText(orderType.subSequence(0, 8)
						+ " by: "
						+ orderType.substring(10, 18) + " on "

						+ orderDate);
		}

		else {
			// Orders that are not deliveries hide the delivery fee and tip rows along with their
			// separator views.
			deliveryfeeid.setVisibility(View.GONE);
			tippriceid.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
			// The first six characters become the heading. A 15-character value reads characters 8
			// to 14; any other length reads characters 8 to 15 and must be at least 16 long.
			if (orderType.length() == 15)
				Pickordelivery.setText(orderType.subSequence(0, 6)
						+ " by: "
						+ orderType.substring(8, 15) + " on "
						+ orderDate);
			else
				Pickordelivery.setText(orderType.subSequence(0, 6)
						+ " by: "
						+ orderType.substring(8, 16) + " on "
						+ orderDate);

		}

		AppState.getInstance();
		// The payment label comes from the shared AppState.state; a null or unlisted value leaves
		// the layout's text unchanged.
		String paytmethod = AppState.state;

		if (paytmethod != null) {
			String paymentType;
			if (paytmethod.equalsIgnoreCase("Cash")) {
				paymentType = "Payment Type: Paid in Person";
				PaymethodOrR.setText(paymentType);
			} else if (AppState.state.equalsIgnoreCase("PayPal")) {
				paymentType = "Payment Type: PayPal";
				PaymethodOrR.setText(paymentType);
			} else if (AppState.state
					.equalsIgnoreCase("PayUMoney")) {
				paymentType = "Payment Type: PayUMoney";
				PaymethodOrR.setText(paymentType);
			} else if (AppState.state.equalsIgnoreCase("PayTm")) {
				paymentType = "Payment Type: PayTm";
				PaymethodOrR.setText(paymentType);
			}

			else if (AppState.state
					.equalsIgnoreCase("PaywithMunchies")) {
				paymentType = "Payment Type: Munchies";
				PaymethodOrR.setText(paymentType);
			}
		}

		// The "0.00" pattern keeps exactly two decimals, so 12.5 shows as 12.50 and 3.456 as 3.46.
		DecimalFormat valueFormat = new DecimalFormat("0.00");

		if (AppState.doorNo != null && !AppState.doorNo.equalsIgnoreCase("")) {
			// Thousands commas are stripped first, so "1,234.5" becomes 1234.50. The other amounts
			// are parsed as they are, and a non-numeric value throws NumberFormatException.
			Double subtotal = Double.parseDouble(AppState.doorNo.replace(",", ""));
			valueFormat.setMaximumFractionDigits(2);
			promocount.setText(currency + valueFormat.format(subtotal));
		} else {
			promocount.setText("");
		}
		if (AppState.line2 != null && !AppState.line2.equalsIgnoreCase("")) {
			Double tax = Double.parseDouble(AppState.line2);
			valueFormat.setMaximumFractionDigits(2);
			priceconv.setText(currency + valueFormat.format(tax));
		} else {
			priceconv.setText("");
		}

		// orderPromotionDiscount has no null check and must be non-null; the amount is shown as a
		// deduction, with a minus sign before the currency symbol.
		if (!AppState.orderPromotionDiscount.equalsIgnoreCase("")) {
			Double promFee = Double.parseDouble(AppState.orderPromotionDiscount);
			valueFormat.setMaximumFractionDigits(2);
			promocode.setText("-" + currency + String.valueOf((valueFormat.format(promFee))));
		} else
			promocode.setText("");
		promocodetext.setText("Promo Discount");

		// Tip and delivery fee are filled only for delivery orders, the same orders whose rows
		// stay visible.
		if (orderType.contains("Delivery")) {
			if (AppState.orderTip != null && !AppState.orderTip.equalsIgnoreCase("")) {
				Double tipVal = Double.parseDouble(AppState.orderTip);
				valueFormat.setMaximumFractionDigits(2);
				tip.setText(currency + valueFormat.format(tipVal));
			} else
				tip.setText("");

			if (AppState.orderDeliveryFee != null && !AppState.orderDeliveryFee.equalsIgnoreCase("")) {
				Double orderfee = Double.parseDouble(AppState.orderDeliveryFee);
				valueFormat.setMaximumFractionDigits(2);
				ordedelfee.setText(currency + valueFormat.format(orderfee));
			} else
				ordedelfee.setText("");
		}

		// The mileage row and its separator show only for a non-empty charge; TextUtils.isEmpty
		// also treats null as empty.
		if (!TextUtils.isEmpty(AppState.orderMileageCharge)) {
			mileagerow.setVisibility(View.VISIBLE);
			view10.setVisibility(View.VISIBLE);
			Double mileage = Double.parseDouble(AppState.orderMileageCharge);
			valueFormat.setMaximumFractionDigits(2);
			mileagetext.setText(currency + valueFormat.format(mileage));
		} else {
			mileagerow.setVisibility(View.GONE);
			view10.setVisibility(View.GONE);
		}

		// The convenience row is hidden for null and for the exact strings "0.0000" and "0.00";
		// any other spelling of zero shows a 0.00 fee.
		if (AppState.orderConvenienceFee != null && !AppState.orderConvenienceFee.equalsIgnoreCase("0.0000")
				&& !AppState.orderConvenienceFee.equalsIgnoreCase("0.00")) {
			view9.setVisibility(View.VISIBLE);
			Conveniencerow.setVisibility(View.VISIBLE);

			Double convFee = Double.parseDouble(AppState.orderConvenienceFee);
			valueFormat.setMaximumFractionDigits(2);
			String convertedAmount = valueFormat.format(convFee);

			convenience.setText(currency+convertedAmount);
		} else {
			Conveniencerow.setVisibility(View.GONE);
			view9.setVisibility(View.GONE);
		}

		// The total is shown as the OrderPrice extra gave it, without the two-decimal formatting
		// used above.
		TotalPrice.setText(currency + orderPrice);
				// The on-screen back image clears ListStore and finishes without the
				// NavigationHelper step that onBackPressed runs.
				tback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						new ListStore().clearAll();
						finish();

					}
				});

	}

}
