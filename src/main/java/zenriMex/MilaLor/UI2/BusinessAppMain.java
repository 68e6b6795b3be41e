package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppListCallback;
import app.ui.AppState;
import app.ui.BusinessAppMainResponseListener;
import app.ui.RestaurantPageAdapter;
import app.ui.ToastErrorCallback;
import app.ui.ToastErrorHandler;
import app.ui.ToastErrorListener;

import base.BaseActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.kaopiz.kprogresshud.KProgressHUD;

import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A restaurant's own page: its page tiles in the category scroller, its order settings and its
 * menu. The restaurant info (table reservation flag) is read first, then the orders settings
 * (BusinessAppMainResponseListener fills the tiles), then the menu categories (MenuLoadCallback
 * fills the expandable list and, when KEY_DUMMY names a page, starts PageActionTask for it).
 * The listeners and adapters of the page read its state through the static fields below.
 */
public class BusinessAppMain extends BaseActivity {

	public static String appId, appName, userId, firstName, lastName, userEmail, addressId, logoUrl;
	public static String employeeUserId, employeeMailId, employeeName;
	public static String companyId, companyName, restaurantName, restaurantCountry, locationId;
	public static String line1, cityStateZip, contactNumber, userReview, pageName, reorderFlag;
	/**
	 * deliveryFee holds the formatted delivery fee, acceptDeliveryFlag AcceptDelivery and
	 * acceptPickupFlag AcceptPickupFoodOrders of the orders settings; watchListId the user's favourite
	 * entry for this restaurant.
	 */
	public static String deliveryFee, acceptDeliveryFlag, acceptPickupFlag, watchListId;

	/** Scratch maps of the page tiles and menu categories, filled by the page's listeners. */
	public static HashMap<String, String> categoryMap, itemDetailMap, choiceMap, selectedItemMap,
			selectedChoiceMap, optionMap, orderMap, couponMap, restaurantMap;

	/** The menu categories shown in menuListView. */
	public static ArrayList<HashMap<String, String>> menuCategoryList = new ArrayList<HashMap<String, String>>();
	/** The page tiles shown in categoryScroller, in their order. */
	public static ArrayList<HashMap<String, String>> menuCategories = new ArrayList<HashMap<String, String>>();
	/** The tiles appended after the restaurant's own pages. */
	public static ArrayList<HashMap<String, String>> favoriteItems = new ArrayList<HashMap<String, String>>();

	/** The group open in menuListView; -1 means none. */
	public static int lastExpandedGroup = -1;

	public static ExpandableListView menuListView;
	public static CenterLockHorizontalScrollview categoryScroller;
	public static AutoCompleteTextView itemSearchView;
	public static TextView pickDeliveryView;
	public static View noSettingsView;
	public static RestaurantPageAdapter sessionStore;

