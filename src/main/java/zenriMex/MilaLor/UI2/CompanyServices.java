/*
 * Shows the services of one company page and leads from a chosen service and provider to a
 * ProviderDetails screen. onCreate reads style and user extras and, when a network is connected,
 * fetches the page XML on the main thread. It turns each ServiceList child into a row of
 * serviceList, and falls back to shared preferences named after pageName when offline or on any
 * error. Tapping a service records serviceId and shows a provider dialog whose list is fetched on
 * the first tap only. Picking a provider stores selectedProviderName and runs EmployeeSearchTask,
 * which fills the provider fields and then starts ProviderDetailsTask; that task gathers working
 * days and specialities before starting ProviderDetails.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.os.StrictMode;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;

import xml.XmlParser;
import app.ui.IdleWaiter;
import app.ui.ServiceOptionsAdapter;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The fields are public and are the only channel between onCreate, the two click handlers and both
 * tasks: a background step writes a field, and the onPostExecute that follows reads it.
 */
public class CompanyServices extends ListActivity {

	public static final int ZERO = 0;

	/**
	 * onCreate fills the user, employee and style fields from Intent extras. searchEmployees
	 * writes the provider* fields, city, state, zip, lName, codeType, specialityCode and faxNo
	 * from the last employee entry that matches companyName.
	 */
	public String lName, providerCity, providerId, city, state, zip, providerPhoneNo, providerImage, companyProvider,
			providerLine1, providerLine2, providerEmployeeId, userId, companyName, userFirstName, userLastName, userEmail,
			addressId, employeeUserId, employeeMailId, employeeName, employeeAddressId, logo, pageName, pageContent,
			serviceId, codeType, specialityCode, faxNo;

	public TextView headerView;
	/**
	 * ProviderDetailsTask.doInBackground writes these on its worker thread, and its onPostExecute
	 * reads workDays and specialityList when it builds the ProviderDetails Intent.
	 */
	public String specialities, workDays, specialityList;
	public Context context;
	public String logoVisible, titleVisible, fontSize, fontStyle, fontWeight, buttonFontSize, buttonFontStyle,
			buttonFontWeight, headerFontSize, headerFontStyle, headerFontWeight;
	public ListView providerListView;
	public AlertDialog providerDialog;
	/**
	 * Each parsed service or provider element gets a fresh map here, which is then added to
	 * serviceList or providerList, so these fields only ever hold the last row built.
	 */
	public HashMap<String, String> serviceMap;
	public HashMap<String, String> providerMap;
	public String appName, buttonTextColor, tabColor, headerTextColor, foreColour;
	public String fullName, salutation, fName;

	public ArrayList<HashMap<String, String>> employeeList = new ArrayList<HashMap<String, String>>();
	/**
	 * onRestart interrupts this same instance when a process of this app is found in the
	 * foreground.
	 */
	public IdleWaiter timer = new IdleWaiter(60000L, this);
	/**
	 * Sent to ProviderDetails under the "VALUE" extra in every branch of
	 * ProviderDetailsTask.onPostExecute.
	 */
	public String serviceLabel = "Services";
	/**
	 * Holds the comma-joined, URL-encoded category codes built by ProviderDetailsTask before they
	 * are decoded into specialities.
	 */
	public String encodedCodes = null;
	/**
	 * Stays null until the first service tap; once set, the click handler skips the provider
	 * request and reuses providerDialog.
	 */
	public View dialogView = null;
	/**
	 * Filled in onCreate before the adapter is created, so the list shows exactly the rows
	 * collected by then, or none when the fetch was skipped or failed early.
	 */
	public ArrayList<HashMap<String, String>> serviceList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> providerList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set by the provider dialog's click handler before EmployeeSearchTask starts; searchEmployees
	 * splits it into first and last name.
	 */
	public String selectedProviderName = null;

