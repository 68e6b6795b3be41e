/*
 * Shows a user's loyalty progress and files today's bill as a loyalty entry. onCreate copies
 * identity, app and styling extras from the intent, then synchronously fetches the user's loyalty
 * record for the app and fills the criteria, purchased-amount and reward views. It also stores
 * Price, Reward and UserPurchasedAmount in fields, which the submit handler later sends and
 * forwards. Submit posts an InsertUserLoyalty request with the entered bill and, on a 200 reply,
 * opens LoyaltySubmit with all the extras. onStop and onRestart start or interrupt an IdleWaiter
 * depending on whether the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.IdleWaiter;
import zenriMex.MilaLor.LocalZest.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import base.BaseActivity;
import text.TextBuilder;
import validation.ViewUtils;
import app.ui.FormatUtils;
import xml.XmlParser;

public class LoyaltyOrderType extends BaseActivity {
	
	/**
	 * onStop starts this waiter and onRestart interrupts it; onStop replaces it with a fresh one
	 * when starting it throws.
	 */
	public IdleWaiter idleWaiter = new IdleWaiter(60000L, LoyaltyOrderType.this); 

	/**
	 * Price, Reward and UserPurchasedAmount are filled by the loyalty fetch in onCreate and stay
	 * null when that fetch finds nothing; the rest are intent extras passed on to LoyaltySubmit.
	 */
	public String CompanyName,Price,Reward,UserPurchasedAmount,bgColor,ForeColour,AppId,HeaderTextColor,AppName,ButtonTextColor,TabColor;
	public View rootView;
	public TextView Header;
	
	public String fontsize,fontstyle,fontweight,buttonfontsize,buttonfontstyle,buttonfontweight,headerfontsize,headerfontstyle,headerfontweight,logovisible,titlevisible;
	
	public LoyaltyOrderType() {
		new Handler();
	}

	/**
	 * Escapes markup characters with htmlEncode before a value is placed between XML tags; null is
	 * returned unchanged.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.loyalty_request);
		
		
		// The loyalty fetch below runs synchronously on the main thread, which the default thread
		// policy on newer platforms rejects with NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		Intent i = getIntent();

		i.getStringExtra("Id");

		CompanyName = i.getStringExtra("CompanyName");

		final String UserId = i.getStringExtra("UserId");
		final String FirstName = i.getStringExtra("FirstName");
		final String LastName = i.getStringExtra("LastName");
		final String UserEmail = i.getStringExtra("UserEmail");
		final String EMPLOYEEUSERID = i.getStringExtra("EMPLOYEEUSERID");
		final String EMPLOYEENAME = i.getStringExtra("EMPLOYEENAME");
		final String EMPLOYEEMAILID = i.getStringExtra("EMPLOYEEMAILID");
		final String AddressId = i.getStringExtra("AddressId");
		final String KEY_LOGO = i.getStringExtra("Logo");
		final String CompanyId = i.getStringExtra("KEY_COMPANYID");
		i.getStringExtra("RoleName");
		i.getStringExtra("PAGECONTENT");
		i.getStringExtra("PageName");
		bgColor = i.getStringExtra("bgColor");
		AppId = i.getStringExtra("AppId");
		ForeColour = i.getStringExtra("ForeColour");
		HeaderTextColor = i.getStringExtra("HeaderTextColor");
		
		
		rootView = findViewById(R.id.randomViewInMainLayout);
		AppName = i.getStringExtra("AppName");
		ButtonTextColor = i.getStringExtra("ButtonTextColor");
		TabColor = i.getStringExtra("TabColor");
	 	
	 	fontsize = i.getStringExtra("FontSize");
		fontstyle = i.getStringExtra("FontStyle");
		fontweight = i.getStringExtra("FontWeight");
		buttonfontsize = i.getStringExtra("ButtonFontSize");
		buttonfontstyle = i.getStringExtra("ButtonFontStyle");
		buttonfontweight = i.getStringExtra("ButtonFontWeight");
		headerfontsize = i.getStringExtra("HeaderFontSize");
		headerfontstyle = i.getStringExtra("HeaderFontStyle");
		headerfontweight = i.getStringExtra("HeaderFontWeight");
		logovisible = i.getStringExtra("LogoVisible");
		titlevisible = i.getStringExtra("TitleVisible");
	 	
		System.out.println("Icon color bg");
		ViewUtils.printLabeled("firstName", FirstName, System.out);
		ViewUtils.printLabeled("lastName", LastName, System.out);
		ViewUtils.printLabeled("emailid", UserEmail, System.out);
		ViewUtils.printLabeled("userId", UserId, System.out);
		
		
		rootView.getRootView();
		// The bill and totals sit in a container that LoyaltyActivity keeps hidden; this screen shows it.
		((View) rootView.getParent()).setVisibility(View.VISIBLE);
		
		
	

		TextView txtheader = (TextView) findViewById(R.id.Header);
		Header = txtheader;
		
		TextView txtequaltext = (TextView) findViewById(R.id.text1);
		
				
		TextView txtper = (TextView) findViewById(R.id.text2);
				
		TextView txtTitle = (TextView) findViewById(R.id.usernametext);
		TextView txtTodysBillText = (TextView) findViewById(R.id.totalpurchasetext);
		final EditText edttxtTodysBill = (EditText) findViewById(R.id.totalpurchases);
		TextView txtCriteria = (TextView) findViewById(R.id.totalamtrewardtext);
		final EditText edttxtCriteria = (EditText) findViewById(R.id.totalamtreward);
		TextView txtBillText = (TextView) findViewById(R.id.totalbilltext);
		final EditText edttxtBill = (EditText) findViewById(R.id.totalbill);
		
		Button btnSubmit = (Button) findViewById(R.id.loyaltyrequestbtn);
		
		GradientDrawable gradientButton = new GradientDrawable();
		
		
		StateListDrawable myGrad = ViewUtils.createStateDrawable("#980707", gradientButton, 8.0F);
	
		// A state set with no entries matches every state, and a StateListDrawable uses the first
		// entry that matches, so this default must be added after the state-specific entries.
		myGrad.addState(new int[]{}, gradientButton);
		btnSubmit.setBackgroundDrawable(myGrad);
		
		TextView txtRewardText = (TextView) findViewById(R.id.rewardtext);
		TextView txtReward = (TextView) findViewById(R.id.reward);

		RelativeLayout relLayoutTabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.title);
		
		GradientDrawable gradientrLayout = new GradientDrawable();
		StateListDrawable myGradrLayout = ViewUtils.createStateDrawable("#8B0000", gradientrLayout);
		
		myGradrLayout.addState(new int[]{}, gradientrLayout);
		rLayout.setBackgroundDrawable(myGradrLayout);
		txtheader.setTextColor(Color.WHITE);
		
		View btnBack = findViewById(R.id.tbackbtn);

		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
			}
		});

		String username;
		// A non-null UserId selects the customer title, which is FirstName followed by 's
		// Progress; otherwise the employee name is used with " Progress".
		if(UserId!=null){
		username = FirstName+"'s Progress";
		}
		else{
			username = EMPLOYEENAME+" Progress";
			
		}
		
		txtTitle.setText(username);

	
		XmlParser parser = new  XmlParser(22);

		// A null AppId or UserId reaches the string concatenation as null and is written into the
		// request as the text null.
		String xmlUserId = "<GetLoyaltyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AppId>"
				+ xmlText(AppId)
				+ "</AppId><GetAction>LoyaltyGetByUserIdAndAppId</GetAction><UserId>"
				+ xmlText(UserId) + "</UserId></GetLoyaltyRequest>";

		HttpClient httpClientUserId = new DefaultHttpClient();

		String urlUserId = "https://services.example/Services/LoyaltyService.svc/json/GetXml?APIKEY=YOUR_API_KEY";

		HttpPost httpPostUserId = new HttpPost(urlUserId);

		// The query string carries the API key, so only the path is logged
		Log.i("WCFS", httpPostUserId.getMethod() + " " + httpPostUserId.getURI().getPath());

		StringEntity se = null;
		try {
			se = new StringEntity(xmlUserId, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		se.setContentType("text/xml");
		httpPostUserId
				.setHeader("Content-Type", "application/xml;charset=UTF-8");
		httpPostUserId.setEntity(se);

		try {
			HttpResponse response = httpClientUserId.execute(httpPostUserId);

			Log.i("WCFS", response.getStatusLine().toString());

			// Only this exact status line lets parsing proceed, so another protocol version or
			// reason phrase leaves Price, Reward and UserPurchasedAmount null without any message.
			if (response.getStatusLine().toString()
					.equals("HTTP/1.1 200 OK")) {

				String strResponseText = EntityUtils.toString(response
						.getEntity());

				

				org.w3c.dom.Document doc = parser.parse(strResponseText);

				Element rootElement = (Element) doc.getDocumentElement();

				NodeList listNodes = rootElement
						.getElementsByTagName("LoyaltyList");
				

				System.out.println(listNodes.getLength());

				// Each LoyaltyList element is handled on its own; one with no child nodes produces
				// the no-loyalties toast instead of filling the views.
				for (int s = 0; s < listNodes.getLength(); s++) {

					Node practiceNode = listNodes.item(s);
					org.w3c.dom.NodeList ActionType = practiceNode.getChildNodes();

					System.out.println(ActionType.getLength());

					if (ActionType.getLength() == 0) {
						
						Toast toast = Toast
								.makeText(
										getBaseContext(),
										"This Restaurant doesn\ufffdt have any Loyalities",
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);								
						toast.show();
						
					}else{

					// Each child overwrites the three fields and the views, so with several
					// entries the last one is what is shown and later submitted.
					for (int data = 0; data < ActionType.getLength(); data++) {

						HashMap<String, String> map = new HashMap<String, String>();
						Element element = (Element) ActionType.item(data);

						Price = parser.getValue(element, "Price").toString();

						Reward = parser.getValue(element, "Reward").toString();

						UserPurchasedAmount = parser.getValue(element,
								"UserPurchasedAmount").toString();

						// Both amounts are shown with a dollar sign in front, so a Price of 10
						// appears as $10.
						edttxtCriteria.setText("$"+Price);
						edttxtTodysBill.setText("$"+UserPurchasedAmount);
						txtReward.setText(Reward);
						
					}
				}
					
				}
				
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether parsing succeeded or threw, releasing the client's connections before
			// the screen is used.
			httpClientUserId.getConnectionManager().shutdown();
		}
	
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String text1 = edttxtBill.getText().toString();
				// Only an empty bill is rejected; text made of spaces still goes on to the
				// request.
				if(!(text1.equalsIgnoreCase(""))){
					
					
					StringBuilder xmlGetOrder = new StringBuilder();
					
					xmlGetOrder.append("<PostLoyaltyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertUserLoyalty</InsertAction><UserLoyalty><AppId>");
					xmlGetOrder.append(xmlText(AppId));
					xmlGetOrder.append("</AppId><ApprovedStatus>False</ApprovedStatus><CompanyId>");
					xmlGetOrder.append(xmlText(CompanyId));
					xmlGetOrder.append("</CompanyId><LastUpdatedUser>");
					xmlGetOrder.append(xmlText(UserId));
					xmlGetOrder.append("</LastUpdatedUser><OrderType>true</OrderType><TodayBillAmount>");
					// The bill is taken from the field again at click time and escaped, so
					// characters such as & cannot break the request.
					xmlGetOrder.append(xmlText(edttxtBill.getText().toString())).append("</TodayBillAmount><UserId>");
					
					
					String xmlSendLoyaltyType = null;
					TextBuilder xmlRequestBuilder = null;
					// Completes the request with UserId and the fetched UserPurchasedAmount, then
					// closes it with VisitType false.
					xmlSendLoyaltyType =
							xmlRequestBuilder.appendAndGet(xmlGetOrder.append(xmlText(UserId)).append("</UserId><UserPurchasedAmount>"), xmlText(UserPurchasedAmount),"</UserPurchasedAmount><VisitType>false</VisitType></UserLoyalty></PostLoyaltyRequest>");
					
					HttpClient httpClientGetOrder = new DefaultHttpClient();

					String urlGetOrder = "https://services.example/Services/LoyaltyService.svc/json/PostXml?APIKEY=YOUR_API_KEY";

					HttpPost httpPostGetOrder = new HttpPost(urlGetOrder);

					// The query string carries the API key, so only the path is logged
					Log.i("WCFS", httpPostGetOrder.getMethod() + " " + httpPostGetOrder.getURI().getPath());

					HttpResponse response = null;
					StringEntity se = null;
					try {
						se = new StringEntity(xmlSendLoyaltyType,"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					se.setContentType("text/xml");
					httpPostGetOrder.setHeader("Content-Type",
							"application/xml;charset=UTF-8");
					httpPostGetOrder.setEntity(se);
			

			
					try {
						response = httpClientGetOrder.execute(httpPostGetOrder);
						Log.i("WCFS", response.getStatusLine().toString());
					} catch (ClientProtocolException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					} finally {
						// Shuts the client down after every attempt, whether execute succeeded or
						// threw.
						httpClientGetOrder.getConnectionManager().shutdown();
					}

					
					// Only a reply with this status line opens the next screen; any other outcome
					// falls through to the toast below.
					if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK"))
					{
					
					// LoyaltySubmit gets the fetched loyalty values and the entered bill, plus
					// every identity, app and style extra this screen received, so its styling and
					// user context carry forward.
					Intent In = new Intent(LoyaltyOrderType.this,
							LoyaltySubmit.class);
					In.putExtra("Price", Price);
					In.putExtra("Reward", Reward);
					In.putExtra("UserPurchasedAmount", UserPurchasedAmount);
					FormatUtils.putExtraText(edttxtBill, In, "KEY_LOYALITYTODYSBILL");
					
					
					In.putExtra("EMPLOYEEUSERID", EMPLOYEEUSERID);
					In.putExtra("EMPLOYEEMAILID", EMPLOYEEMAILID);
					In.putExtra("EMPLOYEENAME", EMPLOYEENAME);
					In.putExtra("UserId", UserId);
					In.putExtra("FirstName", FirstName);
					In.putExtra("LastName", LastName);
					In.putExtra("UserEmail", UserEmail);
					In.putExtra("AddressId", AddressId);
					In.putExtra("Logo", KEY_LOGO);
					In.putExtra("CompanyName", CompanyName);
					In.putExtra("KEY_COMPANYID", CompanyId);

					In.putExtra("AppId", AppId);
					In.putExtra("bgColor", bgColor);
					In.putExtra("ForeColour", ForeColour);
					In.putExtra("HeaderTextColor", HeaderTextColor);
					In.putExtra("AppName", AppName);
					In.putExtra("ButtonTextColor", ButtonTextColor);
					In.putExtra("TabColor", TabColor);
					
					In.putExtra("FontSize", fontsize);
					In.putExtra("FontStyle", fontstyle);
					In.putExtra("FontWeight", fontweight);
					In.putExtra("ButtonFontSize", buttonfontsize);
					In.putExtra("ButtonFontStyle", buttonfontstyle);
					In.putExtra("ButtonFontWeight", buttonfontweight);
					In.putExtra("HeaderFontSize", headerfontsize);
					In.putExtra("HeaderFontStyle", headerfontstyle);
					In.putExtra("HeaderFontWeight", headerfontweight);
					
					In.putExtra("TitleVisible", titlevisible);
					In.putExtra("LogoVisible", logovisible);
					
					startActivity(In);
					// Returning here skips the toast meant for an empty bill or a failed post.
					return;
					}
					
				}
					
				// Reached both when the bill is empty and when the post did not return the
				// expected status.
				Toast.makeText(getApplicationContext(),
						"Enter Todays Bill", Toast.LENGTH_LONG).show();
				
			}

		});

}
	
	
	/**
	 * Coming back while the app's process is in the foreground cancels the idle countdown that
	 * onStop started.
	 */
	@Override
	public void onRestart()
	{
		 	super.onRestart();
		    System.out.println("onStop");
		    boolean isForeground =isAppForeground();
			ViewUtils.printLabeled("foregroun", isForeground, System.out);
			if (isForeground) {
			idleWaiter.interrupt();
			}

	}

	/**
	 * Leaving while no process of this app is in the foreground starts the idle waiter; if start
	 * throws, a new waiter is started and replaces the field so that onRestart interrupts the
	 * running one.
	 */
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
		boolean isForeground =isAppForeground();
		ViewUtils.printLabeled("foregroun", isForeground, System.out);
		if (!isForeground) {
		try {
			idleWaiter.start();
		}catch(Exception e) {
			 IdleWaiter newWaiter = new IdleWaiter(60000L, LoyaltyOrderType.this);
			 newWaiter.start();
			 idleWaiter = newWaiter;
		}
		}
		
	}

	/**
	 * Scans the running processes and returns true as soon as one shares this app's uid and has
	 * foreground importance; if none qualifies the result is false.
	 */
	public final boolean isAppForeground() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();

			if (info.uid == this.getApplicationInfo().uid
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
		}
		return false;
	}

}
