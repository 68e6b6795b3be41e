/*
 * Shows stores or restaurants near a saved location as a list with a switchable map, and shows a
 * location-entry screen instead when no coordinates are saved. onCreateView reads the
 * "LastLocation" preferences. With both coordinates present, it wires the toolbar search, filter
 * sheet and list/map buttons, sends the partner and category requests, and calls
 * searchNearbyRestaurants. That method turns the SharedState filters into a POST body and rebuilds
 * the restaurants list from the reply, retrying on empty results. Typed addresses go through
 * GeocodingLocation into LocationSaveHandler, which saves the coordinates and then either searches
 * again or opens the home activity, while searchAllowed keeps one geocode in flight. onMapReady
 * draws one marker per restaurant, InfoListener maps a tapped marker back to its record by title,
 * and much of this state is static and shared across instances.
 */
package app.order;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;

import app.model.RestaurantInfo;
import app.milalor.ui.AutoCompleteAdapter;
import app.milalor.ui.SharedState;
import app.nearby.NearbyAdapter;
import app.reminder.DividerDecoration;
import app.reminder.GeocodingLocation;
import app.reminder.LocationAddress;
import app.ui.AppState;
import app.ui.FormatUtils;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.CustomAutoCompleteTextView;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public class NearbyRestaurantsFragment extends Fragment implements OnMapReadyCallback {

	/**
	 * Guards the geocode entry points: each sets it false before calling
	 * GeocodingLocation.geocodeAddress and skips the call while it is false. LocationSaveHandler
	 * sets it back to true at the end of every message, found or not, so a second search can start
	 * only after the first answer arrives.
	 */
	public boolean searchAllowed = true;
	public static String spareText1;
	public static String spareText2;
	public static String spareText3;
	public static String spareText4;
	/**
	 * Filter values copied from SharedState at the start of every searchNearbyRestaurants call.
	 * Being static, they hold the last search's filters for every instance of this fragment. The
	 * lists are read with size(), so a null SharedState list makes the search stop in its catch
	 * block before any request is sent.
	 */
	public static ArrayList<String> priceFilters;
	public static ArrayList<String> cuisineFilters;
	/**
	 * Cuisine names collected from each non-empty search reply. Searches only append to it. When
	 * the filter icon is tapped, duplicates are removed and the list is sorted, replacing it with
	 * a new list that is then passed to the filter sheet.
	 */
	public static ArrayList<String> cuisineNames = new ArrayList<>();
	/**
	 * Passed to the filter sheet under "KEY_BUSINESSTYPES"; onCreateView clears it just before
	 * sending the category request.
	 */
	public static ArrayList<String> businessTypes = new ArrayList<>();
	public static String spareText5;
	public static String spareText6;
	public static String spareText7;
	public static String spareText8;
	public static String businessTypeFilter;
	public static String spareText9;
	public static String distanceFilter;
	public static String spareText10;
	public static String spareText11;
	public static String spareText12;
	public static String spareText13;
	public static String spareText14;
	public static String spareText15;
	public static String spareText16;
	public static String spareText17;
	public static String orderTypeFilter;
	public static boolean spareFlag = true;
	/**
	 * Added to each restaurant's delivery minimum through Double.parseDouble, so it must hold a
	 * numeric string whenever a reply is parsed. A record with no DeliveryMinimun takes this value
	 * as it is. onCreateView sets it to "0" before the partner request goes out.
	 */
	public static String markupFee;
	/**
	 * Search radius sent as "Distance" and used to drop far records. It starts at "30" and is
	 * replaced by any non-null distanceFilter. The exact text "30" marks the first pass of the
	 * empty-result retry chain in the response listener. Once a retry sets "50", it stays until
	 * another distance filter value replaces it.
	 */
	public static String searchDistance = "30";
	/**
	 * The marker's restaurant, copied by InfoListener.getInfoWindow and shown by getInfoContents.
	 */
	public static String iconUrl;
	public static String restaurantName;
	public static String addressLine1;
	public static String cityStateZip;
	public static String miles;
	public static String locationId;
	public static String openClose;
	public static String cuisineTypes;
	public static String description;
	public static String userReview;
	public static String deliveryOption;
	public static String pickUpOption;
	public static String statusMessage;
	/**
	 * Current search results, shared by the list adapter, the map markers and InfoListener.
	 * searchNearbyRestaurants clears it before each request, and the reply refills and reorders
	 * it. The toolbar text filter builds its adapters over copies and leaves this list unchanged.
	 */
	public List<RestaurantInfo> restaurants = new ArrayList<>();
	public static final String TAG = NearbyRestaurantsFragment.class.getSimpleName();
	/**
	 * Boxed Boolean that is unboxed by every if that reads it, so onCreateView sets it to FALSE
	 * before the saved state can replace it. Within this class only a restored bundle can make it
	 * true, and onActivityResult can set it back to false.
	 */
	public Boolean requestingUpdates;
	public Location lastKnownLocation;
	public String lastLatitude;
	public String lastLongitude;
	public String lastUpdatedOn;

	public LocationRequest locationRequest;
	public FusedLocationProviderClient fusedLocationClient;
	public SettingsClient settingsClient;
	public LocationSettingsRequest locationSettingsRequest;
	public LocationCallback locationCallback;
	public NearbyAdapter restaurantAdapter;
	public TextView emptyView;
	public String spareInstanceText1;
	/**
	 * Body of the last request built on this instance, shared by the category and search requests.
	 * onCreateView's partner request uses a local variable of the same name instead.
	 */
	public JSONObject requestBody;
	public KProgressHUD progressDialog;
	/**
	 * Set by onMapReady and static, so markers and the info window adapter always go to the map
	 * most recently readied by any instance.
	 */
	public static GoogleMap googleMap;
	public String spareInstanceText2;
	public String spareInstanceText3;
	public Toolbar toolbar;
	public RecyclerView restaurantList;
	/**
	 * Coordinates and order type of the last searchNearbyRestaurants call. They are kept so the
	 * response listener can repeat the search at the same point and choose the next retry step.
	 */
	public String latitude;
	public String longitude;
	public CustomAutoCompleteTextView searchField;
	public String orderType;
	public String spareInstanceText4;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getArguments() != null) {
			this.getArguments().getString("param1");
			this.getArguments().getString("param2");
		}

		// permitAll turns off StrictMode checks for this thread, so network work done on it is not
		// flagged. One example is the icon download in InfoListener.getInfoContents.
		StrictMode.ThreadPolicy policy  = new StrictMode.ThreadPolicy.Builder()
											  .permitAll().build();
		StrictMode.setThreadPolicy( policy );

	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		// Mode 0 is Context.MODE_PRIVATE. An empty default for either coordinate sends
		// onCreateView to the no-location layout below.
		SharedPreferences pref_loadLocation = this.getActivity().getSharedPreferences(
			"LastLocation",
		0);
		this.lastLatitude = pref_loadLocation.getString(
			"LastLatitude",
		"");
		this.lastLongitude = pref_loadLocation.getString(
			"LastLongitude",
		"");
		System.out.println(
			"LastLatitude " + this.lastLatitude
				+ " LastLongitude "
				+ this.lastLongitude);
		Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
		this.fusedLocationClient = (LocationServices.getFusedLocationProviderClient(
										this.getActivity()));
		this.settingsClient = (LocationServices.getSettingsClient(this.getActivity()));
		this.locationCallback = (new LocationResultCallback(
									 this));
		this.requestingUpdates = (Boolean.FALSE);

		// Ten-second interval, five-second fastest interval, high accuracy. The request only feeds
		// locationSettingsRequest, which checkLocationSettings sends to the settings client.
		this.locationRequest = (new LocationRequest());
		this.locationRequest.setInterval(
			10000L);
		this.locationRequest.setFastestInterval(
			 5000L);
		this.locationRequest.setPriority(
			LocationRequest.PRIORITY_HIGH_ACCURACY);
		List<LocationRequest> locationRequests = new ArrayList<>();
		if (this.locationRequest != null) {
			locationRequests.add(this.locationRequest);
		}

		// Wraps the single request above so that checkLocationSettings can ask the settings client
		// whether the device meets it.
		this.locationSettingsRequest = (new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build());

		// These keys must match the ones written in onSaveInstanceState.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(
				"is_requesting_updates")) {
				this.requestingUpdates =
						savedInstanceState.getBoolean(
							"is_requesting_updates");
			}

			if (savedInstanceState.containsKey(
				"last_known_location")) {
				this.lastKnownLocation =
						savedInstanceState.getParcelable( "last_known_location");
			}

			if (savedInstanceState.containsKey(
				"last_updated_on")) {
				this.lastUpdatedOn = savedInstanceState.getString("last_updated_on");
			}

		}

		// Dexter asks for fine location only when it is not yet granted, and reports the result to
		// LocationPermissionListener. The view is built right after, without waiting for the
		// answer.
		if ( ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			System.out.println("Inside if");
			Dexter.withActivity(this.getActivity())
				.withPermission("android.permission.ACCESS_FINE_LOCATION")
				.withListener(new LocationPermissionListener(this))
				.check();
		}
		else {
			System.out.println("Inside else");
		}

		// Both saved coordinates must be non-empty to build the list screen. For example,
		// LastLatitude "12.9" with LastLongitude "" takes the else branch and gets the no-location
		// layout.
		if(  ! TextUtils.isEmpty(this.lastLatitude)  && ! TextUtils.isEmpty(this.lastLongitude)) {

			// True here only when restored from a saved state, since it was set to FALSE just
			// above.
			if ( this.requestingUpdates) {
				this.requestLocationUpdates();
			}

			View rootView = inflater.inflate(
				R.layout.default_main_menu,
				container,
				false);
			// The toolbar belongs to the hosting activity, not to rootView, so its children are
			// looked up there. This branch shows the search bar and hides the logo and title; the
			// no-location branch does the reverse.
			this.toolbar = (this.getActivity().findViewById(
				R.id.toolbar));
			LinearLayout search_linear_layout = this.toolbar.findViewById(
				R.id.search_linear_layout);
			search_linear_layout.setVisibility(View.VISIBLE);
			Button searchIcon = this.toolbar.findViewById(
				R.id.restaurant_search_icon);
			ImageView munchiesLogo = this.toolbar.findViewById(
				R.id.Munchiesimage);
			munchiesLogo.setVisibility(View.GONE);
			TextView title = this.toolbar.findViewById(
				R.id.Title);
			title.setVisibility(View.GONE);
			EditText searchEdit = this.toolbar.findViewById(
				R.id.restaurantslist_search);
			Button clearSearchIcon = this.toolbar.findViewById(
				R.id.clearbutton);
			Button filterIcon = this.toolbar.findViewById(
				R.id.restaurant_filter_icon);
			final Button detect_getLocation = (Button) rootView.findViewById(
				R.id.detectgetLocation);
			final Button detectnearbyeditandupdatebtn = (Button) rootView.findViewById(
				R.id.detectnearbyeditandupdatebtn);
			// The autocomplete address field exists in both layouts. Every geocode trigger reads
			// it, and so does searchNearbyRestaurants.
			this.searchField = ((CustomAutoCompleteTextView) rootView.findViewById(
				R.id.detectnearbyeditandupdateedittxt));
			final AutoCompleteAdapter locationListadapter = new AutoCompleteAdapter(
				this.getActivity(),
			R.layout.autocomplete_list_item);
			this.searchField.setAdapter(
				locationListadapter);
			this.emptyView = rootView.findViewById(R.id.no_results_found);
			this.restaurantList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			restaurantList.setLayoutManager(linearLayoutManager);


			restaurantList.addItemDecoration(new DividerDecoration(getActivity()));
			FloatingActionButton fab_map = (FloatingActionButton) rootView.findViewById(R.id.switch_to_map);
			FloatingActionButton fab_list = (FloatingActionButton) rootView.findViewById(R.id.switch_to_list);
			LinearLayout data_map_ly = (LinearLayout) rootView.findViewById(R.id.MapListlayout);
			LinearLayout data_list_ly = (LinearLayout) rootView.findViewById(R.id.reestaurant_lists_view);
			// The map is a child fragment from the inflated layout. It is only asked for its
			// GoogleMap when the map button is tapped.
			SupportMapFragment map = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
			// Shows the clear button only while the toolbar search text is non-empty.
			searchEdit.addTextChangedListener(new TextWatcher() {
												  @Override
												  public void afterTextChanged(Editable s) {
													  clearSearchIcon.setVisibility(searchEdit.getText().length() != 0 ? View.VISIBLE : View.INVISIBLE);
												  }

												  @Override
												  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
												  }

												  @Override
												  public void onTextChanged(CharSequence s, int start, int before, int count) {
												  }
											  }
			);
			clearSearchIcon.setOnClickListener(new View.OnClickListener() {
												   @Override
												   public void onClick(View v) {
													   searchEdit.getText().clear();
												   }
											   }
			);
			// Swaps the list for the map and calls getMapAsync, so onMapReady runs and places
			// markers for whatever restaurants the last search left.
			fab_map.setOnClickListener( new View.OnClickListener() {
					@SuppressLint("RestrictedApi")
					@Override
					public void onClick(View v) {
						fab_list.setVisibility(View.VISIBLE);
						fab_map.setVisibility(View.GONE);
						data_list_ly.setVisibility(View.GONE);
						data_map_ly.setVisibility(View.VISIBLE);
						map.getMapAsync(NearbyRestaurantsFragment.this);
					}
				}
			);
			// Swaps back to the list; the map keeps its markers and is not touched.
			fab_list.setOnClickListener(new View.OnClickListener() {
											@SuppressLint("RestrictedApi")
											@Override
											public void onClick(View v) {
												fab_map.setVisibility(View.VISIBLE);
												fab_list.setVisibility(View.GONE);
												data_list_ly.setVisibility(View.VISIBLE);
												data_map_ly.setVisibility(View.GONE);
											}
										}
			);
			searchIcon.setOnClickListener(new View.OnClickListener() {
											  @Override
											  public void onClick(View v) {

											  }
										  }
			);
			// Filters the shown list as the user types. A restaurant stays when its appName or
			// appCuisineTypes contains the typed text, ignoring case; for example, "thai" keeps a
			// record whose cuisine types read "Thai, Indian". Empty text matches every record,
			// since every string contains the empty string, so the full list is shown.
			searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (searchEdit.getText() == null || searchEdit.getText().toString().trim().isEmpty()) {
						restaurantAdapter = new NearbyAdapter(getActivity(), restaurants);
						restaurantList.setItemAnimator(new DefaultItemAnimator());
						restaurantList.setAdapter(restaurantAdapter);
					}
					// Removing from a copy while iterating the original avoids a
					// ConcurrentModificationException. It also leaves restaurants untouched for
					// the next keystroke and for the map.
					List<RestaurantInfo> filterreslist = new ArrayList<>(restaurants);
					Iterator<RestaurantInfo> iter = restaurants.iterator();

					while(iter.hasNext()) {
						RestaurantInfo obj = iter.next();
						if (! obj.appName.toString().toLowerCase().contains(searchEdit.getText().toString().toLowerCase()) && !obj.appCuisineTypes.toString().toLowerCase().contains(searchEdit.getText().toString().toLowerCase())) {
							filterreslist.remove(obj);
						}
					}

					restaurantAdapter = new NearbyAdapter(getActivity(), filterreslist);
					restaurantList.setItemAnimator(new DefaultItemAnimator());
					restaurantList.setAdapter(restaurantAdapter);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// Deduplicates cuisineNames through a HashSet and sorts it alphabetically. It then
			// hands the list, together with businessTypes and AppState.countryName, to a new
			// FilterSheetFragment shown through the parent fragment manager.
			filterIcon.setOnClickListener(new View.OnClickListener() {
											  @Override
											  public void onClick(View v) {
												  AppState.getInstance();
												  HashSet<String> hashSet = new HashSet<>(cuisineNames);
												  cuisineNames = new ArrayList<>();
												  cuisineNames.addAll(hashSet);
												  Collections.sort( cuisineNames);
												  final String[] list = new String[cuisineNames.size()];
												  cuisineNames.toArray(list);
												  FilterSheetFragment bottomSheetDialogFragment = new FilterSheetFragment();
												  bottomSheetDialogFragment.parent = bottomSheetDialogFragment;
												  Bundle argFrag = new Bundle();
												  argFrag.putSerializable("KEY_ARRAYLIST", cuisineNames);
												  argFrag.putSerializable( "KEY_BUSINESSTYPES", businessTypes);
												  argFrag.putSerializable( "Country", AppState.countryName);
												  System.out.println("FOOD" + argFrag);
												  bottomSheetDialogFragment.setArguments(argFrag);
												  System.out.println("argFrag" + bottomSheetDialogFragment);
												  bottomSheetDialogFragment.show(NearbyRestaurantsFragment.this.getParentFragmentManager(), bottomSheetDialogFragment.getTag());
												  PrintStream out = System.out;
												  StringBuilder builder = (new StringBuilder()).append("CUISONLIST");
												  FormatUtils.appendListSize(cuisineNames, builder, out);
											  }
										  }
			);
			// Reset before the partner request. Volley delivers the reply later, so the print
			// below shows the value set here.
			markupFee = "0";

			String urlAddress;
			try {
				urlAddress = this.getActivity().getResources().getString(R.string.partner_url);
				JSONObject requestBody = new JSONObject(("{\"PartnerUrl\":\"" + urlAddress + "\"}"));

				Request jsonPostRequest = new JsonObjectRequest(Request.Method.POST, "https://www.orderservice.example/Services/UserService.svc/json/GetPartnerUrlDetails?APIKEY=YOUR_API_KEY", requestBody, new MarkUpFeeListener(this), new NoOpErrorListener(this));
				// DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum
				// retries and the backoff multiplier: here 30 seconds, one retry and no growth.
				jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
				AppController.getInstance().addToRequestQueue(jsonPostRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println("MarkUpFee: " + markupFee);
			System.out.println("Inside getBusinessTypes");
			// Cleared so that a repeated onCreateView does not keep entries from an earlier
			// category reply.
			businessTypes.clear();

			try {
				this.requestBody = new JSONObject( "{\"CodeType\":\"Business Type\"}");
				Request jsonPostRequest2 = new JsonObjectRequest(Request.Method.POST, "https://www.orderservice.example/Services/LookupService.svc/json/GetCategories?APIKEY=YOUR_API_KEY", this.requestBody, new CategoryResponseListener(this), new EmptyErrorListener( this));
				// Zero-millisecond initial timeout, one retry and multiplier 1.0; the search
				// request uses the same policy.
				jsonPostRequest2.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
				AppController.getInstance().addToRequestQueue(jsonPostRequest2, "json_obj_req");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// First search at the saved point, with a progress dialog that the reply handlers
			// dismiss. The saved point is then turned into an address for the text field by
			// AddressTextHandler. parseDouble needs both saved strings to be numeric, not just
			// non-empty.
			this.searchNearbyRestaurants(this.lastLatitude, this.lastLongitude, Boolean.TRUE);
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LocationAddress.getAddressFromLocation(Double.parseDouble(NearbyRestaurantsFragment.this.lastLatitude), Double.parseDouble(NearbyRestaurantsFragment.this.lastLongitude), NearbyRestaurantsFragment.this.getActivity(),  new AddressTextHandler());
				}
			});


			// Runs the fine-location permission check again through requestLocationPermission.
			detect_getLocation.setOnClickListener(new View.OnClickListener() {
													  @Override
													  public void onClick(View v) {
														  NearbyRestaurantsFragment.requestLocationPermission(NearbyRestaurantsFragment.this, "Yes");
													  }
												  }
			);
			// On the list screen a geocoded address is searched in place: LocationSaveHandler gets
			// "false", saves the coordinates and calls searchNearbyRestaurants.
			detectnearbyeditandupdatebtn.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	if (NearbyRestaurantsFragment.this.searchAllowed) {
																		// Empty text starts no geocode and leaves searchAllowed
																		// true.
																		if ( NearbyRestaurantsFragment.this.searchField.getText().toString().trim().length() != 0) {
																			NearbyRestaurantsFragment.this.searchAllowed = false;
																			GeocodingLocation.geocodeAddress(NearbyRestaurantsFragment.this.searchField.getText().toString().trim(), NearbyRestaurantsFragment.this.getActivity(), new NearbyRestaurantsFragment.LocationSaveHandler("false"));
																		}
																	}

																}
															}
			);
			this.searchField.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
														   @Override
														   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
															   // 3 is EditorInfo.IME_ACTION_SEARCH. The search
															   // action is returned as consumed even when the text
															   // is empty or a geocode is already running.
															   if (actionId == 3) {
																   if (NearbyRestaurantsFragment.this.searchAllowed) {
																	   if (NearbyRestaurantsFragment.this.searchField.getText().toString().trim().length() != 0) {
																		   NearbyRestaurantsFragment.this.searchAllowed = false;
																		   GeocodingLocation.geocodeAddress(NearbyRestaurantsFragment.this.searchField.getText().toString().trim(), NearbyRestaurantsFragment.this.getActivity(), new NearbyRestaurantsFragment.LocationSaveHandler("false"));
																	   }
																   }
																   return true;
															   }
															   return false;
														   }
													   }
			);
			// Notification permission exists only from API 33. The request code 102 matches the
			// case handled in onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, 102);
			}

			return rootView;
		}
		else {
			// No saved location: the toolbar search bar is hidden, the title shows the app name,
			// and the screen only offers ways to obtain coordinates.
			View rootView = inflater.inflate(
				R.layout.home_no_location,
				container,
				false);
			this.toolbar = (this.getActivity().findViewById(
				R.id.toolbar));
			LinearLayout search_linear_layout = this.toolbar.findViewById(
				R.id.search_linear_layout);
			search_linear_layout.setVisibility(View.GONE);
			Button searchIcon = this.toolbar.findViewById(
				R.id.restaurant_search_icon);
			ImageView munchiesLogo = this.toolbar.findViewById(
				R.id.Munchiesimage);
			munchiesLogo.setVisibility(View.GONE);
			munchiesLogo.setImageResource(
				R.drawable.milalor);
			TextView title = this.toolbar.findViewById(
				R.id.Title);
			title.setVisibility(View.VISIBLE);
			CharSequence appName = this.getActivity().getResources().getString(
				R.string.app_name);
			title.setText(
				(appName));
			LinearLayout detect_location_layout = (LinearLayout) rootView.findViewById(
				R.id.detectlocation);
			this.searchField = ((CustomAutoCompleteTextView) rootView.findViewById(
				R.id.detectnearbyeditandupdateedittxt));
			final AutoCompleteAdapter locationListadapter = new AutoCompleteAdapter(
				this.getActivity(),
			R.layout.autocomplete_list_item);
			this.searchField.setAdapter(
				locationListadapter);
			final Button detectnearbyeditandupdatebtn = (Button) rootView.findViewById(
				R.id.detectnearbyeditandupdatebtn);
			final Button detect_getLocation = (Button) rootView.findViewById(
				R.id.detectgetLocation);
			// Tapping the location row with an empty field asks for location permission. With
			// text, it geocodes that text and passes "true", so LocationSaveHandler saves the
			// point and opens Milalor_Home instead of searching here.
			detect_location_layout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NearbyRestaurantsFragment.this.searchField.getText().toString().trim().length() == 0) {
							NearbyRestaurantsFragment.requestLocationPermission(NearbyRestaurantsFragment.this, "Yes");
						}
						else if (NearbyRestaurantsFragment.this.searchAllowed) {
							NearbyRestaurantsFragment.this.searchAllowed = false;
							GeocodingLocation.geocodeAddress(NearbyRestaurantsFragment.this.searchField.getText().toString().trim(), NearbyRestaurantsFragment.this.getActivity(), new NearbyRestaurantsFragment.LocationSaveHandler("true"));
						}

					}
				}
			);
			detect_getLocation.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NearbyRestaurantsFragment.requestLocationPermission(
							NearbyRestaurantsFragment.this,
						"Yes");
					}
				}
			);
			// Both conditions must hold, so empty text or a geocode already in flight does
			// nothing.
			detectnearbyeditandupdatebtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NearbyRestaurantsFragment.this.searchField.getText().toString().trim().length() != 0
								&& NearbyRestaurantsFragment.this.searchAllowed) {
							NearbyRestaurantsFragment.this.searchAllowed = false;
							GeocodingLocation.geocodeAddress(NearbyRestaurantsFragment.this.searchField.getText().toString().trim(), NearbyRestaurantsFragment.this.getActivity(), new NearbyRestaurantsFragment.LocationSaveHandler("true"));
						}

					}
				}
			);
			this.searchField.setOnEditorActionListener(
				new android.widget.TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == 3) {
							if (NearbyRestaurantsFragment.this.searchField.getText().toString().trim().length() != 0 &&   NearbyRestaurantsFragment.this.searchAllowed) {
								NearbyRestaurantsFragment.this.searchAllowed = false;
								GeocodingLocation.geocodeAddress(NearbyRestaurantsFragment.this.searchField.getText().toString().trim(), NearbyRestaurantsFragment.this.getActivity(), new NearbyRestaurantsFragment.LocationSaveHandler("true"));
							}
							return true;
						}
						return false;
					}
				}
			);
			return rootView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Location updates stop only when requestingUpdates was true, either restored from the
		// saved state or set elsewhere.
		if ( this.requestingUpdates ) {
			this.requestLocationUpdates();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		NearbyRestaurantsFragment.googleMap = map;
		try {
			// keeps the catch valid when the delegate call declares no RemoteException
			if (false) {
				throw (RemoteException) null;
			}
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		NearbyRestaurantsFragment.googleMap.getUiSettings().setZoomControlsEnabled(true);
		UiSettings uiSettings = NearbyRestaurantsFragment.googleMap.getUiSettings();
		try {
			if (false) {
				throw (RemoteException) null;
			}
			uiSettings.setCompassEnabled(true);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		UiSettings uiSettings2 = NearbyRestaurantsFragment.googleMap.getUiSettings();
		try {
			if (false) {
				throw (RemoteException) null;
			}
			uiSettings2.setMyLocationButtonEnabled(true);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		UiSettings uiSettings3 = NearbyRestaurantsFragment.googleMap.getUiSettings();
		try {
			if (false) {
				throw (RemoteException) null;
			}
			uiSettings3.setZoomGesturesEnabled(true);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		UiSettings uiSettings4 = NearbyRestaurantsFragment.googleMap.getUiSettings();
		try {
			if (false) {
				throw (RemoteException) null;
			}
			uiSettings4.setRotateGesturesEnabled(true);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		// Below Android M permissions are granted at install, so the my-location layer is enabled
		// there. From M on, it needs fine location granted at run time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
			NearbyRestaurantsFragment.googleMap.setMyLocationEnabled(true);
		}

		System.out.println( "nearByLists size " + this.restaurants);
		// One orange marker per restaurant, titled with appName so InfoListener can find the
		// record again. Each latitude and longitude must parse as a double, or the exception ends
		// onMapReady. An empty list leaves the map without markers or listeners.
		if (!this.restaurants.isEmpty()) {
			for(int i = 0; i < this.restaurants.size(); ++i) {
				RestaurantInfo restaurant = this.restaurants.get(i);
				String name = restaurant.appName;
				String restaurantLatitude = restaurant.latitude;
				String restaurantLongitude = restaurant.longitude;
				System.out.println("AppName " + name);
				System.out.println("AppLatitude " + restaurantLatitude);
				System.out.println("AppLongitude " + restaurantLongitude);
				FragmentActivity activity = this.getActivity();
				MapsInitializer.initialize(activity);
				MarkerOptions markerOptions = new MarkerOptions();
				double markerLatitude = Double.parseDouble(restaurantLatitude);
				double markerLongitude = Double.parseDouble(restaurantLongitude);
				LatLng latLng = new LatLng( markerLatitude, markerLongitude);
				markerOptions.position( latLng);
				markerOptions.title(name);

				BitmapDescriptor icon;
				icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);

				markerOptions.icon( icon);
				NearbyRestaurantsFragment.googleMap.addMarker(
					markerOptions);
				// The camera jumps to the first restaurant, which is the top of the ordered list,
				// at zoom 13 with no tilt or bearing. CameraPosition takes target, zoom, tilt and
				// bearing in that order.
				if (i == 0) {
					double cameraLatitude = Double.parseDouble( restaurantLatitude);
					double cameraLongitude = Double.parseDouble( restaurantLongitude);
					LatLng cameraTarget = new LatLng(cameraLatitude, cameraLongitude);
					CameraPosition cameraPosition = new CameraPosition(cameraTarget, 13.0F, 0.0F, 0.0F);
					NearbyRestaurantsFragment.googleMap.moveCamera( CameraUpdateFactory.newCameraPosition(cameraPosition));
				}
			}

			GoogleMap idleMap = NearbyRestaurantsFragment.googleMap;
			GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
				@Override
				public void onCameraIdle() {
				}
			};

			try {
				if (false) {
					throw (RemoteException) null;
				}
				idleMap.setOnCameraIdleListener(cameraIdleListener);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}

			GoogleMap clickMap = NearbyRestaurantsFragment.googleMap;
			// Returning false keeps the map's default click behaviour, which centres the marker
			// and opens its info window through the adapter set below.
			GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					return false;
				}
			};

			try {
				if (false) {
					throw (RemoteException) null;
				}
				clickMap.setOnMarkerClickListener(markerClickListener);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			// Both adapter methods look up restaurants by marker title in the current list.
			NearbyRestaurantsFragment.googleMap.setInfoWindowAdapter(new InfoListener());

		}
	}

	/**
	 * Calls removeLocationUpdates for locationCallback, which stops deliveries to that callback.
	 * The completion listener is bound to the activity and ignores the result. Callers run this
	 * only when requestingUpdates is true.
	 */
	public void requestLocationUpdates() {
		this.fusedLocationClient.removeLocationUpdates(this.locationCallback).addOnCompleteListener(this.getActivity(), new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
			}
		});
	}

	/**
	 * Runs the same Dexter fine-location check as onCreateView, but without first checking the
	 * current grant; LocationPermissionListener receives the outcome. Callers in this class pass
	 * "Yes" as answer.
	 */
	public static void requestLocationPermission(final NearbyRestaurantsFragment fragment, String answer) {
		Dexter.withActivity(fragment.getActivity()).withPermission("android.permission.ACCESS_FINE_LOCATION").withListener(new LocationPermissionListener(fragment)).check();
	}

	/**
	 * Needs settingsClient and locationSettingsRequest from onCreateView, so it must not run
	 * before the view is created. Both listeners are bound to the activity, so they are dropped
	 * when it stops.
	 */
	public static void checkLocationSettings(NearbyRestaurantsFragment fragment) {
		LocationSettingsRequest locationSettingsRequest = fragment.locationSettingsRequest;
		Task<LocationSettingsResponse> task = fragment.settingsClient.checkLocationSettings(locationSettingsRequest);
		task.addOnSuccessListener(fragment.getActivity(), new LocationSettingsSuccessListener(fragment));
		task.addOnFailureListener(fragment.getActivity(), new LocationSettingsFailureListener(fragment));
	}

	/**
	 * Opens the system app-details screen for a fixed package name, started in a new task.
	 */
	public static void openAppSettings(NearbyRestaurantsFragment fragment) {
		Intent intent =  new Intent();
		intent.setAction( "android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData( Uri.fromParts("package", "com.example.localorders", null));
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.startActivity(intent);
	}

	/**
	 * With a known location, its coordinates are written to the LastLocation preferences and
	 * ReverseGeocodeTask runs on the UI thread. Without one, GeocodeTaskAlt runs only when at
	 * least one of the fragment's saved coordinate strings is non-empty.
	 */
	public static void updateLocationUi(NearbyRestaurantsFragment fragment) {
		if (fragment.lastKnownLocation != null) {
			if (TextUtils.isEmpty(String.valueOf(fragment.lastKnownLocation.getLatitude())) && TextUtils.isEmpty(String.valueOf(fragment.lastKnownLocation.getLongitude()))) {
				Log.i(TAG, "Inside updateLocationUI else1");
				if (TextUtils.isEmpty(fragment.lastLatitude) && TextUtils.isEmpty(fragment.lastLongitude)) {
					return;
				}

				fragment.getActivity().runOnUiThread(new GeocodeTask(fragment));
			}else {
				// Saves the fix as strings under the same keys onCreateView reads, then reverse-geocodes it.
				SharedPreferences.Editor editorSavedLocation = fragment.getActivity().getSharedPreferences( "LastLocation", Context.MODE_PRIVATE).edit();
				editorSavedLocation.putString( "LastLatitude", String.valueOf(fragment.lastKnownLocation.getLatitude()));
				editorSavedLocation.putString( "LastLongitude", String.valueOf(fragment.lastKnownLocation.getLongitude()));
				editorSavedLocation.apply();
				fragment.getActivity().runOnUiThread(new ReverseGeocodeTask(fragment));
			}
		} else {
			Log.i(TAG, "Inside updateLocationUI else1");

			if (TextUtils.isEmpty(fragment.lastLatitude) && TextUtils.isEmpty(fragment.lastLongitude)) {
				return;
			}

			fragment.getActivity().runOnUiThread(new GeocodeTaskAlt(fragment));

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the only code handled. A cancelled result clears requestingUpdates,
		// so onPause and AddressTextHandler skip requestLocationUpdates afterwards; other result
		// codes are only logged or ignored.
		switch(requestCode) {
			case 100:
				switch (resultCode) {
					case Activity.RESULT_OK:
						Log.e(TAG, "User agreed to make required location settings changes.");
						break;
					case Activity.RESULT_CANCELED:
						Log.e(TAG, "User chose not to make required location settings changes.");
						this.requestingUpdates = false;
				}
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	@SuppressLint({"MissingPermission"})
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 102:
				if (grantResults.length > 0) {
					int result = grantResults[0];
				}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the three keys that onCreateView restores. putBoolean unboxes requestingUpdates,
		// which onCreateView assigns before anything else reads it.
		outState.putBoolean("is_requesting_updates", this.requestingUpdates);
		outState.putParcelable("last_known_location", this.lastKnownLocation);
		outState.putString("last_updated_on", this.lastUpdatedOn);
	}

	/**
	 * Builds the search body from the SharedState filters and the given point, posts it, and
	 * rebuilds restaurants from the reply. Any exception while building or queuing the request is
	 * only printed, and in that case no request goes out.
	 */
	public final void searchNearbyRestaurants(String lat, String lon, Boolean showProgress) {
		try {
			String restaurantDeliveryOption = "";
			AppState.getInstance();
			// The global order type is reset to "Delivery" on every call, whatever the order-type
			// filter says.
			AppState.selectedOrderType = "Delivery";
			SharedState newSharedStateObject = new SharedState();
			// Filters are re-read from SharedState on every call. This is how a retry that changes
			// SharedState.selectedState or selectedCity reaches the next request.
			cuisineFilters = SharedState.restaurantIds;
			priceFilters = SharedState.restaurantNames;
			distanceFilter = SharedState.selectedCity;
			orderTypeFilter = SharedState.selectedState;
			businessTypeFilter = SharedState.selectedZip;
			System.out.println("FILTERVALUES" + SharedState.selectedCity + "  " + SharedState.restaurantIds + " " + SharedState.restaurantNames + " " + businessTypeFilter);
			// Maps the business-type filter to the category sent as CompanyCategory. Each listed
			// name matches ignoring case and is sent in the spelling shown, and "Store" is sent as
			// "Store". Null and any other text become "Restaurants". For example, "groceries"
			// sends "Groceries" and "Books" sends "Restaurants".
			String businessTypeParam = "Store";
			if (businessTypeFilter != null) {
				if (businessTypeFilter.equalsIgnoreCase("Electronics")) {
					businessTypeParam = "Electronics";
				} else if (businessTypeFilter.equalsIgnoreCase("Flowers")) {
					businessTypeParam = "Flowers";
				} else if (businessTypeFilter.equalsIgnoreCase("Fresh Fruits")) {
					businessTypeParam = "Fresh Fruits";
				} else if (businessTypeFilter.equalsIgnoreCase("Gifts")) {
					businessTypeParam = "Gifts";
				} else if (businessTypeFilter.equalsIgnoreCase("Groceries")) {
					businessTypeParam = "Groceries";
				} else if (businessTypeFilter.equalsIgnoreCase("Office Supplies")) {
					businessTypeParam = "Office Supplies";
				} else if (businessTypeFilter.equalsIgnoreCase("Company")) {
					businessTypeParam = "Company";
				} else if (businessTypeFilter.equalsIgnoreCase("Designer/Developer")) {
					businessTypeParam = "Designer/Developer";
				} else if (businessTypeFilter.equalsIgnoreCase("Marketing Agency")) {
					businessTypeParam = "Marketing Agency";
				} else if (!businessTypeFilter.equalsIgnoreCase("Store")) {
					if (businessTypeFilter.equalsIgnoreCase("Restaurants")) {
						businessTypeParam = "Restaurants";
					} else {
						businessTypeParam = "Restaurants";
					}
				}
			} else {
				businessTypeParam = "Restaurants";
			}

			// Null, empty and unlisted order types all become "Delivery". "Pick-up" and "PickUp"
			// both become "PickUp", and "Reserve Table" and "ReserveTable" are sent as "ReserveTable".
			if (orderTypeFilter != null && !orderTypeFilter.equalsIgnoreCase("")) {
				if (!orderTypeFilter.equalsIgnoreCase("Delivery")) {
					if (!orderTypeFilter.equalsIgnoreCase("Pick-up") && !orderTypeFilter.equalsIgnoreCase("PickUp")) {
						// "Catering", matched in any case, is sent as "Catering".
						if (orderTypeFilter.equalsIgnoreCase("Catering")) {
							restaurantDeliveryOption = "Catering";
						} else if (orderTypeFilter.equalsIgnoreCase("Reserve Table") || orderTypeFilter.equalsIgnoreCase("ReserveTable")) {
							restaurantDeliveryOption = "ReserveTable";
						} else {
							restaurantDeliveryOption = "Delivery";
						}
					} else {
						restaurantDeliveryOption = "PickUp";
					}
				} else {
					restaurantDeliveryOption = "Delivery";
				}
			} else {
				restaurantDeliveryOption = "Delivery";
			}

			// Joins the price filters into the PriceRange text. Each known label becomes the
			// server's range text, and every entry except the last is followed by a comma. For
			// example, ["$", "$$$"] gives "(0 to 10$),(20 to 40$)". An unknown label adds nothing,
			// so ["$", "x"] gives "(0 to 10$)," and an empty list gives "".
			String priceRangeString = "";
			if (priceFilters.size() != 0) {
				for(int i = 0; i < priceFilters.size(); ++i) {
					System.out.println("PRICELIST" + priceFilters);
					int pricesectioncheck = priceFilters.size() - 1;
					if (i == pricesectioncheck) {
						if (priceFilters.get(i).equalsIgnoreCase("$")) {
							priceRangeString = (new StringBuilder()).append( priceRangeString)	.append("(0 to 10$)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("$$")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(10 to 20$)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("$$$")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(20 to 40$)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("$$$$")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(40$ and more)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("(0 to 200₹)")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(0 to 200Rs)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("(200 to 400₹)")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(200 to 400Rs)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("(400 to 600₹)")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(400 to 600Rs)").toString();
						} else if (priceFilters.get(i).equalsIgnoreCase("(600₹ and more)")) {
							priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(600Rs and more)").toString();
						}
					} else if (priceFilters.get(i).equalsIgnoreCase("$")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(0 to 10$),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("$$")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(10 to 20$),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("$$$")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(20 to 40$),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("$$$$")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(40$ and more),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("(0 to 200₹)")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(0 to 200Rs),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("(200 to 400₹)")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(200 to 400Rs),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("(400 to 600₹)")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(400 to 600Rs),").toString();
					} else if (priceFilters.get(i).equalsIgnoreCase("(600₹ and more)")) {
						priceRangeString = (new StringBuilder()).append(priceRangeString)	.append("(600Rs and more),").toString();
					}
				}
			}

			// Joins the cuisine filters with commas and no spaces, trimming the running text after
			// each step. For example, [" Thai", "Indian "] gives "Thai," and then "Thai,Indian";
			// an empty list gives "".
			String cuisineTypeString = "";
			if (cuisineFilters.size() != 0) {
				for(int i = 0; i < cuisineFilters.size(); ++i) {
					if (i == cuisineFilters.size() - 1) {
						cuisineTypeString = (new StringBuilder()).append(cuisineTypeString).append( cuisineFilters.get(i)).toString().trim();
					} else {
						cuisineTypeString = (new StringBuilder()).append(cuisineTypeString).append( cuisineFilters.get(i)).append( ",").toString().trim();
					}
				}
			}

			if (distanceFilter != null) {
				searchDistance = distanceFilter;
			}

			// Cleared before the request. The error listener does not refill it, so a failed
			// search leaves it empty.
			this.restaurants.clear();
			// Every reply path dismisses progressDialog, so a dialog must exist from this call or
			// an earlier one. Retries pass FALSE and leave the first call's dialog spinning until
			// the last step answers.
			if (showProgress) {
				KProgressHUD localProgressDialog = new KProgressHUD(getActivity());
				localProgressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				localProgressDialog.setCancellable( false);
				localProgressDialog.setAnimationSpeed(2);
				localProgressDialog.setDimAmount( 0.5f);
				localProgressDialog.show();
				this.progressDialog = localProgressDialog;
			}

			this.orderType = restaurantDeliveryOption;
			this.latitude = lat;
			this.longitude = lon;

			String requestUrl;
			// When the search field holds exactly this text, ignoring case, a fixed body goes to a
			// separate endpoint instead of the filter search, and none of the filter values above
			// are sent.
			if ( this.searchField.getText().toString().equalsIgnoreCase( "@demo")) {
					this.requestBody = new JSONObject( "{\"AppName\":\"Vijayawada Test restaurant\",\"CompanyCategory\":\"Restaurants\",\"Latitude\":\"16.5075711\",\"Longitude\":\"80.6640339\"}");
					requestUrl = "https://www.orderservice.example/Services/MobileAppService.svc/json/GetNewTestRestaurantByRestaurantName?APIKEY=YOUR_API_KEY";

			} else {
				// All values are sent as strings, and String.valueOf turns a null lat or lon into
				// the text "null". PlatformType is a fixed "3", and the user id comes from string
				// resources.
				String userid = this.getActivity().getResources().getString(
					R.string.user_id_main);
				this.requestBody = new JSONObject();
				this.requestBody.put("Action", "");
				this.requestBody.put("CompanyCategory", String.valueOf(businessTypeParam));
				this.requestBody.put("CuisineType", String.valueOf(cuisineTypeString));
				this.requestBody.put("Distance", String.valueOf(searchDistance));
				this.requestBody.put("Latitude", String.valueOf(lat));
				this.requestBody.put("Longitude", String.valueOf(lon));
				this.requestBody.put("OrderType", String.valueOf(restaurantDeliveryOption));
				this.requestBody.put("PriceRange", String.valueOf(priceRangeString));
				this.requestBody.put("PlatformType", "3");
				this.requestBody.put("UserId", String.valueOf(userid));
					requestUrl = "https://www.orderservice.example/services/MobileAppService.svc/json/PartnersRestaruantSearchByPartnerId?APIKEY=YOUR_API_KEY";
			}

			System.out.println("NearByRestaurantsandOrderSettingsNew " + this.requestBody);
			// Captured for the empty-result message, for example "No Groceries found".
			String navigateScreen = businessTypeParam;
			Request jsonObjReq = new JsonObjectRequest(Request.Method.POST, requestUrl, this.requestBody, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					JSONObject responsejson = (JSONObject)response;
					try {
						// A reply without NearByList throws into the catch below, which only
						// dismisses the dialog. So does any record missing a key read with
						// getString. Records added before the failure stay in restaurants but are
						// not shown through a new adapter.
						JSONArray mArray = responsejson.getJSONArray( "NearByList");
						// An empty reply walks a retry chain keyed on searchDistance and the order
						// type sent. With the distance filter unset, Delivery at "30" finding
						// nothing leads to PickUp at "30". If that also finds nothing, Delivery is
						// tried with the radius set to "50". Since "50" is not "30", a further
						// empty reply shows the empty view. Catering or ReserveTable at "30" go
						// straight to "50" with the same order type.
						if (mArray.length() == 0) {
							if (NearbyRestaurantsFragment.searchDistance.equalsIgnoreCase("30")) {
								if (NearbyRestaurantsFragment.this.orderType.equalsIgnoreCase("Delivery")) {
									SharedState.selectedState = "PickUp";
									NearbyRestaurantsFragment.this.searchNearbyRestaurants( NearbyRestaurantsFragment.this.latitude,  NearbyRestaurantsFragment.this.longitude, Boolean.FALSE);
								} else if (NearbyRestaurantsFragment.this.orderType.equalsIgnoreCase("PickUp")) {
									SharedState.selectedState = "Delivery";
									SharedState.selectedCity = "50";
									NearbyRestaurantsFragment.this.searchNearbyRestaurants( NearbyRestaurantsFragment.this.latitude,  NearbyRestaurantsFragment.this.longitude, Boolean.FALSE);
								} else {
									SharedState.selectedState = NearbyRestaurantsFragment.this.orderType;
									SharedState.selectedCity = "50";
									NearbyRestaurantsFragment.this.searchNearbyRestaurants( NearbyRestaurantsFragment.this.latitude,  NearbyRestaurantsFragment.this.longitude, Boolean.FALSE);
								}
							} else {
								// Final empty result: the list is replaced by the empty view and
								// the search field is emptied. Both saved coordinates are set to
								// "", so the next onCreateView builds the no-location layout.
								NearbyRestaurantsFragment.this.progressDialog.dismiss();
								NearbyRestaurantsFragment.this.restaurants.clear();
								NearbyRestaurantsFragment.this.emptyView.setVisibility(View.VISIBLE);
								NearbyRestaurantsFragment.this.restaurantList.setVisibility(View.GONE);
								restaurantAdapter = new NearbyAdapter( NearbyRestaurantsFragment.this.getActivity(), NearbyRestaurantsFragment.this.restaurants);
								restaurantList.setItemAnimator(new DefaultItemAnimator());
								restaurantList.setAdapter(restaurantAdapter);
								NearbyRestaurantsFragment.this.emptyView.setText("No " + navigateScreen + " found");
								NearbyRestaurantsFragment.this.searchField.setText("");
								SharedPreferences.Editor editorSavedLocation = NearbyRestaurantsFragment.this.getActivity().getSharedPreferences("LastLocation", Context.MODE_PRIVATE).edit();
								editorSavedLocation.putString("LastLatitude", "");
								editorSavedLocation.putString("LastLongitude", "");
								editorSavedLocation.apply();
							}
						} else {
							StringBuilder cuisineNameListBuilder = new StringBuilder();

							for(int i = 0; i < mArray.length(); ++i) {
								RestaurantInfo RestaurantObject = new RestaurantInfo();
								JSONObject microServicesData = mArray.getJSONObject(i);
								String searchdistanc ;
								// For records whose Country is India, the radius is multiplied by
								// the kilometre-to-mile factor before it is compared with Miles.
								// For example, "30" becomes 30 × 0.621371 = 18.64113, formatted as
								// "18.64", so a record at 20.1 miles is skipped. Other countries
								// compare against searchDistance as it stands.
								if (!microServicesData.isNull("Country") &&  microServicesData.getString("Country").equalsIgnoreCase("India")) {
									double searchdistanac=Double.parseDouble(searchDistance) * 0.621371;
									DecimalFormat formatedDistance = new DecimalFormat("0.00");
									formatedDistance.setMaximumFractionDigits(2);
									searchdistanc=formatedDistance.format(searchdistanac);
								}
								else {
									searchdistanc=searchDistance;
								}
								// restaurants without a distance or farther than the search radius are skipped
								if ( microServicesData.isNull("Miles")|| !(Double.parseDouble(microServicesData.getString("Miles")) <= Double.parseDouble(searchdistanc))) {
									continue;
								}
								System.out.println("Comparison "+microServicesData.getString("Miles")+" "+searchdistanc);
								// Every getString key must be present, including the ones whose
								// values are read and dropped; a missing key ends the whole parse.
								RestaurantObject.acceptCatering = microServicesData.getString( "AcceptCatering");
								RestaurantObject.acceptShipping = microServicesData.getString( "AcceptShipping");
								microServicesData.getString("AppConvenienceFee");
								RestaurantObject.appCuisineTypes = microServicesData.getString("AppCuisineTypes");
								RestaurantObject.appDescription = microServicesData.getString( "AppDescriptiopn");
								microServicesData.getString("AppEndTime");
								RestaurantObject.appIconUrl = microServicesData.getString("AppIconURL");
								RestaurantObject.appId = microServicesData.getString("AppId");
								RestaurantObject.appName = microServicesData.getString("AppName");
								RestaurantObject.appStatus = microServicesData.getString("AppStatus");
								RestaurantObject.checkCoupons = microServicesData.getString("CheckCoupons");
								RestaurantObject.checkDelivery = microServicesData.getString("CheckDelivery");
								RestaurantObject.checkPickUp = microServicesData.getString("CheckPickUp");
								RestaurantObject.checkTables = microServicesData.getString("CheckTables");
								RestaurantObject.city = microServicesData.getString("City");
								RestaurantObject.commissionPercentage = microServicesData.getString("CommissionPercentage");
								RestaurantObject.companyId = microServicesData.getString("CompanyId");
								RestaurantObject.companyName = microServicesData.getString("CompanyName");
								RestaurantObject.contactNumber1 = microServicesData.getString("ContactNumber1");
								microServicesData.getString("ContactNumber2");
								RestaurantObject.country = microServicesData.getString("Country");
								if (microServicesData.isNull("CouponCode")) {
									RestaurantObject.couponCode = null;
								} else {
									RestaurantObject.couponCode = microServicesData.getString("CouponCode");
								}

								if (microServicesData.isNull("CouponType")) {
									RestaurantObject.couponType = null;
								} else {
									RestaurantObject.couponType = microServicesData.getString("CouponType");
								}

								microServicesData.getString("Currency");
								// A record with no DeliveryMinimun uses markupFee alone. Otherwise
								// the two are added as doubles, so "15" with markupFee "2.5" gives
								// "17.5".
								if (microServicesData.isNull("DeliveryMinimun")) {
									RestaurantObject.deliveryMinimum = NearbyRestaurantsFragment.markupFee;
								} else {
									RestaurantObject.deliveryMinimum = String.valueOf(Double.parseDouble(microServicesData.getString("DeliveryMinimun")) + Double.parseDouble(NearbyRestaurantsFragment.markupFee));
								}

								RestaurantObject.deliveryTime = microServicesData.getString("DeliveryTime");
								microServicesData.getString("DeliveryWithinMiles");
								if (microServicesData.isNull("DiscountAvailable")) {
									RestaurantObject.discountAvailable = null;
								} else {
									RestaurantObject.discountAvailable = microServicesData.getString("DiscountAvailable");
								}

								microServicesData.getString("FirstName");
								RestaurantObject.holidayStatus = microServicesData.getString("HolidaySatus");
								microServicesData.getString("LastName");
								RestaurantObject.latitude = microServicesData.getString("Latitude");
								RestaurantObject.line1 = microServicesData.getString("Line1");
								RestaurantObject.line2 = microServicesData.getString("Line2");
								RestaurantObject.locationCount = microServicesData.getString("LocationCount");
								RestaurantObject.setLocationId(microServicesData.getString("LocationId"));
								RestaurantObject.setLocationName(microServicesData.getString("LocationName"));
								RestaurantObject.setLongitude(microServicesData.getString("Longitude"));
								RestaurantObject.setMiles(microServicesData.getString("Miles"));
								RestaurantObject.setMinimumOrder(microServicesData.getString("MinimumOrder"));
								RestaurantObject.setPriceRange(microServicesData.getString("PriceRange"));
								RestaurantObject.setRestaurantPriority(microServicesData.getString("RestaurantPriority"));
								microServicesData.getString("ReviewImagesList");
								microServicesData.getString("ShippingDays");
								RestaurantObject.setState(microServicesData.getString("State"));
								RestaurantObject.setThirdPartyService(microServicesData.getString("ThirdPartyService"));
								microServicesData.getString("TimePeriodId");
								RestaurantObject.setTimeStatus(microServicesData.getString("TimeStatus"));
								microServicesData.getString("URLName");
								RestaurantObject.setUserReview(microServicesData.getString("UserReview"));
								RestaurantObject.setZip(microServicesData.getString("Zip"));
								// Cuisine texts are joined with ", ", but the separator test uses
								// the reply index, so skipped records add nothing. The joined text
								// is split on commas only when it contains one. A single record
								// with "Thai" adds nothing, while "Thai, Indian" adds "Thai" and
								// "Indian".
								cuisineNameListBuilder.append( microServicesData.getString("AppCuisineTypes").toString());
								if (i != mArray.length() - 1) {
									cuisineNameListBuilder.append(", ");
								}
								NearbyRestaurantsFragment.this.restaurants.add(RestaurantObject);
							}

							if (cuisineNameListBuilder.toString().contains(",")) {
								String[] categorySplit = cuisineNameListBuilder.toString().split(",");
								for(int i = 0; i < categorySplit.length; ++i) {
									if (categorySplit[i].trim().length() != 0) {
										NearbyRestaurantsFragment.cuisineNames.add(categorySplit[i].trim());
									}
								}
							}

							// Orders the kept records in two passes. First, records with
							// CommissionPercentage above 0 move ahead of the rest, keeping reply
							// order. Then records whose RestaurantPriority is not "0" are sorted
							// with ValueComparator and placed before the priority-"0" ones. For
							// example, A(5,"0"), B(0,"2"), C(0,"0"), D(3,"1") becomes A, D, B, C
							// after the first pass and [D, B sorted], A, C after the second.
							// Collections.sort is stable, so ties keep the first pass's order.
							if (NearbyRestaurantsFragment.this.restaurants.size() != 0) {
								List<RestaurantInfo> commissionNotZero = new ArrayList<>();
								List<RestaurantInfo> commissionIsZero = new ArrayList<>();

								for(int i = 0; i < NearbyRestaurantsFragment.this.restaurants.size(); ++i) {
									if (Double.parseDouble(NearbyRestaurantsFragment.this.restaurants.get(i).commissionPercentage.toString()) > 0.0) {
										commissionNotZero.add(NearbyRestaurantsFragment.this.restaurants.get(i));
									} else {
										commissionIsZero.add(NearbyRestaurantsFragment.this.restaurants.get(i));
									}
								}

								NearbyRestaurantsFragment.this.restaurants.clear();
								NearbyRestaurantsFragment.this.restaurants.addAll(commissionNotZero);
								NearbyRestaurantsFragment.this.restaurants.addAll(commissionIsZero);
								List<RestaurantInfo> emptySorters = new ArrayList<>();
								List<RestaurantInfo> sortersAvbl = new ArrayList<>();

								for(int i = 0; i < NearbyRestaurantsFragment.this.restaurants.size(); ++i) {
									if (NearbyRestaurantsFragment.this.restaurants.get(i).restaurantPriority.toString().equalsIgnoreCase("0")) {
										emptySorters.add(NearbyRestaurantsFragment.this.restaurants.get(i));
									} else {
										sortersAvbl.add(NearbyRestaurantsFragment.this.restaurants.get(i));
									}
								}

								Collections.sort(sortersAvbl, new ValueComparator(this));
								NearbyRestaurantsFragment.this.restaurants.clear();
								NearbyRestaurantsFragment.this.restaurants.addAll(sortersAvbl);
								NearbyRestaurantsFragment.this.restaurants.addAll(emptySorters);
							}

							// Results are shown: the list replaces the empty view, and a fresh
							// adapter wraps the reordered restaurants.
							NearbyRestaurantsFragment.this.emptyView.setVisibility(View.GONE);
							NearbyRestaurantsFragment.this.restaurantList.setVisibility(View.VISIBLE);
							NearbyRestaurantsFragment.this.restaurantAdapter = new NearbyAdapter(NearbyRestaurantsFragment.this.getActivity(), NearbyRestaurantsFragment.this.restaurants);
							NearbyRestaurantsFragment.this.restaurantList.setItemAnimator(new DefaultItemAnimator());
							NearbyRestaurantsFragment.this.restaurantList.setAdapter(NearbyRestaurantsFragment.this.restaurantAdapter);
							NearbyRestaurantsFragment.this.progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
						NearbyRestaurantsFragment.this.progressDialog.dismiss();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("volley error: " + error);
					error.printStackTrace();
					NearbyRestaurantsFragment.this.progressDialog.dismiss();
				}
			});
			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy( 0, 1, 1.0F));
			AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
			System.out.println("JSON REQUEST " + this.requestBody);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Receives the result of GeocodingLocation.geocodeAddress. A redirectToHome of "true" saves
	 * the point and opens Milalor_Home. Any other non-empty value saves it and searches here, and
	 * a null or empty value only saves it.
	 */
	public class LocationSaveHandler extends Handler {
		public String redirectToHome;

		@Override
		public void handleMessage(Message message) {
			String locationAddress = null;
			// Only what == 1 carries an address. Anything else is treated as not found and just
			// unlocks searchAllowed.
			if (message.what != 1) {
				locationAddress = null;
			} else {
				Bundle data = message.getData();
				locationAddress = data.getString("address");
			}

			if (!TextUtils.isEmpty(locationAddress)) {
				String[] locationSplit = locationAddress.split("@");
				String savedLatitude = locationSplit[0];
				String savedLongitude = locationSplit[1];
				SharedPreferences preferences = NearbyRestaurantsFragment.this.getActivity().getSharedPreferences("LastLocation", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("LastLatitude", savedLatitude);
				editor.putString("LastLongitude", savedLongitude);
				editor.apply();
				if (!TextUtils.isEmpty(this.redirectToHome)) {
					if (!this.redirectToHome.equalsIgnoreCase("true")) {
						NearbyRestaurantsFragment.this.searchNearbyRestaurants(savedLatitude, savedLongitude, Boolean.TRUE);
					} else {
						NearbyRestaurantsFragment.this.searchAllowed = true;
						Intent intent = new Intent(NearbyRestaurantsFragment.this.getActivity(), Milalor_Home.class);
						NearbyRestaurantsFragment.this.startActivity(intent);
					}
				}
			}
			// Reached for found and not-found results alike, so a failed geocode does not block
			// the next search.
			NearbyRestaurantsFragment.this.searchAllowed = true;
		}

		public LocationSaveHandler(String redirectToHome) {
			this.redirectToHome = redirectToHome;
		}
	}

	/**
	 * Receives the reverse-geocode result for the saved point. The fixed failure text shows a
	 * toast and clears the field. Any other address fills the field, after which location updates
	 * are removed if requestingUpdates is true. Messages other than what == 1 change nothing.
	 */
	public class AddressTextHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			String locationAddress = null;
			if (message.what != 1) {
				locationAddress = null;
			} else {
				Bundle bundle = message.getData();
				locationAddress = bundle.getString("address");
			}

			if (!TextUtils.isEmpty(locationAddress)) {
				if(locationAddress.equalsIgnoreCase("Unable to get address for this lat-long.")) {
					Toast.makeText(NearbyRestaurantsFragment.this.getActivity(),
						"Unable to get address, Please try again." ,
					Toast.LENGTH_LONG
				).show();

					NearbyRestaurantsFragment.this.searchField.setText("");
				}
				else {
					NearbyRestaurantsFragment.this.searchField.setText(locationAddress);
					if (requestingUpdates) {
						requestLocationUpdates();
					}
				}
			}

		}
	}

	/**
	 * Info window of a restaurant marker. getInfoWindow copies the tapped restaurant's fields into
	 * the statics above and the preferences; getInfoContents builds the view from iconUrl,
	 * restaurantName and cuisineTypes, which only getInfoWindow assigns.
	 */
	public class InfoListener implements GoogleMap.InfoWindowAdapter {
		/**
		 * The enclosing fragment, whose restaurants list is searched by marker title.
		 */
		public final NearbyRestaurantsFragment fragment = NearbyRestaurantsFragment.this;

		/**
		 * Downloads iconUrl on the calling thread. Any failure, including a null URL, is printed
		 * and leaves the image empty. The option labels come from the record matched by title:
		 * both "true" shows Pick Up and Delivery, both "false" shows View Only, and otherwise
		 * whichever option is "true" is shown.
		 */
		@Override
		public View getInfoContents(Marker marker) {
			View infoView = fragment.getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);
			marker.showInfoWindow();

			ImageView iconImageView = (ImageView) infoView.findViewById(R.id.imageView1);
			TextView appNameTextView = (TextView) infoView.findViewById(R.id.AppName);
			TextView appCuisinTypeTextView = (TextView) infoView.findViewById(R.id.Cuisine);
			TextView viewOnlyTextView = (TextView) infoView.findViewById(R.id.ViewOnly);
			TextView pickUpTextView = (TextView) infoView.findViewById(R.id.PickUp);
			TextView deliveryTextView = (TextView) infoView.findViewById(R.id.Delivery);

			HttpURLConnection connection = null;
			try {
				URL url = new URL(NearbyRestaurantsFragment.iconUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				try (java.io.InputStream in = connection.getInputStream()) {
					iconImageView.setImageBitmap(BitmapFactory.decodeStream(in));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			appNameTextView.setText(NearbyRestaurantsFragment.restaurantName);
			appCuisinTypeTextView.setText(NearbyRestaurantsFragment.cuisineTypes);

			// Title lookup takes the first record whose appName equals the title, ignoring case.
			// With no match, index 0 is used, so the first restaurant's options are shown; an
			// empty list makes get throw.
			int indexToApplyActions = 0;
			for (RestaurantInfo restaurantInfo : fragment.restaurants) {
				String t = restaurantInfo.appName;
				if (t.equalsIgnoreCase(marker.getTitle())) {
					indexToApplyActions = fragment.restaurants.indexOf(restaurantInfo);
					break;
				}
			}
			RestaurantInfo info = fragment.restaurants.get(indexToApplyActions);
			NearbyRestaurantsFragment.deliveryOption = info.checkDelivery;
			NearbyRestaurantsFragment.pickUpOption = info.checkPickUp;

			if (NearbyRestaurantsFragment.spareFlag) {
				if (NearbyRestaurantsFragment.deliveryOption.equalsIgnoreCase("true") && NearbyRestaurantsFragment.pickUpOption.equalsIgnoreCase("true")) {
					pickUpTextView.setVisibility(View.VISIBLE);
					deliveryTextView.setVisibility(View.VISIBLE);
					pickUpTextView.setText("Pick Up");
					deliveryTextView.setText("Delivery");
					viewOnlyTextView.setVisibility(View.GONE);
				} else if (NearbyRestaurantsFragment.deliveryOption.equalsIgnoreCase("false") && NearbyRestaurantsFragment.pickUpOption.equalsIgnoreCase("false")) {
					viewOnlyTextView.setVisibility(View.VISIBLE);
					pickUpTextView.setVisibility(View.GONE);
					deliveryTextView.setVisibility(View.GONE);
					viewOnlyTextView.setText("View Only");
				} else if (NearbyRestaurantsFragment.pickUpOption.equalsIgnoreCase("true")) {
					pickUpTextView.setText("Pick Up");
					pickUpTextView.setVisibility(View.VISIBLE);
					deliveryTextView.setVisibility(View.GONE);
					viewOnlyTextView.setVisibility(View.GONE);
				} else if (NearbyRestaurantsFragment.deliveryOption.equalsIgnoreCase("true")) {
					deliveryTextView.setText("Delivery");
					deliveryTextView.setVisibility(View.VISIBLE);
					viewOnlyTextView.setVisibility(View.GONE);
					pickUpTextView.setVisibility(View.GONE);
				}
			} else {
				String message = NearbyRestaurantsFragment.statusMessage;
			}
			return infoView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Same marker lookup as getInfoContents, so both resolve the same restaurant for a
			// given title.
			int indexToApplyActions = 0;
			for (RestaurantInfo restaurantInfo : fragment.restaurants) {
				String t = restaurantInfo.appName;
				if (t.equalsIgnoreCase(marker.getTitle())) {
					indexToApplyActions = fragment.restaurants.indexOf(restaurantInfo);
					break;
				}
			}
			RestaurantInfo info = fragment.restaurants.get(indexToApplyActions);

			NearbyRestaurantsFragment.iconUrl = info.appIconUrl;
			NearbyRestaurantsFragment.restaurantName = info.appName;
			NearbyRestaurantsFragment.addressLine1 = info.line1;
			// City, state and zip are joined by single spaces, for example "Springfield", "IL",
			// "62701" gives "Springfield IL 62701". A null part is written as "null".
			NearbyRestaurantsFragment.cityStateZip = info.city + " " + info.state + " " + info.zip;
			NearbyRestaurantsFragment.miles = info.miles;
			NearbyRestaurantsFragment.locationId = info.locationId;
			NearbyRestaurantsFragment.openClose = info.appStatus;
			NearbyRestaurantsFragment.cuisineTypes = info.appCuisineTypes;
			NearbyRestaurantsFragment.description = info.appDescription;
			NearbyRestaurantsFragment.userReview = info.userReview;

			// The "RestaurantName&Icon" preferences hold the tapped restaurant's details under the
			// keys below, so they remain stored after the map and this fragment are gone.
			SharedPreferences.Editor editor1 = fragment.getActivity().getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit();
			editor1.putString("Restaurant", NearbyRestaurantsFragment.restaurantName);
			editor1.putString("imgtxt", NearbyRestaurantsFragment.iconUrl);
			editor1.putString("Line1", NearbyRestaurantsFragment.addressLine1);
			editor1.putString("citysatarzip", NearbyRestaurantsFragment.cityStateZip);
			editor1.putString("Miles", NearbyRestaurantsFragment.miles);
			editor1.putString("locationid", NearbyRestaurantsFragment.locationId);
			editor1.putString("openclose", NearbyRestaurantsFragment.openClose);
			editor1.putString("appdescription", NearbyRestaurantsFragment.description);
			editor1.putString("appcuisintypes", NearbyRestaurantsFragment.cuisineTypes);
			editor1.putString("userReview", NearbyRestaurantsFragment.userReview);
			// commit writes synchronously, so the values are stored before the frame is asked for.
			editor1.commit();
			// null keeps the default frame, which then asks getInfoContents for the view.
			return null;
		}
	}
}
