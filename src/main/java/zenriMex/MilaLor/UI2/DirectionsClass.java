/*
 * Shows a list of company addresses, or opens map directions when exactly one company is found.
 * onCreate styles the title bar, then checks for a network. When offline or after a failed
 * request, it reads cached page values from preferences named after the page. Otherwise it posts
 * an XML request and turns each child of every CompanyInfoList element into a map of name and
 * address fields in companies, counting them in count. Any count except one feeds those maps to
 * DirectionsAdapter. A count of one triggers a second request for the company's address,
 * reverse-geocodes the device position and opens a Maps activity with both.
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
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.LocationTracker;
import app.ui.DirectionsAdapter;

import xml.XmlParser;

import validation.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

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

public class DirectionsClass extends ListActivity {
	public TextView header;
	/**
	 * Reassigned for each parsed entry, so after parsing it is the same map as the last element of
	 * companies.
	 */
	public HashMap<String, String> company;
	/**
	 * Grows by one map for each parsed entry, and count is incremented at the same point, so the
	 * two stay equal.
	 */
	public ArrayList<HashMap<String, String>> companies = new ArrayList<HashMap<String, String>>();
	public View mainView;
	public String userId;
	/**
	 * Chooses the branch at the end of onCreate: exactly 1 opens directions, while 0 or 2 and
	 * above shows the list.
	 */
	public int count = 0;

	public String pageName;
	/**
	 * Starts as the intent's CompanyName, but each CompanyName parsed from the response overwrites
	 * it. The single-company request sends that overwritten value.
	 */
	public String companyName;
	public String foreColour;
	public String buttonTextColor;
	public String tabColor;
	/**
	 * Set only from the cached preferences in the offline and failure paths, with its current
	 * value (initially null) as the default.
	 */
	public String pageContent;
	public String fontStyle;
	public String buttonFontStyle;
	public IdleWaiter timer = new IdleWaiter(1000 * 60, this);

	// Escapes characters that would break the XML request body
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directions_main);
		Animation animBlink = AnimationUtils.loadAnimation(this,
				R.drawable.scalablelogo);
		mainView = findViewById(R.id.randomViewInMainLayout);
		header = (TextView) findViewById(R.id.Header);
		Intent root = getIntent();

		pageName = root.getStringExtra("PageName");
		String appName = root.getStringExtra("AppName");
		companyName = root.getStringExtra("CompanyName");
		header.setText(pageName);
		userId = root.getStringExtra("UserId");

		System.out.println("USER ID " + userId);
		String firstName = root.getStringExtra("FirstName");
		ViewUtils.readExtras(root, "LastName", "UserEmail", "AddressId", "EMPLOYEEUSERID");
		ViewUtils.readExtras(root, "EMPLOYEEMAILID", "EMPLOYEENAME", "EMPLOYEEADDRID", "KEY_COMPANYID");
		String logo = root.getStringExtra("Logo");
		String appId = root.getStringExtra("AppId");
		String listViewBgColor = root.getStringExtra("bgColor");
		foreColour = root.getStringExtra("ForeColour");
		String headerTextColor = root.getStringExtra("HeaderTextColor");
		mainView = findViewById(R.id.randomViewInMainLayout);
		String fontSize = root.getStringExtra("FontSize");
		fontStyle = root.getStringExtra("FontStyle");
		String fontWeight = root.getStringExtra("FontWeight");
		String buttonFontSize = root.getStringExtra("ButtonFontSize");
		buttonFontStyle = root.getStringExtra("ButtonFontStyle");
		ViewUtils.readExtras(root, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");
		String logoVisible = root.getStringExtra("LogoVisible");
		String titleVisible = root.getStringExtra("TitleVisible");
		buttonTextColor = root.getStringExtra("ButtonTextColor");
		tabColor = root.getStringExtra("TabColor");

		mainView.getRootView();
		final RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);

		final RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		final Button tbackbtn = (Button) findViewById(R.id.tbackbtn);

		final Button dbackbtn = (Button) findViewById(R.id.dbackbtn);

		header.setTextColor(Color.WHITE);

		GradientDrawable drawableCenter = new GradientDrawable();

		// As with the page view, the empty state set added next is the catch-all entry and must
		// follow the entries built by createStateDrawable.
		StateListDrawable states = ViewUtils.createStateDrawable("#8B0000", drawableCenter);
		states.addState(new int[0], drawableCenter);

		title.setBackgroundDrawable(states);

		tbackbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		try {

			// Tries Wi-Fi, then mobile, then whatever network is active. The first connected one
			// sets isWifiConn, so the flag means some connection exists, not only Wi-Fi; for
			// example, a connected active network of another type still leads to the online
			// branch.
			ConnectivityManager connManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isWifiConn = false;

			boolean isMobileConn = false;
			if (mWifi == null || !mWifi.isConnected()) {
				NetworkInfo mMobile = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mMobile == null || !mMobile.isConnected()) {
					NetworkInfo activeNetInfo = connManager
							.getActiveNetworkInfo();
					if (activeNetInfo != null && activeNetInfo.isConnected()) {
						isWifiConn = true;
					}
				} else {
					isWifiConn = true;
				}
			} else {
				isWifiConn = true;
			}
			// isMobileConn stays false on every path, so this branch runs exactly when all three
			// checks found no connection.
			if (isWifiConn == false && isMobileConn == false) {
				// Offline: fall back to the cached page data
				SharedPreferences editor = getSharedPreferences(pageName,
						MODE_PRIVATE);
				pageContent = editor.getString("PageContent", pageContent);
				pageName = editor.getString("PageName", pageName);

			} else {
				String COMPANYNAME = companyName;
				XmlParser parser = new XmlParser(22);

				try {

					// Only the company and page names are inserted, both escaped; every other
					// element is fixed text.
					String request = "<GetWebPageRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
							+ "<GetAction>WebPageByCompanynameAndPageName</GetAction><WebPage>"
							+ "<CompanyName>"
							+ escapeXml(COMPANYNAME)
							+ "</CompanyName><DeviceName>Android</DeviceName><WebPageName>"
							+ escapeXml(pageName) + "</WebPageName>" + "</WebPage>"
							+ "</GetWebPageRequest>";

					HttpClient client = new DefaultHttpClient();
					String URL = "https://www.appservice.example/Services/WebPageService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
					HttpPost post = new HttpPost(URL);

					Log.i("WCFS", post.toString());
					// The body is UTF-8. HttpClient adds the entity's type only when the request
					// has no Content-Type, so the header set next is the one sent.
					StringEntity se = new StringEntity(request, HTTP.UTF_8);
					se.setContentType("text/xml");
					post.setHeader(HTTP.CONTENT_TYPE,
							"application/xml;charset=UTF-8");
					post.setEntity(se);
					HttpResponse response = client.execute(post);
					Log.i("WCFS", response.getStatusLine().toString());
					String responseAsString = EntityUtils.toString(response
							.getEntity());
					Document document = parser.parse(responseAsString);
					Element root1 = document.getDocumentElement();
					// Each CompanyInfoList element gives one map per child node; an element with
					// no children is skipped.
					NodeList companyList = root1.getElementsByTagName("CompanyInfoList");
					System.out.println(companyList.getLength());
					String compan = "company";

					for (int i = 0; i < companyList.getLength(); i++) {

						Node node = companyList.item(i);
						NodeList nodes = node.getChildNodes();
						System.out.println(nodes.getLength());
						if (nodes.getLength() == 0) {
							continue;
						}

						for (int j = 0; j < nodes.getLength(); j++) {
							// A fresh map for each child, so entries never share fields.
							company = new HashMap<String, String>();
							Element e1 = (Element) nodes.item(j);
							Node node1 = nodes.item(j);
							String name1 = node1.getNodeName();

							System.out.println("Name " + name1);

							NodeList time1 = node1.getChildNodes();
							System.out.println("time length " + time1.getLength());

							{
								// Looks for a child named company in any letter case and copies
								// the text of its CompanyName child into the map. The same text
								// overwrites the companyName field, which the single-company
								// request depends on.
								for (int ss = 0; ss < time1.getLength(); ss++) {
									if (time1.item(ss).getNodeName()
											.equalsIgnoreCase(compan)) {
										Node node2 = time1.item(ss);
										String name2 = node2.getNodeName();
										System.out.println("Name " + name2);

										NodeList time3 = node2.getChildNodes();
										System.out.println("company length "
												+ time3.getLength());
										for (int l = 0; l < time3.getLength(); l++) {
											Node node3 = time3.item(l);

											if (node3
													.getNodeName()
													.equalsIgnoreCase(
															"CompanyName")) {
												company.put(
														"CompanyName",
														node3.getFirstChild()
																.getNodeValue());
												companyName = node3
														.getFirstChild()
														.getNodeValue()
														.toString();
												System.out
														.println("Company name "
																+ companyName);
											}
										}
									}
								}
							}
							// The address fields are read from the child element itself by tag
							// name, not from its company child. For example, a child whose State
							// is IL and City is Springfield yields State=IL and City=Springfield
							// in its map.
							company.put("State", parser.getValue(e1, "State"));
							System.out.println("State "
									+ parser.getValue(e1, "State"));

							company.put("City", parser.getValue(e1, "City"));

							System.out.println("City "
									+ parser.getValue(e1, "City"));

							company.put("Line1", parser.getValue(e1, "Line1"));
							System.out.println("Line1 "
									+ parser.getValue(e1, "Line1"));
							company.put("Line2", parser.getValue(e1, "Line2"));
							String addressLine2 = parser.getValue(e1, "Line2")
									.toString();
							System.out.println("Line2 " + addressLine2);
							company.put("Zip", parser.getValue(e1, "Zip"));
							System.out.println("Zip Code "
									+ parser.getValue(e1, "Zip"));

							companies.add(company);
							count = count + 1;
						}
					}

				} catch (Exception e) {
					System.out.println("Service error");
					e.printStackTrace();

					SharedPreferences editor = getSharedPreferences(pageName,
							MODE_PRIVATE);
					pageContent = editor.getString("PageContent", pageContent);
					pageName = editor.getString("PageName", pageName);

				}
			}
		} catch (Exception e) {

			System.out.println("Service error");
			e.printStackTrace();

			SharedPreferences editor = getSharedPreferences(pageName,
					MODE_PRIVATE);
			pageContent = editor.getString("PageContent", pageContent);
			pageName = editor.getString("PageName", pageName);

		}

		ListView lv = getListView();

		getListView().setCacheColorHint(Color.TRANSPARENT);

		// This test also catches zero entries, which gives an empty list; 0 is passed as the
		// adapter's fourth argument.
		if (count != 1) {
			lv.setAdapter(new DirectionsAdapter(DirectionsClass.this, companies,
					foreColour, 0, buttonTextColor, tabColor,
					fontStyle, buttonFontStyle));
		} else {
			// A single company: open turn-by-turn directions from the current location
			String COMPANYNAME = companyName;
			System.out.println("COMPANY NAME " + COMPANYNAME);

			XmlParser parser1 = new XmlParser(22);

			// Sends the company name that the first response may have replaced, escaped like the
			// page request.
			String request1 = "<GetCompanyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<CompanyName>"
					+ escapeXml(COMPANYNAME)
					+ "</CompanyName>"
					+ "<GetAction>Getcompanynamedetail</GetAction></GetCompanyRequest>";

			HttpClient client = new DefaultHttpClient();
			String URL = "https://www.appservice.example/Services/CompanyService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
			HttpPost post = new HttpPost(URL);

			Log.i("WCFS", post.toString());
			StringEntity se1 = null;
			try {
				se1 = new StringEntity(request1, HTTP.UTF_8);
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			se1.setContentType("text/xml");
			post.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
			post.setEntity(se1);
			String companyAddress = null, userAddress = null;
			try {
				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());
				String responseAsString = EntityUtils.toString(response.getEntity());
				Document document = parser1.parse(responseAsString);
				Element root1 = document.getDocumentElement();
				NodeList detailsList = root1.getElementsByTagName("Getcompanynamedetails");

				System.out.println(detailsList.getLength());
				// Each child overwrites companyAddress, so the last child of the last
				// Getcompanynamedetails element wins. Line1 12 Main St, City Springfield, State IL
				// and Zip 62701 give "12 Main St,Springfield,IL,62701".
				for (int i = 0; i < detailsList.getLength(); i++) {
					Node node = detailsList.item(i);
					NodeList nodes = node.getChildNodes();

					System.out.println(nodes.getLength());
					if (nodes.getLength() == 0) {
						continue;
					}
					for (int j = 0; j < nodes.getLength(); j++) {
						new HashMap<String, String>();
						Element e1 = (Element) nodes.item(j);

						companyAddress = parser1.getValue(e1, "Line1").toString()
								+ "," + parser1.getValue(e1, "City").toString()
								+ "," + parser1.getValue(e1, "State").toString()
								+ "," + parser1.getValue(e1, "Zip").toString();

					}
				}
			} catch (ClientProtocolException e1) {

				e1.printStackTrace();
				return;
			} catch (IOException e1) {

				e1.printStackTrace();
				return;
			}
			try {
				LocationTracker tracker = new LocationTracker(
						DirectionsClass.this);

				double latitude = tracker.getLatitude();
				double longitude = tracker.getLongitude();
				System.out.println("LATITUDE " + tracker.getLatitude());
				System.out.println("LONGITUDE " + tracker.getLongitude());
				final Geocoder geocoder;
				List<Address> addresses = null;
				geocoder = new Geocoder(this, Locale.getDefault());
				addresses = geocoder
						.getFromLocation(latitude, longitude, 1);
				if (addresses.size() > 0) {
					String line1 = addresses.get(0).getAddressLine(0);
					String line2 = addresses.get(0).getAddressLine(1);
					String line3 = addresses.get(0).getAddressLine(2);
					userAddress = line1 + (line2 != null ? " " + line2 : "")
							+ (line3 != null ? " " + line3 : "");
				}
			} catch (NullPointerException e1) {

				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				System.out.println("USERADDRESS " + userAddress);
				System.out.println("COMPANY ADDRESS " + companyAddress);
				// saddr is added only when a user address was found. With userAddress null and
				// companyAddress "12 Main St,Springfield", the URI ends in
				// ?daddr=12%20Main%20St%2CSpringfield, because Uri.encode escapes spaces and
				// commas.
				String ddr = "http://maps.google.com/maps?"
						+ (userAddress != null ? "saddr=" + Uri.encode(userAddress) + "&" : "")
						+ "daddr=" + Uri.encode(companyAddress);
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(ddr));
				// Targets the Maps app's activity by package and class name; if it cannot be
				// started, the exception is dropped and the user stays on this screen.
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);
			} catch (Exception e3) {
			}

		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// Same foreground check as the page view's onRestart: the timer is interrupted only when a
		// process with this app's uid is in the foreground.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean isActive = false;
		for (Iterator<ActivityManager.RunningAppProcessInfo> itr = am
				.getRunningAppProcesses().iterator(); itr.hasNext();) {
			ActivityManager.RunningAppProcessInfo processInfo = itr.next();
			if (processInfo.uid == getApplicationInfo().uid
					&& processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isActive = true;
				break;
			}
		}

		ViewUtils.printLabeled("foregroun", isActive, System.out);
		if (isActive) {
			timer.interrupt();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
	}

}
