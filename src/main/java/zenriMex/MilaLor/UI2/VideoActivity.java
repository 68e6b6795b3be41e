/*
 * Builds a screen listing a company's videos. onCreate reads intent extras and styles the title
 * bar. When any network is connected, it posts an XML request with companyId and turns each child
 * of every SelectUploadDetailList into a row of videoList. Offline, or on any exception, it only
 * restores cached page values. The list adapter is set after that in every case, and tapping a row
 * opens URLVideoActivity with the row's URL. onStop and onRestart start and interrupt idleWaiter
 * depending on whether the app process is in the foreground.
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
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.VideoListAdapter;
import xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists one company's video files. Each row is a map in videoList holding "AttachmentName"
 * and "FilePath". Rows are added only while the request succeeds.
 */
public class VideoActivity extends ListActivity {
	public String pageName, companyId, pageContent, foreColour,fontStyle,userId;
	/**
	 * map is reassigned for each parsed row, so the field only ever holds the most recently added
	 * row.
	 */
	public HashMap<String, String> map;
	/**
	 * Filled during onCreate before the adapter is created, and passed to VideoListAdapter as its
	 * data.
	 */
	public ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
	public TextView Header;
	public View mainView;
	public IdleWaiter idleWaiter = new IdleWaiter(60000, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate expects this layout to contain Header, title and tbackbtn, which are used
		// directly after lookup.
		setContentView(R.layout.video_main);
		AnimationUtils.loadAnimation(VideoActivity.this,
				R.drawable.scalablelogo);

		mainView = findViewById(R.id.randomViewInMainLayout);

		Header = (TextView) findViewById(R.id.Header);
		Intent i = getIntent();
		pageName = i.getStringExtra("PageName");
		i.getStringExtra("CompanyName");
		String App_Name = i.getStringExtra("AppName");
		// Header shows the PageName extra as passed in, before any cached value could replace
		// pageName.
		Header.setText(pageName);
		userId=i.getStringExtra("UserId");
		System.out.println("USER ID "+userId);
		i.getStringExtra("FirstName");
		i.getStringExtra("LastName");
		String userEmail = i.getStringExtra("UserEmail");
		i.getStringExtra("AddressId");
		i.getStringExtra("EMPLOYEEUSERID");
		String employeeMailId = i.getStringExtra("EMPLOYEEMAILID");
		String employeeName = i.getStringExtra("EMPLOYEENAME");
		String employeeLocId = i.getStringExtra("EMPLOYEEADDRID");

		// companyId goes straight into the request XML. If the extra is absent, string
		// concatenation inserts the text "null".
		companyId = i.getStringExtra("KEY_COMPANYID");

		String Logo = i.getStringExtra("Logo");
		String AppId = i.getStringExtra("AppId");
		String bgColor = i.getStringExtra("bgColor");
		foreColour = i.getStringExtra("ForeColour");
		String headerTextColor = i.getStringExtra("HeaderTextColor");

		mainView = (View) findViewById(R.id.randomViewInMainLayout);

		String FontSize = i.getStringExtra("FontSize");
		fontStyle = i.getStringExtra("FontStyle");
		String FTWeight = i.getStringExtra("FontWeight");
		String ButtonFontSize = i.getStringExtra("ButtonFontSize");
		String ButtonFontStyle = i.getStringExtra("ButtonFontStyle");
		String ButtonFontWeight = i.getStringExtra("ButtonFontWeight");

		String HeaderFontSize = i.getStringExtra("HeaderFontSize");
		String HeaderFontStyle = i.getStringExtra("HeaderFontStyle");
		String HeaderFontWeight = i.getStringExtra("HeaderFontWeight");
		String logoVisible = i.getStringExtra("LogoVisible");
		String titleVisible = i.getStringExtra("TitleVisible");

		String buttontextcolor = i.getStringExtra("ButtonTextColor");
		String tabColor = i.getStringExtra("TabColor");

		android.widget.RelativeLayout tabsLayout = (android.widget.RelativeLayout) findViewById(R.id.tabsLayout);
		android.widget.RelativeLayout titleLayout = (android.widget.RelativeLayout) findViewById(R.id.title);
		android.widget.Button btn = (android.widget.Button) findViewById(R.id.tbackbtn);

		GradientDrawable shape = new GradientDrawable();
		StateListDrawable states = validation.ViewUtils.createStateDrawable("#8B0000", shape);
		// The empty state set matches every state, so shape is the fallback background when no
		// earlier state in states applies.
		states.addState(new int[] { }, shape);
		titleLayout.setBackgroundDrawable(states);
		Header.setTextColor(Color.WHITE);
		mainView.getRootView();

		android.widget.Button dbtn = (android.widget.Button) findViewById(R.id.dbackbtn);
		// The back button only finishes this activity.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				VideoActivity.this.finish();
			}
		});
		ImageView dlogo = (ImageView) findViewById(R.id.dlogo);

		try {
			// Wi-Fi is tried first, then mobile, then whatever network is active, and any one
			// connected lets the request run. Example: Wi-Fi off, no mobile info and a connected
			// active network give active true.
			boolean wifistatus = false;
			boolean mobileStatus = false;
			boolean active = false;
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfoWifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfoWifi == null
					|| !networkInfoWifi.isConnected()) {
				NetworkInfo networkInfo = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				if (networkInfo == null || !networkInfo.isConnected()) {
					NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
					active = activeNetwork != null && activeNetwork.isConnected();
				} else {
					mobileStatus = true;
				}
			} else {
				wifistatus = true;
			}
			if (mobileStatus || wifistatus || active) {
				XmlParser xml = new XmlParser(22);
				// Network access is permitted on the current thread, so the request runs
				// synchronously inside onCreate and the screen waits for it.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
				HttpClient client = new DefaultHttpClient();
				String XML = "<GetUploadRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyParentId>"
						+ companyId
						+ "</CompanyParentId><GetAction>GetMobileAppVideoFilesByCompanyId</GetAction></GetUploadRequest>";

				HttpPost post = new HttpPost(
						"https://services.example/Services/UploadService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				// Logs the request without its query string, which holds the API key
				Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
				StringEntity se = new StringEntity(XML, "UTF-8");
				se.setContentType("text/xml");
				post.setHeader("Content-Type", "application/xml;charset=UTF-8");
				post.setEntity(se);
				HttpResponse response = client.execute(post);

				// Checking response
				Log.i("WCFS", response.getStatusLine().toString());
				String responseXml = EntityUtils.toString(response.getEntity());
				Document doc = xml.parse(responseXml);

				NodeList nl = doc.getDocumentElement().getElementsByTagName(
						"SelectUploadDetailList");
				System.out.println(nl.getLength());

				// Rows are appended as they are parsed, so if an exception stops the loop, rows
				// added before it stay in videoList.
				for (int i1 = 0; i1 < nl.getLength(); i1++) {
					NodeList nl2 = nl.item(i1).getChildNodes();
					System.out.println(nl2.getLength());
					// Lists without children are skipped. Each child of the others is read as an
					// Element holding AttachmentName and FilePath.
					if (nl2.getLength() == 0) {
						continue;
					} else {
						for (int i2 = 0; i2 < nl2.getLength(); i2++) {

							// A new map per row is required because videoList keeps a reference to
							// each one.
							map = new HashMap<String, String>();
							Element e1 = (Element) nl2.item(i2);
                            map.put("AttachmentName", xml.getValue(e1, "AttachmentName"));
							System.out.println("KEY_VIDEOTITLE "
									+ xml.getValue(e1, "AttachmentName"));
							map.put("FilePath",
									xml.getValue(e1, "FilePath"));
							System.out.println("KEY_VIDEOPATH "
									+ xml.getValue(e1, "FilePath"));
							videoList.add(map);
						}
					}
				}
			} else {
				// Offline, only cached page values are restored. videoList stays empty, so
				// the screen shows no rows.
				SharedPreferences sPref = getSharedPreferences(pageName,
						Context.MODE_PRIVATE);
				// The preference file is named after pageName, and each lookup keeps the current
				// value when the key is missing. pageContent is read before pageName is replaced.
				pageContent = sPref.getString("PageContent", pageContent);
				pageName = sPref.getString("PageName", pageName);
			}
		} catch (Exception ex) {
			System.out.println("Service error");
			ex.printStackTrace();
			SharedPreferences sPref = getSharedPreferences(pageName,
					Context.MODE_PRIVATE);
			// Same restore as the offline branch. This catch covers connectivity, HTTP and parsing
			// failures alike.
			pageContent = sPref.getString("PageContent", pageContent);
			pageName = sPref.getString("PageName", pageName);
		}
		// The adapter wraps videoList itself, with foreColour and fontStyle from the intent
		// extras.
		ListView lv = getListView();
		// A transparent cache colour hint keeps the list from painting a solid colour behind rows
		// while scrolling.
		getListView().setCacheColorHint(Color.TRANSPARENT);
		VideoListAdapter videoAdapter = new VideoListAdapter(this, videoList, 0,
				foreColour,fontStyle);
		lv.setAdapter(videoAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// ListView
			// OnItemClick

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
									long id) {
				// The URL is read back from the row's imgurl TextView, not from videoList.
				String url = ((TextView) view.findViewById(R.id.imgurl))
						.getText().toString();

				// Only the URL extra is passed to URLVideoActivity.
				Intent dealsIntent = new Intent(getApplicationContext(),
						URLVideoActivity.class);
				dealsIntent.putExtra("URL", url);
				startActivity(dealsIntent);

			}
		});
	}

	/**
	 * Walks the running processes and returns true only when one has this app's uid and foreground
	 * importance. Returns false if no process matches.
	 */
	public final boolean isAppForeground() {
		android.app.ActivityManager am = (android.app.ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningAppProcessInfo> l = am
				.getRunningAppProcesses();
		Iterator<android.app.ActivityManager.RunningAppProcessInfo> i = l.iterator();
		while (i.hasNext()) {
			android.app.ActivityManager.RunningAppProcessInfo info = i.next();
			if (info.uid == VideoActivity.this.getApplicationInfo().uid
					&& info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		// When the app is back in the foreground, the pending idle wait is interrupted.
		boolean flag = isAppForeground();
		System.out.println("foregroun" + flag);
		if (flag) {
			idleWaiter.interrupt();
		}
	}

	@Override
	public void onStop() {

		super.onStop();
		System.out.println("onStop");
		// Only a process no longer in the foreground starts the idle wait.
		boolean flag = isAppForeground();
		System.out.println("foregroun" + flag);
		// If start throws, a fresh one-minute IdleWaiter is started and stored in idleWaiter, so the
		// next onRestart interrupts the running one.
		if (!flag) {
			try {
				idleWaiter.start();
			} catch (Exception err) {
				IdleWaiter waiter = new IdleWaiter(60000, this);
				waiter.start();
				idleWaiter = waiter;
			}
		}
	}

}
