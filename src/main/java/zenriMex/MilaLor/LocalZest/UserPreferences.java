/*
 * Backs the preferences screen: it shows the stored lunch and dinner reminders, fetches the user's
 * email, push and reminder choices from a remote XML service and ticks the matching controls, and
 * sends the edited choices back. On create, reminder times and enabled flags come from
 * ReminderPrefs, three blocking requests fill the checkboxes, and listeners are attached only
 * afterwards, so restoring state never writes preferences or schedules alarms. The save click
 * builds two request strings in fields that SaveAllTask later reads and posts as
 * delete-then-insert pairs. LoadCuisineTask fetches the user's cuisine ids and the full cuisine
 * list, then shows them in a dialog whose CuisineAdapter rows post an insert or delete on each
 * tap. The saveEnabled and favoriteEnabled flags are cleared while a task runs so the same task is
 * not started twice.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.os.StrictMode;

import base.BaseActivity;
import app.model.Reminder;
import app.milalor.ui.MenuItem2;
import app.milalor.ui.NamedTimeSetListener;
import app.milalor.ui.ReminderTimeListener;
import app.milalor.ui.RepeatTimeSetListener;
import app.nearby.ReminderAdapter;
import app.reminder.ReminderAlarms;
import app.reminder.ReminderPrefs;
import app.reminder.ReminderStore;
import xml.XmlParser;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Activity holding all the preference controls as fields, so the listeners, the two AsyncTask
 * inner classes and the adapter can reach them without passing them around.
 */
public class UserPreferences extends BaseActivity {

	public static final int noId = 0;
	public CheckBox lunchReminderCheck;
	public CheckBox dinnerReminderCheck;
	public Button addReminderButton;
	/**
	 * Filled by LoadCuisineTask.doInBackground with one MenuItem2 per cuisine lookup entry, then
	 * given to CuisineAdapter in onPostExecute; cleared at the start of every load.
	 */
	public ArrayList<MenuItem2> cuisineTypes = new ArrayList<MenuItem2>();
	/**
	 * Reminder insert request built by the save click and read by SaveAllTask for its fourth post;
	 * it must be assigned before the task runs.
	 */
	public String reminderPreferencesXml;
	/**
	 * Email and push insert request built by the save click and read by SaveAllTask for its second
	 * post.
	 */
	public String emailPreferencesXml ;
	public Button favoriteFoodButton,saveButton;
	public TextView foodListText;
	/**
	 * Taken from the "UserId" intent extra and placed inside every request body; if the extra is
	 * absent the value is null and string concatenation writes the text "null" into the XML.
	 */
	public String userId;
	
	public ListView remindersListView,cuisineListView;
	public CuisineAdapter  cuisineAdapter;
	public HashMap<String, String> cuisineListItem;
	public RadioButton pushYesButton,pushNoButton;


	public CheckBox immediateNewRestaurantsBox,immediateSpecialPromotionsBox, immediateNewsBox;
	public CheckBox weeklyNewRestaurantsBox,weeklySpecialPromotionsBox, weeklyNewsBox;
	public CheckBox monthlyNewRestaurantsBox,monthlySpecialPromotionsBox, monthlyNewsBox;
	/**
	 * True when no SaveAllTask is running; cleared in onPreExecute and set again in onPostExecute,
	 * so a save click during a save builds the XML but starts no second task.
	 */
	public boolean saveEnabled = true;
	/**
	 * Same guard for LoadCuisineTask, checked by the favourite-food button before it starts a
	 * load.
	 */
	public boolean favoriteEnabled = true;
	/**
	 * Cuisine ids the user already has, collected by the first request in LoadCuisineTask and used
	 * to decide which lookup entries start checked.
	 */
	public ArrayList<String> selectedCuisineIds = new ArrayList<String>();
	public String logTag = "RemindMe";
	/**
	 * Lunch and dinner times read from reminderStore in onCreate and used only to format the two
	 * reminder labels; the listeners and pickers below read reminderStore again instead of these
	 * fields.
	 */
	public int lunchHour ;
	public int lunchMinute;
	public int dinnerHour ;
	public int dinnerMinute;
	public TextView lunchReminderText,dinnerReminderText;
	/**
	 * reminderDb is a ReminderStore that supplies the custom reminder rows for the list;
	 * reminderStore is a ReminderPrefs that supplies lunch and dinner times, enabled flags and the
	 * editors written by the checkbox listeners.
	 */
	public ReminderStore reminderDb;
	public ReminderPrefs reminderStore;
	/**
	 * Kept in a field because both the list item click and the add-reminder button create and show
	 * their picker through it.
	 */
	public TimePickerDialog timePickerDialog;

	/**
	 * Shows a time picker for the lunch or dinner reminder with a custom header; ReminderType is
	 * matched without case, so "lunch" and "LUNCH" both pick the lunch title, and any other value
	 * leaves the header text from the layout. The chosen time is handled by ReminderTimeListener,
	 * which also gets the header's radio group.
	 */
	public static void showReminderPicker(final UserPreferences context, int hour, int minute,final  String ReminderType)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		View header1 = inflater.inflate(R.layout.timepicker_header, null);
		TextView reminderName_textview = (TextView) header1.findViewById(R.id.reminderName);
		if(ReminderType.equalsIgnoreCase("Lunch"))
			reminderName_textview.setText("Lunch Reminder");
		else if (ReminderType.equalsIgnoreCase("Dinner"))
			reminderName_textview.setText("Dinner Reminder");
		final RadioGroup mRadioGroup = (RadioGroup) header1.findViewById(R.id.radioGroup1);
		// The final false argument makes the picker use 12-hour mode with an AM/PM selector.
		final TimePickerDialog mTimePicker = new TimePickerDialog(context, R.style.DialogTheme,new ReminderTimeListener(context, mRadioGroup, ReminderType), hour, minute, false);
		mTimePicker.setCustomTitle(header1);
		mTimePicker.show();	    
		// Clearing these two window flags lets the dialog window take focus and show the soft
		// keyboard for input views placed in the custom header.
		Window window = mTimePicker.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * Turns a 24-hour time into a 12-hour label in the device locale: hour 13 and minute 5 give
	 * "13:5", which parses with HH:mm as 13:05 and formats with "hh:mm a" as "01:05 PM" (the AM/PM
	 * text follows the locale). Parsing is lenient by default, so hour 25 rolls over to 01:00. Any
	 * exception returns an empty string, so callers get a blank label rather than a crash.
	 */
	public String formatTime(int hour, int minute) {
		String time = hour + ":" + minute;
		String formattedTime="";
		try {
			SimpleDateFormat sdf;
			Date dateObj;
			// From API 24 the configuration exposes a locale list and the first entry is used;
			// older versions only have the single deprecated locale field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Locale locale = getResources().getConfiguration().getLocales().get(0);
				sdf = new SimpleDateFormat("HH:mm", locale);
			} else {
				@SuppressWarnings("deprecation") Locale locale = getResources().getConfiguration().locale;
				sdf = new SimpleDateFormat("HH:mm", locale);
			}

			dateObj = sdf.parse(time);
			// The same formatter is reused for output by switching its pattern, which keeps the
			// locale chosen above.
			sdf.applyPattern("hh:mm a");
			formattedTime = sdf.format(dateObj);
		} catch (final Exception e) {
			e.printStackTrace();
			formattedTime = "";
		}

