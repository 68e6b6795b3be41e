/*
 * Shows the weekly hours of one menu category, whose id arrives as the "Id" intent extra. onCreate
 * sets up the back button and a progress dialog, then starts WeekTimingsTask. Its background step
 * works out today's weekday name, posts an XML request carrying the category id, and parses each
 * returned timing entry into a map in timings. Its completion step turns those maps into labelled
 * rows and hands them, with the weekday, to TimePeriodAdapter2. The task and the activity share
 * timings, rows and the static maps, so the task relies on onCreate having set categoryId,
 * progressDialog and listView first.
 */
package zenriMex.MilaLor.UI2;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import zenriMex.MilaLor.LocalZest.R;

import validation.ViewUtils;
import text.TextBuilder;
import app.ui.TimePeriodAdapter2;
import xml.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TimePriodTimes extends ListActivity {
public String  categoryId;
/**
 * Reassigned for each parsed entry; the map already added to timings stays there, so each list
 * element is a distinct map.
 */
public static HashMap<String, String>  currentTimings;
public static HashMap<String, String>  displayRow;
/**
 * Filled on the background thread and read in onPostExecute, which AsyncTask runs only after
 * doInBackground returns.
 */
public ArrayList<HashMap<String, String>> timings=new ArrayList<HashMap<String, String>>();
public ArrayList<HashMap<String, String>> rows=new ArrayList<HashMap<String, String>>();
public ProgressDialog progressDialog;
public ListView listView;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.workingdays_list_main);
	Intent i=getIntent();
	 categoryId=i.getStringExtra("Id");
	ImageView back=((ImageView)findViewById(R.id.tbackbtn));
	back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
	listView = getListView();
	// Built here but shown only in the task's onPreExecute; because it is not cancelable, it stays
	// up until onPostExecute dismisses it.
	progressDialog = new ProgressDialog(TimePriodTimes.this, ProgressDialog.THEME_HOLO_LIGHT);
	progressDialog.setMessage("Loading Hours..");
	progressDialog.setCancelable(false);
	new WeekTimingsTask().execute();
}

/**
 * Runs on a background thread between onPreExecute and onPostExecute; weekday is set there and
 * read later by the adapter.
 */
public class WeekTimingsTask extends AsyncTask<Void, Void, Void> {
	public String weekday;

