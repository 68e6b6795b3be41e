/*
 * Shows a user's reservations in a list and lets the user cancel one through a context menu.
 * onCreate copies the launch extras into fields, styles the header and wires the back button. For
 * launches without an employee id it then starts LoadReservationsTask, which posts an XML request,
 * parses the reply into one map per appointment in the shared reservations list, and binds that
 * list to the ListView. Opening the menu on a row records that row's appointment id, company name
 * and cancel flag in fields. onContextItemSelected reads those fields to show a notice or to post
 * a delete request, and after a 200 reply it starts BusinessAppMain with the carried extras.
 * onStop starts a timer when the process is not in the foreground, and onRestart interrupts it
 * when the process is.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import base.BaseActivity;

import app.ui.IdleWaiter;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import xml.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Activity class for viewing and cancelling user reservations.
public class UserReservations extends BaseActivity {

    // Profile fields from Intent
    public String userId, roleName, firstName, lastName, userEmail, addressId;
    public String companyName, logo, foreColour, headerTextColor;
    /**
     * Stays null unless the launch intent carries KEY_COMPANYID, and it is passed on unchanged in
     * every outgoing intent.
     */
    public String companyId = null;
    public String employeeUserId, employeeName, employeeMailId;

    // Intent passthrough fields for navigation to BusinessAppMain
    public String locationId, line1, citySateZipParam, restaurant, imageText, miles;
    public String appId, bgColor, appName, buttonTextColor, tabColor;
    public String fontSize, fontStyle, fontWeight;
    public String buttonFontSize, buttonFontStyle, buttonFontWeight;
    public String headerFontSize, headerFontStyle, headerFontWeight;
    public String logoVisible, titleVisible;

    // UI elements
    public ListView reservationList;
    /**
     * Created in onCreate only on the path that starts LoadReservationsTask, which shows it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    public ProgressDialog progressDialog;
    public TextView headerView;
    public TextView cancelNoticeView;
    public TextView noAppointmentsText;

    // Fields holding the info of the last parsed appointment item
    public String customerName, city, cityStateZip;
    public String lastAppointmentId; // ID of the last loaded appointment item
    public String selectedAppointmentId; // ID of the selected item (for cancellation)
    /**
     * Holds the text of the tapped row's AdminCancel view. onContextItemSelected acts only when
     * this is exactly "true" or "false"; any other text shows nothing and sends nothing.
     */
    public String cancelAccess;
    /**
     * Company name read from the row's uappCName view, used only to build the notice shown when
     * cancelling is not allowed.
     */
    public String businessName;

    // Timer thread started when the app goes to the background
    public IdleWaiter reservationTimer = new IdleWaiter(60000L, this);
    
    /**
     * Built in onPostExecute only when at least one reservation was parsed, so it stays null when
     * the list is empty.
     */
    public SimpleAdapter reservationAdapter;

    // Parsed reservation items
    public ArrayList<HashMap<String, String>> reservations = new ArrayList<>();
    
    // Checks whether this app's process is in the foreground
    public final boolean isAppInForeground() {
        // Asks the system for its running processes and then checks whether any of them belongs to
        // this app.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo aService : services) {
            // Matching is by uid, so any process running under this app's uid counts, not only the
            // current one.
            if (aService.uid == getApplicationInfo().uid)
                if (aService.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;
        }
        // Reached when no process with this uid reports IMPORTANCE_FOREGROUND, for example after
        // the user has switched to another app.
        return false;
    }

    @Override
    public void onRestart() {
        // The base class runs first, then the timer started in onStop is interrupted, but only if
        // the process is in the foreground again.
        super.onRestart();
        System.out.println("onStop");
        boolean foreground = isAppInForeground();
        System.out.println("foregroun" + foreground);
        if (foreground) {
            reservationTimer.interrupt();
        }
    }

    @Override
    public void onStop() {
        // The timer is started only when this stop happens because the whole process left the
        // foreground, not when another activity of this app covers this one.
        super.onStop();
        System.out.println("onStop");
        boolean foreground = isAppInForeground();
        System.out.println("foregroun" + foreground);
        try {
            if (foreground == false) {
                reservationTimer.start();
            }
        } catch (Exception e) {
            // If start throws, the field is replaced by a new IdleWaiter built with the same
            // arguments and that one is started, so a later onRestart interrupts the new instance.
            reservationTimer = new IdleWaiter(60000L, this);
            reservationTimer.start();
        }
    }

    public static final int DEFAULT_INDEX = 0;

    // Encodes a value for use as XML element text
    private static String xmlText(String value) {
        // TextUtils.htmlEncode escapes <, >, &, and both quote characters, so a value cannot close
        // or add elements in the request XML. For example, "a<b" becomes "a&lt;b". String.valueOf
        // turns a null reference into the text "null" rather than throwing.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the cancel item is handled here; any other menu item goes straight to the
        // superclass call at the end.
        if (item.getItemId() == R.id.cancel) { // Cancel the selected appointment
            // If cancel is disabled by business, show error
            if ((cancelAccess).equals("false")) {
                // The notice reuses the noAppointments TextView, the same view onPostExecute uses
                // for the empty-list message.
                cancelNoticeView = (TextView) findViewById(R.id.noAppointments);
                cancelNoticeView.setVisibility(View.VISIBLE);
                cancelNoticeView.setText(businessName + " doesn't allows users to Cancel Appointments");
            }
            // Else call backend to delete the appointment
            if ((cancelAccess).equals("true")) {
                // selectedAppointmentId was set by onCreateContextMenu for the row the menu was
                // opened on, so this request always names that row's appointment.
                String xml = "<DeleteAppointmentRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<AppointmentId>" + xmlText(selectedAppointmentId) + "</AppointmentId>"
                        + "</DeleteAppointmentRequest>";
                // The current thread policy is copied and network access added, so the synchronous
                // execute below can run on the UI thread without the policy rejecting it.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.booking-service.example/Services/Appointmentservice.svc/json/DeleteXml?APIKEY=DELETE_API_KEY_PLACEHOLDER");
                // Log without the query string, which carries the API key
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = null;
                try {
                    // The request body is the XML above, encoded as UTF-8.
                    se = new StringEntity(xml, "UTF-8");
                } catch (Exception s) {
                    s.printStackTrace();
                }
                // The entity gets its own content type, and the request also gets an explicit
                // Content-Type header.
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = null;
                try {
                    // This call blocks the UI thread until the server answers or the call fails.
                    // On either caught exception httpresponse stays null, and the check below
                    // treats that as a failure.
                    httpresponse = httpclient.execute(httppost);
                    Log.i("WCFS", httpresponse.getStatusLine().toString());
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // On success, go back to BusinessAppMain
                if (httpresponse != null && httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    Toast toast = Toast.makeText(getBaseContext(),
                            "Your Reservation was Cancelled Succesfully", Toast.LENGTH_LONG);
                    toast.show();

                    // Which extras are added depends on which id the screen was launched with:
                    // employee extras in the first branch, user profile extras in the second.
                    Intent appmain;
                    // Employee (employeeUserId set, no userId)
                    if (userId == null && employeeUserId != null) {
                        appmain = new Intent(getApplicationContext(), BusinessAppMain.class);
                        appmain.putExtra("EMPLOYEEUSERID", employeeUserId);
                        appmain.putExtra("EMPLOYEENAME", employeeName);
                        appmain.putExtra("EMPLOYEEMAILID", employeeMailId);
                        appmain.putExtra("AddressId", addressId);
                        appmain.putExtra("CompanyName", companyName);
                        appmain.putExtra("AppId", appId);
                        appmain.putExtra("bgColor", bgColor);
                        appmain.putExtra("KEY_COMPANYID", companyId);
                        appmain.putExtra("Logo", logo);
                        appmain.putExtra("ForeColour", foreColour);
                        appmain.putExtra("HeaderTextColor", headerTextColor);
                        appmain.putExtra("AppName", appName);
                        appmain.putExtra("ButtonTextColor", buttonTextColor);
                        appmain.putExtra("TabColor", tabColor);
                        appmain.putExtra("FontSize", fontSize);
                        appmain.putExtra("FontStyle", fontStyle);

                    }
                    // Regular user (userId set, no employeeUserId)
                    else if (userId != null && employeeUserId == null) {
                        appmain = new Intent(getApplicationContext(), BusinessAppMain.class);
                        appmain.putExtra("UserId", userId);
                        appmain.putExtra("FirstName", firstName);
                        appmain.putExtra("LastName", lastName);
                        appmain.putExtra("UserEmail", userEmail);
                        appmain.putExtra("AddressId", addressId);
                        appmain.putExtra("CompanyName", companyName);
                        appmain.putExtra("KEY_COMPANYID", companyId);
                        appmain.putExtra("AppId", appId);
                        appmain.putExtra("bgColor", bgColor);
                        appmain.putExtra("Logo", logo);
                        appmain.putExtra("ForeColour", foreColour);
                        appmain.putExtra("HeaderTextColor", headerTextColor);
                        appmain.putExtra("AppName", appName);
                        appmain.putExtra("ButtonTextColor", buttonTextColor);
                        appmain.putExtra("TabColor", tabColor);
                        appmain.putExtra("FontSize", fontSize);
                        appmain.putExtra("FontStyle", fontStyle);
                    } else {
                        // When both ids are set or both are null, the success toast has already
                        // shown, but no activity is started.
                        return super.onContextItemSelected(item);
                    }

                    // The remaining style and visibility extras are shared by both branches, so
                    // they are added once after the branch has created the intent.
                    appmain.putExtra("FontWeight", fontWeight);
                    appmain.putExtra("ButtonFontSize", buttonFontSize);
                    appmain.putExtra("ButtonFontStyle", buttonFontStyle);
                    appmain.putExtra("ButtonFontWeight", buttonFontWeight);
                    appmain.putExtra("HeaderFontSize", headerFontSize);
                    appmain.putExtra("HeaderFontStyle", headerFontStyle);
                    appmain.putExtra("HeaderFontWeight", headerFontWeight);
                    appmain.putExtra("TitleVisible", titleVisible);
                    appmain.putExtra("LogoVisible", logoVisible);
                    // The same FromNotification value of "No" is sent by the back button's
                    // BusinessAppMain path.
                    appmain.putExtra("FromNotification", "No");
                    startActivity(appmain);

                } else {
                    Toast toast = Toast.makeText(getBaseContext(),
                            "Unable to Cancel the Reservation", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }

        // Every handled case also reaches this superclass call, except the early return above.
        return super.onContextItemSelected(item);
    }
    // Initializes activity, retrieves intent data and loads reservations or fallback
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set after the superclass setup and before setContentView, so the inflated
        // layout uses the no-action-bar theme.
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.user_appointments);
        System.out.println("IN UserReservations");
        // Each extra is copied into a field. A key that is absent yields null, and that null is
        // passed on unchanged in later intents.
        Intent launchIntent = getIntent();
        userId = launchIntent.getStringExtra("UserId");
        locationId = launchIntent.getStringExtra("locationid");
        line1 = launchIntent.getStringExtra("Line1");
        citySateZipParam = launchIntent.getStringExtra("citysatarzip");
        restaurant = launchIntent.getStringExtra("Restaurant");
        imageText = launchIntent.getStringExtra("imgtxt");
        miles = launchIntent.getStringExtra("Miles");
        // Declared final so the back button's anonymous listener can read it. The listener
        // compares it with "Main" when clicked.
        final String mainPage = launchIntent.getStringExtra("Main");
        firstName = launchIntent.getStringExtra("FirstName");
        lastName = launchIntent.getStringExtra("LastName");
        userEmail = launchIntent.getStringExtra("UserEmail");
        employeeUserId = launchIntent.getStringExtra("EMPLOYEEUSERID");
        employeeName = launchIntent.getStringExtra("EMPLOYEENAME");
        employeeMailId = launchIntent.getStringExtra("EMPLOYEEMAILID");
        addressId = launchIntent.getStringExtra("AddressId");
        companyName = launchIntent.getStringExtra("CompanyName");
        companyId = launchIntent.getStringExtra("KEY_COMPANYID");
        logo = launchIntent.getStringExtra("Logo");
        roleName = launchIntent.getStringExtra("RoleName");
        appId = launchIntent.getStringExtra("AppId");
        bgColor = launchIntent.getStringExtra("bgColor");
        foreColour = launchIntent.getStringExtra("ForeColour");
        headerTextColor = launchIntent.getStringExtra("HeaderTextColor");
        appName = launchIntent.getStringExtra("AppName");
        buttonTextColor = launchIntent.getStringExtra("ButtonTextColor");
        tabColor = launchIntent.getStringExtra("TabColor");
        fontSize = launchIntent.getStringExtra("FontSize");
        fontStyle = launchIntent.getStringExtra("FontStyle");
        fontWeight = launchIntent.getStringExtra("FontWeight");
        buttonFontSize = launchIntent.getStringExtra("ButtonFontSize");
        buttonFontStyle = launchIntent.getStringExtra("ButtonFontStyle");
        buttonFontWeight = launchIntent.getStringExtra("ButtonFontWeight");
        headerFontSize = launchIntent.getStringExtra("HeaderFontSize");
        headerFontStyle = launchIntent.getStringExtra("HeaderFontStyle");
        headerFontWeight = launchIntent.getStringExtra("HeaderFontWeight");
        logoVisible = launchIntent.getStringExtra("LogoVisible");
        titleVisible = launchIntent.getStringExtra("TitleVisible");

        // This view is used only to reach the root view below.
        View view = (View) findViewById(R.id.randomViewInMainLayout);
        headerView = (TextView) findViewById(R.id.header);
        // Both branches set the same header text. Employee launches also get a "No Reservations"
        // toast here, and a second one further down.
        if (employeeUserId != null)// For Employee or Anonymous
        {
            headerView.setText("Reservations");
            Toast toast = Toast.makeText(this, "No Reservations", Toast.LENGTH_LONG);
            toast.show();
        } else {
            headerView.setText("Reservations");
        }

        final View rootView = view.getRootView();
        // Any exception during view setup or task launch is caught below and sends the user to
        // ErrorHandleClass with the profile extras.
        try {
            RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
            RelativeLayout title = (RelativeLayout) findViewById(R.id.title);

            Button btnRestaurantBack = (Button) findViewById(R.id.tbackbtn);
            Button btnBack = (Button) findViewById(R.id.apbackbtn);

            // Set up header color
            GradientDrawable tilTab = new GradientDrawable();
            // A solid fill parsed from a fixed hex color string becomes the title bar background.
            tilTab.setColor(Color.parseColor("#8B0000"));
            StateListDrawable stack = new StateListDrawable();
            // A state list whose only entry has an empty state set matches every view state, so
            // the same fill shows whether the bar is pressed or not.
            stack.addState(new int[]{}, tilTab);
            title.setBackgroundDrawable(stack);
            // White header text is set regardless of the HeaderTextColor extra read above.
            headerView.setTextColor(Color.WHITE);

            /** Back button to main page **/
            btnRestaurantBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent;
                    // When the value is "Main", the button returns to Milalor_Home with the
                    // profile and style extras. Otherwise it returns to BusinessAppMain with the
                    // location extras as well, plus FromNotification "No".
                    if (mainPage.equalsIgnoreCase("Main")) {
                        // Milalor_Home receives the profile and style extras, but not the location
                        // extras or FromNotification.
                        intent = new Intent(getApplicationContext(), Milalor_Home.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                        intent.putExtra("EMPLOYEEMALE", employeeName);
                        intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                        intent.putExtra("AddressId", addressId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                    } else {
                        intent = new Intent(getApplicationContext(), BusinessAppMain.class);
                        // Besides the profile and style extras, this path returns the location
                        // extras that came in with the launch intent.
                        intent.putExtra("Line1", line1);
                        intent.putExtra("citysatarzip", citySateZipParam);
                        intent.putExtra("Miles", miles);
                        intent.putExtra("locationid", locationId);
                        intent.putExtra("Restaurant", restaurant);
                        intent.putExtra("imgtxt", imageText);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                        intent.putExtra("EMPLOYEEMALE", employeeName);
                        intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                        intent.putExtra("AddressId", addressId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("FromNotification", "No");
                    }
                    startActivity(intent);
                }
            });
            ImageView logo = (ImageView) findViewById(R.id.aplogo);
            // The list stays empty until onPostExecute attaches an adapter, and only then is it
            // registered for the context menu.
            reservationList = (ListView) findViewById(R.id.reservationlist);// List of the user's reservations

            // Employee launches never start the load task, so no adapter is set and no context
            // menu is registered.
            if (employeeUserId != null) {
                Toast toast = Toast.makeText(this, "No Reservations", Toast.LENGTH_LONG);
                toast.show();
            } else {
                // Execute Asynctask
                progressDialog = new ProgressDialog(this);
                // The spinner dialog must exist before execute, because the task's onPreExecute
                // calls show on it right away.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Loading Reservations...");
                progressDialog.setCancelable(true);
                // Starts the load: onPreExecute and onPostExecute run on the UI thread, and
                // doInBackground runs on a worker thread.
                new LoadReservationsTask().execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

            // The error screen receives the profile extras plus a fixed message string.
            Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
            intent.putExtra("EMPLOYEEUSERID", employeeUserId);
            intent.putExtra("EMPLOYEENAME", employeeName);
            intent.putExtra("EMPLOYEEMAILID", employeeMailId);
            intent.putExtra("AddressId", addressId);
            intent.putExtra("UserId", userId);
            intent.putExtra("AppId", appId);
            intent.putExtra("bgColor", bgColor);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            intent.putExtra("RoleName", roleName);
            intent.putExtra("ForeColour", foreColour);
            intent.putExtra("HeaderTextColor", headerTextColor);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
            startActivity(intent);

        }
    }
    // Loads context menu (cancel option)
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu resource supplies the cancel item that onContextItemSelected handles.
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.user_resrvations_menu, menu);
        menu.setHeaderTitle("Select");
        // The menu answers for the row it opens on, whether a tap or a long press opened it.
        View row = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        // These TextViews were filled by the adapter from each row's map, so their text is that
        // row's AppointmentId, CompanyName and CancelAccess values. onContextItemSelected reads
        // the three fields set here.
        selectedAppointmentId = ((TextView) row.findViewById(R.id.appid)).getText().toString();
        businessName = ((TextView) row.findViewById(R.id.uappCName)).getText().toString();
        // The value stored is the raw server text for CancelAccess, for example "true" or "false",
        // and it is compared later by string equality.
        cancelAccess = ((TextView) row.findViewById(R.id.AdminCancel)).getText().toString();

    }

    // Loads the user's reservations in the background and shows them in the list
    public class LoadReservationsTask extends AsyncTask<Void, Void, Void> {
        /**
         * A direct reference to the enclosing activity, kept as a field of the task.
         */
        public final UserReservations outer = UserReservations.this;

        // Intent fetched at task init
        public Intent launchIntent = getIntent();
        /**
         * These finals are set from the activity's launch intent when the task is constructed.
         * They shadow the activity fields of the same names, so the code inside the task reads
         * these copies.
         */
        public final String userId = launchIntent.getStringExtra("UserId");
        public final String roleName = launchIntent.getStringExtra("RoleName");
        public final String firstName = launchIntent.getStringExtra("FirstName");
        public final String lastName = launchIntent.getStringExtra("LastName");
        public final String userEmail = launchIntent.getStringExtra("UserEmail");
        public final String employeeUserId = launchIntent.getStringExtra("EMPLOYEEUSERID");
        public final String employeeName = launchIntent.getStringExtra("EMPLOYEENAME");
        public final String employeeMailId = launchIntent.getStringExtra("EMPLOYEEMAILID");
        /**
         * The only field assigned in the constructor; the others get their values from their
         * declarations.
         */
        public final String addressId;

        public LoadReservationsTask() {
            launchIntent.getStringExtra("Logo");
            // Read from the same launch intent as the other task fields.
            addressId = launchIntent.getStringExtra("AddressId");
            launchIntent.getStringExtra("Description");
        }

        // Before task: show progress
        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // Uses the dialog configured in onCreate just before execute was called.
            progressDialog.show();
        }

        @Override
        // Background task to fetch and parse reservation list
        public Void doInBackground(Void... arg) {

            try {
                XmlParser xmlObj = new XmlParser(22);
                // Both stay null unless the launch was a regular user's, that is, a user id with
                // no employee id.
                String jsonGetAppointmentsXml = null,  appointmentLabel = null;

                // Build XML request and appointment label if a regular user is signed in
                if (userId != null && employeeUserId == null) {
                    // The user id is escaped through xmlText before being placed inside the UserId
                    // element of the request.
                    jsonGetAppointmentsXml = "<GetAppointmentRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>RestaurantCheckedInTable</GetAction><UserId>" + xmlText(userId) + "</UserId></GetAppointmentRequest>";
                    // The tag name that the reply parsing below searches for.
                    appointmentLabel = "AppointmentList";
                }

                // Send request to backend
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.booking-service.example/services/Appointmentservice.svc/json/GetXml?APIKEY=GET_API_KEY_PLACEHOLDER");
                // Log without the query string, which carries the API key
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());

                StringEntity se = null;
                try {
                    // A null request string makes this constructor throw, and the exception is
                    // only printed.
                    se = new StringEntity(jsonGetAppointmentsXml, "UTF-8");
                } catch (Exception s) {
                    s.printStackTrace();
                }

                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = null;

                // Try executing the request
                try {
                    // This runs on the task's worker thread, so unlike the delete request no
                    // thread policy change is made here.
                    httpresponse = httpclient.execute(httppost);
                    Log.i("WCFS", httpresponse.getStatusLine().toString());

                    // Parse response XML
                    Document doc = xmlObj.parse(EntityUtils.toString(httpresponse.getEntity()));
                    doc.getDocumentElement();
                    // Finds every element named by appointmentLabel at any depth of the document,
                    // in document order.
                    NodeList nodeList_appointment = doc.getElementsByTagName(appointmentLabel);
                    System.out.println("length of the app list " + nodeList_appointment.getLength());

                    if (nodeList_appointment.getLength() != 0) {
                        for (int nodeCounter = 0; nodeCounter < nodeList_appointment.getLength(); nodeCounter++) {
                            // Each list element's direct children are each treated as one
                            // appointment.
                            Node node = nodeList_appointment.item(nodeCounter);
                            NodeList nodesList = node.getChildNodes();
                            System.out.println(nodesList.getLength());
                            if (nodesList.getLength() != 0) {
                                for (int i = 0; i < nodesList.getLength(); i++) {
                                    // One map is built per appointment, keyed by the response
                                    // element names. The list adapter receives the whole list
                                    // of these maps.
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Each child is cast to Element. A ClassCastException here is
                                    // caught by the outer catch, which opens the error screen.
                                    Element e = (Element) nodesList.item(i);
                                    // The map keys are the same strings the SimpleAdapter's
                                    // from-array uses in onPostExecute, so the values reach their
                                    // row views.
                                    map.put("AppointmentId", xmlObj.getValue(e, "AppointmentId"));
                                    // Overwritten on every item, so after the loop it holds the id
                                    // of the last appointment parsed.
                                    lastAppointmentId = xmlObj.getValue(e, "AppointmentId").toString();
                                    System.out.println("app_id " + lastAppointmentId);

                                    map.put("Date", xmlObj.getValue(e, "Date"));
                                    xmlObj.getValue(e, "Date").toString();
                                    // First and last names are joined with one space, so Name "A"
                                    // and LastName "B" give "A B".
                                    customerName = xmlObj.getValue(e, "Name").toString() + " " + xmlObj.getValue(e, "LastName").toString();
                                    // HashMap accepts a null key. The adapter's from-array also
                                    // has null in its third slot, and that slot maps this combined
                                    // name to the uappName view.
                                    map.put(null, customerName);
                                    System.out.println("Name " + customerName);
                                    map.put("Status", xmlObj.getValue(e, "Status"));
                                    xmlObj.getValue(e, "Status").toString();
                                    map.put("Line1", xmlObj.getValue(e, "Line1"));
                                    // The task has no line1 field of its own, so this writes the
                                    // activity's line1. After loading, the back button's
                                    // BusinessAppMain path sends the last appointment's Line1 and
                                    // not the launch value.
                                    line1 = xmlObj.getValue(e, "Line1").toString();
                                    map.put("City", xmlObj.getValue(e, "City"));
                                    city = xmlObj.getValue(e, "City").toString();
                                    map.put("State", xmlObj.getValue(e, "State"));
                                    // Built in two steps: City "Springfield", State "IL" and Zip
                                    // "62701" give "Springfield, IL 62701".
                                    cityStateZip = city + ", " + xmlObj.getValue(e, "State").toString();
                                    map.put("Zip", xmlObj.getValue(e, "Zip"));
                                    cityStateZip += " " + xmlObj.getValue(e, "Zip").toString();
                                    map.put("TimeStart", xmlObj.getValue(e, "TimeStart"));
                                    xmlObj.getValue(e, "TimeStart").toString();
                                    map.put("Phone", xmlObj.getValue(e, "Phone"));
                                    map.put("CompanyName", xmlObj.getValue(e, "CompanyName"));
                                    xmlObj.getValue(e, "CompanyName").toString();
                                    map.put("CancelAccess", xmlObj.getValue(e, "CancelAccess"));
                                    xmlObj.getValue(e, "CancelAccess").toString();
                                    map.put("RescheduleAccess", xmlObj.getValue(e, "RescheduleAccess"));
                                    xmlObj.getValue(e, "RescheduleAccess");
                                    // Adds to the activity's shared list, which onPostExecute
                                    // checks for size and hands to the adapter.
                                    reservations.add(map);
                                }
                            }
                        }
                    }
                    // Catch client-side HTTP errors
                } catch (ClientProtocolException e) {
                    // A protocol or I/O failure is only printed. The maps added so far remain, and
                    // onPostExecute shows them or the empty notice.
                    e.printStackTrace();

                    // Catch network timeout or connection issues
                } catch (IOException e) {
                    e.printStackTrace();

                }
            } catch (Exception e) {
                // Any other exception, for example from request building or parsing, opens the
                // error screen, and onPostExecute still runs after this method returns.
                e.printStackTrace();

                Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
                intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                intent.putExtra("EMPLOYEENAME", employeeName);
                intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                intent.putExtra("AddressId", addressId);
                intent.putExtra("UserId", userId);
                intent.putExtra("FirstName", firstName);
                intent.putExtra("AppId", appId);
                intent.putExtra("bgColor", bgColor);
                intent.putExtra("LastName", lastName);
                intent.putExtra("RoleName", roleName);
                intent.putExtra("ForeColour", foreColour);
                intent.putExtra("HeaderTextColor", headerTextColor);
                intent.putExtra("UserEmail", userEmail);
                intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
                startActivity(intent);

            }
            // The task produces no result value; its output is what was added to reservations.
            return null;

        }
        // After fetching and parsing, display the results
        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {
                // Dismissed first, so the spinner closes whether the list is empty or not.
                progressDialog.dismiss();

                // An empty list, whether no appointments came back or the request failed, shows
                // the notice instead of attaching an adapter.
                if (reservations.size() == 0) {
                    System.out.println("SIZEZERO");
                    noAppointmentsText = (TextView) findViewById(R.id.noAppointments);
                    noAppointmentsText.setVisibility(View.VISIBLE);
                    noAppointmentsText.setText("You didn't Have Any Reservations");
                } else {
                    // The context menu is registered only when rows exist, so onCreateContextMenu
                    // always has a row to read from.
                    UserReservations.this.registerForContextMenu(reservationList);
                    // The from-keys and to-views pair up by position: AppointmentId goes to appid,
                    // CompanyName to uappCName, null to uappName, and so on. Phone, Zip, City,
                    // State and TimeStart are stored in the maps but not bound to any view.
                    reservationAdapter = new SimpleAdapter(UserReservations.this, reservations, R.layout.user_appointment_items, new String[] {"AppointmentId", "CompanyName", null, "Date", "Status", "Line1", "CancelAccess", "RescheduleAccess"}, new int[] {R.id.appid, R.id.uappCName, R.id.uappName, R.id.uappDate, R.id.uappStatus, R.id.uappAddr, R.id.AdminCancel, R.id.AdminReschedule});
                    reservationList.setAdapter(reservationAdapter);
                    // The click listener is given this task instance.
                    reservationList.setOnItemClickListener(new ReservationItemClickListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any exception while binding the list opens the error screen with the task's
                // copies of the profile extras.
                Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
                intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                intent.putExtra("EMPLOYEENAME", employeeName);
                intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                intent.putExtra("AddressId", addressId);
                intent.putExtra("UserId", userId);
                intent.putExtra("AppId", appId);
                intent.putExtra("bgColor", bgColor);
                intent.putExtra("FirstName", firstName);
                intent.putExtra("LastName", lastName);
                intent.putExtra("RoleName", roleName);
                intent.putExtra("ForeColour", foreColour);
                intent.putExtra("HeaderTextColor", headerTextColor);
                intent.putExtra("UserEmail", userEmail);
                intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
                startActivity(intent);

            }

        }
    }
}
