/*
 * Shows one reservation passed in through intent extras and offers sharing, driving directions,
 * going home and a drop-down menu of three labelled entries. onCreate copies the extras into
 * public fields, fills the text views and wires the click listeners. It then builds a PopupWindow
 * whose ListView is filled by ReservationDetailsAdapter and handled by ReservationMenuListener.
 * The popup is stored in sharePopup only as the last step of onCreate, and the three-dots listener
 * depends on that field. The static openDirections reads and writes the address fields of the
 * instance it is given: it reverse-geocodes the device position and opens a maps route to the
 * reservation address.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.LocationTracker;
import app.ui.ReservationDetailsAdapter;
import app.ui.ReservationMenuListener;

import base.BaseActivity;
import validation.ViewUtils;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserReservationDetails extends BaseActivity {

	/**
	 * Null until the end of onCreate, where the finished popup is assigned; the three-dots click
	 * shows it as a drop-down under the dots.
	 */
	public PopupWindow sharePopup;
	/**
	 * Popup entries, each a label and a number joined by "::", in display order; built in onCreate
	 * and handed to ReservationDetailsAdapter.
	 */
	public String[] shareOptions; 
	/**
	 * All but userAddress and companyAddress come from intent extras in onCreate; openDirections
	 * sets those two through the instance passed to it.
	 */
	public String userAddress, companyAddress, restaurantName, bookDate, bookTime,
			phoneNumber, tableFor, address, city, userId, firstName,
			lastName, userEmail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.user_reservations_details);
		
		// GET INTENT DATA FROM PREVIOUS LAYOUT
		Intent intent = getIntent();
		// An absent extra leaves its field null: setText(null) shows an empty view, but the time
		// line reads "Time: null" because the string concatenation turns null into text.
		restaurantName = intent.getStringExtra("RestaurantName");
		bookDate = intent.getStringExtra("BookDate");
		bookTime = intent.getStringExtra("BookTime");
		tableFor = intent.getStringExtra("Tablefor");
		address = intent.getStringExtra("address");
		city = intent.getStringExtra("City");
		phoneNumber = intent.getStringExtra("phoneno1");
		userId = intent.getStringExtra("UserId");
		firstName = intent.getStringExtra("FirstName");
		lastName = intent.getStringExtra("LastName");
		userEmail = intent.getStringExtra("UserEmail");

		final TextView Header = (TextView) findViewById(R.id.Header);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title);
		ImageView leftArrow = (ImageView) findViewById(R.id.tbackbtn);
		Header.setTextColor(Color.WHITE);

		TextView txtRestaurant = (TextView) findViewById(R.id.RestaurantName);
		final TextView txtBookOn = (TextView) findViewById(R.id.Date);
		final TextView txtAt = (TextView) findViewById(R.id.Time);
		final TextView txtTable = (TextView) findViewById(R.id.TableFOr);

		txtTable.setText(tableFor);
		txtAt.setText("Time: " + bookTime);
		txtBookOn.setText(bookDate);
		txtRestaurant.setText(restaurantName);

		// Each action has a row, a button and an icon: directions listens on all three, sharing on
		// the button and icon, home on the button alone.
		final TableRow ViewRestaurantRow = (TableRow) findViewById(R.id.ViewRestaurantRow);
		final Button ViewRestaurant = (Button) findViewById(R.id.ViewRestaurant);
		final ImageView ViewRestaurantimg = (ImageView) findViewById(R.id.ViewRestaurantimg);

		final TableRow ShareWithOthersRow = (TableRow) findViewById(R.id.ShareWithOthersRow);
		final Button ShareWithOthers = (Button) findViewById(R.id.ShareWithOthers);
		final ImageView ShareWithOthersimg = (ImageView) findViewById(R.id.ShareWithOthersimg);

		final TableRow DirectionsRow = (TableRow) findViewById(R.id.DirectionsRow);
		final Button Directions = (Button) findViewById(R.id.Directions);
		final ImageView Directionsimg = (ImageView) findViewById(R.id.Directionsimg);

	
		final TableRow HomeRow = (TableRow) findViewById(R.id.HomeRow);
		final Button Home = (Button) findViewById(R.id.Home);
		final ImageView Homeimg = (ImageView) findViewById(R.id.Homeimg);
		
		final ImageView threeDotsView = (ImageView) findViewById(R.id.imageView1);

		// Sends the booking's name, date and time to ContactsListActivity with the fixed "TABLE"
		// value "Table"; the icon listener below builds the identical intent.
		ShareWithOthers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent pullReview = new Intent(UserReservationDetails.this,
						ContactsListActivity.class);
				pullReview.putExtra("RestaurantName", restaurantName);
				pullReview.putExtra("BookDate", bookDate);
				pullReview.putExtra("BookTime", bookTime);
				pullReview.putExtra("TABLE", "Table");

				startActivity(pullReview);
			}
		});

		ShareWithOthersimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent pullReview = new Intent(UserReservationDetails.this,
						ContactsListActivity.class);
				pullReview.putExtra("RestaurantName", restaurantName);
				pullReview.putExtra("BookDate", bookDate);
				pullReview.putExtra("BookTime", bookTime);
				pullReview.putExtra("TABLE", "Table");

				startActivity(pullReview);
			}
		});

		
		// Starts home without finishing this activity or setting intent flags, so this screen
		// stays on the back stack beneath it.
		Home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent Home = new Intent(UserReservationDetails.this,
						Milalor_Home.class);

				// Forwards the identity this screen received so Milalor_Home gets the same user it
				// had before.
				Home.putExtra("UserId", userId);
				Home.putExtra("FirstName", firstName);
				Home.putExtra("LastName", lastName);
				Home.putExtra("UserEmail", userEmail);
				
				startActivity(Home);

			}
		});

		
		// All three directions views pass this activity to the same static method, so they behave
		// identically.
		DirectionsRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				openDirections(UserReservationDetails.this);

			}

		});

		
		Directions.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				openDirections(UserReservationDetails.this);

			}
		});

		
		Directionsimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				openDirections(UserReservationDetails.this);

			}
		});

		
		// Finishing returns to whichever screen started this one.
		leftArrow.setOnClickListener(new OnClickListener() {
			 

			public void onClick(View v) {
				
				UserReservationDetails.this.finish();
				    
			}
		});
        
        threeDotsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				int viewId = v.getId();
				// The listener is attached to imageView1 only, so this check always passes; the
				// offsets place the popup 5 pixels left of the dots' left edge and directly below
				// them.
				if (viewId == R.id.imageView1) {
					sharePopup.showAsDropDown(v, -5, 0);
				}				
			}
		});
			    
        // CREATING BUTTON ITEM LISTS FOR POP-UP WINDOW

        ArrayList<String> popMenuList = new ArrayList<String>();
        popMenuList.add("Share to Contacts::1");
        popMenuList.add("Directions::2");
        popMenuList.add("Call Restaurant::3");
        // A presized array is filled in place by toArray, giving three entries.
        shareOptions = popMenuList.toArray(new String[popMenuList.size()]);
        
        // CREATING NEW INSTANCE OF POPUP WINDOW
        
        PopupWindow popWin = new PopupWindow(UserReservationDetails.this);
        
        // LETS ADD ITEMS TO LISTVIEW ALONG WITH SOME STYLES

        ListView popupMenu = new ListView(UserReservationDetails.this);
        popupMenu.setDivider(new ColorDrawable(getResources().getColor(
                (R.color.button))));
        popupMenu.setDividerHeight(1);

        // The same gradient is handed to createStateDrawable and then added under an empty state
        // set; an empty set matches every view state, so it is the fallback when no state added
        // earlier matches.
        final GradientDrawable gadient = new GradientDrawable();
        final StateListDrawable background = ViewUtils.createStateDrawable("#262626", gadient, 8.0F);
        background.addState(new int[0], gadient);
        popWin.setBackgroundDrawable(background);        
        // adding items to listview
        
        popupMenu.setAdapter(new ReservationDetailsAdapter(UserReservationDetails.this, UserReservationDetails.this,
                R.layout.share_items, shareOptions));
        
        /* on click listener for popwindow items */
        
        popupMenu.setOnItemClickListener(new ReservationMenuListener(UserReservationDetails.this));
        // A focusable popup takes key events, so the back key closes it before it reaches the
        // activity.
        popWin.setFocusable(true);
        // Half the display width in pixels plus 60: on a 1080-pixel-wide display that is 540 + 60
        // = 600.
        int threefourths = ViewUtils.getDisplaySize(getWindowManager().getDefaultDisplay()).x / 2;
        popWin.setWidth(threefourths + 60);
        popWin.setHeight(LayoutParams.WRAP_CONTENT);
        /* setting listview as a content view for popupwindow */
        
        popWin.setContentView(popupMenu);
        sharePopup = popWin;
	}
	/**
	 * Steps run in order: set companyAddress, read coordinates from LocationTracker,
	 * reverse-geocode at most one match into userAddress, build the maps query, start the intent.
	 * For example, address "X" and city "Y" give companyAddress "X Y"; a null city gives "X null".
	 */
	public static void openDirections(UserReservationDetails details) {
		// Built from the reservation extras before the geocoder call, so a failed lookup still
		// leaves a destination.
		details.companyAddress = details.address + " " + details.city;
		try {
			// The coordinates are read once into the locals used for geocoding, and read again for
			// the two log lines.
			LocationTracker tracker = new LocationTracker(details);
			double latitude = tracker.getLatitude();
			double longitude = tracker.getLongitude();
			System.out.println("LATITUDE " + tracker.getLatitude());
			System.out.println("LONGITUDE " + tracker.getLongitude());
			Geocoder geocoder = new Geocoder(details,
					Locale.getDefault());

			// An empty result leaves userAddress unchanged: null on the first call, or the address
			// from an earlier call on this same activity.
			List address = geocoder.getFromLocation(latitude, longitude, 1);
			if (address.size() > 0) {
				// Joins the first three address lines with single spaces, skipping missing ones.
				String line1 = ((Address) address.get(0)).getAddressLine(0);
				String line2 = ((Address) address.get(0)).getAddressLine(1);
				String line3 = ((Address) address.get(0)).getAddressLine(2);
				// Lines "L1", "L2" and a null third line give "L1 L2"; a null first line still
				// appears as the text "null".
				details.userAddress = line1 + (line2 != null ? " " + line2 : "")
						+ (line3 != null ? " " + line3 : "");

			}

		} catch (NullPointerException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();
		}
		
		System.out.println("USERADDRESS " + details.userAddress);
		System.out.println("COMPANY ADDRESS " + details.companyAddress);

		// A null userAddress gives an empty saddr value. Both addresses are percent-encoded, so "X
		// Y" is sent as "X%20Y" and spaces or ampersands cannot split the query.
		String uri = "http://maps.google.com/maps?saddr="
				+ (details.userAddress == null ? "" : Uri.encode(details.userAddress))
				+ "&daddr=" + Uri.encode(details.companyAddress);

		try {

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(uri));
			// Pins the intent to one maps package. Any exception from starting it, such as
			// ActivityNotFoundException when that package is absent, falls into the catch, which
			// tells the user no route could be shown.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			details.startActivity(intent);

		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(details, "Unable to open directions", Toast.LENGTH_SHORT).show();
		}

	}

}