	@Override
	public Void doInBackground(Void... voids) {
		// Cleared so a rerun of the task starts from an empty list.
		timings.clear();
		Calendar weekcalendar = Calendar.getInstance();
		String strDate = new SimpleDateFormat("yyyy-MM-dd")
				.format(weekcalendar.getTime());
		   int year = weekcalendar.get(weekcalendar.YEAR);

	        int mM = weekcalendar.get(weekcalendar.MONTH); // Jan = 0, dec = 11
	        int day = weekcalendar.get(weekcalendar.DAY_OF_MONTH);
			ViewUtils.printLabeled("CHECK DATE ", strDate, System.out);
		System.out.println("strDate "+strDate);
				 String [] ss = strDate.split("-");
				 int syear = Integer.parseInt(ss[0]);
				   // The formatted month is one-based but Calendar months are zero-based, so a
				   // middle part of 03 gives sM = 2, which Calendar reads as March.
				   int sM = Integer.parseInt(ss[1])-1;
				   int sDay = Integer.parseInt(ss[2]);
		    Calendar cal = Calendar.getInstance();
			cal.set(syear, sM, sDay);
		System.out.println();
		   System.out.println(syear+" "+sM+" "+sDay);
		int checkDay = cal.get(Calendar.DAY_OF_WEEK);
		ViewUtils.printLabeled("weekday ", checkDay, System.out);
		// DAY_OF_WEEK is always one of the seven Calendar constants, so exactly one branch sets
		// weekday.
		if (checkDay == Calendar.SUNDAY) {
			weekday = "Sunday";
		}

		else if (checkDay == Calendar.MONDAY) {
			weekday = "Monday";
		} else if (checkDay == Calendar.TUESDAY) {
			weekday = "Tuesday";
		} else if (checkDay == Calendar.WEDNESDAY) {
			weekday = "Wednesday";
		} else if (checkDay == Calendar.THURSDAY) {
			weekday = "Thursday";

		} else if (checkDay == Calendar.FRIDAY) {
			weekday = "Friday";
		} else if (checkDay == Calendar.SATURDAY) {
			weekday = "Saturday";

		}
       System.out.println(weekday);
		ViewUtils.appendAndPrint(TextBuilder.of("week"), weekday, System.out);
		HttpClient client = new DefaultHttpClient();
		try {
			XmlParser xml = new XmlParser(22);
			HttpPost post = new HttpPost("https://www.service.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");

			// The category id is concatenated straight into the MenuCategoryId element; if it was
			// missing from the intent, the text "null" is sent.
			String myxml1 = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<GetAction>"
					+ "GetWeekTimingsByCategoryId"
					+ "</GetAction>"
					+ "<MenuCategoryId>"
					+categoryId
					+ "</MenuCategoryId>"
					+ "</GetMobileAppRequest>";
			System.out.println("myxml1 " + myxml1);

			Log.i("WCFS", post.toString());

			StringEntity _xmlEntity = new StringEntity(myxml1, "UTF-8");

			_xmlEntity.setContentType("text/xml");

			post.setHeader("Content-Type", "application/xml;charset=UTF-8");

			post.setEntity(_xmlEntity);

			HttpResponse response = client.execute(post);
			Log.i("WCFS", response.getStatusLine().toString());

			String receivedXML = EntityUtils.toString(response.getEntity());

			Document doc = xml.parse(receivedXML);
			Element docElement = doc.getDocumentElement();
			org.w3c.dom.NodeList CategoryWeekTimingsList = docElement
					.getElementsByTagName("CategoryWeekTimingsList");

			System.out.println("CategoryWeekTimingsList"+ CategoryWeekTimingsList.getLength());
			// Every CategoryWeekTimingsList element is scanned, and each child node becomes one
			// map with seven day keys plus TimePeriodName.
			for (int k = 0; k < CategoryWeekTimingsList.getLength(); k++) {
				org.w3c.dom.NodeList childNodes = CategoryWeekTimingsList .item(k).getChildNodes();
						System.out.println("CategoryWeekTimingsList childs"+ childNodes.getLength());
				// A list element with no children adds nothing, so timings can end up empty and
				// the list shows no rows.
				if(childNodes.getLength()!=0){
				for (int i= 0; i< childNodes.getLength(); i++) {
					currentTimings = new HashMap<String, String>();

					Element e1 = (Element) childNodes.item(i);
					currentTimings.put("FridayTimings",
							xml.getValue(e1, "FridayTimings"));
					currentTimings.put("MondayTimings",
							xml.getValue(e1, "MondayTimings"));
					currentTimings.put("SaturdayTimings",
							xml.getValue(e1, "SaturdayTimings"));
					currentTimings.put("SundayTimings",
							xml.getValue(e1, "SundayTimings"));
					currentTimings.put("ThursdayTimings",
							xml.getValue(e1, "ThursdayTimings"));
					currentTimings.put("TuesdayTimings",
							xml.getValue(e1, "TuesdayTimings"));
					currentTimings.put("WednesdayTimings",
							xml.getValue(e1, "WednesdayTimings"));
					currentTimings.put("TimePeriodName",
							xml.getValue(e1, "TimePeriodName"));

					timings.add(currentTimings);
				}
			}

			}
			
			
		} catch (Exception e) {System.out.println("Service error");
		e.printStackTrace();

		
		}
	

		// Runs after both success and a caught exception, releasing the client's connections
		// before returning.
		client.getConnectionManager().shutdown();
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		// Dismiss the progress dialog
		super.onPostExecute(result);
		// Dismissed before the rows are built, so the dialog also closes when nothing was loaded.
		progressDialog.dismiss();
		
	for(int i=0;i<timings.size();i++)
	{
		displayRow=new HashMap<String, String>();
   // An empty value is shown as the text "null". For example, an empty SundayTimings becomes
   // "Sunday::null", while a value of "9-5" becomes "Sunday::9-5".
   if (timings.get(i).get("TimePeriodName").toString().equalsIgnoreCase("")) {
	   
	   displayRow.put("TimePeriodName", "Timeperiod::" + "null");
	   
   }

   else {
	  
	   displayRow.put("TimePeriodName", "Timeperiod::"
				+ timings.get(i).get("TimePeriodName").toString());
   }
   if (timings.get(i).get("SundayTimings").toString()
			.equalsIgnoreCase("")) {
		
		displayRow.put("SundayTimings", "Sunday::" + "null");
	} else {
		
			displayRow.put("SundayTimings", "Sunday::"
				+ timings.get(i).get("SundayTimings").toString());
	}
   if (timings.get(i).get("MondayTimings").toString()
           .equalsIgnoreCase("")) {
      
       displayRow.put("MondayTimings", "Monday::" + "null");
   } else {
       displayRow.put("MondayTimings", "Monday::"
               + timings.get(i).get("MondayTimings").toString());
   }
   if (timings.get(i).get("TuesdayTimings").toString()
           .equalsIgnoreCase("")) {
       
       displayRow.put("TuesdayTimings", "Tuesday::" + "null");
   } else {
       displayRow.put("TuesdayTimings", "Tuesday::"
               + timings.get(i).get("TuesdayTimings").toString());
   }
   if (timings.get(i).get("WednesdayTimings").toString()
           .equalsIgnoreCase("")) {
       
       displayRow.put("WednesdayTimings", "Wednesday::" + "null");
   } else {
      
           displayRow.put("WednesdayTimings", "Wednesday::"
               + timings.get(i).get("WednesdayTimings").toString());
   }
   if (timings.get(i).get("ThursdayTimings").toString()
           .equalsIgnoreCase("")) {
     
       displayRow.put("ThursdayTimings", "Thursday::" + "null");
   } else {
       displayRow.put("ThursdayTimings", "Thursday::"
               + timings.get(i).get("ThursdayTimings").toString());
   }

	if (timings.get(i).get("FridayTimings").toString()
				.equalsIgnoreCase("")) {
		
			displayRow.put("FridayTimings", "Friday::"
				+ "null");
	} else {
		
					displayRow.put("FridayTimings", "Friday::"
				+ timings.get(i).get("FridayTimings").toString());
	}

if (timings.get(i).get("SaturdayTimings").toString()
           .equalsIgnoreCase("")) {
		
			displayRow.put("SaturdayTimings", "Saturday::"
				+ "null");
	} else {
		
					displayRow.put("SaturdayTimings", "Saturday::"
				+ timings.get(i).get("SaturdayTimings").toString());
	}



		rows.add(displayRow);
	}
	// The weekday from doInBackground goes to the adapter together with the rows.
	TimePeriodAdapter2 arrayAdapter = new TimePeriodAdapter2(
			TimePriodTimes.this, rows, weekday);
		listView.setAdapter(arrayAdapter);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts, so the dialog is visible during the
		// network call.
		progressDialog.show();

	}
}

}
