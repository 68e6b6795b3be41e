/*
 * Shows the items of one menu category in a list. onCreate reads the category id, header texts and
 * row colours from the launching intent, styles the title bar and starts LoadMenuItemsTask. That
 * task shows a progress HUD, posts an XML request for the category's items off the main thread,
 * turns each returned item into a string map appended to the shared menuItems list, then dismisses
 * the HUD and binds the list through MenuItemAdapter. onStop and onRestart start and interrupt an
 * idle timer, depending on whether the app's process is still in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.MenuItemAdapter;

import xml.XmlParser;
import validation.ViewUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class MenuItems extends ListActivity {

	/**
	 * Backing list of the list view. This same instance is handed to LoadMenuItemsTask, which
	 * appends one map per item keyed Description, Image, Name, Price, Id and EntityType.
	 */
	public ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Map for the item being parsed. A new one is created for each item, so every map added to the
	 * list stays distinct.
	 */
	public HashMap<String, String> currentItem;
	public String userId, firstName, lastName, employeeAddressId, employeeUserId,
			employeeEmailId, employeeName, companyId, categoryId, categoryName;
	public String userEmail, companyName, pageName, logo, logoVisible,
			titleVisible, appName, length, evenRowColor, evenRowTextColor,
			oddRowColor, oddRowTextColor, sectionBarColor, sectionBarTextColor;
	public View mainView;
	public ListView listView;
	/**
	 * Passed as a fixed argument to MenuItemAdapter when the list is bound.
	 */
	public static final int NONE = 0;
	public TextView headerText;
	public String appId, foreColour, backgroundColor, fontSize, fontStyle, fontWeight,
			buttonFontSize, buttonFontStyle, buttonFontWeight, headerFontSize,
			headerFontStyle, headerFontWeight, buttonTextColor, tabColor,
			headerTextColor;
	public String locationId;
	/**
	 * Started in onStop once the app leaves the foreground and interrupted in onRestart. onStop
	 * swaps in a new instance when this one cannot be started again.
	 */
	public IdleWaiter inactivityTimer = new IdleWaiter(60000, this);
	/**
	 * Assigned in onPreExecute before it is shown and dismissed in onPostExecute, so it stays null
	 * until the first task starts.
	 */
	public KProgressHUD progressHud;

	/**
	 * Returns true if any running process with this app's uid has foreground importance. The loop
	 * keeps scanning after a match, but the result only records whether one was seen.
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
		setContentView(R.layout.menu_alert_list);

		AnimationUtils.loadAnimation(this,
				R.drawable.scalablelogo);
		mainView = findViewById(R.id.randomViewInMainLayout);
		headerText = (TextView) findViewById(R.id.Header);

		// Each value below is a string extra, and a missing extra leaves its field null.
		Intent i = getIntent();
		pageName = i.getStringExtra("PageName");
		companyName = i.getStringExtra("CompanyName");

		// This header text is replaced by the category name once the extras below are read.
		headerText.setText(pageName);

		userId = i.getStringExtra("UserId");
		System.out.println("USER ID " + userId);
		firstName = i.getStringExtra("FirstName");
		lastName = i.getStringExtra("LastName");
		userEmail = i.getStringExtra("UserEmail");
		employeeAddressId = i.getStringExtra("AddressId");
		employeeUserId = i.getStringExtra("EMPLOYEEUSERID");
		employeeEmailId = i.getStringExtra("EMPLOYEEMAILID");
		employeeName = i.getStringExtra("EMPLOYEENAME");
		i.getStringExtra("EMPLOYEEADDRID");

		companyId = i.getStringExtra("KEY_COMPANYID");
		logo = i.getStringExtra("Logo");
		appId = i.getStringExtra("AppId");
		backgroundColor = i.getStringExtra("bgColor");
		foreColour = i.getStringExtra("ForeColour");
		headerTextColor = i.getStringExtra("HeaderTextColor");
		mainView = findViewById(R.id.randomViewInMainLayout);
		fontSize = i.getStringExtra("FontSize");
		fontStyle = i.getStringExtra("FontStyle");
		fontWeight = i.getStringExtra("FontWeight");
		buttonFontSize = i.getStringExtra("ButtonFontSize");
		buttonFontStyle = i.getStringExtra("ButtonFontStyle");
		buttonFontWeight = i.getStringExtra("ButtonFontWeight");
		headerFontSize = i.getStringExtra("HeaderFontSize");
		headerFontStyle = i.getStringExtra("HeaderFontStyle");
		headerFontWeight = i.getStringExtra("HeaderFontWeight");
		logoVisible = i.getStringExtra("LogoVisible");
		titleVisible = i.getStringExtra("TitleVisible");
		appName = i.getStringExtra("AppName");
		buttonTextColor = i.getStringExtra("ButtonTextColor");
		tabColor = i.getStringExtra("TabColor");
		i.getStringExtra("PageId");
		categoryName = i.getStringExtra("Name");
		// doInBackground puts this id inside the request's Id element, concatenating it into the
		// XML text as it stands.
		categoryId = i.getStringExtra("Id");
		locationId = i.getStringExtra("LocationId");
		evenRowColor = i.getStringExtra("EvenRowColor");
		evenRowTextColor = i.getStringExtra("EvenRowTextColor");
		oddRowColor = i.getStringExtra("OddRowColor");
		oddRowTextColor = i.getStringExtra("OddRowTextColor");
		sectionBarColor = i.getStringExtra("SectionBarColor");
		sectionBarTextColor = i.getStringExtra("SectionBarTextColor");
		length = i.getStringExtra("Length");

		headerText.setText(categoryName);

		mainView.getRootView();
		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		Button tbackBtn = (Button) findViewById(R.id.tbackbtn);
		Button btnRefresh = (Button) findViewById(R.id.dbackbtn);

		// A state list uses the first entry that matches. The empty state set added last matches
		// every state, so the gradient applies whenever no earlier entry fits.
		GradientDrawable headerGradient = new GradientDrawable();
		StateListDrawable stateListDrawable = ViewUtils.createStateDrawable(
				"#8B0000", headerGradient);
		stateListDrawable.addState(new int[0], headerGradient);
		titleLayout.setBackgroundDrawable(stateListDrawable);
		headerText.setTextColor(Color.WHITE);

		// The back button only closes this activity.
		tbackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// onPostExecute binds the adapter to this field, so it has to be set before the task is
		// started.
		listView = getListView();
		ListView lv = getListView();
		lv.setBackgroundColor(Color.TRANSPARENT);
		// The list starts empty, and the view gets an adapter only when the task finishes.
		new LoadMenuItemsTask(menuItems).execute();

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
                            // Storing the replacement lets the next onRestart interrupt the timer
                            // that is actually running.
                            inactivityTimer = restartedTimer;
                    }

            }

    }

	/**
	 * Runs onPreExecute, doInBackground and onPostExecute in that order. The HUD created in the
	 * first step is dismissed in the last.
	 */
	public class LoadMenuItemsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Inside this task, menuItems names the enclosing activity, not its list. The list is
		 * reached through menuItem.
		 */
		public final MenuItems menuItems = MenuItems.this;

		public ArrayList<HashMap<String, String>> menuItem = new ArrayList<HashMap<String, String>>();

		private boolean loadFailed;

		/**
		 * Keeps the given list itself, so the items parsed below land in the activity's list.
		 */
		public LoadMenuItemsTask(ArrayList<HashMap<String, String>> mI) {

			menuItem = mI;

		}

		@Override
		public Void doInBackground(Void... params) {

			XmlParser parser = new XmlParser(22);
			HttpClient client = new DefaultHttpClient();

			// Request body: a GetMobileAppRequest whose Id element carries the category id read in
			// onCreate.
			String xmlReqData2 = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCategoryItemsByCategoryId</GetAction><Id>"
					+ categoryId + "</Id></GetMobileAppRequest>";
			HttpPost post2 = new HttpPost("https://www.app-backend.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_MENU_API_KEY");
			// the query string carries the API key, so only method and path are logged
			Log.i("WCFS", post2.getMethod() + " " + post2.getURI().getPath());
			StringEntity entity = null;
			try {

				// The body is encoded as UTF-8, matching the charset named in the Content-Type
				// header.
				entity = new StringEntity(xmlReqData2, "UTF-8");
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			entity.setContentType("text/xml");
			post2.setHeader("Content-Type", "application/xml;charset=UTF-8");
			post2.setEntity(entity);

			// Request and read failures are printed and reported in onPostExecute. The task still finishes, and
			// onPostExecute binds whatever items were collected before the failure.
			try {

				HttpResponse response2 = client.execute(post2);
				Log.i("WCFS", response2.getStatusLine().toString());
				String responseXml = EntityUtils.toString(response2.getEntity());

				Document doc = parser.parse(responseXml);

				// Items are grouped under restuarantMenuList elements anywhere in the reply, and
				// each child node of a group is read as one item.
				NodeList nl = doc.getDocumentElement().getElementsByTagName(
						"restuarantMenuList");
				System.out.println(nl.getLength());

				for (int i = 0; i < nl.getLength(); i++) {

					Node node = nl.item(i);
					NodeList nl1 = node.getChildNodes();
					System.out.println(nl1.getLength());
					// A group without children adds nothing.
					if (nl1.getLength() != 0) {
						// One formatter is built per group. The pattern ##.## rounds to at most
						// two decimals and omits trailing zeros.
						DecimalFormat priceFormatter = new DecimalFormat(
								"##.##");
						for (int j = 0; j < nl1.getLength(); j++) {

							currentItem = new HashMap<String, String>();
							Element e = (Element) nl1.item(j);
							String KEY_MENUITEMDESCRIPTION = "Description";
							currentItem.put(KEY_MENUITEMDESCRIPTION,
									parser.getValue(e,
											KEY_MENUITEMDESCRIPTION));
							System.out.println("KEY_MENUITEMDESCRIPTION "
									+ parser.getValue(e,
											KEY_MENUITEMDESCRIPTION));

							String KEY_MENUITEMIMAGE = "Image";
							currentItem.put(
									KEY_MENUITEMIMAGE,
									parser.getValue(e, KEY_MENUITEMIMAGE));
							System.out.println("KEY_MENUITEMIMAGE "
									+ parser.getValue(e, KEY_MENUITEMIMAGE));

							String KEY_MENUITEMNAME = "Name";
							currentItem.put(
									KEY_MENUITEMNAME,
									parser.getValue(e, KEY_MENUITEMNAME));
							System.out.println("KEY_MENUITEMNAME "
									+ parser.getValue(e, KEY_MENUITEMNAME));

							// A missing or non-numeric price is stored as an empty string.
							String KEY_MENUITEMPRICE = "Price";
							String priceText;
							try {
								// For example, 12.50 is stored as 12.5, 4.00 as 4 and 9.999 as 10.
								priceText = priceFormatter.format(Double
										.parseDouble(parser.getValue(e, KEY_MENUITEMPRICE)
												.toString()));
							} catch (NullPointerException ex) {
								priceText = "";
							} catch (NumberFormatException ex) {
								priceText = "";
							}
							currentItem.put(
									KEY_MENUITEMPRICE,
									"" + priceText);
							System.out.println("KEY_MENUITEMPRICE "
									+ priceText);

							String KEY_MENUITEMID = "Id";
							currentItem.put(KEY_MENUITEMID,
									parser.getValue(e, KEY_MENUITEMID));
							System.out.println("KEY_MENUITEMID "
									+ parser.getValue(e, KEY_MENUITEMID));
							String KEY_MENUENTITYTYPE = "EntityType";
							currentItem.put(
									KEY_MENUENTITYTYPE,
									parser.getValue(e, KEY_MENUENTITYTYPE));
							System.out.println("KEY_MENUENTITYTYPE "
									+ parser.getValue(e, KEY_MENUENTITYTYPE));
							// Each map is appended as soon as it is complete, so items from
							// earlier groups are kept if a later read fails.
							menuItem.add(currentItem);

						}
					}
				}
			} catch (ClientProtocolException e) {

				// onPostExecute reads this flag on the main thread after this method returns.
				loadFailed = true;
				e.printStackTrace();
			} catch (IOException e) {

				loadFailed = true;
				e.printStackTrace();
			}

			// No result is returned. The parsed items reach onPostExecute only through the shared
			// list.
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The HUD is dismissed before the adapter is bound, whether or not the load failed.
			progressHud.dismiss();
			if (loadFailed) {
				Toast.makeText(MenuItems.this, "The menu could not be loaded.",
						Toast.LENGTH_LONG).show();
			}

			// Binds the list with the activity's colours and row styles, even when it is empty or
			// only partly filled.
			MenuItemAdapter adapter = new MenuItemAdapter(MenuItems.this,
					menuItem, NONE, foreColour, backgroundColor, fontStyle,
					evenRowColor, evenRowTextColor, oddRowColor,
					oddRowTextColor, sectionBarColor, sectionBarTextColor,
					length);

			listView.setAdapter(adapter);
			// The click listener receives this task, through which it can reach both the parsed
			// list and the activity.
			listView.setOnItemClickListener(new SubCategoryClickListener(this));

		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			// A spinning indeterminate indicator over a half-dimmed background. It is stored in
			// the field before being shown, so onPostExecute dismisses this same instance.
			KProgressHUD hud = new KProgressHUD(MenuItems.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5f);
			progressHud = hud;
			progressHud.show();

		}

	}

}
