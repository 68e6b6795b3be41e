/*
 * Binds a list of page entries into rows that each show a page name and an icon, and turns a tap
 * on the icon into navigation. getView picks the icon from the page name, and for Reviews from
 * reviewRating. It attaches a listener that starts a PageClickTask with the tapped row's name. The
 * task shows a spinner, then in onPostExecute it opens a map route, starts a screen with the
 * adapter's user and company fields as extras, or for Group Order posts to web services and opens
 * a share sheet. Most branches first write the adapter's fields to a per-company SharedPreferences
 * file, or read them back when offline, so the task can rewrite the same fields the adapter holds.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.CouponsActivity;
import zenriMex.MilaLor.UI2.DefualtClass;
import zenriMex.MilaLor.UI2.EventActivity;
import zenriMex.MilaLor.UI2.ImageActivity;
import zenriMex.MilaLor.UI2.LoyaltyActivity;
import zenriMex.MilaLor.UI2.RestaurantAbout;
import zenriMex.MilaLor.UI2.Reviews;
import zenriMex.MilaLor.UI2.SocialNetwork;
import zenriMex.MilaLor.UI2.TableListActivity;
import zenriMex.MilaLor.UI2.TalkActivity;
import zenriMex.MilaLor.UI2.UserLogin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rows come from pages and the per-user and per-company strings come from the constructor.
 * Those strings are mutable public fields that PageClickTask reads and, when offline, overwrites
 * from saved preferences.
 */
