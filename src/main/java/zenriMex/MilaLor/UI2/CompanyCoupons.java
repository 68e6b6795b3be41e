/*
 * Shows the coupons or special offers of one location in a list. onCreate copies intent extras
 * into fields and locals and wires the header, back and post-coupon buttons. When a network is
 * connected, it posts an XML request, turns each GetAppCouponsList child into a map in coupons,
 * and caches the maps in the Productslist preferences; when offline, or when the request path
 * throws, it rebuilds the maps from that cache. The filled list goes to CompanyCouponsAdapter, and
 * a row tap opens DealsDetails with values read back from the row's views. onRestart interrupts
 * refreshTimer when the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.DealsDetails;
import zenriMex.MilaLor.LocalZest.R;
import app.ui.CompanyCouponsAdapter;
import app.ui.IdleWaiter;
import xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CompanyCoupons extends ListActivity
{

	public ListView listView;
	/**
	 * Each map is one coupon, keyed Id, Description, Title, Image, "Price " (with a trailing space
	 * that every read and write here repeats), Discount, FromDate, ToDate and code. Maps restored
	 * from the cache lack Id and FromDate. The list is only added to, and this same instance is
	 * handed to the adapter.
	 */
	public ArrayList<HashMap<String, String>> coupons = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the last map built by the online parse loop; the cache-restore loops use locals of the
	 * same name instead.
	 */
	public HashMap<String, String> currentItem;

	public Button postCouponButton;
	public TextView noProductsText;
	public String appId, appName, companyName, foreColor, bgColor, headerTextColor,
			logoVisible, titleVisible, HeaderFontSize, HeaderFontStyle,
			HeaderFontWeight, FontSize, FontStyle, FontWeight;
	public String locationId;

	public String buttonTextColor;

	public String tabColor = null;
	public TextView headerText;

	public String pageType, buttonFontSize, buttonFontStyle, buttonFontWeight,
			backKey;
	/**
	 * Built with 60000 and this activity when the instance is created; this class only ever
	 * interrupts it, in onRestart.
	 */
	public IdleWaiter refreshTimer = new IdleWaiter(60000, CompanyCoupons.this);

	@Override
	public void onRestart()
	{

		super.onRestart();
		System.out.println("onStop");
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		boolean foreground = false;

		// Check whether this app's process is in the foreground
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();

		// Only a process with this app's uid and foreground importance sets the flag. The loop
		// stops at the first match, and with no match the timer is left alone.
		for (RunningAppProcessInfo info : processes)
		{
			if (info.uid == getApplicationInfo().uid
					&& info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				foreground = true;
				break;

			}
		}

		System.out.println("foregroun" + foreground);

		if (foreground)
		{
			refreshTimer.interrupt();
			
		}
	}

	/**
	 * Returns true as soon as Wi-Fi, then mobile, then the active network reports a connected
	 * state. A missing NetworkInfo for a type just moves on to the next check, and false comes
	 * only when none of the three is connected.
	 */
	public final boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		return false;
	}

	/**
	 * Only forwards to the superclass; no result from a started activity is handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}

	// Escapes a value before it is placed inside the request XML
	private static String escapeXml(String value)
	{
		// "&" must be replaced first, or the "&" inside entities made by later replaces would be
		// escaped again. Example: "a<b" becomes "a&lt;b", and an input of "&lt;" becomes
		// "&amp;lt;". A null value becomes the text "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.products);
		// Each of these locals is assigned once in the try below and captured by the click
		// listeners, so each must stay assigned exactly once.
		String Id;
		String userId;
		String firstName;
		String lastName;
		String userEmail;
		String employeeuserid;
		String employeename;
		String employeeemailid;
		String addressId;
		String logo;
		String pageTitle;
		try
		{
			Intent i = getIntent();
			Id = i.getStringExtra("KEY_COMPANYID");
			companyName = i.getStringExtra("CompanyName");

			userId = i.getStringExtra("UserId");
			firstName = i.getStringExtra("FirstName");
			lastName = i.getStringExtra("LastName");
			userEmail = i.getStringExtra("UserEmail");
			employeeuserid = i.getStringExtra("EMPLOYEEUSERID");
			employeename = i.getStringExtra("EMPLOYEENAME");
			employeeemailid = i.getStringExtra("EMPLOYEEMAILID");
			addressId = i.getStringExtra("AddressId");
			logo = i.getStringExtra("Logo");
			pageTitle = i.getStringExtra("PageName");

			appId = i.getStringExtra("AppId");
			bgColor = i.getStringExtra("bgColor");
			foreColor = i.getStringExtra("ForeColour");
			headerTextColor = i.getStringExtra("HeaderTextColor");
			locationId = i.getStringExtra("LocationId");
			buttonTextColor = i.getStringExtra("ButtonTextColor");
			tabColor = i.getStringExtra("TabColor");
			FontSize = i.getStringExtra("FontSize");
			FontStyle = i.getStringExtra("FontStyle");
			FontWeight = i.getStringExtra("FontWeight");
			buttonFontSize = i.getStringExtra("ButtonFontSize");
			buttonFontStyle = i.getStringExtra("ButtonFontStyle");
			buttonFontWeight = i.getStringExtra("ButtonFontWeight");
			HeaderFontSize = i.getStringExtra("HeaderFontSize");
			HeaderFontStyle = i.getStringExtra("HeaderFontStyle");
			HeaderFontWeight = i.getStringExtra("HeaderFontWeight");
			pageType = i.getStringExtra("PageType");
			logoVisible = i.getStringExtra("LogoVisible");
			titleVisible = i.getStringExtra("TitleVisible");
			

			View mainView = findViewById(R.id.randomViewInMainLayout);

			headerText = (TextView) findViewById(R.id.Header);

			TextView postit = (TextView) findViewById(R.id.postit);
			// OR-ing keeps the view's existing paint flags and adds the underline.
			postit.setPaintFlags(postit.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);

			headerText.setText("Coupons");
			System.out.println("LocationId in coupons " + locationId);

			postCouponButton = (Button) findViewById(R.id.PostCoupon);
			noProductsText = (TextView) findViewById(R.id.NoProducts);

			mainView.getRootView();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"RestaurantName&Icon", Context.MODE_PRIVATE);
			// The default is the field's current value, which is still null at this point, so a
			// missing Restaurant key leaves appName null.
			appName = sharedPreferences.getString("Restaurant", appName);
			backKey = i.getStringExtra("BackKey");
			Button back = (Button) findViewById(R.id.pbackbtn);

			RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.tabsLayout);

			RelativeLayout title = (RelativeLayout) findViewById(R.id.title);

			Button tBack = (Button) findViewById(R.id.tbackbtn);

			headerText.setTextColor(Color.WHITE);

			tBack.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					System.out.println("BacktoCoupons " + backKey);
					// There are three outcomes. A null backKey finishes this activity, "likeback"
					// in any case opens BusinessAppMain, and any other value does nothing.
					if (backKey != null)
					{
						if (backKey.equalsIgnoreCase("likeback"))
						{
							SharedPreferences sharedPreferences = getSharedPreferences(
									"RestaurantName&Icon", Context.MODE_PRIVATE);
							String restaurantname = sharedPreferences.getString(
									"Restaurant", null);
							String imgtxt = sharedPreferences.getString("imgtxt",
									null);
							String line1 = sharedPreferences.getString("Line1",
									null);
							String cityadd = sharedPreferences.getString(
									"citysatarzip", null);
							String miles = sharedPreferences
									.getString("Miles", null);
							String openclose = sharedPreferences.getString(
									"openclose", null);
							String appdescription = sharedPreferences
									.getString("appdescription", null);
							String appcusinestypes = sharedPreferences
									.getString("appcuisintypes", null);
							String reviewsvalue = sharedPreferences.getString(
									"userReview", null);
							// Restaurant details come from the RestaurantName&Icon preferences and
							// the rest from this screen's intent extras; BackString and
							// FromNotification "No" are fixed values.
							Intent i = new Intent(getApplicationContext(),
									BusinessAppMain.class);
							i.putExtra("UserId", userId);
							i.putExtra("FirstName", firstName);
							i.putExtra("LastName", lastName);
							i.putExtra("UserEmail", userEmail);
							i.putExtra("AddressId", addressId);
							i.putExtra("Logo", logo);

							i.putExtra("KEY_COMPANYID", Id);
							i.putExtra("CompanyName", companyName);
							i.putExtra("AppId", appId);
							i.putExtra("bgColor", bgColor);
							i.putExtra("AppName", appName);
							i.putExtra("ButtonTextColor", buttonTextColor);
							i.putExtra("TabColor", tabColor);
							i.putExtra("ForeColour", foreColor);
							i.putExtra("HeaderTextColor", headerTextColor);
							i.putExtra("FontSize", FontSize);
							i.putExtra("FontStyle", FontStyle);
							i.putExtra("FontWeight", FontWeight);
							i.putExtra("ButtonFontSize", buttonFontSize);
							i.putExtra("ButtonFontStyle", buttonFontStyle);
							i.putExtra("ButtonFontWeight", buttonFontWeight);
							i.putExtra("HeaderFontSize", HeaderFontSize);
							i.putExtra("HeaderFontStyle", HeaderFontStyle);
							i.putExtra("HeaderFontWeight", HeaderFontWeight);
							i.putExtra("TitleVisible", titleVisible);
							i.putExtra("LogoVisible", logoVisible);
							i.putExtra("Restaurant", restaurantname);
							i.putExtra("imgtxt", imgtxt);
							i.putExtra("Line1", line1);
							i.putExtra("citysatarzip", cityadd);
							i.putExtra("Miles", miles);
							i.putExtra("LocationId", locationId);
							i.putExtra("BackString", "BackString");
							i.putExtra("openclose", openclose);
							i.putExtra("userReview", reviewsvalue);
							i.putExtra("appdescription", appdescription);
							i.putExtra("appcuisintypes", appcusinestypes);
							i.putExtra("FromNotification", "No");
							startActivity(i);
						}
					} else
					{
						finish();

					}

				}
			});

			postCouponButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					// Passes on the identity and location values CouponUpload needs, all taken
					// from this screen's intent extras and appName.
					Intent i = new Intent(CompanyCoupons.this,
							CouponUpload.class);
					i.putExtra("AppName", appName);
					i.putExtra("AppId", appId);
					i.putExtra("CompanyName", companyName);
					i.putExtra("KEY_COMPANYID", Id);
					i.putExtra("UserId", userId);
					i.putExtra("LocationId", locationId);
					i.putExtra("FirstName", firstName);
					i.putExtra("LastName", lastName);
					i.putExtra("UserEmail", userEmail);
					i.putExtra("AddressId", addressId);
					i.putExtra("Logo", logo);
					startActivity(i);
				}
			});

			WebView webview = (WebView) findViewById(R.id.webView1);
			webview.setBackgroundColor(Color.TRANSPARENT);

			WebView webview2 = (WebView) findViewById(R.id.webView2);
			webview2.setBackgroundColor(Color.TRANSPARENT);

			// listView is the ListActivity's own list. A transparent cache color hint keeps the
			// background visible while the list scrolls.
			listView = getListView();
			getListView().setCacheColorHint(Color.TRANSPARENT);

		} catch (Exception e)
		{

			e.printStackTrace();
			// This return lets the later code read the locals: without it they would not be
			// definitely assigned. It also means a screen whose views failed to load never makes
			// the request.
			return;
		}

		try
		{
			boolean isOnline = isOnline();
			if (isOnline)
			{
				XmlParser xmlParser = new XmlParser(22);
				String xml = null;
				System.out.println("PAGETYPE IN COUPONS "+pageType);
				// The comparison ignores case. A null pageType throws here, and the outer catch
				// then loads the cache; a value that matches neither branch leaves xml null.
				if (pageType.equalsIgnoreCase("Coupons"))
				{
					// Both requests are the same except for the Type element, Coupon here and
					// Special Offer below. locationId goes through escapeXml so that characters
					// such as < cannot break the markup.
					xml = "<GetCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'> "
							+ "<GetAction>GetCouponsbyLocationId</GetAction> "
							+ "<LocationId>"
							+ escapeXml(locationId)
							+ "</LocationId> "
							+ "<coupons> "
							+ "<Type>Coupon</Type> "
							+ "</coupons> </GetCouponRequest>";
				} else if (pageType.equalsIgnoreCase("Special Offers"))
				{
					xml = "<GetCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'> "
							+ "<GetAction>GetCouponsbyLocationId</GetAction> "
							+ "<LocationId>"
							+ escapeXml(locationId)
							+ "</LocationId> "
							+ "<coupons> "
							+ "<Type>Special Offer</Type> "
							+ "</coupons> </GetCouponRequest>";
				}

				System.out.println(xml);
				// onCreate runs on the main thread, where StrictMode can forbid network calls.
				// This keeps the current policy but permits network, so the screen waits for the
				// response before it shows.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"https://www.service-host.example/Services/CouponService.svc/json/GetXml?APIKEY="
								+ "YOUR_API_KEY");

				StringEntity se = new StringEntity(xml, "UTF-8");

				se.setContentType("text/xml");
				// Declares the body as application/xml in UTF-8, matching the encoding given to
				// the StringEntity.
				httpPost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httpPost.setEntity(se);
				// An IO failure here is thrown to the outer catch, which falls back to the cache.
				HttpResponse response = httpClient.execute(httpPost);
				// The status line is only logged; the body goes to the parser whatever the status
				// is.
				Log.i("WCFS", response.getStatusLine().toString());

				Document doc = xmlParser.parse(EntityUtils.toString(response
						.getEntity()));

				Element root = doc.getDocumentElement();
				doc.getDocumentElement();
				// getElementsByTagName searches all descendants of the root in document order, so
				// nested list nodes are found as well.
				NodeList nodeList = root
						.getElementsByTagName("GetAppCouponsList");
				System.out.println(nodeList.getLength());

				for (int i = 0; i < nodeList.getLength(); i++)
				{

					NodeList nodeChildren = nodeList.item(i).getChildNodes();
					System.out.println(nodeChildren.getLength());
					int len = nodeChildren.getLength();

					// An empty list node shows the no-products message. With pageTitle "Deals" it
					// reads "This Restaurant doesn't contain any Deals.", and a null title appears
					// as null.
					if (len != 0)
					{
						// A failure here only skips this list node
						try
						{
							for (int j = 0; j < nodeChildren.getLength(); j++)
							{

								// Each child must be an element. Any other node, such as a text
								// node, makes the cast throw; the catch below then skips the rest
								// of this list node and its cache write, while maps already added
								// stay in coupons.
								Element element = (Element) nodeChildren.item(j);
								NodeList couponlist = element
										.getElementsByTagName("Coupons");

								System.out.println("Productlist Length  is :"
										+ couponlist.getLength());

								currentItem = new HashMap<String, String>();
								currentItem.put("Id",
										xmlParser.getValue(element, "Id"));
								currentItem.put("Description",
										xmlParser.getValue(element,
												"Description"));
								currentItem.put("Title",
										xmlParser.getValue(element, "Title"));
								currentItem.put("Image",
										xmlParser.getValue(element, "Image"));
								currentItem.put("Price ",
										xmlParser.getValue(element, "Price "));
								currentItem.put("Discount",
										xmlParser.getValue(element, "Discount"));
								currentItem.put("FromDate",
										xmlParser.getValue(element, "FromDate"));
								currentItem.put("ToDate",
										xmlParser.getValue(element, "ToDate"));
								currentItem.put("code",
										xmlParser.getValue(element, "code"));
								// Inserts at index j instead of appending. With one list node the
								// order follows the XML, but a second node's items go in at
								// positions 0, 1 and so on, ahead of earlier items. Example: A, B
								// from the first node, then C from a second, gives C, A, B.
								coupons.add(j, currentItem);
							}

							// The cache is rewritten after every non-empty list node, with all
							// coupons gathered so far. Keys left from an earlier, longer list are
							// not removed, but a restore reads only ListLength entries.
							SharedPreferences pref = getSharedPreferences(
									"Productslist", Context.MODE_PRIVATE);

							SharedPreferences.Editor edit;
							edit = pref.edit();

							// ListLength is the number of coupons gathered so far. The offline
							// restore loops that many times.
							edit.putInt("ListLength", coupons.size());

							edit.putString("KEY_APPID", appId);
							edit.putString("KEY_BGCOLOR", bgColor);
							edit.putString("KEY_FORECOLOR", foreColor);
							edit.putString("KEY_HEADERTEXTCOLR", headerTextColor);
							edit.putInt("len", len);

							for (int k = 0; k < coupons.size(); k++)
							{
								edit.putString("COUPON_DESC" + k,
										coupons.get(k).get("Description"));
								edit.putString("COUPON_NAME" + k, coupons.get(k)
										.get("Title"));
								edit.putString("COUPON_IMG" + k,
										coupons.get(k).get("Image"));
								edit.putString("COUPON_PRICE" + k,
										coupons.get(k).get("Price "));
								edit.putString("COUPON_DISCOUNT" + k,
										coupons.get(k).get("Discount"));
								// ToDate is stored under PRICE_PAST, and the restore loops map it
								// back to ToDate. Id and FromDate are not cached.
								edit.putString("PRICE_PAST" + k,
										coupons.get(k).get("ToDate"));
								edit.putString("COUPON_CODE" + k,
										coupons.get(k).get("code"));
							}
							// commit writes synchronously on this thread, and its boolean result
							// is not checked.
							edit.commit();
						} catch (Exception e)
						{
							System.out.println(e);
						}
					} else
					{
						noProductsText.setVisibility(View.VISIBLE);
						noProductsText
								.setText("This Restaurant doesn't contain any "+pageTitle+".");
					}
				}
			} else
			{
				// Offline: restore the cached coupon list
				SharedPreferences pref = getSharedPreferences("Productslist",
						Context.MODE_PRIVATE);
				// With no cache yet the length is 0, so the list stays empty.
				int listlenght = pref.getInt("ListLength", 0);

				pref.getInt("len", 1);

				for (int i1 = 0; i1 < listlenght; i1++)
				{
					HashMap<String, String> currentItem = new HashMap<String, String>();
					// A missing key falls back to the key's own text, so a gap in the cache shows
					// up in the row as, for example, COUPON_DESC2.
					currentItem.put("Description", pref.getString("COUPON_DESC"
							+ i1, ("COUPON_DESC" + i1)));
					currentItem
							.put("Title", pref.getString("COUPON_NAME" + i1,
									("COUPON_NAME" + i1)));
					currentItem.put("Image", pref.getString("COUPON_IMG" + i1,
							("COUPON_IMG" + i1)));
					currentItem.put("Price ",
							pref.getString("COUPON_PRICE" + i1,
									("COUPON_PRICE" + i1)));
					currentItem.put("Discount", pref.getString("COUPON_DISCOUNT"
							+ i1, ("COUPON_DISCOUNT" + i1)));
					currentItem.put("ToDate", pref.getString("PRICE_PAST"
							+ i1, ("PRICE_PAST" + i1)));
					currentItem.put("code", pref.getString("COUPON_CODE" + i1,
							("COUPON_CODE" + i1)));

					coupons.add(currentItem);

				}

			}
		} catch (Exception e)
		{
			// Fall back to the cached coupon list
			try
			{
				// Reached from any exception in the online path, such as a failed request or a
				// null pageType. The list is rebuilt from the same Productslist keys as the
				// offline branch, so entries come back in cached order.
				e.printStackTrace();
				System.out.println("service falure in products");
				SharedPreferences pref = getSharedPreferences("Productslist",
						Context.MODE_PRIVATE);
				int listlenght = pref.getInt("ListLength", 0);
				
				pref.getInt("len", 1);

				for (int k = 0; k < listlenght; k++)
				{
					HashMap<String, String> currentItem = new HashMap<String, String>();
					currentItem.put("Description", pref.getString(
							"COUPON_DESC" + k, ("COUPON_DESC" + k)));
					currentItem.put("Title", pref.getString("COUPON_NAME" + k,
							("COUPON_NAME" + k)));
					currentItem.put("Image", pref.getString("COUPON_IMG" + k,
							("COUPON_IMG" + k)));
					currentItem.put("Price ", pref.getString("COUPON_PRICE" + k,
							("COUPON_PRICE" + k)));
					currentItem.put("Discount", pref.getString("COUPON_DISCOUNT"
							+ k, ("COUPON_DISCOUNT" + k)));
					currentItem.put(
							"ToDate",
							pref.getString("PRICE_PAST" + k,
									("PRICE_PAST" + k)));
					currentItem.put("code", pref.getString("COUPON_CODE" + k,
							("COUPON_CODE" + k)));

					coupons.add(currentItem);

				}
			} catch (Exception e2)
			{
				e2.printStackTrace();
				// If even the cache read fails, onCreate returns before the adapter is set, and
				// the list is left unbound.
				return;
			}
		}

		try
		{
			// Reached after the online, offline and cache-fallback paths, so an empty coupons list
			// gives an empty list view. The no-products text appears only in the empty-node case.
			CompanyCouponsAdapter adapter = new CompanyCouponsAdapter(this, coupons, 0, foreColor,
					headerTextColor, FontStyle, companyName, appId);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// Details are read back from the tapped row's TextViews rather than from
					// coupons, so the row layout must contain each of these ids. A missing one
					// throws inside this handler, outside the try around the registration.
					TextView rest = ((TextView) view
							.findViewById(R.id.restaurent_name));
					String res = rest.getText().toString();
					TextView coupon = ((TextView) view
							.findViewById(R.id.coupon_name));
					String coup = coupon.getText().toString();
					TextView miles = ((TextView) view.findViewById(R.id.miles));
					String miles1 = miles.getText().toString();
					TextView edate = ((TextView) view
							.findViewById(R.id.coupon_exp_date));
					String date = edate.getText().toString();
					TextView rid = ((TextView) view
							.findViewById(R.id.restaurent_id));
					String resid = rid.getText().toString();
					TextView cdecr = ((TextView) view
							.findViewById(R.id.coupon_description));
					String decr = cdecr.getText().toString();
					TextView cid = ((TextView) view
							.findViewById(R.id.coupon_id));
					String couid = cid.getText().toString();
					TextView cimage = ((TextView) view
							.findViewById(R.id.coupon_image_text));
					String couimage = cimage.getText().toString();

					Intent intent = new Intent(CompanyCoupons.this,
							DealsDetails.class);

					intent.putExtra("AppName", res);
					intent.putExtra("Title", coup);
					intent.putExtra("Id", couid);
					intent.putExtra("ToDate", date);
					// This AppId is replaced by the later put of appId, because a repeated key
					// keeps its last value. UserId is likewise put twice, with the same value.
					intent.putExtra("AppId", resid);
					intent.putExtra("Description", decr);
					intent.putExtra("Image", couimage);

					intent.putExtra("UserId", userId);
					intent.putExtra("LocationId", locationId);
					intent.putExtra("CompanyName", companyName);
					intent.putExtra("EMPLOYEEUSERID", employeeuserid);
					intent.putExtra("EMPLOYEENAME", employeename);
					intent.putExtra("EMPLOYEEMAILID", employeeemailid);

					intent.putExtra("UserId", userId);
					intent.putExtra("FirstName", firstName);
					intent.putExtra("UserEmail", userEmail);
					intent.putExtra("LastName", lastName);
					intent.putExtra("Logo", logo);
					intent.putExtra("AddressId", addressId);
					intent.putExtra("KEY_COMPANYID", Id);
					intent.putExtra("PageName", pageTitle);
					intent.putExtra("AppId", appId);

					startActivity(intent);

				}

			});

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

}
