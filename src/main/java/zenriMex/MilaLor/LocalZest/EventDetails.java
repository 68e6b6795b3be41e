/*
 * Shows one event's details, taken either from the intent extras or, when the screen is opened
 * from a notification, from a web service. onCreate picks the path from the FromNotification
 * extra. "Yes" reads a stored event id and starts EventFetchTask; any other value writes the
 * extras straight into the views. The task's background step posts an XML request, parses the
 * reply and writes the results into the activity's own String fields. Its UI-thread completion
 * step then copies those fields into the views, so these fields are the state both threads share.
 * The same FromNotification value decides whether back returns to BusinessAppMain or just
 * finishes, and the directions button hands the current position and the venue to a maps activity.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.milalor.ui.LocationTracker;

import app.ui.ImageLoader2;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.BusinessAppMain;

import xml.XmlParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventDetails extends AppCompatActivity {

    public TextView nameView, descriptionView, hostView, dateView, endDateView;
    public String  eventId, eventName, eventDate, endDate, description, eventOrganizer, eventImage, eventTime, eventEndTime, eventDays;
    public TextView locationView, timeView, endTimeView, daysView;
    public String venue, userId, fromNotification, uniqueId;
    public ImageView imageView;
    public ImageLoader2 imageLoader;
    public Button directionButton;
    public TextView headerText;
    public String recurringEvent, occuranceType, occuranceWeek, occuranceDate;

    public ArrayList<HashMap<String, String>> eventList=new ArrayList<HashMap<String, String>>();
    public ArrayList<String> occuranceWeekList=new ArrayList<String>();
    public ArrayList<String> occuranceDateList=new ArrayList<String>();

    // Converts the service's "yyyy-MM-dd'T'HH:mm:ss" timestamp into a display string; null if it cannot be parsed
    public static String formatEventDate(EventDetails details, String date) {
        // The input pattern needs the literal T between date and time. The output keeps the date
        // part and turns the 24-hour time into a 12-hour time with a marker, so a time of 14:30:00
        // becomes 2:30 PM. Both formats use the default locale, which decides the text of that
        // marker.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd h:mm a");
        String formatted;
        try {
            formatted = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            formatted = null;
        }
        return formatted;
    }


    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Mirrors the header back button. From a notification it starts BusinessAppMain with
     * FromNotification "Yes", the same uniqueId and an empty BackString, and this activity is not
     * finished in that branch. Otherwise it only finishes.
     */
    @Override
    public void onBackPressed() {

        if(fromNotification.equalsIgnoreCase("Yes"))
        {
            Intent intent = new Intent(EventDetails.this, BusinessAppMain.class);
            intent.putExtra("BackString", "");
            intent.putExtra("FromNotification","Yes");
            intent.putExtra("uniqueId",uniqueId);
            startActivity(intent);
        }else {
            finish();
        }

    }

    /**
     * Passed with each image URL to ImageLoader2.displayImage. When there is no image URL, the
     * view instead gets R.drawable.eventimage as its background.
     */
    public int placeholderResId = R.drawable.imgnotavailable;

    /**
     * Sets up in a fixed order: theme and window feature, then the layout, then view lookups,
     * extras, click listeners and finally the chosen data path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme has to run before the layout is inflated for the theme to apply to it, and
        // requestWindowFeature must be called before setContentView or Android throws.
        setTheme(R.style.AppTheme_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.event_details);
        headerText=(TextView)findViewById(R.id.Header);
        nameView = (TextView) findViewById(R.id.eventname);
        descriptionView = (TextView) findViewById(R.id.eventdescription);
        hostView = (TextView) findViewById(R.id.eventhost);
        imageView = (ImageView) findViewById(R.id.eventimage);
        TextView eventStartsDay = (TextView) findViewById(R.id.eventstartsday);
        TextView eventEndsDay = (TextView) findViewById(R.id.eventendsday);
        dateView = (TextView) findViewById(R.id.eventdate);
        endDateView = (TextView) findViewById(R.id.eventenddate);
        timeView = (TextView) findViewById(R.id.eventTime);
        endTimeView = (TextView) findViewById(R.id.eventendTime);
        daysView = (TextView) findViewById(R.id.event_days);
        locationView = (TextView) findViewById(R.id.eventlocation);
        TableLayout table0 = (TableLayout) findViewById(R.id.table0);
        TableLayout table1 = (TableLayout) findViewById(R.id.table1);
        TextView starts = (TextView) findViewById(R.id.starts);
        TextView stops = (TextView) findViewById(R.id.stops);
        directionButton = (Button) findViewById(R.id.eventDirection);
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        TextView textView4 = (TextView) findViewById(R.id.textView4);


        // On the notification path, the event fields read from these extras are later replaced by
        // EventFetchTask with values from the service.
        Intent i = getIntent();
        eventId=i.getStringExtra("EventId");
        eventName = i.getStringExtra("EventName");
        eventDate = i.getStringExtra("EventDate");
        endDate = i.getStringExtra("EventEndDate");
        description = i.getStringExtra("Description");
        eventOrganizer = i.getStringExtra("EventOrganizer");
        eventImage = i.getStringExtra("EventImage");
        venue = i.getStringExtra("Venue");
        eventTime=i.getStringExtra("EventTime");
        eventEndTime=i.getStringExtra("EventEndTime");
        eventDays=i.getStringExtra("KEY_EVENTDAYS");
        String pageName =i.getStringExtra("PageName");
        String appName =i.getStringExtra("AppName");
        String companyName=i.getStringExtra("CompanyName");
        userId =i.getStringExtra("UserId");
        System.out.println("USER ID "+ userId);
        String firstName=i.getStringExtra("FirstName");
        i.getStringExtra("LastName");
        i.getStringExtra("UserEmail");
        i.getStringExtra("AddressId");
        String employeeUserId=i.getStringExtra("EMPLOYEEUSERID");
        i.getStringExtra("EMPLOYEEMAILID");
        i.getStringExtra("EMPLOYEENAME");
        String employeeAddressId=i.getStringExtra("EMPLOYEEADDRID");
        String companyId=i.getStringExtra("KEY_COMPANYID");
        i.getStringExtra("Logo");
        i.getStringExtra("AppId");
        i.getStringExtra("LocationId");
        i.getStringExtra("FontSize");
        i.getStringExtra("FontStyle");
        i.getStringExtra("FontWeight");
        i.getStringExtra("ButtonFontSize");
        i.getStringExtra("ButtonFontStyle");

        i.getStringExtra("ButtonFontWeight");
        i.getStringExtra("HeaderFontSize");
        i.getStringExtra("HeaderFontStyle");
        i.getStringExtra("HeaderFontWeight");
        i.getStringExtra("ButtonTextColor");

        i.getStringExtra("LogoVisible");
        i.getStringExtra("TitleVisible");
        i.getStringExtra("TabColor");

        String bgcolor=i.getStringExtra("bgColor");
        String ForeColor=i.getStringExtra("ForeColour");
        String headerTextColor=i.getStringExtra("HeaderTextColor");

        // Compared case-insensitively with "Yes" in onCreate, onBackPressed and the back button
        // handler, so this one extra picks both the data path and the back behaviour.
        fromNotification = i.getStringExtra("FromNotification");
        System.out.println("FromNotification "+fromNotification);
        uniqueId = i.getStringExtra("uniqueId");
        System.out.println("uniqueId "+uniqueId);
        // On tap, looks up the device position, turns it into a readable start address and opens a
        // route from there to venue.
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null if the position lookup throws or the geocoder returns no match, and
                // the route start is then left empty.
                String address=null;
                try {
                    LocationTracker lt = new LocationTracker(EventDetails.this);
                    double lat = lt.getLatitude();
                    double lon = lt.getLongitude();
                    System.out.println("LATITUDE "+ lt.getLatitude());
                    System.out.println("LONGITUDE "+ lt.getLongitude());
                    Geocoder geocoder;
                    List<Address> userAddresses;

                    // Geocoder words the address in the device's default locale, and
                    // getFromLocation is asked for at most one result.
                    geocoder = new Geocoder(EventDetails.this, Locale.getDefault());

                    userAddresses = geocoder.getFromLocation(lat, lon, 1);
                    // The size check guards the get(0) below; an empty result keeps address null.
                    if(userAddresses.size()>0)
                    {
                        StringBuilder joined = new StringBuilder();
                        // Joins up to three address lines of the first match with single spaces,
                        // skipping lines that come back null. Lines "A", "B" and a missing third
                        // give "A B".
                        for (int n = 0; n < 3; n++) {
                            String line = userAddresses.get(0).getAddressLine(n);
                            if (line != null) {
                                if (joined.length() > 0) joined.append(" ");
                                joined.append(line);
                            }
                        }
                        address = joined.toString();
                    }
                } catch (NullPointerException ex) {
                        ex.printStackTrace();
                }catch (IOException ex)
                {
                    ex.printStackTrace();
                }

                System.out.println("USERADDRESS "+address);
                System.out.println("COMPANY ADDRESS "+venue);
                try
                {

                    // Both ends are URL-encoded with Uri.encode, and a null start address becomes
                    // an empty saddr value.
                    String uri = "http://maps.google.com/maps?saddr=" +(address == null ? "" : Uri.encode(address))+ "&daddr=" +Uri.encode(venue);
                    Intent mapActivity = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    // Naming the maps package and activity sends the intent only to that app. If
                    // it cannot be started, the exception is caught below and the tap has no
                    // visible effect.
                    mapActivity.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(mapActivity);
                }
                catch(Exception e)
                {
                }

            }

        });

        // Notification path. The event id is read under key "ID" from a preferences file whose
        // name ends with uniqueId, defaulting to an empty string. The views stay unfilled until
        // EventFetchTask finishes.
        if(fromNotification.equalsIgnoreCase("Yes"))
        {
            SharedPreferences preferences=getSharedPreferences("Notification_locationid"+uniqueId, Context.MODE_PRIVATE);
            eventId =preferences.getString("ID", "");
            EventFetchTask eventfetchtask = new EventFetchTask(eventId);
            eventfetchtask.execute();


        } else {
            // Intent path. Every value comes straight from the extras, and daysView keeps its
            // layout visibility here, unlike after a fetch, where an empty eventDays hides it.
            nameView.setText(eventName);
            descriptionView.setText(description);
            hostView.setText(eventOrganizer);
            locationView.setText(venue);
            dateView.setText(eventDate);
            endDateView.setText(endDate);
            timeView.setText(eventTime);
            endTimeView.setText(eventEndTime);
            daysView.setText(eventDays);
            headerText.setText(eventName);
            imageLoader = new ImageLoader2(getApplicationContext());
            // A null or empty eventImage skips the loader and shows the bundled event picture as
            // the background instead.
            if (eventImage != null && !eventImage.equalsIgnoreCase("")) {
                imageLoader.displayImage(eventImage, placeholderResId, imageView);
            } else {
                imageView.setBackgroundResource(R.drawable.eventimage);
            }
        }
        ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.parseColor("#8B0000"));

        // Same behaviour as onBackPressed, so the header arrow and the system back key leave the
        // screen the same way.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(fromNotification.equalsIgnoreCase("Yes"))
                {
                    Intent intent = new Intent(EventDetails.this, BusinessAppMain.class);
                    intent.putExtra("BackString", "");
                    intent.putExtra("FromNotification","Yes");
                    intent.putExtra("uniqueId",uniqueId);
                    startActivity(intent);
                }else {
                    finish();
                }

            }
        });
    }
    /**
     * Fetches one event by id off the UI thread. onPreExecute shows a spinner. doInBackground
     * posts the request and stores parsed values in the enclosing activity's fields.
     * onPostExecute, which AsyncTask runs on the UI thread after doInBackground returns, hides the
     * spinner and copies those fields into the views.
     */
    public class EventFetchTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set per CompanyEventsListByEventId element, so the last such element decides. An empty
         * list or a failed fetch resets it to 0, and the views are then left untouched.
         */
        public int isEventAvail = 0;
        /**
         * Set only by the catch in doInBackground. onPostExecute then shows a toast, and the views
         * keep what they had.
         */
        public boolean loadFailed = false;
        /**
         * Shadows the activity field of the same name. The EventId read back from the response
         * therefore updates this copy only, and the activity's eventId keeps the stored value.
         */
        public String eventId;
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute, so it stays up for the
         * whole request.
         */
        public KProgressHUD progressHud;

        public EventFetchTask(String eventId)
        {
            this.eventId = eventId;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud = new KProgressHUD(EventDetails.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();

        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                eventList.clear();
                XmlParser xmlParser = new XmlParser(null);

                // The request runs synchronously on the background thread, with a new
                // DefaultHttpClient for each fetch.
                HttpClient httpClient = new DefaultHttpClient();
                String getItemUrl = "https://api.example/Services/EventService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                // Request body in the data-contract namespace shown, carrying the event id and the
                // CompanyEventsByEventId action.
                String eventxml="<GetEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><EventId>" +eventId+
                        "</EventId>" +
                        "<GetAction>CompanyEventsByEventId</GetAction></GetEventRequest>";
                HttpPost httpPost = new HttpPost(getItemUrl);
                System.out.println("GetEventRequest " +eventxml);
                // Log without the query string so the API key stays out of the log
                Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

                StringEntity entity = new StringEntity(eventxml,"UTF-8");
                entity.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(entity);
                // The status line is only logged, and the body is parsed whatever the status. Any
                // exception from sending, reading or parsing goes to the catch below.
                HttpResponse httpResponse = httpClient
                        .execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String response = EntityUtils.toString(httpResponse
                        .getEntity());
                Document doc=xmlParser.parse(response);
                Element   docEle=doc.getDocumentElement();
                // getElementsByTagName matches at any depth under the root, in document order.
                NodeList eventElements = docEle.getElementsByTagName("CompanyEventsListByEventId");
                System.out.println(eventElements.getLength());


                // Every child of every matching element writes the same activity fields, so the
                // values left behind are those of the last child processed.
                for (int i = 0; i < eventElements.getLength(); i++) {
                    NodeList innerNodeList = eventElements.item(i).getChildNodes();
                    System.out.println(innerNodeList.getLength());
                    if (innerNodeList.getLength() == 0) {
                        isEventAvail = 0;
                    } else {
                        isEventAvail = 1;
                        for (int j = 0; j < innerNodeList.getLength(); j++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            Element ele = (Element) innerNodeList.item(j);
                            eventName = xmlParser.getValue(ele, "EventName").toString();
                            // Both dates go through formatEventDate, so an unparseable timestamp
                            // leaves the field null rather than raw text.
                            eventDate = formatEventDate(EventDetails.this, xmlParser.getValue(ele, "EventDate").toString());
                            endDate = formatEventDate(EventDetails.this, xmlParser.getValue(ele, "EventEndDate").toString());
                            eventId = xmlParser.getValue(ele, "EventId").toString();
                            recurringEvent=xmlParser.getValue(ele,"RecurringEvent").toString();

                            eventOrganizer = xmlParser.getValue(ele, "EventOrganizer").toString();
                            description = xmlParser.getValue(ele, "Description").toString();
                            eventImage = xmlParser.getValue(ele, "EventImage").toString();
                            eventTime=xmlParser.getValue(ele,"EventTime").toString();
                            eventEndTime=xmlParser.getValue(ele,"EventEndTime").toString();
                            String companyVenue=xmlParser.getValue(ele,"Venue").toString();
                            NodeList childNodes=innerNodeList.item(j).getChildNodes();

                            System.out.println("ChildNodes "+childNodes.getLength());
                            // Collects the venue text: the Venue value first, then each Address
                            // found two levels under any EventVenuesList child, each piece
                            // followed by ", ". Venue "A" with one address "B" builds "A, B, ".
                            StringBuilder eventvenuelist=new StringBuilder();
                            if(companyVenue.length()!=0)
                            {
                                eventvenuelist.append(companyVenue+(", "));
                            }
                            for (int m=0;m<childNodes.getLength();m++)
                            {

                                if(childNodes.item(m).getNodeName().equalsIgnoreCase("EventVenuesList")) {

                                    NodeList innerNodeList1 = childNodes.item(m).getChildNodes();
                                    System.out.println("RecurringEventsListChildNodes "+innerNodeList1.getLength());

                                    for(int k=0;k<innerNodeList1.getLength();k++)
                                    {

                                        Node node=innerNodeList1.item(k);
                                        String name= node.getNodeName();
                                        System.out.println("name21 "+name);
                                        NodeList innerNodeList2 = node.getChildNodes();
                                        System.out.println("RecurringEventsListInnerChildNodes "+innerNodeList2.getLength());

                                        // Only Address children of each venue entry contribute,
                                        // and getTextContent gives the element's whole text.
                                        for(int l=0;l<innerNodeList2.getLength();l++) {
                                            Node childElmePart2=innerNodeList2.item(l);

                                            if(childElmePart2.getNodeName().equalsIgnoreCase("Address")){
                                                String   value=childElmePart2.getTextContent();
                                                System.out.println("Address "+value);
                                                eventvenuelist.append(value+", ");


                                            }
                                        }
                                    }


                                }
                            }
                            // Drop the comma of the last ", " separator
                            if(eventvenuelist.length()!=0)
                                eventvenuelist.deleteCharAt(eventvenuelist.length()-2);

                            // The builder is either empty or ends with ", ", so the character two
                            // from the end is always the comma. The example above becomes "A, B "
                            // with a trailing space; an empty Venue with no addresses gives an
                            // empty string.
                            venue=eventvenuelist.toString();
                            System.out.println("EventVenue "+venue);

                            // For recurring events, each RecurringEventsList child clears both
                            // lists before filling them, so only the last such list counts. Inside
                            // it, OccuranceType keeps the last value seen, while every
                            // OccuranceWeek and OccuranceDate is appended.
                            if(recurringEvent.equalsIgnoreCase("true"))
                            {
                                System.out.println("Inside true");
                                NodeList eventChildNodes=innerNodeList.item(j).getChildNodes();
                                System.out.println("ChildNodes "+eventChildNodes.getLength());
                                for (int p=0;p<eventChildNodes.getLength();p++)
                                {

                                    if(eventChildNodes.item(p).getNodeName().equalsIgnoreCase("RecurringEventsList")) {
                                        occuranceWeekList.clear();
                                        occuranceDateList.clear();
                                        NodeList innerNodeList1 = eventChildNodes.item(p).getChildNodes();
                                        System.out.println("RecurringEventsListChildNodes "+innerNodeList1.getLength());

                                        for(int q=0;q<innerNodeList1.getLength();q++)
                                        {

                                            Node node=innerNodeList1.item(q);
                                            String name= node.getNodeName();
                                            System.out.println("name21 "+name);
                                            NodeList innerNodeList2 = node.getChildNodes();
                                            System.out.println("RecurringEventsListInnerChildNodes "+innerNodeList2.getLength());

                                            for(int o=0;o<innerNodeList2.getLength();o++)
                                            {
                                                Node childElmePart2=innerNodeList2.item(o);
                                                String  name2=childElmePart2.getNodeName();

                                                if(name2.equalsIgnoreCase("OccuranceType"))
                                                {

                                                    String   value=childElmePart2.getTextContent();
                                                    occuranceType=value;
                                                    System.out.println("updateEventOccuranceType "+occuranceType);
                                                }
                                                if(name2.equalsIgnoreCase("OccuranceWeek"))
                                                {

                                                    System.out.println("OccuranceWeek Value "+childElmePart2.getTextContent());

                                                    if(childElmePart2.getTextContent()!=null)
                                                    {
                                                        occuranceWeek=childElmePart2.getTextContent();
                                                        System.out.println("updateEventOccuranceWeek "+ occuranceWeek);
                                                        occuranceWeekList.add(occuranceWeek);
                                                    }

                                                }
                                                if(name2.equalsIgnoreCase("OccuranceDate"))
                                                {

                                                    String   value=childElmePart2.getTextContent();
                                                    occuranceDate=value;
                                                    System.out.println("updateEventOccuranceDate "+ occuranceDate);
                                                    // Keeps only the first ten characters, which for a
                                                    // value in the yyyy-MM-dd'T'HH:mm:ss form parsed
                                                    // above is the date alone. Text shorter than ten
                                                    // characters throws and ends the parse in the catch.
                                                    occuranceDateList.add(occuranceDate.substring(0,10));
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // Builds the days text from the type, compared case-insensitively.
                            // Monthly joins the dates with ", "; Weekly gives "Every " plus the
                            // joined weekdays, so Monday and Friday give "Every Monday, Friday";
                            // Daily gives "Every Day". A recurring event whose type matches none
                            // of these, or whose list is empty, keeps the earlier eventDays, such
                            // as the intent extra. A non-recurring event gets an empty string.
                            if(recurringEvent.equalsIgnoreCase("true"))
                            {
                                if(occuranceType.equalsIgnoreCase("Monthly")&&occuranceDateList.size()!=0)
                                {
                                    StringBuilder stringBuilder=new StringBuilder();
                                    // The separator is skipped after the last item, so this text
                                    // has no trailing comma, unlike the venue text.
                                    for(int k=0;k<occuranceDateList.size();k++)
                                    {
                                        stringBuilder.append(occuranceDateList.get(k));
                                        if(k!=occuranceDateList.size() - 1)
                                        {
                                            stringBuilder.append(", ");
                                        }
                                    }
                                    eventDays =stringBuilder.toString();
                                }
                                if(occuranceType.equalsIgnoreCase("Weekly")&&occuranceWeekList.size()!=0)
                                {
                                    StringBuilder stringBuilder=new StringBuilder();
                                    for(int k=0;k<occuranceWeekList.size();k++)
                                    {
                                        stringBuilder.append(occuranceWeekList.get(k));
                                        if(k!=occuranceWeekList.size() - 1)
                                        {
                                            stringBuilder.append(", ");
                                        }
                                    }
                                    eventDays="Every "+stringBuilder.toString();
                                }
                                if(occuranceType.equalsIgnoreCase("Daily"))
                                {
                                    eventDays="Every Day";
                                }
                            } else {
                                eventDays = "";
                            }



                        }
                    }
                }
            } catch (Exception ex) {

                // Reached for any exception from the request, the parse or a field lookup. Fields
                // already overwritten before the failure keep their new values.
                isEventAvail = 0;
                loadFailed = true;
                System.out.println("Service error");
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread. The spinner is dismissed first, a toast reports a failed
            // fetch, and the views are filled only when isEventAvail is non-zero.
            progressHud.dismiss();
            if (loadFailed) {
                Toast.makeText(EventDetails.this, "Could not load this event. Please try again.", Toast.LENGTH_LONG).show();
            }
            if(isEventAvail!=0) {
                nameView.setText(eventName);
                descriptionView.setText(description);
                hostView.setText(eventOrganizer);
                locationView.setText(venue);
                dateView.setText(eventDate);
                endDateView.setText(endDate);
                timeView.setText(eventTime);
                endTimeView.setText(eventEndTime);

                // The row is hidden when eventDays is null or empty.
                daysView.setVisibility((eventDays == null || eventDays.equalsIgnoreCase("")) ? View.GONE : View.VISIBLE);
                daysView.setText(eventDays);


                headerText.setText(eventName);
                imageLoader = new ImageLoader2(getApplicationContext());
                // No null check is needed here. isEventAvail is 1 only when the inner loop ran to
                // its end, and that loop sets eventImage from a toString result.
                if (!eventImage.equalsIgnoreCase("")) {
                    imageLoader.displayImage(eventImage, placeholderResId, imageView);
                } else {
                    imageView.setBackgroundResource(R.drawable.eventimage);
                }
            }
        }
    }
}
