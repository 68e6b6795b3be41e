/*
 * Shows a location's menu categories, fetched from a remote XML service, and opens MenuItems for
 * the tapped category. onCreate reads user and styling values from the launching intent and a
 * location id from shared preferences. It then makes two blocking POST requests on the main
 * thread: the first fills menuList with Id/Image/Name maps, and the second loads row and section
 * colours. Both results go into a MenuAdapter, and a row click forwards the stored values to
 * MenuItems. onStop starts an idle timer and onRestart interrupts it, each depending on whether
 * the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import app.ui.IdleWaiter;
import app.ui.MenuAdapter;

import zenriMex.MilaLor.LocalZest.R;
import xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MenuActivity  extends ListActivity {
	public String companyId;
	public String bgColor,foreColour,pageName,logo,pageId,addressId;
	public View full;
	public IdleWaiter idleTimer;
	public Context context;
	public String pageContent;
	public String appId,menuId,userId,userEmail;
	public String fontSize,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight;
	public String appName,buttonTextColor,tabColor,headerTextColor;
	public String logoVisible,titleVisible;
	/**
	 * Hidden when a returned category list has no children, so the user sees the toast and no
	 * click prompt.
	 */
	public TextView clickView;
	public TextView headerView;
	public String firstName,lastName,companyName;
	public String employeeUserId,employeeMailId,employeeName;
	public String evenRowColor,evenRowTextColor,oddRowColor,oddRowTextColor,sectionBarColor,sectionBarTextColor;
	/**
	 * Number of colour entries in the last MenuColorsList, as text, for example "0" when empty;
	 * stays null if the colour request fails, and is forwarded as "Length".
	 */
	public String menuCount;
	public String locationId;
	/**
	 * The timer is created once per activity instance and started later from onStop; onStop builds
	 * its replacement with the same 60000 argument, so the two must change together.
	 */
	public MenuActivity(){
		idleTimer = new IdleWaiter(60000,this);
	}

	/**
	 * Filled only by the category request in onCreate and handed to the adapter by reference; each
	 * entry has the keys Id, Image and Name.
	 */
	public ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();
	/**
	 * Reassigned for every parsed category, so after the loop it holds only the last one.
	 */
	public HashMap<String, String> currentMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.menu_activity_main);	



		AnimationUtils.loadAnimation(this, R.drawable.scalablelogo);
		full = (View)findViewById(R.id.randomViewInMainLayout);

		headerView=(TextView)findViewById(R.id. Header);

		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A missing extra leaves its field null; these fields are passed on unchanged to MenuItems
		// when a row is clicked.
		Intent intent = getIntent();
		pageName=intent.getStringExtra("PageName");
		companyName=intent.getStringExtra("CompanyName");
		headerView.setText(pageName);
		userId=intent.getStringExtra("UserId");
		System.out.println("USER ID "+userId);
		firstName=intent.getStringExtra("FirstName");
		lastName=intent.getStringExtra("LastName");
		userEmail=intent.getStringExtra("UserEmail");
		addressId=intent.getStringExtra("AddressId");
		employeeUserId=intent.getStringExtra("EMPLOYEEUSERID");
		employeeMailId=intent.getStringExtra("EMPLOYEEMAILID");
		employeeName=intent.getStringExtra("EMPLOYEENAME");
		intent.getStringExtra("EMPLOYEEADDRID");
		companyId=intent.getStringExtra("KEY_COMPANYID");
		logo=intent.getStringExtra("Logo");


		appId=intent.getStringExtra("AppId");
		bgColor=intent.getStringExtra("bgColor");
		foreColour=intent.getStringExtra("ForeColour");
		headerTextColor=intent.getStringExtra("HeaderTextColor");

		full = (View)findViewById(R.id.randomViewInMainLayout);
		fontSize=intent.getStringExtra("FontSize");
		fontStyle=intent.getStringExtra("FontStyle");
		fontWeight=intent.getStringExtra("FontWeight");
		buttonFontSize=intent.getStringExtra("ButtonFontSize");
		buttonFontStyle=intent.getStringExtra("ButtonFontStyle");
		buttonFontWeight=intent.getStringExtra("ButtonFontWeight");
		headerFontSize=intent.getStringExtra("HeaderFontSize");
		headerFontStyle=intent.getStringExtra("HeaderFontStyle");
		headerFontWeight=intent.getStringExtra("HeaderFontWeight");
		logoVisible=intent.getStringExtra("LogoVisible");
		titleVisible=intent.getStringExtra("TitleVisible");


		appName=intent.getStringExtra("AppName");
		buttonTextColor=intent.getStringExtra("ButtonTextColor");
		tabColor=intent.getStringExtra("TabColor");
		pageId=intent.getStringExtra("PageId");
		System.out.println("PAGEID "+pageId);
		SharedPreferences pr = getSharedPreferences("RestaurantName&Icon",MODE_PRIVATE);

		// The default is the field's current value, which is still null here, so a missing key
		// leaves locationId null and String.valueOf sends the text "null" in the request.
		locationId=pr.getString("locationid", locationId);
		System.out.println("LOCATION ID IN MENU "+locationId);

		full.getRootView();

	
		RelativeLayout rly=(RelativeLayout)findViewById(R.id.tabsLayout);
		clickView = (TextView) findViewById(R.id.click);


		RelativeLayout title=(RelativeLayout)findViewById(R.id.title);
		Button tback=(Button)findViewById(R.id.tbackbtn);

		// The title bar always gets this fixed dark red background and white header text, whatever
		// colour extras arrived in the intent.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#8B0000"));
		StateListDrawable color = new StateListDrawable();
		color.addState(new int[] {}, gradientDrawable);
		title.setBackgroundDrawable(color);
		headerView.setTextColor(Color.WHITE);
		tback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuActivity.this.finish();

			}
		});

		// Any exception in the connectivity check, request or parsing jumps to the catch, which
		// keeps the categories already added to menuList and reloads cached page values.
		try{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// Online if wifi, mobile or the active network is connected
			boolean netevent;
			// Wifi is checked first, then mobile, then whatever network is active; netevent is
			// true as soon as one reports connected.
			NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetwork != null && wifiNetwork.isConnected()) {
				netevent = true;
			} else {
				NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileNetwork != null && mobileNetwork.isConnected()) {
					netevent = true;
				} else {
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					netevent = activeNetwork != null && activeNetwork.isConnected();
				}
			}

			// Relaxes the current thread policy so httpClient.execute may run on the UI thread;
			// without it Android throws NetworkOnMainThreadException. The second request below
			// also relies on this line having run.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
			if(netevent){

				XmlParser parser = new XmlParser(22);
				String xml = null;
				HttpClient httpClient = new DefaultHttpClient();

				// htmlEncode escapes characters such as & and < in the location id so they cannot
				// break the XML body.
				xml = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" 
						+"<GetAction>"
						+"GetMenuCategoriesByLocationId"
						+"</GetAction>"
						+"<LocationId>" + TextUtils.htmlEncode(String.valueOf(locationId)) + "</LocationId>"		
						+"</GetMobileAppRequest>";


				// Both requests post to the same endpoint; the GetAction element in the body
				// selects the operation.
				HttpPost httpPost = new HttpPost("https://www.service.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getHost() + httpPost.getURI().getPath());
				StringEntity stringEntity = new StringEntity(xml, "UTF-8");
				stringEntity.setContentType("text/xml");
				
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				httpPost.setEntity(stringEntity);
				HttpResponse response = httpClient.execute(httpPost);
				Log.i("WCFS", response.getStatusLine().toString());
				HttpEntity resEntity = response.getEntity();
				// The status line is only logged; whatever body comes back is parsed, and a parse
				// failure lands in the catch below.
				String Content = EntityUtils.toString(resEntity);

				Document doc = parser.parse(Content);
				// The tag name must match the service's spelling exactly, or the list is empty and
				// no categories appear.
				NodeList main = doc.getDocumentElement().getElementsByTagName("restuarantMenuList");
				System.out.println((main.getLength()));
				for(int j =    0; j < main.getLength(); j++){
					NodeList nonewlist= main.item(j).getChildNodes();
					System.out.println(nonewlist.getLength());

					// The empty check runs per list element, so several empty lists show the toast
					// once each.
					if (nonewlist.getLength() == 0)
					{
						Toast.makeText(getApplicationContext(), "Restaurant " 
								+ " doesn't have menu to order.", Toast.LENGTH_LONG).show();
						clickView.setVisibility(View.GONE);
					} else {
						for(int i =    0; i < nonewlist.getLength(); i++){


							currentMenuItem= new HashMap<String, String>();
							// The cast requires every child to be an element; any other node type
							// throws and ends parsing through the catch.
							Element nonecheck= (Element) nonewlist.item(i);


							currentMenuItem.put("Id",  parser.getValue(nonecheck, "Id"));
							// A null Id throws here, before the map is added, so that item is
							// dropped while earlier items stay in menuList.
							Objects.requireNonNull(parser.getValue(nonecheck, "Id"));
							System.out.println( "KEY_MENUID " +parser.getValue(nonecheck,"Id"));


							currentMenuItem.put("Image", parser.getValue(nonecheck, "Image"));
							System.out.println( "KEY_MENUIMAGE " + parser.getValue(nonecheck,"Image"));


							currentMenuItem.put("Name",  parser.getValue(nonecheck, "Name"));
							System.out.println( "KEY_MENUNAME " + parser.getValue(nonecheck,"Name"));


							menuList.add(currentMenuItem);		

						}
					}

				}

			}


			else{

				// Offline: fall back to the cached page
				SharedPreferences settings = getSharedPreferences(pageName, Context.MODE_PRIVATE);

				// The preferences file is named by the current pageName; each default is the
				// current value, so a missing key leaves the field unchanged.
				pageContent=settings.getString("PageContent", pageContent);
				pageName=settings.getString("PageName", pageName);

			}	
		}
		catch(Exception exception)
		{

			System.out.println("Service error");
			exception.printStackTrace();


			// Same fallback as the offline branch, reached after any failure in the block above.
			SharedPreferences settings = getSharedPreferences(pageName, Context.MODE_PRIVATE);

			pageContent=settings.getString("PageContent", pageContent);
			pageName=settings.getString("PageName", pageName);

		}


		// Runs whatever the connectivity result or the outcome of the first request was; offline
		// it fails, the error is only printed, and the colour fields and menuCount stay null.
		try {

			XmlParser parser = new XmlParser(22);
			String xml = null;
			HttpClient httpClient = new DefaultHttpClient();

			xml = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
					"xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" + 
					"<AppId>" + TextUtils.htmlEncode(String.valueOf(appId)) + "</AppId>" + 
					"<GetAction>GetMenuColorsByAppId</GetAction>" + 	
					"</GetMobileAppRequest>";


			HttpPost httpPost = new HttpPost("https://www.service.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getHost() + httpPost.getURI().getPath());
			StringEntity stringEntity = new StringEntity(xml, "UTF-8");

			
			stringEntity.setContentType("text/xml");

			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(stringEntity);
			System.out.println("Menu Adapter");
			HttpResponse response = httpClient.execute(httpPost);

			Log.i("WCFS", response.getStatusLine().toString());

			HttpEntity resEntity = response.getEntity();
			String Content = EntityUtils.toString(resEntity);


			Document doc = parser.parse(Content);

			// If several MenuColorsList elements arrive, each one overwrites menuCount and the
			// colours, so the last one wins.
			NodeList main = doc.getDocumentElement().getElementsByTagName("MenuColorsList");

			System.out.println((main.getLength()));
			for(int j =    0; j < main.getLength(); j++){
				NodeList nonewlist= main.item(j).getChildNodes();
				System.out.println(nonewlist.getLength());

				int i =nonewlist.getLength();
				if (i==0){
					menuCount=String.valueOf(i);

				}else{

					// For example, a list with 3 child entries gives menuCount "3", and the
					// colours come from the third entry, because each pass overwrites them.
					menuCount=String.valueOf(nonewlist.getLength());
					for(int n =    0; n < nonewlist.getLength(); n++){
						Element nonecheck= (Element) nonewlist.item(n);

						// toString on a missing value throws and ends the loop; colours assigned
						// earlier in the same entry keep their values.
						evenRowColor=  parser.getValue(nonecheck, "EvenRowColor").toString();
						evenRowTextColor =  parser.getValue(nonecheck, "EvenRowTextColor").toString();
						oddRowColor =  parser.getValue(nonecheck, "OddRowColor").toString();
						oddRowTextColor =  parser.getValue(nonecheck, "OddRowTextColor").toString();
						sectionBarColor =  parser.getValue(nonecheck, "SectionBarColor").toString();
						sectionBarTextColor =  parser.getValue(nonecheck, "SectionBarTextColor").toString();
					}
				}					
			}
		}catch(Exception e){
			e.printStackTrace();
		}


		ListView lv = getListView();
		lv.setCacheColorHint(Color.TRANSPARENT);

		// The adapter receives the possibly partial menuList and colours that may be null; the 0
		// argument is passed through as given.
		MenuAdapter adapter = new MenuAdapter(
				MenuActivity.this, menuList,
				0, foreColour, fontStyle,appId, evenRowColor, evenRowTextColor, oddRowColor, oddRowTextColor, sectionBarColor, sectionBarTextColor,menuCount);


		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

				// The clicked category's id and name are read from the row views textView2 and
				// textView1 rather than from menuList, so the adapter's row layout must put them
				// there.
				TextView menuId = (TextView) view.findViewById(R.id.textView2);
				TextView name = (TextView) view.findViewById(R.id.textView1);
				// Stored in the field so it is also available outside this listener.
				MenuActivity.this.menuId=menuId.getText().toString();
				System.out.println("MENUID "+MenuActivity.this.menuId);

				Intent intent =new Intent(MenuActivity.this,MenuItems.class);
				intent.putExtra("Name", name.getText().toString());
				intent.putExtra("Id", MenuActivity.this.menuId);
				intent.putExtra("CompanyName", companyName);
				intent.putExtra("EMPLOYEEUSERID", employeeUserId);
				intent.putExtra("EMPLOYEENAME", employeeName);

				intent.putExtra("EMPLOYEEMAILID", employeeMailId);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("UserEmail", userEmail);
				intent.putExtra("LastName", lastName);
				intent.putExtra("Logo", logo);
				intent.putExtra("AddressId", addressId);
				intent.putExtra("EvenRowColor", evenRowColor);
				intent.putExtra("EvenRowTextColor", evenRowTextColor);
				intent.putExtra("OddRowColor", oddRowColor);
				intent.putExtra("OddRowTextColor", oddRowTextColor);
				intent.putExtra("SectionBarColor", sectionBarColor);
				intent.putExtra("SectionBarTextColor", sectionBarTextColor);
				intent.putExtra("Length", menuCount);


				intent.putExtra("KEY_COMPANYID", companyId);
				intent.putExtra("PageName", pageName);
				intent.putExtra("AppId", appId);
				intent.putExtra("bgColor", bgColor);
				intent.putExtra("ForeColour", foreColour);
				intent.putExtra("AppName", appName);
				intent.putExtra("ButtonTextColor", buttonTextColor);
				intent.putExtra("TabColor", tabColor);
				intent.putExtra("HeaderTextColor", headerTextColor);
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
				// The location id read from preferences is forwarded under the "LocationId" key.
				intent.putExtra("LocationId", locationId);
				startActivity(intent);

			}
		});

	}


	/**
	 * Scans the running processes for one with this app's uid and foreground importance; returns
	 * false when none matches.
	 */
	public final boolean isAppInForeground(){
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
		for(ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) { 
			if((processInfo.uid == getApplicationInfo().uid) && (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Coming back while the app is in the foreground interrupts the timer that onStop may have
	 * started.
	 */
	@Override
	public void onRestart() {

		super.onRestart();
		System.out.println("onStop");
		boolean foreground =isAppInForeground();
		System.out.println("foregroun "+foreground);
		if (foreground ==true){
			idleTimer.interrupt();
		}
	}

	/**
	 * When this screen stops because MenuItems opened, the app's process is still in the
	 * foreground, so the timer starts only when the whole app leaves the screen.
	 */
	@Override
	public void onStop(){
		super.onStop();
		System.out.println("onStop");
		boolean foreground =isAppInForeground();
		System.out.println("foregroun "+foreground);
		if (foreground ==false){
			try {
				// Stopping a second time reaches the catch below; the new waiter replaces the
				// field so the next onRestart interrupts the one that is running.
				idleTimer.start();
			} catch (Exception ite) {
				// A thread can be started only once, so use a fresh one
				IdleWaiter waiter = new IdleWaiter(60000,this);
				waiter.start();
				idleTimer = waiter;
			}
		}
	}
}
