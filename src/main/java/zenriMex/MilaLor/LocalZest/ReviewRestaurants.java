/*
 * Lists nearby restaurants the user can review, and can open the business screen for the currently
 * selected restaurant. onCreate starts NearbyRestaurantsTask. That task posts an XML request keyed
 * by the user id and turns each returned entry into a map in restaurantList. Back on the UI thread
 * it binds that list to the list view, or asks the user to order first when the service returns an
 * empty entry. CountrySettingsTask looks up the country for the static locationId to pick the
 * currency symbol. It then either saves the static restaurant fields to preferences and opens
 * BusinessAppMain, or, when offline, restores them from those preferences.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.ErrorHandleClass;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.milalor.ui.NearbyAdapter;

import app.ui.AppState;

import xml.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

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

public class ReviewRestaurants extends AppCompatActivity {
	/**
	 * Map being filled for the entry now being parsed; a new one is created per entry so each row
	 * of the list keeps its own map.
	 */
	public HashMap<String,String> currentRestaurant;
	/**
	 * Rows shown by the list; cleared at the start of each NearbyRestaurantsTask background run,
	 * filled there, then read on the UI thread in onPostExecute.
	 */
	public ArrayList<HashMap<String,String>> restaurantList = new ArrayList<HashMap<String,String>>();
	/**
	 * Passed to the adapter next to restaurantList; nothing in this class adds to it.
	 */
	public ArrayList<HashMap<String,String>> restaurantListCopy = new ArrayList<HashMap<String,String>>();
	/**
	 * False while CountrySettingsTask runs, set back to true when it finishes, whether or not its
	 * request succeeded.
	 */
	public boolean isIdle = true;
	public ListView listView;
	/**
	 * Taken from the UserId extra, sent in the nearby request and forwarded to BusinessAppMain;
	 * the offline branch of CountrySettingsTask can replace it with the saved value.
	 */
	public String userId;
	
    /**
     * These static fields describe the selected restaurant and are shared by every instance of
     * this activity. CountrySettingsTask reads locationId for its request and copies the rest into
     * preferences and intent extras, so they must hold the wanted values before it runs.
     */
    public static String companyId;
	public static String appId;
	public static String restaurantName;
	public static String imageText;
	public static String addressLine1;
	public static String cityStateZip;
	public static String miles;
	public static String locationId;
	public static String openClose;
	public static String restaurantDetails;
	public static String appDescription;
	public static String userReview;
	public static String cuisineTypes;
	public static String contactNumber;
	public static String restaurantCountry;
	public static String companyName;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before the layout is inflated so the views pick it up.
		setTheme(R.style.AppTheme_NoActionBar);
		
		setContentView(R.layout.user_review_restaurants);

		// The list view is looked up before the task starts because the task's onPostExecute binds
		// the adapter to it.
		this.listView = ((ListView)this.findViewById(R.id.listview));
		Intent i = this.getIntent();
		this.userId = i.getStringExtra("UserId");
		
		ImageView backbtn= (ImageView) findViewById(R.id.tbackbtn);
		backbtn.setOnClickListener( new View.OnClickListener(){
			@Override
            public void onClick(View v) {
                finish();
            }
		});
		
    	// An AsyncTask instance can run only once, so a fresh task is made here; its rows appear
    	// only when its onPostExecute runs on the UI thread.
    	NearbyRestaurantsTask task = new NearbyRestaurantsTask();
		task.execute();
	}
	
	/**
	 * Runs the country lookup on a background thread, then decides on the UI thread which screen
	 * to open. doInBackground only changes restaurantCountry and the currency symbol; any
	 * exception there is printed, and onPostExecute still navigates.
	 */
	public class CountrySettingsTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// htmlEncode keeps characters in the id from breaking the XML, e.g. "A&B" is sent
				// as "A&amp;B".
				String xml = "<GetAdminRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
							 	"<GetAction>GetCountrySettingsByLocation</GetAction>" +
							 	"<LocationId>" + (locationId == null ? null : TextUtils.htmlEncode(locationId)) + "</LocationId>" +
							 	"</GetAdminRequest>";
				HttpPost httpPost = new HttpPost("https://www.service.example/Services/AdminService.svc/json/GetXml?APIKEY=YOUR_ADMIN_API_KEY");
				// The query string carries the API key, so only the path is logged
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity se = new StringEntity( xml, "UTF-8");
				se.setContentType("text/xml");
				httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
				httpPost.setEntity(se);
				HttpResponse response = httpClient.execute(httpPost);
				Log.i("WCFS", response.getStatusLine().toString());
				String response1=EntityUtils.toString(response.getEntity());
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				Document doc;
				// A parse failure sets doc to null; the dereference below then throws into the
				// outer catch, so the currency symbol keeps its previous value.
				try {
					// Refuse DOCTYPE declarations so that no external entity gets resolved
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException unsupported) {
						factory.setExpandEntityReferences(false);
					}
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputSource source = new InputSource();
					source.setCharacterStream(new StringReader(response1));
					doc = builder.parse(source);
				} catch (ParserConfigurationException ex) {
					ex.printStackTrace();
					doc = null;
				} catch (SAXException ex) {
					ex.printStackTrace();
					doc = null;
				} catch (IOException ex) {
					ex.printStackTrace();
					doc = null;
				}
				// getElementsByTagName searches all descendants of the root. The currency is
				// chosen once per matching element, so with several elements the last one decides.
				NodeList nl = doc.getDocumentElement().getElementsByTagName("CountrySettingsListByLocationId");
				System.out.println(nl.getLength());
				for(int j=0; j<nl.getLength();j++)
				{
					NodeList n2 = nl.item(j).getChildNodes();
					System.out.println(n2.getLength());
					// An element with no children clears restaurantCountry, which then leads to
					// the dollar sign.
					if ( n2.getLength() == 0){
						restaurantCountry = null;
					}else{
						// Every child overwrites restaurantCountry, so the last child's Country
						// wins; children with Country US then India leave India.
						for(int l=0; l<n2.getLength();l++){
							// Only the first Country descendant is read; a missing or childless
							// one yields an empty string rather than null.
							Node countryNode = ((Element)n2.item(l)).getElementsByTagName("Country").item(0);
							String country;
							if (countryNode != null && countryNode.hasChildNodes()) {
								StringBuilder text = new StringBuilder();
								// Joins only direct text children, so text split across several
								// text nodes is concatenated while nested elements and CDATA
								// sections are skipped.
								for (Node child = countryNode.getFirstChild(); child != null; child = child.getNextSibling()) {
									if (child.getNodeType() == Node.TEXT_NODE) {
										text.append(child.getNodeValue());
									}
								}
								country = text.toString();
							} else {
								country = "";
							}
							restaurantCountry = country.toString();
							System.out.println("restaurant_country " + restaurantCountry);
						}
					}
					AppState.getInstance();
					String country = restaurantCountry;
					// The comparison ignores case, so india or INDIA also selects the rupee sign;
					// any other name, empty text or null gives the dollar sign.
					if (country != null && country.equalsIgnoreCase("India")) {
						AppState.currencySymbol = "\u20b9";
					} else {
						AppState.currencySymbol = "$";
					}
				}
			} catch (Exception ex) {
				System.out.println("Service error");
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			isIdle = true;

			// The device counts as online if Wi-Fi, mobile data or the active network reports
			// connected. Each check runs only when the one before is absent or down, and
			// getNetworkInfo can return null for a network type the device lacks, hence the null
			// checks.
			boolean connected = true;
			ConnectivityManager check = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = check.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo == null || !wifiInfo.isConnected()) {
				NetworkInfo mobileInfo = check.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo == null || !mobileInfo.isConnected()) {
					NetworkInfo activeInfo = check.getActiveNetworkInfo();
					if (activeInfo == null || !activeInfo.isConnected()) {
						connected = false;
					}
				}
			}

			Intent intent;
			if(connected){
				// The preferences file is named companyId followed by 1, so companyId 42 gives
				// file 421 and each company keeps its own saved copy; commit writes before the
				// next screen is started.
				SharedPreferences.Editor editor = getSharedPreferences(companyId+"1",Context.MODE_PRIVATE).edit();
				editor.putString("EMPLOYEEUSERID",Milalor_Home.employeeUserId);
				editor.putString("EMPLOYEENAME",Milalor_Home.employeeName);
				editor.putString("EMPLOYEEMAILID",Milalor_Home.employeeMailId);
				editor.putString("KEY_USERID",Milalor_Home.userId);
				editor.putString("KEY_FIRSTNAME",Milalor_Home.firstName);
				editor.putString("KEY_LASTNAME",Milalor_Home.lastName);
				editor.putString("KEY_USERADDRID",Milalor_Home.userAddressId);
				editor.putString("KEY_COMPANYID",companyId);
				editor.putString("CompanyName",Milalor_Home.companyName);
				editor.putString("KEY_APPID",appId);
				editor.putString("KEY_EMAIL",Milalor_Home.email);
				editor.putString("KEY_LOCATIONID",locationId);
				editor.putString("openclose",openClose);
				editor.putString("KEY_CONTACTNO", contactNumber);
				editor.putString("appdescription",appDescription);
				editor.putString("appcuisintypes",cuisineTypes);
				editor.putString("userReview",userReview);
				editor.commit();
				// The online and offline branches build the same set of extras, so a change to one
				// list has to be mirrored in the other.
				intent = new Intent();
				intent.setClass(ReviewRestaurants.this, BusinessAppMain.class);
				intent.putExtra("KEY_COMPANYID",companyId);
				intent.putExtra("AppId",appId);
				intent.putExtra("Restaurant",restaurantName);
				intent.putExtra("imgtxt", imageText);
				intent.putExtra("EMPLOYEEUSERID",Milalor_Home.employeeUserId);
				intent.putExtra("EMPLOYEEADDRID",Milalor_Home.employeeAddressId);
				intent.putExtra("EMPLOYEENAME",Milalor_Home.employeeName);
				intent.putExtra("EMPLOYEEMAILID",Milalor_Home.employeeMailId);
				intent.putExtra("CompanyName",Milalor_Home.companyName);
				intent.putExtra("FirstName",Milalor_Home.firstName);
				intent.putExtra("LastName",Milalor_Home.lastName);
				intent.putExtra("UserEmail",Milalor_Home.email);
				intent.putExtra("UserId",userId);
				intent.putExtra("Line1",addressLine1);
				intent.putExtra("citysatarzip",cityStateZip);
				intent.putExtra("Miles",miles);
				// locationId is sent under both key spellings.
				intent.putExtra("locationid",locationId);
				intent.putExtra("LocationId",locationId);
				intent.putExtra("openclose",openClose);
				intent.putExtra("ContactNumber1", contactNumber);
				intent.putExtra("appdescription",appDescription);
				intent.putExtra("appcuisintypes",cuisineTypes);
				intent.putExtra("userReview",userReview);
				intent.putExtra("FromNotification","No");
			}
			else
			{
				// The file is chosen by the current companyId, so a saved copy is found only for a
				// company saved while online.
				SharedPreferences sharedPreferences = getSharedPreferences(companyId+"1",Context.MODE_PRIVATE);
				// A missing or empty KEY_COMPANYID means nothing was saved for this company, so
				// the error screen opens instead.
				if(sharedPreferences.getString("KEY_COMPANYID", "").equalsIgnoreCase("")){
					intent = new Intent();
					intent.setClass(ReviewRestaurants.this, ErrorHandleClass.class);
					intent.putExtra("ERROR_MESSAGE","Internet connection not available. Check the signal and try again");
				}
				else
				{
					// Each getString falls back to the field's current value, so a key missing
					// from the file leaves that field unchanged. Restaurant name, image text,
					// address, city line, miles and employee address id are not stored and are
					// forwarded as they are.
					Milalor_Home.employeeUserId= (sharedPreferences.getString("EMPLOYEEUSERID", Milalor_Home.employeeUserId));
					Milalor_Home.employeeName= (sharedPreferences.getString("EMPLOYEENAME", Milalor_Home.employeeName));
					Milalor_Home.employeeMailId= (sharedPreferences.getString("EMPLOYEEMAILID", Milalor_Home.employeeMailId));
					userId= (sharedPreferences.getString("KEY_USERID", userId));
					Milalor_Home.firstName= (sharedPreferences.getString("KEY_FIRSTNAME", Milalor_Home.firstName));
					Milalor_Home.lastName= (sharedPreferences.getString("KEY_LASTNAME", Milalor_Home.lastName));
					companyId= (sharedPreferences.getString("KEY_COMPANYID", companyId));
					appId= (sharedPreferences.getString("KEY_APPID", appId));
					Milalor_Home.companyName= (sharedPreferences.getString("CompanyName", Milalor_Home.companyName));
					Milalor_Home.email= (sharedPreferences.getString("KEY_EMAIL", Milalor_Home.email));
					locationId= (sharedPreferences.getString("KEY_LOCATIONID", locationId));
					openClose= (sharedPreferences.getString("openclose", openClose));
					contactNumber= (sharedPreferences.getString("KEY_CONTACTNO", contactNumber));
					appDescription= (sharedPreferences.getString("appdescription", appDescription));
					cuisineTypes= (sharedPreferences.getString("appcuisintypes", cuisineTypes));
					userReview= (sharedPreferences.getString("userReview", userReview));

					intent = new Intent();
					intent.setClass(ReviewRestaurants.this, BusinessAppMain.class);
					intent.putExtra("KEY_COMPANYID",companyId);
					intent.putExtra("AppId",appId);
					intent.putExtra("Restaurant",restaurantName);
					intent.putExtra("imgtxt", imageText);
					intent.putExtra("EMPLOYEEUSERID",Milalor_Home.employeeUserId);
					intent.putExtra("EMPLOYEEADDRID",Milalor_Home.employeeAddressId);
					intent.putExtra("EMPLOYEENAME",Milalor_Home.employeeName);
					intent.putExtra("EMPLOYEEMAILID",Milalor_Home.employeeMailId);
					intent.putExtra("CompanyName",Milalor_Home.companyName);
					intent.putExtra("FirstName",Milalor_Home.firstName);
					intent.putExtra("LastName",Milalor_Home.lastName);
					intent.putExtra("UserEmail",Milalor_Home.email);
					intent.putExtra("UserId",userId);
					intent.putExtra("Line1",addressLine1);
					intent.putExtra("citysatarzip",cityStateZip);
					intent.putExtra("Miles",miles);
					intent.putExtra("locationid",locationId);
					intent.putExtra("LocationId",locationId);
					intent.putExtra("openclose",openClose);
					intent.putExtra("ContactNumber1", contactNumber);
					intent.putExtra("appdescription",appDescription);
					intent.putExtra("appcuisintypes",cuisineTypes);
					intent.putExtra("userReview",userReview);
					intent.putExtra("FromNotification","No");
				}
			}
			// Each of the three branches assigns intent, so it is set by this point.
			startActivity(intent);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Marks the activity busy before the background thread starts.
			isIdle = false;
		}
	}
	
	/**
	 * Loads the nearby list for userId behind a spinner, then binds it. needsOrderFlag starts at 0
	 * for each new task and becomes 1 when a NearByList element has no children, which makes
	 * onPostExecute prompt the user.
	 */
	public class NearbyRestaurantsTask extends AsyncTask<Context, Integer, Void> {
		
        public KProgressHUD progressHud;
        public int needsOrderFlag;
        /**
         * Both names refer to the enclosing activity.
         */
        public final ReviewRestaurants outer = ReviewRestaurants.this, activity = ReviewRestaurants.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Created and shown on the UI thread before the request starts; onPostExecute
            // dismisses it.
            KProgressHUD temp = new KProgressHUD(ReviewRestaurants.this);
            temp.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			temp.setAnimationSpeed(2);
            temp.setDimAmount(0.5f);
            progressHud = temp;
            progressHud.show();
        }

		@Override
		public Void doInBackground(Context... params) {
			
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String now = dateFormat.format(new Date());
			// Clearing before the request means a failed request leaves an empty list rather than
			// the previous rows.
			restaurantList.clear();
			System.out.println("Inside ProgressTask5");
			// Any exception ends parsing early; rows added before it stay in the list and are
			// still shown.
			try {
				
				XmlParser parser = new XmlParser(22);
				String xml = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
							 	"<CompanyCategory>Restaurant</CompanyCategory>" +
							 	"<GetAction>NearyByRestaurantsbyUserId</GetAction>" +
							 	"<UserId>"+(userId == null ? null : TextUtils.htmlEncode(userId))+"</UserId>" +
							 	"</GetMobileAppRequest>";
                
                HttpClient httpClient = new DefaultHttpClient(); 
                HttpPost httpPost = new HttpPost("https://www.service.example/services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_MOBILE_APP_API_KEY");
                // The query string carries the API key, so only the path is logged
                Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                StringEntity se = new StringEntity( xml, "UTF-8");
                se.setContentType("text/xml");
                httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httpPost.setEntity(se); 
                HttpResponse response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                String response1=EntityUtils.toString(response.getEntity());
                Document doc=parser.parse(response1);
				NodeList nl;
	            // getElementsByTagName matches NearByList elements at any depth under the root.
	            nl= doc.getDocumentElement().getElementsByTagName("NearByList");
	            for(int j=0; j<nl.getLength();j++)
	            {
	            	
	            	Node n1 =nl.item(j);
	            	NodeList n2=n1.getChildNodes();
	            	System.out.println(n2.getLength());
	    			// An element with no children signals that the user has nothing to review yet.
	    			if ( n2.getLength() == 0){
	    				needsOrderFlag = 1;
	    			}else{
	    				// Each child node is cast to Element and becomes one row. The keys keep
	    				// the response tag names as spelled, so code that reads a row must use the
	    				// same keys.
	    				for(int l=0; l<n2.getLength();l++){
	    					currentRestaurant = new HashMap<String,String>();
	    					
	    					Node n3 =n2.item(l);
	    					Element element= (Element)n3;
	    					
	    					currentRestaurant.put("City",parser.getValue(element,"City"));
	    					currentRestaurant.put("State",parser.getValue(element,"State"));
	    					currentRestaurant.put("Line1",parser.getValue(element,"Line1"));
	    					currentRestaurant.put("Line2",parser.getValue(element,"Line2"));
	    					currentRestaurant.put("Zip",parser.getValue(element,"Zip"));
	    					currentRestaurant.put("Latitude",parser.getValue(element,"Latitude"));
	    					currentRestaurant.put("Longitude",parser.getValue(element,"Longitude"));
	    					currentRestaurant.put("AppIconURL",parser.getValue(element,"AppIconURL"));
	    					currentRestaurant.put("AppName",parser.getValue(element,"AppName"));
	    					currentRestaurant.put("CompanyId",parser.getValue(element,"CompanyId"));
	    					currentRestaurant.put("AppId",parser.getValue(element,"AppId"));
	    					currentRestaurant.put("CheckCoupons",parser.getValue(element,"CheckCoupons"));
	    					currentRestaurant.put("CheckDelivery",parser.getValue(element,"CheckDelivery"));
	    					currentRestaurant.put("CheckPickUp",parser.getValue(element,"CheckPickUp"));
	    					currentRestaurant.put("CheckTables",parser.getValue(element,"CheckTables"));
	    					currentRestaurant.put("AppStatus",parser.getValue(element,"AppStatus"));
	    					currentRestaurant.put("ContactNumber1",parser.getValue(element,"ContactNumber1"));
	    					currentRestaurant.put("LocationId",parser.getValue(element,"LocationId"));
	    					currentRestaurant.put("AppDescriptiopn",parser.getValue(element,"AppDescriptiopn"));
	    					currentRestaurant.put("AppCuisineTypes",parser.getValue(element,"AppCuisineTypes"));
	    					currentRestaurant.put("UserReview",parser.getValue(element,"UserReview"));
	    					currentRestaurant.put("DeliveryWithinMiles",parser.getValue(element,"DeliveryWithinMiles"));
	    					currentRestaurant.put("DeliveryMinimun",parser.getValue(element,"DeliveryMinimun"));
	    					currentRestaurant.put("CommissionPercentage",parser.getValue(element,"CommissionPercentage"));
	    					currentRestaurant.put("AppStartTime",parser.getValue(element,"AppStartTime"));
	    					currentRestaurant.put("AppEndTime",parser.getValue(element,"AppEndTime"));
	    					currentRestaurant.put("TimeStatus",parser.getValue(element,"TimeStatus"));
	    					currentRestaurant.put("LocationCount",parser.getValue(element,"LocationCount"));
	    					currentRestaurant.put("LocationName",parser.getValue(element,"LocationName"));
	    					currentRestaurant.put("Miles",parser.getValue(element,"Miles"));
	    										
	    					String address1 = parser.getValue(element,"Line1").toString();
	    					String city = parser.getValue(element,"City").toString();
	    					String state = parser.getValue(element,"State").toString();
	    					
	    					// An entry whose parsing throws never reaches the list.
	    					restaurantList.add(currentRestaurant);
	                    		
	    				}
	    			}
	            	
	            }
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
		@Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Dismissed first, so the spinner goes away whether or not the request succeeded.
            progressHud.dismiss();
            SharedPreferences sharedPreferences = getSharedPreferences("SlideMenu",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putString("SLIDEMENU","Home1");
			editor1.commit();
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String now = dateFormat.format(new Date());
			// The prompt appears over the screen; the list below is still bound, empty or not.
			if(needsOrderFlag == 1){		    		    	
			    AlertDialog.Builder builder = new AlertDialog.Builder(ReviewRestaurants.this);
			    builder.setMessage("Dinely requires you to Order from a restaurant before you can review. Would you like to see Near By Restaurants to review");
			    // Both listeners are given this task, whose public fields include the enclosing
			    // activity.
			    builder.setPositiveButton("YES", new RestaurantReviewOkListener(this));
			    builder.setNegativeButton("NO", new DialogCancelListener(this));
			    builder.show();
			}
			// A new adapter is built each time the task completes and replaces any earlier one on
			// the list view.
			NearbyAdapter n1 = new NearbyAdapter(ReviewRestaurants.this, restaurantList,userId,restaurantListCopy);
			n1.notifyDataSetChanged();
			listView.setAdapter(n1);
			
			// The click listener also receives this task.
			listView.setOnItemClickListener(new RestaurantItemClickListener(this));            
        }
	}
}
