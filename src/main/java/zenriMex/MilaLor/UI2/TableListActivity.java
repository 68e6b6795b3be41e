/*
 * Builds a table-reservation screen where the user picks a date, a party size and a time,
 * confirms, and is sent on to a login or booking screen. During onCreate it copies many intent
 * extras into public fields and reads the location id from shared preferences. It then makes two
 * blocking XML-over-HTTP POSTs: one for the location's working weekdays, used to keep the next
 * seven dates that fall on those days, and one for reservation settings. Three buttons toggle
 * drop-down lists whose item listeners get this activity. Fields such as fromHour, bookedDate,
 * timePeriodId, pendingSelection and timeItems are public, and this class only reads them when
 * booking. An IdleWaiter is started when the app leaves the foreground and interrupted when the
 * activity restarts in the foreground.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.TableSelectListener;
import app.ui.TableSizeClickListener;
import app.ui.TableTimeClickListener;
import app.ui.DropDownAdapter;
import app.ui.PartySizeAdapter;
import app.ui.TimePeriodAdapter;

import xml.XmlParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableListActivity extends AppCompatActivity
{
	/**
	 * Identity values copied from the launching intent in onCreate; any extra that is absent
	 * leaves its field null, and null user ids decide which screen the reserve flow opens.
	 */
	public String companyId = null, companyName = null;
	public String userId = null, firstName = null, lastName = null, employeeUserId = null, userEmail = null, employeeMailId = null, employeeName = null;
	/**
	 * Styling and app values received from the launching intent; this class never applies them to
	 * its own views and only forwards them unchanged in the reservation intents.
	 */
	public String pageContent = null, appId = null, backgroundColor = null, foreColour = null, headerTextColor = null, appName = null, buttonTextColor = null, tabColor =
	        null, fontSize = null, fontStyle = null, fontWeight = null, buttonFontSize = null, buttonFontStyle = null, buttonFontWeight = null, headerFontSize = null, headerFontStyle =
	        null, headerFontWeight = null, titleVisible = null, logoVisible = null,logo = null,
	        addressId;

	/**
	 * locationId comes from shared preferences. bookDay and bookDate are derived once from the
	 * date button label. weekDay holds today's weekday name, and loopWeekDay is scratch space for
	 * the seven-day loop.
	 */
	public String locationId, fromHour = null, bookDay, bookDate,bookedDate,bookDateString,weekDay = null , loopWeekDay = null;

	/**
	 * reservationFutureTime and timeForBlockTables are filled from the settings response and stay
	 * null when it has no settings element or the request fails; timePeriodId and pendingSelection
	 * are only forwarded.
	 */
	public String reservationFutureTime, timeForBlockTables, timePeriodId, pendingSelection;

	/**
	 * Pieces of the date button label split on single spaces: weekday, month name, day with its
	 * trailing comma, and year, so four entries for a label from availableDates.
	 */
	public String[] dateParts;

	public TextView headerText, warningMessage;

	public Button dateButton, guestsButton, timeButton, reserveButton;

	public ListView listview1, listView2,listView3;

	// restarted when the app goes to the background, interrupted when it comes back
	public IdleWaiter inactivityTimer=new IdleWaiter(1000*60*60,this);

	/**
	 * For guests and time, the parity of the counter before its increment picks the action: even
	 * shows the list, odd hides it. dateClickCount is incremented, but only dateListCollapsed
	 * decides the date list.
	 */
	public int dateClickCount = 0, guestClickCount = 0,timeClickCount = 0;
	public boolean dateListCollapsed = true;

	/**
	 * Entries have the form "Weekday MMMM d, yyyy" and are kept in day order from today; the first
	 * entry becomes the initial date button label.
	 */
	public ArrayList<String> availableDates = new ArrayList<>();

	/**
	 * This class never adds to timeItems, so the time list shows whatever the list holds when the
	 * time button is pressed.
	 */
	public ArrayList<HashMap<String, String>> timeItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Rebuilt on every guest-button click, including the click that only hides the list.
	 */
	public ArrayList<HashMap<String, String>> guestItems;
    /**
     * Weekday names taken from the WeekDay field of the weekdays response. They are compared by
     * exact string match with getWeekdayName output, so a server value must read e.g. "Monday" to
     * match. Duplicates do no harm because only contains is used.
     */
    public ArrayList<String>  workingDays = new ArrayList<>();

    
    /**
     * Walks the running processes, looking for one with this app's uid at foreground importance.
     * It returns true at the first match and false when none matches, so any process sharing the
     * uid counts.
     */
    public final boolean isAppInForeground() {
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (processInfo.uid == this.getApplicationInfo().uid) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }

        return false;
    }
    
    /**
     * onStop also runs when the user moves to another screen of the same app, so the waiter is
     * started only when the whole app is no longer in the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
        boolean isAppInForeground = isAppInForeground();
        System.out.println("foregroun"+isAppInForeground);
        
		if(!isAppInForeground)
		{
			try
			{
				// start throws if this waiter has been started before, e.g. on the second trip to
				// the background, which leads to the replacement below.
				inactivityTimer.start();
			}
			catch(Exception e)
			{
				// a finished thread cannot be started again, so replace it
				IdleWaiter newTimer=new IdleWaiter(1000*60*60,this);
				newTimer.start();
				inactivityTimer=newTimer;
			}
		}
    }

    /**
     * Interrupts the waiter only if the app is back in the foreground when this activity restarts;
     * the waiter started in onStop is the one interrupted.
     */
    @Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
        boolean isAppInForeground = isAppInForeground();
        System.out.println("foregroun"+isAppInForeground);
        
		if(isAppInForeground)
		{
			inactivityTimer.interrupt();
		}
	}



	/**
	 * All setup runs on the main thread before the first frame, including both network requests,
	 * so the screen appears only after both calls return or fail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.tablelist_main);
		Intent intent = getIntent();
		// Each extra key must match the launching screen's key exactly; an absent key yields null
		// rather than an error.
		companyId = intent.getStringExtra("KEY_COMPANYID");
		System.out.println("CompanyId "+companyId);
		userId = intent.getStringExtra("UserId");
        System.out.println("USER ID "+userId);
		firstName= intent.getStringExtra("FirstName");
		lastName=intent.getStringExtra("LastName");
		employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
		employeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
		employeeName = intent.getStringExtra("EMPLOYEENAME");
		// Both this value and the PageName value below are read and discarded.
		intent.getStringExtra("EMPLOYEEADDRID");
		logo = intent.getStringExtra("Logo");
		addressId  = intent.getStringExtra("AddressId");
		companyName = intent.getStringExtra("CompanyName");
		// Declared final so the anonymous dialog listener can capture it; it is forwarded only by
		// the two booking branches.
		final String RoleName = intent.getStringExtra("RoleName");
		userEmail = intent.getStringExtra("UserEmail");
		pageContent = intent.getStringExtra("PAGECONTENT");
		intent.getStringExtra("PageName");
		appId = intent.getStringExtra("AppId");
		backgroundColor = intent.getStringExtra("bgColor");
		foreColour = intent.getStringExtra("ForeColour");
		headerTextColor = intent.getStringExtra("HeaderTextColor");
		appName = intent.getStringExtra("AppName");
		buttonTextColor = intent.getStringExtra("ButtonTextColor");
		tabColor = intent.getStringExtra("TabColor");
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

		final SharedPreferences preferences =getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
		// The default is the field's current value, which is still null here, so a missing
		// preference leaves locationId null. String concatenation then puts the text "null" into
		// both request bodies.
		locationId = preferences.getString("locationid", locationId);

		headerText = (TextView)findViewById(R.id.Header);
		headerText.setText("Reservations");
		
		final View rootView = findViewById(R.id.randomViewInMainLayout).getRootView();

		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		
		ImageView tabsLayoutBackbtn = (ImageView) findViewById(R.id.tbackbtn);
		dateButton = (Button) findViewById(R.id.button1);
		guestsButton = (Button) findViewById(R.id.button2);
		timeButton = (Button) findViewById(R.id.button3);
		reserveButton = (Button) findViewById(R.id.button4);
		
		warningMessage = (TextView) findViewById(R.id.WarningMesseage);
		
		listview1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView3 = (ListView) findViewById(R.id.listView3);
		
		// A transparent cache colour hint stops a ListView from drawing a solid colour behind its
		// rows while scrolling over a custom background.
		listview1.setCacheColorHint(Color.TRANSPARENT);
		listView2.setCacheColorHint(Color.TRANSPARENT);
		listView3.setCacheColorHint(Color.TRANSPARENT);

        System.out.println("Pro LIST USER ID:+" + userId);
        System.out.println("Providers PageContent " + pageContent);
		headerText.setTextColor(Color.WHITE);
		// The back image simply finishes this activity and returns to the previous screen.
		tabsLayoutBackbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}

			});

		final ImageView ComapnyLogo = (ImageView) findViewById(R.id.cplogo);

		Calendar newCalendar = Calendar.getInstance();

		// Today's date as yyyy-MM-dd is the starting point for the weekday lookup and the
		// seven-day loop below.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String currentDateandTime = format.format(newCalendar.getTime());
		int startYear = newCalendar.get(Calendar.YEAR);
		int startMonth = newCalendar.get(Calendar.MONTH);
		int startDay = newCalendar.get(Calendar.DAY_OF_MONTH);
		System.out.println("CHECK DATE "+currentDateandTime);
		toReadableDate(currentDateandTime);
		System.out.println("strDate "+currentDateandTime);

		// getWeekdayName returns Object, hence the cast; the value is an English weekday name.
		weekDay = (String) getWeekdayName(currentDateandTime);
        System.out.println("week"+weekDay);

        // fetch the weekdays on which the location takes reservations
        XmlParser mParser = new XmlParser(22);
        String url = "https://www.restaurantapp.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_WEEKDAYS_API_KEY";
        // GetAction selects the service operation, and locationId is the only variable part of the
        // request body.
        String xml = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>LocationWeekDaysList</GetAction><LocationId>"
                + locationId + "</LocationId></GetRestaurantAppRequest>";
        // Keeps the existing thread policy but permits network use, because both requests in
        // onCreate run synchronously on the main thread. Without it Android throws
        // NetworkOnMainThreadException at execute.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
        StringEntity stringEntity = null;
        try {
            // The request body is sent encoded as UTF-8.
            stringEntity = new StringEntity(xml, HTTP.UTF_8);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        stringEntity.setContentType("text/xml");

        httpPost.setHeader(HTTP.CONTENT_TYPE,
                "application/xml;charset=UTF-8");
        httpPost.setEntity(stringEntity);
        HttpResponse httpResponse = null;
        try {
            // execute blocks until the response arrives. The status line is only logged, and the
            // body is parsed whatever the status code.
            httpResponse = httpClient.execute(httpPost);
            Log.i("WCFS", httpResponse.getStatusLine().toString());
            HttpEntity responseEntity = httpResponse.getEntity();
            String response = EntityUtils.toString(responseEntity);

            Document workDaysDoc = mParser.parse(response);
            String XMLTag = "LocationWeekDaysList";
            // Every element with this tag contributes its child nodes; each child is read as one
            // weekday entry through its WeekDay value.
            NodeList workDaysList = workDaysDoc.getElementsByTagName(XMLTag);
            int totalworkdays = workDaysList.getLength();

            System.out.println("KEYLOOKUP1 " + totalworkdays);
            // With no list elements workingDays stays empty, so no date passes the loop below and
            // the screen closes.
            if (workDaysList.getLength() == 0) {

            } else {
                for (int i1 = 0; i1 < workDaysList.getLength(); i1++) {

                    Node XMLWorkDays = workDaysList.item(i1);
                    NodeList listOfworkDays = XMLWorkDays.getChildNodes();
                    int totalWorkingdays = listOfworkDays.getLength();
                    System.out.println(totalWorkingdays);
                    for (int j = 0; j < listOfworkDays.getLength(); j++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        org.w3c.dom.Element e_workdays = (org.w3c.dom.Element) listOfworkDays
                                .item(j);
                        System.out.println("WORKING DAYS "+mParser.getValue(e_workdays, "WeekDay").toString());
                        workingDays.add(mParser.getValue(e_workdays, "WeekDay").toString());
                    }


                }
            }
        } catch (ClientProtocolException e3) {
            e3.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }

        // keep the dates of the next seven days that fall on a working day
        for(int k=0; k<7; k++){
            // Each pass parses today's string again and adds k days. Calendar rolls across month
            // and year ends, so k from 0 to 6 always gives seven consecutive dates.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                date = dateFormat.parse(currentDateandTime);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(date);


                calendar2.add(Calendar.DATE, k);




                String ConvertDate = dateFormat.format(calendar2.getTime());
                System.out.println("CONVERTDATE "+ConvertDate);
                // toReadableDate formats month names in the device's default locale, while
                // getWeekdayName always returns English, so the label mixes the two.
                String ConvertDatetoday =  toReadableDate(ConvertDate);
                loopWeekDay = (String) getWeekdayName(ConvertDate);
                System.out.println("week2 "+loopWeekDay);
                // Example: if workingDays holds only "Friday", exactly one of the seven dates
                // passes, and the list holds a single "Friday MMMM d, yyyy" entry.
                if(workingDays.contains(loopWeekDay)){
                    availableDates.add(loopWeekDay +" "+ConvertDatetoday);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // When none of the next seven days is a working day, the screen closes before any
        // listener is set.
        if (availableDates.isEmpty()) {
            Toast.makeText(this, "No reservation dates available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The first available date is preselected; its label is read back further down to derive
        // bookDay and bookDate.
        dateButton.setText(availableDates.get(0));
		dateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each opening creates a fresh adapter over availableDates, so the list always
				// reflects the current entries. setListHeight has to follow setAdapter because it
				// measures through the adapter.
				if (dateListCollapsed) {
					dateListCollapsed = false;
					dateClickCount++;
					listview1.setVisibility(View.VISIBLE);
					DropDownAdapter  dropDownAdapter=new DropDownAdapter(TableListActivity.this,availableDates);
					listview1.setAdapter(dropDownAdapter);
                    setListHeight(listview1);
					listview1.setOnItemClickListener(new TableSelectListener(TableListActivity.this));

				} else {
					dateListCollapsed = true;
					listview1.setVisibility(View.GONE);
				}

			}

		});
		ArrayList<Integer> partysizeList = new ArrayList<>();
		int smallSize = Integer.parseInt("50");
		partysizeList.add(smallSize);


		guestsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guestItems=new ArrayList<>();
				// Example: first click, counter 0 is even, so the list shows and the counter
				// becomes 1; second click, 1 is odd, so the list hides.
				if ((guestClickCount++ % 2) == 0) {
					listView2.setVisibility(View.VISIBLE);
					int lowsize = 1;
					ArrayList<HashMap<String,String>> guestsList = new ArrayList<HashMap<String, String>>();
					// Produces 50 maps whose "PartySize" values run from "1" to "50", in that
					// order.
					for(int i=lowsize;i<=50;i++) {
						HashMap<String,String> map = new HashMap<>();
						map.put("PartySize",String .valueOf(i));
						guestItems.add(map);
					}

					PartySizeAdapter  partySizeAdapter=new PartySizeAdapter(TableListActivity.this,guestItems);
					listView2.setAdapter(partySizeAdapter);
                    setListHeight(listView2);
					listView2.setOnItemClickListener(new TableSizeClickListener(TableListActivity.this));
				} else {
					listView2.setVisibility(View.GONE);
				}

			}
		});


		// Runs once during onCreate, so bookDay and bookDate describe the label at that moment,
		// not a date picked later.
		bookDateString= dateButton.getText().toString();
        System.out.println("Button text "+bookDateString);
		dateParts = bookDateString.split(" ");

        bookDay= dateParts[0];
		// Rejoins the month, day-with-comma and year pieces into the "MMMM d, yyyy" form that
		// toIsoDate parses. The reservation intents forward the separate field bookedDate, not
		// bookDate.
		bookDate= dateParts[1] + " " +dateParts[2] + " " +dateParts[3];
		System.out.println("bookday "+bookDay);
		System.out.println("bookdate "+bookDate);
		bookDate =toIsoDate(bookDate);
		System.out.println("bookdate2 "+bookDate);

        // fetch the reservation settings of the location
        XmlParser mParser1 = new XmlParser(22);
        String url1 = "https://www.restaurantapp.example/services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_SETTINGS_API_KEY";
        // Same request shape as the weekday call, with a different GetAction naming the settings
        // operation.
        String xml1 = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetReservationSettingsbyLocationId</GetAction><LocationId>"
                + locationId + "</LocationId></GetRestaurantAppRequest>";
        HttpClient httpClient1 = new DefaultHttpClient();
        HttpPost httpPost1 = new HttpPost(url1);
        Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());
        StringEntity stringEntity1 = null;
        try {
            stringEntity1 = new StringEntity(xml1, HTTP.UTF_8);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        stringEntity1.setContentType("text/xml");

        httpPost1.setHeader(HTTP.CONTENT_TYPE,
                "application/xml;charset=UTF-8");
        httpPost1.setEntity(stringEntity1);


            HttpResponse httpResponse1 = null;
            try {
                httpResponse1 = httpClient1.execute(httpPost1);
                Log.i("WCFS", httpResponse1.getStatusLine().toString());
                HttpEntity responseEntity = httpResponse1.getEntity();
                String response = EntityUtils.toString(responseEntity);

                Document mDoc = mParser1.parse(response);

                String XMLTag = "ReservationSettingsListByLocationId";
                Element root = mDoc.getDocumentElement();

                // The settings elements are searched below the document element, so only
                // descendants of the root match.
                NodeList rootNodeList = root.getElementsByTagName(XMLTag);
                int list_of_companies = rootNodeList.getLength();
                System.out.println("CompanyDescList "+list_of_companies);
                // With no settings element both values are set to null explicitly; that matches
                // their state when the request fails, since the fields start out null.
                if (rootNodeList.getLength() == 0) {
                    reservationFutureTime = null;
                    timeForBlockTables = null;
                } else {
                    for (int i1 = 0; i1 < rootNodeList.getLength(); i1++) {
                        Node XMLnodePosition = rootNodeList.item(i1);
                        NodeList Position_child = XMLnodePosition.getChildNodes();
                        System.out.println("list length " + Position_child.getLength());
                        // Each child overwrites the two fields, so after the loops they hold the
                        // values of the last child read. AllowCancellation is read only for
                        // logging.
                        for (int i2 = 0; i2 < Position_child.getLength(); i2++) {
                            Element e1 = (Element) Position_child.item(i2);

                            String Reservation_AllowCancellation = mParser1.getValue(e1, "AllowCancellation").toString();
                            System.out.println("KEY_CANCELACCESS" + Reservation_AllowCancellation);
                            reservationFutureTime = mParser1.getValue(e1, "ReservationFutureTime").toString();
                            System.out.println("KEY_RESERVATIONFUTUREMONTHS " + reservationFutureTime);
                            timeForBlockTables = mParser1.getValue(e1, "TimeForBlockTables").toString();
                            System.out.println("KEY_TIMEFORBLOCKTABLES " + timeForBlockTables);
                        }
                    }
                }

            } catch (ClientProtocolException e3) {
                e3.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }

        timeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String notifyMsg = "Please select no.of Guests to get Times";
                // A party size counts as chosen once the guests button no longer shows the
                // placeholder, ignoring case. The counter advances only after that check passes,
                // so refused clicks do not flip the toggle.
                if(!guestsButton.getText().toString().equalsIgnoreCase("-Number of Guests-"))
                {
                    if ((timeClickCount++ % 2) == 0) {
                        listView3.setVisibility(View.VISIBLE);
                        // The adapter is built over timeItems at click time, so items added to
                        // that list before the click appear.
                        TimePeriodAdapter  timePeriodAdapter=new TimePeriodAdapter(TableListActivity.this,timeItems);
                        listView3.setAdapter(timePeriodAdapter);
                        setListHeight(listView3);
                        listView3.setOnItemClickListener(new TableTimeClickListener(TableListActivity.this));

                    }
                    else{
                        listView3.setVisibility(View.GONE);
                    }
                }else
                {
                    Toast.makeText(TableListActivity.this, notifyMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
		reserveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String notifyMsg = null;
				// If neither guests nor time is chosen, both checks below run and both messages
				// are queued one after the other.
				if(guestsButton.getText().toString().equalsIgnoreCase("-Number of Guests-") || timeButton.getText().toString().equalsIgnoreCase("-Time-")){
					if(guestsButton.getText().toString().equalsIgnoreCase("-Number of Guests-")){
						notifyMsg = "Please select no.of Guests to Reserve Table";
						Toast.makeText(TableListActivity.this, notifyMsg, Toast.LENGTH_LONG).show();
					}
					if(timeButton.getText().toString().equalsIgnoreCase("-Time-")){
						notifyMsg = "Please select Time to Reserve Table";
						Toast.makeText(TableListActivity.this, notifyMsg, Toast.LENGTH_LONG).show();
					}
				}
				else {
					System.out.println(userId + " " + employeeUserId + " " + fromHour + " " + companyId + " " + null + " " + null + " " + companyName + " " + bookedDate + " " + null + " "
							+ null + " " + null + " " + null + " " + null + " " + employeeName + " " + firstName + " " + lastName + " " + " " + null
							+ " "
							+ null
							+ " "
							+ addressId + " "
							+ userEmail + " "
							+ employeeMailId);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							TableListActivity.this);

					// set title
					alertDialogBuilder.setTitle("Reserve Table");

					// set dialog message
					alertDialogBuilder
							.setMessage("Do you want to Reserve Table at " + fromHour)
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											Intent myIntent;
											// The branch is chosen by which ids are null. With
											// neither, the login screen opens. With only
											// employeeUserId, booking opens with employee extras.
											// With only userId, booking opens with user extras.
											// With both set, no branch matches and nothing starts.
											if (userId == null && employeeUserId == null) {

												System.out.println("KEYCOMPANYID " + companyId);

												// nobody is signed in: go to the login screen first
												myIntent = new Intent(
														getApplicationContext(),
														UserLogin.class);
												// Extra keys must match what the receiving screen
												// reads letter for letter, PARY_SIZE included; the
												// null extras are put explicitly, so the keys exist
												// with null values.
												myIntent.putExtra("LocationId", locationId);
												myIntent.putExtra("UserId", userId);
												myIntent.putExtra("CompanyName",
														companyName);
												myIntent.putExtra("KEY_COMPANYID", companyId);
                                                myIntent.putExtra("Logo", logo);
                                                myIntent.putExtra("Table",
                                                        "Table");
												myIntent.putExtra("Main", "MainTable");
												myIntent.putExtra("FromHour", fromHour);
												myIntent.putExtra("Image", (String) null);
												myIntent.putExtra("BOOKEDDATE",
														bookedDate);
												myIntent.putExtra("City", (String) null);
												myIntent.putExtra("FirstName",
														firstName);
												myIntent.putExtra("LastName",
														lastName);
												myIntent.putExtra("TimePeriodId",
														timePeriodId);
												myIntent.putExtra("AppId", appId);
												myIntent.putExtra("Line1", (String) null);
												myIntent.putExtra("Line2", (String) null);
												myIntent.putExtra("TableId",
														(String) null);
												myIntent.putExtra("Id", companyId);
												myIntent.putExtra("PARY_SIZE",
														pendingSelection);
												myIntent.putExtra("TABLE_NAME",
														(String) null);
												myIntent.putExtra("KEY_ADDRESS", (String) null);
												myIntent.putExtra("Image", (String) null);
												myIntent.putExtra("AddressId",
														addressId);
                                                myIntent.putExtra("KEY_ENDTIME",
                                                        (String) null);
												myIntent.putExtra("bgColor", backgroundColor);
												myIntent.putExtra("ForeColour", foreColour);
												myIntent.putExtra("HeaderTextColor", headerTextColor);
												myIntent.putExtra("AppName", appName);
												myIntent.putExtra("ButtonTextColor", buttonTextColor);
												myIntent.putExtra("TabColor", tabColor);
												myIntent.putExtra("FontSize", fontSize);
												myIntent.putExtra("FontStyle", fontStyle);
												myIntent.putExtra("FontWeight", fontWeight);
												myIntent.putExtra("ButtonFontSize", buttonFontSize);
												myIntent.putExtra("ButtonFontStyle", buttonFontStyle);
												myIntent.putExtra("ButtonFontWeight", buttonFontWeight);
												myIntent.putExtra("HeaderFontSize", headerFontSize);
												myIntent.putExtra("HeaderFontStyle", headerFontStyle);
												myIntent.putExtra("HeaderFontWeight", headerFontWeight);
												myIntent.putExtra("TitleVisible", titleVisible);
												myIntent.putExtra("LogoVisible", logoVisible);
												startActivity(myIntent);
											} else if (userId == null && employeeUserId != null) {

												System.out.println("EMPLOYEE PHONE NO null");
												System.out.println("GO TO BOOK APPOINTMENT");

												myIntent = new Intent(
														getApplicationContext(),
														TableBookAppointment.class);
												// Unlike the user branch, this intent carries the
												// employee mail id and name, plus a null
												// EMPLOYEEPHONENO.
												myIntent.putExtra("EMPLOYEEUSERID",
														employeeUserId);
												myIntent.putExtra("KEY_COMPANYID",
														companyId);
												myIntent.putExtra("EMPLOYEEMAILID",
														employeeMailId);
												myIntent.putExtra("Id", companyId);
												myIntent.putExtra("TableId", (String) null);
												myIntent.putExtra("LocationId", locationId);
												myIntent.putExtra("TimePeriodId",
														timePeriodId);
												myIntent.putExtra("CompanyName",
														companyName);
												myIntent.putExtra("FromHour", fromHour);
												myIntent.putExtra("Image", (String) null);
												myIntent.putExtra("BOOKEDDATE",
														bookedDate);
												myIntent.putExtra("EMPLOYEENAME",
														employeeName);
												myIntent.putExtra("AppId", appId);
												myIntent.putExtra("KEY_ADDRESS", (String) null);
												myIntent.putExtra("Line1", (String) null);
												myIntent.putExtra("Line2", (String) null);
												myIntent.putExtra("PARY_SIZE", pendingSelection);
												myIntent.putExtra("TABLE_NAME", (String) null);
                                                myIntent.putExtra("Logo",
                                                        logo);
                                                myIntent.putExtra("AddressId",
														addressId);
                                                myIntent.putExtra("KEY_ENDTIME",
                                                        (String) null);
												myIntent.putExtra("RoleName", RoleName);
												myIntent.putExtra("EMPLOYEEPHONENO",
                                                          (String) null);
												myIntent.putExtra("bgColor", backgroundColor);
												myIntent.putExtra("ForeColour", foreColour);
												myIntent.putExtra("HeaderTextColor", headerTextColor);
												myIntent.putExtra("AppName", appName);
												myIntent.putExtra("ButtonTextColor", buttonTextColor);
												myIntent.putExtra("TabColor", tabColor);
												myIntent.putExtra("FontSize", fontSize);
												myIntent.putExtra("FontStyle", fontStyle);
												myIntent.putExtra("FontWeight", fontWeight);
												myIntent.putExtra("ButtonFontSize", buttonFontSize);
												myIntent.putExtra("ButtonFontStyle", buttonFontStyle);
												myIntent.putExtra("ButtonFontWeight", buttonFontWeight);
												myIntent.putExtra("HeaderFontSize", headerFontSize);
												myIntent.putExtra("HeaderFontStyle", headerFontStyle);
												myIntent.putExtra("HeaderFontWeight", headerFontWeight);
												myIntent.putExtra("TitleVisible", titleVisible);
												myIntent.putExtra("LogoVisible", logoVisible);
                                                startActivity(myIntent);
                                            } else if (userId != null && employeeUserId == null) {

												System.out.println("USER PHONE NO null");
												System.out.println("GO TO BOOK APPOINTMENT");

												myIntent = new Intent(
														getApplicationContext(),
														TableBookAppointment.class);
												// This intent carries the user's name and email,
												// plus a null USERPHONENO, instead of the employee
												// values.
												myIntent.putExtra("UserId", userId);
												myIntent.putExtra("KEY_COMPANYID",
														companyId);
												myIntent.putExtra("TimePeriodId",
														timePeriodId);
												myIntent.putExtra("CompanyName",
														companyName);
												myIntent.putExtra("FromHour", fromHour);
												myIntent.putExtra("Image", (String) null);
												myIntent.putExtra("Id", companyId);
												myIntent.putExtra("TableId", (String) null);
												myIntent.putExtra("BOOKEDDATE",
														bookedDate);
												myIntent.putExtra("FirstName", firstName);
												myIntent.putExtra("LastName", lastName);
												myIntent.putExtra("UserEmail", userEmail);
												myIntent.putExtra("Line1", (String) null);
												myIntent.putExtra("Line2", (String) null);
												myIntent.putExtra("PARY_SIZE", pendingSelection);
												myIntent.putExtra("TABLE_NAME", (String) null);
												myIntent.putExtra("AddressId",
														addressId);
                                                myIntent.putExtra("Logo",
                                                        logo);
                                                myIntent.putExtra("KEY_ENDTIME",
                                                        (String) null);
                                                myIntent.putExtra("RoleName",
                                                        RoleName);
                                                myIntent.putExtra("AppId", appId);
                                                myIntent.putExtra("KEY_ADDRESS", (String) null);
                                                myIntent.putExtra("LocationId", locationId);
                                                myIntent.putExtra("USERPHONENO",
                                                        (String) null);
                                                myIntent.putExtra("bgColor", backgroundColor);
                                                myIntent.putExtra("ForeColour", foreColour);
                                                myIntent.putExtra("HeaderTextColor", headerTextColor);
                                                myIntent.putExtra("AppName", appName);
                                                myIntent.putExtra("ButtonTextColor", buttonTextColor);
                                                myIntent.putExtra("TabColor", tabColor);
                                                myIntent.putExtra("FontSize", fontSize);
                                                myIntent.putExtra("FontStyle", fontStyle);
                                                myIntent.putExtra("FontWeight", fontWeight);
                                                myIntent.putExtra("ButtonFontSize", buttonFontSize);
                                                myIntent.putExtra("ButtonFontStyle", buttonFontStyle);
                                                myIntent.putExtra("ButtonFontWeight", buttonFontWeight);
                                                myIntent.putExtra("HeaderFontSize", headerFontSize);
                                                myIntent.putExtra("HeaderFontStyle", headerFontStyle);
                                                myIntent.putExtra("HeaderFontWeight", headerFontWeight);
                                                myIntent.putExtra("TitleVisible", titleVisible);
                                                myIntent.putExtra("LogoVisible", logoVisible);
                                                startActivity(myIntent);
                                            }
										}
									})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// if this button is clicked, just close
									dialog.cancel();
								}
							});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}
			}
		});
	}


	// sizes the list to the total height of its rows
	public static void setListHeight(ListView listView) {
		// Makes the list exactly as tall as all of its rows, so every row is visible without the
		// list scrolling; a list with no adapter is left unchanged.
		ListAdapter adapter = listView.getAdapter();

		if (adapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// UNSPECIFIED mode lets each row take its natural size; the width value is ignored in that
		// mode, so a zero width before layout makes no difference.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter create a new row for each position just for
			// measuring, so the cost grows with the row count.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie only between rows, hence count minus one. Example: three rows of 40 px with
		// a 2 px divider give 120 + 2 × 2 = 124 px.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Inverse of toReadableDate, turning "MMMM d, yyyy" into "yyyy-MM-dd". Both use the default
	 * locale for month names, so a label made by toReadableDate parses back. On a parse failure
	 * the stack trace is printed and null is returned.
	 */
	public final String toIsoDate(String date)
	{
		SimpleDateFormat fromUser = new SimpleDateFormat("MMMM d, yyyy");
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

		String reformattedStr = null;
		try
		{
			reformattedStr = myFormat.format(fromUser.parse(date));
		}
		catch (Exception parseException)
		{
			parseException.printStackTrace();
		}

		return reformattedStr;
	}
	/**
	 * Turns "yyyy-MM-dd" into "MMMM d, yyyy" with month names in the default locale, or returns
	 * null after printing the stack trace when parsing fails.
	 */
	public final String toReadableDate(String date)
	{
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat myFormat = new SimpleDateFormat("MMMM d, yyyy");

		String reformattedStr = null;
		try
		{
			reformattedStr = myFormat.format(fromUser.parse(date));
		}
		catch (Exception parseException)
		{
			parseException.printStackTrace();
		}

		return reformattedStr;
	}

    /**
     * Expects "yyyy-MM-dd". Non-numeric parts throw NumberFormatException, and fewer than three
     * parts throw ArrayIndexOutOfBoundsException. The result is typed Object, so callers cast it
     * to String.
     */
    public final Object getWeekdayName(String dateString){
        String[] parts =dateString.split("-");
        int year = Integer.parseInt(parts[0]);
        // Calendar months are zero-based, so the month from the string is reduced by one.
        int month = Integer.parseInt(parts[1])-1;
        int day = Integer.parseInt(parts[2]);
        Calendar cal = Calendar.getInstance();
        // set changes only the date fields and leaves the current time of day. A lenient Calendar
        // normalises out-of-range days, so day 32 of a month rolls into the next month.
        cal.set(year, month, day);
        System.out.println();
        System.out.println(year + " " + month + " " + day);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        System.out.println("weekday "+day_of_week);

        String dayMsg = null;
        // DAY_OF_WEEK is always one of the seven constants, so exactly one branch assigns a name
        // and the result is never null; the names are English whatever the device locale.
        if(day_of_week==Calendar.SUNDAY){
            dayMsg ="Sunday";}
        if(day_of_week==Calendar.MONDAY){
            dayMsg ="Monday";
        }
        if(day_of_week==Calendar.TUESDAY){
            dayMsg ="Tuesday";}
        if(day_of_week==Calendar.WEDNESDAY){
            dayMsg ="Wednesday";
        }
        if(day_of_week==Calendar.THURSDAY){
            dayMsg ="Thursday";}
        if(day_of_week==Calendar.FRIDAY){
            dayMsg ="Friday";
        }
        if(day_of_week==Calendar.SATURDAY){
            dayMsg ="Saturday";}
        //day_of_week; gives integer of day of week with 1 = sunday 2 = monday ver.
        System.out.println(dayMsg);
        return dayMsg;

    }
}
