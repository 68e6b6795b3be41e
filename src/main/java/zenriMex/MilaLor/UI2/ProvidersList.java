/*
 * Shows a company's providers in a list and opens one provider's details. onCreate copies identity
 * and style values from the launching Intent into fields, may split page HTML across two WebViews,
 * creates both progress dialogs and starts ProviderListTask. That task fills providerList from a
 * web-service XML reply and caches it in the "Providerlist" preferences, or reads that cache when
 * offline or on failure, then binds the adapter. ProviderDetailsTask fetches one provider's work
 * days and specialities and opens ProviderDetails or an error screen. onStop and onRestart start
 * or interrupt an IdleWaiter depending on whether the app is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.ProviderListAdapter;
import xml.XmlParser;
import text.TextBuilder;
import validation.ViewUtils;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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
 * The public fields are shared state: onCreate fills them from the launching Intent, and both
 * inner tasks, being inner classes, read and write them directly. The two progress dialogs must be
 * created in onCreate before either task runs, since each task's onPreExecute shows one of them.
 */
public class ProvidersList extends ListActivity {
	/**
	 * Default for the cached row count, so a cache that was never written yields no rows.
	 */
	public static final int zeroValue = 0;
	/**
	 * Rows for the list, one HashMap per provider keyed by field names such as "Name",
	 * "Salutation", "Id" and "CompanyName". loadProviderList appends to it on a background thread,
	 * and onPostExecute hands this same list to the adapter only after that has returned.
	 */
	public ArrayList<HashMap<String,String>> providerList = new ArrayList<HashMap<String,String>>();
	/**
	 * Passed unchanged to ProviderListAdapter as its third argument.
	 */
	public String description = "Company";
	public ProviderListAdapter adapter;
	public ListView listView;
	/**
	 * Work days and specialities of the provider being opened, written by
	 * ProviderDetailsTask.doInBackground and read by its onPostExecute, which forwards them as the
	 * WORKDAYS and SPECALITIES extras.
	 */
	public String workDays;
	public String specialities;
	/**
	 * Overwritten with each parsed row's Id, so after a network load it holds the Id of the last
	 * row.
	 */
	public String companyId;
	/**
	 * Child count of the last ProviderList element parsed, or the cached "len" value, defaulting
	 * to 1, when rows come from the cache. Zero makes onPostExecute show the empty-list message.
	 */
	public int providerCount;
	/**
	 * loadingDialog is shown and dismissed by ProviderListTask, detailsDialog by
	 * ProviderDetailsTask; both are created in onCreate.
	 */
	public ProgressDialog loadingDialog;
	public ProgressDialog detailsDialog;
	public TextView headerView;
	public WebView topWebView;
	public WebView bottomWebView;
	public ImageView logoView;

	public String pageContent;

	/**
	 * Position of companyMarker in pageContent, or -1 when the marker is absent; it decides how
	 * the page is split between the two WebViews.
	 */
	public int companyIndex;
	public Animation logoAnimation;

	public String companyMarker;

	/**
	 * MIME type and character set handed to both WebViews when the page halves are loaded.
	 */
	public String mimeType = "text/html";
	public String encoding = "UTF-8";
	public TextView noProvidersView;

	public String appId;
	public String bgColor;
	public String foreColour;
	public String specialityCodes;
	public String appName;
	public String buttonTextColor;
	public String tabColor;
	public String logoVisible;
	public String titleVisible;
	public String fontSize;
	public String fontStyle;
	public String fontWeight;
	public String buttonFontSize;
	public String buttonFontStyle;
	public String buttonFontWeight;
	public String headerFontSize;
	public String headerFontStyle;
	public String headerFontWeight;
	/**
	 * Specialities as built before decoding, each code still URL-encoded; set by
	 * fetchSpecialities.
	 */
	public String rawSpecialities = null;
	/**
	 * Decoded form of rawSpecialities. fetchSpecialities returns this field, so it also carries
	 * the last good value through the failures that do not return null.
	 */
	public String encodedSpecialities;

	/**
	 * Idle timer built with 60000 and this activity. onStop starts it when the app has left the
	 * foreground and onRestart interrupts it when the app is back, so both callbacks must keep
	 * acting on the object held here.
	 */
	public IdleWaiter sessionTimer = new IdleWaiter(60000, this);

	/**
	 * Walks the running processes and returns true only when one has this app's uid and foreground
	 * importance; a list with no such entry gives false. onStop and onRestart use it to decide
	 * whether to start or stop sessionTimer.
	 */
	public final boolean isAppInForeground() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> services = manager
				.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = services.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo psi = i.next();
			if (psi.uid == getApplicationInfo().uid
					&& psi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_providers_list);
		// Loaded once here and replayed on each tap of the logo.
		logoAnimation = AnimationUtils.loadAnimation(this, R.drawable.scalablelogo);

		Intent i = getIntent();
		String userId=i.getStringExtra("UserId");

		System.out.println("USER ID "+userId);
		String firstName=i.getStringExtra("FirstName");
		String lastName=i.getStringExtra("LastName");
		String EMPLOYEEUSERID=i.getStringExtra("EMPLOYEEUSERID");
		String EMPLOYEEMAILID=i.getStringExtra("EMPLOYEEMAILID");
		String EMPLOYEENAME=i.getStringExtra("EMPLOYEENAME");
		String EMPLOYEEADDRID=i.getStringExtra("EMPLOYEEADDRID");
		String logo= i.getStringExtra("Logo");
		String KEY_ADDRESSID=i.getStringExtra("AddressId");
		String KEY_COMPANYNAME = i.getStringExtra("CompanyName");
		String roleName = i.getStringExtra("RoleName");
		String userEmail= i.getStringExtra("UserEmail");
		// The page HTML split between the two WebViews. loadProviderList reads a different extra,
		// PROVIDER_PAGECONTENT, into a local of the same name and does not use this field.
		pageContent=i.getStringExtra("PAGECONTENT");
		String pageName=i.getStringExtra("PageName");
		appId=i.getStringExtra("AppId");
		bgColor=i.getStringExtra("bgColor");
		foreColour=i.getStringExtra("ForeColour");
		// specialityCodes holds the HeaderTextColor extra; it is passed to the adapter, cached as
		// KEY_HEADERTEXTCOLR and forwarded again as HeaderTextColor.
		specialityCodes=i.getStringExtra("HeaderTextColor");
		appName=i.getStringExtra("AppName");

		buttonTextColor=i.getStringExtra("ButtonTextColor");
		tabColor=i.getStringExtra("TabColor");
		fontSize=i.getStringExtra("FontSize");
		fontStyle=i.getStringExtra("FontStyle");
		fontWeight=i.getStringExtra("FontWeight");

		buttonFontSize=i.getStringExtra("ButtonFontSize");
		buttonFontStyle=i.getStringExtra("ButtonFontStyle");
		buttonFontWeight=i.getStringExtra("ButtonFontWeight");
		headerFontSize=i.getStringExtra("HeaderFontSize");
		headerFontStyle=i.getStringExtra("HeaderFontStyle");
		headerFontWeight=i.getStringExtra("HeaderFontWeight");
		logoVisible=i.getStringExtra("LogoVisible");
		titleVisible=i.getStringExtra("TitleVisible");
		System.out.println("Providers List COMPANY NAME "+KEY_COMPANYNAME);


		View v = findViewById(R.id.randomViewInMainLayout).getRootView();
		headerView = (TextView) findViewById(R.id.Header);
		// The header is built from appName and the " Providers" suffix.
		ViewUtils.setFormattedText(new StringBuilder(), appName, " Providers", headerView);

		ViewUtils.printLabeled("Pro LIST USER ID:+", userId, System.out);
		System.out.println("Providers PageContent "+pageContent);

