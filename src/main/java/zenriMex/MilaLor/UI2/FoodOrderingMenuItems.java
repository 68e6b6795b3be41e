/*
 * Shows the items of one menu category for ordering, styled and identified by the extras of the
 * launching intent. onCreate copies those extras into fields, sets the category description and
 * availability banner, wires the cart badge and back button, and starts MenuItemLoadTask. That
 * task POSTs an XML request for the category's items, turns each returned element into a map of
 * strings, and caches the list in SharedPreferences keyed by company and category. When there is
 * no network, or any step throws, the cached list is read instead, and the result is bound to a
 * FoodOrderAdapter. Tapping a non-empty cart runs CartCheckoutTask, which waits, then opens
 * SubmitOrder with the extras built by checkoutIntent.
 */
package zenriMex.MilaLor.UI2;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.FoodOrderAdapter;
import app.ui.IdleWaiter;
import app.ui.ListStore;
import xml.XmlParser;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most fields hold launching-intent extras read once in onCreate, then passed to the adapter or
 * forwarded by checkoutIntent.
 */
public class FoodOrderingMenuItems extends ListActivity {

	protected String pageName;
	String menuId, companyName;
	String userId;
	String firstName;
	String locationId;
	String lastName;
	String userEmail;
	String addressId;
	String employeeMailId;
	String employeeName;
	String employeeUserId;
	String companyId;
	String logo;
	String appId,
			bgColor,
			fontStyle,
			fontSize,
			fontWeight,
			headerFontStyle,
			headerFontSize,
			titleVisible,
			logoVisible,
			headerFontWeight,
			appName,
			tabColor,
			foreColour,
			HeaderTextColor;
	private ListView listView;
	String evenRowColor, evenRowTextColor, oddRowColor, oddRowTextColor,
			sectionBarColor, sectionBarTextColor, length, timePeriodId,
			startTime, endTime, startTime2, endTime2, viewOnly, description,
			timeValue, reorder, itemStatus, buttonFontStyle,
			buttonFontSize, buttonFontWeight, buttonTextColor;
	ListStore cart;

	/**
	 * Rows shown by the list; MenuItemLoadTask receives this same list and adds rows to it in
	 * place.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Row being built by the loading task on its background thread; each parsed element gets a new
	 * map.
	 */
	HashMap<String, String> currentItem;
	View randomView, categoryView;

	TextView headerView, itemNameView, categoryDescriptionView;

