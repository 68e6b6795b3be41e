/*
 * Shows the free reservation times of one table over the next working days of its location and
 * starts a reservation from a tapped time. onCreate copies the caller's extras into fields, then
 * fetches the location's working weekdays and reservation settings synchronously through postXml.
 * It then picks up to three dates within the next seven days and starts one TableDetailsSlotHolder
 * per date. Each task fetches that date's start times in the background, fills the views for its
 * index and attaches a click listener that receives the task. The tasks share timesDialog,
 * dateCount, bookedDate and the two settings fields with the activity.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.NotificationAdapter;

import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.R;

import xml.XmlParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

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
 * One table of a restaurant location and its free reservation times on the next three working
 * days of the location. A tap on a time (the first date's times are checked against the clock and
 * the lead time first) asks whether to reserve the table then; a signed-in user goes on to
 * TableBookAppointment, anyone else to UserLogin, which books the table after signing in.
 */
public class TableDetailsActivity extends BaseActivity {

    /**
     * Copied from the intent extras in onCreate; a missing extra leaves the field null, and the
     * nulls of userId and employeeUserId decide in reserveTable whether the login screen comes
     * first.
     */
    public String tableId, tableName, partySize, locationId, companyId, companyName;
    public String userId, firstName, lastName, userEmail, employeeUserId, employeeName, employeeMailId;
    public String addressId, appId, appName, pageName;

    // yyyy-MM-dd of the last tapped time, set by the slot listeners
    public String bookedDate;

    // ReservationFutureTime (hours of notice a reservation needs) and TimeForBlockTables (minutes a
    // reservation holds the table) of the location's reservation settings
    public String reservationLeadHours, timeForBlockTables;

    /**
     * The date, duration, no-times and list views come in sets of three, one set per loaded date;
     * a task's requestIndex of 1, 2 or 3 selects its set.
     */
    public TextView headerText, guestCountText, messageText;
    public TextView firstDateText, secondDateText, thirdDateText;
    public TextView firstDurationText, secondDurationText, thirdDurationText;
    public TextView firstNoTimesText, secondNoTimesText, thirdNoTimesText;
    public ListView firstTimeList, secondTimeList, thirdTimeList;

    /**
     * One dialog is shared by all date tasks: each task shows it before loading, and only the task
     * whose requestIndex equals dateCount dismisses it.
     */
    public ProgressDialog timesDialog;

    // number of dates whose times are loaded; the task with this index closes the dialog
    public int dateCount;