public class RestaurantPageAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * Each entry is a map that must hold "PageName" and "PageType". getView reads both and throws
	 * NullPointerException when either is absent.
	 */
	public ArrayList<HashMap<String, String>> pages;
	/**
	 * Chooses the Reviews icon in getView. It is compared as text, such as "3" or "3.5", not
	 * parsed as a number.
	 */
	public String reviewRating;

	/**
	 * pages arrives as a raw ArrayList and is stored as the typed field, so its elements are only
	 * checked as HashMap<String, String> when getView reads them. The inflater is fetched here
	 * once, so getView depends on this constructor having run with a live Activity.
	 */
	public RestaurantPageAdapter(Activity activity, ArrayList pages,
			String appId, String userId, String firstName, String lastName,
			String userEmail, String employeeUserId, String employeeMailId,
			String employeeName, String addressId, String companyLogo,
			String companyId, String companyName, String locationId,
			String street, String city, String address, String reviewRating,
			String pageContent)

	{
		this.activity = activity;
		this.pages = pages;
		this.appId = appId;
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.userEmail = userEmail;
		this.companyName = companyName;
		this.employeeUserId = employeeUserId;
		this.employeeMailId = employeeMailId;
		this.employeeName = employeeName;
		this.addressId = addressId;
		this.companyId = companyId;
		this.companyLogo = companyLogo;
		this.companyStreet = street;
		this.companyCity = city;
		this.locationId = locationId;
		this.reviewRating = reviewRating;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// One row per page map, so an empty list shows no rows and no task can be started.
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the page map. Callers that need the map must index pages
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	/**
	 * Set in the constructor from the Activity's LAYOUT_INFLATER_SERVICE and used for every row.
	 */
	public LayoutInflater inflater = null;
	/**
	 * Overwritten by every getView call, so after binding it holds the name of the last row bound,
	 * not of any particular row.
	 */
	public String pageName;

	/**
	 * Both are filled only in the Directions branch. userAddress keeps its previous value when a
	 * later geocoding lookup finds nothing or fails.
	 */
	public String companyAddress, userAddress;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not reused. Each returned view
		// therefore carries its own listener and text.
		final View view = inflater.inflate(R.layout.list_colorbg_items, null);
		ImageView PageImg = (ImageView) view.findViewById(R.id.pageimage);

		final TextView pagename = (TextView) view.findViewById(R.id.imageName);

		TextView pagetype = (TextView) view.findViewById(R.id.pagetype);

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#8B0000"));
		shape.setCornerRadius(8);

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#8B0000"));
		gd.setCornerRadius(8);
		gd.setStroke(3, Color.WHITE);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {}, shape);

		HashMap<String, String> page = new HashMap<>();
		page = pages.get(position);

		// A missing "PageName" key makes toString throw NullPointerException. requireNonNull on
		// the next line does the same for "PageType".
		pageName = page.get("PageName").toString();
		String pageType = Objects.requireNonNull(page.get("PageType"));
		pagename.setText(pageName);

		PageImg.setVisibility(View.VISIBLE);

		// This test is separate from the chain below. "Directions" matches none of the later
		// names, so the icon set here is kept.
		if (pageName.equalsIgnoreCase("Directions")) {
			PageImg.setBackgroundResource(R.drawable.slider_directions);
		}
		if (pageName.equalsIgnoreCase("Group Order")) {
			PageImg.setBackgroundResource(R.drawable.slider_grouporder);
		} else if (pageName.equalsIgnoreCase("Coupons")) {
			// Coupons reuses the about-style icon. The separate "RestaurantCoupons" entry below
			// has its own coupons icon.
			PageImg.setBackgroundResource(R.drawable.slider_about);
		} else if (pageName.equalsIgnoreCase("Hours")) {
			PageImg.setBackgroundResource(R.drawable.slider_hours);
		} else if (pageName.equalsIgnoreCase("Reserve Table")) {
			PageImg.setBackgroundResource(R.drawable.slider_reserve_table);
		} else if (pageName.equalsIgnoreCase("DeliveryZone")) {
			PageImg.setBackgroundResource(R.drawable.slider_delivery_area);
		} else if (pageName.equalsIgnoreCase("Reviews")) {
			// Exact whole-number checks come before each "contains" check, so "3" selects review3
			// while "3.5" fails equals("3"), then matches contains("3.") and selects review3_5. A
			// rating outside these forms leaves the image without a background.
			if (reviewRating.equalsIgnoreCase("0")) {
				PageImg.setBackgroundResource(R.drawable.slider_review_empty);
			} else if (reviewRating.contains("0.")) {
				PageImg.setBackgroundResource(R.drawable.slider_review0_5);
			} else if (reviewRating.equalsIgnoreCase("1")) {
				PageImg.setBackgroundResource(R.drawable.slider_review1);
			} else if (reviewRating.contains("1.")) {
				PageImg.setBackgroundResource(R.drawable.slider_review1_5);
			} else if (reviewRating.equalsIgnoreCase("2")) {
				PageImg.setBackgroundResource(R.drawable.slider_review2);
			} else if (reviewRating.contains("2.")) {
				PageImg.setBackgroundResource(R.drawable.slider_review2_5);
			} else if (reviewRating.equalsIgnoreCase("3")) {
				PageImg.setBackgroundResource(R.drawable.slider_review3);
			} else if (reviewRating.contains("3.")) {
				PageImg.setBackgroundResource(R.drawable.slider_review3_5);
			} else if (reviewRating.equalsIgnoreCase("4")) {
				PageImg.setBackgroundResource(R.drawable.slider_review4);
			} else if (reviewRating.contains("4.")) {
				PageImg.setBackgroundResource(R.drawable.slider_review4_5);
			} else if (reviewRating.equalsIgnoreCase("5")) {
				PageImg.setBackgroundResource(R.drawable.slider_review5);
			}
		} else if (pageName.equalsIgnoreCase("Photos")) {
			PageImg.setBackgroundResource(R.drawable.slider_photos);
		} else if (pageName.equalsIgnoreCase("Holiday")) {
			PageImg.setBackgroundResource(R.drawable.slider_holidays);
		} else if (pageName.equalsIgnoreCase("Events")) {
			PageImg.setBackgroundResource(R.drawable.slider_events);
		} else if (pageName.equalsIgnoreCase("RestaurantCoupons")) {
			PageImg.setBackgroundResource(R.drawable.slider_coupons);
		} else if (pageName.equalsIgnoreCase("ReserveTable")) {
			// "ReserveTable" and "Reserve Table" share one icon. onPostExecute only handles the
			// spelling without a space.
			PageImg.setBackgroundResource(R.drawable.slider_reserve_table);
		} else if (pageName.equalsIgnoreCase("Loyalty")) {
			PageImg.setBackgroundResource(R.drawable.slider_loyalty);
		}

		// Only the image reacts to taps, not the whole row.
		PageImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The name is read back from this row's TextView because the adapter's pageName
				// field holds whichever row was bound last.
				String pageName = pagename.getText().toString();

				// A new task is made for each click because an AsyncTask instance can be executed
				// only once.
				PageClickTask model = new PageClickTask(pageName);
				model.execute();
			}
		});
		return view;
	}

	/**
	 * doInBackground does nothing, so the work runs on the main thread in onPostExecute, right
	 * after the spinner appears. Every branch either starts an activity itself, returns early, or
	 * leaves a non-null intent for the shared startActivity call at the end.
	 */
	public class PageClickTask extends AsyncTask<Void, Void, Void> {

		public String pageName = null;

		public PageClickTask(String pageName) {

			this.pageName = pageName;

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The spinner is kept in the adapter field progressHud so onPostExecute can dismiss
			// it. A second click before then replaces the stored reference.
			progressHud = new KProgressHUD(activity);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();
		}

		@Override
		public Void doInBackground(final Void... unused) {

			return null;
		}

		@Override
		@SuppressLint("MissingPermission")
		public void onPostExecute(final Void unused) {
			super.onPostExecute(unused);

			// The spinner is dismissed before branching, so the Group Order path shows its own
			// spinners for its network calls.
			progressHud.dismiss();

			Intent intent = null;
			System.out.println("PageName1 in postexecute " + pageName);
			// Branch names are matched without regard to case. A name that matches none of the
			// named branches falls to the final else, which handles social links and generic
			// content pages.
			if (pageName.equalsIgnoreCase("Directions")) {

				// When online, the current field values are saved under this company's file. When
				// offline, the fields are replaced with the last saved values, using the current
				// values as defaults for missing keys. The same pattern repeats in most branches
				// below with different file suffixes.
				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "DirectionsString", Context.MODE_PRIVATE));
				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "DirectionsString", Context.MODE_PRIVATE));
				}

				SharedPreferences prefs = activity.getSharedPreferences(
						"LastLocation", Context.MODE_PRIVATE);

				// Both default to "" when the keys were never written, which is the case the catch
				// below absorbs.
				lastLatitude = prefs.getString("LastLatitude", "");
				lastLongitude = prefs.getString("LastLongitude", "");

				// LastLocation may not yet hold both coordinates as decimal strings; the empty
				// default makes parseDouble throw NumberFormatException, which is caught here.
				try {
					double lastLat = Double.parseDouble(lastLatitude);
					double lastLong = Double.parseDouble(lastLongitude);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				try {
					LocationTracker track = new LocationTracker(activity);

					double latitude = track.getLatitude();

					double longitude = track.getLongitude();

					System.out.println("LATITUDE " + track.getLatitude());
					System.out.println("LONGITUDE " + track.getLongitude());

					Geocoder geocoder = new Geocoder(activity,
							Locale.getDefault());

					try {
						// Asks for at most one result. The Geocoder throws IOException when the
						// lookup service cannot be reached, and that is caught below.
						List<Address> addresses = geocoder.getFromLocation(
								latitude, longitude, 1);
						if (addresses.size() > 0) {

							String m = addresses.get(0).getAddressLine(0);

							String s = addresses.get(0).getAddressLine(1);
							String t = addresses.get(0).getAddressLine(2);

							// Up to three address lines are joined with single spaces, and null
							// lines are skipped. For example "12 Main St", null, null gives "12
							// Main St".
							userAddress = m + (s != null ? " " + s : "") + (t != null ? " " + t : "");
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// For example street "12 Main St" and city "Springfield" give "12 Main St
				// Springfield". This value is URL-encoded into daddr below.
				companyAddress = companyStreet + " " + companyCity;

				System.out.println("USERADDRESS " + userAddress);
				System.out.println("COMPANY ADDRESS " + companyAddress);

				// When geocoding produced no address, saddr is left empty. The URL then reads
				// "...saddr=&daddr=12%20Main%20St%20Springfield", with the spaces encoded by
				// Uri.encode.
				String curl = "http://maps.google.com/maps?" + "saddr="
						+ (userAddress == null ? "" : Uri.encode(userAddress))
						+ "&daddr=" + Uri.encode(companyAddress) + "";

				// The package check comes first because the intent names the maps app's activity
				// explicitly. Any exception from starting it is swallowed, so the tap then does
				// nothing visible.
				if (isPackageInstalled("com.google.android.apps.maps")) {
					try {
						Intent navigation = new Intent(
								android.content.Intent.ACTION_VIEW,
								Uri.parse(curl));
						navigation.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						activity.startActivity(navigation);
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(
							activity,
							"Google maps app is not installed in your device.",
							Toast.LENGTH_LONG).show();
				}
				// Returns here because this branch starts its own activity, or only shows a toast,
				// instead of setting intent.
				return;

			} else if (pageName.equalsIgnoreCase("Dial")) {
				// Dial opens nothing from this task.
				return;
			}

			else if (pageName.equalsIgnoreCase("ReserveTable")) {

				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyTable", Context.MODE_PRIVATE));
				} else {
					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyTable", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, TableListActivity.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PAGECONTENT", pageContent);
				intent.putExtra("PageName", pageName);
				// PageType receives the page name here, not the row's PageType value. The branches
				// below do the same.
				intent.putExtra("PageType", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("LocationId", locationId);

			} else if (pageName.equalsIgnoreCase("Talk")) {
				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "GetMyOwnMobileApp", Context.MODE_PRIVATE));
				} else {
					loadPreferences(activity.getSharedPreferences(companyId
							+ "GetMyOwnMobileApp", Context.MODE_PRIVATE));
				}
				intent = new Intent(activity, TalkActivity.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PAGECONTENT", pageContent);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("PageType", pageName);
				intent.putExtra("LocationId", locationId);
				// Talk and DeliveryZone build the same TalkActivity intent with URL "Delivery" and
				// use the same preference file. Only the PageName and PageType extras differ
				// between them.
				intent.putExtra("URL", "Delivery");

			} else if (pageName.equalsIgnoreCase("DeliveryZone")) {
				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "GetMyOwnMobileApp", Context.MODE_PRIVATE));
				} else {
					loadPreferences(activity.getSharedPreferences(companyId
							+ "GetMyOwnMobileApp", Context.MODE_PRIVATE));
				}
				intent = new Intent(activity, TalkActivity.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PAGECONTENT", pageContent);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("PageType", pageName);
				intent.putExtra("LocationId", locationId);
				intent.putExtra("URL", "Delivery");

			} else if (pageName.equalsIgnoreCase("Coupons")
					|| pageName.equalsIgnoreCase("Special Offers")) {

				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyCoupons", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyCoupons", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, RestaurantAbout.class);
				intent.putExtra("AppId", appId);
				intent.putExtra("LocationId", locationId);
				// Coupons, Hours and Holiday all open RestaurantAbout with only AppId, LocationId
				// and a PAGE selector. They share the "CompanyCoupons" preference file.
				intent.putExtra("PAGE", "About");

			}

			else if (pageName.equalsIgnoreCase("Hours")) {

				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyCoupons", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyCoupons", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, RestaurantAbout.class);
				intent.putExtra("AppId", appId);
				intent.putExtra("LocationId", locationId);
				intent.putExtra("PAGE", "Hours");

			} else if (pageName.equalsIgnoreCase("Holiday")) {

				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyCoupons", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyCoupons", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, RestaurantAbout.class);
				intent.putExtra("AppId", appId);
				intent.putExtra("LocationId", locationId);
				intent.putExtra("PAGE", "Holiday");

			}

			else if (pageName.equalsIgnoreCase("Photos")) {

				// Photos, Reviews and Events all save to or load from the "CompanyVideos" file
				// before building their intents.
				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyVideos", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyVideos", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, ImageActivity.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				// Unlike Reviews and Events, this intent carries no LocationId.
				intent.putExtra("PageType", pageName);

			} else if (pageName.equalsIgnoreCase("Reviews")) {

				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyVideos", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyVideos", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, Reviews.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("PageType", pageName);
				intent.putExtra("LocationId", locationId);

			} else if (pageName.equalsIgnoreCase("Events")) {

				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "CompanyVideos", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "CompanyVideos", Context.MODE_PRIVATE));
				}

				intent = new Intent(activity, EventActivity.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("PageType", pageName);
				intent.putExtra("LocationId", locationId);
			} else if (pageName.equalsIgnoreCase("RestaurantCoupons")) {
				intent = new Intent(activity, CouponsActivity.class);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);
				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", companyLogo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("PageType", pageName);
				intent.putExtra("LocationId", locationId);
			}

			else if (pageName.equalsIgnoreCase("Loyalty")) {

				// A null userId sends the user to UserLogin instead. That intent's "Table" extra
				// names the page the user was trying to open.
				if (userId != null) {
					intent = new Intent(activity, LoyaltyActivity.class);
					intent.putExtra("CompanyName", companyName);
					intent.putExtra("EMPLOYEEUSERID", employeeUserId);
					intent.putExtra("EMPLOYEENAME", employeeName);
					intent.putExtra("EMPLOYEEMAILID", employeeMailId);
					intent.putExtra("UserId", userId);
					intent.putExtra("FirstName", firstName);
					intent.putExtra("UserEmail", userEmail);
					intent.putExtra("LastName", lastName);
					intent.putExtra("Logo", companyLogo);
					intent.putExtra("AddressId", addressId);
					intent.putExtra("KEY_COMPANYID", companyId);
					intent.putExtra("PageName", pageName);
					intent.putExtra("AppId", appId);
					intent.putExtra("PageType", pageName);
					intent.putExtra("LocationId", locationId);
					intent.putExtra("UserLogin", "No");

				} else {
					intent = new Intent(activity, UserLogin.class);
					intent.putExtra("KEY_COMPANYID", companyId);
					intent.putExtra("AppId", appId);
					intent.putExtra("LocationId", locationId);
					intent.putExtra("Table", "Loyalty");
					intent.putExtra("Main", "BusinessAppMain");

				}
			} else if (pageName.equalsIgnoreCase("Group Order")) {
				if (userId != null) {

					// Returns because the next screen is a share sheet opened by a network
					// callback, not an intent built here.
					fetchRestaurantInfo(locationId, userId);
					return;
				} else {
					intent = new Intent(activity, UserLogin.class);
					intent.putExtra("KEY_COMPANYID", companyId);
					intent.putExtra("AppId", appId);
					intent.putExtra("LocationId", locationId);
					intent.putExtra("Table", "Group Order");
					intent.putExtra("Main", "BusinessAppMain");

				}
			} else {

				// Every name reaching this else saves to or loads from the "DefualtClass" file
				// first. Social names then also use the "SocialNetwork" file.
				if (isNetworkAvailable()) {

					savePreferences(activity.getSharedPreferences(companyId
							+ "DefualtClass", Context.MODE_PRIVATE));

				} else {

					loadPreferences(activity.getSharedPreferences(companyId
							+ "DefualtClass", Context.MODE_PRIVATE));
				}

				if (pageName.equalsIgnoreCase("Facebook")
						|| pageName.equalsIgnoreCase("LinkedIn")
						|| pageName.equalsIgnoreCase("Youtube")
						|| pageName.equalsIgnoreCase("Twitter")
						|| pageName.equalsIgnoreCase("Web")) {

					if (isNetworkAvailable()) {

						savePreferences(activity.getSharedPreferences(companyId
								+ "SocialNetwork", Context.MODE_PRIVATE));

					} else {

						loadPreferences(activity.getSharedPreferences(companyId
								+ "SocialNetwork", Context.MODE_PRIVATE));
					}

					intent = new Intent(activity, SocialNetwork.class);
					intent.putExtra("PAGECONTENT", pageContent);
					intent.putExtra("CompanyName", companyName);
				} else {

					// Content that is a bracketed list, bare or inside a single tag, opens no page
					Boolean match = Pattern.compile("^<.>\\[.*]</.>$")
							.matcher(pageContent.trim()).matches();

					System.out.println("PATTERNMATCH " + match);
					Boolean match2 = Pattern.compile("^\\[.*]$")
							.matcher(pageContent.trim()).matches();

					System.out.println("PATTERNMATCH " + match2);

					if (match || match2) {
						return;
					} else {

						intent = new Intent(activity, DefualtClass.class);
						intent.putExtra("PAGECONTENT", pageContent);
						intent.putExtra("PageName", pageName);
						intent.putExtra("CompanyName", companyName);
						intent.putExtra("EMPLOYEEUSERID", employeeUserId);
						intent.putExtra("EMPLOYEENAME", employeeName);
						intent.putExtra("UserEmail", userEmail);
						intent.putExtra("EMPLOYEEMAILID", employeeMailId);
						intent.putExtra("UserId", userId);
						intent.putExtra("FirstName", firstName);
						intent.putExtra("LastName", lastName);
						intent.putExtra("Logo", companyLogo);
						intent.putExtra("AddressId", addressId);
						intent.putExtra("KEY_COMPANYID", companyId);
						intent.putExtra("AppId", appId);
						intent.putExtra("PageType", pageName);
					}
				}
			}

			// Reached only with a non-null intent, because every branch that leaves intent null
			// returns earlier.
			activity.startActivity(intent);
		}

		/**
		 * getPackageInfo throws NameNotFoundException for a package that is not installed. That
		 * exception is the only path to false.
		 */
		public final boolean isPackageInstalled(final String packageName) {
			PackageManager pm = activity.getPackageManager();
			boolean installed = false;
			try {
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}
			return installed;
		}

		/**
		 * Reports true as soon as Wi-Fi, then mobile, then the active network reports connected.
		 * Returns false only when all three are missing or disconnected.
		 */
		public final boolean isNetworkAvailable() {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi != null && mWifi.isConnected()) {
				return true;
			}
			mWifi = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mWifi != null && mWifi.isConnected()) {
				return true;
			}
			mWifi = connectivity.getActiveNetworkInfo();
			if (mWifi != null && mWifi.isConnected()) {
				return true;
			}
			return false;
		}

		/**
		 * Each field keeps its current value when its key is absent, so loading a file that was
		 * never saved changes nothing. companyId itself may be replaced, which changes the file
		 * names used by any later call.
		 */
		public final void loadPreferences(SharedPreferences savedSession) {

			pageContent = savedSession.getString("PAGECONTENT", pageContent);
			savedPageName = savedSession.getString("KEY_PAGENAME", savedPageName);
			companyName = savedSession.getString("KEY_COMPANYNAME", companyName);
			employeeUserId = savedSession.getString("EMPLOYEEUSERID",
					employeeUserId);
			employeeName = savedSession.getString("EMPLOYEENAME", employeeName);
			employeeMailId = savedSession.getString("EMPLOYEEMAILID",
					employeeMailId);
			userId = savedSession.getString("KEY_USERID", userId);
			firstName = savedSession.getString("KEY_FIRSTNAME", firstName);
			lastName = savedSession.getString("KEY_LASTNAME", lastName);
			companyLogo = savedSession.getString("KEY_COMPANYLOGO", companyLogo);
			addressId = savedSession.getString("KEY_USERADDRID", addressId);
			companyId = savedSession.getString("KEY_COMPANYID", companyId);
			appId = savedSession.getString("KEY_APPID", appId);

		}

		/**
		 * Writes the same thirteen keys that loadPreferences reads. commit writes synchronously,
		 * so the values are stored before the intent is built.
		 */
		public final void savePreferences(SharedPreferences savedSession) {
			SharedPreferences.Editor editor = savedSession.edit();

			editor.putString("KEY_COMPANYNAME", companyName);
			editor.putString("EMPLOYEEUSERID", employeeUserId);
			editor.putString("EMPLOYEENAME", employeeName);
			editor.putString("EMPLOYEEMAILID", employeeMailId);
			editor.putString("KEY_USERID", userId);
			editor.putString("KEY_FIRSTNAME", firstName);
			editor.putString("KEY_LASTNAME", lastName);
			editor.putString("KEY_COMPANYLOGO", companyLogo);
			editor.putString("KEY_USERADDRID", addressId);
			editor.putString("KEY_COMPANYID", companyId);
			editor.putString("PAGECONTENT", pageContent);
			editor.putString("KEY_PAGENAME", savedPageName);
			editor.putString("KEY_APPID", appId);

			editor.commit();
		}

		/**
		 * Looks up this location's URL name, then hands it with a fresh group id to
		 * sendGroupOrder. The spinner cannot be cancelled, and it is dismissed on an empty list,
		 * on a JSON error or on a request error.
		 */
		public void fetchRestaurantInfo(String locationId, final String userId) {

			try {
				final KProgressHUD hud = new KProgressHUD(activity);
				hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				hud.setAnimationSpeed(2);
				hud.setCancellable(false);
				hud.setDimAmount(0.5f);
				hud.show();

				// The location id is quoted as a JSON string. A null id becomes the string "null"
				// through String.valueOf.
				final JSONObject json = new JSONObject("{\"LocationId\":"
						+ JSONObject.quote(String.valueOf(locationId)) + "}");

				Request jsonReq = new JsonObjectRequest(
						Request.Method.POST,
						"https://www.services.example/Services/RestaurantAppService.svc/json/GetRestaurantAppInfoExceptCusineTypesByLocationId?APIKEY=YOUR_API_KEY",
						json,
						new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								JSONObject jsonObj = (JSONObject) response;

								try {
									JSONArray RestaurantAppInfoListByLocationID = jsonObj
											.getJSONArray("RestaurantAppInfoListByLocationId");

									// An empty list only dismisses the spinner, so no group is
									// created and nothing is shared.
									if (RestaurantAppInfoListByLocationID
											.length() == 0) {
										hud.dismiss();
									} else {

										String urlName = "";

										// urlName is overwritten on every pass, so only the last
										// entry counts. For example, entries with "abc" and then
										// no URLName give "".
										for (int i = 0; i < RestaurantAppInfoListByLocationID
												.length(); i++) {

											JSONObject subObj = RestaurantAppInfoListByLocationID
													.getJSONObject(i);

											if (subObj.has("URLName")
													&& !subObj
													.isNull("URLName")
													&& !TextUtils
													.isEmpty(subObj
															.getString("URLName"))) {

												urlName = subObj.getString("URLName");

											} else {
												urlName = "";
											}
										}
										hud.dismiss();

										// A new random UUID becomes the group id for both the
										// order link and the CreateGroup request.
										String groupId = UUID.randomUUID().toString();
										hud.dismiss();

										sendGroupOrder(urlName, locationId, groupId, userId);

									}

								} catch (JSONException e) {
									e.printStackTrace();
									hud.dismiss();
								}
							}

						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						hud.dismiss();
					}
				});

				AppController.getInstance().addToRequestQueue(jsonReq);
				// The policy has a 0 ms initial timeout, 1 retry and a backoff multiplier of 1.0.
				// It is set after the request is queued.
				jsonReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Queues two independent POSTs: an email carrying the order link, then CreateGroup. Only
		 * CreateGroup's reply opens the share sheet, and the email's outcome is ignored. A failure
		 * while building the email still lets CreateGroup be sent.
		 */
		public void sendGroupOrder(final String urlName, final String locationId, final String groupId, String userId) {

			final KProgressHUD hud = new KProgressHUD(activity);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setCancellable(false);
			hud.setDimAmount(0.5f);
			hud.show();

			// For example urlName "abc" and group id "g1" give
			// ".../Order.html?locationname=abc&GroupId=g1". The values are inserted without
			// encoding.
			final String groupOrderLink = "https://www.orders.example/Order.html?locationname="+urlName+"&GroupId="+groupId+"";

			try {

				String Message = "<html><body>Hey guys, Example Kitchen is about to make our lunch a lot easier. Just click on <a href='"+groupOrderLink+"' style='color:#ff1111;'>Order Now</a>, check the menu, and pick what you want. It's that simple. Bon apetit</body></html>";
				// Angle brackets are escaped before Html.fromHtml, which turns them back again, so
				// Body carries the markup as literal text. For example "<a href='x'>" becomes
				// "&lt;a href='x'&gt;" and then the plain string "<a href='x'>". Newlines are
				// turned into spaces first.
				String Body =  Html.fromHtml(Message.replaceAll("\n"," ").replaceAll("<","&lt;").replaceAll(">","&gt;")).toString();

				// JSONObject.quote escapes Body and userEmail as JSON strings. A null userEmail is
				// sent as the text "null".
				String str = "{\"Email\":{\"Attachements\":[],\"Body\":"+JSONObject.quote(Body)+",\n" +
						"    \"FromEmail\":\"info@mail.example\",\n" +
						"    \"Subject\":\"Group Order\",\n" +
						"    \"ToEmail\":"+JSONObject.quote(String.valueOf(userEmail))+"    \n" +
						"  }\n" +
						"}";

				try {
					JSONObject emailRequestBody = new JSONObject(str);
					Request jsonReq = new JsonObjectRequest(Request.Method.POST,
							"https://www.services.example/Services/EmailService.svc/json/SendEmailJson?APIKEY=YOUR_API_KEY",
							emailRequestBody,  new Response.Listener() {
						@Override
						public void onResponse(final Object result) {
							JSONObject response = (JSONObject) result;
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});

					jsonReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
					AppController.getInstance().addToRequestQueue(jsonReq);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			try {
				// The group is registered as "InComplete" with the same location, group and user
				// ids used in the link. Each id is quoted, so a null id becomes "null".
				JSONObject object = new JSONObject("{\"PostAction\": \"CreateGroup\",\"groupOrder\":{\"GroupOrderStatus\": \"InComplete\",\"LocationId\": " + JSONObject.quote(String.valueOf(locationId)) + ",\"GroupId\": " + JSONObject.quote(String.valueOf(groupId)) + ",\"UserId\": " + JSONObject.quote(String.valueOf(userId)) + "}}");

				Request jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST,
						"https://www.services.example/Services/GroupOrderService.svc/json/CreateGroup?APIKEY=YOUR_API_KEY",
						object,
						new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								JSONObject jsonObj1 = (JSONObject) response;

								// The spinner is dismissed on success, on a request error, or when
								// building the request throws. It therefore does not stay on
								// screen after this method finishes normally.
								hud.dismiss();

								Intent sharingIntent = new Intent();

								sharingIntent.setAction(android.content.Intent.ACTION_SEND);
								// The shared text rebuilds the same link as groupOrderLink from
								// urlName and groupId.
								sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "To start your group order, share the link below:\n" + "https://www.orders.example/Order.html?locationname=" + urlName
										+ "&GroupId=" + groupId + "");
								sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Group Order");
								sharingIntent.setType("text/plain");
								// A null chooser title lets the system supply its default title.
								Intent chooserIntent = Intent.createChooser(sharingIntent, null);

								activity.startActivity(chooserIntent);
							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse( VolleyError error) {

						error.printStackTrace();

						hud.dismiss();
					}
				});

				AppController.getInstance().addToRequestQueue(jsonObjectRequest);
				jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

			} catch (Exception e) {
				e.printStackTrace();
				hud.dismiss();
			}
		}
	}

	/**
	 * Shared between onPreExecute and onPostExecute of the most recently started task.
	 */
	public KProgressHUD progressHud;
	public String locationId;
	public String appId;
	public String userId;
	public String addressId;
	public String firstName;
	public String lastName;
	public String employeeName;
	public String employeeMailId;
	public String employeeUserId;
	public String companyId;
	/**
	 * Read by the intents and the content pattern checks. It changes only through loadPreferences
	 * in the code shown here.
	 */
	public String pageContent;
	/**
	 * Filled from the "LastLocation" preferences in the Directions branch. lastLongitude is filled
	 * the same way.
	 */
	public String lastLatitude;
	public String lastLongitude;
	public String userEmail;
	public String companyLogo;
	public String companyName;
	public String companyStreet;
	public String companyCity;
	/**
	 * Only ever saved and restored under "KEY_PAGENAME". No intent reads it.
	 */
	public String savedPageName;
}