	/**
	 * Runs when the activity object is built, before onCreate, handing IdleWaiter a value of 60000
	 * milliseconds and this activity.
	 */
	public FoodOrderingMenuItems() {
		new IdleWaiter(60000L, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws, so this
		// order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.foodordering_menu_alert_list);
		AnimationUtils.loadAnimation(this,
				R.drawable.scalablelogo);
		categoryView = (View) findViewById(R.id.CategoryView);
		itemNameView = (TextView) findViewById(R.id.ItemName);
		categoryDescriptionView = (TextView) findViewById(R.id.CategoryDescription);

		randomView = (View) findViewById(R.id.randomViewInMainLayout);

		headerView = (TextView) findViewById(R.id.Header);

		Intent in = getIntent();
		// getStringExtra returns null for any extra the launcher did not supply, so every field
		// below may be null.
		pageName = in.getStringExtra("PageName");
		companyName = in.getStringExtra("CompanyName");

		userId = in.getStringExtra("UserId");
		System.out.println("USER ID " + userId);
		firstName = in
				.getStringExtra("FirstName");
		lastName = in
				.getStringExtra("LastName");
		userEmail = in
				.getStringExtra("UserEmail");

		addressId = in.getStringExtra("AddressId");

		employeeUserId = in
				.getStringExtra("EMPLOYEEUSERID");
		employeeMailId = in
				.getStringExtra("EMPLOYEEMAILID");
		employeeName = in
				.getStringExtra("EMPLOYEENAME");
		String employeeAddressId = in
				.getStringExtra("EMPLOYEEADDRID");

		companyId = in.getStringExtra("KEY_COMPANYID");

		logo = in.getStringExtra("Logo");

		appId = in.getStringExtra("AppId");
		bgColor = in.getStringExtra("bgColor");
		foreColour = in.getStringExtra("ForeColour");
		HeaderTextColor = in.getStringExtra("HeaderTextColor");

		randomView = (View) findViewById(R.id.randomViewInMainLayout);

		fontSize = in.getStringExtra("FontSize");
		fontStyle = in.getStringExtra("FontStyle");
		fontWeight = in.getStringExtra("FontWeight");


		buttonFontSize = in.getStringExtra("ButtonFontSize");
		buttonFontStyle = in.getStringExtra("ButtonFontStyle");
		buttonFontWeight = in.getStringExtra("ButtonFontWeight");

		headerFontSize = in.getStringExtra("HeaderFontSize");
		headerFontStyle = in.getStringExtra("HeaderFontStyle");
		headerFontWeight = in.getStringExtra("HeaderFontWeight");
		logoVisible = in.getStringExtra("LogoVisible");
		titleVisible = in.getStringExtra("TitleVisible");
		appName = in.getStringExtra("AppName");

		buttonTextColor = in.getStringExtra("ButtonTextColor");
		tabColor = in.getStringExtra("TabColor");

		String pageId = in.getStringExtra("PageId");
		String headerName = in.getStringExtra("Name");

		// The header shows the category name from the Name extra.
		headerView.setText(headerName);

		menuId = in.getStringExtra("Id");

		locationId = in.getStringExtra("LocationId");

		evenRowColor = in.getStringExtra("EvenRowColor");
		evenRowTextColor = in.getStringExtra("EvenRowTextColor");
		oddRowColor = in.getStringExtra("OddRowColor");
		oddRowTextColor = in.getStringExtra("OddRowTextColor");
		sectionBarColor = in.getStringExtra("SectionBarColor");
		sectionBarTextColor = in.getStringExtra("SectionBarTextColor");
		length = in.getStringExtra("Length");
		timePeriodId = in.getStringExtra("TimePeriodId");
		viewOnly = in.getStringExtra("ViewOnly");
		reorder = in.getStringExtra("REORDER");
		timeValue = in.getStringExtra("TIMEVALUE");
		startTime = in.getStringExtra("StartTime");
		endTime = in.getStringExtra("EndTime");
		startTime2 = in.getStringExtra("StartTime2");
		endTime2 = in.getStringExtra("EndTime2");
		itemStatus = in.getStringExtra("ItemStatus");

		description = in.getStringExtra("Description");
		System.out.println("CatDesc in FoodOrderingMenuItems " + description);

		// A null or empty description hides both the description text and its container.
		if (description == null || description.equalsIgnoreCase("")) {
			categoryDescriptionView.setVisibility(View.GONE);
			categoryView.setVisibility(View.GONE);
		} else {
			categoryDescriptionView.setVisibility(View.VISIBLE);
			categoryDescriptionView.setText(description);
			categoryView.setVisibility(View.VISIBLE);
		}

		// The launcher must supply ViewOnly, since it is compared directly; any value other than
		// true (case ignored) takes the ordering branch.
		if (!viewOnly.equalsIgnoreCase("true")) {

			// The banner is shown only when both StartTime and EndTime are present, but it
			// displays StartTime2 and EndTime2. For example, Order Now with 11:00 and 14:00 reads
			// "Available: NOW  (11:00 - 14:00)".
			if (startTime != null && endTime != null) {
				if (itemStatus.equalsIgnoreCase("Order Now")) {
					itemNameView.setText("Available: NOW  (" + startTime2
							+ " - " + endTime2 + ")");

					itemNameView.setBackgroundColor(Color.parseColor("#00AA67"));

				} else if (itemStatus.equalsIgnoreCase("Order Later")) {
					itemNameView.setText("Advance Orders Only, Available:  ("
							+ startTime2 + " - " + endTime2 + ")");

					itemNameView.setBackgroundColor(Color.parseColor("#ED7D31"));
				}

				else if (itemStatus.equalsIgnoreCase("")) {
					itemNameView.setVisibility(View.GONE);

				}

			}

			else {
				itemNameView.setVisibility(View.GONE);
			}
		} else {
			// View-only categories always show this fixed banner, whatever the times or status.
			itemNameView.setText("DINE IN ONLY. NOT AVAILABLE FOR ORDERING");

			itemNameView.setBackgroundColor(Color.parseColor("#8686AE"));

		}

		System.out.println("MenuId in items " + menuId);
		System.out.println("TimePeriodId in items " + timePeriodId);

		View rootView = randomView.getRootView();

		final ImageView cartImage = (ImageView) findViewById(R.id.cartimage);

		final TextView cartSize = (TextView) findViewById(R.id.cartsize);
		cartSize.setTextColor(Color.WHITE);
		// The checkout intent is built here, after every extra it forwards has been read, so it
		// carries those values.
		showCart(this, cartImage, cartSize, checkoutIntent());

		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);

		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.title);