		RelativeLayout tabs =(RelativeLayout)findViewById(R.id.tabsLayout);
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.title);
		Button backb=(Button)findViewById(R.id.tbackbtn);
		Button cpbackb=(Button)findViewById(R.id.cpbackbtn);
		// Both back buttons only finish this activity.
		cpbackb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
		backb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});


		logoView =(ImageView)findViewById(R.id.cplogo);
		// Logo is a Base64 string of image bytes. Without it the view keeps what the layout gave
		// it; if the bytes do not decode to an image, BitmapFactory returns null and the view is
		// cleared.
		if(logo != null){
			byte[] decodedString = Base64.decode(logo, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			logoView.setImageBitmap(decodedByte);
		}
		logoView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				logoView.startAnimation(logoAnimation);
			}

		});


		LinearLayout progressLayout = (LinearLayout)findViewById(R.id.progress);
		TextView welcomeUser = (TextView)findViewById(R.id.textView7);


		topWebView =(WebView)findViewById(R.id.webView1);
		topWebView.setBackgroundColor(Color.TRANSPARENT);
		bottomWebView =(WebView)findViewById(R.id.webView2);
		bottomWebView.setBackgroundColor(Color.TRANSPARENT);
		listView = getListView();
		getListView().setCacheColorHint(Color.TRANSPARENT);
		// Without a PageName the WebViews stay as laid out and the list loads at once. With a
		// PageName the page HTML is shown around the list first, and a missing PAGECONTENT ends
		// setup with a message and no list load.
		if (pageName == null) {
			noProvidersView = (TextView) findViewById(R.id.noProviders);
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("Loading Providers...");
			loadingDialog.setCancelable(false);
			new ProviderListTask().execute();
			detailsDialog = new ProgressDialog(this);
		} else {
			noProvidersView = (TextView) findViewById(R.id.noProviders);
			if(pageContent == null){
				noProvidersView.setVisibility(View.VISIBLE);
				noProvidersView.setText("This Company doesn't have any providers");
				// Returning here skips the list load and the details dialog setup, so
				// detailsDialog stays null on this path.
				return;
			}else{

				topWebView.setVisibility(View.VISIBLE);
				bottomWebView.setVisibility(View.VISIBLE);

				companyMarker = "[CompanyProviders]";
				// Example: for "<p>Top</p>[CompanyProviders]<p>End</p>" the marker is found at 10,
				// the top view gets "<p>Top</p>", and since the marker is 18 characters long the
				// bottom view gets the text from 28 on, "<p>End</p>". Without the marker the top
				// view shows the whole page and the bottom one is empty.
				companyIndex = pageContent.indexOf(companyMarker);
				if (companyIndex == -1) {
					System.out.println("CompanySurveys not found");
				} else {
					System.out.println("CompanySurveys Hello at index " + companyIndex);

				}
				topWebView.loadDataWithBaseURL("", companyIndex == -1 ? pageContent : pageContent.substring(0, companyIndex), mimeType, encoding, "");
				bottomWebView.loadDataWithBaseURL("", companyIndex == -1 ? "" : pageContent.substring(companyIndex + companyMarker.length(), pageContent.length()), mimeType, encoding, "");

				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("Loading Providers...");
				loadingDialog.setCancelable(false);
				// The same list load as the other branch, started only after the page halves have
				// been handed to the WebViews.
				new ProviderListTask().execute();
				detailsDialog = new ProgressDialog(this);
			}
		}

		// Both branches that reach this point have created detailsDialog, so it is not null here.
		detailsDialog.setMessage("Loading Provider Details...");
		detailsDialog.setCancelable(false);

	}


	@Override

	public void onRestart() {

		super.onRestart();

		System.out.println("onStop");

		boolean foreground = isAppInForeground();

		ViewUtils.printLabeled("foregroun",foreground, System.out);

		// Interrupts the timer that onStop started once the app is back in the foreground.
		if (foreground) {
			sessionTimer.interrupt();
		}
	}


	/**
	 * Starts the idle timer only when the app itself has left the foreground, not when this
	 * activity is merely covered by another screen of the same foreground process.
	 */
	@Override
	public void onStop() {
		super.onStop();

		System.out.println("onStop");

		boolean foreground = isAppInForeground();
		ViewUtils.printLabeled("foregroun",foreground, System.out);
		if (!foreground) {
			try {
				sessionTimer.start();
			}catch (Exception e){
				// If start throws, a fresh IdleWaiter with the same arguments is started and
				// stored in sessionTimer, so onRestart later interrupts the one that is running.
				IdleWaiter sessionWaiter = new IdleWaiter(60000, this);
				sessionWaiter.start();
				sessionTimer = sessionWaiter;
			}
		}
	}

	/**
	 * Runs the list load off the UI thread: onPreExecute shows loadingDialog, doInBackground fills
	 * providerList through loadProviderList, and onPostExecute dismisses the dialog and binds the
	 * list.
	 */
	public class ProviderListTask extends AsyncTask<Void, Void, Void> {
		public final ProvidersList activity = ProvidersList.this;
		public ProviderListTask(){

		}


		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread; providerList and providerCount written here are read
			// by onPostExecute only after this returns.
			loadProviderList();
			return null;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// Of the extras read again here, only UserId, EMPLOYEEUSERID and UserEmail are used,
			// for the item click listener.
			Intent i = getIntent();
			String userId=i.getStringExtra("UserId");

			System.out.println("USER ID "+userId);
			String firstName=i.getStringExtra("FirstName");
			String lastName=i.getStringExtra("LastName");
			String EMPLOYEEUSERID=i.getStringExtra("EMPLOYEEUSERID");
			String EMPLOYEEMAILID=i.getStringExtra("EMPLOYEEMAILID");
			String EMPLOYEENAME=i.getStringExtra("EMPLOYEENAME");
			String EMPLOYEEADDRID=i.getStringExtra("EMPLOYEEADDRID");
			String logo= i.getStringExtra("Logo");
			String KEY_COMPANYNAME = i.getStringExtra("CompanyName");
			String KEY_ADDRESSID=i.getStringExtra("AddressId");
			String roleName = i.getStringExtra("RoleName");
			String userEmail= i.getStringExtra("UserEmail");
			String descrp= i.getStringExtra("Description");

			ViewUtils.printLabeled("PROVIDERLIST LOGO ", logo, System.out);

			try {
				// A zero count shows the message, but the adapter is still set below, so the list
				// shows whatever rows exist.
				if (providerCount == 0) {
					noProvidersView.setVisibility(View.VISIBLE);
					noProvidersView.setText("This Company didn't have any providers");
				}

				// The adapter gets the row list itself together with description, 0, foreColour,
				// specialityCodes and fontStyle.
				adapter = new ProviderListAdapter(ProvidersList.this, providerList, description, 0, foreColour, specialityCodes,fontStyle);
				listView.setAdapter(adapter);
				// Taps go to ProviderItemClickListener, which receives this task and the user
				// identity extras.
				listView.setOnItemClickListener(new ProviderItemClickListener(this, userId, EMPLOYEEUSERID, userEmail));

			} catch (Exception e) {
				// Any failure while binding is only printed; the loading dialog has already been
				// dismissed by then.
				e.printStackTrace();
			}
		}

		/**
		 * There are three sources of rows. With a network connection and a PageName, the named
		 * page is requested. With a network connection and no PageName, the "Providers" page is
		 * requested. With no network, or on any exception in either request, the cached copy is
		 * read. Rows are appended to providerList, which is cleared here only before the cached
		 * rows replace a failed network load.
		 */
		public Void loadProviderList() {

			Intent intent = getIntent();
			String KEY_COMPANYNAME = intent.getStringExtra("CompanyName");
			final String userId = intent.getStringExtra("UserId");
			String firstName = intent.getStringExtra("FirstName");
			String lastName = intent.getStringExtra("LastName");
			String EMPLOYEEUSERID = intent.getStringExtra("EMPLOYEEUSERID");
			String EMPLOYEEMAILID = intent.getStringExtra("EMPLOYEEMAILID");
			String EMPLOYEENAME = intent.getStringExtra("EMPLOYEENAME");
			String EMPLOYEEADDRID = intent.getStringExtra("EMPLOYEEADDRID");
			String logo = intent.getStringExtra("Logo");
			String KEY_ADDRESSID = intent.getStringExtra("AddressId");
			String roleName = intent.getStringExtra("RoleName");
			String pageContent = intent.getStringExtra("PROVIDER_PAGECONTENT");
			String userEmail = intent.getStringExtra("UserEmail");
			String  pageName=intent.getStringExtra("PageName");
			try {
				// Online, one of two requests is sent and its rows are cached; offline, the cache
				// is read directly.
				if (isNetworkAvailable()){
					XmlParser xmlParser = new XmlParser(22);
					// The company name is spliced into the XML body, so "&" is escaped first: "A &
					// B" becomes "A &amp; B". A missing CompanyName extra throws here, and the
					// catch below then reads the cache instead.
					KEY_COMPANYNAME = KEY_COMPANYNAME.replaceAll("&", "&amp;");
					// A PageName selects the named page; without one the fixed "Providers" page is
					// requested in the else branch.
					if(pageName != null) {
						String url= "https://services.example/Services/WebPageService.svc/json/GetXml?APIKEY=YOUR_WEBPAGE_API_KEY";
						// The page name is escaped for "&", "<" and ">", so "A<B" is sent as
						// "A&lt;B"; the company name above is escaped only for "&".
						String urlParameters = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction><WebPage><CompanyName>" + KEY_COMPANYNAME + "</CompanyName><DeviceName>Android</DeviceName><WebPageName>"+pageName.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")+"</WebPageName></WebPage></GetWebPageRequest>";
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpPost httpost = new HttpPost(url);
						Log.i("WCFS", httpost.toString());
						StringEntity entity = new StringEntity(urlParameters, "UTF-8");
						entity.setContentType("text/xml");
						httpost.setHeader("Content-Type", "application/xml;charset=UTF-8");
						httpost.setEntity(entity);
						HttpResponse   response = httpclient.execute(httpost);
						Log.i("WCFS", response.getStatusLine().toString());
						// The whole reply body is read as a string and parsed by XmlParser into a
						// DOM document.
						String xml = EntityUtils.toString(response.getEntity());
						Document document = xmlParser.parse(xml);
						Element element = document.getDocumentElement();
						// Every ProviderList element under the root is taken, and each of its
						// child nodes is treated as one provider row.
						NodeList pagesList = element.getElementsByTagName("ProviderList");
						System.out.println(pagesList.getLength());
						for (int Page_Pos = 0; Page_Pos < pagesList.getLength(); Page_Pos++) {
							Element pageXml = (Element) pagesList.item(Page_Pos);
							NodeList providers = pageXml.getChildNodes();
							System.out.println(providers.getLength());
							// Reset for each ProviderList element, so with several of them the
							// count reflects only the last one.
							providerCount = providers.getLength();
							if(providerCount != 0){
								for (int i = 0; i < providers.getLength(); i++) {

									HashMap<String, String> map = new HashMap<String, String>();
									// Each child must be an Element; any other node type throws
									// ClassCastException, and the catch at the end reloads the
									// cache instead.
									Element chapElement = (Element) providers.item(i);
									map.put("Salutation", xmlParser.getValue(chapElement, "Salutation"));
									System.out.println("SALUTATION "+xmlParser.getValue(chapElement,"Salutation"));
									// The name is recased with its first letter upper and the rest
									// lower, so "mARY" becomes "Mary". An empty name throws from
									// substring and sends control to the cached rows.
									String nameValue = xmlParser.getValue(chapElement, "Name").toString();
									String firstLetter1 = nameValue.substring(0, 1).toUpperCase();
									String withoutFrstLetter1 = nameValue.substring(1).toLowerCase();
									map.put("Name", firstLetter1 + withoutFrstLetter1);
									System.out.println("Name "+xmlParser.getValue(chapElement, "Name").toString());
									map.put("LastName", xmlParser.getValue(chapElement, "LastName"));
									System.out.println("LastNaeme "+xmlParser.getValue(chapElement, "LastName"));

									Node text = providers.item(i);
									String name = text.getNodeName();
									System.out.println("Name1 " + name);
									NodeList providerslist = text.getChildNodes();
									System.out.println("time length " + providerslist.getLength());

									int providerLength = providerslist.getLength();
									// CompanyName is found by walking from the row to each
									// "provider" child, then its "Company" children, then their
									// "CompanyName" child, matching names without regard to case.
									// A later match overwrites an earlier one, and a row with no
									// such path gets no CompanyName key.
									for (int k = 0; k < providerslist.getLength(); k++) {
										if (providerslist.item(k).getNodeName().equalsIgnoreCase("provider")) {

											Node text1 = providerslist.item(k);
											String name1 = text1.getNodeName();
											System.out.println("Name2 " + name1);
											NodeList provider = text1.getChildNodes();
											System.out.println("Provider length " + provider.getLength());
											NodeList company = null;
											for (int j = 0; j < provider.getLength(); j++) {

												if (provider.item(j).getNodeName().equalsIgnoreCase("Company")) {

													Node provider1 = provider.item(j);
													String providerName = provider1.getNodeName();
													System.out.println("Name3 " + providerName);
													company = provider1.getChildNodes();
													System.out.println("Provider length " + company.getLength());


													for (int s = 0; s < company.getLength(); s++) {
														Node text2 = company.item(s);
														if (text2.getNodeName().equalsIgnoreCase("CompanyName")) {

															// The text is taken from the first child; an empty
															// CompanyName element has no child, which throws and
															// falls back to the cache.
															map.put("CompanyName", text2.getFirstChild().getNodeValue());
															System.out.println("COMPANYNAME "+ text2.getFirstChild().getNodeValue());
															text2.getFirstChild().getNodeValue();

														}
													}


												}
											}
										}
									}
									map.put("Id", xmlParser.getValue(chapElement, "Id"));
									System.out.println("KEY_ID "+xmlParser.getValue(chapElement,"Id"));
									// toString throws when getValue gives null for Id, which also
									// leads to the cache fallback.
									companyId = xmlParser.getValue(chapElement,"Id").toString();
									System.out.println("COMPANY ID "+companyId);
									map.put("Code", xmlParser.getValue(chapElement, "Code"));
									System.out.println("KEY_CATEGORY "+xmlParser.getValue(chapElement,"Code"));
									map.put("speciality", xmlParser.getValue(chapElement, "speciality"));
									System.out.println("specilaty "+xmlParser.getValue(chapElement,"speciality"));

									map.put("State", xmlParser.getValue(chapElement, "State"));
									System.out.println("State "+xmlParser.getValue(chapElement,"State"));
									map.put("City", xmlParser.getValue(chapElement, "City"));
									System.out.println("City" + " "+xmlParser.getValue(chapElement,"City"));
									map.put("Line1", xmlParser.getValue(chapElement, "Line1"));
									System.out.println("Line1 " +xmlParser.getValue(chapElement,"Line1"));
									map.put("Line2", xmlParser.getValue(chapElement, "Line2"));
									String line2 = xmlParser.getValue(chapElement, "Line2").toString();
									System.out.println("Line2"+" "+line2);
									map.put("Zip", xmlParser.getValue(chapElement, "Zip"));
									System.out.println("Zip Code "+xmlParser.getValue(chapElement,"Zip"));
									map.put("PhoneNo", xmlParser.getValue(chapElement, "PhoneNo"));
									System.out.println("PHONENO"+" "+xmlParser.getValue(chapElement,"PhoneNo"));
									map.put("FaxNo", xmlParser.getValue(chapElement, "FaxNo"));
									System.out.println("KEY_FAXNO"+" "+xmlParser.getValue(chapElement,"FaxNo"));
									map.put("EmployeeId", xmlParser.getValue(chapElement, "EmployeeId"));
									System.out.println("KEY_PROVIDERID "+xmlParser.getValue(chapElement,"EmployeeId"));
									map.put("Image",xmlParser.getValue(chapElement, "Image"));

									providerList.add(map);
								}

								// cache the list for offline use
								SharedPreferences.Editor editor = getSharedPreferences("Providerlist",
										Context.MODE_PRIVATE).edit();
								// ListLength counts every row in providerList while len is
								// providerCount, the child count of the last ProviderList; the
								// cache reader bounds its loop by ListLength and takes len as the
								// new providerCount.
								editor.putInt("ListLength", providerList.size());
								editor.putString("KEY_APPID", appId);
								editor.putString("KEY_BGCOLOR", bgColor);
								editor.putString("KEY_FORECOLOR", foreColour);
								editor.putString("KEY_HEADERTEXTCOLR", specialityCodes);
								editor.putInt("len", providerCount);
								// Row i is stored under keys ending in i, such as KEY_NAME0 and
								// KEY_NAME1. Rows above ListLength left by an older, longer list
								// stay in the file but are not read back.
								for (int i = 0; i < providerList.size(); i++) {
									// putString with a null value removes the key. A field the
									// response lacked therefore reads back as its default, which
									// here is an empty string.
									editor.putString("KEY_SALUTATION" + i, providerList.get(i).get("Salutation"));
									editor.putString("KEY_NAME" + i, providerList.get(i).get("Name"));
									editor.putString("KEY_IMAGE" + i, providerList.get(i).get("Image"));
									editor.putString("KEY_PROVIDERID" + i, providerList.get(i).get("EmployeeId"));
									editor.putString("KEY_PHONENO" + i, providerList.get(i).get("PhoneNo"));
									editor.putString("KEY_ZIP" + i, providerList.get(i).get("Zip"));
									editor.putString("KEY_LINE2" + i, providerList.get(i).get("Line2"));
									editor.putString("KEY_LINE1" + i, providerList.get(i).get("Line1"));
									editor.putString("KEY_CITY" + i, providerList.get(i).get("City"));
									editor.putString("KEY_STATE" + i, providerList.get(i).get("State"));
									editor.putString("KEY_CODETYPE" + i, providerList.get(i).get("speciality"));
									editor.putString("KEY_CATEGORY" + i, providerList.get(i).get("Code"));
									editor.putString("KEY_ID" + i, providerList.get(i).get("Id"));
									editor.putString("KEY_COMPANYNAME" + i, providerList.get(i).get("CompanyName"));
									editor.putString("KEY_LNAME" + i, providerList.get(i).get("LastName"));
									editor.putString("KEY_FAXNO" + i, providerList.get(i).get("FaxNo"));
								}
								// commit writes synchronously and returns only when done; this
								// code runs on the background thread, not the UI thread.
								editor.commit();
							}
						}
					} else {

						String url = "https://services.example/Services/WebPageservice.svc/json/GetXml?APIKEY=YOUR_WEBPAGE_API_KEY";
						// This branch asks for the page named "Providers" and parses and caches
						// the reply the same way as the named-page branch above.
						String urlParameters = "<GetWebPageRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction><WebPage><CompanyName>" + KEY_COMPANYNAME + "</CompanyName><DeviceName>Android</DeviceName><WebPageName>Providers</WebPageName></WebPage></GetWebPageRequest>";
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpPost httpost = new HttpPost(url);
						Log.i("WCFS", httpost.toString());
						StringEntity entity = new StringEntity(urlParameters, "UTF-8");
						entity.setContentType("text/xml");
						httpost.setHeader("Content-Type", "application/xml;charset=UTF-8");
						httpost.setEntity(entity);
						HttpResponse response = httpclient.execute(httpost);
						Log.i("WCFS", response.getStatusLine().toString());
						String xml = EntityUtils.toString(response.getEntity());
						Document document = xmlParser.parse(xml);
						Element element = document.getDocumentElement();
						NodeList pagesList = element.getElementsByTagName("ProviderList");
						System.out.println(pagesList.getLength());
						for (int Page_Pos = 0; Page_Pos < pagesList.getLength(); Page_Pos++) {
							Element pageXml = (Element) pagesList.item(Page_Pos);
							NodeList providers = pageXml.getChildNodes();
							System.out.println(providers.getLength());
							// As above, only the last ProviderList element's child count survives
							// in providerCount.
							providerCount = providers.getLength();
							if(providerCount != 0){
								for (int i = 0; i < providers.getLength(); i++) {

									HashMap<String, String> map = new HashMap<String, String>();
									// As above, a non-Element child or an empty name sends control
									// to the cache fallback.
									Element chapElement = (Element) providers.item(i);
									map.put("Salutation", xmlParser.getValue(chapElement, "Salutation"));
									System.out.println("SALUTATION "+xmlParser.getValue(chapElement,"Salutation"));
									String nameValue = xmlParser.getValue(chapElement, "Name").toString();
									String firstLetter1 = nameValue.substring(0, 1).toUpperCase();
									String withoutFrstLetter1 = nameValue.substring(1).toLowerCase();
									map.put("Name", firstLetter1 + withoutFrstLetter1);
									System.out.println("Name "+xmlParser.getValue(chapElement, "Name").toString());
									map.put("LastName", xmlParser.getValue(chapElement, "LastName"));
									System.out.println("LastNaeme "+xmlParser.getValue(chapElement, "LastName"));

									Node text = providers.item(i);
									String name = text.getNodeName();
									System.out.println("Name1 " + name);
									NodeList providerslist = text.getChildNodes();
									System.out.println("time length " + providerslist.getLength());

									int providerLength = providerslist.getLength();
									for (int k = 0; k < providerslist.getLength(); k++) {
										if (providerslist.item(k).getNodeName().equalsIgnoreCase("provider")) {

											Node text1 = providerslist.item(k);
											String name1 = text1.getNodeName();
											System.out.println("Name2 " + name1);
											NodeList provider = text1.getChildNodes();
											System.out.println("Provider length " + provider.getLength());
											NodeList company = null;
											for (int j = 0; j < provider.getLength(); j++) {

												if (provider.item(j).getNodeName().equalsIgnoreCase("Company")) {

													Node provider1 = provider.item(j);
													String providerName = provider1.getNodeName();
													System.out.println("Name3 " + providerName);
													company = provider1.getChildNodes();
													System.out.println("Provider length " + company.getLength());


													for (int s = 0; s < company.getLength(); s++) {
														Node text2 = company.item(s);
														if (text2.getNodeName().equalsIgnoreCase("CompanyName")) {

															map.put("CompanyName", text2.getFirstChild().getNodeValue());
															System.out.println("COMPANYNAME "+ text2.getFirstChild().getNodeValue());
															text2.getFirstChild().getNodeValue();

														}
													}


												}
											}
										}
									}
									map.put("Id", xmlParser.getValue(chapElement, "Id"));
									System.out.println("KEY_ID "+xmlParser.getValue(chapElement,"Id"));
									companyId = xmlParser.getValue(chapElement,"Id").toString();
									System.out.println("COMPANY ID "+companyId);
									map.put("Code", xmlParser.getValue(chapElement, "Code"));
									System.out.println("KEY_CATEGORY "+xmlParser.getValue(chapElement,"Code"));
									map.put("speciality", xmlParser.getValue(chapElement, "speciality"));
									System.out.println("specilaty "+xmlParser.getValue(chapElement,"speciality"));

									map.put("State", xmlParser.getValue(chapElement, "State"));
									System.out.println("State "+xmlParser.getValue(chapElement,"State"));
									map.put("City", xmlParser.getValue(chapElement, "City"));
									System.out.println("City" + " "+xmlParser.getValue(chapElement,"City"));
									map.put("Line1", xmlParser.getValue(chapElement, "Line1"));
									System.out.println("Line1 " +xmlParser.getValue(chapElement,"Line1"));
									map.put("Line2", xmlParser.getValue(chapElement, "Line2"));
									String line2 = xmlParser.getValue(chapElement, "Line2").toString();
									System.out.println("Line2"+" "+line2);
									map.put("Zip", xmlParser.getValue(chapElement, "Zip"));
									System.out.println("Zip Code "+xmlParser.getValue(chapElement,"Zip"));
									map.put("PhoneNo", xmlParser.getValue(chapElement, "PhoneNo"));
									System.out.println("PHONENO"+" "+xmlParser.getValue(chapElement,"PhoneNo"));
									map.put("FaxNo", xmlParser.getValue(chapElement, "FaxNo"));
									System.out.println("KEY_FAXNO"+" "+xmlParser.getValue(chapElement,"FaxNo"));
									map.put("EmployeeId", xmlParser.getValue(chapElement, "EmployeeId"));
									System.out.println("KEY_PROVIDERID "+xmlParser.getValue(chapElement,"EmployeeId"));
									map.put("Image",xmlParser.getValue(chapElement, "Image"));

									providerList.add(map);
								}

								// cache the list for offline use
								SharedPreferences.Editor editor = getSharedPreferences("Providerlist",
										Context.MODE_PRIVATE).edit();
								// The same cache layout as the named-page branch, so either reply
								// can be read back by the offline path.
								editor.putInt("ListLength", providerList.size());
								editor.putString("KEY_APPID", appId);
								editor.putString("KEY_BGCOLOR", bgColor);
								editor.putString("KEY_FORECOLOR", foreColour);
								editor.putString("KEY_HEADERTEXTCOLR", specialityCodes);
								editor.putInt("len", providerCount);
								for (int i = 0; i < providerList.size(); i++) {
									editor.putString("KEY_SALUTATION" + i, providerList.get(i).get("Salutation"));
									editor.putString("KEY_NAME" + i, providerList.get(i).get("Name"));
									editor.putString("KEY_IMAGE" + i, providerList.get(i).get("Image"));
									editor.putString("KEY_PROVIDERID" + i, providerList.get(i).get("EmployeeId"));
									editor.putString("KEY_PHONENO" + i, providerList.get(i).get("PhoneNo"));
									editor.putString("KEY_ZIP" + i, providerList.get(i).get("Zip"));
									editor.putString("KEY_LINE2" + i, providerList.get(i).get("Line2"));
									editor.putString("KEY_LINE1" + i, providerList.get(i).get("Line1"));
									editor.putString("KEY_CITY" + i, providerList.get(i).get("City"));
									editor.putString("KEY_STATE" + i, providerList.get(i).get("State"));
									editor.putString("KEY_CODETYPE" + i, providerList.get(i).get("speciality"));
									editor.putString("KEY_CATEGORY" + i, providerList.get(i).get("Code"));
									editor.putString("KEY_ID" + i, providerList.get(i).get("Id"));
									editor.putString("KEY_COMPANYNAME" + i, providerList.get(i).get("CompanyName"));
									editor.putString("KEY_LNAME" + i, providerList.get(i).get("LastName"));
									editor.putString("KEY_FAXNO" + i, providerList.get(i).get("FaxNo"));
								}
								editor.commit();
							}

						}
					}
				}
				else {
					// Offline path: rows are rebuilt from the cache written by the last successful
					// network load.
					SharedPreferences p = getSharedPreferences("Providerlist",
							Context.MODE_PRIVATE);

					// An absent ListLength gives zero rows. An absent "len" gives 1, so
					// providerCount is non-zero and the empty-list message is not shown. A missing
					// field reads back as an empty string.
					int length = p.getInt("ListLength", zeroValue);
					providerCount=p.getInt("len", 1);
					for (int i = 0; i < length; i++) {
						// Each rebuilt row has the same sixteen keys that a network row can have,
						// so the adapter and the click listener see the same shape either way.
						HashMap<String, String> map = new HashMap<String, String>();

						map.put("Salutation", p.getString("KEY_SALUTATION" + i, ""));
						map.put("Name", p.getString("KEY_NAME" + i, ""));
						map.put("LastName", p.getString("KEY_LNAME" + i, ""));
						map.put("Image", p.getString("KEY_IMAGE" + i, ""));
						map.put("FaxNo", p.getString("KEY_FAXNO" + i, ""));
						map.put("EmployeeId",p.getString("KEY_PROVIDERID" + i, ""));
						map.put("PhoneNo",p.getString("KEY_PHONENO" + i, ""));
						map.put("Zip", p.getString("KEY_ZIP" + i, ""));
						map.put("Line2",p.getString("KEY_LINE2" + i, ""));
						map.put("Line1",p.getString("KEY_LINE1" + i, ""));
						map.put("City", p.getString("KEY_CITY" + i, ""));
						map.put("State",p.getString("KEY_STATE" + i, ""));
						map.put("speciality", p.getString("KEY_CODETYPE" + i, ""));
						map.put("Code",p.getString("KEY_CATEGORY" + i, ""));
						map.put("Id", p.getString("KEY_ID" + i, ""));
						map.put("CompanyName", p.getString("KEY_COMPANYNAME" + i, ""));

						providerList.add(map);
					}


				}
			} catch (Exception e) {
				System.out.println("Service error in providerlist");
				e.printStackTrace();
				// Rows appended before the failure are dropped so the cached rows are not mixed
				// with a partial network result.
				providerList.clear();
				SharedPreferences p = getSharedPreferences("Providerlist",
						Context.MODE_PRIVATE);

				int length = p.getInt("ListLength", zeroValue);
				// The same defaults as the offline path: no rows without ListLength, and a count
				// of 1 without len.
				providerCount=p.getInt("len", 1);
				for (int i = 0; i < length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("Salutation", p.getString("KEY_SALUTATION" + i, ""));
					map.put("Name", p.getString("KEY_NAME" + i, ""));
					map.put("LastName", p.getString("KEY_LNAME" + i, ""));
					map.put("Image", p.getString("KEY_IMAGE" + i, ""));
					map.put("FaxNo", p.getString("KEY_FAXNO" + i, ""));
					map.put("EmployeeId",p.getString("KEY_PROVIDERID" + i, ""));
					map.put("PhoneNo",p.getString("KEY_PHONENO" + i, ""));
					map.put("Zip", p.getString("KEY_ZIP" + i, ""));
					map.put("Line2",p.getString("KEY_LINE2" + i, ""));
					map.put("Line1",p.getString("KEY_LINE1" + i, ""));
					map.put("City", p.getString("KEY_CITY" + i, ""));
					map.put("State",p.getString("KEY_STATE" + i, ""));
					map.put("speciality", p.getString("KEY_CODETYPE" + i, ""));
					map.put("Code",p.getString("KEY_CATEGORY" + i, ""));
					map.put("Id", p.getString("KEY_ID" + i, ""));
					map.put("CompanyName", p.getString("KEY_COMPANYNAME" + i, ""));

					providerList.add(map);
				}
			}
			return null;

		}
		 /**
		  * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected;
		  * false when none does, including when the platform gives no info for a type.
		  */
		 public final boolean isNetworkAvailable() {
		  ConnectivityManager connectivityManager
		   = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		  if (wifiInfo != null && wifiInfo.isConnected()) {
		   return true;
		  }
		  NetworkInfo mobInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		  if (mobInfo != null && mobInfo.isConnected()) {
		   return true;
		  }
		  NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		  if (activeNetwork != null && activeNetwork.isConnected()) {
		   return true;
		  }
		  return false;
		 }

	}

	/**
	 * Loads one provider's details before opening ProviderDetails: the constructor takes the row's
	 * values, field initializers copy identity extras from the launching Intent, doInBackground
	 * fills workDays and specialities, and onPostExecute starts the details screen unless an error
	 * screen was already started.
	 */
	public class ProviderDetailsTask extends AsyncTask<Void, Void, Void> {

		public View rootView;
		/**
		 * Set on the background thread when an error screen has been started; onPostExecute then
		 * returns without opening details.
		 */
		private boolean detailsFailed;

		public String providerName,companyName,speciality,city,line1,line2,
				employeeId,image,id,code,phoneNo,faxNo,userEmailValue,employeeUserId;

		/**
		 * These initializers run when the task is constructed, so they hold the activity Intent's
		 * values at that time.
		 */
		public Intent intent= getIntent();
		public final String userId = intent.getStringExtra("UserId");
		public final String firstName = intent.getStringExtra("FirstName");
		public final String lastName = intent.getStringExtra("LastName");
		public final String EMPLOYEEUSERID = intent.getStringExtra("EMPLOYEEUSERID");
		public final String EMPLOYEEMAILID = intent.getStringExtra("EMPLOYEEMAILID");
		public final String EMPLOYEENAME = intent.getStringExtra("EMPLOYEENAME");
		public final String EMPLOYEEADDRID = intent.getStringExtra("EMPLOYEEADDRID");
		public final String KEY_ADDRESSID = intent.getStringExtra("AddressId");
		public final String KEY_COMPANYID = intent.getStringExtra("KEY_COMPANYID");
		public final String logo = intent.getStringExtra("Logo");
		public final String userEmail = intent.getStringExtra("UserEmail");
		public final String roleName = intent.getStringExtra("RoleName");
		public final String descrption= intent.getStringExtra("Description");

	/**
	 * The userId argument is not stored; the userId field tested in onPostExecute is the Intent's
	 * UserId extra. The userEmail argument goes into userEmailValue, apart from the Intent's
	 * userEmail field.
	 */
	public ProviderDetailsTask(View rootView, String name, String companyName, String speciality,String city, String userId, String line1,
			String line2, String employeeId,String image,String id,String employeeUserId,String phoneNo,String userEmail,String code,String faxNo) {
		intent.getStringExtra("COMPANYNAME");
		intent.getStringExtra("CompanyName");
		this.rootView = rootView;
		this.faxNo=faxNo;
		this.code=code;
		this.employeeUserId=employeeUserId;
		this.providerName = name;
		this.companyName = companyName;
		this.speciality = speciality;
		this.city=city;
		this.line1=line1;
		this.line2=line2;
		this.employeeId=employeeId;
		this.image=image;
		this.id=id;
		this.phoneNo=phoneNo;
		this.userEmailValue=userEmail;


	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the UI thread; onPostExecute dismisses it on every path.
		detailsDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The row's Id is sent as the CompanyId of both the schedule request and the provider
		// fallback request.
		String cid = id;
		System.out.println("WORKING DAYS CID" + " " + cid + " "
				+ "PID" + employeeId);
		XmlParser xmlParser = new XmlParser(22);

		String workingDaysurl="https://services.example/Services/ProviderScheduleService.svc/json/GetXml?APIKEY=YOUR_PROVIDER_API_KEY";
		// Asks the schedule service for the provider's weeks, identified by CompanyId and
		// ProviderId.
		String workingUrlParameters="<GetProviderScheduleRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyId>"+cid+"</CompanyId><GetAction>ProviderWeeks</GetAction><ProviderId>"+employeeId+"</ProviderId></GetProviderScheduleRequest>";
		DefaultHttpClient defaultClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(workingDaysurl);
		Log.i("WCFS", httpPost.toString());
		StringEntity entity2 = null;
		try {
			entity2 = new StringEntity(workingUrlParameters, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		entity2.setContentType("text/xml");
		httpPost.setHeader("Content-Type",
				"application/xml;charset=UTF-8");
		httpPost.setEntity(entity2);
		String xml = null;
		String WayTime;
		try {
			HttpResponse response = defaultClient.execute(httpPost);
			Log.i("WCFS", response.getStatusLine().toString());
			xml = EntityUtils.toString(response.getEntity());
			Document document = xmlParser.parse(xml);
			// Days come from LookUp elements anywhere in the reply; when there are none, a second
			// request is tried.
			NodeList providerAttendance = document.getElementsByTagName("LookUp");
			System.out.println("No of working days= "+providerAttendance.getLength());
			int len = providerAttendance.getLength();
			if (len != 0) {
				WayTime = "";
				// Each day is cut to its first three characters and joined with ", " except after
				// the last, so "Monday", "Tuesday", "Friday" give "Mon, Tue, Fri". A code shorter
				// than three characters throws and reaches the general handler below.
				for (int i = 0; i < providerAttendance.getLength(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					Element chapElement = (Element) providerAttendance.item(i);
					map.put("Code", xmlParser.getValue(chapElement, "Code"));
					// The map has only the "Code" key, so this inner loop runs once per LookUp.
					for (String key : map.keySet()) {
						final String sOriginal = map.get(key);
						final String sCombined = new StringBuilder(sOriginal.substring(0, 3)).toString();
						System.out.println(sCombined);
						if(i == len - 1){
							WayTime += sCombined;
						}

						else {
							WayTime += sCombined + ", ";
						}
					}
				}
				System.out.println("FINALSTRING "+WayTime);

			} else {

				System.out.println("WDAYSLENGTH"+" "+len);
				// Fallback request: the provider service is asked by CompanyId alone, and its
				// lowercase "lookup" elements are read. DOM tag lookups are case-sensitive, so
				// these are distinct from the "LookUp" elements above.
				String urll ="https://services.example/Services/Providerservice.svc/json/GetXml?APIKEY=YOUR_PROVIDER_API_KEY";
				String urlParameters1 = "<GetProviderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyId>"+cid+"</CompanyId></GetProviderRequest>";
				DefaultHttpClient httpclient1 = new DefaultHttpClient();
				HttpPost httpost4 =new HttpPost(urll);
				Log.i("WCFS", httpost4.toString());
				StringEntity entity = null;

				try {
					entity = new StringEntity(urlParameters1, "UTF-8");
				} catch (Exception e) {

					e.printStackTrace();
				}
				entity.setContentType("text/xml");
				httpost4.setHeader("Content-Type", "application/xml;charset=UTF-8");

				httpost4.setEntity(entity);

				try {
					HttpResponse response4 = httpclient1.execute(httpost4);
					Log.i("WCFS", response4.getStatusLine().toString());
					Document doc =xmlParser.parse(EntityUtils.toString(response4.getEntity()));
					NodeList providerAttendance1 = doc.getElementsByTagName("lookup");
					System.out.println("KEYLOOKUP1 " + providerAttendance1.getLength());

					int len2 = providerAttendance1.getLength();
					WayTime = "";
					// Joined the same way as above; with no elements WayTime stays the empty
					// string.
					for (int i = 0; i < providerAttendance1.getLength(); i++) {
						HashMap<String, String> hashmap = new HashMap<String, String>();
						Element elementchap = (Element) providerAttendance1.item(i);
						hashmap.put("Code", xmlParser.getValue(elementchap, "Code"));
						for (String key : hashmap.keySet()) {
							final String sOriginal = hashmap.get(key);
							final String sCombined = new StringBuilder(sOriginal.substring(0, 3)).toString();
							System.out.println(sCombined);
							if(i == len2 - 1){
								WayTime =WayTime+sCombined;
							}

							else {
								WayTime = WayTime +sCombined + ", ";
							}
						}
					}
					System.out.println("FINALSTRING "+WayTime);

				} catch (ClientProtocolException e) {
					// ClientProtocolException extends IOException, so it is caught first; the work
					// days then take the first reply's body, xml.
					e.printStackTrace();
					WayTime = xml;
				} catch (IOException e) {
					// handed on as an unexpected error to the handler below
					throw new NullPointerException();
				} catch (Exception e) {
					// Any other failure in the fallback opens ErrorHandleClass with the user
					// identity, styling and a fixed message, and marks the task failed.
					e.printStackTrace();
					android.content.Intent intent =
							new Intent(getApplicationContext(), ErrorHandleClass.class);
					intent.putExtra("EMPLOYEEUSERID",
							EMPLOYEEUSERID);
					intent.putExtra("EMPLOYEENAME", EMPLOYEENAME);
					intent.putExtra(
							"EMPLOYEEMAILID",
							EMPLOYEEMAILID);
					intent.putExtra("AddressId", KEY_ADDRESSID);
					intent.putExtra("UserId",userId);
					intent.putExtra("bgColor", bgColor);
					intent.putExtra("AppId",appId);
					intent.putExtra("FirstName", firstName);
					intent.putExtra("LastName",lastName);
					intent.putExtra("RoleName", roleName);
					intent.putExtra("ForeColour", foreColour);
					intent.putExtra("HeaderTextColor", specialityCodes);
					intent.putExtra("UserEmail",userEmail);
					intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
					startActivity(intent);
					detailsFailed = true;
					WayTime = xml;
				}
			}
		}
		catch (ClientProtocolException e1) {
			// Outer handlers for the first request and the parsing of its reply; xml is still null
			// when the failure came before the body was read, so WayTime becomes null then.
			e1.printStackTrace();
			WayTime = xml;
		}
		catch (IOException e1) {
			// network I/O failures leave the work days unset
			e1.printStackTrace();
			WayTime = xml;
		}
		catch (Exception e1) {
			// Also receives the NullPointerException thrown for an I/O failure in the fallback,
			// along with parse, cast and substring failures, and opens the error screen.
			e1.printStackTrace();
			android.content.Intent intent =
					new Intent(getApplicationContext(), ErrorHandleClass.class);
			intent.putExtra("EMPLOYEEUSERID",
					EMPLOYEEUSERID);
			intent.putExtra("EMPLOYEENAME", EMPLOYEENAME);
			intent.putExtra(
					"EMPLOYEEMAILID",
					EMPLOYEEMAILID);
			intent.putExtra("AddressId", KEY_ADDRESSID);
			intent.putExtra("UserId",userId);
			intent.putExtra("bgColor", bgColor);
			intent.putExtra("AppId",appId);
			intent.putExtra("FirstName", firstName);
			intent.putExtra("LastName",lastName);
			intent.putExtra("RoleName", roleName);
			intent.putExtra("ForeColour", foreColour);
			intent.putExtra("HeaderTextColor", specialityCodes);
			intent.putExtra("UserEmail",userEmail);
			intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
			startActivity(intent);
			detailsFailed = true;
			WayTime = xml;
		}

		// Stored in the activity field; onPostExecute reads it after this method returns.
		workDays = WayTime;
		ViewUtils.appendAndPrint(TextBuilder.of("urlworkdays "), workDays, System.out);
		// Specialities are fetched after the work days whatever their outcome, using the
		// provider's EmployeeId.
		specialities = fetchSpecialities(employeeId);
		ViewUtils.appendAndPrint(TextBuilder.of("urlspecilist "), specialities, System.out);
		return null;
	}


	/**
	 * This returns the comma-joined Code values of every Provider element, with spaces and slashes
	 * restored. On a parse or I/O failure it returns null. On any other caught failure, it returns
	 * whatever encodedSpecialities already held, which is null before the first successful call.
	 */
	public String fetchSpecialities(String providerId) {

		System.out.println("specalitis providerid "+ providerId);
		String getSpecilaties="https://services.example/Services/Providerservice.svc/json/GetXml?APIKEY=YOUR_PROVIDER_API_KEY";
		// Asks for the Category codes of the user given by providerId.
		String urlParameters="<GetProviderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CodeType>Category</CodeType><UserId>"+providerId+"</UserId></GetProviderRequest>";
		DefaultHttpClient defaultClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(getSpecilaties);
		Log.i("WCFS",httpPost.toString());
		StringEntity entity =null;

		try {
			entity = new StringEntity(urlParameters,"UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		entity.setContentType("text/xml");
		httpPost.setHeader("Content-Type",
				"application/xml;charset=UTF-8");
		httpPost.setEntity(entity);
		try {
			HttpResponse response = defaultClient.execute(httpPost);
			Log.i("WCFS", response.getStatusLine()
					.toString());

			String xml = EntityUtils.toString(response.getEntity());
			// This reply is parsed with the platform DocumentBuilderFactory rather than XmlParser;
			// setExpandEntityReferences(false) keeps entity references as nodes instead of
			// replacing them with their text.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			Document document;
			try {
				DocumentBuilder documentBuilder = factory.newDocumentBuilder();
				InputSource inputSource = new InputSource();
				inputSource.setCharacterStream(new StringReader(xml));
				document = documentBuilder.parse(inputSource);
			} catch (ParserConfigurationException | SAXException | IOException e) {
				e.printStackTrace();
				document = null;
				// A parse failure returns null at once, leaving rawSpecialities and
				// encodedSpecialities as they were.
				return null;
			}
			// This local providerList shadows the activity's row list of the same name; it holds
			// only this reply's Provider elements.
			NodeList providerList = document
					.getElementsByTagName("Provider");
			System.out.println("Specalities"+providerList.getLength());

			StringBuilder stringBuilder = new StringBuilder();

			for (int n = 0; n < providerList.getLength(); n++) {
				HashMap<String, String> hashmap1 = new HashMap<String, String>();

				Element elementchap15 = (Element) providerList.item(n);

				// Only the first Code descendant of each Provider is read; a Provider without one
				// contributes an empty string.
				NodeList code =	elementchap15.getElementsByTagName("Code");

				Node list = code.item(0);
				String elementTextValue="";
				if (list != null && list.hasChildNodes()) {
					StringBuilder stringBuilder22 = new StringBuilder();
					// Only direct text children are joined, so CDATA sections and nested elements
					// inside Code are left out.
					for (Node n1 = list.getFirstChild(); n1 != null; n1 = n1.getNextSibling()) {
						if (n1.getNodeType() == Node.TEXT_NODE) {
							stringBuilder22.append(n1.getNodeValue());
						}
					}
					elementTextValue+=stringBuilder22.toString();
				}
				hashmap1.put("Code", elementTextValue);
				for (String key1 : hashmap1.keySet()) {
					// The separator goes before every entry but the first, and empty codes still
					// get one, so codes "A", "" and "B" build "A, , B".
					if (stringBuilder.length() > 0) {
						stringBuilder.append(", ");
					}
					final String sOriginal = hashmap1.get(key1);
					System.out.println(sOriginal);
					try {
						// the encoded key ("Code") is cut away, only the value is kept
						stringBuilder.append(key1 != null ? URLEncoder.encode(key1, "UTF-8").substring(4) : "");
						stringBuilder.append("");
						// Each Code value is URL-encoded before it is appended. This is why the
						// string is restored and decoded after the loop.
						stringBuilder.append(sOriginal != null ? URLEncoder.encode(sOriginal, "UTF-8") : "");
					} catch (Exception e) {
						// An encoding failure is rethrown unchecked and lands in the general
						// handler below, which opens the error screen.
						throw new RuntimeException("Exception Occured", e);
					}
				}
			}
			// Kept in encoded form in rawSpecialities; the readable form is built from it next.
			rawSpecialities = stringBuilder.toString();
			// The two replacements undo what URLEncoder does to spaces and slashes, and decoding
			// then restores every other character. For example "Family Medicine/Peds" is encoded
			// as "Family+Medicine%2FPeds" and comes back as "Family Medicine/Peds", and "%26"
			// comes back as "&". A literal "+" in a code was encoded as "%2B", so it is not turned
			// into a space here.
			encodedSpecialities = rawSpecialities.replace("+", " ");
			encodedSpecialities=URLDecoder.decode(encodedSpecialities.replace("%2F", "/"), "UTF-8");

			System.out.println("OUTPUT " + encodedSpecialities);

			System.out.println(rawSpecialities);


		} catch (ClientProtocolException ex) {
			// ClientProtocolException extends IOException and is caught first; it is only printed,
			// and the method goes on to return the previous encodedSpecialities.
			ex.printStackTrace();
		} catch (IOException e) {
			// network I/O failures leave no specialities
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			// Any other failure, including the rethrown encoding error, opens ErrorHandleClass and
			// marks the task failed.
			e.printStackTrace();
			Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
			intent.putExtra("EMPLOYEEUSERID", EMPLOYEEUSERID);
			intent.putExtra("EMPLOYEENAME", EMPLOYEENAME);
			intent.putExtra("EMPLOYEEMAILID", EMPLOYEEMAILID);
			intent.putExtra("AddressId", KEY_ADDRESSID);
			intent.putExtra("UserId",userId);
			intent.putExtra("bgColor", bgColor);
			intent.putExtra("AppId",appId);
			intent.putExtra("FirstName", firstName);
			intent.putExtra("LastName",lastName);
			intent.putExtra("RoleName", roleName);
			intent.putExtra("ForeColour", foreColour);
			intent.putExtra("HeaderTextColor", specialityCodes);
			intent.putExtra("UserEmail",userEmail);
			intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
			startActivity(intent);
			detailsFailed = true;
		}

		return encodedSpecialities;
	}

		/**
		 * The extras sent depend on which of userId and employeeUserId is null. When both are
		 * set, none of the branches matches and no activity is started.
		 */
		@Override
		protected void onPostExecute(Void result1) {
			super.onPostExecute(result1);
			// The dialog is dismissed before any check, so it closes on every path.
			detailsDialog.dismiss();
			// An error screen was already started in doInBackground, so details are not opened as
			// well.
			if (detailsFailed) {
				return;
			}
			try{
				// Neither id is set: the details screen gets provider, company and style data
				// without user extras.
				if (userId == null && employeeUserId == null) {
					// rootView only supplies the Context for the Intent.
					Intent i = new Intent(rootView.getContext(), ProviderDetails.class);
					i.putExtra("CompanyName", companyName);
					i.putExtra("Name", providerName);
					i.putExtra("speciality", speciality);
					i.putExtra("Code", code);
					i.putExtra("Line1", line1);
					i.putExtra("Line2", line2);
					i.putExtra("EmployeeId", employeeId);
					i.putExtra("Id", id);
					// WORKDAYS and SPECALITIES carry the activity fields written by
					// doInBackground; either may be null after a failed fetch.
					i.putExtra("WORKDAYS", workDays);
					i.putExtra("SPECALITIES", specialities);
					i.putExtra("KEY_COMPANYID", KEY_COMPANYID);
					i.putExtra("Logo", logo);
					i.putExtra("City", city);
					i.putExtra("bgColor", bgColor);
					i.putExtra("AppId",appId);
					i.putExtra("AddressId", KEY_ADDRESSID);
					i.putExtra("Image", image);
					i.putExtra("Description", descrption);
					i.putExtra("ForeColour",foreColour);
					i.putExtra("HeaderTextColor",specialityCodes);
					i.putExtra("PhoneNo", phoneNo);
					i.putExtra("FaxNo",faxNo);
					i.putExtra("AppName",appName);
					i.putExtra("ButtonTextColor",buttonTextColor);
					i.putExtra("TabColor",tabColor);
					i.putExtra("FontSize",fontSize);
					i.putExtra("FontStyle",fontStyle);
					i.putExtra("FontWeight",fontWeight);
					i.putExtra("ButtonFontSize",buttonFontSize);
					i.putExtra("ButtonFontStyle",buttonFontStyle);
					i.putExtra("ButtonFontWeight",buttonFontWeight);
					i.putExtra("HeaderFontSize",headerFontSize);
					i.putExtra("HeaderFontStyle",headerFontStyle);
					i.putExtra("HeaderFontWeight",headerFontWeight);
					i.putExtra("TitleVisible",titleVisible);
					i.putExtra("LogoVisible",logoVisible);

					startActivity(i);
				} else if (userId == null && employeeUserId != null) {
					// Employee case: the EMPLOYEEUSERID, EMPLOYEENAME, EMPLOYEEADDRID and
					// EMPLOYEEMAILID extras are added to the provider and style data.
					Intent i = new Intent(rootView.getContext(), ProviderDetails.class);
					i.putExtra("CompanyName", companyName);
					i.putExtra("Name", providerName);
					i.putExtra("speciality", speciality);
					i.putExtra("Code", code);
					i.putExtra("City", city);
					i.putExtra("Line1", line1);
					i.putExtra("Line2", line2);
					i.putExtra("EmployeeId", employeeId);
					i.putExtra("Id", id);
					i.putExtra("WORKDAYS", workDays);
					i.putExtra("Logo", logo);
					i.putExtra("AddressId", KEY_ADDRESSID);
					i.putExtra("SPECALITIES", specialities);
					i.putExtra("EMPLOYEEUSERID", EMPLOYEEUSERID);
					i.putExtra("EMPLOYEENAME", EMPLOYEENAME);
					i.putExtra("EMPLOYEEADDRID", EMPLOYEEADDRID);
					i.putExtra("City", city);
					i.putExtra("Image", image);
					i.putExtra("bgColor", bgColor);
					i.putExtra("AppId",appId);
					i.putExtra("EMPLOYEEMAILID", EMPLOYEEMAILID);
					i.putExtra("KEY_COMPANYID", KEY_COMPANYID);
					i.putExtra("Logo", logo);
					i.putExtra("Description", descrption);
					i.putExtra("ForeColour",foreColour);
					i.putExtra("HeaderTextColor",specialityCodes);
					i.putExtra("PhoneNo", phoneNo);
					i.putExtra("FaxNo",faxNo);
					i.putExtra("AppName",appName);
					i.putExtra("ButtonTextColor",buttonTextColor);
					i.putExtra("TabColor",tabColor);
					i.putExtra("FontSize",fontSize);
					i.putExtra("FontStyle",fontStyle);
					i.putExtra("FontWeight",fontWeight);
					i.putExtra("ButtonFontSize",buttonFontSize);
					i.putExtra("ButtonFontStyle",buttonFontStyle);
					i.putExtra("ButtonFontWeight",buttonFontWeight);
					i.putExtra("HeaderFontSize",headerFontSize);
					i.putExtra("HeaderFontStyle",headerFontStyle);
					i.putExtra("HeaderFontWeight",headerFontWeight);
					i.putExtra("TitleVisible",titleVisible);
					i.putExtra("LogoVisible",logoVisible);

					startActivity(i);
				} else if (userId != null && employeeUserId == null) {
					// User case: UserId, FirstName and LastName are added, and UserEmail is the
					// constructor's userEmail argument rather than the Intent's extra.
					Intent i = new Intent(rootView.getContext(), ProviderDetails.class);
					i.putExtra("CompanyName", companyName);
					i.putExtra("Name", providerName);
					i.putExtra("speciality", speciality);
					i.putExtra("Code", code);
					i.putExtra("Logo", logo);
					i.putExtra("AddressId", KEY_ADDRESSID);
					i.putExtra("City", city);
					i.putExtra("Line1", line1);
					i.putExtra("Line2", line2);
					i.putExtra("EmployeeId", employeeId);
					i.putExtra("Id", id);
					i.putExtra("WORKDAYS", workDays);
					i.putExtra("SPECALITIES", specialities);
					i.putExtra("UserId", userId);
					i.putExtra("FirstName", firstName);
					i.putExtra("LastName", lastName);
					i.putExtra("City", city);
					i.putExtra("Image", image);
					i.putExtra("bgColor", bgColor);
					i.putExtra("AppId",appId);
					i.putExtra("UserId", userId);
					i.putExtra("UserEmail", userEmailValue);
					i.putExtra("Description", descrption);
					i.putExtra("KEY_COMPANYID", KEY_COMPANYID);
					i.putExtra("Logo", logo);
					i.putExtra("ForeColour",foreColour);
					i.putExtra("HeaderTextColor",specialityCodes);
					i.putExtra("PhoneNo", phoneNo);
					i.putExtra("FaxNo",faxNo);
					i.putExtra("AppName",appName);
					i.putExtra("ButtonTextColor",buttonTextColor);
					i.putExtra("TabColor",tabColor);
					i.putExtra("FontSize",fontSize);
					i.putExtra("FontStyle",fontStyle);
					i.putExtra("FontWeight",fontWeight);
					i.putExtra("ButtonFontSize",buttonFontSize);
					i.putExtra("ButtonFontStyle",buttonFontStyle);
					i.putExtra("ButtonFontWeight",buttonFontWeight);
					i.putExtra("HeaderFontSize",headerFontSize);
					i.putExtra("HeaderFontStyle",headerFontStyle);
					i.putExtra("HeaderFontWeight",headerFontWeight);
					i.putExtra("TitleVisible",titleVisible);
					i.putExtra("LogoVisible",logoVisible);

					startActivity(i);
				}

			} catch (Exception ex) {
				// Any failure while building or starting the details screen, such as a null
				// rootView, opens ErrorHandleClass with identity and style extras instead.
				ex.printStackTrace();
				Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
				intent.putExtra("EMPLOYEEUSERID", EMPLOYEEUSERID);
				intent.putExtra("EMPLOYEENAME", EMPLOYEENAME);
				intent.putExtra("EMPLOYEEMAILID", EMPLOYEEMAILID);
				intent.putExtra("AddressId", KEY_ADDRESSID);
				intent.putExtra("UserId", userId);
				intent.putExtra("FirstName", firstName);
				intent.putExtra("LastName", lastName);
				intent.putExtra("bgColor", bgColor);
				intent.putExtra("AppId", appId);
				intent.putExtra("RoleName", roleName);
				intent.putExtra("ForeColour",foreColour);
				intent.putExtra("HeaderTextColor",specialityCodes);
				intent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");

				startActivity(intent);

			}
		}
	}

}
