/*
 * Lets a signed-in user add or edit a saved address, or lets a guest enter a delivery address that
 * is checked against the store's delivery radius before moving on to OrderView. onCreate reads
 * session, styling and cart data from the launching Intent, prefills the form, and wires up the
 * address-type radios, the country drop-down, the current-location link and the save button. For
 * users, saving first asks a JSON service whether the chosen address type already exists. It then
 * runs InsertAddressTask or UpdateAddressTask, which post XML and on success open UserAddresses
 * with the carried data. For guests, DistanceCheckTask geocodes the form and fetches the store's
 * coordinates and radius as XML, then navigates when its checks pass. Location updates, requested
 * through Google Play services after a settings check, are turned into form text by reverseGeocode
 * and AddressHandler.
 */
package zenriMex.MilaLor.UI2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.AddressItemClickListener;
import app.ui.AddressListAdapter;
import app.ui.AddressLocationCallback;
import app.ui.AddressPermissionListener;
import app.ui.HelperUtils;
import app.ui.LocationTracker;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.reminder.LocationAddress;


import validation.ViewUtils;

import xml.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most state lives in public fields shared by onCreate, the listeners and the inner AsyncTasks.
 * The background tasks write the server*, geo*, geocoded* and deliveryRadiusMiles fields, which
 * onPostExecute and later runs then read.
 */
public class UserAddressEdit extends AppCompatActivity {