		return formattedTime;
	}
	
	/**
	 * Fills the reminder list from reminderDb. A null result is replaced by one placeholder
	 * Reminder at 0:00 with an empty name, so the list always has at least one row below the
	 * header; a non-null empty list takes the first branch and shows no rows.
	 */
	public final void loadReminders() {
		ArrayList<Reminder> reminders = reminderDb.loadReminders(this);
		if (reminders != null) {
			ReminderAdapter reminderAdapter = new ReminderAdapter(this, R.layout.reminders_list_row, reminders);
			// Setting a new adapter on each call replaces any earlier rows, so the method can be
			// called again after reminders change.
			remindersListView.setAdapter(reminderAdapter);
			reminderAdapter.notifyDataSetChanged();
		} else {
			reminders = new ArrayList<Reminder>();

			Reminder noReminder = new Reminder();
			noReminder.hour = 0;
			noReminder.minute = 0;
			noReminder.name = "";

			reminders.add(noReminder);
			ReminderAdapter reminderAdapter = new ReminderAdapter(this, R.layout.reminders_list_row, reminders);
			remindersListView.setAdapter(reminderAdapter);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		   // The theme is set before setContentView so the inflated layout uses it; after
		   // inflation it would have no effect on these views.
		   setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.user_preferences);

		reminderDb = new ReminderStore();

		reminderStore = new ReminderPrefs(getApplicationContext());

		Intent EmpListMenu=getIntent();
		EmpListMenu.getStringExtra("EMPLOYEEUSERID");
		EmpListMenu.getStringExtra("EMPLOYEENAME");
		EmpListMenu.getStringExtra("EMPLOYEEMAILID");
		EmpListMenu.getStringExtra("EMPLOYEEADDRID");
		EmpListMenu.getStringExtra("RoleName");
		// Only the UserId extra is kept; it feeds every request body built below.
		userId = EmpListMenu.getStringExtra("UserId");
		EmpListMenu.getStringExtra("FirstName");
		EmpListMenu.getStringExtra("LastName");
		EmpListMenu.getStringExtra("UserEmail");
		EmpListMenu.getStringExtra("AddressId");
		
		remindersListView = (ListView) findViewById(R.id.reminders_listview);
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added to the list as a header at the end of setup, so all
		// preference controls scroll together with the reminder rows.
		View header = mInflater.inflate(R.layout.preference_header, null, false);

		lunchReminderCheck = (CheckBox) header.findViewById(R.id.checkBox3);
		dinnerReminderCheck = (CheckBox) header.findViewById(R.id.checkBox4);
		addReminderButton = (Button) header.findViewById(R.id.AddReminder);

		immediateNewRestaurantsBox =  (CheckBox) header.findViewById(R.id.ImNewRestaurantsNeary);
		immediateSpecialPromotionsBox =  (CheckBox) header.findViewById(R.id.ImSpecialPromotions);
		immediateNewsBox =  (CheckBox) header.findViewById(R.id.ImMilaLorNews);
		weeklyNewRestaurantsBox =  (CheckBox) header.findViewById(R.id.WeeklyNewRestaurantsNeary);
		weeklySpecialPromotionsBox =  (CheckBox) header.findViewById(R.id.WeeklySpecialPromotions);
		weeklyNewsBox =  (CheckBox) header.findViewById(R.id.WeeklyMilaLorNews);
		monthlyNewRestaurantsBox =  (CheckBox) header.findViewById(R.id.MonthlyNewRestaurantsNeary);
		monthlySpecialPromotionsBox =  (CheckBox) header.findViewById(R.id.MonthlySpecialPromotions);
		monthlyNewsBox =  (CheckBox) header.findViewById(R.id.MonthlyMilaLorNews);

		pushYesButton = (RadioButton) header.findViewById(R.id.PushNotificationYes);
		pushNoButton = (RadioButton) header.findViewById(R.id.PushNotificationNo);
		favoriteFoodButton  = (Button) header.findViewById(R.id.BtnMyFavoriteFood);
		foodListText=(TextView)header.findViewById(R.id.FoodList);
		foodListText.setVisibility(View.GONE);
		
		

		ImageView lunchreminderArrow = (ImageView)header.findViewById(R.id.LunchReminderarrow);
		ImageView dinnerreminderArrow = (ImageView)header.findViewById(R.id.DinnerReminderarrow);
		lunchReminderText = (TextView) header.findViewById(R.id.lunch_reminder_text);
		dinnerReminderText = (TextView) header.findViewById(R.id.dinner_reminder_text);


		// Added before loadReminders sets the adapter; on older platform versions ListView rejects
		// header views added after setAdapter.
		remindersListView.addHeaderView(header);

		saveButton = (Button) findViewById(R.id.savepreferences);
		ToggleButton ShowNotification = ( ToggleButton)findViewById(R.id.ToggleButton1);
		new MilaLor();
		// An empty NotificationCount marks a first visit; the toggle listener below writes
		// "Second" to it on the first change.
		SharedPreferences pref = getSharedPreferences("NotificationsValue", MilaLor.MODE_PRIVATE);
		String val=pref.getString("NotificationCount", "");
		System.out.println("val bool " + val);

		lunchHour  = reminderStore.getHour();
		lunchMinute = reminderStore.getMinute();
		System.out.println("Reminder Hour " + lunchHour + " Min " + lunchMinute + " ReminderType " +reminderStore.getReminderType());

		// Checkbox states are restored before their change listeners are attached further down, so
		// this restore neither writes the enabled flag nor schedules or cancels an alarm.
		lunchReminderCheck.setChecked(reminderStore.isReminderEnabled());
		if( reminderStore.isReminderEnabled())
		{
			Log.d(logTag, "onCheckedChanged: true");

			lunchReminderText.setText(formatTime(lunchHour, lunchMinute));
			// Black text marks an active reminder and light grey an inactive one; the same two
			// colours are used by the checkbox listeners.
			lunchReminderText.setTextColor(Color.parseColor("#000000"));
		}
		else
		{
			Log.d(logTag, "onCheckedChanged: false");

			lunchReminderText.setText(formatTime(lunchHour, lunchMinute));
			lunchReminderText.setTextColor(Color.parseColor("#cccccc"));
		}

		dinnerHour  = reminderStore.getDinnerHour();
		dinnerMinute = reminderStore.getDinnerMinute();
		System.out.println("Reminder Hour " + dinnerHour + " Min " + dinnerMinute + " ReminderType " +reminderStore.getDinnerReminderType());

		dinnerReminderCheck.setChecked(reminderStore.isDinnerReminderEnabled());
		if( reminderStore.isDinnerReminderEnabled())
		{
			Log.d(logTag, "onCheckedChanged: true");

			dinnerReminderText.setText(formatTime(dinnerHour, dinnerMinute));
			dinnerReminderText.setTextColor(Color.parseColor("#000000"));
		}
		else
		{
			Log.d(logTag, "onCheckedChanged: false");

			dinnerReminderText.setText(formatTime(dinnerHour, dinnerMinute));
			dinnerReminderText.setTextColor(Color.parseColor("#cccccc"));
		}


		// First visit: the toggle starts on and Notification is stored as YES, but
		// NotificationCount stays empty, so this branch runs again until the toggle is changed
		// once.
		if(val.equalsIgnoreCase(""))
		{
			// The toggle's listener is attached only later, so this setChecked does not trigger a
			// write.
			ShowNotification.setChecked(true);
			SharedPreferences bPref= getSharedPreferences("NotificationsValue", MilaLor.MODE_PRIVATE);
			SharedPreferences.Editor peditor  = bPref.edit();
			peditor.putString("Notification", "YES");
			peditor.commit();
		}
		else
		{
			SharedPreferences bPref= getSharedPreferences("NotificationsValue", MilaLor.MODE_PRIVATE);
			// Later visits restore the toggle from the stored YES or NO value; any other value
			// leaves the toggle as the layout set it.
			val=bPref.getString("Notification","");
			System.out.println("bool "+val);
			if(val.equalsIgnoreCase("YES"))
			{
				ShowNotification.setChecked(true);
			}
			else if(val.equalsIgnoreCase("NO"))
			{
				ShowNotification.setChecked(false);
			}
		}
		// Both branches set NotificationCount to "Second", so after the first change every later
		// visit takes the stored-value branch above.
		CompoundButton.OnCheckedChangeListener ShowNotificationListener	 = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences pref = getSharedPreferences("NotificationsValue", MilaLor.MODE_PRIVATE);
				SharedPreferences.Editor edit=pref.edit();
				if(isChecked==true){
					edit.putString("Notification", "YES");
					edit.putString("NotificationCount", "Second");
				}
				else{
					edit.putString("Notification", "NO");
					edit.putString("NotificationCount", "Second");
				}
				// commit writes synchronously, so the value is on disk before the next visit reads
				// it.
				edit.commit();

			}
		};
		ShowNotification.setOnCheckedChangeListener(ShowNotificationListener);

		final ImageView backbtn=(ImageView) findViewById(R.id.tbackbtn);
		backbtn.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});

		// favoriteEnabled is false while a LoadCuisineTask runs, so repeated taps before its
		// dialog appears do not start another load; the empty Context array is ignored by
		// doInBackground.
		favoriteFoodButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Show cuisine type list dialog
				if(favoriteEnabled)
					new LoadCuisineTask().execute(new Context[0]);
			}
		});


		try 
		{
			XmlParser parser = new XmlParser(22);
			String xml =
					"<GetUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" 
							+"<GetAction>MilalorUserPreferencesByUserId</GetAction>"
							+"<UserId>"+userId+"</UserId>"
							+"</GetUserPreferenceRequest>"; 
			// Keeps the current thread policy but permits network access on this thread, so the
			// three blocking requests below can run directly inside onCreate.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

			Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
			StringEntity tmp = new StringEntity(xml,"UTF-8");

			tmp.setContentType("text/xml");
			// Apache HttpClient adds the entity's content type only when no Content-Type header is
			// set, so this header value is the one actually sent.
			httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
			httppost.setEntity(tmp);

			// Blocks until the server answers; any network or parse error jumps to the catch at
			// the end of this block and the controls keep their layout defaults.
			HttpResponse httpResponse = httpclient.execute(httppost);
			Log.i("WCFS", httpResponse.getStatusLine().toString());

			String ServiceResult = EntityUtils.toString(httpResponse.getEntity());
			Document document = parser.parse(ServiceResult);

			// Each MilalorUserPreferencesList element holds child entries; every child is cast to
			// Element, so any other node type throws and ends the whole block through the catch.
			NodeList tasks = document.getDocumentElement().getElementsByTagName("MilalorUserPreferencesList");
			for(int iter = 0;iter < tasks.getLength(); iter++) {
				Node singletask = tasks.item(iter);

				NodeList propertyResult = singletask.getChildNodes();

				if(propertyResult.getLength() != 0) 
				{
					for(int i=0; i < propertyResult.getLength(); i++) 
					{
						Node node = propertyResult.item(i);
						Element e = (Element) node;
						// Maps each (FrequencyType, EmailFrequency) pair onto one of nine
						// checkboxes, e.g. Weekly with "MilaLor News" ticks weeklyNewsBox. Boxes
						// are only ever ticked here, so pairs the server does not return keep
						// their layout state, and unknown values are ignored.
						if(parser.getValue(e, "FrequencyType").toString().equalsIgnoreCase("Monthly"))
						{
							System.out.println("Monthly");

							if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("Special Promotions"))
								monthlySpecialPromotionsBox.setChecked(true);
							else if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("New Restaurants Nearby"))
								monthlyNewRestaurantsBox.setChecked(true);
							else if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("MilaLor News"))
								monthlyNewsBox.setChecked(true);
						}
						else if(parser.getValue(e, "FrequencyType").toString().equalsIgnoreCase("Immediately"))
						{
							System.out.println("Immediately");

							if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("Special Promotions"))
								immediateSpecialPromotionsBox.setChecked(true);
							else if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("New Restaurants Nearby"))
								immediateNewRestaurantsBox.setChecked(true);
							else if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("MilaLor News"))
								immediateNewsBox.setChecked(true);
						}
						else if(parser.getValue(e, "FrequencyType").toString().equalsIgnoreCase("Weekly"))
						{
							System.out.println("Weekly");

							if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("Special Promotions"))
								weeklySpecialPromotionsBox.setChecked(true);
							else if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("New Restaurants Nearby"))
								weeklyNewRestaurantsBox.setChecked(true);
							else if(parser.getValue(e, "EmailFrequency").toString().equalsIgnoreCase("MilaLor News"))
								weeklyNewsBox.setChecked(true);
						}

						// Runs for every child, so the last entry decides which push button is
						// selected; any value other than "true", including an empty one, selects
						// No.
						if(parser.getValue(e, "PushNotifications").toString().equalsIgnoreCase("true"))
							pushYesButton.setChecked(true);
						else
							pushNoButton.setChecked(true);
					}

				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 


		// Second request: the user's reminder rows; only entries typed "Dinner Reminder" change
		// the screen.
		try 
		{
			XmlParser parser1 = new XmlParser(22);
			String xml1 =
					"<GetUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" 
							+"<GetAction>PreferenceRemindersSelectByUserId</GetAction>"
							+"<UserId>"+userId+"</UserId>"
							+"</GetUserPreferenceRequest>"; 
			HttpClient httpclient1 = new DefaultHttpClient();

			HttpPost httppost1 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

			Log.i("WCFS", httppost1.getMethod() + " " + httppost1.getURI().getPath());
			StringEntity tmp = new StringEntity(xml1,"UTF-8");

			tmp.setContentType("text/xml");
			httppost1.setHeader("Content-Type","application/xml;charset=UTF-8");
			httppost1.setEntity(tmp);

			HttpResponse httpResponse1 = httpclient1.execute(httppost1);
			Log.i("WCFS", httpResponse1.getStatusLine().toString());

			String ServiceResult = EntityUtils.toString(httpResponse1.getEntity());

			Document document = parser1.parse(ServiceResult);

			NodeList tasks = document.getDocumentElement().getElementsByTagName("PreferenceRemindersListByUserId");
			for(int iter = 0;iter < tasks.getLength(); iter++) {
				Node singletask = tasks.item(iter);

				NodeList propertyResult = singletask.getChildNodes();

				if(propertyResult.getLength() != 0) 
				{

					for(int i=0; i < propertyResult.getLength(); i++) 
					{
						Node node = propertyResult.item(i);
						Element e = (Element) node;

						// This setChecked runs before the dinner listener exists, so it neither
						// updates reminderStore nor schedules the dinner alarm.
						if(parser1.getValue(e, "ReminderType").toString().equalsIgnoreCase("Dinner Reminder"))
							dinnerReminderCheck.setChecked(true);
						else if(parser1.getValue(e, "ReminderType").toString().equalsIgnoreCase("Lunch Reminder"))
						{
						}
					}

				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 

		// Third request with the same GetAction as the first, read for its boolean fields; only
		// DinnerRemainder changes the screen, by ticking the dinner checkbox.
		try 
		{
			XmlParser parser2 = new XmlParser(22);
			String xml2 =
					"<GetUserPreferenceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" 
							+"<GetAction>MilalorUserPreferencesByUserId</GetAction>"
							+"<UserId>"+userId+"</UserId>"
							+"</GetUserPreferenceRequest>"; 
			HttpClient httpclient2 = new DefaultHttpClient();
			HttpPost httppost2 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

			Log.i("WCFS", httppost2.getMethod() + " " + httppost2.getURI().getPath());
			StringEntity tmp = new StringEntity(xml2,"UTF-8");

			tmp.setContentType("text/xml");
			httppost2.setHeader("Content-Type","application/xml;charset=UTF-8");
			httppost2.setEntity(tmp);

			HttpResponse httpResponse2 = httpclient2.execute(httppost2);
			Log.i("WCFS", httpResponse2.getStatusLine().toString());

			String ServiceResult1 = EntityUtils.toString(httpResponse2.getEntity());
			Document document2 = parser2.parse(ServiceResult1);

			NodeList tasks1 = document2.getDocumentElement().getElementsByTagName("MilalorUserPreferencesList");
			for(int iter = 0;iter < tasks1.getLength(); iter++) {
				Node singletask1 = tasks1.item(iter);

				NodeList propertyResult = singletask1.getChildNodes();

				if(propertyResult.getLength() != 0) 
				{

					for(int i=0; i < propertyResult.getLength(); i++) 
					{

						Node node = propertyResult.item(i);
						Element e = (Element) node;

						if(parser2.getValue(e, "Deals").toString().equalsIgnoreCase("true"))
						{

						}

						if(parser2.getValue(e, "DinnerRemainder").toString().equalsIgnoreCase("true"))
						{
							dinnerReminderCheck.setChecked(true);
						}

						if(parser2.getValue(e, "LunchRemainder").toString().equalsIgnoreCase("true"))
						{

						}


						if(parser2.getValue(e, "NewsLetterNotification").toString().equalsIgnoreCase("true"))
						{

						}
					}

				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 

		// Lunch toggle: stores the flag, then schedules or cancels the lunch alarm with request
		// code 100 and the time and type currently stored in reminderStore. The cancel must use
		// the same code as the schedule to remove that alarm.
		lunchReminderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reminderStore.reminderEditor.putBoolean("reminderStatus", isChecked);
				// Committed before scheduling, so the enabled flag read by the picker listeners
				// below already matches the checkbox.
				reminderStore.reminderEditor.commit();
				if (isChecked) {
					Log.d(logTag, "onCheckedChanged: true");

					lunchReminderText.setTextColor(Color.parseColor("#000000"));

					ReminderAlarms.scheduleAlarm(UserPreferences.this, AlarmReceiver.class, reminderStore.getHour(), reminderStore.getMinute(), reminderStore.getReminderType(), "Lunch", 100, "Lunch");

				} else {

					Log.d(logTag, "onCheckedChanged: false");

					lunchReminderText.setTextColor(Color.parseColor("#cccccc"));
					ReminderAlarms.cancelAlarm(UserPreferences.this, AlarmReceiver.class, 100);

				}

			}
		});		             


		// Dinner counterpart of the lunch listener, using its own editor, flag key and request
		// code 200, so the two alarms never replace or cancel each other.
		dinnerReminderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				reminderStore.dinnerEditor.putBoolean("dinnerreminderStatus", isChecked);
				reminderStore.dinnerEditor.commit();
				if (isChecked) {
					Log.d(logTag, "onCheckedChanged: true");

					dinnerReminderText.setTextColor(Color.parseColor("#000000"));
					ReminderAlarms.scheduleAlarm(UserPreferences.this, AlarmReceiver.class, reminderStore.getDinnerHour(), reminderStore.getDinnerMinute(), reminderStore.getDinnerReminderType(), "Dinner", 200, "Dinner");

				} else {
					Log.d(logTag, "onCheckedChanged: false");

					dinnerReminderText.setTextColor(Color.parseColor("#cccccc"));
					ReminderAlarms.cancelAlarm(UserPreferences.this, AlarmReceiver.class, 200);

				}


			}

		});

		// The arrow and the time text both open the lunch picker at the stored time, but only when
		// the stored flag is on, which is written by the checkbox listener; otherwise a toast asks
		// the user to tick the checkbox first.
		lunchreminderArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("ReminderStatus " + reminderStore.isReminderEnabled());


				if (reminderStore.isReminderEnabled()) {

					showReminderPicker(UserPreferences.this, reminderStore.getHour(), reminderStore.getMinute(),"Lunch");

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please select Lunch Reminder",
							Toast.LENGTH_LONG).show();
				}
			}
		});		

		lunchReminderText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (reminderStore.isReminderEnabled()) {
					showReminderPicker(UserPreferences.this, reminderStore.getHour(), reminderStore.getMinute(),"Lunch");

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please select Lunch Reminder",
							Toast.LENGTH_LONG).show();
				}
			}
		});	

		// Same gate for dinner, reading the dinner flag and time from reminderStore.
		dinnerreminderArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("ReminderStatus " + reminderStore.isDinnerReminderEnabled());

				if (reminderStore.isDinnerReminderEnabled()) {

					showReminderPicker(UserPreferences.this, reminderStore.getDinnerHour(), reminderStore.getDinnerMinute(),"Dinner");

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please select Dinner Reminder",
							Toast.LENGTH_LONG).show();
				}
			}
		});		

		dinnerReminderText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (reminderStore.isDinnerReminderEnabled()) {

					showReminderPicker(UserPreferences.this, reminderStore.getDinnerHour(), reminderStore.getDinnerMinute(),"Dinner");

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please select Dinner Reminder",
							Toast.LENGTH_LONG).show();
				}

			}
		});	


		// Called after the header was added, so the custom reminder rows appear below the
		// preference controls.
		loadReminders();
		// Opens a picker for an existing reminder, reading its name, hour, minute and id from text
		// views inside the tapped row; those texts must be whole numbers or parseInt throws. The
		// position passed on counts the header view, so the first reminder row arrives as position
		// 1.
		remindersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position,long id) {

				TextView ReminderName=(TextView) view.findViewById(R.id.NewReminderName);

				TextView rName = (TextView)	view.findViewById(R.id.new_reminder_text);
				TextView AlarmHour=(TextView)	view.findViewById(R.id.reminder_hour);
				TextView AlarmMin=(TextView)	view.findViewById(R.id.reminder_min);
				TextView RemDBId = (TextView)	view.findViewById(R.id.reminder_id);

				final ImageView minus = (ImageView)view.findViewById(R.id.removeReminder);

				final String REminder_name = ReminderName.getText().toString();
				rName.getText().toString();
				final String am=AlarmHour.getText().toString();
				final String min=AlarmMin.getText().toString();
				final String id1=RemDBId.getText().toString();

				int hour = Integer.parseInt(am);
				int minute = Integer.parseInt(min);
				int reminderId = Integer.parseInt(id1);

				View header1 = getLayoutInflater().inflate(R.layout.timepicker_header, null);
				TextView rname = (TextView) header1.findViewById(R.id.reminderName);
				// The shared header layout shows the fixed reminder name here and hides the name
				// editor, since an existing reminder is only rescheduled.
				rname.setVisibility(View.VISIBLE);
				rname.setText(REminder_name);

				final EditText new_rname = (EditText) header1.findViewById(R.id.newreminderName);
				new_rname.setVisibility(View.GONE);
				final RadioGroup mRadioGroup = (RadioGroup) header1.findViewById(R.id.radioGroup1);

				// RepeatTimeSetListener receives the row position, the reminder id, the name view
				// and the radio group to apply the picked time.
				timePickerDialog = new TimePickerDialog(UserPreferences.this, R.style.DialogTheme,
						new RepeatTimeSetListener(UserPreferences.this, position, reminderId, rname, mRadioGroup), hour, minute, false);
				timePickerDialog.setCustomTitle(header1);
				timePickerDialog.show();	
				Window window = timePickerDialog.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
		});	
		// Adds a new reminder: the picker starts at the current time and the header shows an
		// editable name field instead of the fixed name.
		addReminderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Calendar cal = Calendar.getInstance();
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);

				View header1 = getLayoutInflater().inflate(R.layout.timepicker_header, null);
				TextView rname = (TextView) header1.findViewById(R.id.reminderName);
				rname.setVisibility(View.GONE);
				final EditText new_rname = (EditText) header1.findViewById(R.id.newreminderName);
				new_rname.setVisibility(View.VISIBLE);
				final RadioGroup mRadioGroup = (RadioGroup) header1.findViewById(R.id.radioGroup1);
				// NamedTimeSetListener reads the typed name and the radio group when the time is
				// set.
				timePickerDialog = new TimePickerDialog(UserPreferences.this, R.style.DialogTheme,
						new NamedTimeSetListener(UserPreferences.this, new_rname, mRadioGroup), hour, minute, false);
				timePickerDialog.setCustomTitle(header1);
				timePickerDialog.show();

				Window window = timePickerDialog.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			}
		});

		// Builds both save requests from the current control states, then starts SaveAllTask,
		// which reads the two fields in the background.
		saveButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v)
			{

				// An outer EmailPreferences element wraps one inner EmailPreferences entry per
				// ticked box; with only weeklyNewsBox ticked it holds a single entry whose
				// FrequencyType is Weekly.
				emailPreferencesXml = "<PostUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<EmailPreferences>";
				if(immediateNewRestaurantsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					// The category sent is the checkbox's visible label, so each label must match
					// the EmailFrequency strings matched when loading, or saved choices will not
					// tick their boxes again.
					emailPreferencesXml += immediateNewRestaurantsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Immediately";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}

				if(immediateSpecialPromotionsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += immediateSpecialPromotionsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Immediately";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(immediateNewsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += immediateNewsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Immediately";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(weeklyNewRestaurantsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += weeklyNewRestaurantsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Weekly";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(weeklySpecialPromotionsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += weeklySpecialPromotionsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Weekly";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(weeklyNewsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += weeklyNewsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Weekly";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(monthlyNewRestaurantsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += monthlyNewRestaurantsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Monthly";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(monthlySpecialPromotionsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += monthlySpecialPromotionsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Monthly";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				if(monthlyNewsBox.isChecked())
				{
					emailPreferencesXml += "<EmailPreferences>";
					emailPreferencesXml += "<EmailFrequency>";
					emailPreferencesXml += monthlyNewsBox.getText().toString();
					emailPreferencesXml += "</EmailFrequency>";
					emailPreferencesXml += "<FrequencyType>";
					emailPreferencesXml += "Monthly";
					emailPreferencesXml += "</FrequencyType>";
					emailPreferencesXml += "</EmailPreferences>";
				}	

				emailPreferencesXml += "</EmailPreferences>"; 

				// PushNotifications is written as the boolean text "true" or "false" from the Yes
				// button, the same form checked when loading.
				emailPreferencesXml += "<InsertAction>InsertMilalorUserPreferences</InsertAction>"
						+ "<MilalorUserPreferences>"
						+ "<PushNotifications>" + pushYesButton.isChecked() + "</PushNotifications>"
						+ "<UserId>"
						+ userId
						+ "</UserId></MilalorUserPreferences></PostUserPreferenceRequest>"; 
				System.out.println("EmailPreference" + emailPreferencesXml);


				// Reminder request: an outer PreferenceReminders wrapper with one entry for each
				// ticked lunch or dinner checkbox, each carrying the user id; with neither ticked
				// the wrapper is sent empty.
				reminderPreferencesXml = "<PostUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<InsertAction>InsertMilalorUserPreferenceReminders</InsertAction>"
						+ "<PreferenceReminders>";

				if(lunchReminderCheck.isChecked())
				{
					reminderPreferencesXml += "<PreferenceReminders>";
					reminderPreferencesXml += "<ReminderType>";
					reminderPreferencesXml += "Lunch Reminder";
					reminderPreferencesXml += "</ReminderType>";
					reminderPreferencesXml += "<UserId>";
					reminderPreferencesXml += userId;
					reminderPreferencesXml += "</UserId>";
					reminderPreferencesXml += "</PreferenceReminders>";
				}

				if(dinnerReminderCheck.isChecked())
				{
					reminderPreferencesXml += "<PreferenceReminders>";
					reminderPreferencesXml += "<ReminderType>";
					reminderPreferencesXml += "Dinner Reminder";
					reminderPreferencesXml += "</ReminderType>";
					reminderPreferencesXml += "<UserId>";
					reminderPreferencesXml += userId;
					reminderPreferencesXml += "</UserId>";
					reminderPreferencesXml += "</PreferenceReminders>";
				}

				reminderPreferencesXml += "</PreferenceReminders>";

				reminderPreferencesXml += "</PostUserPreferenceRequest>"; 
				System.out.println("RemainderInsert" + reminderPreferencesXml);

				// When a save is already running, the XML is rebuilt but no new task starts.
				if(saveEnabled)
					new SaveAllTask().execute();
			}
		});

	}
	
	/**
	 * Replaces the user's preferences on the server with four posts in order: delete preferences,
	 * insert email and push preferences, delete reminders, insert reminders. Each delete comes
	 * before its insert so the stored set is replaced rather than added to. Every post has its own
	 * try block, so a failure in one does not stop the next.
	 */
	public class SaveAllTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD progressDialog;
		/**
		 * Set only by the two insert posts, so the reminder insert decides the final toast: email
		 * insert 200 and reminder insert 500 give 0 and "Preferences not saved". If the reminder
		 * insert throws, the value from the email insert remains; if both throw, the initial 0
		 * remains.
		 */
		public int saveResult;


		@Override 
		public void onPreExecute() {			
			super.onPreExecute();	
			// Cleared on the UI thread before the background work starts, so the save button stays
			// guarded for the whole run.
			saveEnabled = false;
			progressDialog = new KProgressHUD(UserPreferences.this);
			// An indeterminate spinner with the screen dimmed by half stays up until onPostExecute
			// dismisses it.
			progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressDialog.setAnimationSpeed(2);
			progressDialog.setDimAmount(0.5F);
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... args)
		{			
			HttpClient httpclient8 = new DefaultHttpClient();
			String xml8 = "<DeleteUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" 
					+ "<Action>DeleteUserPreferncesByUserId</Action>"
					+ "<UserId>"+userId+"</UserId>"
					+ "</DeleteUserPreferenceRequest>"; 

			try 
			{
				HttpPost httppost8 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY");

				Log.i("WCFS", httppost8.getMethod() + " " + httppost8.getURI().getPath());
				StringEntity tmp8 = null; 
				try
				{
					tmp8 = new StringEntity(xml8,"UTF-8");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// A null entity here throws and is caught by the outer catch, which skips the rest
				// of this delete.
				tmp8.setContentType("text/xml");
				httppost8.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost8.setEntity(tmp8);

				HttpResponse httpResponse8 = httpclient8.execute(httppost8);
				Log.i("WCFS", httpResponse8.getStatusLine().toString());

				String ServiceResult8 = EntityUtils.toString(httpResponse8.getEntity());
				// The response body is parsed only to check it is XML; if parsing fails doc8 stays
				// null, the next line throws, and the outer catch skips the status log.
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				Document doc8=null;
				try {
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(ServiceResult8));
					doc8 = db.parse(is); 

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				doc8.getDocumentElement();
				// Success means the exact status line "HTTP/1.1 200 OK"; another protocol version
				// or reason phrase, such as "HTTP/1.1 200 Success", counts as failure.
				if(httpResponse8.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
					System.out.println("Preferences deleted");
				else
					System.out.println("Preferences not deleted");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 




			// Reads the field set by the save click before execute; AsyncTask makes writes made
			// before execute visible in doInBackground.
			String preferencexml = emailPreferencesXml;
			HttpClient httpclient = new DefaultHttpClient();
			try 
			{
				HttpPost httppost10 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httppost10.getMethod() + " " + httppost10.getURI().getPath());
				StringEntity tmp = null; 
				try
				{
					tmp = new StringEntity(preferencexml,"UTF-8");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				tmp.setContentType("text/xml");
				httppost10.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost10.setEntity(tmp);
				HttpResponse httpResponse = httpclient.execute(httppost10);
				Log.i("WCFS", httpResponse.getStatusLine().toString());

				String ServiceResult3 = EntityUtils.toString(httpResponse.getEntity());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				Document doc = null;
				try {
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(ServiceResult3));
					doc = db.parse(is); 

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				doc.getDocumentElement();
				// Marks the email insert a success only for the exact 200 status line; the
				// reminder insert below overwrites this value when it completes.
				if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
				{
					System.out.println("inserted");
					saveResult = 1;
				}
				else
				{
					System.out.println("not inserted");
					saveResult = 0;
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			HttpClient httpclient9 = new DefaultHttpClient();
			// Deletes the stored reminder rows so the insert below replaces them.
			String xml9 = "<DeleteUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" 
					+ "<Action>DeletePrefernceReminderByUserId</Action>"
					+ "<UserId>"+userId+"</UserId>"
					+ "</DeleteUserPreferenceRequest>"; 

			try 
			{
				HttpPost httppost9 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY");

				Log.i("WCFS", httppost9.getMethod() + " " + httppost9.getURI().getPath());
				StringEntity tmp9 = null; 
				try
				{
					tmp9 = new StringEntity(xml9,"UTF-8");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				tmp9.setContentType("text/xml");
				httppost9.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost9.setEntity(tmp9);

				HttpResponse httpResponse9 = httpclient9.execute(httppost9);
				Log.i("WCFS", httpResponse9.getStatusLine().toString());

				String ServiceResult9 = EntityUtils.toString(httpResponse9.getEntity());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				Document doc9=null;
				try {
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(ServiceResult9));
					doc9 = db.parse(is); 

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				doc9.getDocumentElement();
				if(httpResponse9.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
					System.out.println("Remainder deleted");
				else
					System.out.println("Remainder not deleted");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			// Second field written by the save click, holding the lunch and dinner reminder
			// entries.
			String preferencexml2 = reminderPreferencesXml;
			System.out.println("Preference insert " + preferencexml2);

			HttpClient httpclient2 = new DefaultHttpClient();
			try 
			{
				HttpPost httppost11 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httppost11.getMethod() + " " + httppost11.getURI().getPath());
				StringEntity tmp2 = null; 
				try
				{
					tmp2 = new StringEntity(preferencexml2,"UTF-8");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}


				tmp2.setContentType("text/xml");
				httppost11.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost11.setEntity(tmp2);
				HttpResponse httpResponse2 = httpclient2.execute(httppost11);
				Log.i("WCFS", httpResponse2.getStatusLine().toString());

				String ServiceResult2 = EntityUtils.toString(httpResponse2.getEntity());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				Document doc2 = null;
				try {
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(ServiceResult2));
					doc2 = db.parse(is); 

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				doc2.getDocumentElement();
				// This result is the last write to saveResult, so it decides the toast whenever
				// this post completes.
				if(httpResponse2.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
				{
					System.out.println("remainder inserted");
					saveResult = 1;
				}
				else
				{
					System.out.println("remainder not inserted");
					saveResult = 0;
				}
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;


		}


		/**
		 * Runs on the UI thread after all four posts, so it can dismiss the spinner, re-enable
		 * saving and show the toast.
		 */
		@Override
		public void onPostExecute(final Void unused) {			
			super.onPostExecute(unused);	
			progressDialog.dismiss();
			saveEnabled = true;
			Toast.makeText(UserPreferences.this, saveResult == 1 ? "Preferences saved" : "Preferences not saved", Toast.LENGTH_LONG).show();

		}
	}	

	/**
	 * Lists cuisine types with a checkbox each; every tap sends its own insert or delete for that
	 * cuisine right away instead of waiting for a save.
	 */
	public class CuisineAdapter extends ArrayAdapter<MenuItem2> {

		public ArrayList<MenuItem2> items;

		public CuisineAdapter(Context context, int textViewResourceId,
				ArrayList<MenuItem2> countries) {

			// The constructor copies the list into items and getView reads from that copy, while
			// the row count comes from the list given to super, so both must hold the same
			// entries.
			super(context, textViewResourceId, countries);
			this.items = new ArrayList<MenuItem2>();
			this.items.addAll(countries);
		}

		/**
		 * Caches the two child views of a row so recycled rows skip findViewById.
		 */
		public class ViewHolder
		{
			public TextView label;
			public CheckBox checkBox;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder = null;

			Log.v("ConvertView", String.valueOf(position));

			// A new row gets its holder and a click listener once; recycled rows reuse both, and
			// the listener finds its item through the checkbox tag set during binding.
			if (convertView == null) 
			{

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.state_info, null);

				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.code);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);


				// An OnClickListener rather than a checked-change listener, so the setChecked call
				// made while binding never sends a request; only a user tap does.
				holder.checkBox.setOnClickListener(new View.OnClickListener() 
				{  
					@Override
					public void onClick(View v)
					{  
						CheckBox cb = (CheckBox) v;  
						MenuItem2 country = (MenuItem2) cb.getTag();  
						// Updating the model keeps the tick when the row is recycled and bound
						// again.
						country.checked = (boolean)cb.isChecked();  
						String preferencexml1 = "";

						// A tick posts an insert for this cuisine id and an untick posts a delete;
						// the request runs inside the click handler and blocks until the server
						// answers.
						if(cb.isChecked())

						{

							// The insert uses the element name CusineTypeId while the delete uses
							// CuisineTypeId; each spelling is sent as written.
							preferencexml1 = "<PostUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
									+ "<InsertAction>InsertMilalorUserCusineTypes</InsertAction>"
									+ "<MilalorUserPreferences>"
									+ "<CusineTypeId>"+country.id+"</CusineTypeId>"
									+ "<UserId>"+userId+"</UserId>"
									+ "</MilalorUserPreferences>"
									+ "</PostUserPreferenceRequest>"; 



							try 
							{
								HttpClient httpclient1 = new DefaultHttpClient();
								HttpPost httppost11 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
								Log.i("WCFS", httppost11.getMethod() + " " + httppost11.getURI().getPath());
								StringEntity tmp = null; 
								try
								{
									tmp = new StringEntity(preferencexml1,"UTF-8");
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								tmp.setContentType("text/xml");
								httppost11.setHeader("Content-Type","application/xml;charset=UTF-8");
								httppost11.setEntity(tmp);
								HttpResponse httpResponse = httpclient1.execute(httppost11);
								Log.i("WCFS", httpResponse.getStatusLine().toString());

								String ServiceResult = EntityUtils.toString(httpResponse.getEntity());
								DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
								DocumentBuilder db;
								Document doc = null;
								try {
									db = dbf.newDocumentBuilder();
									InputSource is = new InputSource();
									is.setCharacterStream(new StringReader(ServiceResult));
									doc = db.parse(is); 

								} catch (ParserConfigurationException e) {
									e.printStackTrace();
								} catch (SAXException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

								doc.getDocumentElement();
								// Only the exact "HTTP/1.1 200 OK" status line is logged as
								// inserted; the tick stays on screen whatever the result.
								if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
									System.out.println("inserted");
								else
									System.out.println("not inserted");

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}

						else

						{

							// Delete request carrying this cuisine id and the user id.
							String deletepreferencesxml = "<DeleteUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" 
									+ "<Action>DeleteMuchemUserCusineTypesById</Action>"
									+ "<CuisineTypeId>"+country.id+"</CuisineTypeId>"
									+ "<UserId>"+userId+"</UserId>"
									+ "</DeleteUserPreferenceRequest>"; 

							try 
							{
								HttpClient httpclient1 = new DefaultHttpClient();
								HttpPost httppost11 = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY");

								Log.i("WCFS", httppost11.getMethod() + " " + httppost11.getURI().getPath());
								StringEntity tmp = null; 
								try
								{
									tmp = new StringEntity(deletepreferencesxml,"UTF-8");
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}

								tmp.setContentType("text/xml");
								httppost11.setHeader("Content-Type","application/xml;charset=UTF-8");
								httppost11.setEntity(tmp);

								HttpResponse httpResponse = httpclient1.execute(httppost11);
								Log.i("WCFS", httpResponse.getStatusLine().toString());

								String ServiceResult = EntityUtils.toString(httpResponse.getEntity());
								DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
								DocumentBuilder db;
								Document doc=null;
								try {
									db = dbf.newDocumentBuilder();
									InputSource is = new InputSource();
									is.setCharacterStream(new StringReader(ServiceResult));
									doc = db.parse(is); 

								} catch (ParserConfigurationException e) {
									e.printStackTrace();
								} catch (SAXException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

								// Reached only when the body parsed as XML; otherwise the null
								// document throws and the outer catch swallows it.
								doc.getDocumentElement();
								if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
									System.out.println("deleted");
								else
									System.out.println("not deleted");
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							} 

						}
					}  
				}); 
			}
			else

			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding reads from the adapter's copy: an item with id "7" shows " (7)" as its
			// label, with the cuisine name as the checkbox text.
			MenuItem2 country = items.get(position);
			holder.label.setText(" ("+country.id+")");
			holder.checkBox.setText(country.name);  
			holder.checkBox.setChecked(country.checked);  
			// The tag must be set on every bind so the shared click listener acts on the item this
			// row currently shows.
			holder.checkBox.setTag(country); 

			return convertView;
		}
	}

	/**
	 * Loads the cuisine choices in the background, then shows them in a dialog with a Save button.
	 */
	public class LoadCuisineTask extends AsyncTask<Context, Void, Void> {
		public KProgressHUD progressDialog;
		/**
		 * Reference to the enclosing activity that other holders of the task can use.
		 */
		public final UserPreferences outer = UserPreferences.this;
		@Override 
		public void onPreExecute() {			
			super.onPreExecute();	
			// Cleared before the load starts and set again in onPostExecute, keeping the favourite
			// button from starting a second load.
			favoriteEnabled = false;
			progressDialog = new KProgressHUD(UserPreferences.this);
			progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressDialog.setAnimationSpeed(2);
			progressDialog.setDimAmount(0.5F);
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Context... args)
		{
			// Both lists are emptied first so a repeated load does not duplicate entries.
			cuisineTypes.clear();
			selectedCuisineIds.clear();

			// First request: the ids of cuisines the user already chose; if it fails, the list is
			// still loaded below with every entry unchecked.
			try
			{
				String xml =
						"<GetUserPreferenceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" 
								+"<GetAction>MilalorUserCusineTypesByUserId</GetAction>"
								+"<UserId>"+userId+"</UserId>"
								+"</GetUserPreferenceRequest>"; 
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://services.example/Services/UserPreferenceService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
				StringEntity tmp = new StringEntity(xml,"UTF-8");
				tmp.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost.setEntity(tmp);
				HttpResponse httpResponse = httpclient.execute(httppost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());

				String ServiceResult = EntityUtils.toString(httpResponse.getEntity());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db;
				Document doc = null;
				try {
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(ServiceResult));
					doc = db.parse(is); 

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A body that fails to parse leaves doc null, so this line throws and the catch
				// ends the first request.
				NodeList tasks = doc.getDocumentElement().getElementsByTagName("MilalorUserPreferencesList");

				for(int iter = 0;iter < tasks.getLength(); iter++) {
					Node singletask = tasks.item(iter);
					NodeList propertyResult = singletask.getChildNodes();
					if(propertyResult.getLength() != 0) 
					{
						for(int i=0; i < propertyResult.getLength(); i++) 
						{
							Node node = propertyResult.item(i);
							Element e = (Element) node;
							// Concatenate the text children of the first CusineTypeId element
							Node valueNode = e.getElementsByTagName("CusineTypeId").item(0);
							// All text children of the first CusineTypeId element are joined, so a
							// value split across several text nodes is read whole; a missing
							// element adds an empty string.
							String value;
							if (valueNode != null && valueNode.hasChildNodes()) {
								StringBuilder text = new StringBuilder();
								for (Node child = valueNode.getFirstChild(); child != null; child = child.getNextSibling()) {
									if (child.getNodeType() == Node.TEXT_NODE) {
										text.append(child.getNodeValue());
									}
								}
								value = text.toString();
							} else {
								value = "";
							}
							selectedCuisineIds.add(value.toString());
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Second request: the full cuisine lookup list, read with XmlParser.
			try
			{
				XmlParser parser = new XmlParser(22);
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("https://services.example/Services/LookupService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
				StringEntity tmp = new StringEntity("<GetLookUpRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CodeType>CuisineType</CodeType><GetAction>GetCategories</GetAction><ParentId>00000000-0000-0000-0000-000000000000</ParentId></GetLookUpRequest>","UTF-8");
				tmp.setContentType("text/xml");
				httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost.setEntity(tmp);
				HttpResponse httpResponse = httpclient.execute(httppost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());

				String ServiceResult = EntityUtils.toString(httpResponse.getEntity());
                
                // Each lookupcategorylist element holds the cuisine entries as child elements,
                // each cast to Element as in onCreate.
                Document document = parser.parse(ServiceResult);
                 /** Fetching all the Nodes in XML with Node Name as <lookupcategorylist></lookupcategorylist>**/
         		NodeList tasks = document.getDocumentElement().getElementsByTagName("lookupcategorylist");
         		 /** Looping the Nodes to fetch each Node value **/
         		for(int iter = 0;iter < tasks.getLength(); iter++)
         		{
         			/** Fetching single Node from a set of nodes **/
         			Node singletask = tasks.item(iter);
         			 /** Fetching Child Nodes in each node **/
         			NodeList propertyResult = singletask.getChildNodes();
         			if(propertyResult.getLength() != 0)
         			{
         				for(int i=0; i < propertyResult.getLength(); i++)
         				{
         					Node node = propertyResult.item(i);
         					/** Getting Node value by passing node Name **/
         					Element e = (Element) node;
         				   
         				
							// An entry starts checked when its LookupId is among the user's ids:
							// with selected ids A and C and lookup entries A, B and C, the flags
							// are true, false and true.
							if(selectedCuisineIds.contains(parser.getValue(e,"LookupId").toString()))
                            {
    							 // MenuItem2 gets the LookupId, the Code as its display name, and
    							 // the starting checked state.
    							 MenuItem2 menu = new MenuItem2(parser.getValue(e,"LookupId").toString(), parser.getValue(e,"Code").toString(), true);
    							 cuisineTypes.add(menu);
                            }
                            else
                            {
                           	 MenuItem2 menu = new MenuItem2(parser.getValue(e, "LookupId").toString(), parser.getValue(e, "Code").toString(), false);
                                cuisineTypes.add(menu);
                            }
         				}
         			}
         		}
			}
         		
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Nothing is returned; results travel through cuisineTypes, which onPostExecute hands
			// to the adapter.
			return null;
		}

		@Override
		public void onPostExecute(final Void unused) {			
			super.onPostExecute(unused);	
			// Runs on the UI thread, so it can dismiss the spinner and build the dialog; the
			// dialog is shown even when both requests failed and the list is empty.
			progressDialog.dismiss();
			favoriteEnabled = true;
			LayoutInflater inflater = LayoutInflater.from(UserPreferences.this);
			View subView = inflater.inflate(R.layout.cusinetype_list, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(UserPreferences.this);
			builder.setView(subView);
			cuisineListView  = (ListView)subView.findViewById(R.id.listView1);
			TextView cancelTxt = (TextView) subView.findViewById(R.id.Cancel);



			// The adapter copies cuisineTypes at this point, so later changes to the field do not
			// reach this dialog.
			cuisineAdapter = new CuisineAdapter(UserPreferences.this, R.layout.state_info, cuisineTypes);
			cuisineListView.setAdapter(cuisineAdapter);

			// The dialog's Save button is handled by CheckedItemsClickListener, which gets this
			// task.
			builder.setNegativeButton("Save", new CheckedItemsClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}


}
