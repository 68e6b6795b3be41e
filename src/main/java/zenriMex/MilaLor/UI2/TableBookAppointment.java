/*
 * Submits a table reservation to a web service and then shows the booked details or a failure
 * message. onCreate copies the booking, user, guest and styling values from the launching Intent
 * into fields, wires the buttons, and on first creation runs SubmitReservationTask. That task
 * posts one of two XML bodies (signed-in user or guest) and records the outcome in
 * reservationStatus, and onPostExecute fills the confirmation views from the same fields.
 * reservationStatus also gates the share button and is saved across recreation. The back key and
 * the top back button rebuild a BusinessAppMain Intent from the fields plus the
 * "RestaurantName&Icon" preferences, and onStop/onRestart start or interrupt an idle timer
 * depending on whether the app process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.IdleWaiter;
import app.ui.LocationTracker;
import app.ui.NavigationHelper;

import zenriMex.MilaLor.LocalZest.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class TableBookAppointment extends base.BaseActivity {

    /**
     * Booking and user values copied from the launching Intent in onCreate; they feed the XML
     * request, the confirmation views and the Intent built when navigating back. Any key missing
     * from the Intent leaves its field null.
     */
    public String userId, firstName, lastName, startTime, userEmail, tableId, companyId,partySize,tableName, bookedDate;
    /**
     * Sent in the request as LocationId and passed back to BusinessAppMain under the same key.
     */
    public String locationId;
    /**
     * Provider, address and guest values from the Intent; guestLogin being non-null is what
     * selects the guest request when userId is null, and guestName is used in the guest greeting.
     */
    public String employeeName, employeeMailId, timePeriodId, employeeUserId,
            line1, line2, companyName, city, specialities,workDays, employeeAddressId, logo, guestLogin, guestName,
            guestEmail, guestPhone,addressId;

    /**
     * Styling and app identity values that this screen only passes on, unchanged, to
     * BusinessAppMain on back navigation; appId is also sent in the request.
     */
    public String headerTextColor, foreColour, tabColor, bgColor,buttonTextColor,
            appName, appId, fontSize, fontStyle, fontWeight,
            headerFontSize, headerFontStyle, headerFontWeight, buttonFontSize, buttonFontStyle,
            buttonFontWeight, titleVisible, logoVisible;

    /**
     * The layout's back button; its click handler launches BusinessAppMain with the same extras as
     * onBackPressed.
     */
    public Button backButton;
    /**
     * Created in onCreate before the task runs, shown in onPreExecute and dismissed in
     * onPostExecute; it is not cancelable, so the user cannot dismiss it while the post is in
     * flight.
     */
    public ProgressDialog progressDialog;

    // 1 = reservation posted successfully, 2 = posting failed
    public int reservationStatus;

    /**
     * Shared by onStop, which starts it once the app has left the foreground, and onRestart, which
     * interrupts it when the app is back in front; onStop may replace it with a fresh IdleWaiter
     * built with the same 60000 argument.
     */
    public IdleWaiter sessionTimer = new IdleWaiter(60000, this);


    /**
     * Replaces the default back behaviour: it calls NavigationHelper.onBackPressed and then starts
     * BusinessAppMain with the screen's values as extras. super.onBackPressed is not called here.
     * The two branches differ only in their extras: without a userId the employee extras are sent,
     * with one the AddressId extra is sent instead.
     */
    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();

        // No signed-in user, so the employee identity extras are included alongside the shared
        // set.
        if(userId ==null) {
            String ResName   ="", imgtxt   ="", Line1 ="", citysatarzip   ="", Miles  ="", openclose   ="";
            String appcuisintypes   ="", appdescription   ="",userReview   ="";

            // Values cached in the "RestaurantName&Icon" preferences by another screen; a missing
            // key reads as null and is passed on as a null extra.
            SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
            ResName = settings.getString("Restaurant", null);
            imgtxt = settings.getString("imgtxt", null);
            Line1 = settings.getString("Line1", null);
            citysatarzip = settings.getString("citysatarzip", null);
            Miles = settings.getString("Miles", null);
            openclose = settings.getString("openclose", null);
            appdescription = settings.getString("appdescription", null);
            appcuisintypes = settings.getString("appcuisintypes", null);
            userReview = settings.getString("userReview", null);

            Intent loginpage = new Intent(getApplicationContext(), BusinessAppMain.class);
            loginpage.putExtra("LocationId", locationId);
            loginpage.putExtra("EMPLOYEEUSERID", employeeUserId);
            loginpage.putExtra("UserId", userId);
            loginpage.putExtra("EmployeeId", tableId);
            loginpage.putExtra("FirstName", firstName);
            loginpage.putExtra("LastName", lastName);
            loginpage.putExtra("UserEmail", userEmail);
            loginpage.putExtra("EMPLOYEENAME", employeeName);
            loginpage.putExtra("EMPLOYEEMAILID", employeeMailId);
            loginpage.putExtra("EMPLOYEEADDRID", employeeAddressId);
            loginpage.putExtra("City", city);
            // partySize, read from PARY_SIZE in onCreate, travels under the State key, and tableId
            // travels as EmployeeId two lines up; the receiving screen reads these names.
            loginpage.putExtra("State", partySize);
            loginpage.putExtra("Line1", line1);
            loginpage.putExtra("Line2", line2);
            loginpage.putExtra("Name", tableName);
            loginpage.putExtra("WORKDAYS", workDays);
            loginpage.putExtra("SPECIALITIES", specialities);
            loginpage.putExtra("Logo", logo);
            loginpage.putExtra("CompanyName", companyName);
            loginpage.putExtra("KEY_COMPANYID", companyId);
            loginpage.putExtra("AppId", appId);
            loginpage.putExtra("bgColor", bgColor);
            loginpage.putExtra("ForeColour", foreColour);
            loginpage.putExtra("HeaderTextColor", headerTextColor);
            loginpage.putExtra("AppName", appName);
            loginpage.putExtra("ButtonTextColor", buttonTextColor);
            loginpage.putExtra("TabColor", tabColor);
            loginpage.putExtra("FontSize", fontSize);
            loginpage.putExtra("FontStyle", fontStyle);
            loginpage.putExtra("FontWeight", fontWeight);
            loginpage.putExtra("ButtonFontSize", buttonFontSize);
            loginpage.putExtra("ButtonFontStyle", buttonFontStyle);
            loginpage.putExtra("ButtonFontWeight", buttonFontWeight);
            loginpage.putExtra("HeaderFontSize", headerFontSize);
            loginpage.putExtra("HeaderFontStyle", headerFontStyle);
            loginpage.putExtra("HeaderFontWeight", headerFontWeight);
            loginpage.putExtra("TitleVisible", titleVisible);
            loginpage.putExtra("LogoVisible", logoVisible);
            loginpage.putExtra("Restaurant", ResName);
            loginpage.putExtra("imgtxt", imgtxt);
            // An Intent keeps one value per key, so this Line1 from preferences replaces the field
            // line1 put above; the next screen sees the preference value.
            loginpage.putExtra("Line1", Line1);
            loginpage.putExtra("citysatarzip", citysatarzip);
            loginpage.putExtra("Miles", Miles);
            loginpage.putExtra("openclose", openclose);
            // Fixed marker values that tell BusinessAppMain it was reached by going back, not from
            // a notification.
            loginpage.putExtra("BackString", "BackString");
            loginpage.putExtra("appcuisintypes", appcuisintypes);
            loginpage.putExtra("appdescription", appdescription);
            loginpage.putExtra("userReview", userReview);
            loginpage.putExtra("FromNotification", "No");

            startActivity(loginpage);
        }else{
            // Signed-in user: same extras as above, minus the employee identity ones, plus
            // AddressId.
            String ResName   ="", imgtxt   ="", Line1 ="", citysatarzip   ="", Miles  ="", openclose   ="";
            String appcuisintypes   ="", appdescription   ="",userReview   ="";

            SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
            ResName = settings.getString("Restaurant", null);
            imgtxt = settings.getString("imgtxt", null);
            Line1 = settings.getString("Line1", null);
            citysatarzip = settings.getString("citysatarzip", null);
            Miles = settings.getString("Miles", null);
            openclose = settings.getString("openclose", null);
            appdescription = settings.getString("appdescription", null);
            appcuisintypes = settings.getString("appcuisintypes", null);
            userReview = settings.getString("userReview", null);

            Intent loginpage = new Intent(getApplicationContext(),BusinessAppMain.class);
            loginpage.putExtra("LocationId", locationId);
            loginpage.putExtra("UserId", userId);
            loginpage.putExtra("EmployeeId", tableId);
            loginpage.putExtra("FirstName", firstName);
            loginpage.putExtra("LastName", lastName);
            loginpage.putExtra("UserEmail", userEmail);
            loginpage.putExtra("City", city);
            loginpage.putExtra("State", partySize);
            loginpage.putExtra("Line1", line1);
            loginpage.putExtra("Line2", line2);
            loginpage.putExtra("CompanyName", companyName);
            loginpage.putExtra("Name", tableName);
            loginpage.putExtra("WORKDAYS", workDays);
            loginpage.putExtra("SPECIALITIES", specialities);
            // AddressId is only forwarded in this branch.
            loginpage.putExtra("AddressId", addressId);

            loginpage.putExtra("Logo", logo);
            loginpage.putExtra("CompanyName", companyName);
            loginpage.putExtra("KEY_COMPANYID", companyId);
            loginpage.putExtra("AppId", appId);
            loginpage.putExtra("bgColor", bgColor);
            loginpage.putExtra("ForeColour", foreColour);
            loginpage.putExtra("HeaderTextColor", headerTextColor);
            loginpage.putExtra("AppName", appName);
            loginpage.putExtra("ButtonTextColor", buttonTextColor);
            loginpage.putExtra("TabColor", tabColor);
            loginpage.putExtra("FontSize", fontSize);
            loginpage.putExtra("FontStyle", fontStyle);
            loginpage.putExtra("FontWeight", fontWeight);
            loginpage.putExtra("ButtonFontSize", buttonFontSize);
            loginpage.putExtra("ButtonFontStyle", buttonFontStyle);
            loginpage.putExtra("ButtonFontWeight", buttonFontWeight);
            loginpage.putExtra("HeaderFontSize", headerFontSize);
            loginpage.putExtra("HeaderFontStyle", headerFontStyle);
            loginpage.putExtra("HeaderFontWeight", headerFontWeight);
            loginpage.putExtra("TitleVisible", titleVisible);
            loginpage.putExtra("LogoVisible", logoVisible);

            // As in the other branch, these later puts overwrite any earlier extra with the same
            // key, Line1 included.
            loginpage.putExtra("Restaurant", ResName);
            loginpage.putExtra("imgtxt", imgtxt);
            loginpage.putExtra("Line1", Line1);
            loginpage.putExtra("citysatarzip", citysatarzip);
            loginpage.putExtra("Miles", Miles);
            loginpage.putExtra("openclose", openclose);
            loginpage.putExtra("BackString", "BackString");
            loginpage.putExtra("appcuisintypes", appcuisintypes);
            loginpage.putExtra("appdescription", appdescription);
            loginpage.putExtra("userReview", userReview);
            loginpage.putExtra("FromNotification", "No");
            startActivity(loginpage);
        }


    }

    /**
     * Sets up the screen from the launching Intent, wires the share, directions, call and back
     * buttons, and decides whether to post the reservation. On first creation it runs
     * SubmitReservationTask; when the system recreates the activity it reads the saved
     * reservationStatus instead and, only for a success, reruns onPostExecute to refill the views
     * without posting again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.tablebooked_success);

        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        Intent i = getIntent();
        // Each Intent key must match what the launching screen put; a missing key yields null, and
        // a null field is later written as the text null inside its XML element by escapeXml.
        userId = i.getStringExtra("UserId");
        firstName = i.getStringExtra("FirstName");
        lastName = i.getStringExtra("LastName");
        startTime = i.getStringExtra("FromHour");
        userEmail = i.getStringExtra("UserEmail");
        employeeName = i.getStringExtra("EMPLOYEENAME");
        employeeUserId = i.getStringExtra("EMPLOYEEUSERID");
        employeeMailId = i.getStringExtra("EMPLOYEEMAILID");
        locationId = i.getStringExtra("LocationId");
        employeeAddressId = i.getStringExtra("EMPLOYEEADDRID");
        logo = i.getStringExtra("Logo");
        bookedDate = i.getStringExtra("BOOKEDDATE");
        companyName = i.getStringExtra("CompanyName");
        specialities = i.getStringExtra("SPECIALITIES");
        String visitReason=i.getStringExtra("VisitReason");
        i.getStringExtra("KEY_ENDTIME");
        i.getStringExtra("Image");
        addressId = i.getStringExtra("AddressId");

        i.getStringExtra("RoleName");


        appId = i.getStringExtra("AppId");
        bgColor = i.getStringExtra("bgColor");
        foreColour = i.getStringExtra("ForeColour");
        headerTextColor = i.getStringExtra("HeaderTextColor");
        i.getStringExtra("EMPLOYEEPHONENO");
        i.getStringExtra("USERPHONENO");

        appName = i.getStringExtra("AppName");
        buttonTextColor = i.getStringExtra("ButtonTextColor");
        tabColor = i.getStringExtra("TabColor");
        fontSize = i.getStringExtra("FontSize");
        fontStyle = i.getStringExtra("FontStyle");
        fontWeight = i.getStringExtra("FontWeight");
        buttonFontSize = i.getStringExtra("ButtonFontSize");
        buttonFontStyle = i.getStringExtra("ButtonFontStyle");
        buttonFontWeight = i.getStringExtra("ButtonFontWeight");
        headerFontSize = i.getStringExtra("HeaderFontSize");
        headerFontStyle = i.getStringExtra("HeaderFontStyle");
        headerFontWeight = i.getStringExtra("HeaderFontWeight");
        logoVisible =   i.getStringExtra("LogoVisible");
        titleVisible =   i.getStringExtra("TitleVisible");


        System.out.println("TabColor table appointment" + tabColor);
        i.getStringExtra("PhoneNo");

        // Several fields come from differently named keys: companyId from Id, city from
        // KEY_ADDRESS, tableName from TABLE_NAME and partySize from PARY_SIZE.
        companyId = i.getStringExtra("Id");
        line1 = i.getStringExtra("Line1");
        line2 = i.getStringExtra("Line2");
        city = i.getStringExtra("KEY_ADDRESS");
        workDays = i.getStringExtra("WORKDAYS");
        tableName = i.getStringExtra("TABLE_NAME");
        partySize = i.getStringExtra("PARY_SIZE");
        timePeriodId = i.getStringExtra("TimePeriodId");
        // guestLogin only matters for being null or not; the guest name, email and phone are sent
        // in the guest request when there is no userId.
        guestLogin = i.getStringExtra("GuestLogin");
        guestName = i.getStringExtra("GuestName");
        guestEmail = i.getStringExtra("GuestEmail");
        guestPhone = i.getStringExtra("GuestPhone");

        System.out.println("GuestPhone,GuestEmail,GuestName,GuestLogin "+guestPhone+" "
                +guestEmail +" "+guestName+" "+guestLogin);
        i.getStringExtra("Image");

        // tableId is sent as TableId in the request and forwarded as EmployeeId on back
        // navigation.
        tableId = i.getStringExtra("TableId");


        System.out.println("User_Id" + userId);
        System.out.println("emp_user_id" + employeeUserId);
        System.out.println("emp_email_id" + employeeMailId);
        System.out.println("emp_name" + employeeName);
        System.out.println("Company_Id" + companyId);
        System.out.println("Address_Line1" + line1);
        System.out.println("Address_Line2" + line2);
        System.out.println("Provider_City zip" + city);
        System.out.println("tablename " + tableName);
        System.out.println("partysize " + partySize);
        System.out.println("tableid" + tableId);
        System.out.println("BookDate" + bookedDate);
        System.out.println("TimeStart" + startTime);
        System.out.println("Locationid" + locationId);
        System.out.println("Timeperiodid"+timePeriodId);

        this.findViewById(R.id.randomViewInMainLayout).getRootView();

        backButton = (Button) findViewById(R.id.back);
        Button sharebtn = (Button) findViewById(R.id.Sharetocontact);
        Button directionsButton = (Button) findViewById(R.id.directions);
        Button callRestaurant = (Button) findViewById(R.id.callRestaurant);
        final RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title);

        Button tBackButton = (Button)findViewById(R.id.tbackbtn);
        TextView AppDetails = (TextView)findViewById(R.id.AppDetails);
        // The header text is forced to white regardless of the headerTextColor value received.
        AppDetails.setTextColor(Color.WHITE);

        System.out.println("Pro Details USER ID:+" + userId);


        // Unlike the back key and the layout back button, this one just finishes the screen and
        // launches nothing.
        tBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        final ImageView imageView = (ImageView) findViewById(R.id.apblogo);

        // Builds a share message and opens ContactsListActivity with it, but only after a
        // successful post; while the status is 0 or 2 the click does nothing.
        sharebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                String ResName = settings.getString("Restaurant", null);

                if (reservationStatus == 1) {
                    String message = "Hey I made a reservation for " + "["
                            + startTime + "]"  + " at " + "[" + ResName + "]" + " on MilaLor!"
                            + " Check it out at www.reservations.example";
                    System.out.println("ShareMsg " + message);
                    Intent intent = new Intent(TableBookAppointment.this,
                            ContactsListActivity.class);

                    intent.putExtra("ShareMsg", message);
                    // The TABLE extra tells ContactsListActivity which flow the message comes
                    // from.
                    intent.putExtra("TABLE", "OrderSuccess");
                    startActivity(intent);
                }
            }
        });

        // Opens driving directions in the Maps app from the device's current address to the
        // restaurant address cached in preferences.
        directionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                String ResName = settings.getString("Restaurant", null);
                String imag = settings.getString("imgtxt", null);
                // This local line1 shadows the field line1, so the destination uses the cached
                // restaurant address, not the Intent value.
                String line1 = settings.getString("Line1", null);
                String citysatzip = settings.getString("citysatarzip", null);
                String miles = settings.getString("Miles", null);
                String opencloseflag = settings.getString("openclose", null);
                String appdescription = settings.getString("appdescription", null);
                String appcuisintypes = settings.getString("appcuisintypes", null);

                String CURRENTADDRESS = null;
                double currentLatitude;
                double currentLongitude;

                SharedPreferences CoordinatesPref = getSharedPreferences("Lat&Long", Context.MODE_PRIVATE);
                String LATITUDE = CoordinatesPref.getString("LATITUDE", null);
                String LONGITUDE = CoordinatesPref.getString("LONGITUDE", null);
                Double lat = Double.parseDouble(LATITUDE);
                Double lon = Double.parseDouble(LONGITUDE);

                try {

                    // Reads the current position from LocationTracker and reverse-geocodes it; any
                    // NullPointerException or IOException in this block is printed and leaves
                    // CURRENTADDRESS null.
                    LocationTracker tracker = new LocationTracker(TableBookAppointment.this);

                    currentLatitude = tracker.getLatitude();
                    currentLongitude = tracker.getLongitude();

                    System.out.println("LATITUDE " + tracker.getLatitude());
                    System.out.println("LONGITUDE " + tracker.getLongitude());


                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(TableBookAppointment.this, Locale.getDefault());

                    // at most one result
                    addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);


                    // Geocoder can return an empty list when nothing is found, in which case the
                    // origin stays null.
                    if (addresses.size() > 0) {

                        String address1 = addresses.get(0).getAddressLine(0);
                        String address2 = addresses.get(0).getAddressLine(1);
                        String address3 = addresses.get(0).getAddressLine(2);
                        // Joins up to three address lines with single spaces, skipping missing
                        // ones: "12 Main St", null, null gives "12 Main St"; adding "Springfield"
                        // as the second line gives "12 Main St Springfield".
                        CURRENTADDRESS = address1 + (address2 != null ? " " + address2 : "")
                                + (address3 != null ? " " + address3 : "");
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The destination is the cached street line and city/state/zip joined by one
                // space.
                String providerAddress = line1 + " " + citysatzip;
                System.out.println("USERADDRESS " + CURRENTADDRESS);
                System.out.println("COMPANY ADDRESS " + providerAddress);


                try {
                    // An unknown origin leaves saddr empty.
                    String uri = "http://maps.google.com/maps?saddr="
                            + (CURRENTADDRESS == null ? "" : CURRENTADDRESS) + "&daddr="
                            + providerAddress;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    // Targets the Maps activity by class name; if starting it throws, for example
                    // when no such activity is installed, the exception is caught below and the
                    // click has no effect.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Opens the dialer with the cached restaurant phone number filled in; ACTION_DIAL lets the
        // user confirm and does not place the call itself.
        callRestaurant.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences CoordinatesPref = getSharedPreferences("RestaurantPhone", Context.MODE_PRIVATE);
                String phone = CoordinatesPref.getString("phoneno", null);

                System.out.println("Restaurant Phone no: " +phone);

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        Calendar c = Calendar.getInstance();

        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        String datetime = dateformat.format(c.getTime());

        System.out.println(datetime);

        System.out.println("EMPLOYEE NAME " + employeeName);
        System.out.println("EMPOLYEE ID " + employeeUserId);
        System.out.println("EMPLOYEE MAIL " + employeeMailId);
        System.out.println("USER ID " + userId);
        System.out.println("CID " + companyId);
        System.out.println("BookDate " + bookedDate);
        System.out.println("Provider_Id " + tableId);
        System.out.println("visitReason " + visitReason);
        System.out.println("TimeStart " + startTime);


        System.out.println("Company_Id" + companyId);
        System.out.println("BookDate" + bookedDate);
        System.out.println("LocationId" + locationId);
        System.out.println("TimeStart" + startTime);
        System.out.println("Table id " + tableId);
        System.out.println("Timeperiodid" + timePeriodId);
        System.out.println("User_Id" + userId);

        // The dialog must exist before the task runs, because onPreExecute shows it and
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        // The task is started from onCreate on the first creation only. A recreation by the
        // system posts nothing again; it shows the saved answer once more when it was a success.
        SubmitReservationTask submitReservationTask = new SubmitReservationTask();
        if (savedInstanceState == null) {
            submitReservationTask.execute();
        } else if ((reservationStatus = savedInstanceState.getInt("ReservationStatus")) == 1) {
            // Called directly on the UI thread; it only reads reservationStatus and the fields, so
            // a null result argument is enough.
            submitReservationTask.onPostExecute(null);
        }

        // Same navigation as onBackPressed, with the same two extra sets, except that
        // NavigationHelper.onBackPressed is not called.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(userId ==null) {

                    // Preference values are read at click time, so changes made elsewhere after
                    // onCreate are picked up.
                    String ResName   ="", imgtxt   ="", Line1 ="", citysatarzip   ="", Miles  ="", openclose   ="";
                    String appcuisintypes   ="", appdescription   ="",userReview   ="";

                    SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                    ResName = settings.getString("Restaurant", null);
                    imgtxt = settings.getString("imgtxt", null);
                    Line1 = settings.getString("Line1", null);
                    citysatarzip = settings.getString("citysatarzip", null);
                    Miles = settings.getString("Miles", null);
                    openclose = settings.getString("openclose", null);
                    appdescription = settings.getString("appdescription", null);
                    appcuisintypes = settings.getString("appcuisintypes", null);
                    userReview = settings.getString("userReview", null);

                    Intent loginpage = new Intent(getApplicationContext(), BusinessAppMain.class);
                    loginpage.putExtra("LocationId", locationId);
                    loginpage.putExtra("EMPLOYEEUSERID", employeeUserId);
                    loginpage.putExtra("UserId", userId);
                    loginpage.putExtra("EmployeeId", tableId);
                    loginpage.putExtra("FirstName", firstName);
                    loginpage.putExtra("LastName", lastName);
                    loginpage.putExtra("UserEmail", userEmail);
                    loginpage.putExtra("EMPLOYEENAME", employeeName);
                    loginpage.putExtra("EMPLOYEEMAILID", employeeMailId);
                    loginpage.putExtra("EMPLOYEEADDRID", employeeAddressId);
                    loginpage.putExtra("City", city);
                    loginpage.putExtra("State", partySize);
                    loginpage.putExtra("Line1", line1);
                    loginpage.putExtra("Line2", line2);
                    loginpage.putExtra("Name", tableName);
                    loginpage.putExtra("WORKDAYS", workDays);
                    loginpage.putExtra("SPECIALITIES", specialities);
                    loginpage.putExtra("Logo", logo);
                    loginpage.putExtra("CompanyName", companyName);
                    loginpage.putExtra("KEY_COMPANYID", companyId);
                    loginpage.putExtra("AppId", appId);
                    loginpage.putExtra("bgColor", bgColor);
                    loginpage.putExtra("ForeColour", foreColour);
                    loginpage.putExtra("HeaderTextColor", headerTextColor);
                    loginpage.putExtra("AppName", appName);
                    loginpage.putExtra("ButtonTextColor", buttonTextColor);
                    loginpage.putExtra("TabColor", tabColor);
                    loginpage.putExtra("FontSize", fontSize);
                    loginpage.putExtra("FontStyle", fontStyle);
                    loginpage.putExtra("FontWeight", fontWeight);
                    loginpage.putExtra("ButtonFontSize", buttonFontSize);
                    loginpage.putExtra("ButtonFontStyle", buttonFontStyle);
                    loginpage.putExtra("ButtonFontWeight", buttonFontWeight);
                    loginpage.putExtra("HeaderFontSize", headerFontSize);
                    loginpage.putExtra("HeaderFontStyle", headerFontStyle);
                    loginpage.putExtra("HeaderFontWeight", headerFontWeight);
                    loginpage.putExtra("TitleVisible", titleVisible);
                    loginpage.putExtra("LogoVisible", logoVisible);
                    loginpage.putExtra("Restaurant", ResName);
                    loginpage.putExtra("imgtxt", imgtxt);
                    loginpage.putExtra("Line1", Line1);
                    loginpage.putExtra("citysatarzip", citysatarzip);
                    loginpage.putExtra("Miles", Miles);
                    loginpage.putExtra("openclose", openclose);
                    loginpage.putExtra("BackString", "BackString");
                    loginpage.putExtra("appcuisintypes", appcuisintypes);
                    loginpage.putExtra("appdescription", appdescription);
                    loginpage.putExtra("userReview", userReview);
                    loginpage.putExtra("FromNotification", "No");

                    startActivity(loginpage);
                }else{
                    String ResName   ="", imgtxt   ="", Line1 ="", citysatarzip   ="", Miles  ="", openclose   ="";
                    String appcuisintypes   ="", appdescription   ="",userReview   ="";

                    SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                    ResName = settings.getString("Restaurant", null);
                    imgtxt = settings.getString("imgtxt", null);
                    Line1 = settings.getString("Line1", null);
                    citysatarzip = settings.getString("citysatarzip", null);
                    Miles = settings.getString("Miles", null);
                    openclose = settings.getString("openclose", null);
                    appdescription = settings.getString("appdescription", null);
                    appcuisintypes = settings.getString("appcuisintypes", null);
                    userReview = settings.getString("userReview", null);

                    Intent loginpage = new Intent(getApplicationContext(),BusinessAppMain.class);
                    loginpage.putExtra("LocationId", locationId);
                    loginpage.putExtra("UserId", userId);
                    loginpage.putExtra("EmployeeId", tableId);
                    loginpage.putExtra("FirstName", firstName);
                    loginpage.putExtra("LastName", lastName);
                    loginpage.putExtra("UserEmail", userEmail);
                    loginpage.putExtra("City", city);
                    loginpage.putExtra("State", partySize);
                    loginpage.putExtra("Line1", line1);
                    loginpage.putExtra("Line2", line2);
                    loginpage.putExtra("CompanyName", companyName);
                    loginpage.putExtra("Name", tableName);
                    loginpage.putExtra("WORKDAYS", workDays);
                    loginpage.putExtra("SPECIALITIES", specialities);
                    // AddressId is forwarded only when a user is signed in, matching
                    // onBackPressed.
                    loginpage.putExtra("AddressId", addressId);

                    loginpage.putExtra("Logo", logo);
                    loginpage.putExtra("CompanyName", companyName);
                    loginpage.putExtra("KEY_COMPANYID", companyId);
                    loginpage.putExtra("AppId", appId);
                    loginpage.putExtra("bgColor", bgColor);
                    loginpage.putExtra("ForeColour", foreColour);
                    loginpage.putExtra("HeaderTextColor", headerTextColor);
                    loginpage.putExtra("AppName", appName);
                    loginpage.putExtra("ButtonTextColor", buttonTextColor);
                    loginpage.putExtra("TabColor", tabColor);
                    loginpage.putExtra("FontSize", fontSize);
                    loginpage.putExtra("FontStyle", fontStyle);
                    loginpage.putExtra("FontWeight", fontWeight);
                    loginpage.putExtra("ButtonFontSize", buttonFontSize);
                    loginpage.putExtra("ButtonFontStyle", buttonFontStyle);
                    loginpage.putExtra("ButtonFontWeight", buttonFontWeight);
                    loginpage.putExtra("HeaderFontSize", headerFontSize);
                    loginpage.putExtra("HeaderFontStyle", headerFontStyle);
                    loginpage.putExtra("HeaderFontWeight", headerFontWeight);
                    loginpage.putExtra("TitleVisible", titleVisible);
                    loginpage.putExtra("LogoVisible", logoVisible);

                    loginpage.putExtra("Restaurant", ResName);
                    loginpage.putExtra("imgtxt", imgtxt);
                    loginpage.putExtra("Line1", Line1);
                    loginpage.putExtra("citysatarzip", citysatarzip);
                    loginpage.putExtra("Miles", Miles);
                    loginpage.putExtra("openclose", openclose);
                    loginpage.putExtra("BackString", "BackString");
                    loginpage.putExtra("appcuisintypes", appcuisintypes);
                    loginpage.putExtra("appdescription", appdescription);
                    loginpage.putExtra("userReview", userReview);
                    loginpage.putExtra("FromNotification", "No");
                    startActivity(loginpage);
                }



            }
        });
    }

    // Escapes XML special characters; null becomes "null" as plain concatenation would give
    private static String escapeXml(String value) {
        String text = String.valueOf(value);
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again. For example, "A<B" becomes "A&lt;B", not "A&amp;lt;B".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * Posts the reservation off the UI thread and stores the result in the outer activity's
     * reservationStatus: 1 when the server answers with a 200 status line, 2 for any failure. As
     * an inner class it reads the activity's fields directly, so they must be set in onCreate
     * before execute is called.
     */
    public class SubmitReservationTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {

            String myxml;

            // Three cases: a signed-in user gets the user body, a guest without userId but with
            // guestLogin set gets the guest body, and with neither myxml stays null.
            if (userId == null) {

                if (guestLogin == null) {
                    myxml = null;
                } else {
                    // Guest body: the guest's phone, email and name fill the guest elements and
                    // UserId carries a fixed placeholder. The children are in alphabetical order,
                    // the default member order of a data-contract serializer, whose namespace the
                    // root element declares; a new element should keep that order. Every inserted
                    // value goes through escapeXml, so a name like A&B is sent as A&amp;B.
                    myxml = "<PostRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                            + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" + "<PostAction>EmailForTableReservation</PostAction>"
                            + "<RestaurantTableReservations>"
                            + "<AppId>" + escapeXml(appId) + "</AppId> " + "<CompanyId>"
                            + escapeXml(companyId)
                            + "</CompanyId>"
                            + "<Date>"
                            + escapeXml(bookedDate)
                            + "</Date>"
                            + "<GuestContactNumber>"
                            + escapeXml(guestPhone)
                            + "</GuestContactNumber>"
                            + "<GuestEmail>"
                            + escapeXml(guestEmail)
                            + "</GuestEmail>"
                            + "<Guestname>"
                            + escapeXml(guestName)
                            + "</Guestname>"
                            + "<LocationId>"
                            + escapeXml(locationId)
                            + "</LocationId>"
                            + "<PartySize>"
                            + escapeXml(partySize)
                            + "</PartySize>"
                            + "<Reason></Reason>"
                            + "<RestaurantCategory>Milalor</RestaurantCategory>"
                            + "<StartTime>"
                            + escapeXml(startTime)
                            + "</StartTime>"
                            + "<TableId>"
                            + escapeXml(tableId)
                            + "</TableId>"
                            + "<TimePeriodId>"
                            + escapeXml(timePeriodId)
                            + "</TimePeriodId>"
                            + "<UserId>00000000-0000-0000-0000-000000000000</UserId>"
                            + "</RestaurantTableReservations>"
                            + "</PostRestaurantAppRequest>";
                }

            } else {
                // Signed-in body: the same elements in the same order, with the guest elements
                // left empty and the user's id in UserId.
                myxml = "<PostRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                        + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" + "<PostAction>EmailForTableReservation</PostAction>"
                        + "<RestaurantTableReservations>"
                        + "<AppId>" + escapeXml(appId) + "</AppId>"
                        + "<CompanyId>"
                        + escapeXml(companyId)
                        + "</CompanyId>"
                        + "<Date>"
                        + escapeXml(bookedDate)
                        + "</Date>"
                        + "<GuestContactNumber></GuestContactNumber>"
                        + "<GuestEmail></GuestEmail>"
                        + "<Guestname></Guestname>"
                        + "<LocationId>"
                        + escapeXml(locationId)
                        + "</LocationId>"
                        + "<PartySize>"
                        + escapeXml(partySize)
                        + "</PartySize>"
                        + "<Reason></Reason>"
                        + "<RestaurantCategory>Milalor</RestaurantCategory>"
                        + "<StartTime>"
                        + escapeXml(startTime)
                        + "</StartTime>"
                        + "<TableId>"
                        + escapeXml(tableId)
                        + "</TableId>"
                        + "<TimePeriodId>"
                        + escapeXml(timePeriodId)
                        + "</TimePeriodId>"
                        + "<UserId>"
                        + escapeXml(userId)
                        + "</UserId>"
                        + "</RestaurantTableReservations>"
                        + "</PostRestaurantAppRequest>";

            }

            System.out.println("myxml " + myxml);

            // A new client is created for every post; nothing is reused between runs of the task.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.reservations.example/Services/RestaurantAppService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
            // log without the query string so the API key stays out of the log
            Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
            StringEntity se = null;

            try {
                // Any exception while building the entity leaves se null, which the next check
                // turns into status 2 without sending anything.
                se = new StringEntity(myxml, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (se == null) {
                reservationStatus = 2;
                return null;
            }
            // The explicit Content-Type header is what goes on the wire; Apache's request
            // interceptor only adds the entity's own content type when no such header is present.
            se.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(se);
            HttpResponse response = null;

            // A protocol or I/O error is printed and leaves response null, which the validity
            // check counts as a failure.
            try {
                response = httpclient.execute(httppost);
                Log.i("WCFS", response.getStatusLine().toString());
            } catch ( ClientProtocolException e) {
                e.printStackTrace();
            } catch ( IOException e) {
                e.printStackTrace();
            }

            // The whole status line must equal that exact text: "HTTP/1.1 200 OK" gives 1, while
            // "HTTP/1.1 201 Created", "HTTP/1.0 200 OK" or a null response give 2.
            boolean isValid = response != null
                    && response.getStatusLine().toString().equals("HTTP/1.1 200 OK");
            reservationStatus = isValid? 1:2;
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground, so the blocking dialog is up for the whole
         * post.
         */
        @Override
        public void onPreExecute() {

            super.onPreExecute();

            progressDialog.show();
        }

        /**
         * Runs on the UI thread after doInBackground, and is also called directly from onCreate on
         * recreation. On success it fills the confirmation views and the greeting; otherwise it
         * shows a toast.
         */
        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            if (reservationStatus == 1) {

                // appName here is a local TextView that shadows the appName field, and it is given
                // tableName.
                TextView appName = (TextView) findViewById(R.id.pname);
                TextView comName = (TextView) findViewById(R.id.cnames);
                TextView date = (TextView) findViewById(R.id.appDate);
                TextView time = (TextView) findViewById(R.id.appTime);
                TextView title = (TextView) findViewById(R.id.RestaurantName);
                TextView ps = (TextView) findViewById(R.id.partysize);
                TextView avaitime = (TextView) findViewById(R.id.Phone);
                final TextView  cityView = (TextView) findViewById(R.id.appcity);
                final TextView  line1View = (TextView) findViewById(R.id.appLine1);
                final TextView  line2View = (TextView) findViewById(R.id.appLine2);

                TextView dearname = (TextView) findViewById(R.id.dearname);
                TextView dearmsg = (TextView) findViewById(R.id.dearmsg);

                appName.setText(tableName);
                comName.setText(companyName);
                date.setText(bookedDate);
                time.setText(startTime);
                cityView.setText(city);
                line1View.setText(line1);
                line2View.setText(line2);

                // Only the restaurant name is used from these cached values, as the title.
                SharedPreferences settings = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                String ResName = settings.getString("Restaurant", null);
                String imag = settings.getString("imgtxt", null);
                String line1 = settings.getString("Line1", null);
                String citysatzip = settings.getString("citysatarzip", null);
                String miles = settings.getString("Miles", null);
                String opencloseflag = settings.getString("openclose", null);
                String appdescription = settings.getString("appdescription", null);
                String appcuisintypes = settings.getString("appcuisintypes", null);

                title.setText(ResName);
                ps.setText(partySize);

                // When line2 was null or empty the value view shows empty text, so both its label
                // and the value are hidden.
                if(line2View.getText().equals("")){
                    TextView textView = (TextView) findViewById(R.id.line2);
                    textView.setVisibility(View.GONE);
                    line2View.setVisibility(View.GONE);
                }
                // With no user and no guest the method returns here, after the booking details are
                // filled, leaving the greeting views unchanged.
                if(userId ==null) {
                    if (guestLogin == null) {
                        return;
                    } else {
                        dearname.setText("Dear " + guestName);
                        dearmsg.setText("Your Reservation was successfully booked");
                    }
                }else{
                    System.out.println("EMPLOYEE NAME2 " + employeeName);

                    // employeeName is used only when both names are null; otherwise firstName is
                    // used, even when only lastName was given.
                    if ((firstName == null)  && (lastName == null)) {
                        dearname.setText("Dear " + employeeName);
                        dearmsg.setText("Your Reservation was successfully booked");
                    } else {
                        dearname.setText("Dear " + firstName);
                        dearmsg.setText("Your Reservation was successfully booked");

                    }
                }
            }
            else
                Toast.makeText(getBaseContext(), "Reservation was not successfull..",
                        Toast.LENGTH_LONG).show();

        }

    }


    /**
     * Saves the post result so onCreate can tell, on recreation, that the reservation was already
     * submitted and whether to show it again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ReservationStatus", reservationStatus);
    }

    /**
     * When the screen becomes visible again and the app process is in the foreground, the idle
     * timer started in onStop is interrupted.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        System.out.println("onStop");

        final boolean foregroun = isAppInForeground();

        System.out.println("foregroun" + foregroun);

        if(foregroun){
            sessionTimer.interrupt();
        }
    }
    /**
     * When the screen stops and the app process is no longer in the foreground, the idle timer is
     * started.
     */
    @Override
    public void onStop(){
        super.onStop();

        System.out.println("onStop");

        final boolean foregroun = isAppInForeground();

        System.out.println("foregroun" + foregroun);

        // start the idle timer once the app has left the foreground
        if(!foregroun){
            // If starting the existing timer throws, a new IdleWaiter with the same arguments is
            // started and stored, so a later onRestart interrupts the one that is running.
            try{
                sessionTimer.start();
            }
            catch (Exception e){

                IdleWaiter waiter = new IdleWaiter(60000,this);
                waiter.start();
                sessionTimer = waiter;
            }

        }

    }
    /**
     * Scans the running processes for one with this app's uid whose importance is
     * IMPORTANCE_FOREGROUND; the first match returns true, and no match returns false.
     */
    public final boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (processInfo.uid == getApplicationInfo().uid) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