	/**
	 * cityEdit, stateEdit and countryEdit are the fields that are validated, prefilled from
	 * location and sent in requests.
	 */
	public EditText addressNameEdit,line1Edit,line2Edit,zipEdit,cityFieldEdit,stateFieldEdit,cityEdit,stateEdit,countryEdit;
	public RadioGroup addressTypeGroup;
	public RadioButton selectedTypeButton;
	public RadioButton homeButton,workButton,otherButton;
	public Button saveButton;
	public static final int defaultValue = 0;
	/**
	 * Most of these come straight from Intent extras in onCreate. The server* values are filled by
	 * DistanceCheckTask from the location-details reply, geo* by AddressHandler or
	 * UpdateAddressTask, and serverAddressType by the existing-type check on save.
	 */
	public String userId,firstName,lastName,userEmail,employeeUserId,employeeEmailId,roleName,phoneNo,line1,line2,state,city,zip,selectedAddressType,addressType,country,order,appId,companyName,
			companyId,addressId,fontSize,guestLogin,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight, headerFontSize,
			headerFontStyle,headerFontWeight,logoVisible,titleVisible,foreColour,headerTextColor,locationId,deliveryRadiusMiles,
			serverAddressType = null,reorder,orderType,radioText,serverLine1,serverLine2,serverState,serverCity,serverZip,
			totalSum,serverLatitude,serverLongitude,serverPhone,geoCity,geoState,geoCountry,note;
	public ProgressDialog progressDialog;
	/**
	 * specialCharsFound is set on the guest path, and specialCharsInState and specialCharsInCity
	 * on the user path, each from the letter-and-space pattern check.
	 */
	public boolean specialCharsInCity,specialCharsFound,specialCharsInState;
	/**
	 * userLatitude and userLongitude hold DistanceCheckTask's geocode of the typed address;
	 * geocodedLatitude and geocodedLongitude hold geocodeAddress's lookup of the zip text. All
	 * start at 0.0 and keep their previous value when a lookup finds nothing.
	 */
	public double userLatitude,userLongitude,geocodedLatitude,geocodedLongitude;
	public int errorCount = 1;
	/**
	 * Cart data. onCreate replaces these empty lists with the Intent extras, which are null when
	 * an extra is absent, and the lists are forwarded as they are to the next screen.
	 */
	public ArrayList<String> itemNames = new ArrayList<String>(),itemPrices = new ArrayList<String>(),itemQuantities=new ArrayList<String>(),itemIds= new ArrayList<String>(),itemTimePeriodIds=new ArrayList<String>();
	public PopupWindow countryPopup;
	public String[] countryNames;
	/**
	 * True when the next touch on the country field should build and show the popup. The touch
	 * handler clears it, and dispatchTouchEvent sets it again after a tap outside the focused
	 * EditText, so the list opens once per focus.
	 */
	public boolean countryListPending = true;
	public Location lastLocation;
	public LocationCallback locationCallback;
	public LocationRequest locationRequest;
	/**
	 * Boxed flag that gates location handling in onPause and onResume. It starts false in
	 * onCreate, and onActivityResult clears it when the user declines the settings change.
	 */
	public Boolean locationRequested;
	public LocationSettingsRequest settingsRequest;
	public FusedLocationProviderClient locationClient;
	public SettingsClient settingsClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the layout inflates with the
		// no-action-bar theme.
		setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.user_address_add);

		// permitAll lifts StrictMode's checks for this thread, so work such as disk or network
		// access on the main thread is neither flagged nor penalised by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);
		locationClient = LocationServices.getFusedLocationProviderClient(this);
		settingsClient = LocationServices.getSettingsClient(this);
		// One callback instance is kept in a field because removeLocationUpdates must be given the
		// same callback that was passed to requestLocationUpdates.
		locationCallback = new AddressLocationCallback(this);
		locationRequested = false;

		// Requests high-accuracy fixes every 10000 ms, accepting them as often as every 5000 ms.
		// settingsRequest wraps this same request, so checkLocationSettings checks exactly the
		// settings these updates need.
		locationRequest = new LocationRequest();
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
		settingsBuilder.addLocationRequest(locationRequest);
		settingsRequest = settingsBuilder.build();
		Intent intent = getIntent();
		// Extras missing from the Intent leave the matching field null. Later null checks on
		// guestLogin, addressType, addressId and order decide which mode the screen runs in.
		userId = intent.getStringExtra("UserId");
		System.out.println("UserId in user profile"+userId);
		firstName = intent.getStringExtra("FirstName");
		lastName = intent.getStringExtra("LastName");
		userEmail = intent.getStringExtra("UserEmail");
		addressId = intent.getStringExtra("AddressId");
		employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
		System.out.println("EMPLOYEEUSERID in user profile"+employeeUserId);
		employeeEmailId = intent.getStringExtra("EMPLOYEEMAILID");
		intent.getStringExtra("EMPLOYEENAME");
		roleName = intent.getStringExtra("RoleName");
		phoneNo = intent.getStringExtra("PhoneNo");
		line1 = intent.getStringExtra("Line1");
		line2 = intent.getStringExtra("Line2");
		state = intent.getStringExtra("State");
		city = intent.getStringExtra("City");
		zip = intent.getStringExtra("Zip");
		addressId = intent.getStringExtra("AddressId");
		addressType = intent.getStringExtra("AddressType");
		country = intent.getStringExtra("Country");
		System.out.println("Addressid in UserAddressEdit "+addressId);
		guestLogin = intent.getStringExtra("Guestlogin");
		companyName = intent.getStringExtra("CompanyName");
		companyId = intent.getStringExtra("KEY_COMPANYID");
		appId = intent.getStringExtra("AppId");
		intent.getStringExtra("Logo");
		addressId = intent.getStringExtra("AddressId");
		fontSize = intent.getStringExtra("FontSize");
		fontStyle = intent.getStringExtra("FontStyle");
		fontWeight = intent.getStringExtra("FontWeight");
		buttonFontSize = intent.getStringExtra("ButtonFontSize");
		buttonFontStyle = intent.getStringExtra("ButtonFontStyle");
		buttonFontWeight = intent.getStringExtra("ButtonFontWeight");
		headerFontSize = intent.getStringExtra("HeaderFontSize");
		headerFontStyle = intent.getStringExtra("HeaderFontStyle");
		headerFontWeight = intent.getStringExtra("HeaderFontWeight");
		logoVisible = intent.getStringExtra("LogoVisible");
		titleVisible = intent.getStringExtra("TitleVisible");
		foreColour = intent.getStringExtra("ForeColour");
		headerTextColor = intent.getStringExtra("HeaderTextColor");
		logoVisible = intent.getStringExtra("LogoVisible");
		titleVisible = intent.getStringExtra("TitleVisible");
		locationId = intent.getStringExtra("LocationId");
		reorder = intent.getStringExtra("REORDER");
		order = intent.getStringExtra("ORDER");
		System.out.println("Order in UserAddress "+order);
		totalSum = intent.getStringExtra("TotalSum");
		orderType = intent.getStringExtra("OrderType");
		note = intent.getStringExtra("NOTE");
		System.out.println("ORDER TYPE "+orderType);

		itemNames=getIntent().getStringArrayListExtra("Name");
		itemPrices=getIntent().getStringArrayListExtra("Price");
		itemQuantities=getIntent().getStringArrayListExtra("Quantity");
		itemIds=getIntent().getStringArrayListExtra("Id");
		itemTimePeriodIds=getIntent().getStringArrayListExtra("TimePeriodId");

		// The Intent values are passed as defaults, so stored role and email override them only
		// when the keys exist. The same stored emailid feeds both userEmail and employeeEmailId.
		SharedPreferences sh = getSharedPreferences( "Rolename", MODE_PRIVATE );
		roleName = sh.getString("rolename",roleName);
		employeeEmailId = sh.getString("emailid",employeeEmailId);
		userEmail = sh.getString("emailid",userEmail);
		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);

		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		ImageView backBtn=(ImageView) findViewById(R.id.tbackbtn);
		View v = findViewById(R.id.randomViewInMainLayout);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		LinearLayout currentAddressLayout = (LinearLayout) findViewById(R.id.currentAddress);
		v.getRootView();
		addressNameEdit = (EditText)findViewById(R.id.addressName);
		line1Edit = (EditText)findViewById(R.id.addressLine1);
		line2Edit = (EditText)findViewById(R.id.addressLine2);
		zipEdit = (EditText)findViewById(R.id.addressZip);
		cityFieldEdit = (EditText) findViewById(R.id.City);
		stateFieldEdit = (EditText) findViewById(R.id.State);

		cityEdit = (EditText) findViewById(R.id.city);
		countryEdit = (EditText) findViewById(R.id.country);
		stateEdit = (EditText) findViewById(R.id.state);

		TableRow city_row = (TableRow) findViewById(R.id.CityTableRow);
		TableRow state_row = (TableRow) findViewById(R.id.StateTableRow);
		System.out.println("Guestlogin "+guestLogin);
		// Guest mode shows the city and state rows and relabels the header; the save button below
		// also changes meaning for guests.
		if(guestLogin != null) {
			textView1.setText("Delivery Address ");
			city_row.setVisibility(View.VISIBLE);
			state_row.setVisibility(View.VISIBLE);

		}

		else {
			textView1.setText("Add/Edit Address ");
			city_row.setVisibility(View.GONE);
			state_row.setVisibility(View.GONE);

		}

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAddressEdit.this.finish();
			}
		});
		addressTypeGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		homeButton = (RadioButton)findViewById(R.id.HomeRadiobtn);
		workButton = (RadioButton) findViewById(R.id.WorkRadiobtn);
		otherButton = (RadioButton) findViewById(R.id.OtherRadiobtn);
		saveButton = (Button)findViewById(R.id.SaveAddress);

		if(guestLogin != null) {
			saveButton.setText("Deliver Here ");
		}

		// Preselects the radio that matches the stored type. Any other non-null value is treated
		// as a custom name: for example "Gym" checks Other, reveals addressNameEdit and puts "Gym"
		// in it.
		if(addressType != null) {
			if(addressType.equalsIgnoreCase("Home")) {
				homeButton.setChecked(true);
			} else if(addressType.equalsIgnoreCase("Work")) {
				workButton.setChecked(true);
			}else if(!(addressType.equalsIgnoreCase("Home") || addressType.equalsIgnoreCase("Work"))) {
				otherButton.setChecked(true);
				addressNameEdit.setVisibility(View.VISIBLE);
				addressNameEdit.setText(addressType);
			}
		}
		addressTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button's label text, not its id, decides whether the custom-name field is
				// shown, so changing the Other button's text changes this behaviour.
				int selectedId = group.getCheckedRadioButtonId();
				selectedTypeButton = (RadioButton) findViewById(selectedId);
				radioText = selectedTypeButton.getText().toString();
				System.out.println("radioText "+radioText);

				if(radioText.equalsIgnoreCase("Other")) {
					addressNameEdit.setVisibility(View.VISIBLE);
				}
				else {
					addressNameEdit.setVisibility(View.GONE);
				}
			}

		});

		currentAddressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Asks for fine location through Dexter, and AddressPermissionListener
					// receives the outcome. A NullPointerException thrown during the check is only
					// printed.
					Dexter.withActivity(UserAddressEdit.this).withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION).
							withListener(new AddressPermissionListener(UserAddressEdit.this)).check();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

			// Prefills the form from the Intent; a null extra leaves the layout's initial text in
			// place.
			if(line1 != null) {
				line1Edit.setText(line1);
			}

			if(line2 != null) {
				line2Edit.setText(line2);
			}

			if(zip != null) {
				zipEdit.setText(zip);
			}
			if(country != null) {
				countryEdit.setText(country);
			}
			if(state != null) {
				stateEdit.setText(state);
			}
			if(city != null) {
				cityEdit.setText(city);
			}
			 // Returns false so the touch still reaches the EditText for focus and cursor. The
			 // popup is built fresh each time countryListPending is true and is kept in
			 // countryPopup.
			 countryEdit.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (countryListPending) {
							countryListPending = false;

							final List<String> countryList = new ArrayList<String>();

							// The list is fixed at these four names; AddressItemClickListener
							// handles the row the user picks.
							countryList.add("Canada");
							countryList.add("India");
							countryList.add("United Kingdom");
							countryList.add("United States");

							countryNames = new String[countryList.size()];
							countryList.toArray(countryNames);

							PopupWindow popup = new PopupWindow(UserAddressEdit.this);
							ListView listView = new ListView(UserAddressEdit.this);

							listView.setDivider(new ColorDrawable(UserAddressEdit.this.getResources().getColor(R.color.button)));
							listView.setDividerHeight(1);
							AddressListAdapter adapter = new AddressListAdapter(UserAddressEdit.this, UserAddressEdit.this, R.layout.share_items, countryNames);

							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AddressItemClickListener(UserAddressEdit.this));

							popup.setFocusable(true);
							// Width of the default display in pixels. Screens wider than 400 px
							// pass 14.0F to createStateDrawable and narrower ones pass 8.0F. The
							// same background is also added for the empty state set, so it applies
							// in every state.
							int screenwidth = ViewUtils.getDisplaySize(UserAddressEdit.this.getWindowManager().getDefaultDisplay()).x;
							StateListDrawable stateDrawable;
							if(screenwidth > 400) {
								GradientDrawable background = new GradientDrawable();
								stateDrawable = ViewUtils.createStateDrawable("#303030", background, 14.0F);
								stateDrawable.addState(new int[] {}, background);
							}
							else {
								GradientDrawable background = new GradientDrawable();
								stateDrawable = ViewUtils.createStateDrawable("#303030", background, 8.0F);
								stateDrawable.addState(new int[] {}, background);
							}
							popup.setBackgroundDrawable(stateDrawable);
							// The popup takes half the screen width, for example 540 px on a 1080
							// px display, and its height fits the list.
							popup.setWidth(screenwidth / 2);
							popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
							popup.setContentView(listView);
							countryPopup = popup;
							// Shown under the touched view with a -5 px horizontal offset, and
							// only when that view is the country field.
							if (v.getId() == R.id.country)
								countryPopup.showAsDropDown(v, -5, 0);
						}
						return false;
					}
				});
			// The listener is an AddressCheck so that the AddressDialogHandler built inside
			// onClick has an enclosing AddressCheck to reach.
			saveButton.setOnClickListener(new AddressCheck() {
				@Override
				public void onClick(View v) {

					// Guest path. Every empty required field gets an error, but this step needs
					// only line1, zip, country and state to be non-empty; city is checked further
					// down.
					if(guestLogin != null) {
						if (ViewUtils.textLength(line1Edit) == 0) {
							line1Edit.setError(Html.fromHtml("<font color='red'>Enter Line1</font>"));
						}
						if (ViewUtils.textLength(zipEdit) == 0) {
							zipEdit.setError(Html.fromHtml("<font color='red'>Enter Zip</font>"));
						}
						if (ViewUtils.textLength(cityEdit) == 0){
							cityEdit.setError(Html.fromHtml("<font color='red'>Enter City</font>"));
						}
						if (ViewUtils.textLength(stateEdit) == 0){
							stateEdit.setError(Html.fromHtml("<font color='red'>Enter State</font>"));
						}
						if (ViewUtils.textLength(countryEdit) == 0){
							countryEdit.setError(Html.fromHtml("Please select Country"));
						}

						if (ViewUtils.textLength(line1Edit) != 0 && ViewUtils.textLength(zipEdit) != 0 && ViewUtils.textLength(countryEdit) != 0 && ViewUtils.textLength(stateEdit) != 0) {

							String stateString = HelperUtils.getTrimmedText(stateEdit);

							// [^A-Z a-z] finds any character other than an ASCII letter or a
							// space. "New York" passes, while "St. Louis" (because of the dot) or
							// "Zürich" is rejected.
							Pattern stateCheck2 = Pattern.compile("[^A-Z a-z]");
							Matcher stateMatch2 = stateCheck2.matcher(stateString);
							UserAddressEdit.this.specialCharsFound = stateMatch2.find();

							if(specialCharsFound) {
								stateEdit.setError(Html.fromHtml("<font color='red'>Special Characters are not allowed.</font>"));
							}
							else if (ViewUtils.textLength(cityEdit) != 0) {

								// Reached only with a non-empty city. An empty city ends the click
								// without a request, and its error was already set above.
								String cityString = HelperUtils.getTrimmedText(cityEdit);

								Pattern cityCheck2 = Pattern.compile("[^A-Z a-z]");
								Matcher cityMatch2 = cityCheck2.matcher(cityString);
								UserAddressEdit.this.specialCharsFound = cityMatch2.find();

								if(specialCharsFound) {
									cityEdit.setError(Html.fromHtml("<font color='red'>Special Characters are not allowed.</font>"));
								}
								else {
									System.out.println("Line1 " + line1Edit.getText().toString());
									System.out.println("Line2 " + line2Edit.getText().toString());
									System.out.println("Zip " + zipEdit.getText().toString());
									System.out.println("City " + cityEdit.getText().toString());
									System.out.println("State " + stateEdit.getText().toString());

									// The dialog is created here, but DistanceCheckTask shows and
									// dismisses it through the progressDialog field.
									progressDialog = new ProgressDialog(UserAddressEdit.this);
									progressDialog.setMessage("Loading..");
									progressDialog.setCancelable(false);
									// The task receives the text as it is at click time, so edits
									// made while it runs don't change the address being checked.
									new DistanceCheckTask(line1Edit.getText().toString(), line2Edit.getText().toString(), zipEdit.getText().toString(), cityEdit.getText().toString(), stateEdit.getText().toString()).execute();
								}
							}

						}
					}
					else {
						System.out.println("Addressid "+addressId);
						int selectedId = addressTypeGroup.getCheckedRadioButtonId();
						// find the radiobutton by returned id
						selectedTypeButton = (RadioButton) findViewById(selectedId);
						System.out.println("RadioTypebtn "+selectedTypeButton.getText().toString());

						// show tracks only line1 and the custom name. An empty line1, or one of 50
						// or more characters, makes it false: 49 characters pass and 50 do not.
						// Errors on zip, country, city and state don't clear it, because those
						// fields are checked again before the request.
						boolean show;
						if(line1Edit.getText().toString().equalsIgnoreCase("")) {
							line1Edit.setError(Html.fromHtml("Please enter Line1"));
							errorCount = errorCount+1;
							show = false;
						}
						else if (ViewUtils.textLength(line1Edit) < 50) {
							show = true;
						}
						else {
							line1Edit.setError(Html.fromHtml("Line1 at most 50 Characters"));
							show = false;
						}

						if(zipEdit.getText().toString().equalsIgnoreCase("")) {
							zipEdit.setError(Html.fromHtml("Please enter Zip"));
							errorCount = errorCount+1;
						}

						if (ViewUtils.textLength(countryEdit) == 0){
							countryEdit.setError(Html.fromHtml("Please select Country"));
						}
						if (ViewUtils.textLength(cityEdit) == 0){
							cityEdit.setError(Html.fromHtml("Please enter city"));
						}
						if (ViewUtils.textLength(stateEdit) == 0){
							stateEdit.setError(Html.fromHtml("Please enter state"));
						}

						// For Other, the typed name becomes the address type, but only while the
						// name field is visible. With the field hidden, selectedAddressType keeps
						// whatever it held before.
						if(selectedTypeButton.getText().toString().equalsIgnoreCase("Other")) {
							System.out.println("AddressType " + addressNameEdit.getText().toString());

							if (addressNameEdit.getVisibility() == View.VISIBLE) {
								if (addressNameEdit.getText().toString().equalsIgnoreCase("")) {
									addressNameEdit.setError(Html.fromHtml("Please enter AddressType"));
									errorCount = errorCount + 1;
									show = false;
								} else {
									selectedAddressType = addressNameEdit.getText().toString();
								}
							}
						}
						else {
							selectedAddressType = selectedTypeButton.getText().toString();
							System.out.println("AddressType "+selectedTypeButton.getText().toString());
						}

						// Same non-empty and letter-and-space checks as the guest path; any
						// failure sets an error and sends nothing.
						if(show) {

							if(ViewUtils.textLength(line1Edit) != 0 && ViewUtils.textLength(zipEdit) != 0 && ViewUtils.textLength(countryEdit) != 0 && ViewUtils.textLength(stateEdit) != 0) {

								String stateString = HelperUtils.getTrimmedText(stateEdit);

								Pattern stateCheck2 = Pattern.compile("[^A-Z a-z]");
								Matcher stateMatch2 = stateCheck2.matcher(stateString);
								UserAddressEdit.this.specialCharsInState = stateMatch2.find();

								if(specialCharsInState) {
									stateEdit.setError(Html.fromHtml("Special Characters are not allowed."));
								}
								else {
									System.out.println("alex entered 5");
									if (ViewUtils.textLength(cityEdit) != 0) {

										String cityString = HelperUtils.getTrimmedText(cityEdit);

										Pattern cityCheck2 = Pattern.compile("[^A-Z a-z]");
										Matcher cityMatch2 = cityCheck2.matcher(cityString);
										UserAddressEdit.this.specialCharsInCity = cityMatch2.find();

										if (specialCharsInCity) {
											cityEdit.setError(Html.fromHtml("Special Characters are not allowed."));
										} else {
											try {
												// Asks the user service for this user's addresses
												// that already use the chosen type. The reply
												// decides between a confirmation dialog and going
												// straight to insert or update.
												JSONObject jsonObject = new JSONObject();
												jsonObject.put("Action", "ExistAddressSelectforUser");
												jsonObject.put("AddressType", String.valueOf(selectedAddressType));
												jsonObject.put("UserId", String.valueOf(userId));
												System.out.println("jsonObject useraddress" + jsonObject);

												Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
														"https://www.backend.example/Services/UserService.svc/json/CheckexistedAddressforuser?APIKEY=YOUR_API_KEY", jsonObject, new AddressDialogHandler() {
													@Override
													public void onResponse(JSONObject response) {
														try {
															// serverAddressType is reset to null on an empty
															// list and otherwise set to the first entry, so a
															// value left from an earlier tap doesn't survive an
															// empty reply.
															JSONArray jsonArray = response.getJSONArray("UserExistedAddressesList");
															System.out.println("GetUserDataByUserId " + jsonArray.length());

															if (jsonArray.length() == 0) {
																serverAddressType = null;
															} else {

																for (int i = 0; i < jsonArray.length(); i++) {
																	serverAddressType = jsonArray.getString(0);
																	System.out.println("ServerAddressType 1 " + serverAddressType);
																}

															}

															// A non-empty existing type opens a non-cancelable
															// Yes/No dialog handled by
															// AddressDialogConfirmListener and
															// CancelDialogListener; null or an empty string
															// skips the dialog.
															if (serverAddressType != null) {
																if (!serverAddressType.equalsIgnoreCase("")) {
																	System.out.println("ServerAddressType " + serverAddressType);
																	AlertDialog.Builder builder = new AlertDialog.Builder(UserAddressEdit.this);
																	builder.setMessage("The address type already existed. Would you like to update this address to existed address type?")
																			.setCancelable(false)
																			.setPositiveButton("Yes", new AddressDialogConfirmListener(this))
																			.setNegativeButton("No", new CancelDialogListener(this));
																	AlertDialog alert = builder.create();
																	alert.show();

																} else {
																	// A null addressId means the screen was opened to
																	// add, so a new address is inserted; otherwise the
																	// update targets that id.
																	if (addressId == null) {
																		new InsertAddressTask().execute();
																	} else {
																		new UpdateAddressTask(addressId).execute();
																	}
																}
															} else {
																if (addressId == null) {
																	new InsertAddressTask().execute();
																} else {
																	new UpdateAddressTask(addressId).execute();
																}
															}
														} catch (JSONException e) {
															// A reply without the UserExistedAddressesList array
															// ends up here and only shows a toast.
															e.printStackTrace();
															Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
															e.printStackTrace();
														}
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError error) {
														Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
														error.printStackTrace();
													}
												}

												);

												jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0,
														DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
														DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

												// Queued on the app-wide Volley queue; Volley
												// delivers the response and error callbacks on the
												// main thread.
												AppController.getInstance().addToRequestQueue(jsonRequest);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}
								}
							}

						}
					}


				}
			});
	}

	/**
	 * Stops location updates while paused, but only if they were requested; StopUpdatesListener
	 * receives the result of the removal.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (locationRequested) {
			locationClient.removeLocationUpdates(locationCallback)
					.addOnCompleteListener(this, new StopUpdatesListener(this));
		}
	}

	/**
	 * Re-runs the settings check, which restarts updates, when location was requested and
	 * fine-location permission is still granted. It then tries to fill the form from the stored
	 * location either way. Because onActivityResult runs before onResume, a declined resolution
	 * has already cleared locationRequested by this point.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (locationRequested && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			checkLocationSettings();
		}
		reverseGeocode();
	}

	/**
	 * Asks Play services whether the device settings satisfy locationRequest. On success it starts
	 * updates on the calling thread's looper. On failure it may launch the system resolution
	 * dialog with request code 100, which onActivityResult answers. Both listeners are bound to
	 * this activity, so they are dropped when it stops.
	 */
	public final void checkLocationSettings() {
		SettingsClient settingsClient = this.settingsClient;
		LocationSettingsRequest settingsRequest = this.settingsRequest;
		Task<LocationSettingsResponse> settingsResponse = settingsClient.checkLocationSettings(settingsRequest);
		settingsResponse.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>(){

			@SuppressLint("MissingPermission")
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				Log.i("tag", "All location settings are satisfied.");
				// @SuppressLint silences the permission lint warning; onResume checks
				// fine-location permission before it calls this method.
				locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
				reverseGeocode();
			}
		});

		settingsResponse.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// The cast assumes the failure is an ApiException, which carries the settings
				// status code.
				int statusCode = ((ApiException) e).getStatusCode();
				switch (statusCode) {
					// RESOLUTION_REQUIRED can be fixed by the user, so the system dialog is
					// started. SETTINGS_CHANGE_UNAVAILABLE cannot, so only a toast is shown. Any
					// other code falls through to reverseGeocode.
					case CommonStatusCodes.RESOLUTION_REQUIRED:
						Log.i("tag", "Location settings are not satisfied. Attempting to upgrade location settings ");
						try {
							ResolvableApiException rae = (ResolvableApiException) e;
							rae.startResolutionForResult(UserAddressEdit.this, 100);
						} catch (IntentSender.SendIntentException sie) {
							Log.i("tag", "PendingIntent unable to execute request.");
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						String message = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
						Log.e("tag", message);
						Toast.makeText(UserAddressEdit.this, message, Toast.LENGTH_LONG).show();
				}
				reverseGeocode();
			}
		});
	}

	/**
	 * Fills the form from lastLocation when one is stored; with no location it returns without
	 * doing anything.
	 */
	public final void reverseGeocode() {
		if (lastLocation == null || (TextUtils.isEmpty(String.valueOf(lastLocation.getLatitude())) &&
				TextUtils.isEmpty(String.valueOf(lastLocation.getLongitude())))) {
			return;
		}
		// Runs on the UI thread so that AddressHandler, created without a looper argument, binds
		// to the main looper and can update the EditTexts when LocationAddress posts its result.
		runOnUiThread(new Runnable() {
							 @Override
							 public void run() {
								 LocationAddress.getAddressFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), UserAddressEdit.this,
										 new AddressHandler());
							 }
						 }
		);
	}

	/**
	 * The save button's click listener. Its AddressDialogHandler takes the existing-address-type
	 * answer; the confirm and cancel dialog listeners reach this screen through group.owner.
	 */
	public abstract class AddressCheck implements View.OnClickListener {
		public final UserAddressEdit owner = UserAddressEdit.this;

		public abstract class AddressDialogHandler implements Response.Listener<JSONObject> {
			public final AddressCheck group = AddressCheck.this;
		}
	}

	/**
	 * Receives the reverse-geocode result. A what of 1 carries a Bundle with the address parts;
	 * any other what is treated as no address.
	 */
	public class AddressHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			String locationAddress;
			String city = null, state = null, country = null, localAddress = null, zipCode = null;
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					city = bundle.getString("city");
					state = bundle.getString("state");
					localAddress = bundle.getString("localaddress");
					zipCode = bundle.getString("zipcode");
					country = bundle.getString("country");
					// The geo* fields keep the parsed city, state and country even when the form
					// is not filled below.
					geoCity = city;
					geoState = state;
					geoCountry = country;
					break;
				default:
					locationAddress = null;
			}
			// An empty or missing address does nothing, and the fixed failure text shows a retry
			// toast. Any other address fills line1, city, state, country and zip, then stops
			// location updates so that no further fixes arrive to overwrite the user's edits.
			if (!TextUtils.isEmpty(locationAddress)) {
				if (locationAddress.equalsIgnoreCase("Unable to get address for this lat-long.")) {
					Toast.makeText(UserAddressEdit.this, "Unable to get address, Please try again.", Toast.LENGTH_LONG).show();
				} else {
					String val = guestLogin;
					line1Edit.setText(localAddress);
					cityEdit.setText(city);
					stateEdit.setText(state);
					countryEdit.setText(country);
					zipEdit.setText(zipCode);
					if (locationRequested) {
						locationClient.removeLocationUpdates(locationCallback)
								.addOnCompleteListener(UserAddressEdit.this, new StopUpdatesListener(UserAddressEdit.this));
					}
				}
			}
		}
	}

	/**
	 * Hides the keyboard when a touch ends outside the EditText that had focus before the event,
	 * and re-arms the country popup. The event is dispatched first, so any focus change caused by
	 * this touch happens before the check.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		View focusedView=getCurrentFocus();
		boolean returnValue = super.dispatchTouchEvent(ev);

		if (focusedView instanceof EditText) {
			View currView = getCurrentFocus();

			int location[] = new int[2];
			currView.getLocationOnScreen(location);

			// Converts the raw screen point into the view's parent coordinates so it can be
			// compared with getLeft, getRight, getTop and getBottom. For example, a view with left
			// 20 drawn at screen x 100 and tapped at raw x 50 gives x = 50 + 20 - 100 = -30, which
			// is left of 20, so the touch counts as outside.
			float x = ev.getRawX() + currView.getLeft() - location[0];
			float y = ev.getRawY() + currView.getTop() - location[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < currView.getLeft() || x >= currView.getRight()
					|| y < currView.getTop() || y > currView.getBottom()))
			{

				// Uses the token of the window's current focus; flag 0 hides the keyboard with no
				// extra conditions.
				InputMethodManager imm = (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
				countryListPending=true;

			}}
		return returnValue;
	}

	// Escapes user-entered text before it is placed into an XML request body.
	private static String escapeXml(String value) {
		// htmlEncode replaces &, <, >, " and ' with entities, so "A&B" becomes "A&amp;B". A null
		// value stays null and appears as "null" when concatenated.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Guest delivery check. It geocodes the typed address and fetches the store location's
	 * coordinates and delivery radius. It sets result to 2 when the address is allowed, or
	 * outOfRange to 1 when it is too far. Every early return leaves result at 0, and onPostExecute
	 * then only dismisses the dialog.
	 */
	public class DistanceCheckTask extends AsyncTask<Void,Void,Void> {

		/**
		 * These fields shadow the activity's line1, line2, zip, city and state, so code inside the
		 * task, including the OrderView extras, uses the submitted text.
		 */
		public String line1,line2,zip,city,state;
		/**
		 * A result of 0 means stop and 2 means open OrderView; an outOfRange of 1 means the
		 * distance exceeded the radius.
		 */
		public int result =  0;
		public int outOfRange = 0;
		/**
		 * Copied from the activity's current values when the task is constructed.
		 */
		public String email = userEmail;
		public String firstName = UserAddressEdit.this.firstName;
		public String lastName = UserAddressEdit.this.lastName;
		public DistanceCheckTask(String Line1,String Line2,String Zip,String City,String State) {
			line1 = Line1;
			line2 = Line2;
			zip = Zip;
			city = City;
			state = State;
		}

		/**
		 * Degrees to radians: for example 180 gives π and 90 gives π/2.
		 */
		public final double toRadians(double degrees) {
			// convert to radians
			return (degrees * Math.PI) / 180.0;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {

			System.out.println("Address in UserAddress "+email+" "+firstName+" "+lastName+" "+line1+" "+line2+" "+state+" "+city+" "+zip+" "+userId+" "+null);
			System.out.println("EMPLOYEE ID "+employeeUserId);

			// The zip is not part of the geocoded string; when line2 is empty the string contains
			// two commas in a row.
			String address = line1+","+line2+","+city+","+state;
			Geocoder coder = new Geocoder(UserAddressEdit.this);
			// located turns false only when the geocoder throws. An empty result leaves it true
			// and keeps the previous userLatitude and userLongitude, which start at 0.0. The
			// lookup blocks, which is why it runs in doInBackground.
			boolean located = true;
			try {
				//  May throw an IOException
				List<Address> addresses = coder.getFromLocationName(address, 1);
				if (addresses.size() > 0) {
					double latitude = addresses.get(0).getLatitude();
					double longitude = addresses.get(0).getLongitude();
					userLatitude = latitude;
					userLongitude = longitude;
					System.out.println("USERLATITUDE AND USERLONGITUDE : "+latitude+" , "+longitude);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				located = false;
			}

			try {
				XmlParser parser = new XmlParser(22);
				// locationId is inserted as it is; the reply lists the store location's details,
				// including its coordinates.
				String getLocationXml = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
						"<GetAction>GetAppLocationDetailsByLocationId</GetAction>" +
						"<LocationId>" +
						locationId +
						"</LocationId>" +
						"</GetMobileAppRequest>";
				HttpClient httpClient = new DefaultHttpClient();

				HttpPost request = new HttpPost(
						"https://www.backend.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_MOBILE_APP_API_KEY");
				Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());

				StringEntity reqEntity = new StringEntity(getLocationXml, HTTP.UTF_8);
				reqEntity.setContentType("text/xml");
				request.setHeader("Content-Type", "application/xml;charset=UTF-8");
				request.setEntity(reqEntity);

				HttpResponse response = httpClient.execute(request);
				Log.i("WCFS", response.getStatusLine().toString());

				HttpEntity resEntity = response.getEntity();
				String result = EntityUtils.toString(resEntity);
				Document doc1 = parser.parse(result);
				Element root = doc1.getDocumentElement();
				NodeList appDetailsByLocationIdList = root.getElementsByTagName("GetAppDetailsByLocationIdList");
				System.out.println(appDetailsByLocationIdList.getLength());
				// When there are several entries, the values of the last one remain in the server*
				// fields. Because these are activity fields, a value from an earlier run survives
				// if this request fails.
				for (int i = 0; i < appDetailsByLocationIdList.getLength(); i++) {
					Element user = (Element) appDetailsByLocationIdList.item(i);
					serverLine1 =  parser.getValue(user, "Line1").toString();
					System.out.println("LINE1 " + serverLine1);
					serverLine2 = parser.getValue(user, "Line2").toString();
					System.out.println("LINE2 " + serverLine2);

					serverCity = parser.getValue(user, "City").toString();
					System.out.println("CITY " + serverCity);

					serverState = parser.getValue(user, "State").toString();
					System.out.println("STATE " + serverState);

					serverZip = parser.getValue(user, "Zip").toString();
					System.out.println("ZIP " + serverZip);

					serverLatitude = parser.getValue(user, "Latitude").toString();
					System.out.println("KEY_APPLAT " + serverLatitude);

					serverLongitude= parser.getValue(user, "Longitude").toString();
					System.out.println("KEY_APPLONG " + serverLongitude);

					serverPhone = parser.getValue(user,"PhoneNo").toString();
					System.out.println("PHONE NO "+serverPhone);

				}

			}

			catch(Exception e){
				// Any failure in the request or the parsing is printed and the method carries on;
				// missing coordinates stop it just below.
				e.printStackTrace();
				System.out.println("Service failure in contact");
			}

			// Without both store coordinates there is nothing to measure against, so the task ends
			// with result 0.
			if (serverLatitude == null || serverLongitude == null) {
				return null;
			}
			double userLat1 = userLatitude;
			double userLat2 = Double.parseDouble(serverLatitude);

			// Difference in longitude, in degrees, between the typed address and the store.
			double userLon = userLongitude - Double.parseDouble(serverLongitude);

			// great-circle distance in miles (spherical law of cosines)
			double distance = Math.sin(toRadians(userLat1)) * Math.sin(toRadians(userLat2)) + Math.cos(toRadians(userLat1)) * Math.cos(toRadians(userLat2)) * Math.cos(toRadians(userLon));
			// acos of the central angle's cosine gives the angle in radians. Converting to degrees
			// and multiplying by 60 gives nautical miles, and multiplying by 1.1515 gives statute
			// miles. For example, two points on the equator 1° of longitude apart give an angle of
			// 1° and a distance of 60 × 1.1515 = 69.09 miles.
			distance = Math.acos(distance);
			distance = (distance * 180.0) / Math.PI;
			distance = distance * 60.0 * 1.1515;
			System.out.println("Distance " + distance);
			System.out.println("Miles " + distance);

			try {
				XmlParser parser = new XmlParser(22);

				HttpClient httpClient = new DefaultHttpClient();

				// Second request: the order settings for the same location, from which the
				// delivery radius is read.
				String getLocationXml = "<GetOrderRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
						"<GetAction>GetOrdersSettingsbyLocationId</GetAction>" +
						"<LocationId>" +
						locationId +
						"</LocationId>" +
						"</GetOrderRequest>";
				HttpPost request = new HttpPost(
						"https://www.backend.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
				StringEntity reqEntity = new StringEntity(getLocationXml, HTTP.UTF_8);
				reqEntity.setContentType("text/xml");
				request.setHeader("Content-Type", "application/xml;charset=UTF-8");
				request.setEntity(reqEntity);

				HttpResponse response = httpClient.execute(request);
				Log.i("WCFS", response.getStatusLine().toString());

				HttpEntity resEntity = response.getEntity();
				String result = EntityUtils.toString(resEntity);
				Document doc1 = parser.parse(result);
				Element root = doc1.getDocumentElement();
				NodeList ordersSettingsListByAppId = root.getElementsByTagName("OrdersSettingsListByAppId");
				System.out.println(ordersSettingsListByAppId.getLength());
				// Each child of each OrdersSettingsListByAppId entry is read as an Element and its
				// DeliveryWithInMiles value kept, with the last one winning. An entry with no
				// children clears the radius to null.
				for (int i = 0; i < ordersSettingsListByAppId.getLength(); i++) {
					NodeList innerOrdersSettingsListByAppId = ordersSettingsListByAppId.item(i).getChildNodes();
					System.out.println(innerOrdersSettingsListByAppId.getLength());
					if(innerOrdersSettingsListByAppId.getLength() == 0) {
						deliveryRadiusMiles = null;
					}
					else {
						for (int j = 0; j < innerOrdersSettingsListByAppId.getLength(); j++) {
							Element Value = (Element) innerOrdersSettingsListByAppId.item(j);

							deliveryRadiusMiles = parser.getValue(Value, "DeliveryWithInMiles");
							System.out.println("KEY_DELEVERYWITHINMILES "+ parser.getValue(Value, "DeliveryWithInMiles"));
						}
					}

				}
			}
			catch (Exception e) {
				// Unlike the first request, a failure here ends the task with result 0, so there
				// is neither navigation nor an out-of-range message.
				e.printStackTrace();
				System.out.println("Service error");
				return null;
			}
			// Without the address's coordinates the distance can't be checked against a radius.
			if (!located && !(deliveryRadiusMiles == null || deliveryRadiusMiles.equalsIgnoreCase(""))) {
				return null;
			}

			// All three branches below apply the same radius test, for user only, employee only,
			// or neither; when both ids are set the task returns with result 0. A null or empty
			// radius accepts any distance. For example, radius "5" with distance 7.2 sets
			// outOfRange, while distance 3.0 reaches result 2.
			if (userId == null && employeeUserId != null) {

				if (!(deliveryRadiusMiles == null || deliveryRadiusMiles.equalsIgnoreCase(""))) {

					if (distance <= Double.parseDouble(deliveryRadiusMiles)) {
						System.out.println("Miles less than DeliveryWithInMiles");
					} else {
						System.out.println("Miles greater than DeliveryWithInMiles");
						outOfRange = 1;
						return null;
					}
				}

			}
			else if (userId != null && employeeUserId == null) {
				if (!(deliveryRadiusMiles == null || deliveryRadiusMiles.equalsIgnoreCase(""))) {
					if (distance <= Double.parseDouble(deliveryRadiusMiles)) {
						System.out.println("Miles less than DeliveryWithInMiles");
					} else {
						System.out.println("Miles greater than DeliveryWithInMiles");
						outOfRange = 1;
						return null;
					}
				}
			}
			else if (userId == null && employeeUserId == null) {
				if (!(deliveryRadiusMiles == null || deliveryRadiusMiles.equalsIgnoreCase(""))) {
					if (distance <= Double.parseDouble(deliveryRadiusMiles)) {
						System.out.println("Miles less than DeliveryWithInMiles");
					} else {
						System.out.println("Miles greater than DeliveryWithInMiles");
						outOfRange = 1;
						return null;
					}
				}
			}
			else {
				return null;
			}
			// Reached only when no branch returned, meaning the address is within the radius or no
			// radius is set.
			result = 2;

			return null;
		}


		/**
		 * The parameter named result hides the int field, which is why the field is read as
		 * this.result.
		 */
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The toast reports the radius text the task read, for example "It delivers with in 5
			// miles only".
			if(outOfRange == 1) {
				Toast.makeText(UserAddressEdit.this,"Restaurant doesn't deliver to the address provided. It delivers with in "+deliveryRadiusMiles+" "+"miles only",Toast.LENGTH_LONG).show();

			}
			if(this.result == 1) {
				Intent i = new Intent(getApplicationContext(), OrderView.class);
				i.putExtra("UserId", userId);
				i.putExtra("KEY_COMPANYID", companyId);
				i.putExtra("UserEmail", userEmail);
				i.putExtra("Guestlogin", guestLogin);
				i.putExtra("FirstName", UserAddressEdit.this.firstName);
				i.putExtra("LastName", UserAddressEdit.this.lastName);
				i.putExtra("LocationId",locationId);
				i.putExtra("AppId", appId);
				i.putExtra("City", city);
				i.putExtra("State", state);
				i.putExtra("Line1", line1);
				i.putExtra("Line2", line2);
				i.putExtra("Zip", zip);
				i.putExtra("PhoneNo", phoneNo);
				i.putExtra("CompanyName", companyName);
				i.putExtra("ForeColour", foreColour);
				i.putExtra("HeaderTextColor", headerTextColor);
				i.putStringArrayListExtra("Name", itemNames);
				i.putStringArrayListExtra("Price", itemPrices);
				i.putStringArrayListExtra("Quantity", itemQuantities);
				i.putStringArrayListExtra("Id", itemIds);
				i.putExtra("OrderType", orderType);
				i.putExtra("TotalSum", totalSum);
				i.putExtra("NOTE", note);
				i.putExtra("FontSize", fontSize);
				i.putExtra("FontStyle", fontStyle);
				i.putExtra("FontWeight", fontWeight);
				i.putExtra("ButtonFontSize", buttonFontSize);
				i.putExtra("ButtonFontStyle", buttonFontStyle);
				i.putExtra("ButtonFontWeight", buttonFontWeight);
				i.putExtra("HeaderFontSize", headerFontSize);
				i.putExtra("HeaderFontStyle", headerFontStyle);
				i.putExtra("HeaderFontWeight", headerFontWeight);
				i.putExtra("REORDER",reorder);
				i.putExtra("TitleVisible",titleVisible);
				i.putExtra("LogoVisible",logoVisible);

				startActivity(i);
			}

			// Opens OrderView with the carried session, styling and cart extras. City, State,
			// Line1, Line2 and Zip are the task's copies of the submitted text.
			if(this.result == 2) {
				Intent i = new Intent(getApplicationContext(), OrderView.class);
				i.putExtra("UserId", userId);
				i.putExtra("KEY_COMPANYID", companyId);
				i.putExtra("UserEmail", userEmail);
				i.putExtra("Guestlogin", guestLogin);
				i.putExtra("FirstName", UserAddressEdit.this.firstName);
				i.putExtra("LastName", UserAddressEdit.this.lastName);
				i.putExtra("LocationId",locationId);
				i.putExtra("AppId", appId);
				i.putExtra("City", city);
				i.putExtra("State", state);
				i.putExtra("Line1", line1);
				i.putExtra("Line2", line2);
				i.putExtra("Zip", zip);
				i.putExtra("PhoneNo", phoneNo);
				i.putExtra("CompanyName", companyName);
				i.putExtra("ForeColour", foreColour);
				i.putExtra("HeaderTextColor", headerTextColor);
				i.putStringArrayListExtra("Name", itemNames);
				i.putStringArrayListExtra("Price", itemPrices);
				i.putStringArrayListExtra("Quantity", itemQuantities);
				i.putStringArrayListExtra("Id", itemIds);
				i.putExtra("OrderType", orderType);
				i.putExtra("TotalSum", totalSum);
				i.putExtra("NOTE", note);
				i.putExtra("FontSize", fontSize);
				i.putExtra("FontStyle", fontStyle);
				i.putExtra("FontWeight", fontWeight);
				i.putExtra("ButtonFontSize", buttonFontSize);
				i.putExtra("ButtonFontStyle", buttonFontStyle);
				i.putExtra("ButtonFontWeight", buttonFontWeight);
				i.putExtra("HeaderFontSize", headerFontSize);
				i.putExtra("HeaderFontStyle", headerFontStyle);
				i.putExtra("HeaderFontWeight", headerFontWeight);
				i.putExtra("REORDER",reorder);
				i.putExtra("TitleVisible",titleVisible);
				i.putExtra("LogoVisible",logoVisible);

				startActivity(i);
			}
		}
	}

	/**
	 * Sends the edited address to the update endpoint for the given addressId, and on a success
	 * message opens UserAddresses with the session and cart extras.
	 */
	public class UpdateAddressTask extends AsyncTask<Void,Void,Void> {

		/**
		 * Stays null when the request throws before a reply arrives, which makes onPostExecute
		 * skip every message.
		 */
		public HttpResponse response  = null;
		public KProgressHUD progressHud;
		/**
		 * addressId shadows the activity field and holds the id passed to the constructor.
		 */
		public String successMessage = null,addressId,errorMessage = null;

		public UpdateAddressTask(String addId) {
			addressId = addId;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// A spinner overlay the user can't cancel, dimming the screen by half; it is dismissed
			// at the end of onPostExecute.
			KProgressHUD hud = new KProgressHUD(UserAddressEdit.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setCancellable(false);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5F);
			hud.show();
			progressHud = hud;
		}

		@Override
		public Void doInBackground(Void... params) {

            System.out.println("Update");
            System.out.println("AddressType "+selectedAddressType);
            System.out.println("Line1 "+line1Edit.getText().toString());
            System.out.println("Line2 "+line2Edit.getText().toString());
            System.out.println("Zip "+zipEdit.getText().toString());

            // Geocodes the zip text alone into geocodedLatitude and geocodedLongitude; these are
            // the coordinates sent in the request.
            geocodeAddress(zipEdit.getText().toString());
            System.out.println("Latitude "+geocodedLatitude);
            System.out.println("Longitude "+geocodedLongitude);

            double latitude = geocodedLatitude;
            double longitude = geocodedLongitude;

            try {

                Geocoder geocoder;

                List<Address> addresses;
                new LocationTracker(UserAddressEdit.this);
                geocoder = new Geocoder(UserAddressEdit.this,Locale.getDefault());

                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if(addresses.size() > 0) {
                    addresses.get(0).getAddressLine(0);
                    geoCity=addresses.get(0).getLocality();
                    geoCountry=addresses.get(0).getAddressLine(2);
                    geoState=addresses.get(0).getAdminArea();
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            System.out.println("City "+geoCity);
            System.out.println("State "+geoState);
            System.out.println("Country "+geoCountry);

            try {
                // User text goes through escapeXml so characters such as & or < stay text inside
                // their element. addressId, userId and the coordinates are inserted as they are.
                String getLocationXml = "<UpdateUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<User>" +
                        "<Action>UpdateMultipleAddress</Action>" +
                        "<Address>" +
                        "<AddressId>" +
                        addressId+
                        "</AddressId>" +
                        "    <AddressType>" +
                        escapeXml(selectedAddressType) +
                        "</AddressType>" +
                        "    <City>" +
                        escapeXml(cityEdit.getText().toString()) +
                        "</City>" +
                        "    <Country>" +
                        escapeXml(countryEdit.getText().toString()) +
                        "</Country>" +
                        "    <Latitude>" +
                        geocodedLatitude+
                        "</Latitude>" +
                        "    <Line1>" +
                        escapeXml(line1Edit.getText().toString()) +
                        "</Line1>" +
                        "    <Line2>" +
                        escapeXml(line2Edit.getText().toString()) +
                        "</Line2>" +
                        "    <Longitude>" +
                        geocodedLongitude +
                        "</Longitude>" +
						"    <State>" +
						escapeXml(stateEdit.getText().toString()) +
						"</State>" +
						"    <Zip>" +
                        escapeXml(zipEdit.getText().toString()) +
                        "</Zip>" +
                        "</Address>" +
                        "<UserId>" +
                        userId +
                        "</UserId>" +
                        "</User>" +
                        "</UpdateUserRequest>";

                HttpClient httpClient = new DefaultHttpClient();

                HttpPost request = new HttpPost(
						"https://www.backend.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");

                XmlParser parser = new XmlParser(22);

                System.out.println("UpdateAddress "+getLocationXml);
                Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
                StringEntity reqEntity = new StringEntity(getLocationXml, HTTP.UTF_8);
                reqEntity.setContentType("text/xml");
                request.setHeader("Content-Type", "application/xml;charset=UTF-8");
                request.setEntity(reqEntity);

                response = httpClient.execute(request);
                Log.i("WCFS", response.getStatusLine().toString());

                HttpEntity resEntity = response.getEntity();
                String result = EntityUtils.toString(resEntity);
                Document doc1 = parser.parse(result);
                Element root = doc1.getDocumentElement();

                // SuccessMsg and AuthorizationError are read from the reply's root; onPostExecute
                // shows the first when it is non-empty and the second otherwise.
                System.out.println("SuccessMsg "+parser.getValue(root, "SuccessMsg").toString());
                successMessage = parser.getValue(root, "SuccessMsg").toString();
				errorMessage = parser.getValue(root, "AuthorizationError").toString();
            }
            catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }


            return null;
        }


		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(response != null) {

				// Success needs a 200 status line and a non-empty SuccessMsg. A 200 without one
				// shows AuthorizationError, and any other status shows a fixed message.
				if(response.getStatusLine() != null && ViewUtils.hasStatus(response,"HTTP/1.1 200 OK")) {

					if(successMessage != null && !successMessage.equalsIgnoreCase("")) {
						Toast.makeText(UserAddressEdit.this,successMessage,Toast.LENGTH_LONG).show();
						// Returns to the address list, forwarding the session, order and cart
						// extras, including TimePeriodId.
						Intent i = new Intent(UserAddressEdit.this, UserAddresses.class);

						i.putExtra("UserId", userId);
						i.putExtra("FirstName", firstName);
						i.putExtra("LastName", lastName);
						i.putExtra("UserEmail", userEmail);
						i.putExtra("RoleName", roleName);
						i.putExtra("ORDER",order);
						i.putExtra("AppId", appId);
						i.putExtra("LocationId",locationId);
						i.putExtra("REORDER",reorder);
						i.putExtra("CompanyName",companyName);
						i.putExtra("KEY_COMPANYID", companyId);
						i.putStringArrayListExtra("Name",itemNames);
						i.putStringArrayListExtra("Price", itemPrices);
						i.putStringArrayListExtra("Quantity", itemQuantities);
						i.putStringArrayListExtra("Id", itemIds);
						i.putStringArrayListExtra("TimePeriodId",itemTimePeriodIds);
						i.putExtra("OrderType", orderType);
						i.putExtra("TotalSum",totalSum);

						startActivity(i);

					}
					else {
						Toast.makeText(UserAddressEdit.this,errorMessage,Toast.LENGTH_LONG).show();

					}
				}
				else {
					Toast.makeText(UserAddressEdit.this,"Address not Updated",Toast.LENGTH_LONG).show();

				}
			}

			// Dismissed after every branch, including when the response is null.
			progressHud.dismiss();
		}
	}

	/**
	 * Same flow as UpdateAddressTask but for a new address: no AddressId is sent, the endpoint is
	 * PostXml, and success is read from UserRegisterSuccessMsg.
	 */
	public class InsertAddressTask extends AsyncTask<Void,Void,Void> {

		public KProgressHUD progressHud;
		public HttpResponse response  = null;
		public String successMessage = null,errorMessage = null;

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			KProgressHUD hud = new KProgressHUD(UserAddressEdit.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setCancellable(false);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5F);
			hud.show();
			progressHud = hud;
		}

		@Override
		public Void doInBackground(Void... params) {

            System.out.println("Insert");
            System.out.println("AddressType "+selectedAddressType);
            System.out.println("Line1 "+line1Edit.getText().toString());
            System.out.println("Line2 "+line2Edit.getText().toString());
            System.out.println("Zip "+zipEdit.getText().toString());

            // The zip alone is geocoded; with no match the coordinates keep their previous values,
            // which start at 0.0.
            geocodeAddress(zipEdit.getText().toString());
            System.out.println("Latitude "+geocodedLatitude);
            System.out.println("Longitude "+geocodedLongitude);

            try {

                String getLocationXml = "<InsertUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'> " +
                        "<user> " +
                        " <Action>InsertMultipleAddress</Action> " +
                        " <Address> " +
                        "   <AddressType>" +
                        escapeXml(selectedAddressType) +
                        "</AddressType> " +
                        "   <City>" +
                        escapeXml(cityEdit.getText().toString()) +
                        "</City> " +
                        "   <Country>" +
                        escapeXml(countryEdit.getText().toString()) +
                        "</Country> " +
                        "   <Latitude>" +
                        geocodedLatitude+
                        "</Latitude> " +
                        "   <Line1>" +
                        escapeXml(line1Edit.getText().toString()) +
                        "</Line1> " +
                        "   <Line2>" +
                        escapeXml(line2Edit.getText().toString()) +
                        "</Line2> " +
                        "   <Longitude>" +
                        geocodedLongitude +
                        "</Longitude> " +
						"   <State>" +
						escapeXml(stateEdit.getText().toString()) +
						"</State> " +
						"   <Zip>" +
                        escapeXml(zipEdit.getText().toString()) +
                        "</Zip> " +
                        " </Address>" +
                        "<UserId>" +
                        userId +
                        "</UserId>" +
                        "</user>" +
                        "</InsertUserRequest>";

                HttpClient httpClient = new DefaultHttpClient();

                HttpPost request = new HttpPost(
						"https://www.backend.example/Services/UserService.svc/json/PostXml?APIKEY=YOUR_API_KEY");

                System.out.println("Insert Address "+getLocationXml);

                XmlParser parser = new XmlParser(22);

                Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
                StringEntity reqEntity = new StringEntity(getLocationXml, HTTP.UTF_8);
                reqEntity.setContentType("text/xml");
                request.setHeader("Content-Type", "application/xml;charset=UTF-8");
                request.setEntity(reqEntity);

                response = httpClient.execute(request);
                Log.i("WCFS", response.getStatusLine().toString());

                HttpEntity resEntity = response.getEntity();
                String result = EntityUtils.toString(resEntity);
                Document doc1 = parser.parse(result);
                Element root = doc1.getDocumentElement();

                System.out.println("SuccessMsg "+parser.getValue(root, "UserRegisterSuccessMsg").toString());
                successMessage = parser.getValue(root, "UserRegisterSuccessMsg").toString();
				errorMessage = parser.getValue(root, "AuthorizationError").toString();
            }
            catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (Exception e) {
                // Unlike the update task, every exception is caught here, so a failed parse also
                // leaves the success message null.
                e.printStackTrace();
            }


            return null;
        }


		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(response != null) {
				if (response.getStatusLine() != null && ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
					if (successMessage != null && !successMessage.equalsIgnoreCase("")) {
					Toast.makeText(UserAddressEdit.this, successMessage, Toast.LENGTH_LONG).show();
					Intent i;

					// Without an order in progress only the user's identity is forwarded; with
					// one, the location, cart, styling and order flags are forwarded too.
					if (order == null) {

						 i = new Intent(UserAddressEdit.this, UserAddresses.class);
                            i.putExtra("UserId", userId);
                            i.putExtra("FirstName", firstName);
                            i.putExtra("LastName", lastName);
                            i.putExtra("UserEmail", userEmail);
                            i.putExtra("RoleName", roleName);

				}
                else {
                    System.out.println("Appid and companyid in AddressEdit "+appId+" "+companyId);
					i = new Intent(UserAddressEdit.this, UserAddresses.class);
                    i.putExtra("UserId", userId);
                    i.putExtra("FirstName", firstName);
                    i.putExtra("LastName", lastName);
                    i.putExtra("UserEmail", userEmail);
                    i.putExtra("RoleName", roleName);
                    i.putExtra("KEY_COMPANYID", companyId);
                    i.putExtra("AppId", appId);
                    i.putExtra("LocationId",locationId);
                    i.putExtra("CompanyName",companyName);
                    i.putStringArrayListExtra("Name",itemNames);
                    i.putStringArrayListExtra("Price", itemPrices);
                    i.putStringArrayListExtra("Quantity", itemQuantities);
                    i.putStringArrayListExtra("Id", itemIds);
                    i.putStringArrayListExtra("TimePeriodId",itemTimePeriodIds);
                    i.putExtra("OrderType", orderType);
                    i.putExtra("TotalSum",totalSum);
                    i.putExtra("FontSize",fontSize);
                    i.putExtra("FontStyle",fontStyle);
                    i.putExtra("FontWeight",fontWeight);
                    i.putExtra("ButtonFontSize",buttonFontSize);
                    i.putExtra("ButtonFontStyle",buttonFontStyle);
                    i.putExtra("ButtonFontWeight",buttonFontWeight);
                    i.putExtra("HeaderFontSize",headerFontSize);
                    i.putExtra("HeaderFontStyle",headerFontStyle);
                    i.putExtra("HeaderFontWeight",headerFontWeight);
                    i.putExtra("TitleVisible",titleVisible);
                    i.putExtra("LogoVisible",logoVisible);
                    i.putExtra("REORDER",reorder);
                    i.putExtra("ORDER",order);

                }

				startActivity(i);


					} else {
						Toast.makeText(UserAddressEdit.this, errorMessage, Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(UserAddressEdit.this,"Address not inserted",Toast.LENGTH_LONG).show();

				}
			}

			progressHud.dismiss();
		}
	}

	/**
	 * Forward-geocodes the given text into geocodedLatitude and geocodedLongitude, keeping at most
	 * one match. With no match or an IOException the fields are left unchanged. The lookup blocks,
	 * so both callers run it in doInBackground.
	 */
	public void geocodeAddress(String address) {
		Geocoder coder = new Geocoder(this);

		try {
			//  May throw an IOException
			List<Address> addresses = coder.getFromLocationName(address, 1);
			if (addresses.size() > 0) {
				double latitude = addresses.get(0).getLatitude();
				double longitude = addresses.get(0).getLongitude();
				geocodedLatitude = latitude;
				geocodedLongitude = longitude;
				System.out.println("SEARCHAPPLATITUDE AND SEARCHAPPLONGITUDE : " + latitude + " , " + longitude);
			}

		} catch (IOException ex) {

			ex.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 100 is the request code passed to startResolutionForResult in checkLocationSettings.
		// Declining clears locationRequested so onResume stops re-checking. Agreeing leaves it
		// set, so the onResume that follows runs checkLocationSettings again.
		if (requestCode == 100) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					Log.e("tag", "User agreed to make required location settings changes.");
					break;
				case Activity.RESULT_CANCELED:
					Log.e("tag", "User chose not to make required location settings changes.");
					locationRequested = false;
					break;
			}
		}
	}
}