	/** The page to open once the menu is loaded (KEY_DUMMY), for example after a login. */
	public String keyDummy;
	/** The restaurant's EnableTableReservation value ("true" adds the ReserveTable tile). */
	public String tableReservationFlag;
	public View favStar;
	public KProgressHUD progressHudInstance;
	/** The ViewOnly value of each menu category, filled by MenuLoadCallback. */
	public ArrayList<String> viewOnlyList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.business_app_main);

		Intent intent = getIntent();
		keyDummy = intent.getStringExtra("KEY_DUMMY");
		appId = intent.getStringExtra("AppId");
		appName = intent.getStringExtra("AppName");
		userId = intent.getStringExtra("UserId");
		firstName = intent.getStringExtra("FirstName");
		lastName = intent.getStringExtra("LastName");
		userEmail = intent.getStringExtra("UserEmail");
		addressId = intent.getStringExtra("AddressId");
		employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
		employeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
		employeeName = intent.getStringExtra("EMPLOYEENAME");
		// imgtxt carries the restaurant's icon URL.
		logoUrl = intent.getStringExtra("imgtxt");
		companyId = intent.getStringExtra("KEY_COMPANYID");
		companyName = intent.getStringExtra("CompanyName");
		restaurantName = intent.getStringExtra("Restaurant");
		locationId = intent.getStringExtra("LocationId");
		line1 = intent.getStringExtra("Line1");
		cityStateZip = intent.getStringExtra("citysatarzip");
		contactNumber = intent.getStringExtra("ContactNumber1");
		userReview = intent.getStringExtra("userReview");
		pageName = intent.getStringExtra("PageName");
		reorderFlag = intent.getStringExtra("REORDER");
		// The menu adapters compare this with "$"; the nearby list stores the restaurant's
		// currency symbol in AppState.currencySymbol.
		restaurantCountry = AppState.currencySymbol;
		// Opened from a coupon or event notification: the notification stored its location and app
		// (file Notification_locationid + uniqueId) and the restaurant's details (RestaurantName&Icon).
		if ("Yes".equalsIgnoreCase(intent.getStringExtra("FromNotification"))) {
			SharedPreferences notification = getSharedPreferences("Notification_locationid" + intent.getStringExtra("uniqueId"), MODE_PRIVATE);
			locationId = notification.getString("locationId", locationId);
			appId = notification.getString("appid", appId);
			SharedPreferences restaurant = getSharedPreferences("RestaurantName&Icon", MODE_PRIVATE);
			restaurantName = restaurant.getString("Restaurant", restaurantName);
			logoUrl = restaurant.getString("imgtxt", logoUrl);
			line1 = restaurant.getString("Line1", line1);
			cityStateZip = restaurant.getString("citysatarzip", cityStateZip);
			userReview = restaurant.getString("userReview", userReview);
			intent.putExtra("appdescription", restaurant.getString("appdescription", null));
			intent.putExtra("appcuisintypes", restaurant.getString("appcuisintypes", null));
		}
		if (appName == null) {
			appName = restaurantName;
		}
		// RestaurantAbout reads the address, description and cuisines from this file.
		SharedPreferences.Editor details = getSharedPreferences(appId + "BusinessAppMain", MODE_PRIVATE).edit();
		details.putString("Line1", line1);
		details.putString("citysatarzip", cityStateZip);
		details.putString("appdescription", intent.getStringExtra("appdescription"));
		details.putString("appcuisintypes", intent.getStringExtra("appcuisintypes"));
		details.commit();
		// TableBookAppointment's Directions and Call read the restaurant's coordinates and phone
		// from these files; the nearby list hands them (screens coming back here hand neither).
		if (intent.hasExtra("Latitude")) {
			getSharedPreferences("Lat&Long", MODE_PRIVATE).edit().putString("LATITUDE", intent.getStringExtra("Latitude"))
					.putString("LONGITUDE", intent.getStringExtra("Longitude")).commit();
			getSharedPreferences("RestaurantPhone", MODE_PRIVATE).edit().putString("phoneno", contactNumber).commit();
		}

		// The lists and flags are static, so what an earlier restaurant left is cleared here.
		menuCategoryList = new ArrayList<HashMap<String, String>>();
		menuCategories = new ArrayList<HashMap<String, String>>();
		favoriteItems = new ArrayList<HashMap<String, String>>();
		lastExpandedGroup = -1;
		deliveryFee = null;
		acceptDeliveryFlag = null;
		acceptPickupFlag = null;
		watchListId = null;

		TextView nameView = (TextView) findViewById(R.id.restaurantname);
		TextView addressView = (TextView) findViewById(R.id.restaurantaddress);
		nameView.setText(restaurantName);
		addressView.setText(line1 + " " + cityStateZip);
		pickDeliveryView = (TextView) findViewById(R.id.pickdelivery);
		noSettingsView = findViewById(R.id.nosettings);
		categoryScroller = (CenterLockHorizontalScrollview) findViewById(R.id.categoryscroller);
		itemSearchView = (AutoCompleteTextView) findViewById(R.id.itemsearch);
		menuListView = (ExpandableListView) findViewById(R.id.menulist);
		favStar = findViewById(R.id.favstar);

		// The restaurant's own pages come first; the orders settings add the others around them.
		HashMap<String, String> reviews = new HashMap<String, String>();
		reviews.put("PageName", "Reviews");
		reviews.put("PageIcon", "");
		reviews.put("PageType", "Reviews");
		reviews.put("PageId", "");
		menuCategories.add(reviews);
		HashMap<String, String> loyalty = new HashMap<String, String>();
		loyalty.put("PageName", "Loyalty");
		loyalty.put("PageIcon", "");
		loyalty.put("PageType", "Loyalty");
		loyalty.put("PageId", "");
		menuCategories.add(loyalty);

		// Favourites belong to a signed-in user; without one the star is hidden.
		if (userId != null && !userId.equalsIgnoreCase("")) {
			favStar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new FavoriteTask(v).execute();
				}
			});
			loadFavoriteState();
		} else {
			favStar.setVisibility(View.GONE);
		}

		loadRestaurantInfo();
	}

	/** The cart button, as on FoodOrderingMenuItems; its count is shown again when an item screen returns here. */
	@Override
	public void onResume() {
		super.onResume();
		Intent launch = new Intent(this, SubmitOrder.class);
		launch.putExtra("CompanyName", companyName);
		launch.putExtra("EMPLOYEEUSERID", employeeUserId);
		launch.putExtra("EMPLOYEENAME", employeeName);
		launch.putExtra("EMPLOYEEMAILID", employeeMailId);
		launch.putExtra("UserId", userId);
		launch.putExtra("FirstName", firstName);
		launch.putExtra("LastName", lastName);
		launch.putExtra("UserEmail", userEmail);
		launch.putExtra("Logo", logoUrl);
		launch.putExtra("AddressId", addressId);
		launch.putExtra("KEY_COMPANYID", companyId);
		launch.putExtra("PageName", pageName);
		launch.putExtra("AppId", appId);
		launch.putExtra("AppName", appName);
		launch.putExtra("LocationId", locationId);
		launch.putExtra("REORDER", reorderFlag);
		FoodOrderingMenuItems.showCart(this, (ImageView) findViewById(R.id.cartimage), (TextView) findViewById(R.id.cartsize), launch);
	}

	/**
	 * Reads the restaurant's EnableTableReservation (the last entry counts) into tableReservationFlag,
	 * then loads the orders settings. A failed call still loads them, without the flag.
	 */
	public void loadRestaurantInfo() {
		try {
			JSONObject json = new JSONObject();
			json.put("LocationId", String.valueOf(locationId));
			Request request = new JsonObjectRequest(Request.Method.POST,
					"https://www.services.example/Services/RestaurantAppService.svc/json/GetRestaurantAppInfoExceptCusineTypesByLocationId?APIKEY=YOUR_API_KEY",
					json, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					try {
						JSONArray infoList = ((JSONObject) response).getJSONArray("RestaurantAppInfoListByLocationId");
						for (int i = 0; i < infoList.length(); i++) {
							JSONObject info = infoList.getJSONObject(i);
							tableReservationFlag = info.isNull("EnableTableReservation") ? null : info.optString("EnableTableReservation", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					loadOrderSettings();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					loadOrderSettings();
				}
			});
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Loads the orders settings; MenuLoadListener applies them and then loads the menu. */
	public void loadOrderSettings() {
		try {
			JSONObject json = new JSONObject();
			json.put("LocationId", String.valueOf(locationId));
			Request request = new JsonObjectRequest(Request.Method.POST,
					"https://www.services.example/Services/RestaurantAppService.svc/json/GetOrdersSettingsByLocationId?APIKEY=YOUR_API_KEY",
					json, new MenuLoadListener(), new ToastErrorHandler(this));
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Asks whether this restaurant is in the user's favourites; AppListCallback sets the star. */
	public void loadFavoriteState() {
		try {
			JSONObject json = new JSONObject();
			json.put("AppId", String.valueOf(appId));
			json.put("UserId", String.valueOf(userId));
			Request request = new JsonObjectRequest(Request.Method.POST,
					"https://www.service.example/Services/UserWatchListService.svc/json/UserExstingFavoriteApps?APIKEY=YOUR_API_KEY",
					json, new AppListCallback(this), new ToastErrorCallback(this));
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the orders settings (flags, fee and page tiles) and then loads the menu, whose
	 * categories depend on the flags.
	 */
	public class MenuLoadListener implements Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			new BusinessAppMainResponseListener(BusinessAppMain.this).onResponse(response);
			new LoadMenuTask().execute();
		}
	}

	/**
	 * Loads the menu categories of the location under the progress HUD; MenuLoadCallback (or
	 * ToastErrorListener) closes it.
	 */
	public class LoadMenuTask extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressHudInstance = new KProgressHUD(BusinessAppMain.this);
			progressHudInstance.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHudInstance.setAnimationSpeed(2);
			progressHudInstance.setDimAmount(0.5f);
			progressHudInstance.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("LocationId", String.valueOf(locationId));
				Request request = new JsonObjectRequest(Request.Method.POST,
						"https://www.services.example/Services/MobileAppService.svc/json/GetMenuCategoriesByLocationId?APIKEY=YOUR_API_KEY",
						json, new MenuLoadCallback(BusinessAppMain.this, viewOnlyList, locationId),
						new ToastErrorListener(BusinessAppMain.this));
				request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
				AppController.getInstance().addToRequestQueue(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Runs the action of the page named by KEY_DUMMY once the menu is loaded: "Group Order"
	 * (asked for before the user signed in) creates a group order and shares its link.
	 */
	public class PageActionTask extends AsyncTask<Void, Void, Void> {

		public String pageName;

		public PageActionTask(String pageName) {
			this.pageName = pageName;
		}

		@Override
		public Void doInBackground(Void... params) {
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			if (pageName.equalsIgnoreCase("Group Order") && userId != null) {
				fetchRestaurantInfo(locationId, userId);
			}
		}

		/** Reads the restaurant's URLName; RestaurantInfoCallback then calls shareGroupOrder. */
		public void fetchRestaurantInfo(String locationId, String userId) {
			try {
				KProgressHUD hud = new KProgressHUD(BusinessAppMain.this);
				hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				hud.setAnimationSpeed(2);
				hud.setCancellable(false);
				hud.setDimAmount(0.5f);
				hud.show();
				JSONObject json = new JSONObject();
				json.put("LocationId", String.valueOf(locationId));
				Request request = new JsonObjectRequest(Request.Method.POST,
						"https://www.services.example/Services/RestaurantAppService.svc/json/GetRestaurantAppInfoExceptCusineTypesByLocationId?APIKEY=YOUR_API_KEY",
						json, new RestaurantInfoCallback(this, hud, locationId, userId),
						new ProgressErrorListener(this, hud));
				request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
				AppController.getInstance().addToRequestQueue(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Mails the group order link to the user, creates the group and then offers the link in
		 * the share sheet. urlName is the restaurant's URLName, locationId its LocationId, orderId
		 * the new group's id and userId the user's id.
		 */
		public void shareGroupOrder(final String urlName, String locationId, final String orderId, String userId) {
			final KProgressHUD hud = new KProgressHUD(BusinessAppMain.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setCancellable(false);
			hud.setDimAmount(0.5f);
			hud.show();

			final String groupOrderLink = "https://www.orders.example/Order.html?locationname=" + urlName + "&GroupId=" + orderId;
			try {
				String message = "<html><body>Hey guys, " + restaurantName + " is about to make our lunch a lot easier. Just click on <a href='" + groupOrderLink + "' style='color:#ff1111;'>Order Now</a>, check the menu, and pick what you want. It's that simple. Bon apetit</body></html>";
				String body = Html.fromHtml(message.replaceAll("\n", " ").replaceAll("<", "&lt;").replaceAll(">", "&gt;")).toString();
				JSONObject email = new JSONObject();
				email.put("Attachements", new JSONArray());
				email.put("Body", body);
				email.put("FromEmail", "info@mail.example");
				email.put("Subject", "Group Order");
				email.put("ToEmail", String.valueOf(userEmail));
				Request emailRequest = new JsonObjectRequest(Request.Method.POST,
						"https://www.services.example/Services/EmailService.svc/json/SendEmailJson?APIKEY=YOUR_API_KEY",
						new JSONObject().put("Email", email), new JsonResponseListener(this), new ErrorResponseListener(this));
				emailRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
				AppController.getInstance().addToRequestQueue(emailRequest);

				JSONObject group = new JSONObject();
				group.put("GroupOrderStatus", "InComplete");
				group.put("LocationId", String.valueOf(locationId));
				group.put("GroupId", orderId);
				group.put("UserId", String.valueOf(userId));
				Request groupRequest = new JsonObjectRequest(Request.Method.POST,
						"https://www.services.example/Services/GroupOrderService.svc/json/CreateGroup?APIKEY=YOUR_API_KEY",
						new JSONObject().put("PostAction", "CreateGroup").put("groupOrder", group), new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						hud.dismiss();
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, "To start your group order, share the link below:\n" + groupOrderLink);
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Group Order");
						sharingIntent.setType("text/plain");
						startActivity(Intent.createChooser(sharingIntent, null));
					}
				}, new ProgressErrorListener(this, hud));
				groupRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
				AppController.getInstance().addToRequestQueue(groupRequest);
			} catch (JSONException e) {
				e.printStackTrace();
				hud.dismiss();
			}
		}
	}

	/**
	 * Handles a tap on the star: a restaurant already in the user's favourites is offered for
	 * removal (DialogTask), any other is added. Runs the watch list calls off the main thread.
	 */
	public class FavoriteTask extends AsyncTask<Void, Void, Void> {

		public final BusinessAppMain activity = BusinessAppMain.this;
		public final View favIcon;
		public KProgressHUD hud;
		/** 1 added, 2 not added, 3 already a favourite. */
		public int resultCode;

		public FavoriteTask(View favIcon) {
			this.favIcon = favIcon;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			hud = new KProgressHUD(activity);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5f);
			hud.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				String request = "<GetUserWatchListRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<AppId>" + TextUtils.htmlEncode(String.valueOf(appId)) + "</AppId>"
						+ "<GetAction>UserExstingFavoriteApps</GetAction>"
						+ "<UserId>" + TextUtils.htmlEncode(String.valueOf(userId)) + "</UserId>"
						+ "</GetUserWatchListRequest>";
				HttpResponse response = post("https://www.service.example/Services/UserWatchListService.svc/json/GetXml?APIKEY=YOUR_API_KEY", request);
				XmlParser parser = new XmlParser(null);
				NodeList entries = parser.parse(EntityUtils.toString(response.getEntity())).getDocumentElement()
						.getElementsByTagName("GetUserExistingAppList");
				String existingId = entries.getLength() > 0 ? parser.getValue((Element) entries.item(0), "WatchListId") : null;
				if (existingId != null) {
					watchListId = existingId;
					resultCode = 3;
				} else {
					String insert = "<PostUserWatchListRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
							+ "<InsertAction>InsertWatchList</InsertAction>"
							+ "<WatchList>"
							+ "<AppId>" + TextUtils.htmlEncode(String.valueOf(appId)) + "</AppId>"
							+ "<LocationId>" + TextUtils.htmlEncode(String.valueOf(locationId)) + "</LocationId>"
							+ "<UserId>" + TextUtils.htmlEncode(String.valueOf(userId)) + "</UserId>"
							+ "<WatchListName>" + TextUtils.htmlEncode(String.valueOf(restaurantName)) + "</WatchListName>"
							+ "</WatchList></PostUserWatchListRequest>";
					HttpResponse inserted = post("https://www.service.example/Services/UserWatchListService.svc/json/PostXml?APIKEY=YOUR_API_KEY", insert);
					resultCode = inserted.getStatusLine().toString().equals("HTTP/1.1 200 OK") ? 1 : 2;
					if (inserted.getEntity() != null) {
						inserted.getEntity().consumeContent();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = 2;
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			hud.dismiss();
			if (resultCode == 3) {
				new DialogTask().show(this);
			} else if (resultCode == 1) {
				favIcon.setBackgroundResource(R.drawable.fstar);
				Toast.makeText(activity, "Added to your Favorites List", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "Unable to add your Favorites List", Toast.LENGTH_LONG).show();
			}
		}

		private HttpClient httpClient;

		public HttpResponse post(String url, String xml) throws Exception {
			if (httpClient == null) {
				httpClient = new DefaultHttpClient();
			}
			HttpPost httpPost = new HttpPost(url);
			Log.i("WCFS", httpPost.getURI().getPath());
			StringEntity entity = new StringEntity(xml, "UTF-8");
			entity.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(entity);
			return httpClient.execute(httpPost);
		}
	}

	/** Asks before removing the restaurant from the user's favourites (DialogYesListener). */
	public class DialogTask {

		public void show(FavoriteTask favoriteTask) {
			AlertDialog.Builder builder = new AlertDialog.Builder(BusinessAppMain.this);
			builder.setMessage(restaurantName + " is in your Favorites List. Do you want to remove it?");
			builder.setPositiveButton("Yes", new DialogYesListener(favoriteTask));
			builder.setNegativeButton("No", new DialogCancelListener(this));
			builder.show();
		}
	}
}