	// Escapes a value before it is placed inside an XML request body
	private static String escapeXml(String value) {
		// & is replaced first so the entities made by the later replacements are not escaped
		// again: "A&B<C" becomes "A&amp;B&lt;C". A null value becomes the text "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

		/**
		 * The steps run in order: extras first, because pageName and companyName go into the
		 * request and name the fallback preferences. Then the services fetch, and only after it
		 * the adapter, which wraps the serviceList filled by that fetch.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Kept in a field so the anonymous listeners below can build the AlertDialog and
			// SimpleAdapter against the activity.
			context = this;
			setContentView(R.layout.services_main);
			AnimationUtils.loadAnimation(this, R.drawable.scalablelogo);
			findViewById(R.id.randomViewInMainLayout).getRootView();
			// Final because the service click listener captures it to inflate the dialog layout on
			// the first tap.
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			headerView = (TextView)findViewById(R.id.Header);
			
			Intent in = getIntent();
			// pageName is used three times: as the header text, as WebPageName in both page
			// requests, and as the name of the fallback SharedPreferences file.
			pageName = in.getStringExtra("PageName");
			appName = in.getStringExtra("AppName");
			companyName = in.getStringExtra("CompanyName");
			
			headerView.setText(pageName);
			
			userId = in.getStringExtra("UserId");
			System.out.println("USER ID "+userId);
			userFirstName = in.getStringExtra("FirstName");
			userLastName = in.getStringExtra("LastName");
			userEmail=in.getStringExtra("UserEmail");
			addressId = in.getStringExtra("AddressId");
			employeeUserId = in.getStringExtra("EMPLOYEEUSERID");
			employeeMailId = in.getStringExtra("EMPLOYEEMAILID");
			employeeName = in.getStringExtra("EMPLOYEENAME");
			employeeAddressId = in.getStringExtra("EMPLOYEEADDRID");
			in.getStringExtra("KEY_COMPANYID");
			
			logo = in.getStringExtra("Logo");
			in.getStringExtra("AppId");
			fontSize = in.getStringExtra("FontSize");
			fontStyle = in.getStringExtra("FontStyle");
			fontWeight = in.getStringExtra("FontWeight");
			buttonFontSize = in.getStringExtra("ButtonFontSize");
			buttonFontStyle = in.getStringExtra("ButtonFontStyle");
			buttonFontWeight = in.getStringExtra("ButtonFontWeight");
			headerFontSize = in.getStringExtra("HeaderFontSize");
			headerFontStyle = in.getStringExtra("HeaderFontStyle");
			headerFontWeight = in.getStringExtra("HeaderFontWeight");
			buttonTextColor = in.getStringExtra("ButtonTextColor");
			logoVisible = in.getStringExtra("LogoVisible");
			titleVisible = in.getStringExtra("TitleVisible");
			tabColor = in.getStringExtra("TabColor");
			in.getStringExtra("bgColor");
			
			foreColour = in.getStringExtra("ForeColour");
			headerTextColor = in.getStringExtra("HeaderTextColor");
			
			
			Button providerBack = (Button) findViewById(R.id.dbackbtn);
			
			RelativeLayout tab = (RelativeLayout) findViewById(R.id.tabsLayout);
			
			//LAYOUT FOR TABCOLOR
			RelativeLayout colorTab = (RelativeLayout) findViewById(R.id.title);
			
			Button button1 = (Button) findViewById(R.id.tbackbtn);
			
			// The title bar gets one fixed color; the empty state array in addState matches every
			// view state, so pressed or focused states look the same.
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(Color.parseColor("#8B0000"));
			StateListDrawable states = new StateListDrawable();
			 
			 states.addState(new int[] { }, shape);
			
				colorTab.setBackgroundDrawable(states);
			
			headerView.setTextColor(Color.WHITE);
			// The back button only finishes this activity; nothing is saved first.
			button1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
			try {
			// Wi-Fi is tried first, then mobile, with the active network as the last resort.
			// internet ends up null when none of the three is connected.
			NetworkInfo internet = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (internet == null || !internet.isConnected())
			    {
			    	internet = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			    if( internet == null || !internet.isConnected())
			    {
			    	internet = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			    	if(internet == null || !internet.isConnected())
			    	{
			    		
			    		internet = null;
			    	}
			    }
			    }

			
			// Only a connected network leads to the request; otherwise the else branch reads
			// cached values and serviceList stays empty.
			if (internet != null && internet.isConnected()) {

				XmlParser parser = new XmlParser(22);


				// The current policy is copied and network access is added, so the blocking
				// execute below can run on the main thread without the default policy rejecting
				// it.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
				HttpClient httpClient = new DefaultHttpClient();
				
				// companyName and pageName pass through escapeXml so a value such as "A&B" cannot
				// break the request markup.
				String xml = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
						"xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction>" +
						"<WebPage><CompanyName>"+escapeXml(companyName)+"</CompanyName><DeviceName>Android</DeviceName>" +
						"<WebPageName>"+escapeXml(pageName)+"</WebPageName></WebPage></GetWebPageRequest>";
				HttpPost httpPost = new HttpPost("https://services.example/Services/WebPageService.svc/json/GetXml?APIKEY=YOUR_WEBPAGE_API_KEY");
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
			
				StringEntity se = new StringEntity(xml, "UTF-8");
				se.setContentType("text/xml"); 
				
				// With this HttpClient the explicit Content-Type header is the one sent; the
				// entity's own "text/xml" type is added only when the request carries no such
				// header.
				httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");

				httpPost.setEntity(se);

					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());

					// Receive Response
					String XmlResponse = EntityUtils.toString(httpResponse
							.getEntity());

					Document doc = parser.parse(XmlResponse);

					NodeList nodes;
					// Every child of every ServiceList element is cast to Element and read as one
					// service. A non-element child makes the cast throw, and the catch below then
					// loads the cached values while serviceList keeps the rows already added.
					nodes = doc.getDocumentElement().getElementsByTagName("ServiceList");
					
					System.out.println(nodes.getLength());
					
					for(int b=0; b<nodes.getLength(); b++){
						NodeList serviceNodes = nodes.item(b).getChildNodes();
						System.out.println(serviceNodes.getLength());
						
						if(serviceNodes.getLength()!=0){
							
							for(int z=0; z<serviceNodes.getLength(); z++){
								// One map per service, with the keys ServiceName,
								// ServiceDescription, Duration, Price and ServiceId, each taken
								// from the child element of that name.
								serviceMap = new HashMap<String, String>();
								Element e1 = (Element) serviceNodes.item(z);
								serviceMap.put("ServiceName", parser.getValue(e1, "ServiceName"));
								System.out.println(
										"KEY_SERVICENAME "+parser.getValue(e1, "ServiceName"));
								serviceMap.put("ServiceDescription", parser.getValue(e1, "ServiceDescription"));
								System.out.println(
										"KEY_SERVICEDESCRIPTION "+parser.getValue(e1, "ServiceDescription"));
								
								
								serviceMap.put("Duration", parser.getValue(e1, "Duration"));
								System.out.println(
										"KEY_SERVICEDURATION "+parser.getValue(e1, "Duration"));
								serviceMap.put("Price", parser.getValue(e1, "Price"));
								String priceValue = parser.getValue(e1, "Price").toString();
								System.out.println(
										"KEY_SERVICEPRICE "+priceValue);
								serviceMap.put("ServiceId", parser.getValue(e1, "ServiceId"));
								
								String serviceValue = parser.getValue(e1, "ServiceId").toString();
								System.out.println(
										"KEY_SERVICEID "+serviceValue);
								
								
								serviceList.add(serviceMap);
					}

					}
					}
				
			} else
			{
				// The preferences file is named after pageName, and the current field values are
				// the defaults, so a missing key leaves pageContent and pageName unchanged.
				SharedPreferences sp1 = getSharedPreferences(pageName, Context.MODE_PRIVATE);


				pageContent = sp1.getString("PageContent", pageContent);
				pageName = sp1.getString("PageName", pageName);
				
			}
			}
			catch(Exception ex)
			{
				System.out.println("Service error");
				ex.printStackTrace();
				SharedPreferences sp1 = getSharedPreferences(pageName, Context.MODE_PRIVATE);

				pageContent = sp1.getString("PageContent", pageContent);
				pageName = sp1.getString("PageName", pageName);
			}
			
			ListView lv = getListView();
			lv.setCacheColorHint(Color.TRANSPARENT);
		
			// The adapter wraps serviceList itself, and the 0 and the color and font strings go
			// straight to ServiceOptionsAdapter.
			lv.setAdapter(new ServiceOptionsAdapter(this, serviceList,0,
					headerTextColor,foreColour,fontStyle));
			
			// Each tap reads the service id from the tapped row's serviecid view, so the row
			// layout must show the ServiceId there for this to work.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					TextView servId = (TextView) view.findViewById(R.id.serviecid);
					
					 // Written on every tap, even when the dialog is reused, so a later provider
					 // pick always uses the service tapped last.
					 serviceId = servId.getText().toString();
					
					AlertDialog.Builder ProviderAlert = new AlertDialog.Builder(context);
					
					// The provider dialog is built once and reused
					if(dialogView==null){
					// This block runs only on the first tap. It performs the page request
					// synchronously inside the click handler and builds providerList, the adapter
					// and the dialog once.
					dialogView = inflater.inflate(R.layout.services_alert, null);
					
					providerListView=(ListView)dialogView.findViewById(R.id.listView1);
					
			        String Tagname="ProviderList";
					
					XmlParser parser = new XmlParser(22);


					HttpClient httpClient = new DefaultHttpClient();
					
					// This is the same request body as in onCreate; the service rows came from
					// ServiceList elements, and the provider names come from ProviderList elements
					// of the same response.
					String xml = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
							"xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction>" +
							"<WebPage><CompanyName>"+escapeXml(companyName)+"</CompanyName><DeviceName>Android</DeviceName>" +
							"<WebPageName>"+escapeXml(pageName)+"</WebPageName></WebPage></GetWebPageRequest>";
					HttpPost httpPost = new HttpPost("https://services.example/Services/WebPageService.svc/json/GetXml?APIKEY=YOUR_WEBPAGE_API_KEY");
					Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				
					StringEntity se = null;
					try {
						se = new StringEntity(xml, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					se.setContentType("text/xml"); 
					
					httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");

					httpPost.setEntity(se);

					try {
						HttpResponse httpResponse = httpClient.execute(httpPost);
						Log.i("WCFS", httpResponse.getStatusLine().toString());

						// Receive Response
						String XmlResponse = EntityUtils.toString(httpResponse
								.getEntity());

						Document doc = parser.parse(XmlResponse);
				
					
					// Each child of a ProviderList element becomes one map holding only its Name,
					// which is all the dialog rows show.
					NodeList nodes = doc.getDocumentElement().getElementsByTagName(Tagname);
			        System.out.println(nodes.getLength());
				
					for(int b=0; b<nodes.getLength(); b++){
						NodeList employeeNodes = nodes.item(b).getChildNodes();
						System.out.println(employeeNodes.getLength());
						if(employeeNodes.getLength()!=0){
							
							
							for(int k=0;k<employeeNodes.getLength(); k++){
							
								providerMap = new HashMap<String, String>();
								 Element e = (Element) employeeNodes.item(k);
								 providerMap.put("Name", parser.getValue(e, "Name"));
								 System.out.println(
										 "KEY_PROVIDERNAME"+parser.getValue(e, "Name"));
								 
								 providerList.add(providerMap);
							
							}
					
						
					  }
						}}
					catch (ClientProtocolException e) {
						
						
						e.printStackTrace();
					} catch (IOException e) {
						
						
						e.printStackTrace();
					}



					// The SimpleAdapter binds the "Name" key of each providerList map to the
					// textView1 view of the service_alert_items layout.
					SimpleAdapter adapter = new SimpleAdapter(context, providerList,R.layout.service_alert_items,
							new String[] { "Name"}, new int[] {
								R.id.textView1});
					providerListView.setAdapter(adapter);
					    
					
					// A provider pick reads the name back from the row's textView1, stores it in
					// selectedProviderName and hands the current serviceId to a new
					// EmployeeSearchTask.
					providerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int arg2, long arg3) {
							TextView textView = (TextView) view.findViewById(R.id.textView1);
							
							selectedProviderName = textView.getText().toString();
							System.out.println("provider"+selectedProviderName);
							
							System.out.println("serviec id"+serviceId);

							 new EmployeeSearchTask(serviceId).execute();
						}
					});
								
					
					
					// Cancel only closes the dialog; it is not destroyed, so the next service tap
					// shows the same dialog with the same provider list.
					ProviderAlert.setNegativeButton("Cancel",
			                new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int id) {
			                   dialog.cancel();
			                  
			               }
					}).setView(
					    	dialogView);
					    	
					    providerDialog = ProviderAlert.create();
					
					}
					providerDialog.show();
				}
				});

			}
		
		// Stops the idle timer when the app is back in the foreground
		@Override
		  public void onRestart()
		  {  super.onRestart();
		     System.out.println("onStop");
		     
		     // Running processes are scanned for one that shares this app's uid and has foreground
		     // importance, and the scan stops at the first match.
		     ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		        boolean foregroun = false;
		        for(ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
		            if (appProcess.uid == getApplicationInfo().uid && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            	foregroun = true;
		            	break;
		            }
		        }
		        
		        System.out.println("foregroun" + foregroun);
		        if (foregroun == true){
		            timer.interrupt();
		        }
		  }
		@Override
		public void onStop() {
			super.onStop();

			System.out.println("onStop");
			
		}
		
		/**
		 * Runs three stages: the provider's working days, then the provider's specialities, then
		 * the start of ProviderDetails. The first two run in doInBackground and store their text
		 * in workDays and specialityList on the activity; onPostExecute reads both back.
		 */
		public class ProviderDetailsTask extends AsyncTask<Void, Void, Void> {
			public KProgressHUD progressHud;
			/**
			 * city and serviceId shadow the activity fields of the same name, so inside this task
			 * they mean the values passed to the constructor.
			 */
			public String name, companyNames, city, line1, line2, employeeId, image, Id, phoneNo, serviceId;


			/**
			 * companyName is stored as companyNames and providerServiceId as serviceId; the other
			 * kept arguments go to fields of the same name.
			 */
			public ProviderDetailsTask(String name,
					String companyName, String code, String city, String d,String line1,String line2, String employeeId,String image,String Id,String userId, String phoneNo,String providerServiceId) {
				getIntent();
			
				this.name = name;
				this.companyNames = companyName;
				this.city = city;
				this.line1 = line1;
				this.line2 = line2;
				this.employeeId = employeeId;
				this.image = image;
				this.Id = Id;
				this.phoneNo = phoneNo;
				this.serviceId = providerServiceId;
			}

			/**
			 * The HUD is kept in a field because onPostExecute, a separate callback on the UI
			 * thread, must dismiss it.
			 */
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				KProgressHUD hud = new KProgressHUD(CompanyServices.this);
				hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				hud.setAnimationSpeed(2);
				hud.setDimAmount(0.5F);
				progressHud = hud;
				hud.show();
			}

			@Override
			public Void doInBackground(Void... params) {
				System.out.println("SERVICE ID IN ASK2 "+serviceId);

				// Working days of the provider
				System.out.println("WORKING DAYS CID "+Id + " PID"+employeeId);
				
				XmlParser parser = new XmlParser(22);
				// Id fills CompanyId and employeeId fills ProviderId; these are the providerId and
				// providerEmployeeId that EmployeeSearchTask passed in.
				String xml1 = "<GetProviderScheduleRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
						"xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
			   + "<CompanyId>"+escapeXml(Id)+"</CompanyId>"
						+ "<GetAction>ProviderWeeksSelectWithServices</GetAction>"
						+ "<ProviderId>"+escapeXml(employeeId)+"</ProviderId>"
						+ "<ServiceId>"+escapeXml(serviceId)+"</ServiceId>"
						+ "</GetProviderScheduleRequest>";

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://services.example/Services/ProviderScheduleService.svc/json/GetXml?APIKEY=YOUR_PROVIDER_API_KEY");
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
			
				StringEntity se = null;
				try {
					se = new StringEntity(xml1, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				se.setContentType("text/xml");
				
				httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");

				httpPost.setEntity(se);
				// message stays null when the schedule request throws before any day is read, so
				// workDays is then null.
				String message = null;
				String XmlResponse = null;
				try {
					
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());

					// Receive Response
					XmlResponse = EntityUtils.toString(httpResponse
							.getEntity());

					Document doc = parser.parse(XmlResponse);

					NodeList nodes;
					// The search covers the whole document, and DOM tag names are case-sensitive,
					// so only elements named exactly "LookUp" count here.
					nodes = doc.getElementsByTagName("LookUp");
					System.out.println("No of working days= "+nodes.getLength());
					int wdaysLength = nodes.getLength();
					
					if(wdaysLength != 0){

						message ="";
						
						for(int b=0; b<nodes.getLength(); b++){
							
					    HashMap<String, String> listItem = new HashMap<String, String>();
					    Element e1 = (Element) nodes.item(b);
						// Each map has only the Code key, so the inner loop runs once per day. The
						// first three characters of each code are joined with ", ", and no
						// separator follows the last index: codes "Monday", "Tuesday", "Friday"
						// give "Mon, Tue, Fri".
						listItem.put("Code", parser.getValue(e1, "Code"));	
						  for(String key : listItem.keySet()){
						  String result =  listItem.get(key).substring(0,3);
					      System.out.println(result);
					      
					      if(b == wdaysLength -1){
					    	   message += result;    	  
					      }else{
					    		message += result  +", ";
					      }
						  }
						}
						System.out.println("FINALSTRING " + message);
						
					}else{
						
						System.out.println("WDAYSLENGTH "+wdaysLength);
						
						// The fallback asks for the company's providers by CompanyId alone, with
						// no provider or service filter.
						String xml = "<GetProviderRequest xmlns = 'http://schemas.datacontract.org/2004/07/" +
						"zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
						"<CompanyId>"+escapeXml(Id)+"</CompanyId>"
					+ "</GetProviderRequest>";

					httpClient = new DefaultHttpClient();
					httpPost = new HttpPost("https://services.example/Services/Providerservice.svc/json/GetXml?APIKEY=YOUR_PROVIDER_API_KEY");
					Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				
					se = null;
					try {
						se = new StringEntity(xml, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					se.setContentType("text/xml");
					
					httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
			
					httpPost.setEntity(se);
			
					try {
						HttpResponse httpResponse1 = httpClient.execute(httpPost);
						Log.i("WCFS", httpResponse1.getStatusLine().toString());
			
						// Receive Response
						String xmlResponse = EntityUtils.toString(httpResponse1
								.getEntity());
						Document doc1 = parser.parse(xmlResponse);
			
						NodeList keys1;
						// This response is searched for lowercase "lookup" elements, which the
						// case-sensitive match treats as a different tag from "LookUp" above.
						keys1 = doc1.getElementsByTagName("lookup");
						System.out.println("KEYLOOKUP1 "+keys1.getLength());
			
						int wdays = keys1.getLength();
						
						 // Reset before the loop, so when no lookup element exists, workDays
						 // becomes an empty string rather than null.
						 message="";

						for(int b=0; b<keys1.getLength(); b++){
						HashMap<String, String> listItem1 = new HashMap<String, String>();
					    Element e1 = (Element) keys1.item(b);
						listItem1.put("Code", parser.getValue(e1, "Code"));	
						  for(String key : listItem1.keySet()){
						  String result =  listItem1.get(key).substring(0,3);
					      System.out.println(result);
					      
					      if(b == wdays -1){
					    	   message += result;    	  
					      }else{
					    		message += result  +", ";
					      }
						  }
						}
						System.out.println("FINALSTRING " + message);
						}
						catch (ClientProtocolException e) {
							e.printStackTrace();
							message = XmlResponse;
						} catch (IOException e) {
							e.printStackTrace();
							message = XmlResponse;
						}
				
				}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				  // Assigned from the worker thread; onPostExecute reads it after doInBackground
				  // returns.
				  workDays = message ;
					System.out.println("urlworkdays "+workDays);

					// Specialities of the provider
				    System.out.println("specalitis providerid "+employeeId);

					// The speciality request asks for CodeType "Category" and sends employeeId as
					// UserId.
					String xml = "<GetProviderRequest xmlns = 'http://schemas.datacontract.org/2004/07/" +
							"zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
							"<CodeType>Category</CodeType>"
						+ "<UserId>"+escapeXml(employeeId)+"</UserId></GetProviderRequest>";

						httpClient = new DefaultHttpClient();
						httpPost = new HttpPost("https://services.example/Services/Providerservice.svc/json/GetXml?APIKEY=YOUR_PROVIDER_API_KEY");
						Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
					
						se = null;
						try {
							se = new StringEntity(xml, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						se.setContentType("text/xml");
					
						httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
				
						httpPost.setEntity(se);
				
				try {
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());

					// Receive Response
					String XmlResponse1 = EntityUtils.toString(httpResponse
							.getEntity());
					// This response is parsed with a plain DocumentBuilder instead of XmlParser.
					// Parse errors are only printed, which leaves xmlDoc null.
					Document xmlDoc = null;
					
					DocumentBuilderFactory builderFac = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = null;
					try {
						builder = builderFac.newDocumentBuilder();
						InputSource inSrc1 = new InputSource();
						inSrc1.setCharacterStream(new StringReader(XmlResponse1));
						xmlDoc = builder.parse(inSrc1);
					} 
					 catch (ParserConfigurationException e) {
							e.printStackTrace();
						}
						catch (SAXException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					// Each Provider element supplies one category, taken from its first Code
					// descendant.
					NodeList nodes3 = xmlDoc.getElementsByTagName("Provider");

					System.out.println("Specalities"+nodes3.getLength());
						
						StringBuilder encodedParams = new StringBuilder();
		        		for (int a = 0; a < nodes3.getLength(); a++) {
					HashMap<String, String> listItem1 = new HashMap<String, String>();
					Element e = (Element) nodes3.item(a);
					 Node element3 = e.getElementsByTagName("Code").item(0);
					    // Only direct TEXT_NODE children of Code are joined, so CDATA sections and
					    // nested elements are skipped, and a Provider without a Code yields an
					    // empty category.
					    String category = "";
		                if (element3 != null && element3.hasChildNodes())
		                {
		                	StringBuilder builder1 = new StringBuilder();
		                    for (Node child = element3.getFirstChild(); child != null; child = child.getNextSibling()) {
		                        if (child.getNodeType() == Node.TEXT_NODE)
		                        {
		                        	builder1.append(child.getNodeValue());
		                        }
		                    }
		                    category = builder1.toString();
		                }
		                
		               listItem1.put("Code", category);
		               
				            // The separator goes in only once the builder already has text.
				            // URLEncoder turns "Code" into itself, so substring(4) leaves nothing
				            // and only the encoded value is appended. Categories "Hair Care" and
				            // "Nails/Feet" give "Hair+Care, Nails%2FFeet"; an empty first category
				            // adds nothing, but "A", "", "B" give "A, , B".
				            for (String paramName : listItem1.keySet()) {
				            	if (encodedParams.length() > 0) {
				            		encodedParams.append(", ");
				                }
				            	String final12=listItem1.get(paramName);
				            	System.out.println(final12);
					        	
	                                try {
										encodedParams.append(paramName != null ? URLEncoder.encode(paramName, "UTF-8")
										                .substring(4) : "")
										        .append("")
										        .append( final12!= null ? URLEncoder.encode(final12, "UTF-8") : "");
									} catch (Exception e1) {
										// UTF-8 support is required of every Java runtime, so the
										// encodings here are always available.
										throw new RuntimeException("Exception Occured", e1);
									}
				            }
            			}
					 encodedCodes = encodedParams.toString();
					 			        
        		 // "+" and "%2F" are turned back, so "Hair+Care, Nails%2FFeet" reads "Hair
        		 // Care, Nails/Feet", and decoding then restores every other escape, such as
        		 // "%26" for "&" or "%2B" for a literal "+".
        		 String replacePlusId =  encodedCodes.replace("+", " ");
			        // UnsupportedEncodingException is an IOException, so a failure here reaches
			        // the IOException handler below and leaves specialities unchanged.
			        specialities = URLDecoder.decode(replacePlusId.replace("%2F", "/"), "UTF-8");
			        System.out.println("OUTPUT "+specialities);
		        	System.out.println(encodedCodes);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
				// When the speciality request fails, specialities keeps whatever an earlier run of
				// this task stored, and that value is what gets forwarded.
				specialityList = specialities;
				System.out.println("urlspecilist "+specialityList);
				return null;
			}

			/**
			 * The extras depend on which of userId and employeeUserId came in with the activity.
			 * When both are null, only the common extras go; when just one is set, its own
			 * identity extras are added. When both are set, none of the branches matches and
			 * nothing is started.
			 */
			@Override
			public void onPostExecute(Void result1) {
				super.onPostExecute(result1);

				progressHud.dismiss();
				
				// Both CodeType and Code carry codeType, the CodeType text that searchEmployees
				// read from the provider's Lookup.
				if(userId == null && employeeUserId==null)
				{
					Intent j = new Intent(getApplicationContext(), ProviderDetails.class);
					j.putExtra("CompanyName", companyNames); 
					j.putExtra("Name", name);
					j.putExtra("Line1", line1);
					j.putExtra("Line2", line2);
					j.putExtra("EmployeeId", employeeId);
					j.putExtra("Id", Id);
					j.putExtra("WORKDAYS", workDays);
					j.putExtra("SPECALITIES", specialityList);
					j.putExtra("City", city);
					j.putExtra("PhoneNo", phoneNo);
					j.putExtra("CodeType", codeType);
					j.putExtra("Code", codeType);
					j.putExtra("VALUE", serviceLabel);
					j.putExtra("Image", image);
					j.putExtra("Logo", logo);
					j.putExtra("FaxNo", faxNo);
					// The cast picks the putExtra(String, String) overload; a bare null would be
					// ambiguous among the putExtra overloads.
					j.putExtra("SERVICEID", (String) null);
					j.putExtra("AppName", appName);
					j.putExtra("ButtonTextColor", buttonTextColor);
					j.putExtra("TabColor", tabColor);
					j.putExtra("FontSize", fontSize);
					j.putExtra("FontStyle", fontStyle);
					j.putExtra("FontWeight", fontWeight);
					j.putExtra("ButtonFontSize", buttonFontSize);
					j.putExtra("ButtonFontStyle", buttonFontStyle);
					j.putExtra("ButtonFontWeight", buttonFontWeight);
					j.putExtra("HeaderFontSize", headerFontSize);
					j.putExtra("HeaderFontStyle", headerFontStyle);
					j.putExtra("HeaderFontWeight", headerFontWeight);
					j.putExtra("TitleVisible", titleVisible);
					j.putExtra("LogoVisible", logoVisible);
				
					startActivity(j);
				}
				
				else{
					// Only employeeUserId is set, so the four EMPLOYEE* extras from the starting
					// Intent are passed on.
					if(userId == null && employeeUserId!=null)
					{
						Intent j = new Intent(getApplicationContext(), ProviderDetails.class);
						j.putExtra("CompanyName", companyNames); 
						j.putExtra("Name", name);
					
						j.putExtra("Code", codeType);
						j.putExtra("VALUE", serviceLabel);
						j.putExtra("City", city);
						j.putExtra("Line1", line1);
						j.putExtra("Line2", line2);
						j.putExtra("EmployeeId", employeeId);
						j.putExtra("Id", Id);
						j.putExtra("CodeType", codeType);
						j.putExtra("WORKDAYS", workDays);
						j.putExtra("SPECALITIES", specialityList);
						j.putExtra("EMPLOYEEUSERID", employeeUserId);
						j.putExtra("EMPLOYEENAME", employeeName);
						j.putExtra("EMPLOYEEADDRID", employeeAddressId);
						j.putExtra("EMPLOYEEMAILID", employeeMailId);
						j.putExtra("Logo", logo);
						j.putExtra("PhoneNo", phoneNo);
						j.putExtra("Image", image);
						j.putExtra("FaxNo", faxNo);
						j.putExtra("SERVICEID", (String) null);
						j.putExtra("AppName", appName);
						j.putExtra("ButtonTextColor", buttonTextColor);
						j.putExtra("TabColor", tabColor);
						j.putExtra("FontSize", fontSize);
						j.putExtra("FontStyle", fontStyle);
						j.putExtra("FontWeight", fontWeight);
						j.putExtra("ButtonFontSize", buttonFontSize);
						j.putExtra("ButtonFontStyle", buttonFontStyle);
						j.putExtra("ButtonFontWeight", buttonFontWeight);
						j.putExtra("HeaderFontSize", headerFontSize);
						j.putExtra("HeaderFontStyle", headerFontStyle);
						j.putExtra("HeaderFontWeight", headerFontWeight);
						j.putExtra("TitleVisible", titleVisible);
						j.putExtra("LogoVisible", logoVisible);
					
						startActivity(j);
					}
					else{
						// Only userId is set, so the user's id, names, email and address id are
						// passed on instead.
						if(userId != null && employeeUserId==null)
						{
					Intent j = new Intent(getApplicationContext(), ProviderDetails.class);
					j.putExtra("CompanyName", companyNames); 
					j.putExtra("Name", name);
				
					j.putExtra("Code", codeType);
					j.putExtra("VALUE", serviceLabel);
					j.putExtra("City", city);
					j.putExtra("Line1", line1);
					j.putExtra("Line2", line2);
					j.putExtra("EmployeeId", employeeId);
					j.putExtra("Id", Id);
					j.putExtra("WORKDAYS", workDays);
					j.putExtra("SPECALITIES", specialityList);
					j.putExtra("UserId", userId);
					j.putExtra("FirstName", userFirstName);
					j.putExtra("LastName", userLastName);
					j.putExtra("UserEmail", userEmail);
					j.putExtra("PhoneNo", phoneNo);
					j.putExtra("AddressId", addressId);
					j.putExtra("City", city);
					j.putExtra("Image", image);
					j.putExtra("Logo", logo);
					j.putExtra("FaxNo", faxNo);
					j.putExtra("SERVICEID", (String) null);
					j.putExtra("AppName", appName);
					j.putExtra("ButtonTextColor", buttonTextColor);
					j.putExtra("TabColor", tabColor);
					j.putExtra("FontSize", fontSize);
					j.putExtra("FontStyle", fontStyle);
					j.putExtra("FontWeight", fontWeight);
					j.putExtra("ButtonFontSize", buttonFontSize);
					j.putExtra("ButtonFontStyle", buttonFontStyle);
					j.putExtra("ButtonFontWeight", buttonFontWeight);
					j.putExtra("HeaderFontSize", headerFontSize);
					j.putExtra("HeaderFontStyle", headerFontStyle);
					j.putExtra("HeaderFontWeight", headerFontWeight);
					j.putExtra("TitleVisible", titleVisible);
					j.putExtra("LogoVisible", logoVisible);
				
					startActivity(j);
				}
				}
				}
			}

		}

	/**
	 * The service id given to the constructor is kept as textSearch and forwarded unchanged as the
	 * service id of ProviderDetailsTask.
	 */
	public class EmployeeSearchTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD progressHud;
		/**
		 * Filled by splitting selectedProviderName; they keep their values between runs only
		 * within one task instance, since each pick creates a new task.
		 */
		public String firstName, lastName;
		public String textSearch = null;

		public EmployeeSearchTask(String serviceId) {
			textSearch = serviceId;
			
		}

		/**
		 * The HUD stays up until onPostExecute, which runs after searchEmployees has finished,
		 * including its error paths.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			KProgressHUD hud = new KProgressHUD(CompanyServices.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5F);
			progressHud = hud;
			hud.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			searchEmployees();
			return null;
		}

		@Override
		public void onPostExecute(Void result1) {
			super.onPostExecute(result1);

			progressHud.dismiss();

			// Arguments are positional. providerId lands in Id and becomes the CompanyId of the
			// schedule request, and textSearch becomes the service id. The constructor keeps none
			// of code, d or userId. A failed search, or one with no entry of this company, leaves
			// providerId null and opens nothing.
			if (providerId != null) {
				new ProviderDetailsTask(fullName, companyProvider,
						 specialityCode, providerCity, userId,providerLine1,providerLine2, providerEmployeeId,
						providerImage, providerId,employeeUserId,providerPhoneNo, textSearch).execute();
			}
		}

		// Looks up the selected provider and keeps the details of the entry that belongs to this company
		public Void searchEmployees() {
			try {
			getIntent();
			// Cleared before the search so that a search with no matching company entry cannot
			// reuse the id of an earlier provider.
			providerId = null;
			XmlParser parser = new XmlParser(22);
			
			 // The name is split on whitespace and only the first two parts are used: "Jane Doe"
			 // gives "Jane" and "Doe", while "Mary Ann Lee" gives "Mary" and "Ann". A name with no
			 // space leaves firstName and lastName null.
			 if (selectedProviderName.contains(" ")) { 
				 System.out.println("EQUALS CONTAINS SPACE");
				 String[] split = selectedProviderName.split("\\s");
			  firstName =
			   split[0]; lastName = split[1];
			}
			
			// Both name parts are escaped; a null part is sent as the text "null", as escapeXml
			// shows.
			String xml = "<SearchRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "+  
					"xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><FirstName>"+ escapeXml(firstName)+"</FirstName>"+
					"<GetAction>GetAllEmployeesByEmpNameandLastName</GetAction>"+ 
			"<LastName>"+ escapeXml(lastName)+"</LastName><TypeOfSearch>AdvancedSearch</TypeOfSearch></SearchRequest>";
			System.out.println(firstName + " ," + lastName);
			  
			  System.out.println(selectedProviderName);

			HttpClient hc = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://services.example/Services/Searchservice.svc/json/Search?APIKEY=YOUR_SEARCH_API_KEY");
			Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
			
			StringEntity se=null;
			try {
				se = new StringEntity(xml, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			se.setContentType("text/xml");
			
			httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
			
			httppost.setEntity(se);

			NodeList nodes1;
			// Execute HTTP Post Request
			try {
				HttpResponse response = hc.execute(httppost);

				Log.i("WCFS", response.getStatusLine().toString());
				// The whole status line must match this exact text, so a 200 reply with another
				// protocol version or reason phrase also leads to the error page.
				if (!response.getStatusLine().toString()
						.equals("HTTP/1.1 200 OK")) {
					// The error page receives the user and employee extras, and the status line
					// itself as ERROR_MESSAGE.
					Intent errorNotificationPage = new Intent(
							getApplicationContext(),
							ErrorHandleClass.class);
					
					errorNotificationPage.putExtra("EMPLOYEEUSERID", employeeUserId);
					errorNotificationPage.putExtra("EMPLOYEENAME", employeeName);
					errorNotificationPage.putExtra("EMPLOYEEMAILID", employeeMailId);
					errorNotificationPage.putExtra("AddressId", addressId);
					errorNotificationPage.putExtra("UserId", userId);
					errorNotificationPage.putExtra("FirstName", userFirstName);
					errorNotificationPage.putExtra("LastName", userLastName);
					errorNotificationPage.putExtra("UserEmail", userEmail);
					errorNotificationPage.putExtra("ERROR_MESSAGE", (response.getStatusLine().toString()));
					
					startActivity(errorNotificationPage);
					// onPostExecute still runs, and with providerId null it opens no provider.
					return null;
				}

				String XmlResponse = EntityUtils.toString(response.getEntity());
				Document doc = parser.parse(XmlResponse);
				nodes1 = doc.getDocumentElement()
						.getElementsByTagName("AllEmployeesListbyEmpName");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
				System.out.println("LENGTH "+ nodes1.getLength());
				int length = nodes1.getLength();

				// Each AllEmployeesListbyEmpName element groups entries; a group with no children
				// is skipped, and each child is read as one employee entry.
				for (int k = 0; k < length; k++) {
					NodeList employeeNodes = nodes1.item(k).getChildNodes();
					System.out.println(employeeNodes.getLength());
					if (employeeNodes.getLength() == 0) {
						continue;
					}
					for (int i = 0; i < employeeNodes.getLength(); i++) {
						HashMap<String, String> listItem = new HashMap<String, String>();
						Element e = (Element) employeeNodes.item(i);
						System.out.println("Company name " + parser.getValue(e, "CompanyName"));
						// Only entries whose CompanyName equals this activity's companyName,
						// ignoring case, are kept; "North Clinic" and "NORTH CLINIC" match.
						if (!parser.getValue(e, "CompanyName").toString().equalsIgnoreCase(companyName)) {
							continue;
						}
						// Every matching entry overwrites the same activity fields, so when
						// several entries match, the details of the last one are the ones used.
						companyProvider = parser.getValue(e, "CompanyName").toString();
						listItem.put("CompanyName", parser.getValue(e, "CompanyName"));
						listItem.put("Salutation", parser.getValue(e, "Salutation"));
						System.out.println("SALUTATION " + parser.getValue(e, "Salutation"));
						salutation = parser.getValue(e, "Salutation").toString();

						String str = parser.getValue(e, "Name").toString();
						// Only the stored map gets the capitalized form: "jANE" becomes "Jane".
						// fName keeps the raw value used in fullName.
						listItem.put("Name", str.substring(0,1).toUpperCase() + str.substring(1).toLowerCase());
						System.out.println("Name " + parser.getValue(e, "Name").toString());
						fName = parser.getValue(e, "Name").toString();

						listItem.put("LastName", parser.getValue(e, "LastName"));
						System.out.println("LAstName " + parser.getValue(e, "LastName"));
						lName = parser.getValue(e, "LastName").toString();

						// The salutation, a period, the first name and the last name make the
						// display name: "Dr", "Jane", "Doe" give "Dr. Jane Doe".
						fullName = salutation +". "+fName +" " + lName;

						listItem.put("Image", parser.getValue(e, "Image"));
						providerImage = parser.getValue(e, "Image").toString();

						org.w3c.dom.Node categoryNodes = employeeNodes.item(i);
						String name = categoryNodes.getNodeName();
						System.out.println("Name " + name);
						org.w3c.dom.NodeList timeGetNodes = categoryNodes
								.getChildNodes();
						System.out.println("time length "+timeGetNodes.getLength());
						timeGetNodes.getLength();
						// Direct children named Lookup, in any case, are searched for CodeType and
						// Code children. CodeType sets both codeType and specialityCode, while
						// Code is stored only in the map; with several Lookups the last one wins.
						for (int l = 0; l < timeGetNodes.getLength(); l++) {
							// FOR LOOKUP
							if (timeGetNodes.item(l).getNodeName()
									.equalsIgnoreCase("Lookup")) {
								org.w3c.dom.Node childNodes = timeGetNodes
										.item(l);

								name = childNodes.getNodeName();
								System.out.println("Name " + name);

								org.w3c.dom.NodeList FieldNodes = childNodes
										.getChildNodes();
								System.out.println("Survey length "+FieldNodes.getLength());
								for (int m = 0; m < FieldNodes.getLength(); m++) {

									org.w3c.dom.Node nodeElement = FieldNodes
											.item(m);
									name = nodeElement.getNodeName();
									if (name.equalsIgnoreCase("CodeType")) {
										
										listItem.put("CodeType",
												nodeElement.getFirstChild()
														.getNodeValue());
										System.out.println("specilaty "+nodeElement
												.getFirstChild().getNodeValue());
										
										codeType = nodeElement
												.getFirstChild().getNodeValue().toString();
										specialityCode = nodeElement
												.getFirstChild().getNodeValue().toString();

									}
									if (name.equalsIgnoreCase("Code")) {
										listItem.put("Code",
												nodeElement.getFirstChild()
														.getNodeValue());
										System.out.println("category "+nodeElement
												.getFirstChild().getNodeValue());
									}

								}

							}
						}

						listItem.put("State", parser.getValue(e, "State"));
						System.out.println("State " + parser.getValue(e, "State"));
						state = parser.getValue(e, "State").toString();
						listItem.put("City", parser.getValue(e, "City"));
						System.out.println("City " + parser.getValue(e, "City"));
						city = parser.getValue(e, "City").toString();
						listItem.put("Line1", parser.getValue(e, "Line1"));
						System.out.println("Line1 " + parser.getValue(e, "Line1"));
						providerLine1 = parser.getValue(e, "Line1").toString();
						listItem.put("Line2", parser.getValue(e, "Line2"));
						System.out.println("Line2 " + parser.getValue(e, "Line2"));
						providerLine2 = parser.getValue(e, "Line2").toString();
						listItem.put("PhoneNo", parser.getValue(e, "PhoneNo"));
						System.out.println("KEY_PHONENO " + parser.getValue(e, "PhoneNo"));
						providerPhoneNo = parser.getValue(e, "PhoneNo").toString();
						listItem.put("FaxNo", parser.getValue(e, "FaxNo"));
						System.out.println("KEY_FAXNO " + parser.getValue(e, "FaxNo"));
						faxNo = parser.getValue(e, "FaxNo").toString();
						listItem.put("Zip", parser.getValue(e, "Zip"));
						System.out.println("Zip Code " + parser.getValue(e, "Zip"));
						zip = parser.getValue(e, "Zip").toString();

						// City, state and zip are combined into one line: "C", "S", "Z" give "C, S
						// Z".
						providerCity = city + ", " + state + " " + zip;

						listItem.put("Id", parser.getValue(e, "Id"));
						Log.i("id", parser.getValue(e, "Id").toString());
						// The field that onPostExecute checks; it is set only when an entry of
						// this company is found.
						providerId = parser.getValue(e, "Id").toString();
						listItem.put("EmployeeId", parser.getValue(e, "EmployeeId"));
						System.out.println("KEY_EPROVIDERID " + parser.getValue(e, "EmployeeId"));
						providerEmployeeId = parser.getValue(e, "EmployeeId").toString();
						employeeList.add(listItem);
					}
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
				Intent errorNotificationPage = new Intent(
						getApplicationContext(),
						ErrorHandleClass.class);
				
				errorNotificationPage.putExtra("EMPLOYEEUSERID", employeeUserId);
				errorNotificationPage.putExtra("EMPLOYEENAME", employeeName);
				errorNotificationPage.putExtra("EMPLOYEEMAILID", employeeMailId);
				errorNotificationPage.putExtra("AddressId", addressId);
				errorNotificationPage.putExtra("UserId", userId);
				errorNotificationPage.putExtra("FirstName", userFirstName);
				errorNotificationPage.putExtra("LastName", userLastName);
				errorNotificationPage.putExtra("UserEmail", userEmail);
				errorNotificationPage.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
				
				startActivity(errorNotificationPage);
				return null;
			}
		}

	}
}
