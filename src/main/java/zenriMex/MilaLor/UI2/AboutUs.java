/*
 * Activity that shows a company web page as HTML in a WebView. It posts an XML request to a web
 * page service, parses the XML reply and falls back to a shared-preferences cache. onCreate reads
 * the intent extras, styles the header, wires the back button and sets up three WebViews. A null
 * PageName extra requests the fixed "Aboutus" page; otherwise the named page is requested. Each
 * PageContent found is loaded and stored under "PageContent" in "MyTheme5", and that stored value
 * is shown when offline or when any step throws. onRestart interrupts the idle timer when the
 * app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import text.TextBuilder;

import base.BaseActivity;

import validation.ViewUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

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

public class AboutUs extends BaseActivity {

	/**
	 * Built in the constructor with 60000L and this activity; onRestart is the only place in this
	 * class that interrupts it.
	 */
	public IdleWaiter idleTimer;
	/**
	 * pageContent holds the last HTML loaded. It is also the default for cache reads, so with
	 * nothing stored, the in-memory value is shown unchanged.
	 */
	public String tabColor, pageContent, companyName;
	public WebView aboutUsWebView, firstWebView, secondWebView;
	public View rootView;
	/**
	 * Set only when a PageName extra is given and PAGECONTENT is non-null: the position of
	 * "[CompanyDescription]" in PAGECONTENT, or -1. It is only logged.
	 */
	public int descriptionIndex;
	public TextView headerText;
	
	public AboutUs() {
		new Handler();
		idleTimer = new IdleWaiter(60000L, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
			// The theme is set before setContentView so the layout inflates with it.
			this.setTheme(R.style.AppTheme_NoActionBar);
		 
		int sdk_version = Build.VERSION.SDK_INT;
		setContentView(R.layout.about_us);
		
		System.out.println("sdk Version:" + sdk_version);
		
		final Intent intent = getIntent();
		
		
		final String companyId = intent.getStringExtra("Id");
		companyName = intent.getStringExtra("CompanyName");
		ViewUtils.readExtras(intent, "UserId", "FirstName", "LastName", "UserEmail");
		ViewUtils.readExtras(intent, "EMPLOYEEUSERID", "EMPLOYEENAME", "EMPLOYEEMAILID", "AddressId");
		final String logo = intent.getStringExtra("Logo");
		final String companyid = intent.getStringExtra("KEY_COMPANYID");
		final String roleName = intent.getStringExtra("RoleName");
		final String PAGECONTENT = intent.getStringExtra("PAGECONTENT");
		final String pageName = intent.getStringExtra("PageName");
		final String BGColour = intent.getStringExtra("bgColor");
		final String appId = intent.getStringExtra("AppId");
		final String ForeColour = intent.getStringExtra("ForeColour");
		final String HeaderTextColor = intent.getStringExtra("HeaderTextColor");

		 rootView = (View) findViewById(R.id.randomViewInMainLayout);

		final String AppName = intent.getStringExtra("AppName");
		final String ButtonTextColor = intent
				.getStringExtra("ButtonTextColor");
		final String tabBackgroundcolour = intent.getStringExtra("TabColor");
		ViewUtils.readExtras(intent, "FontSize", "FontStyle", "FontWeight", "ButtonFontSize");
		ViewUtils.readExtras(intent, "ButtonFontStyle", "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle");
		final String HeaderFontWeight = intent
				.getStringExtra("HeaderFontWeight");
		final String LogoVisible = intent.getStringExtra("LogoVisible");
		final String TitleVisible = intent.getStringExtra("TitleVisible");
		// The TabColor extra is kept in a field so it outlives onCreate.
		tabColor = tabBackgroundcolour;
		ViewUtils.appendAndPrint(TextBuilder.of("TabColor"), tabColor, System.out);
		rootView.getRootView();

		headerText = (TextView) findViewById(R.id.Header);

		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
			
			GradientDrawable gradient1 = new GradientDrawable();
			StateListDrawable states = ViewUtils.createStateDrawable("#8B0000",
					gradient1);

			// A state set with no entries matches every state, so gradient1 is the fallback
			// whenever no earlier state applies.
			states.addState(new int[] {}, gradient1);

			titleLayout.setBackgroundDrawable(states);

		headerText.setTextColor(Color.WHITE);
		headerText.setText(pageName);
		

		Button abAckBtn = (Button)findViewById(R.id.abackbtn);
		Button tabsAckBtn = (Button)findViewById(R.id.tbackbtn);
		
		// Only the tabs back button gets a listener, and it simply finishes the activity.
		tabsAckBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutUs.this.finish();
			}
		});

		 firstWebView =(WebView) findViewById(R.id.webView1);
		 firstWebView.setBackgroundColor(Color.TRANSPARENT);
		 
		 secondWebView =(WebView) findViewById(R.id.webView2);
		 secondWebView.setBackgroundColor(Color.TRANSPARENT);
		 
		 aboutUsWebView = (WebView) findViewById(R.id.aboutUs_webview);	
		 aboutUsWebView.setBackgroundColor(Color.TRANSPARENT);
		 // JavaScript and DOM storage are enabled for the server HTML, while file access is turned
		 // off.
		 aboutUsWebView.getSettings().setJavaScriptEnabled(true);
		 aboutUsWebView.getSettings().setAllowFileAccess(false);
		 aboutUsWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		 aboutUsWebView.getSettings().setDomStorageEnabled(true);

		final TextView desc = (TextView) findViewById(R.id.description);
		
		
		ViewUtils.printLabeled("PAGENAME ", pageName, System.out);
		// Escape markup characters for the XML request
		companyName = companyName.replaceAll("&", "&amp;")
				.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		// companyName is escaped with & replaced first, so "A<B" becomes "A&lt;B"; replacing &
		// last would turn it into "A&amp;lt;B". A null pageName selects the fixed "Aboutus" page;
		// otherwise the extra names the page.
		if (pageName == null) {
			try {
				if (isNetworkAvailable()) {

					// Only the escaped company name is spliced in; the page name is fixed to
					// Aboutus.
					String XML = "<GetWebPageRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction>"
							+ "<WebPage><CompanyName>"
							+ companyName
							+ "</CompanyName>"
							+ "<DeviceName>Android</DeviceName>"
							+ "<WebPageName>Aboutus</WebPageName></WebPage></GetWebPageRequest>";
					// The network call runs on the calling UI thread. The current policy is kept
					// and only network access is added, since a strict policy would make execute
					// throw, which the outer catch turns into a cache read.
					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
					// creating HTTP Client
					HttpClient httpClient = new DefaultHttpClient();
					// Creating HTTP Post
					HttpPost httpPost = new HttpPost(
							"https://www.webpages.example/Services/WebPageservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
					Log.i("WCFS", httpPost.toString());
					StringEntity se = new StringEntity(XML, "UTF-8");
					// set http entity to xml
					se.setContentType("text/xml");
					httpPost.setHeader("Content-Type",
							"application/xml;charset=UTF-8");
					httpPost.setEntity(se);

					// Making HTTP Request
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());

					// The whole response body is read into one string before parsing.
					String result = EntityUtils
							.toString(httpResponse.getEntity());

					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db;
					Document doc = null;

					// A parse failure is only printed and leaves doc null. The next statement then
					// throws, and the outer catch loads the cached page.
					try {
						db = dbf.newDocumentBuilder();

						InputSource is = new InputSource();
						// Invoke the method setCharacterStream ( Reader
						// characterStream )
						is.setCharacterStream(new StringReader(result));
						doc = db.parse(is);
					} catch (ParserConfigurationException e) {

						e.printStackTrace();
					} catch (SAXException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}

					// Each WebPageList element is walked. Every child of it is cast to Element, so
					// a text node between entries makes the cast throw and sends control to the
					// cache fallback.
					NodeList nodeList = doc.getDocumentElement()
							.getElementsByTagName("WebPageList");
					System.out.println(nodeList.getLength());
					for (int i = 0; i < nodeList.getLength(); i++) {

						NodeList allXMLNodes = nodeList.item(i)
								.getChildNodes();
						System.out.println(allXMLNodes.getLength());
						if (allXMLNodes.getLength() != 0) {

							for (int j = 0; j < allXMLNodes.getLength(); j++) {
								HashMap<String, String> map = new HashMap<String, String>();
								final Element e = (Element) allXMLNodes.item(j);
								Node node;

								// Only the first PageContent under the entry is used. Its text is
								// the concatenation of its direct text-node children, so
								// "<PageContent>Hi<b/>there</PageContent>" yields "Hithere", and a
								// missing or empty element yields "".
								NodeList nodeList2 = e
										.getElementsByTagName("PageContent");
								node = nodeList2.item(0);
								String text = "";
								if (node != null && node.hasChildNodes()) {
									StringBuilder sb = new StringBuilder();
									for (Node child = node.getFirstChild(); child != null; child = child
											.getNextSibling()) {
										if (child.getNodeType() == Node.TEXT_NODE)
											sb.append(child.getNodeValue());
									}
									text = sb.toString();
								}

								pageContent = text.toString();
								System.out.println(pageContent);

								System.out.println("about page content"
										+ pageContent);
								// Each entry replaces the previous load, so the last entry in the
								// reply is what stays shown and cached. The empty base URL gives
								// the HTML no origin.
								aboutUsWebView.loadDataWithBaseURL("",
										pageContent, "text/html", "UTF-8", "");

								// commit writes synchronously and overwrites the cache for every
								// entry, including with "".
								SharedPreferences link = getSharedPreferences("MyTheme5", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = link.edit();

								editor.putString("PageContent", pageContent);

								editor.commit();



							}

						}
					}
				} else {

					// Offline: show the last cached page content
					SharedPreferences link = getSharedPreferences("MyTheme5", Context.MODE_PRIVATE);
					// When no network is reported, the last stored content is shown; with none
					// stored, the current field value is used.
					pageContent = link.getString("PageContent", pageContent);

					aboutUsWebView.loadDataWithBaseURL("", pageContent,
							"text/html", "UTF-8", "");

				}

			} catch (Exception e) {
				// Any failure in request, parsing or walking the reply ends here and shows the
				// cached content instead.
				System.out.println("service failure in about");
				e.printStackTrace();

				SharedPreferences link = getSharedPreferences("MyTheme5", Context.MODE_PRIVATE);
				pageContent = link.getString("PageContent", pageContent);
				aboutUsWebView.loadDataWithBaseURL("", pageContent,
						"text/html", "UTF-8", "");

			}
		} else {

			try {

				if (isNetworkAvailable()) {

					// A missing PAGECONTENT only shows a toast; the page request below still runs.
					if (PAGECONTENT == null) {
						Toast toast = Toast.makeText(getBaseContext(),
								"This Company didn't have any Description",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else {

						firstWebView.setVisibility(View.VISIBLE);
						secondWebView.setVisibility(View.VISIBLE);
						// indexOf returns -1 when the marker is absent; the result is only
						// printed.
						descriptionIndex = PAGECONTENT.indexOf("[CompanyDescription]");
						if(descriptionIndex == -1)
						System.out.println("CompanySurveys not found");
						else
						System.out.println("CompanySurveys Hello at index "+descriptionIndex);
					}

					// The page name is escaped the same way as the company name, with & first,
					// before it goes into WebPageName.
					String escapedPageName = pageName.replaceAll("&", "&amp;")
							.replaceAll("<", "&lt;").replaceAll(">", "&gt;");

					// This differs from the Aboutus request only in taking WebPageName from the
					// PageName extra.
					String xmlSendString = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>WebPageByCompanynameAndPageName</GetAction><WebPage><CompanyName>"
							+ companyName
							+ "</CompanyName>"
							+ "<DeviceName>Android</DeviceName><WebPageName>"
							+ escapedPageName
							+ "</WebPageName></WebPage></GetWebPageRequest>";

					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
					// creating HTTP Client
					HttpClient httpClient = new DefaultHttpClient();
					// Creating HTTP Post
					HttpPost httpPost = new HttpPost(
							"https://www.webpages.example/Services/WebPageService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
					Log.i("WCFS", httpPost.toString());
					StringEntity se = new StringEntity(xmlSendString, "UTF-8");
					// set http entity to xml
					se.setContentType("text/xml");
					httpPost.setHeader("Content-Type",
							"application/xml;charset=UTF-8");
					httpPost.setEntity(se);

					// Making HTTP Request
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());

					String result = EntityUtils
							.toString(httpResponse.getEntity());

					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db;
					Document doc = null;

					try {
						db = dbf.newDocumentBuilder();

						InputSource is = new InputSource();
						// Invoke the method setCharacterStream ( Reader
						// characterStream )
						is.setCharacterStream(new StringReader(result));
						doc = db.parse(is);
					} catch (ParserConfigurationException e) {

						e.printStackTrace();
					} catch (SAXException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}

					// As above, a null doc from a failed parse throws here and leads to the cache
					// fallback.
					NodeList nodeList = doc.getDocumentElement()
							.getElementsByTagName("WebPageList");
					System.out.println(nodeList.getLength());
					for (int i = 0; i < nodeList.getLength(); i++) {

						NodeList allXMLNodes = nodeList.item(i)
								.getChildNodes();
						System.out.println(allXMLNodes.getLength());
						if (allXMLNodes.getLength() != 0) {

							for (int j = 0; j < allXMLNodes.getLength(); j++) {
								HashMap<String, String> map = new HashMap<String, String>();
								final Element e = (Element) allXMLNodes.item(j);
								Node node;

								NodeList nodeList2 = e
										.getElementsByTagName("PageContent");
								node = nodeList2.item(0);
								String text = "";
								if (node != null && node.hasChildNodes()) {
									StringBuilder sb = new StringBuilder();
									for (Node child = node.getFirstChild(); child != null; child = child
											.getNextSibling()) {
										if (child.getNodeType() == Node.TEXT_NODE)
											sb.append(child.getNodeValue());
									}
									text = sb.toString();
								}

								// The last entry's text wins for both the WebView and the cache.
								pageContent = text.toString();
								System.out.println(pageContent);

								aboutUsWebView.loadDataWithBaseURL("",
										pageContent, "text/html", "UTF-8", "");



								SharedPreferences link = getSharedPreferences("MyTheme5", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = link.edit();

								editor.putString("PageContent", pageContent);

								editor.commit();

							}

						}
					}
				} else {

					// Offline: show the last cached page content
					SharedPreferences link = getSharedPreferences("MyTheme5", Context.MODE_PRIVATE);
					// This is the same offline fallback as the other branch and shares the same
					// cache key.
					pageContent = link.getString("PageContent", pageContent);

					aboutUsWebView.loadDataWithBaseURL("", pageContent,
							"text/html", "UTF-8", "");

				}

			} catch (Exception e) {
				// Any exception in this branch also falls back to the stored page content.
				System.out.println("Service failure in about");
				e.printStackTrace();

				SharedPreferences link = getSharedPreferences("MyTheme5", Context.MODE_PRIVATE);
				pageContent = link.getString("PageContent", pageContent);

				aboutUsWebView.loadDataWithBaseURL("", pageContent,
						"text/html", "UTF-8", "");

			}
		}

		

	}

	@Override
	public void onRestart(){
		super.onRestart();
		
		System.out.println("onStop");
		boolean foregroun = false;
		// The running processes are searched for one with this app's uid at IMPORTANCE_FOREGROUND;
		// finding one stops the search early.
		android.app.ActivityManager activityManager = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		 List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		 for(android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
		      if(appProcess.uid == getApplicationInfo().uid &&  appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
		           foregroun = true;
		           break;
		     }
		 }
		ViewUtils.printLabeled("foregroun", foregroun, System.out);
		
		// The idle timer is interrupted only when the app is found in the foreground on restart.
		if(foregroun) {
			idleTimer.interrupt();
			
		}
		
	}
	
	
	@Override
	public void onStop () {
	    super.onStop();
	    System.out.println("onStop");
	}
	
	
	/**
	 * Wi-Fi is checked first, then mobile, then the active network; the result is true as soon as
	 * one is connected. A null NetworkInfo counts as not connected, so false means all three
	 * lookups failed.
	 */
	public final boolean isNetworkAvailable() {
		boolean isNetwork = true;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((wifi == null) || !wifi.isConnected()) {
			wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((wifi == null) || !wifi.isConnected()) {
				wifi = conMgr.getActiveNetworkInfo();
				if ((wifi == null) || !wifi.isConnected()) {
					isNetwork = false;
				}
			}
		}
		return isNetwork;
	}

}
