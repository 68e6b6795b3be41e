/*
 * Shows the order-success screen inside the home layout. onCreate copies user, employee, guest,
 * address, order and cart values from the launching Intent into static fields, lets stored
 * preferences override some of them, and clears two stored location ids. It then builds the
 * toolbar and a sliding drawer with five menu entries, picks currentTab from the KEY_DUMMY extra,
 * and posts a SlideMenuNavigator to run once onCreate returns. Back press either closes the
 * drawer, returns to Milalor_Home with the identity extras, or asks whether to exit.
 * onSaveInstanceState writes the same values back under the Intent's keys, but onCreate reads only
 * "currency" from a restored Bundle.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.AppState;
import app.ui.IdleWaiter;
import app.ui.ListStore;
import app.ui.NavigationListener;
import app.ui.SlideMenuNavigator;
import app.reminder.SeparatorDecoration;

import java.util.ArrayList;

public class OrderSuccess extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener 
{
  
	/**
	 * These fields are static, so one copy is shared by every instance and persists after the
	 * activity finishes. Each onCreate overwrites them from the Intent, and a missing extra sets
	 * the field to null.
	 */
	public static String doorNo;
	public static String landMark;
	public static String companyId;
	public static String appId;
	public static String locationId;
	public static String restAddressId;	
	public static String backFlag;	
	public static String userId;
	public static String userEmail;
	public static String firstName;
	public static String lastName;
	public static String addressId;
	public static String phoneNo;
	public static String userPhoneNo;
	public static String employeePhoneNo;
	public static String line1;
	public static String line2;
	public static String city;
	public static String zip;
	public static String state;
	public static String specialInstructions;
	public static String reorder;	
	public static String roleName;
	public  static String employeeEmailId;
	public  static String employeeUserId;
	public  static String employeeName;
	public  static String employeeAddressId;
	public static String timePeriodId;
	
	public static String appNameAlt;
	public static String guestLogin;
	public static String guestName;
	public static  String guestEmail;
	public static String guestPhone;
	public static String orderType;
	public static String deliveryDate;	
	public static String deliveryTime;
	public static String payuMoneyStatus;
	public static  String orderSuccessFlag;
	public static  String addressId1;
	public static String appName;
	public static  String tipAmount;
	public static String paymentMode;
	
	/**
	 * Cart lists taken from the "Name", "Price", "Quantity" and "Id" string-array extras. onCreate
	 * replaces these objects rather than adding to them, and onSaveInstanceState saves them under
	 * the same keys.
	 */
	public static ArrayList<String> names = new ArrayList<String>();
	public static ArrayList<String> prices = new ArrayList<String>();
	public static ArrayList<String> quantities = new ArrayList<String>();
	public static ArrayList<String> ids = new ArrayList<String>();

	public DrawerLayout drawerLayout;
	public Handler handler;
	public TextView Title;
	/**
	 * Holds the KEY_DUMMY extra, which picks currentTab in onCreate. onBackPressed sets it to null
	 * before sending it on to Milalor_Home.
	 */
	public String dummyKey="";
	
	/**
	 * Three drawer lists that onCreate clears and refills with the same five strings in the same
	 * order. Only menuTitles is used to add the visible menu items.
	 */
	public static ArrayList<String> menuTitles=new ArrayList<String>();
	public static ArrayList<String> menuLabels=new ArrayList<String>();
	public static ArrayList<String> menuTags=new ArrayList<String>();
	public LinearLayout contentLayout;
	
	public NavigationView navigationView;

	public static String currency;
	public static String generateId;
	public static String newOrderId;

	/**
	 * Tab chosen in onCreate from dummyKey. Because the field is static, a KEY_DUMMY value that
	 * matches no known tab leaves the value from an earlier launch.
	 */
	public static String currentTab = "Home";

	
	/**
	 * Runs the whole setup in order: currency, Intent extras, preference overrides, layout and
	 * drawer, menu, tab choice, and finally the posted navigator. The views must be looked up
	 * before the drawer toggles use contentLayout, navigationView and Title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_milalor__home);

		AppState.getInstance();
        // Replaces this thread's StrictMode policy with one that permits every operation, so no
        // StrictMode violation is reported on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AppState.getInstance();
     
        if (savedInstanceState != null) 
		{	
        	// On recreation the saved currency is also written back into AppState.currencySymbol, so
        	// both hold the same value.
        	AppState.currencySymbol = currency = savedInstanceState.getString("currency");
		}
		
		else {
			// On a first launch the currency comes from AppState.currencySymbol.
			currency = AppState.currencySymbol;
		}
		System.out.println("savedInstanceState " + savedInstanceState);
		
		System.out.println("---NORMAL INTENT CALL---");
		// getStringExtra returns null for any key the caller did not put, so each field below may
		// be null.
		Intent myIntent = getIntent();	
			
		userId=myIntent.getStringExtra("UserId");
			dummyKey=myIntent.getStringExtra("KEY_DUMMY");
			System.out.println("USER ID "+userId);
			firstName=myIntent.getStringExtra("FirstName");
			lastName=myIntent.getStringExtra("LastName");
			userEmail=myIntent.getStringExtra("UserEmail");
			addressId=myIntent.getStringExtra("AddressId");
			employeeUserId=myIntent.getStringExtra("EMPLOYEEUSERID");
			employeeEmailId=myIntent.getStringExtra("EMPLOYEEMAILID");
			employeeName=myIntent.getStringExtra("EMPLOYEENAME");
			employeeAddressId=myIntent.getStringExtra("EMPLOYEEADDRID");
			backFlag=myIntent.getStringExtra("BACK");
			roleName=myIntent.getStringExtra("RoleName");
			state=myIntent.getStringExtra("State");
			city=myIntent.getStringExtra("City");
			line1=myIntent.getStringExtra("Line1");
			line2=myIntent.getStringExtra("Line2");
			doorNo=myIntent.getStringExtra("DzoneDoorNo");
			landMark=myIntent.getStringExtra("DzoneLandMark");
			zip=myIntent.getStringExtra("Zip");
			specialInstructions=myIntent.getStringExtra("SpecialInstructions");
			phoneNo=myIntent.getStringExtra("PhoneNo");
			reorder=myIntent.getStringExtra("REORDER");
			timePeriodId=myIntent.getStringExtra("TimePeriodId");
			addressId1 =myIntent.getStringExtra("AddressId1");
			appNameAlt=myIntent.getStringExtra("AppName");
			guestLogin = myIntent.getStringExtra("Guestlogin");
			guestName = myIntent.getStringExtra("GuestName");
			guestEmail = myIntent.getStringExtra("GuestEmail");
			guestPhone = myIntent.getStringExtra("GuestPhone");
			orderType = myIntent.getStringExtra("OrderType");
			deliveryDate = myIntent.getStringExtra("Deliverydate");
			deliveryTime = myIntent.getStringExtra("DeliveryTime");
			appName = myIntent.getStringExtra("AppName");
			guestLogin = myIntent.getStringExtra("Guestlogin");
			
			// This second pass reads many keys again with the same results. It also adds keys the
			// first pass skips: USERPHONENO, EMPLOYEEPHONENO, KEY_COMPANYID, AppId, LocationId,
			// KEY_RESTADDRESSID, TIPAMOUNT, PaymentMode and the payment and order ids.
			userId=myIntent.getStringExtra("UserId");
			System.out.println("USER ID "+userId);
			firstName=myIntent.getStringExtra("FirstName");
			lastName=myIntent.getStringExtra("LastName");
			userEmail=myIntent.getStringExtra("UserEmail");
			addressId=myIntent.getStringExtra("AddressId");
			userPhoneNo=myIntent.getStringExtra("USERPHONENO");
			employeeUserId=myIntent.getStringExtra("EMPLOYEEUSERID");
			employeeEmailId=myIntent.getStringExtra("EMPLOYEEMAILID");
			employeeName=myIntent.getStringExtra("EMPLOYEENAME");
			employeeAddressId=myIntent.getStringExtra("EMPLOYEEADDRID");
			employeePhoneNo=myIntent.getStringExtra("EMPLOYEEPHONENO");
			companyId=myIntent.getStringExtra("KEY_COMPANYID");
			appId=myIntent.getStringExtra("AppId");
			locationId=myIntent.getStringExtra("LocationId");
			
			
			View randomView = findViewById(R.id.randomViewInMainLayout);

			state=myIntent.getStringExtra("State");
			city=myIntent.getStringExtra("City");
			line1=myIntent.getStringExtra("Line1");
			line2=myIntent.getStringExtra("Line2");
			zip=myIntent.getStringExtra("Zip");
			doorNo=myIntent.getStringExtra("DzoneDoorNo");
			landMark=myIntent.getStringExtra("DzoneLandMark");
			specialInstructions=myIntent.getStringExtra("SpecialInstructions");
			phoneNo=myIntent.getStringExtra("PhoneNo");
			
			reorder=myIntent.getStringExtra("REORDER");
			timePeriodId=myIntent.getStringExtra("TimePeriodId");
			addressId1=myIntent.getStringExtra("AddressId1");
			restAddressId=myIntent.getStringExtra("KEY_RESTADDRESSID");
			appNameAlt=myIntent.getStringExtra("AppName");
			orderType = myIntent.getStringExtra("OrderType");
			deliveryDate = myIntent.getStringExtra("Deliverydate");
			deliveryTime = myIntent.getStringExtra("DeliveryTime");
			tipAmount = myIntent.getStringExtra("TIPAMOUNT");
			paymentMode = myIntent.getStringExtra("PaymentMode");
			payuMoneyStatus= myIntent.getStringExtra("PayuMoneyStatus");
			generateId = myIntent.getStringExtra("GenerateId");
			newOrderId = myIntent.getStringExtra("NewOrderId");
			orderSuccessFlag = myIntent.getStringExtra("OrderSuccess");
		    
		    // An empty tip becomes "0.00" so a number is always printed. For example, "" becomes
		    // "0.00", while "2.50" stays "2.50".
		    if(tipAmount.equalsIgnoreCase(""))
	        {
	        	tipAmount = "0.00";
	    	}
		    
		    AppState.getInstance();
		    AppState instance = AppState.instance;
		    String date = AppState.mileageDeliveryFee;
		     
		    
			System.out.println("TIPAMOUNT In order Success "+tipAmount);
			System.out.println("ORDER TYPE In order Success "+orderType);
			System.out.println("userphoneno In order Success "+phoneNo);
			System.out.println("emp_phone_no In order Success "+employeePhoneNo);
			System.out.println("PaymentMode In order Success "+paymentMode);
			
			System.out.println("userphoneno In order Success "+userPhoneNo);
			
			// These lists are reassigned to the Intent's own lists. If an extra is absent, the
			// field becomes null.
			names = getIntent().getStringArrayListExtra("Name");
			prices = getIntent().getStringArrayListExtra("Price");
			quantities = getIntent().getStringArrayListExtra("Quantity");
			ids = getIntent().getStringArrayListExtra("Id");
			ArrayList<String> groupTitles = ListStore.groupTitles;
			System.out.println("OrderSuccess Address "+line1+" "+line2+" "+city+" "+state+" "+zip+" "+addressId1+" "+restAddressId);
			
			System.out.println("TIMEPERIOD ID IN ORDERSUCCESS "+timePeriodId);
			
			
		// If "emailid" is stored, it replaces both employeeEmailId and userEmail. Otherwise each
		// keeps its Intent value as the default, so with no stored email a userEmail of "a@b"
		// stays "a@b".
		SharedPreferences rolesharedPreferences = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
		
		employeeEmailId=rolesharedPreferences.getString("emailid", employeeEmailId);
		userEmail=rolesharedPreferences.getString("emailid", userEmail);
		System.out.println("userId "+userId);
		
		SharedPreferences signInsharedpref = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
		
		String signInVal = signInsharedpref.getString("signinval", "");
		
		// Only a signed-in user (not an employee) takes the stored user details
		if(!signInVal.equalsIgnoreCase("Emptrue") && signInVal.equalsIgnoreCase("Usertrue"))
		{
			// For a signed-in user, the stored name, email and id replace the Intent values. A key
			// that is not stored yields "" instead of the Intent value.
			SharedPreferences sharedPreferences = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
				
				
				firstName = sharedPreferences.getString("FirstName", "");
				lastName = sharedPreferences.getString("LastName", "");
				userEmail = sharedPreferences.getString("UserEmail", "");
				userId = sharedPreferences.getString("UserId", "");
		}
		
		// Clears LOCATIONID in both the "LocationFoodOrder" and "LocationIcons" files. commit()
		// writes synchronously, so the empty values are saved before onCreate goes on.
		SharedPreferences sPrefLocFood = getSharedPreferences(
				"LocationFoodOrder", 0);
		SharedPreferences.Editor edLocFood = sPrefLocFood.edit();
		edLocFood.putString("LOCATIONID", "");
		edLocFood.commit();

		SharedPreferences sPrefLocIcon = getSharedPreferences("LocationIcons",
				0);
		SharedPreferences.Editor edLocIcon = sPrefLocIcon.edit();
		edLocIcon.putString("LOCATIONID", "");
		edLocIcon.commit();
		
	
		contentLayout = (LinearLayout) findViewById(R.id.idnew);
				
		// The font is loaded from the app's assets and applied to Title further down.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/nirmala_ui.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		// The floating button is hidden. Its click handler only shows a snackbar.
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		
		fab.setVisibility(View.GONE);
		
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
			}
		});

		handler=new Handler();

		// This toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to
		// match the drawer's current open or closed state, and the transparent scrim keeps the
		// content from being dimmed while the drawer is open.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();
		drawerLayout.setScrimColor(Color.TRANSPARENT);

		// This second toggle has no toolbar and only animates the content while the drawer moves.
		// It is added as a further listener, so both toggles receive every slide event.
		final ActionBarDrawerToggle toggle1 = new ActionBarDrawerToggle(this,
				drawerLayout, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) 
		{
			// Controls how much the content shrinks. With a 300 px drawer at slideOffset 0.5, the
			// content moves 150 px and scales to 1 - 0.5/6 ≈ 0.917. Fully open (offset 1), it
			// scales to about 0.833.
			public float scaleDivisor = 6.0f;
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Shift and shrink the content while the drawer slides open
				float slideX = drawerView.getWidth() * slideOffset;
				contentLayout.setTranslationX(slideX);
				contentLayout.setScaleX(1 - (slideOffset / scaleDivisor));
				contentLayout.setScaleY(1 - (slideOffset / scaleDivisor));
				
				Activity activity = OrderSuccess.this; 
				Context context = activity.getApplicationContext(); 
				// Hides the soft keyboard as the drawer slides. The focus check is needed because
				// hiding requires the focused view's window token.
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
				if(getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}

			
		};
		drawerLayout.addDrawerListener(toggle1);
		// Zero elevation removes the drawer's shadow over the moved content.
		drawerLayout.setDrawerElevation(0f);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// A null tint list shows menu icons in their own colours instead of a single tint.
		navigationView.setItemIconTintList(null);			
		// The lists are static, so clearing them stops repeated launches from adding the entries
		// twice.
		menuTitles.clear();
		menuLabels.clear();
		menuTags.clear();
		menuTitles.add("Home");
		menuTitles.add("Favorites");
		menuTitles.add("Orders");
		menuTitles.add("My Account");
		
		menuLabels.add("Home");
		menuLabels.add("Favorites");
		menuLabels.add("Orders");
		menuLabels.add("My Account");
		
		menuTags.add("Home");
		menuTags.add("Favorites");
		menuTags.add("Orders");
		menuTags.add("My Account");			
		
		
		menuTitles.add("Support");
		menuLabels.add("Support");
		menuTags.add("Support");

		Title = (TextView) findViewById(R.id.Title);
		ImageView Support = (ImageView) findViewById(R.id.Munchiesimage);
	
		Title.setTypeface(tf);
		navigationView.setNavigationItemSelectedListener(this);

		Menu menu = navigationView.getMenu();
		// Each item's id is its list index, so Home is 0, Favorites 1, Orders 2, My Account 3 and
		// Support 4.
		for (int i = 0; i < menuTitles.size(); i++) {
			menu.add(Menu.NONE, i, Menu.NONE, menuTitles.get(i));
		}
		
		// The NavigationView's first child is its menu list. The SeparatorDecoration is added to
		// it with these arguments.
		NavigationMenuView navigationMenu= (NavigationMenuView)navigationView.getChildAt(0); 
		navigationMenu.addItemDecoration(new SeparatorDecoration(2, "#ffffff")); 
		// This listener replaces the one set on the activity above, so menu selections now go to
		// NavigationListener instead of onNavigationItemSelected.
		navigationView.setNavigationItemSelectedListener(new NavigationListener(this));
		
				 // Maps KEY_DUMMY to a tab, ignoring case, so "orders" gives "Orders". A null,
				 // empty or "Home" value gives "Home". A value such as "Cart" matches no branch
				 // and leaves currentTab unchanged.
				 if(dummyKey!=null&&!dummyKey.equalsIgnoreCase("")&&!dummyKey.equalsIgnoreCase("Home"))
					 {
						if(dummyKey.equalsIgnoreCase("Favorites"))
						{
							currentTab="Favorites";
						}
						else
						if(dummyKey.equalsIgnoreCase("Orders"))
						{
							currentTab="Orders";
						}
						else
						if(dummyKey.equalsIgnoreCase("Reservations"))
						{
							currentTab="Reservations";
						}
						else
						if(dummyKey.equalsIgnoreCase("My Account"))
						{
							currentTab="My Account";
						}
						else
							if(dummyKey.equalsIgnoreCase("Support"))
							{
								currentTab="Support";
							}
					 }
					else
				 	{
						currentTab="Home";
				 	}			
	// post() queues the runnable on the main thread, so it runs after onCreate returns and the
	// views above exist.
	SlideMenuNavigator runnable=new SlideMenuNavigator(this);		
	handler.post(runnable);

    drawerLayout.closeDrawers();
	
// Asks the system to rebuild the options menu on its next pass.
invalidateOptionsMenu();	
		}
	
	/**
	 * When the activity object is created, before onCreate, this builds an IdleWaiter with 15000L
	 * and this activity. The object is not stored in a field.
	 */
	public OrderSuccess() 
	{
		new IdleWaiter(15000L, this);
	}
	
	/**
	 * Only closes the start drawer and returns true so the item counts as handled. The id that is
	 * read is not used.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Handles three cases: an open drawer is closed; if the stored slide menu is not "Home", the
	 * user goes to Milalor_Home; otherwise an exit prompt appears.
	 */
	@Override
	public void onBackPressed() 
	{
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			// If SLIDEMENU was never stored, getString returns "", which is not "Home", so back
			// navigation goes to Milalor_Home.
			SharedPreferences prefs= getSharedPreferences("SlideMenu",Context.MODE_PRIVATE);
			String slideMenu= prefs.getString("SLIDEMENU", "");
			if(!slideMenu.equalsIgnoreCase("Home"))
			{
				// Because dummyKey is null, both KEY_DUMMY and BACK are sent as null.
				dummyKey = null;
				Intent goToHome = new Intent(getApplicationContext(),Milalor_Home.class);
				goToHome.putExtra("UserId", userId);
				goToHome.putExtra("KEY_DUMMY", dummyKey);
				goToHome.putExtra("FirstName", firstName);
				goToHome.putExtra("LastName", lastName);
				goToHome.putExtra("UserEmail", userEmail);
				goToHome.putExtra("AddressId", addressId);
				goToHome.putExtra("EMPLOYEEUSERID", employeeUserId);
				goToHome.putExtra("EMPLOYEEMAILID", employeeEmailId);
				goToHome.putExtra("EMPLOYEENAME", employeeName);
				goToHome.putExtra("EMPLOYEEADDRID", employeeAddressId);
				goToHome.putExtra("BACK", dummyKey);
				goToHome.putExtra("RoleName", roleName);
				// With FLAG_ACTIVITY_CLEAR_TOP, if Milalor_Home is already in the task, the
				// activities above it, including this one, are finished rather than stacked.
				goToHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goToHome);
			}
			else
			{
			AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			dialog.setTitle("Confirm...");
			dialog.setMessage("Would you like to exit the app?");
			dialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Brings the launcher forward, then ends this app's process outright. Nothing
					// after killProcess runs.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			dialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.show();
		  }
		}
	}
	
	/**
	 * Writes the fields under the same keys onCreate reads from the Intent. A later put with the
	 * same key overwrites an earlier one, so "AppName" ends up holding appName rather than
	 * appNameAlt. super is called both before and after the puts.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		

		    super.onSaveInstanceState(outState);
		    System.out.println("---Inside onSaveInstanceState---");
		    // This is the only saved value onCreate reads back. Every other field is taken from
		    // the Intent again.
		    outState.putString("currency", currency);
		    outState.putString("UserId", userId);
		    outState.putString("KEY_DUMMY", dummyKey);
			outState.putString("FirstName", firstName);
			outState.putString("LastName", lastName);
			outState.putString("UserEmail", userEmail);
			outState.putString("AddressId", addressId);
			outState.putString("EMPLOYEEUSERID", employeeUserId);
			outState.putString("EMPLOYEEMAILID", employeeEmailId);
			outState.putString("EMPLOYEENAME", employeeName);
			outState.putString("EMPLOYEEADDRID", employeeAddressId);
			outState.putString("BACK", backFlag);
			outState.putString("RoleName", roleName);
			outState.putString("State", state);
			outState.putString("City", city);
			outState.putString("Line1", line1);
			outState.putString("Line2", line2);
			outState.putString("Zip", zip);
			
			outState.putString("DzoneDoorNo", doorNo);
			outState.putString("DzoneLandMark", landMark);
			
			outState.putString("SpecialInstructions", specialInstructions);
			outState.putString("PhoneNo", phoneNo);
			outState.putString("REORDER", reorder);
			outState.putString("TimePeriodId", timePeriodId);
			outState.putString("AddressId1", addressId1);
			outState.putString("AppName", appNameAlt);
			outState.putString("Guestlogin", guestLogin);
			outState.putString("GuestName", guestName);
			outState.putString("GuestEmail", guestEmail);
			outState.putString("GuestPhone", guestPhone);
			outState.putString("OrderType", orderType);
			outState.putString("Deliverydate", deliveryDate);
			outState.putString("DeliveryTime", deliveryTime);
			outState.putString("AppName", appName);
			outState.putString("Guestlogin", guestLogin);
			
			
			outState.putString("UserId", userId);
			outState.putString("FirstName", firstName);
			outState.putString("LastName", lastName);
			outState.putString("UserEmail", userEmail);
			outState.putString("AddressId", addressId);
			outState.putString("USERPHONENO", userPhoneNo);
			outState.putString("EMPLOYEEPHONENO", employeePhoneNo);
			outState.putString("KEY_COMPANYID", companyId);
			outState.putString("AppId", appId);
			outState.putString("LocationId", locationId);			
			outState.putString("AddressId", addressId);
			outState.putStringArrayList("Name", names);
			outState.putStringArrayList("Price", prices);
			outState.putStringArrayList("Quantity", quantities);
			outState.putStringArrayList("Id", ids);
			super.onSaveInstanceState(outState);
	}
}