    /**
     * Full English weekday names from the service, matched against Calendar dates formatted with
     * "EEEE" in Locale.US; it stays empty if the request fails, and then no date is loaded.
     */
    public ArrayList<String> workingDays = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.table_details);
        // The working days and the reservation settings are read on the main thread, as in
        // TableListActivity.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);

        // These keys must match the ones the calling screen uses, spelling included ("PARY_SIZE");
        // reserveTable passes the same keys on.
        Intent intent = getIntent();
        tableId = intent.getStringExtra("TableId");
        tableName = intent.getStringExtra("TABLE_NAME");
        partySize = intent.getStringExtra("PARY_SIZE");
        locationId = intent.getStringExtra("LocationId");
        companyId = intent.getStringExtra("KEY_COMPANYID");
        companyName = intent.getStringExtra("CompanyName");
        userId = intent.getStringExtra("UserId");
        firstName = intent.getStringExtra("FirstName");
        lastName = intent.getStringExtra("LastName");
        userEmail = intent.getStringExtra("UserEmail");
        employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
        employeeName = intent.getStringExtra("EMPLOYEENAME");
        employeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
        addressId = intent.getStringExtra("AddressId");
        appId = intent.getStringExtra("AppId");
        appName = intent.getStringExtra("AppName");
        pageName = intent.getStringExtra("PageName");

        headerText = (TextView) findViewById(R.id.Header);
        headerText.setText(tableName);
        headerText.setTextColor(Color.WHITE);
        Button backButton = (Button) findViewById(R.id.tbackbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        guestCountText = (TextView) findViewById(R.id.partysize);
        guestCountText.setText(partySize);
        messageText = (TextView) findViewById(R.id.warning);

        firstDateText = (TextView) findViewById(R.id.changeDate1);
        secondDateText = (TextView) findViewById(R.id.changeDate2);
        thirdDateText = (TextView) findViewById(R.id.changeDate3);
        firstDurationText = (TextView) findViewById(R.id.interval1);
        secondDurationText = (TextView) findViewById(R.id.interval2);
        thirdDurationText = (TextView) findViewById(R.id.interval3);
        firstNoTimesText = (TextView) findViewById(R.id.noAppointmentTimes1);
        secondNoTimesText = (TextView) findViewById(R.id.noAppointmentTimes2);
        thirdNoTimesText = (TextView) findViewById(R.id.noAppointmentTimes3);
        firstTimeList = (ListView) findViewById(R.id.listView1);
        secondTimeList = (ListView) findViewById(R.id.listView2);
        thirdTimeList = (ListView) findViewById(R.id.listView3);

        // Both requests share one try block, so an IOException in the first skips the second and
        // leaves both settings null; keepsLeadTime then accepts every time.
        XmlParser parser = new XmlParser(22);
        try {
            // the weekdays on which the location takes reservations
            Document workDaysDoc = parser.parse(postXml("https://www.restaurantapp.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_WEEKDAYS_API_KEY",
                    "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>LocationWeekDaysList</GetAction><LocationId>"
                            + locationId + "</LocationId></GetRestaurantAppRequest>"));
            // getElementsByTagName searches the whole response, so every WeekDay element at any
            // depth is added.
            NodeList weekDays = workDaysDoc.getElementsByTagName("WeekDay");
            for (int i = 0; i < weekDays.getLength(); i++) {
                workingDays.add(weekDays.item(i).getTextContent());
            }

            // the notice a reservation needs and how long it holds the table
            Document settingsDoc = parser.parse(postXml("https://www.restaurantapp.example/services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_SETTINGS_API_KEY",
                    "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetReservationSettingsbyLocationId</GetAction><LocationId>"
                            + locationId + "</LocationId></GetRestaurantAppRequest>"));
            NodeList settings = settingsDoc.getElementsByTagName("ReservationSettingsListByLocationId");
            // Each child node overwrites both settings fields, so the values of the last child
            // read are the ones kept.
            for (int i = 0; i < settings.getLength(); i++) {
                NodeList settingsItems = settings.item(i).getChildNodes();
                for (int j = 0; j < settingsItems.getLength(); j++) {
                    Element settingsItem = (Element) settingsItems.item(j);
                    reservationLeadHours = parser.getValue(settingsItem, "ReservationFutureTime");
                    timeForBlockTables = parser.getValue(settingsItem, "TimeForBlockTables");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("KEY_RESERVATIONFUTURETIME " + reservationLeadHours);
        System.out.println("KEY_TIMEFORBLOCKTABLES " + timeForBlockTables);

        // Not cancelable, so the user cannot dismiss it while times are still loading.
        timesDialog = new ProgressDialog(this);
        timesDialog.setMessage("Loading Reservation Timings...");
        timesDialog.setCancelable(false);

        // load the free times of the first three working days of the next seven days
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<TableDetailsSlotHolder> tasks = new ArrayList<>();
        // Starting at today (i = 0), at most seven days are tried, and the loop stops once three
        // dates are found. Example: today Wednesday with working days Monday and Friday gives
        // Friday (i = 2) and Monday (i = 5), so dateCount is 2.
        for (int i = 0; i < 7 && tasks.size() < 3; i++) {
            // A fresh Calendar on each pass keeps the day offsets from adding up.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            String weekDay = new SimpleDateFormat("EEEE", Locale.US).format(calendar.getTime());
            if (workingDays.contains(weekDay)) {
                // tasks.size() + 1 numbers the dates 1 to 3 in date order, and that number picks
                // each task's views and listener.
                tasks.add(new TableDetailsSlotHolder(dateFormat.format(calendar.getTime()), weekDay, tasks.size() + 1));
            }
        }
        // dateCount is set before any task starts, so every onPostExecute compares against the
        // final count.
        dateCount = tasks.size();
        if (dateCount == 0) {
            messageText.setText("This Restaurant doesn't take Reservations in the next days");
        }
        // All tasks are built before any starts, so each holder captures the fields as they stand
        // after the setup above.
        for (TableDetailsSlotHolder task : tasks) {
            task.execute();
        }
    }

    // Posts an XML request and returns the response body.
    public static String postXml(String url, String xml) throws IOException {
        // A new client is built for every call. The response body is returned whatever the status
        // code, so the parser also receives error bodies. A network failure surfaces as the
        // IOException the caller catches.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        // Only the method and the URL path are logged, so the query string is not written to the
        // log.
        Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
        httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httpPost.setEntity(new StringEntity(xml, "UTF-8"));
        HttpResponse response = httpClient.execute(httpPost);
        Log.i("WCFS", response.getStatusLine().toString());
        return EntityUtils.toString(response.getEntity());
    }

    /**
     * "7:30 PM" in 24-hour form, "19:30"; null when the text is not a time of that form.
     */
    public String toTwentyFourHourTime(String time) {
        String twentyFourHourTime = null;
        try {
            // The input is read with a Locale.US AM/PM pattern; the result uses HH:mm in the
            // default locale, so "12:15 AM" gives "00:15".
            twentyFourHourTime = new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Fstring " + twentyFourHourTime);
        return twentyFourHourTime;
    }

    /**
     * Asks whether to reserve the table at the tapped time. Yes opens UserLogin (nobody signed in;
     * it books after signing in) or TableBookAppointment, which posts the reservation.
     * tableNumber, tableCapacity, tableType and floorName are only logged.
     */
    public void reserveTable(final String tableId, final String tableName, final String startTime,
                             String tableNumber, String tableCapacity, String tableType, String floorName,
                             final String bookedDate, final String numberOfGuests, final String companyId,
                             final String locationId, final String userId, final String firstName,
                             final String lastName, final String userEmail, final String companyName,
                             final String employeeUserId, final String employeeName, final String employeeMailId,
                             final String endTime, final String addressId, final String pageName,
                             final String appId, final String appName) {
        // The parameters shadow the activity's fields of the same names, so the values passed in,
        // usually a holder's copies, are the ones used.
        System.out.println("TABLE " + tableId + " " + tableName + " " + tableNumber + " " + tableCapacity + " "
                + tableType + " " + floorName + " " + bookedDate + " " + startTime + "-" + endTime + " " + numberOfGuests);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TableDetailsActivity.this);
        alertDialogBuilder.setTitle("Reserve Table");
        // The dialog cannot be cancelled from outside, so it closes only through Yes or No.
        alertDialogBuilder
                .setMessage("Do you want to Reserve " + tableName + " at " + startTime)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent;
                        // Only when both ids are null is nobody treated as signed in; either id
                        // alone is enough to go straight to booking.
                        if (userId == null && employeeUserId == null) {
                            // nobody is signed in: the login screen books the table afterwards
                            intent = new Intent(getApplicationContext(), UserLogin.class);
                            intent.putExtra("Table", "Table");
                            intent.putExtra("Main", "MainTable");
                        } else {
                            intent = new Intent(getApplicationContext(), TableBookAppointment.class);
                        }
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                        intent.putExtra("EMPLOYEENAME", employeeName);
                        intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                        intent.putExtra("AddressId", addressId);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        // companyId is passed under both "KEY_COMPANYID" and "Id".
                        intent.putExtra("Id", companyId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("PageName", pageName);
                        intent.putExtra("TableId", tableId);
                        intent.putExtra("TABLE_NAME", tableName);
                        intent.putExtra("PARY_SIZE", numberOfGuests);
                        intent.putExtra("BOOKEDDATE", bookedDate);
                        intent.putExtra("FromHour", startTime);
                        intent.putExtra("KEY_ENDTIME", endTime);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Loads the table's free times on one date (requestIndex 1 to 3 picks the date's views and
     * slot listener), and holds what the slot listeners pass on to reserveTable.
     */
    public class TableDetailsSlotHolder extends AsyncTask<Void, Void, Void> {

        /**
         * Initialised when the task is constructed in onCreate, so each holder keeps the values
         * from that moment; tableNumber, tableCapacity, tableType and floorName come straight from
         * the intent because the activity does not store them.
         */
        public final TableDetailsActivity tableActivity = TableDetailsActivity.this;
        public final String tableId = TableDetailsActivity.this.tableId;
        public final String tableName = TableDetailsActivity.this.tableName;
        public final String tableNumber = getIntent().getStringExtra("TableNumber");
        public final String tableCapacity = getIntent().getStringExtra("Capacity");
        public final String tableType = getIntent().getStringExtra("TableType");
        public final String floorName = getIntent().getStringExtra("FloorName");
        public final String companyId = TableDetailsActivity.this.companyId;
        public final String locationId = TableDetailsActivity.this.locationId;
        public final String userId = TableDetailsActivity.this.userId;
        public final String firstName = TableDetailsActivity.this.firstName;
        public final String lastName = TableDetailsActivity.this.lastName;
        public final String userEmail = TableDetailsActivity.this.userEmail;
        public final String companyName = TableDetailsActivity.this.companyName;
        public final String employeeUserId = TableDetailsActivity.this.employeeUserId;
        public final String employeeName = TableDetailsActivity.this.employeeName;
        public final String employeeMailId = TableDetailsActivity.this.employeeMailId;
        public final String addressId = TableDetailsActivity.this.addressId;
        public final String pageName = TableDetailsActivity.this.pageName;
        public final String appId = TableDetailsActivity.this.appId;
        public final String appName = TableDetailsActivity.this.appName;

        public final String date, week;
        public final int requestIndex;
        /**
         * Filled in doInBackground and read in onPostExecute, which runs after it. Each map holds
         * the single key "TimeStart", the key the list adapter is given.
         */
        public ArrayList<HashMap<String, String>> timeSlots = new ArrayList<>();

        // date is yyyy-MM-dd, week the full weekday name
        public TableDetailsSlotHolder(String date, String week, int requestIndex) {
            this.date = date;
            this.week = week;
            this.requestIndex = requestIndex;
        }

        /**
         * dd-MM-yyyy (the form the date labels show) to yyyy-MM-dd; null when it does not parse.
         */
        public String formatBookedDate(String displayDate) {
            // Returns null, with the stack trace printed, when displayDate is not in dd-MM-yyyy
            // form.
            String isoDate = null;
            try {
                isoDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd-MM-yyyy").parse(displayDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return isoDate;
        }

        /**
         * The end of a reservation starting at timeStart ("7:30 PM") that lasts the given minutes
         * ("90" gives "9:00 PM").
         */
        public String calculateEndTime(String timeStart, String duration) {
            // The time is parsed onto a day with no date of its own, so the end wraps past
            // midnight: "11:30 PM" with "60" gives "12:30 AM".
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
            String endTime = null;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(timeFormat.parse(timeStart));
                // Only ParseException is caught, so a duration that is null or not a whole number
                // throws NumberFormatException to the caller.
                calendar.add(Calendar.MINUTE, Integer.parseInt(duration));
                endTime = timeFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return endTime;
        }

        /**
         * Whether a slot at time ("7:30 PM") on bookedDate lies the restaurant's lead time ahead of
         * now. If not, the user is told so, with the first date's message; a lead time that is not
         * a number refuses the slot, as on the first date.
         */
        public boolean keepsLeadTime(String time) {
            // With no lead time configured, which includes the case where the settings request
            // failed, every slot passes.
            if (reservationLeadHours == null || reservationLeadHours.equals("")) {
                return true;
            }
            try {
                // The slot's moment is rebuilt from the activity's bookedDate, so a listener must
                // set bookedDate before calling this. Example: a lead of "2", slot 7:30 PM today
                // and now 6:00 PM gives 5,400,000 ms ahead, below 7,200,000, so the toast shows
                // and false is returned.
                long ahead = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US).parse(bookedDate + " " + time).getTime() - System.currentTimeMillis();
                // The 60L factor makes the product long arithmetic before it is compared with the
                // long difference.
                if (ahead >= Integer.parseInt(reservationLeadHours) * 60L * 60 * 1000) {
                    return true;
                }
                Toast.makeText(getApplicationContext(), "You have to select time of  Reservation for a Table after " + reservationLeadHours + " hour.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each task shows the same dialog.
            timesDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            XmlParser parser = new XmlParser(22);
            try {
                // The request carries the date in yyyy-MM-dd form together with the location and
                // table ids; each TimeStart element anywhere in the response becomes one slot.
                Document timesDoc = parser.parse(postXml("https://www.restaurantapp.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_TIMES_API_KEY",
                        "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Date>"
                                + date + "</Date><GetAction>TableTimesByTableIdAndDate</GetAction><LocationId>" + locationId
                                + "</LocationId><TableId>" + tableId + "</TableId></GetRestaurantAppRequest>"));
                NodeList times = timesDoc.getElementsByTagName("TimeStart");
                for (int i = 0; i < times.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("TimeStart", times.item(i).getTextContent());
                    timeSlots.add(map);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only the task whose index is the last date closes the shared dialog.
            if (requestIndex == dateCount) {
                timesDialog.dismiss();
            }
            // Reached only when at least one date was found, so it never replaces the
            // no-reservations message set in onCreate.
            messageText.setText("Please click on time to Reserve the Table");
            messageText.setTextColor(Color.parseColor("#000000"));

            // Any index other than 1 or 2 falls through to the third set of views.
            TextView dateText = requestIndex == 1 ? firstDateText : requestIndex == 2 ? secondDateText : thirdDateText;
            TextView durationText = requestIndex == 1 ? firstDurationText : requestIndex == 2 ? secondDurationText : thirdDurationText;
            TextView noTimesText = requestIndex == 1 ? firstNoTimesText : requestIndex == 2 ? secondNoTimesText : thirdNoTimesText;
            ListView timeList = requestIndex == 1 ? firstTimeList : requestIndex == 2 ? secondTimeList : thirdTimeList;

            // "Friday (05-01-2024)": the slot listeners read the date between the parentheses
            String displayDate = null;
            try {
                Date parsedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                displayDate = new SimpleDateFormat("dd-MM-yyyy").format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateText.setText(week + " (" + displayDate + ")");
            // Shows the raw minutes value from the settings, or nothing if the settings were not
            // read.
            durationText.setText(timeForBlockTables);

            if (timeSlots.size() == 0) {
                noTimesText.setVisibility(View.VISIBLE);
                noTimesText.setText("All Tables have been booked for this day..");
            } else {
                timeList.setVisibility(View.VISIBLE);
                timeList.setAdapter(new NotificationAdapter(TableDetailsActivity.this, timeSlots, 1, "TimeStart", null));
                // the first date's times are checked against the clock and the lead time, the later ones against the lead time
                if (requestIndex == 1) {
                    timeList.setOnItemClickListener(new ReservationTimeClickListener(this));
                } else if (requestIndex == 2) {
                    timeList.setOnItemClickListener(new TableSlotClickListener(this));
                } else {
                    timeList.setOnItemClickListener(new TableSlotEndTimeListener(this));
                }
            }
        }
    }
}