		final ImageView backBtn = (ImageView) findViewById(R.id.tbackbtn);

		headerView.setTextColor(Color.WHITE);

		// The back arrow only finishes this activity, returning to whatever screen launched it.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		final ImageView logoView = (ImageView) findViewById(R.id.dlogo);


		listView = getListView();
		// A transparent cache color hint keeps the background visible while the list scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);

		// The task fills menuItems and binds the adapter when it finishes.
		new MenuItemLoadTask(menuItems).execute();


	}

	/**
	 * Non-static so it can use the activity's menuId, companyId, listView, currentItem and
	 * getSharedPreferences.
	 */
	public class MenuItemLoadTask extends AsyncTask<Void, Void, Void> {
		public final FoodOrderingMenuItems outer = FoodOrderingMenuItems.this;

		protected ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		private KProgressHUD progressHud;

		/**
		 * The list is kept by reference, so rows added by the task also appear in the caller's
		 * list.
		 */
		public MenuItemLoadTask(ArrayList<HashMap<String, String>> items) {
			this.items = items;

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// progress indicator while the task runs
			progressHud = new KProgressHUD(FoodOrderingMenuItems.this);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5F);
			progressHud.show();
		}

		/**
		 * Runs off the UI thread and ends in one of three ways: rows parsed from the service, rows
		 * read from the cache when offline, or rows read from the cache after any exception.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String KEY_MENUITEMDESC = "";
			String KEY_MENUITEMIMAGE = "";
			String KEY_MENUITEMNAME = "";
			String KEY_MENUITEMPRICE = "";
			String KEY_MENUITEMID = "";
			String KEY_MENUENTITYTYPE = "";

			// menuId from the intent is placed in the Id element, asking for the items of that
			// category.
			String wsRequestBody = "<GetMobileAppRequest "
					+ "xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
					+ "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<GetAction>GetCategoryItemsByCategoryId</GetAction>"
					+ "<Id>" + menuId + "</Id>" + "</GetMobileAppRequest>";

			HttpClient client = null;
			// List size before this run, for example 0 on first load; the catch trims the list
			// back to it.
			int startSize = this.items.size();

			try {
				// Check For Internet Connectivity

				if (isNetworkAvailable()) {

					XmlParser p = new XmlParser(22);

					client = new DefaultHttpClient();

					final String WCF_URL = "https://api.menu-service.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY";

					HttpPost httppost = new HttpPost(WCF_URL);

					// the query string carries the API key, so only the path is logged
					Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());

					StringEntity se = null;
					se = new StringEntity(wsRequestBody, "UTF-8");
					se.setContentType("text/xml");

					httppost.setHeader("Content-Type",
							"application/xml;charset=UTF-8");

					httppost.setEntity(se);
					HttpResponse response = null;

					// Network failures throw from here and are handled by the cache fallback in
					// the catch.
					response = client.execute(httppost);

					Log.i("WCFS", response.getStatusLine().toString());

					HttpEntity entity = null;

					entity = response.getEntity();
					String responseString = EntityUtils.toString(entity);
					Document doc = p.parse(responseString);
					// This local items shadows the task's field, which is why the field is written
					// as this.items below.
					NodeList items = doc
							.getDocumentElement()
							.getElementsByTagName(
									"restuarantMenuList");
					System.out.println(items.getLength());

					for (int i = 0; i < items.getLength(); i++) {

						NodeList list = items.item(i).getChildNodes();

						System.out.println(list.getLength());

						// An element with no child nodes contributes no rows.
						if (list.getLength() == 0) {
							// Item List Empty
						} else {

							// "##.##" keeps at most two decimals and drops trailing zeros. For
							// example, 12.50 becomes "12.5", 7.0 becomes "7", and 3.456 becomes
							// "3.46". The decimal separator is always ".".
							DecimalFormat format = new DecimalFormat(
									"##.##", new DecimalFormatSymbols(Locale.US));

							for (int j = 0; j < list.getLength(); j++) {
								currentItem = new HashMap<String, String>();
								// Every child node is cast to Element, so a non-element child
								// throws and sends the whole load to the cache fallback.
								Element ElementItemDetails = (Element) list
										.item(j);

								currentItem
										.put("Description",
												p.getValue(
														ElementItemDetails,
														"Description"));

								System.out
										.println("KEY_MENUITEMDESCRIPTION "
												+ p
														.getValue(
																ElementItemDetails,
																"Description"));

								currentItem
										.put("Image",
												p.getValue(
														ElementItemDetails,
														"Image"));

								System.out
										.println("KEY_MENUITEMIMAGE "
												+ p.getValue(
														ElementItemDetails,
														"Image"));

								currentItem
										.put("Name",
												p.getValue(
														ElementItemDetails,
														"Name"));

								System.out
										.println("KEY_MENUITEMNAME "
												+ p.getValue(
														ElementItemDetails,
														"Name"));

								// A missing or non-numeric Price throws here. Items added before
								// that point are removed, and the cached items are read in
								// their place.
								System.out
										.println("KEY_MENUITEMPRICE "
												+ format.format(Double
														.parseDouble(p
																.getValue(
																		ElementItemDetails,
																		"Price")
																.toString())));

								// The price is stored already formatted, so the adapter and the
								// cache both receive "12.5" rather than the raw text.
								currentItem
										.put("Price",
												String.valueOf(format
														.format(Double
																.parseDouble(p
																		.getValue(
																				ElementItemDetails,
																				"Price")
																		.toString()))));

								currentItem.put(
										"Id",
										p.getValue(ElementItemDetails,
												"Id"));

								System.out
										.println("KEY_MENUITEMID "
												+ p.getValue(
														ElementItemDetails,
														"Id"));

								currentItem
										.put("EntityType",
												p.getValue(
														ElementItemDetails,
														"EntityType"));
								System.out
										.println("KEY_MENUENTITYTYPE "
												+ p.getValue(
														ElementItemDetails,
														"EntityType"));

								// PopularItem, SpicyItem, Vegetarian, GlutenFreeItem and RawItem
								// are kept only in rows from the service; the cache does not store
								// them, so cached rows lack these keys.
								currentItem
										.put("PopularItem",
												p.getValue(
														ElementItemDetails,
														"PopularItem"));
								System.out
										.println("KEY_MENUITEMPOPULAR "
												+ p.getValue(
														ElementItemDetails,
														"PopularItem"));

								currentItem
										.put("SpicyItem",
												p.getValue(
														ElementItemDetails,
														"SpicyItem"));
								System.out
										.println("KEY_MENUITEMSPICY "
												+ p.getValue(
														ElementItemDetails,
														"SpicyItem"));

								currentItem
										.put("Vegetarian",
												p.getValue(
														ElementItemDetails,
														"Vegetarian"));
								System.out
										.println("KEY_MENUITEMVEG "
												+ p.getValue(
														ElementItemDetails,
														"Vegetarian"));

								currentItem
										.put("GlutenFreeItem",
												p.getValue(
														ElementItemDetails,
														"GlutenFreeItem"));
								System.out.println("KEY_MENUITEMGF "
										+ p.getValue(
												ElementItemDetails,
												"GlutenFreeItem"));

								currentItem
										.put("RawItem",
												p.getValue(
														ElementItemDetails,
														"RawItem"));
								System.out.println("KEY_MENUITEMRAW "
										+ p.getValue(
												ElementItemDetails,
												"RawItem"));

								KEY_MENUITEMDESC = p.getValue(
										ElementItemDetails,
										"Description");

								KEY_MENUITEMIMAGE = p.getValue(
										ElementItemDetails,
										"Image");

								KEY_MENUITEMNAME = p.getValue(
										ElementItemDetails,
										"Name");

								KEY_MENUITEMPRICE = p.getValue(
										ElementItemDetails,
										"Price");

								KEY_MENUITEMID = p.getValue(
										ElementItemDetails,
										"Id");

								KEY_MENUENTITYTYPE = p.getValue(
										ElementItemDetails,
										"EntityType");

								this.items.add(currentItem);

								// The cache is named per company and category, so each
								// category keeps its own list for the offline fallbacks.
								SharedPreferences Save = getSharedPreferences(
										companyId + menuId
												+ "FoodorderingItems",
										MODE_PRIVATE);
								SharedPreferences.Editor e = Save.edit();

								// ListLength and the indexed entries are rewritten together, so
								// the stored count always matches the stored rows. After the third
								// row, for example, ListLength is 3 with entries 0 to 2.
								e.putInt("ListLength",
										this.items.size());

								// The whole list so far is rewritten after each row is added, so
								// the cache also holds any rows present before this run.
								for (int j1 = 0; j1 < this.items.size(); j1++) {
									e.putString(
											"Menuitemdesc"
													+ j1,
											this.items
													.get(j1)
													.get("Description"));

									e.putString(
											"MenuditemImage"
													+ j1,
											this.items
													.get(j1)
													.get("Image"));

									e.putString(
											"Menuditemname"
													+ j1,
											this.items
													.get(j1)
													.get("Name"));

									e.putString(
											"Menuditemprice"
													+ j1,
											this.items
													.get(j1)
													.get("Price"));

									e.putString(
											"Menuditemid"
													+ j1,
											this.items.get(j1).get(
													"Id"));

									e.putString(
											"Menuditementity"
													+ j1,
											this.items
													.get(j1)
													.get("EntityType"));

								}
								// commit writes synchronously, which is acceptable here because
								// this runs on the background thread.
								e.commit();

							}

						}

					}

				} else {
					// Offline path: reads the cache written by an earlier online load of the same
					// company and category.
					SharedPreferences Save = getSharedPreferences(companyId + menuId
							+ "FoodorderingItems", MODE_PRIVATE);

					// With no cache, ListLength defaults to 0 and the list stays empty.
					int j2 = Save.getInt("ListLength", 0);
					// companyId is replaced by the cached CompanyId entry when one exists,
					// otherwise kept.
					companyId = Save.getString(
							"CompanyId",
							companyId);

					for (int j1 = 0; j1 < j2; j1++) {
						HashMap<String, String> map = new HashMap<String, String>();

						// Each missing entry falls back to its own key name, so a row with no
						// stored name shows "Menuditemname0" for index 0.
						KEY_MENUITEMDESC = Save.getString(
								"Menuitemdesc" + j1,
								"Menuitemdesc" + j1);
						map.put("Description",
								KEY_MENUITEMDESC);

						KEY_MENUITEMIMAGE = Save.getString(
								"MenuditemImage" + j1,
								"MenuditemImage" + j1);
						map.put("Image", KEY_MENUITEMIMAGE);

						KEY_MENUITEMNAME = Save.getString(
								"Menuditemname" + j1,
								"Menuditemname" + j1);
						map.put("Name", KEY_MENUITEMNAME);

						KEY_MENUITEMPRICE = Save.getString(
								"Menuditemprice" + j1,
								"Menuditemprice" + j1);
						map.put("Price", KEY_MENUITEMPRICE);

						KEY_MENUITEMID = Save.getString("Menuditemid"
								+ j1, "Menuditemid" + j1);
						map.put("Id", KEY_MENUITEMID);

						KEY_MENUENTITYTYPE = Save.getString(
								"Menuditementity" + j1,
								"Menuditementity" + j1);
						map.put("EntityType", KEY_MENUENTITYTYPE);
						this.items.add(map);
					}

				}

			} catch (Exception e) {

				// Reached by any exception in the try block, whether from the request, XML
				// parsing, a cast or price parsing.
				e.printStackTrace();

				// This is the same cache read as the offline branch. It also runs after partial
				// network results were added, so those rows are removed first.
				this.items.subList(startSize, this.items.size()).clear();
				SharedPreferences Save = getSharedPreferences(companyId + menuId
						+ "FoodorderingItems", MODE_PRIVATE);

				int j2 = Save.getInt("ListLength", 0);
				companyId = Save.getString(
						"CompanyId",
						companyId);

				for (int j1 = 0; j1 < j2; j1++) {
					HashMap<String, String> map = new HashMap<String, String>();

					KEY_MENUITEMDESC = Save.getString(
							"Menuitemdesc" + j1,
							"Menuitemdesc" + j1);
					map.put("Description", KEY_MENUITEMDESC);

					KEY_MENUITEMIMAGE = Save.getString("MenuditemImage"
							+ j1, "MenuditemImage" + j1);
					map.put("Image", KEY_MENUITEMIMAGE);

					KEY_MENUITEMNAME = Save.getString("Menuditemname"
							+ j1, "Menuditemname" + j1);
					map.put("Name", KEY_MENUITEMNAME);

					KEY_MENUITEMPRICE = Save.getString("Menuditemprice"
							+ j1, "Menuditemprice" + j1);
					map.put("Price", KEY_MENUITEMPRICE);

					KEY_MENUITEMID = Save.getString("Menuditemid" + j1,
							"Menuditemid" + j1);
					map.put("Id", KEY_MENUITEMID);

					KEY_MENUENTITYTYPE = Save.getString(
							"Menuditementity" + j1,
							"Menuditementity" + j1);
					map.put("EntityType", KEY_MENUENTITYTYPE);
					this.items.add(map);
				}

			} finally {
				if (client != null) {
					// The connection manager is shut down after both success and failure, whenever
					// a client was created.
					client.getConnectionManager().shutdown();
				}
			}

			// Results reach onPostExecute through this.items, not through the return value.
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the indicator can be dismissed and the list
			// bound here.
			progressHud.dismiss();

			Object quantities = FoodOrderAdapter.itemQuantities;

			// The adapter receives the task's list together with the row and section colors read
			// from the intent.
			FoodOrderAdapter adapter = new FoodOrderAdapter(
					FoodOrderingMenuItems.this, this.items, 0,foreColour, bgColor,
					fontStyle,evenRowColor,evenRowTextColor,oddRowColor,oddRowTextColor,sectionBarColor,sectionBarTextColor,length);

			listView.setAdapter(adapter);

			// The listener is handed this task, which gives it access to the loaded rows and to
			// the activity.
			listView.setOnItemClickListener(new FoodMenuItemClickListener(this));

		}

		/**
		 * True when Wi-Fi, mobile or the active network reports connected; a connected network
		 * whose request still fails is handled by the catch path.
		 */
		public final boolean isNetworkAvailable() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				if (info.isConnected())
					return true;
			}
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				if (info.isConnected())
					return true;
			}
			// Covers connection types other than Wi-Fi and mobile.
			info = cm.getActiveNetworkInfo();
			// test for connection
			if (info != null && info.isConnected()) {
				return true;
			} else {

				return false;
			}

		}
	}

	/**
	 * The cart button of a restaurant's ordering screens (this one and BusinessAppMain): cartSize
	 * shows the cart's count and cartImage opens checkout with the extras of launch.
	 */
	public static void showCart(final Activity activity, ImageView cartImage, TextView cartSize, final Intent launch) {
		// Cart contents are read through a new ListStore, both for the count and for the empty
		// check in the listener.
		final ListStore cart = new ListStore();
		int totalprice=0;
		// The badge shows the sum of the itemQuantities entries parsed as integers. For example, ["2",
		// "1"] shows "3". A non-numeric entry throws NumberFormatException here.
		for (int i = 0; i < cart.itemQuantities.size(); i++) {
			totalprice += Integer.parseInt(cart.itemQuantities.get(i));
		}
		System.out.println("ITEM SIZE :" + cart.itemDescriptions.size());
		// The count is set once, when this method is called; changes to the cart do not update it
		// until it is called again.
		cartSize.setText(String.valueOf(totalprice));

		cartImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check uses itemDescriptions while the badge uses itemQuantities.
				if (cart.itemDescriptions.size() == 0) {
					Toast.makeText(activity,
							"Empty Cart, Empty Stomach, Start Ordering!",
							Toast.LENGTH_LONG).show();
				} else {

					new CartCheckoutTask(activity, launch).execute();
				}

			}
		});
	}

	/** The checkout's extras: the user, company and style extras of this screen. */
	public Intent checkoutIntent() {
		// Reads fields set in onCreate, so it must be called after they are read. Only some extras
		// are forwarded; the menu Id, row colors and times are not.
		Intent launch = new Intent(FoodOrderingMenuItems.this,
				SubmitOrder.class);

		launch.putExtra("CompanyName", companyName);

		launch.putExtra(
				"EMPLOYEEUSERID",
				employeeUserId);

		launch.putExtra("EMPLOYEENAME",
				employeeName);

		launch.putExtra(
				"EMPLOYEEMAILID",
				employeeMailId);

		launch.putExtra("UserId", userId);
		launch.putExtra("FirstName",
				firstName);
		launch.putExtra("LastName",
				lastName);
		launch.putExtra("UserEmail",
				userEmail);

		launch.putExtra("Logo", logo);

		launch.putExtra("AddressId", addressId);

		launch.putExtra("KEY_COMPANYID",
				companyId);
		launch.putExtra("PageName", pageName);
		launch.putExtra("AppId", appId);
		launch.putExtra("bgColor", bgColor);
		launch.putExtra("ForeColour", foreColour);
		launch.putExtra("AppName", appName);
		launch.putExtra("ButtonTextColor", buttonTextColor);
		launch.putExtra("TabColor", tabColor);
		launch.putExtra("HeaderTextColor", HeaderTextColor);

		launch.putExtra("FontSize", fontSize);
		launch.putExtra("FontStyle", fontStyle);
		launch.putExtra("FontWeight", fontWeight);

		launch.putExtra("ButtonFontSize", buttonFontSize);
		launch.putExtra("ButtonFontStyle", buttonFontStyle);
		launch.putExtra("ButtonFontWeight", buttonFontWeight);
		launch.putExtra("HeaderFontSize", headerFontSize);
		launch.putExtra("HeaderFontStyle", headerFontStyle);
		launch.putExtra("HeaderFontWeight", headerFontWeight);
		launch.putExtra("LocationId", locationId);
		launch.putExtra("REORDER", reorder);
		launch.putExtra("TitleVisible", titleVisible);
		launch.putExtra("LogoVisible", logoVisible);

		return launch;
	}

	/**
	 * Shows the progress indicator for a fixed wait and then opens SubmitOrder (launch, with the
	 * user, company and style extras).
	 */
	public static class CartCheckoutTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private KProgressHUD progressHud;
		private final Activity activity;
		private final Intent launch;

		/**
		 * launch is started unchanged once the wait ends.
		 */
		public CartCheckoutTask(Activity activity, Intent launch) {
			this.activity = activity;
			this.launch = launch;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// progress indicator while the task runs
			progressHud = new KProgressHUD(activity);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5F);
			progressHud.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// A fixed wait of 4000 milliseconds (four seconds) while the indicator is shown;
				// no work is done.
				Thread.sleep(4000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressHud.dismiss();

			// The cart lists are printed before launching; nothing here changes the cart.
			ListStore cart = new ListStore();
			Object txt = cart.groupTitles;
			System.out.println("ITEM NAMES :" + cart.itemDescriptions);
			System.out.println("ITEM ID :" + cart.itemIds);
			System.out.println("ITEM PRICE :" + cart.itemNames);
			System.out.println("ITEM Quantity :" + cart.itemQuantities);
			// Uses the activity passed in, so the static task can be started from any activity
			// that builds a launch intent.
			activity.startActivity(launch);
		}
	}

}
