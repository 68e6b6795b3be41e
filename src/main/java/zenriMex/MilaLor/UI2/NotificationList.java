/*
 * Shows the notifications of one app in a list, loaded while the activity is being created.
 * onCreate reads the app id, company name and text style from the launching intent and styles the
 * title bar. It then relaxes the thread policy so it can post an XML request for the app's
 * notifications on the calling thread. Each returned notification becomes a map of its creation
 * time and description, appended to notifications, which is then bound through
 * NotificationAdapter. onStop and onRestart start and interrupt an idle timer, depending on
 * whether the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.NotificationAdapter;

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

public class NotificationList extends ListActivity {

	/**
	 * Filled during onCreate and handed to the adapter. Each map holds CreatedDateTime and
	 * Description.
	 */
	public ArrayList<HashMap<String, String>> notifications = new ArrayList<HashMap<String, String>>();
	/**
	 * Map for the notification being parsed; a new one is made for each item.
	 */
	public HashMap<String, String> currentItem;
	/**
	 * Sent in the request's AppId element.
	 */
	public String appId;
	/**
	 * Passed to NotificationAdapter together with the list.
	 */
	public String foreColour, fontStyle;

	/**
	 * Started in onStop once the app leaves the foreground and interrupted in onRestart. onStop
	 * replaces it when it cannot be started again.
	 */
	public IdleWaiter inactivityTimer = new IdleWaiter(60000, this);

	/**
	 * True if any running process with this app's uid has foreground importance. Scanning
	 * continues past a match without changing the answer.
	 */
	public final boolean isAppInForeground() {

		boolean retval = false;

		ActivityManager mngr = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processes = mngr
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo process : processes)
			if (process.uid == this.getApplicationInfo().uid)
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					retval = true;

		return retval;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_list);

		AnimationUtils.loadAnimation(this,
				R.drawable.scalablelogo);

		Intent i = getIntent();

		i.getStringExtra("UserId");
		i.getStringExtra("FirstName");
		i.getStringExtra("LastName");
		i.getStringExtra("UserEmail");
		i.getStringExtra("AddressId");
		i.getStringExtra("EMPLOYEEUSERID");
		i.getStringExtra("EMPLOYEEMAILID");
		i.getStringExtra("EMPLOYEENAME");
		// The company name is used only in the toast shown for a notification group without
		// children.
		String companyName = i.getStringExtra("CompanyName");
		i.getStringExtra("KEY_COMPANYID");
		i.getStringExtra("Logo");
		String employeeAddressId = i.getStringExtra("AddressId");
		appId = i.getStringExtra("AppId");
		i.getStringExtra("bgColor");
		foreColour = i.getStringExtra("ForeColour");
		i.getStringExtra("HeaderTextColor");
		i.getStringExtra("AppName");
		i.getStringExtra("ButtonTextColor");
		i.getStringExtra("TabColor");
		i.getStringExtra("FontSize");
		fontStyle = i.getStringExtra("FontStyle");
		i.getStringExtra("FontWeight");
		i.getStringExtra("ButtonFontSize");
		i.getStringExtra("ButtonFontStyle");
		i.getStringExtra("ButtonFontWeight");
		i.getStringExtra("HeaderFontSize");
		i.getStringExtra("HeaderFontStyle");
		i.getStringExtra("HeaderFontWeight");
		i.getStringExtra("LogoVisible");
		i.getStringExtra("TitleVisible");
		
		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		Button tbackBtn = (Button) findViewById(R.id.tbackbtn);
		View mainView = findViewById(R.id.randomViewInMainLayout);
		TextView headerText = (TextView) findViewById(R.id.textView1);

		mainView.getRootView();

		// The gradient is both handed to the helper and added under the empty state set. That set
		// matches every state, so it is the fallback when no earlier entry fits.
		GradientDrawable headerGradient = new GradientDrawable();
		StateListDrawable stateListDrawable = ViewUtils.createStateDrawable(
				"#8B0000", headerGradient);
		stateListDrawable.addState(new int[0], headerGradient);
		titleLayout.setBackgroundDrawable(stateListDrawable);

		headerText.setTextColor(Color.WHITE);

		System.out.println("Employee ADDRESS ID " + employeeAddressId);

		// The back button only closes this activity.
		tbackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		ImageView ulogo = (ImageView) findViewById(R.id.ulogo);

		try {

			XmlParser parser = new XmlParser(22);
			// Copies the current thread policy and only adds permission for network use, so
			// StrictMode does not reject the request made below on the thread running onCreate.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
			HttpClient client = new DefaultHttpClient();

			// Request body asking for the notifications of the app id read above.
			String xmlReqData2 = "<GetAppNotificationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><AppId>"
					+ appId
					+ "</AppId><GetAction>GetNotifications</GetAction></GetAppNotificationRequest>";

			HttpPost post2 = new HttpPost(
					"https://www.app-backend.example/Services/AppNotificationService.svc/json/GetXml?APIKEY=YOUR_NOTIFICATION_API_KEY");
			// the query string carries the API key, so only method and path are logged
			Log.i("WCFS", post2.getMethod() + " " + post2.getURI().getPath());
			StringEntity entity = null;

			entity = new StringEntity(xmlReqData2, "UTF-8");

			entity.setContentType("text/xml");
			post2.setHeader("Content-Type", "application/xml;charset=UTF-8");
			post2.setEntity(entity);
			HttpResponse response2 = client.execute(post2);
			Log.i("WCFS", response2.getStatusLine().toString());
			String responseXml = EntityUtils.toString(response2.getEntity());

			Document doc = parser.parse(responseXml);

			// Notifications are grouped under AppNotificationsList elements, and each child node
			// of a group is read as one notification.
			NodeList nl = doc.getDocumentElement().getElementsByTagName(
					"AppNotificationsList");
			System.out.println(nl.getLength());

			for (int i1 = 0; i1 < nl.getLength(); i1++) {
				Node node = nl.item(i1);
				NodeList nl1 = node.getChildNodes();
				System.out.println(nl1.getLength());
				// The toast appears once for each group without children. A reply with no groups
				// at all shows no toast and leaves the list empty.
				if (nl1.getLength() == 0) {
					Toast.makeText(getApplicationContext(),
							companyName + " doesn't have any Notifications",
							Toast.LENGTH_LONG).show();
				} else {

					for (int j = 0; j < nl1.getLength(); j++) {
						currentItem = new HashMap<String, String>();
						Element el = (Element) nl1.item(j);
						String KEY_CREATEDDATEANDTIME = "CreatedDateTime";
						currentItem.put(KEY_CREATEDDATEANDTIME,
								parser.getValue(el,
										KEY_CREATEDDATEANDTIME));
						System.out.println("KEY_CREATEDDATEANDTIME "
								+ parser.getValue(el,
										KEY_CREATEDDATEANDTIME));
						String KEY_SERVICEDESCRIPTION = "Description";
						currentItem.put(KEY_SERVICEDESCRIPTION,
								parser.getValue(el,
										KEY_SERVICEDESCRIPTION));
						System.out.println("KEY_SERVICEDESCRIPTION "
								+ parser.getValue(el,
										KEY_SERVICEDESCRIPTION));

						// Each map is appended as soon as it is complete, so items parsed before
						// an exception still reach the list.
						notifications.add(currentItem);
					}
				}
			}
		} catch (Exception e) {

		}
		// Reached whether or not loading succeeded. An exception in the block above ends loading
		// early, and the list is bound with whatever was gathered.
		ListView lv = getListView();
		// A transparent cache colour hint keeps the list from painting an opaque background while
		// it scrolls.
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setAdapter(new NotificationAdapter(NotificationList.this,
				notifications, 0, foreColour, fontStyle));

	}

	@Override
    public void onRestart() {

            super.onRestart();

            System.out.println("onStop");

            boolean foreground = this.isAppInForeground();

            ViewUtils.printLabeled("foregroun", foreground, System.out);
            
            // back in the foreground: stop the inactivity timer
            if (foreground) {
                    
                    // Only a foreground result interrupts the timer; otherwise the timer started
                    // in onStop keeps running.
                    inactivityTimer.interrupt();
            }

    }

    @Override
    public void onStop() {

            super.onStop();

            System.out.println("onStop");

            boolean foreground = this.isAppInForeground();

            ViewUtils.printLabeled("foregroun", foreground, System.out);

            // app went to the background: run the inactivity timer
            if (!foreground) {

                    try {

                            inactivityTimer.start();
                    } catch (Exception e) {

                            // a thread can only be started once, so use a fresh timer
                            IdleWaiter restartedTimer = new IdleWaiter(60000, this);
                            restartedTimer.start();
                            // Keeping the replacement lets the next onRestart interrupt the timer
                            // that is running now.
                            inactivityTimer = restartedTimer;
                    }

            }

    }
}
