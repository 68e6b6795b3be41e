/*
 * Displays details for one restaurant location on a single screen that switches between an info
 * page, today's opening hours and a holiday list. onCreate takes the location id, app id and page
 * from the saved state or the launching intent, fills the address and description from per-app
 * shared preferences, and then starts one of three AsyncTasks. Each task shows a spinner, posts an
 * XML request with the escaped location id on a background thread, parses the XML reply into
 * fields or row maps, and updates the views on the UI thread. Static fields carry the list view,
 * adapters and row lists between tasks and instances, and onDestroy releases them only when they
 * still belong to the closing instance.
 */
package zenriMex.MilaLor.UI2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.CouponsAdapter;
import app.ui.WorkingDaysAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;

import text.TextBuilder;

import validation.ViewUtils;

import xml.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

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
 * Shows one of three pages chosen by the "PAGE" value: "About" shows the info layout, "Hours"
 * shows today's time periods, and any other value shows holidays. The lists and adapters are
 * static and shared by all instances, so each task clears or replaces its lists before refilling them.
 */
public class RestaurantAbout extends BaseActivity {
	/**
	 * AppInfoTask fills the four service values from the reply, and the address and cuisine text
	 * come from preferences in onCreate. A service value left null makes onPostExecute hide its
	 * row.
	 */
	public String country, locationId, appId,  wifiAvailable, waiterService, kidFriendly, priceRange, cuisineTypes,line1,cityStateZip;
    public TextView priceRangeView, freeWifiView, waiterServiceView, kidsFriendlyView, line1View ,cityStateZipView,foodTypesView,headerView,noHolidaysView;
    /**
     * Static so the tasks can reach it. Each onCreate points it at that instance's view, and both
     * the identity check in onDestroy and the null checks in the tasks depend on this.
     */
    public static ListView listView;
    public static ArrayList<String> appInfoList = new ArrayList<>();
    /**
     * Scratch map shared by every parse loop. A fresh map is created for each entry before it is
     * filled, so rows that were already added are never changed afterwards.
     */
    public HashMap<String, String> currentEntry;
    /**
     * Overwritten for each parsed holiday entry, so after the loop these hold the values of the
     * last entry.
     */
    public String holidayName, holidayDate, holidayDisable, startHour,startMinute, endHour, endMinute;
    /**
     * Period names that already have a labelled hours row. This lets a name appear only on its
     * first row.
     */
    public static ArrayList<String> timePeriodNames = new ArrayList<>();
    /**
     * Names of the periods that the first TimePeriodsTask request marks as default. The second
     * request keeps only rows whose period matches one of these names.
     */
    public static ArrayList<String> defaultTimePeriodNames = new ArrayList<>();
    /**
     * Shared by the holiday and hours pages. Both tasks assign a new list instead of clearing the
     * old one, so a list already handed to an earlier adapter is not emptied underneath it.
     */
    public static ArrayList<HashMap<String, String>> holidayAndHoursList = new ArrayList<>();
    /**
     * Today's weekday name, set by TimePeriodsTask. It is compared, ignoring case, with each row's
     * WeekDay and is also passed to the hours adapter.
     */
    public static String currentWeekDay = null;
    public static WorkingDaysAdapter timePeriodAdapter;
    public static CouponsAdapter holidayAdapter;
    /**
     * Saved in onSaveInstanceState, so a recreated screen opens the same page instead of reading
     * the intent again.
     */
    public static String page;
    public LinearLayout aboutLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView, so the inflated layout uses it.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.restaurant_about);

        ImageView backbtn = findViewById(R.id.tbackbtn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestaurantAbout.this.finish();
            }
        });

        TextView descriptionView = findViewById(R.id.Description);
        priceRangeView = findViewById(R.id.Pricerange);
        freeWifiView = findViewById(R.id.FreeWifi);
        waiterServiceView = findViewById(R.id.WaiterService);
        kidsFriendlyView =  findViewById(R.id.KidsFrendly);
        foodTypesView = findViewById(R.id.FoodTypes);
        line1View = findViewById(R.id.line1);
        cityStateZipView = findViewById(R.id.citystatezip);
        TextView foodTypes = findViewById(R.id.FoodTypes);
        // After this assignment the static reference points at this instance's view. A task from
        // an older instance therefore updates the newest screen.
        listView = findViewById(R.id.listview2);
        aboutLayout =findViewById(R.id.aboutlayout);

        headerView = findViewById(R.id.Header);
        noHolidaysView = findViewById(R.id.noholidays);


        // On restore, the saved country is written back into AppState.currencySymbol, so AppState and
        // this screen hold the same value. On a fresh start, the value is read from AppState
        // instead.
        if(savedInstanceState != null) {
            country = savedInstanceState.getString("restaurant_country");
            AppState.getInstance();
            AppState.currencySymbol = country;
            locationId = savedInstanceState.getString("LocationId");
            appId = savedInstanceState.getString("AppId");
            page = savedInstanceState.getString("PAGE");
        }

        else {
            AppState.getInstance();
            country = AppState.currencySymbol;
            Intent intent = getIntent();
            locationId = intent.getStringExtra("LocationId");
            appId = intent.getStringExtra("AppId");
            page = intent.getStringExtra("PAGE");
        }

        Context mContext = RestaurantAbout.this;

        // The preferences file name is built from appId. A null appId becomes the text "null"
        // through string concatenation, so a file is still opened.
        SharedPreferences appdetails  = mContext.getSharedPreferences(appId+ "BusinessAppMain",Context.MODE_PRIVATE);

        // Keys that are missing default to "", so the address, description and cuisine views show
        // empty text and never null.
        line1= appdetails.getString("Line1", "");
        cityStateZip= appdetails.getString("citysatarzip", "");
        descriptionView.setText(appdetails.getString("appdescription", ""));
        cuisineTypes = appdetails.getString("appcuisintypes","");


        // page must be non-null here. Case is ignored, so "about" also selects the info page. Any
        // value other than About or Hours, including an empty one, shows holidays.
        if(page.equalsIgnoreCase("About")) {
             // The header and visibility are set after execute, but onPostExecute runs on the UI
             // thread only after onCreate returns, so these settings are always in place before
             // the task fills the views.
             new AppInfoTask().execute();
             headerView.setText("About");
             listView.setVisibility(View.GONE);
             aboutLayout.setVisibility(View.VISIBLE);
        }
        else  {
            if(page.equalsIgnoreCase("Hours")) {
                new TimePeriodsTask().execute();
                headerView.setText("Hours");
            } else {
                new HolidayHoursTask().execute();
                headerView.setText("Holidays");
            }
            listView.setVisibility(View.VISIBLE);
            aboutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the four values read in onCreate, so the restore branch uses them instead of the
        // intent extras.
        super.onSaveInstanceState(outState);
        outState.putString("restaurant_country", country);
        outState.putString("LocationId", locationId);
        outState.putString("AppId", appId);
        outState.putString("PAGE",page);
    }

    @Override
    public void onDestroy() {
        // Compares by identity. If a newer instance has already replaced the static listView, this
        // older instance leaves the newer one's references alone. Setting listView to null makes
        // any running task's onPostExecute stop early.
        if (listView == findViewById(R.id.listview2)) {
            listView = null;
            holidayAdapter = null;
            timePeriodAdapter = null;
        }
        super.onDestroy();
    }

    // Escapes XML special characters so the id cannot alter the request document
    private static String escapeXml(String value) {
        // Ampersands are replaced first so the "&" inside entities added by the later replacements
        // is not escaped again; for example a<b&c becomes a&lt;b&amp;c. String.valueOf turns a
        // null id into the text "null", so the request is still sent.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }



    /**
     * Fetches the price range and the three yes/no service flags for the location into activity
     * fields, then formats them into the info page's text views.
     */
    public class AppInfoTask extends AsyncTask<Void, Void, Void> {
        public KProgressHUD progressHud;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new spinner is created for each run and bound to this activity. It is dismissed
            // first thing in onPostExecute.
            progressHud =  new KProgressHUD(RestaurantAbout.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                appInfoList.clear();
                XmlParser parser = new XmlParser(null);
                HttpClient client = new DefaultHttpClient();
                String url_StateSelect = "https://www.restaurant-service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String  strXMLData = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>"+
                        "GetRestaurantAppInfoByLocationId"+"</GetAction><LocationId>"+escapeXml(locationId)+"</LocationId></GetRestaurantAppRequest>";
                HttpPost httpPost = new HttpPost(url_StateSelect);
                Log.i("WCFS", httpPost.toString());
                StringEntity se = new StringEntity(strXMLData,"UTF-8");
                se.setContentType("text/xml");
                httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httpPost.setEntity(se);
                HttpResponse httpResponse = client.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                // The whole body is read into a string before the connection manager is shut down,
                // because the entity's stream is served by that connection.
                String strRetunXMLResult = EntityUtils.toString(httpResponse.getEntity());
                client.getConnectionManager().shutdown();
                Document docRetunXMLResult = parser.parse(strRetunXMLResult);
                Element menu = docRetunXMLResult.getDocumentElement();
                // Every element with this tag anywhere under the root is visited. Each child
                // overwrites the four fields, so with several children the last child's values are
                // the ones shown.
                NodeList nodeList = menu.getElementsByTagName("RestaurantAppInfoListByLocationId");
                System.out.println(nodeList.getLength());
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList childNodes = nodeList.item(i).getChildNodes();
                    System.out.println(childNodes.getLength());
                    if (!(childNodes.getLength() == 0)) {
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            currentEntry = new HashMap<>();
                            // Each child node is cast to Element. A failing cast or lookup ends
                            // parsing through the catch below, and the fields keep whatever was
                            // set before the failure.
                            Element c = (Element) childNodes.item(j);
                            priceRange = parser.getValue(c, "PriceRange").toString();
                            System.out.println("PriceRange " + priceRange);
                            wifiAvailable = parser.getValue(c, "Wifiavailable").toString();
                            System.out.println("Wifiavailable " + wifiAvailable);
                            waiterService = parser.getValue(c, "Waiterservice").toString();
                            System.out.println("Waiterservice " + waiterService);
                            kidFriendly = parser.getValue(c, "Kidfriendly").toString();
                            System.out.println("Kidfriendly " + kidFriendly);
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();

            // A null price range or a null or empty country hides the price row. A label that
            // matches none of the known texts leaves the view's text unchanged.
            if(priceRange!=null){
                if(!(country==null)){
                if (!(country.equalsIgnoreCase(""))) {
                    // With country "$", the four dollar labels map to one to four signs. For
                    // example, "(20 to 40$)" becomes "Price Range:$$$".
                    if (country.equalsIgnoreCase("$")) {
                        if (priceRange.equalsIgnoreCase("(0 to 10$)")) {
                            priceRangeView.setText("Price Range:$");
                        } else if (priceRange.equalsIgnoreCase("(10 to 20$)")) {
                            priceRangeView.setText("Price Range:$$");
                        } else if (priceRange.equalsIgnoreCase("(20 to 40$)")) {
                            priceRangeView.setText("Price Range:$$$");
                        } else if (priceRange.equalsIgnoreCase("(40 and more)")) {
                            priceRangeView.setText("Price Range:$$$$");
                        }
                    } else {
                        if (priceRange.equalsIgnoreCase("(0 to 10Rs)")) {
                            priceRangeView.setText("Price Range:(0 to 10\u20b9)");
                        } else if (priceRange.equalsIgnoreCase("(10 to 20Rs)")) {
                            priceRangeView.setText("Price Range:(10 to 20\u20b9)");
                        } else if (priceRange.equalsIgnoreCase("(20 to 40Rs)")) {
                            priceRangeView.setText("Price Range:(20 to 40\u20b9)");
                        } else if (priceRange.equalsIgnoreCase("(40Rs and more)")) {
                            priceRangeView.setText("Price Range:(40\u20b9 and more)");
                        }
                    }
                } else {
                    priceRangeView.setVisibility(View.GONE);
                }
                }else{
                    priceRangeView.setVisibility(View.GONE);
                }
            }else{
                priceRangeView.setVisibility(View.GONE);
            }

            // A value of "true" in any case shows Yes, any other non-null text shows No, and null
            // hides the row. The kid-friendly and waiter rows below follow the same rule.
            if(wifiAvailable!=null){
            if (wifiAvailable.equalsIgnoreCase("true")) {
                freeWifiView.setText("Free Wifi: Yes");
            } else {
                freeWifiView.setText("Free Wifi: No");
            }
            }else
                freeWifiView.setVisibility(View.GONE);

            if(kidFriendly!=null){
            if (kidFriendly.equalsIgnoreCase("true")) {
                kidsFriendlyView.setText("Kid Freindly: Yes");
            } else {
                kidsFriendlyView.setText("Kid Freindly: No");
            }
            }else
                kidsFriendlyView.setVisibility(View.GONE);

            if(waiterService!=null) {
            if (waiterService.equalsIgnoreCase("true")) {
                waiterServiceView.setText("Waiter Service: Yes");
            } else {
                waiterServiceView.setText("Waiter Service: No");
            }
            }else
                waiterServiceView.setVisibility(View.GONE);

            // These come from preferences, so they are shown even when the request failed.
            line1View.setText(line1);
            cityStateZipView.setText(cityStateZip);
            foodTypesView.setText(cuisineTypes);

        }
    }

    /**
     * Fetches the holiday entries for the location into a new row list, then shows them through a
     * CouponsAdapter or shows a message when there are none.
     */
    public class HolidayHoursTask extends AsyncTask<Void, Void, Void> {
        public KProgressHUD progressHud;
        /**
         * Child count of the last HolidayHoursList node in the reply. It stays 0 when no such node
         * exists or when the request fails before the loop, and 0 selects the message view.
         */
        public int holidayCount;
        /**
         * Set only in the catch block. It picks the failure text over the empty text.
         */
        private boolean requestFailed;
        /**
         * This run's own reference to the list it fills, so onPostExecute binds these rows even if
         * another task has since reassigned the static list.
         */
        private ArrayList<HashMap<String, String>> rows;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud =  new KProgressHUD(RestaurantAbout.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                // Both names point at one new list. The loop adds rows through the static field,
                // so they end up in rows as well.
                holidayAndHoursList = rows = new ArrayList<>();
                XmlParser parser = new XmlParser(null);
                HttpClient client = new DefaultHttpClient();
                String url_StateSelect = "https://www.restaurant-service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String strXMLData = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>"+"HolidayHoursByLocationId"+"</GetAction><LocationId>"+escapeXml(locationId)+"</LocationId></GetRestaurantAppRequest>";
                HttpPost httpPost = new HttpPost(url_StateSelect);
                Log.i("WCFS", httpPost.toString());
                StringEntity se = new StringEntity(strXMLData,"UTF-8");
                se.setContentType("text/xml");
                httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httpPost.setEntity(se);
                HttpResponse httpResponse = client.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String strRetunXMLResult = EntityUtils.toString(httpResponse.getEntity());
                client.getConnectionManager().shutdown();
                Document docRetunXMLResult = parser.parse(strRetunXMLResult);
                Element menu = docRetunXMLResult.getDocumentElement();
                NodeList nodeList = menu.getElementsByTagName("HolidayHoursList");
                System.out.println(nodeList.getLength());
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList childNodes = nodeList.item(i).getChildNodes();
                    System.out.println(childNodes.getLength());
                    // Overwritten for each matching node, so only the last node's count decides
                    // between the list and the message.
                    holidayCount = childNodes.getLength();
                    if (!(holidayCount == 0)) {
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            currentEntry = new HashMap<String, String>();
                            // Each row maps the seven Holiday* keys to the entry's Title, Date,
                            // Disable, StartHour, StartMinute, EndHour and EndMinute values.
                            Element c = (Element) childNodes.item(j);
                            holidayName = parser.getValue(c, "Title").toString();
                            System.out.println("HolidayName " + holidayName);
                            currentEntry.put("HolidayName", holidayName);
                            holidayDate = parser.getValue(c, "Date").toString();
                            System.out.println("HolidayDate " + holidayDate);
                            currentEntry.put("HolidayDate", holidayDate);
                            holidayDisable = parser.getValue(c, "Disable").toString();
                            System.out.println("HolidayDisable " + holidayDisable);
                            currentEntry.put("HolidayDisable", holidayDisable);
                            startHour = parser.getValue(c, "StartHour").toString();
                            System.out.println("HolidayStartHour " + startHour);
                            currentEntry.put("HolidayStartHour", startHour);
                            startMinute = parser.getValue(c, "StartMinute").toString();
                            System.out.println("HolidayStartMinute " + startMinute);
                            currentEntry.put("HolidayStartMinute", startMinute);
                            endHour = parser.getValue(c, "EndHour").toString();
                            System.out.println("HolidayEndHour " + endHour);
                            currentEntry.put("HolidayEndHour", endHour);
                            endMinute = parser.getValue(c, "EndMinute").toString();
                            System.out.println("HolidayEndMinute " + endMinute);
                            currentEntry.put("HolidayEndMinute", endMinute);
                            holidayAndHoursList.add(currentEntry);
                        }
                    }
                }
            } catch (Exception e) {
                requestFailed = true;
                System.out.println("Service error");
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();
            // listView is null once this instance has been destroyed, so the task stops after
            // dismissing the spinner.
            if (listView == null) return;

            // If parsing fails after holidayCount has been set above 0, the rows added before the
            // failure are still bound. A count of 0 shows the message in the font loaded from the
            // assets.
            if (holidayCount==0) {
                noHolidaysView.setVisibility(View.VISIBLE);
                Typeface myTypefaces = Typeface.createFromAsset(getAssets(), "fonts/nirmala_ui.ttf");
                noHolidaysView.setText(requestFailed ? "Unable to load holidays." : "No holidays to show.");
                noHolidaysView.setTypeface(myTypefaces);
            }
            else
            {
                noHolidaysView.setVisibility(View.GONE);
                holidayAdapter = new CouponsAdapter(RestaurantAbout.this, rows);
                listView.setAdapter(holidayAdapter);
            }

        }
    }


    /**
     * Runs two requests in order on the same background thread. The first collects the default
     * period names, and the second keeps only the hours rows for those periods, so the first must
     * finish before the second is parsed.
     */
    public class TimePeriodsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each holds the last name parsed by its loop.
         */
        public String periodName,defaultPeriodName;
        private ArrayList<HashMap<String, String>> rows;
        public KProgressHUD progressHud;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud =  new KProgressHUD(RestaurantAbout.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        public Void doInBackground(Void... voids) {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String strDate=simpleDateFormat1.format(calendar.getTime());


            int year, month, day;
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            ViewUtils.printLabeled("CHECK DATE ",strDate,System.out);

            System.out.println("strDate " + strDate);
            // Today's date is formatted and split back into numbers. The text month is 1-based, so
            // 1 is subtracted to match Calendar's 0-based MONTH; for example, "03" becomes 2. A
            // second Calendar set to those numbers gives the weekday.
            String[] parts = strDate.split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1])-1;
            day = Integer.parseInt(parts[2]);


            Calendar now = Calendar.getInstance();
            now.set( year,month,day);
            System.out.println();
            System.out.println(year+" "+month+" "+day);
            String weekDay;
            int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);

            ViewUtils.printLabeled("weekday ",dayOfWeek,System.out);
            // Maps the Calendar day constants to English names. The final else applies only to a
            // value outside SUNDAY to SATURDAY.
            if(dayOfWeek==Calendar.SUNDAY){
                weekDay= "Sunday";
            }else if(dayOfWeek==Calendar.MONDAY){
                weekDay ="Monday";
            }else if(dayOfWeek==Calendar.TUESDAY){
                weekDay = "Tuesday";
            }else if(dayOfWeek==Calendar.WEDNESDAY){
                weekDay = "Wednesday";
            }else if(dayOfWeek==Calendar.THURSDAY){
                weekDay = "Thursday";
            }else if(dayOfWeek==Calendar.FRIDAY){
                weekDay ="Friday";
            }else if(dayOfWeek==Calendar.SATURDAY){
                weekDay = "Saturday";
            }else
            {
                weekDay =null;
            }
            System.out.println(weekDay);
            currentWeekDay = weekDay;

            ViewUtils.appendAndPrint(TextBuilder.of("week"), currentWeekDay,System.out);

            try {
                //timeperiod start
                defaultTimePeriodNames.clear();
                XmlParser parser = new XmlParser(null);
                HttpClient client1 = new DefaultHttpClient();
                String url_StateSelect1 = "https://www.restaurant-service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String strXMLData1 ="<GetRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>"
                        +"RestaurantTimePeriodsByLocationId"+"</GetAction>"+ "<LocationId>"+escapeXml(locationId)+"</LocationId></GetRestaurantAppRequest>";
                HttpPost httpPost1 = new HttpPost(url_StateSelect1);
                Log.i("WCFS", httpPost1.toString());
                StringEntity se1 = new StringEntity(strXMLData1, "UTF-8");
                se1.setContentType("text/xml");
                httpPost1.setHeader("Content-Type","application/xml;charset=UTF-8");
                httpPost1.setEntity(se1);
                HttpResponse httpResponse1 = client1.execute(httpPost1);
                Log.i("WCFS", httpResponse1.getStatusLine().toString());
                String strRetunXMLResult1 = EntityUtils.toString(httpResponse1.getEntity());
                client1.getConnectionManager().shutdown();
                Document docRetunXMLResult1 = parser.parse(strRetunXMLResult1);
                Element menu1 = docRetunXMLResult1.getDocumentElement();
                NodeList nodeList1 = menu1.getElementsByTagName("GetRestaurantTimePeriodsList");
                System.out.println(nodeList1.getLength());
                for (int i = 0; i < nodeList1.getLength(); i++) {
                    NodeList childNodes1 = nodeList1.item(i).getChildNodes();
                    System.out.println(childNodes1.getLength());
                    if (!(childNodes1.getLength() == 0)) {
                        for (int j = 0; j < childNodes1.getLength(); j++) {
                            currentEntry = new HashMap<String, String>();
                            Element c = (Element) childNodes1.item(j);
                            System.out.println("KEY_DEFALUT_TIMEPERIODNAME " + parser.getValue(c, "DefaultTimePeriod").toString());
                            // Only entries whose DefaultTimePeriod is "true", ignoring case, add
                            // their TimePeriodName. All other entries are skipped.
                            if (parser.getValue(c, "DefaultTimePeriod").toString().equalsIgnoreCase("true")) {
                                defaultPeriodName = parser.getValue(c, "TimePeriodName").toString();
                                System.out.println("TimePeriodName1 " + defaultPeriodName);
                                defaultTimePeriodNames.add(defaultPeriodName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }
            //timeperiod end

            try {
                // The hours rows reuse the same static list as the holiday page, so that list is
                // replaced and timePeriodNames is cleared before parsing.
                holidayAndHoursList = rows = new ArrayList<>();
                // Cleared so the first-row labelling starts over on each run.
                timePeriodNames.clear();
                XmlParser parser = new XmlParser(null);
                HttpClient client = new DefaultHttpClient();
                String url_StateSelect = "https://www.restaurant-service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_SECOND_API_KEY";
                String strXMLData ="<GetRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>"+"GetRestaurantHoursAndTimePeriodsByLocationId"+"</GetAction>"+
                        "<LocationId>"+escapeXml(locationId)+"</LocationId></GetRestaurantAppRequest>";
                HttpPost httpPost = new HttpPost(url_StateSelect);
                Log.i("WCFS", httpPost.toString());
                StringEntity se = new StringEntity(strXMLData, "UTF-8");
                se.setContentType("text/xml");
                httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httpPost.setEntity(se);
                HttpResponse httpResponse = client.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String strRetunXMLResult = EntityUtils.toString(httpResponse.getEntity());
                client.getConnectionManager().shutdown();
                Document docRetunXMLResult = parser.parse(strRetunXMLResult);
                Element menu = docRetunXMLResult.getDocumentElement();
                // The second reply is read under the same tag name as the first.
                NodeList nodeList = menu.getElementsByTagName("GetRestaurantTimePeriodsList");
                System.out.println(nodeList.getLength());
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList childNodes = nodeList.item(i).getChildNodes();
                    System.out.println(childNodes.getLength());
                    if (!(childNodes.getLength() == 0)) {
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            currentEntry = new HashMap<String, String>();
                            Element c = (Element) childNodes.item(j);
                            periodName = parser.getValue(c, "TimePeriodName").toString();
                            // A row is added once for each matching entry in
                            // defaultTimePeriodNames, so a default name listed twice adds a second,
                            // separate row without the period name. Rows whose period is not a
                            // default are dropped.
                            for (int k=0;k<defaultTimePeriodNames.size();k++) {
                                if (defaultTimePeriodNames.get(k).equalsIgnoreCase(periodName)) {
                                    currentEntry = new HashMap<String, String>();
                                    // Today's entries must carry all of their time fields
                                    if (currentWeekDay.equalsIgnoreCase(parser.getValue(c, "WeekDay"))) {
                                        Objects.requireNonNull(parser.getValue(c, "FromHour"));
                                        Objects.requireNonNull(parser.getValue(c, "FromMinute"));
                                        Objects.requireNonNull(parser.getValue(c, "ToHour"));
                                        Objects.requireNonNull(parser.getValue(c, "ToMinute"));
                                    }
                                    currentEntry.put("WeekDay", parser.getValue(c, "WeekDay"));
                                    currentEntry.put("FromHour", parser.getValue(c, "FromHour"));
                                    currentEntry.put("FromMinute", parser.getValue(c, "FromMinute"));
                                    currentEntry.put("ToHour", parser.getValue(c, "ToHour"));
                                    currentEntry.put("ToMinute", parser.getValue(c, "ToMinute"));
                                    // The check runs before the name is added, so only the first
                                    // row for a period carries its name. For example, a Lunch row
                                    // for Monday followed by one for Tuesday gives "Lunch" and
                                    // then "".
                                    if (timePeriodNames.contains(parser.getValue(c, "TimePeriodName"))) {
                                        currentEntry.put("TimePeriodName", "");
                                    } else {
                                        currentEntry.put("TimePeriodName", parser.getValue(c, "TimePeriodName"));
                                        timePeriodNames.add(parser.getValue(c, "TimePeriodName"));
                                    }
                                    holidayAndHoursList.add(currentEntry);
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();

            // Same early exit as the holiday page, for a screen that has already been destroyed.
            if (listView == null) return;
            // The adapter gets this run's rows and today's weekday name. Unlike the holiday page,
            // an empty rows list shows no message and leaves the list empty.
            timePeriodAdapter = new WorkingDaysAdapter(RestaurantAbout.this,rows, currentWeekDay);
            listView.setAdapter(timePeriodAdapter);
        }
    }
}
