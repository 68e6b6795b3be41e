/*
 * Shows a list of events for one app. onCreate reads the caller's intent extras, wires the back
 * button and starts FetchEventsTask with the AppId extra. The task posts an XML request on a
 * background thread and builds one string map per event into the shared events list. onPostExecute
 * then binds that list to the ListView through EventsAdapter, or shows a toast when no events came
 * back. The per-event scratch values (eventMap, the event string fields and the two recurrence
 * lists) are activity fields that the task overwrites for each event. onRestart calls interrupt on
 * idleWaiter when the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.EventsAdapter;
import app.ui.IdleWaiter;

import base.BaseActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;

import xml.XmlParser;

import validation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class EventActivity extends BaseActivity{

	/**
	 * Written by FetchEventsTask on its background thread; the event and occurance fields are
	 * overwritten for each event parsed, so after the task they hold values from the last event
	 * only.
	 */
	public String eventName,eventDate,eventEndDate,eventId,lastName,userEmail,addressId,employeeUserId,employeeMailId,employeeName,occuranceWeek,occuranceType,occuranceDate,pageName;
	public ListView listView;
	public HashMap<String, String> eventMap ;
	public String appName,eventVenue,firstName,companyName,recurringEvent;
	public String userId,companyId,logo,appId,locationId;
	/**
	 * Built with 60000 and this activity; its only use here is the interrupt call in onRestart.
	 */
	public IdleWaiter idleWaiter = new  IdleWaiter(60000, this);

	/**
	 * Cleared at the start of each fetch and filled from the background thread; onPostExecute
	 * reads it only after doInBackground has returned, an order AsyncTask guarantees.
	 */
	public ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch lists for the recurring event being parsed: days hold the first ten characters of
	 * each OccuranceDate, weeks hold each OccuranceWeek text.
	 */
	public ArrayList<String> arrayListDays = new ArrayList<String>();
	public  ArrayList<String> arrayListWeeks = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.review_view);
		Intent i = getIntent();
		// An extra missing from the intent comes back as null; appId, read below, becomes the
		// AppId sent in the request.
		pageName = i.getStringExtra("PageName");

		appName = i.getStringExtra("AppName");
		companyName = i.getStringExtra("CompanyName");
		userId = i.getStringExtra("UserId");
		System.out.println("USER ID "+userId);
		firstName = i.getStringExtra("FirstName");
		lastName = i.getStringExtra("LastName");
		userEmail = i.getStringExtra("UserEmail");
		addressId = i.getStringExtra("AddressId");
		employeeUserId = i.getStringExtra("EMPLOYEEUSERID");
		employeeMailId = i.getStringExtra("EMPLOYEEMAILID");
		employeeName = i.getStringExtra("EMPLOYEENAME");
		i.getStringExtra("EMPLOYEEADDRID");
		companyId = i.getStringExtra("KEY_COMPANYID");
		logo = i.getStringExtra("Logo");
		appId = i.getStringExtra("AppId");
		locationId = i.getStringExtra("LocationId");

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
		i.getStringExtra("bgColor");
		i.getStringExtra("ForeColour");
		i.getStringExtra("HeaderTextColor");

		TextView textviewHeader = (TextView)findViewById(R.id.Header);
		TextView txt1 = (TextView)findViewById(R.id.noReviews);

		textviewHeader.setText("Events");

		ImageView write=(ImageView)findViewById(R.id.tbackbtn);
		Button btnnext=(Button)findViewById(R.id.button1);


		btnnext.setVisibility(View.GONE);
		write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();


			}
		});


		// Runs the fetch off the main thread; the list view is looked up and bound only later, in
		// onPostExecute.
		new FetchEventsTask(appId).execute();
	}



	/**
	 * Posts a GetEventRequest for the AppId, turns every child of each CompanyEventsListByAppId
	 * element into a map in events, then binds the list.
	 */
	public class FetchEventsTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created and shown in onPreExecute and dismissed in onPostExecute, so it is non-null
		 * whenever onPostExecute runs.
		 */
		public KProgressHUD progressHud;
		/**
		 * Stays 0 unless a CompanyEventsListByAppId element with children is found; each such
		 * element overwrites it, so the last one decides. A value of 0 makes onPostExecute show a
		 * toast instead of setting the adapter.
		 */
		public int checkListCount;
		public final EventActivity activity = EventActivity.this;
		public String AppId;
		public FetchEventsTask(String id)
		{
			this.AppId = id;
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// configure and show the progress indicator
			progressHud = new KProgressHUD(EventActivity.this);
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5f);
			progressHud.show();


		}
		@Override
		public Void doInBackground(Void... params) {

			try 
			{
				// events is an activity field, so it is emptied first to keep a second run from
				// stacking its entries on top of the first run's.
				events.clear();

				XmlParser xmlParser = new XmlParser(22);
				HttpClient Client = new DefaultHttpClient();
				String SOAPAction = "https://www.service.example/Services/EventService.svc/json/GetXml?APIKEY=YOUR_API_KEY"; 

				// The body names the action CompanyEventsByAppId and carries AppId as element
				// text; a null AppId is concatenated as the text null.
				String strRequest="<GetEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AppId>"+AppId+"</AppId><GetAction>CompanyEventsByAppId</GetAction></GetEventRequest>";
				HttpPost httppost = new HttpPost(SOAPAction);
				System.out.println("GetEventRequest "+strRequest);
				// the query string carries the API key, so it is not logged
				Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath()); 

				StringEntity se = new StringEntity(strRequest, "UTF-8"); 
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

				httppost.setEntity(se); 

				String XMLResult;
				// The connection manager is shut down in finally whether or not execute and the
				// body read succeed. If either throws, XMLResult is never assigned, and the
				// exception goes to the outer catch with events still empty.
				try
				{
					// Execute HTTP Post Request 
					HttpResponse response = Client.execute(httppost); 
					Log.i("WCFS", response.getStatusLine().toString()); 

					XMLResult = EntityUtils.toString(response.getEntity());
				}
				finally
				{
					Client.getConnectionManager().shutdown();
				}

				Document TestResult = xmlParser.parse(XMLResult);

				// Every CompanyEventsListByAppId element under the root is taken, at any depth,
				// and each child of such an element becomes one event.
				NodeList ListNodes_AppData = TestResult.getDocumentElement()
						.getElementsByTagName("CompanyEventsListByAppId");
				System.out.println(ListNodes_AppData.getLength());
				for (int bCnt = 0; bCnt < ListNodes_AppData.getLength(); bCnt++) 
				{
					Node n = ListNodes_AppData.item(bCnt);
					NodeList CompanyEventsListByAppIdChildNodes = n.getChildNodes();
					System.out.println(CompanyEventsListByAppIdChildNodes.getLength());
					if(CompanyEventsListByAppIdChildNodes.getLength()==0)
					{
						checkListCount=0;
					}
					else
					{
						checkListCount=1;
						for (int nList = 0; nList < CompanyEventsListByAppIdChildNodes.getLength(); nList++) 
						{
							// A fresh map for each event; reusing one map would make every entry
							// in events the same object.
							eventMap = new HashMap<String, String>();
							// Every child is cast to Element. A non-element child throws here, and
							// the catch below ends parsing with whatever events holds so far.
							Element e = (Element) CompanyEventsListByAppIdChildNodes
									.item(nList);
							eventName = xmlParser.getValue(e,"EventName").toString();
							System.out.println("EventName "+eventName);

							eventDate = xmlParser.getValue(e,"EventDate").toString();
							System.out.println("EventDate "+eventDate);

							eventEndDate = xmlParser.getValue(e,"EventEndDate").toString();
							System.out.println("EventEndDate "+eventEndDate);

							eventId = xmlParser.getValue(e,"EventId").toString();
							System.out.println("EventId "+eventId);

							recurringEvent = xmlParser.getValue(e,"RecurringEvent").toString();
							System.out.println("EventRecurring "+recurringEvent);

							eventMap.put("EventName", eventName);
							eventMap.put("EventDate", eventDate);
							eventMap.put("EventId", eventId);
							eventMap.put("EventEndDate", eventEndDate);

							String EventOrganizer = xmlParser.getValue(e,"EventOrganizer").toString();
							eventMap.put("EventOrganizer", EventOrganizer);

							String Description = xmlParser.getValue(e,"Description").toString();
							eventMap.put("Description", Description);

							// Venue is not stored under its own key; it only leads the Address
							// string built below.
							String EventVenue = xmlParser.getValue(e,"Venue").toString();

							String EventImage = xmlParser.getValue(e,"EventImage").toString();
							eventMap.put("EventImage", EventImage);

							String EventTime = xmlParser.getValue(e,"EventTime").toString();
							eventMap.put("EventTime", EventTime);

							String EventEndTime = xmlParser.getValue(e,"EventEndTime").toString();
							eventMap.put("EventEndTime", EventEndTime);


							// This is the same child list of e that was cast above, walked again
							// to find the nested venue lists.
							NodeList EventsListChildNodes = CompanyEventsListByAppIdChildNodes.item(nList).getChildNodes();
							System.out.println("ChildNodes "+EventsListChildNodes.getLength());
							StringBuilder addressBuilder = new StringBuilder();
							// Address is built from the Venue text followed by each Address found
							// under the children of EventVenuesList, and each part ends in ", ".
							if(EventVenue.length()!=0)
								addressBuilder.append(EventVenue+", ");
							for (int inChild = 0; inChild < EventsListChildNodes.getLength(); inChild++) 
							{
								if(EventsListChildNodes.item(inChild).getNodeName().equalsIgnoreCase("EventVenuesList"))
								{
									NodeList EventVenuesListChildNodes = EventsListChildNodes.item(inChild).getChildNodes();

									System.out.println("RecurringEventsListChildNodes "+EventVenuesListChildNodes.getLength());
									for(int fListSize = 0; fListSize < EventVenuesListChildNodes.getLength(); fListSize++)
									{
										Node name = EventVenuesListChildNodes.item(fListSize);

										String name1 = name.getNodeName();
										System.out.println("name21 "+name1);

										NodeList InnerEventVenuesListChildNodes = name.getChildNodes();
										System.out.println("RecurringEventsListInnerChildNodes "+InnerEventVenuesListChildNodes.getLength());
										for(int kInner = 0; kInner < InnerEventVenuesListChildNodes.getLength(); kInner++)
										{
											Node nameInner = InnerEventVenuesListChildNodes.item(kInner);

											String nameInnerValue = nameInner.getNodeName();

											if(nameInnerValue.equalsIgnoreCase("Address"))
											{
												// Takes the element's text content; an empty
												// Address element gives an empty value.
												String AddressValue = nameInner.getTextContent();
												System.out.println("Address "+AddressValue);

												addressBuilder.append(AddressValue+", ");
											}


										}
									}

								}
							}
							// Deletes the comma of the final ", " and keeps the trailing space.
							// Venue "Hall" with one Address "Main St" builds "Hall, Main St, ",
							// which becomes "Hall, Main St ". When nothing was appended the
							// builder is empty, and Address is "".
							if(addressBuilder.length()!=0)
								addressBuilder.deleteCharAt(addressBuilder.length()-2);

							eventVenue = addressBuilder.toString();
							System.out.println("EventVenue "+eventVenue);
							eventMap.put("Address", eventVenue);

							// The type and both lists are reset before parsing, so a recurring
							// event does not inherit the previous event's values through the
							// shared fields.
							if(recurringEvent.equalsIgnoreCase("true"))
							{
								System.out.println("Inside true");
								occuranceType = "";
								arrayListWeeks.clear();
								arrayListDays.clear();
								NodeList  RecurringEventsListChildNodes   = CompanyEventsListByAppIdChildNodes.item(nList).getChildNodes();
								System.out.println("ChildNodes "+RecurringEventsListChildNodes.getLength());
								for (int rListSize = 0; rListSize < RecurringEventsListChildNodes.getLength(); rListSize++) 
                    			{
									if(RecurringEventsListChildNodes.item(rListSize).getNodeName().equalsIgnoreCase("RecurringEventsList"))
									{
										// Cleared again for each RecurringEventsList child, so
										// with several such children only the last one's weeks and
										// dates remain. occuranceType is not reset here and keeps
										// the last OccuranceType seen.
										arrayListWeeks.clear();
										arrayListDays.clear();
										NodeList RecurringEventsListChildNode = RecurringEventsListChildNodes.item(rListSize).getChildNodes();
										System.out.println("RecurringEventsListChildNodes "+RecurringEventsListChildNode.getLength());
										for(int fListSize = 0; fListSize < RecurringEventsListChildNode.getLength(); fListSize++)
										{
											Node name = RecurringEventsListChildNode.item(fListSize);

											String name1 = name.getNodeName();
											System.out.println("name21 "+name1);

											NodeList InnerRecurringEventsListChildNode = name.getChildNodes();
											System.out.println("RecurringEventsListInnerChildNodes "+InnerRecurringEventsListChildNode.getLength());
											for(int kInner = 0; kInner < InnerRecurringEventsListChildNode.getLength(); kInner++)
											{
												Node nameInner = InnerRecurringEventsListChildNode.item(kInner);

												String nameInnerValue = nameInner.getNodeName();

												if(nameInnerValue.equalsIgnoreCase("OccuranceType"))
												{
													occuranceType = nameInner.getTextContent();
													System.out.println("updateEventOccuranceType "+occuranceType);
												}
												if(nameInnerValue.equalsIgnoreCase("OccuranceWeek"))
												{
													System.out.println("OccuranceWeek Value "+nameInner.getTextContent());

													if(nameInner.getTextContent()!=null){

														occuranceWeek = nameInner.getTextContent();
														System.out.println("updateEventOccuranceWeek "+occuranceWeek);
														arrayListWeeks.add(occuranceWeek);
													}
												}
												if(nameInnerValue.equalsIgnoreCase("OccuranceDate"))
												{
													occuranceDate = nameInner.getTextContent();
													System.out.println("updateEventOccuranceDate "+occuranceDate);
													// Keeps the first ten characters. Text shorter than
													// ten throws, and the outer catch stops parsing with
													// only the events added so far.
													arrayListDays.add(occuranceDate.substring(0,10));
												}

											}
										}

									}
                    			}
							}
							// EVENTDAYS depends on occuranceType, compared case-insensitively.
							// Monthly joins the dates with ", ". Weekly gives "Every " plus the
							// joined weeks, so weeks Mon and Wed give "Every Mon, Wed". Daily
							// gives "Every Day". A recurring event with any other type, or with an
							// empty list for Monthly or Weekly, gets no EVENTDAYS key at all; a
							// non-recurring event gets "".
							if(recurringEvent.equalsIgnoreCase("true"))
							{
								if(occuranceType.equalsIgnoreCase("Monthly"))
								{
									if(arrayListDays.size()!=0)
									{
										StringBuilder builder = new StringBuilder();

										for (int i = 0; i < arrayListDays.size(); i++)
										{
											builder.append(arrayListDays.get(i));

											if(i!=arrayListDays.size()-1)
												builder.append(", ");
										}

										eventMap.put("EVENTDAYS", builder.toString());
									}
								}

								if(occuranceType.equalsIgnoreCase("Weekly"))
								{
									if(arrayListWeeks.size()!=0)
									{
										StringBuilder builder = new StringBuilder();

										for (int i = 0; i < arrayListWeeks.size(); i++)
										{
											builder.append(arrayListWeeks.get(i));

											if(i!=arrayListWeeks.size()-1)
												builder.append(", ");
										}

										eventMap.put("EVENTDAYS", "Every " +builder.toString());
									}
								}

								if(occuranceType.equalsIgnoreCase("Daily"))
								{
									eventMap.put("EVENTDAYS", "Every Day");
								}
							}
							else
							{
								eventMap.put("EVENTDAYS", "");
							}
							// Added only after every field has been read, so an event that throws
							// midway is left out while earlier events are kept.
							events.add(eventMap);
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
			// Looked up here, after the background work, and stored in the activity field.
			listView = (ListView)findViewById(R.id.listview);
			listView.setCacheColorHint(Color.TRANSPARENT);
			if(checkListCount == 0){
				Toast.makeText(EventActivity.this,"Events not available", Toast.LENGTH_LONG).show();
			}else{

				EventsAdapter eventsAdapter = new EventsAdapter(EventActivity.this,events,AppId);
				listView.setAdapter(eventsAdapter);
			}

			// The click listener is attached in both branches and is given this task rather than
			// the activity.
			listView.setOnItemClickListener(new EventItemClickListener(this));
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// Looks among the running processes for one with this app's uid at foreground importance;
		// the first match ends the loop.
		ActivityManager am = (ActivityManager) EventActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
		// stop the idle timer once the app is back in the foreground
		List<ActivityManager.RunningAppProcessInfo> app = am.getRunningAppProcesses();
		boolean foreground = false;
		for(ActivityManager.RunningAppProcessInfo appl:app){
			if (appl.uid == getApplicationInfo().uid) {
				if(appl.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					foreground = true;
					break;
				}

			}
		}

		ViewUtils.printLabeled("foregroun", foreground, System.out);
		if(foreground){
			idleWaiter.interrupt();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}


}
