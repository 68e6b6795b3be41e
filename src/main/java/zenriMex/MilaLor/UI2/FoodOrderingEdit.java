/*
 * Lets the user edit an existing food order (delivery date, time, phone number and, for
 * deliveries, the address) and send the changes to a remote XML service. onCreate fills the form
 * from Intent extras, picks the Delivery or pickup radio button from the entity type, and attaches
 * the listeners that show or hide the address rows and open the date and time pickers. Pressing
 * save runs savedetails' listener, which makes up to four blocking HTTP POSTs in order: look up
 * the order's address id, load the app's order e-mail settings, update the order, then, for
 * deliveries only, update the address. Fields written by the listeners are read back when the next
 * request body is built.
 */
package zenriMex.MilaLor.UI2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.ui.FormatUtils;
import app.ui.IdleWaiter;

import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.R;

import text.TextBuilder;

import xml.XmlParser;


import validation.ViewUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Screen state lives in fields so that the anonymous listeners and the save handler can read what
 * onCreate and the pickers stored.
 */
public class FoodOrderingEdit extends BaseActivity {

	private IdleWaiter waiter = new IdleWaiter(1000 * 60, this);
	public String employeeUserId;
	public String employeeName;
	public String employeeMailId;
	public String addressId;
	public String appId;
	public String roleName;
	public String bgColor;
	public String userEmail;
	public RadioButton selectedRadioButton;
	public RadioGroup RadGrp;

	public String headerTextColor;
	public String foreColour;
	public Button saveButton;
	public TextView headerText;
	/**
	 * Copies of Intent extras; OrderId fills the order id label and the GenerateId element, and
	 * TotalPrice is parsed on each save.
	 */
	public String UserId, OrderId, Quantity, TotalPrice, FirstName, LastName;
	public TextView orderid;
	/**
	 * Editable copies of the address and phone; the line1, city and similar fields below keep the
	 * original Intent values, which are written back into these boxes whenever Delivery is
	 * selected again.
	 */
	public EditText Quantity1,line11,line21,city1,state1,zip1,mobileNumber;
	public EditText Time,Date;
	
	/**
	 * Keys passed to showDialog and matched in onCreateDialog; the two values must stay different
	 * or one picker would open for both fields.
	 */
	protected static final int timeDialogId = 99;
	protected static final int DIALOG_Delivery_Date = 999;
	/**
	 * hour and minute start at 0, so the first time picker opens at midnight; year, month and day
	 * are set to today in onCreate; both pickers' listeners overwrite them.
	 */
	public int hour,minute;
	public int year,month,day;
	/**
	 * Pads to two digits for the time text: 7 gives "07", 12 gives "12".
	 */
	public static String twoDigits(int n) {
		return (n>=10)?String.valueOf(n):"0"+String.valueOf(n);
	}

	public String time,deliveryDate,entityType;
	public String phoneNumber=null,line1=null,line2=null,city=null,zip=null,state=null;
	/**
	 * Filled by the settings request on each save; if that request throws, the values from an
	 * earlier save stay in place.
	 */
	public String pickupEmail, deliveryEmail;
	ArrayList<String> foodNames = new ArrayList<String>();
	

	/**
	 * The picker reports hours 0 to 23 whatever its display mode, so 2:05 PM becomes "14:05" in
	 * the Time field and the Time element.
	 */
	public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hour1, int minute1) {
			hour = hour1;
			minute = minute1;
			Time.setText(new StringBuilder().append(twoDigits(hour)).append(":")
					.append(twoDigits(minute)));
		}
	};

	
	/**
	 * Writes the chosen date as yyyy-MM-dd into the Date field, which is sent as DeliveryDate on
	 * save.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year1, int monthOfYear,
				int dayOfMonth) {
			year = year1;
			month = monthOfYear;
			day = dayOfMonth;
			// month_tmp holds the zero-based month, so its length decides padding before the one
			// is added: March arrives as 2 and becomes "03", October arrives as 9 and goes to the
			// else branch as "10", December arrives as 11 and becomes "12".
			String month_tmp = String.valueOf(month);
			String day_tmp = String.valueOf(day);
			// The picker's month is zero-based; it is shown one higher and padded to two digits
			if(month_tmp.length() == 1 && month != 9){    
				month_tmp = "0".concat(String.valueOf(month + 1));
			} else {
				month_tmp = String.valueOf(month + 1);
			}
			// Single-digit days get a leading zero: 5 becomes "05", while 15 is left as is.
			if(day_tmp.length() == 1 && day != 10){    
				day_tmp = "0".concat(day_tmp);
			}
			Date.setText(new StringBuilder().append(year).append("-")
					.append(month_tmp).append("-").append(day_tmp));
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, and the Intent extras are read
		// first so that the error branch and the form can use them.
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar );
		setContentView(R.layout.edit_food_orders);
		// getStringExtra returns null for any extra the caller did not put.
		Intent i = getIntent();
		UserId = i.getStringExtra("UserId");
		FirstName = i.getStringExtra("FirstName");
		LastName = i.getStringExtra("LastName");
		userEmail = i.getStringExtra("UserEmail");
		
		employeeUserId = i.getStringExtra("EMPLOYEEUSERID");
		employeeName = i.getStringExtra("EMPLOYEENAME");
		employeeMailId = i.getStringExtra("EMPLOYEEMAILID");
		addressId = i.getStringExtra("AddressId");
		i.getStringExtra("CompanyName");
		i.getStringExtra("KEY_COMPANYID");
		i.getStringExtra("Logo");
		roleName = i.getStringExtra("RoleName");
		appId = i.getStringExtra("AppId");
		bgColor = i.getStringExtra("bgColor");
		foreColour = i.getStringExtra("ForeColour");
		headerTextColor = i.getStringExtra("HeaderTextColor");
		ViewUtils.readExtras(i, "AppName", "ButtonTextColor", "TabColor", "FontSize");
		ViewUtils.readExtras(i, "FontStyle", "FontWeight", "ButtonFontSize", "ButtonFontStyle");
		ViewUtils.readExtras(i, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");

		i.getStringExtra("LogoVisible");
		i.getStringExtra("TitleVisible");
		
		OrderId = i.getStringExtra("OrderId");
		i.getStringExtra("ItemName");
		Quantity = i.getStringExtra("Quantity");
		TotalPrice = i.getStringExtra("TotalPrice");
		i.getStringExtra("ItemPrice");
		time = i.getStringExtra("Time");
		deliveryDate = i.getStringExtra("DeliveryDate");
		i.getStringExtra("State");
		entityType = i.getStringExtra("EntityType");
		line1 = i.getStringExtra("Line1");
		line2 = i.getStringExtra("Line2");
		state = i.getStringExtra("State");
		city = i.getStringExtra("City");
		zip = i.getStringExtra("Zip");
		phoneNumber = i.getStringExtra("PhoneNumber");
		View mainView = findViewById(R.id.randomViewInMainLayout);
		headerText = (TextView) findViewById(R.id.Header);
		View rootView = mainView.getRootView();
		RelativeLayout layoutSelection =
				(RelativeLayout) findViewById(R.id.tabsLayout);
		RelativeLayout headerLayout =
				(RelativeLayout) findViewById(R.id.title);

		Button backButton = (Button) findViewById(R.id.tbackbtn);
		GradientDrawable backDraw = new GradientDrawable();
		StateListDrawable backSelector = ViewUtils.createStateDrawable("#8B0000",backDraw);
		// An empty state set matches every state, so this entry is the fallback after whatever
		// entries createStateDrawable adds; the result colours the header bar.
		backSelector.addState(new int[]{}, backDraw); 
		headerLayout.setBackgroundDrawable(backSelector);
		headerText.setTextColor(Color.WHITE);
		// If any lookup here throws, the error screen is started with the session extras, but
		// onCreate still goes on with the rest of the setup afterwards.
		try
		{ 
			Button deal = (Button) findViewById(R.id.dbackbtn);
			
			backButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {

					// Closes this screen without saving and returns to the previous activity.
					finish();	
				}
			});

			ImageView ampLogo = (ImageView)findViewById(R.id.aplogo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Passes on the same session extras this screen received so that the error screen can
			// keep the user's context.
			Intent ih = new Intent(getApplicationContext(), ErrorHandleClass.class);
			ih.putExtra("EMPLOYEEUSERID", employeeUserId);
			ih.putExtra("EMPLOYEENAME", employeeName);
			ih.putExtra("EMPLOYEEMAILID", employeeMailId);
			ih.putExtra("AddressId", addressId);
			ih.putExtra("UserId", UserId);
			ih.putExtra("AppId", appId);
			ih.putExtra("bgColor", bgColor);
			ih.putExtra("FirstName", FirstName);
			ih.putExtra("LastName", LastName);
			ih.putExtra("RoleName", roleName);
			ih.putExtra("ForeColour", foreColour);
			ih.putExtra("HeaderTextColor", headerTextColor);
			ih.putExtra("UserEmail", userEmail);
			ih.putExtra("ERROR_MESSAGE",
					"Sorry! The page you requested could not be found.");
			
			startActivity(ih);	
		}
		RadGrp = (RadioGroup)findViewById(R.id.radioOrderType);
		// genderradiobutton is the button checked for Delivery orders and radioMale the one
		// checked for every other entity type.
		RadioButton genderradiobutton = (RadioButton)findViewById(R.id.radioFemale);
		RadioButton radioMale = (RadioButton)findViewById(R.id.radioMale);
		
		orderid = (TextView) findViewById(R.id.orderid);
		Quantity1 = (EditText) findViewById(R.id.Quantity);
		Date = (EditText) findViewById(R.id.DeliveryDate);
		Time = (EditText) findViewById(R.id.DeliveryTime);
		line11 = (EditText) findViewById(R.id.Line11);
		line21 = (EditText) findViewById(R.id.Line21);
		city1 = (EditText) findViewById(R.id.City1);
		state1 = (EditText) findViewById(R.id.State1);
		zip1 = (EditText) findViewById(R.id.Zip1);
		mobileNumber = (EditText) findViewById(R.id.MobileNumber1);
		// Rows one to five hold the address and are hidden for pickup; tablerow6 holds the mobile
		// number and is never hidden here.
		TableRow tablerow1 = (TableRow) findViewById(R.id.line1);
		TableRow tablerow2 = (TableRow) findViewById(R.id.line2);
		TableRow tablerow3 = (TableRow) findViewById(R.id.city);
		TableRow tablerow4 = (TableRow) findViewById(R.id.state);
		TableRow tablerow5 = (TableRow) findViewById(R.id.zip);
		TableRow tablerow6 = (TableRow) findViewById(R.id.mnumber);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		TextView textView6 = (TextView) findViewById(R.id.textView6);
		TextView textView7 = (TextView) findViewById(R.id.textView7);
		TextView textView8 = (TextView) findViewById(R.id.textView8);
		TextView textView9 = (TextView) findViewById(R.id.textView9);
		TextView textView10 = (TextView) findViewById(R.id.textView10);
		TextView textView11 = (TextView) findViewById(R.id.textView11);
		
		saveButton = (Button) findViewById(R.id.save);
		GradientDrawable drawable = new GradientDrawable();
		StateListDrawable fromSelector = ViewUtils.createStateDrawable
				("#980707", drawable,8f);
		fromSelector.addState(new int[] {}, drawable);
		saveButton.setBackgroundDrawable(fromSelector);
		
		// Prefills the form with the order as received; the save handler reads these views, not
		// the Intent values, except for OrderId, userEmail and FirstName.
		orderid.setText(OrderId);
		Quantity1.setText(Quantity);
		Date.setText(deliveryDate);
		Time.setText(time);
		// Today's date seeds the date picker through year, month and day; strDate is not read
		// later in this method.
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = sdf.format(c.getTime());
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// A tap opens the managed picker dialog, whose listener then replaces the field's text.
		Date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_Delivery_Date);
			}
		});
		Time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(timeDialogId);
			}
		});
		
		// The case-insensitive match means "delivery" or "DELIVERY" also selects the delivery
		// layout; any other value counts as pickup.
		if(entityType.equalsIgnoreCase("Delivery"))
		{
			genderradiobutton.setChecked(true);
			line11.setText(line1);
			line21.setText(line2);
			city1.setText(city);
			state1.setText(state);
			zip1.setText(zip);
		}
		else
		{
			radioMale.setChecked(true);
			tablerow1.setVisibility(View.GONE);
			tablerow2.setVisibility(View.GONE);
			tablerow3.setVisibility(View.GONE);
			tablerow4.setVisibility(View.GONE);
			tablerow5.setVisibility(View.GONE);
		}
		mobileNumber.setText(phoneNumber);
		// Switching to Delivery shows the address rows again and puts back the original Intent
		// address, discarding edits made before the switch; both branches then reset the phone box
		// to the Intent phone number.
		RadGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
			
				if(genderradiobutton.isChecked())
				{
					tablerow1.setVisibility(View.VISIBLE);
					tablerow2.setVisibility(View.VISIBLE);
					tablerow3.setVisibility(View.VISIBLE);
					tablerow4.setVisibility(View.VISIBLE);
					tablerow5.setVisibility(View.VISIBLE);

					line11.setText(line1);
					line21.setText(line2);
					city1.setText(city);
					state1.setText(state);
					zip1.setText(zip);
				}else if(radioMale.isChecked())
				{
					tablerow1.setVisibility(View.GONE);
					tablerow2.setVisibility(View.GONE);
					tablerow3.setVisibility(View.GONE);
					tablerow4.setVisibility(View.GONE);
					tablerow5.setVisibility(View.GONE);
				}
				else
				{
					// With no button checked neither layout applies, so rows and the phone box are
					// left as they are.
					return;
				}
				mobileNumber.setText(phoneNumber);
			}
		});
		// Initial selection only; the save handler reads the checked button again on each tap.
		int selectedId = RadGrp.getCheckedRadioButtonId();
		selectedRadioButton = (RadioButton) findViewById(selectedId);
		// Only attaches the save listener; nothing is sent until the user taps save.
		savedetails();
	}

	// Escapes user-entered text before it is placed inside an XML request body.
	private static String escapeXml(CharSequence value) {
		// The ampersand must be replaced first; done later, it would turn each "&lt;" already
		// produced into "&amp;lt;". A null value becomes the four letters "null", not an empty
		// element.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	// On save: looks up the order's address id, loads the order e-mail settings of the app,
	// then sends the updated order and, for deliveries, the updated address.
	private void savedetails() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The order type is taken from whichever button is checked at tap time, not from
				// the entity type the screen opened with.
				int checkedRadioButtonId = RadGrp.getCheckedRadioButtonId();
				selectedRadioButton = (RadioButton) findViewById(checkedRadioButtonId);
				String orderIdText = orderid.getText().toString();
				// Stays null unless the lookup below finds an AddressId element; a null value
				// later stops the address update for deliveries.
				String finalAddressId = null;
				try {
					// The order id is taken from the label text, which onCreate set from the
					// OrderId extra.
					String orderRequest = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetOrderDetailsByOrderId</GetAction><OrderId>"
							+ escapeXml(orderIdText) + "</OrderId></GetRestaurantAppRequest>";
					HttpClient orderClient = new DefaultHttpClient();
					HttpPost orderPost = new HttpPost("https://www.restaurant-api.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
					Log.i("WCFS", orderPost.getMethod() + " " + orderPost.getURI().getPath());
					StringEntity orderEntity = new StringEntity(orderRequest, "UTF-8");
					orderEntity.setContentType("text/xml");
					orderPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
					orderPost.setEntity(orderEntity);
					// execute blocks until the service answers or the connection fails.
					HttpResponse orderResponse = orderClient.execute(orderPost);
					Log.i("WCFS", orderResponse.getStatusLine().toString());
					String orderXml = EntityUtils.toString(orderResponse.getEntity());
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					Document document;
					// On a parse failure document is null, so the next getDocumentElement call
					// throws and the outer catch ends the lookup with finalAddressId unchanged.
					try {
						DocumentBuilder builder = factory.newDocumentBuilder();
						InputSource source = new InputSource();
						source.setCharacterStream(new StringReader(orderXml));
						document = builder.parse(source);
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
						document = null;
					} catch (SAXException e) {
						e.printStackTrace();
						document = null;
					} catch (IOException e) {
						e.printStackTrace();
						document = null;
					}
					NodeList orders = document.getDocumentElement().getElementsByTagName("RestaurantOrder");
					System.out.println(orders.getLength());
					// Every RestaurantOrder is scanned, and the last AddressId child found
					// overwrites earlier ones.
					for (int orderIndex = 0; orderIndex < orders.getLength(); orderIndex++) {
						NodeList childNodes = orders.item(orderIndex).getChildNodes();
						System.out.println(childNodes.getLength());
						if (childNodes.getLength() != 0) {
							for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
								Element element = (Element) childNodes.item(childIndex);
								Node node = childNodes.item(childIndex);
								// The element name is matched without regard to case, and its
								// value is taken from its first child text node.
								if (node.getNodeName().equalsIgnoreCase("AddressId")) {
									System.out.println("addressid" + node.getFirstChild().getNodeValue());
									finalAddressId = node.getFirstChild().getNodeValue();
								}
							}
						}
					}
				} catch (Exception e) {
					// A failed lookup is only printed; saving goes on to the settings request with
					// finalAddressId still null.
					e.printStackTrace();
				}
				ViewUtils.printLabeled("AddressId ", finalAddressId, System.out);
				System.out.println(selectedRadioButton.getHint());
				// The order type comes from the button's hint, not its visible text; the request
				// branches compare it with "Delivery" ignoring case.
				String orderType = selectedRadioButton.getHint().toString();
				// The parsed price is only printed; it does not enter any request body.
				Double price = Double.parseDouble(TotalPrice);
				System.out.println("PRICE1 " + price);

				XmlParser parser = new XmlParser(22);
				HttpClient settingsClient = new DefaultHttpClient();
				// Asks the service for the e-mail settings of the app whose id arrived in the
				// AppId extra.
				String settingsRequest = TextBuilder.concat("<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AppId>",
						appId, "</AppId><GetAction>GetOrdersSettingsbyAppId</GetAction></GetRestaurantAppRequest>");
				HttpPost settingsPost = new HttpPost("https://www.restaurant-api.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", settingsPost.getMethod() + " " + settingsPost.getURI().getPath());
				StringEntity settingsEntity;
				try {
					settingsEntity = new StringEntity(settingsRequest, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					settingsEntity = null;
				}
				settingsEntity.setContentType("text/xml");
				settingsPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				settingsPost.setEntity(settingsEntity);
				try {
					HttpResponse settingsResponse = settingsClient.execute(settingsPost);
					Log.i("WCFS", settingsResponse.getStatusLine().toString());
					NodeList settings = parser.parse(EntityUtils.toString(settingsResponse.getEntity())).getDocumentElement()
							.getElementsByTagName("OrdersSettingsListByAppId");
					System.out.println(settings.getLength());
					// Each child element overwrites both addresses, so the values read from the
					// last child of the last settings element remain.
					for (int settingIndex = 0; settingIndex < settings.getLength(); settingIndex++) {
						NodeList childNodes = settings.item(settingIndex).getChildNodes();
						System.out.println(childNodes.getLength());
						// A settings element without children clears both addresses, which
						// escapeXml later turns into the text "null".
						if (childNodes.getLength() == 0) {
							pickupEmail = null;
							deliveryEmail = null;
						} else {
							for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
								Element element = (Element) childNodes.item(childIndex);
								pickupEmail = parser.getValue(element, "PickupEmailAddress");
								System.out.println("KEY_PICKUPEMAILID " + parser.getValue(element, "PickupEmailAddress"));
								deliveryEmail = parser.getValue(element, "DeliveryEmailAddress");
								System.out.println("KEY_DELIVERYEMAILID " + parser.getValue(element, "DeliveryEmailAddress"));
							}
						}
					}
				} catch (ClientProtocolException e) {
					// Network or protocol failures are only printed, leaving both e-mail fields as
					// they were before this tap.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ViewUtils.appendAndPrint(TextBuilder.of("PickupEmailAddess "), pickupEmail, System.out);
				ViewUtils.appendAndPrint(TextBuilder.of("DeliveryEmailAddress "), deliveryEmail, System.out);
				System.out.println("OrderType " + orderType);
				StringBuilder builder;
				String preferredEmails;
				// The two branches differ only in the EntityType value and in which e-mail address
				// is used as PreferredEmails; the child elements stay in alphabetical order in
				// both.
				if (orderType.equalsIgnoreCase("Delivery")) {
					builder = TextBuilder.of("<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>UpdateUpNewOrders</PutAction><Restaurant><RestaurantOrder><DeliveryDate>");
					builder.append(escapeXml(Date.getText()));
					builder.append("</DeliveryDate><EntityType>Delivery</EntityType><GenerateId>");
					builder.append(escapeXml(OrderId));
					builder.append("</GenerateId><OrderEmailAction>UpdateEmailAction</OrderEmailAction><PhoneNumber>");
					builder.append(escapeXml(mobileNumber.getText()));
					builder.append("</PhoneNumber><PreferredEmails>");
					preferredEmails = deliveryEmail;
				} else {
					builder = TextBuilder.of("<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>UpdateUpNewOrders</PutAction><Restaurant><RestaurantOrder><DeliveryDate>");
					builder.append(escapeXml(Date.getText()));
					builder.append("</DeliveryDate><EntityType>PickUp</EntityType><GenerateId>");
					builder.append(escapeXml(OrderId));
					builder.append("</GenerateId><OrderEmailAction>UpdateEmailAction</OrderEmailAction><PhoneNumber>");
					builder.append(escapeXml(mobileNumber.getText()));
					builder.append("</PhoneNumber><PreferredEmails>");
					preferredEmails = pickupEmail;
				}
				// Whichever address the branch chose is sent, so a Delivery order notifies the
				// delivery address and any other type the pickup address.
				builder.append(escapeXml(preferredEmails));
				builder.append("</PreferredEmails><Time>");
				builder.append(escapeXml(Time.getText()));
				builder.append("</Time><UserEmail>");
				// The first name is escaped through escapeXml like the other user values.
				String updateRequest = TextBuilder.appendAndGet(builder.append(escapeXml(userEmail)).append("</UserEmail><UserName>"),
						escapeXml(FirstName), "</UserName></RestaurantOrder></Restaurant></PutRestaurantAppRequest>");
				// The order update must succeed before the address update is tried, so a failed
				// order update never changes the address.
				try {
					HttpClient updateClient = new DefaultHttpClient();
					HttpPost updatePost = new HttpPost("https://www.restaurant-api.example/Services/RestaurantAppService.svc/json/PutXml?APIKEY=YOUR_API_KEY");
					Log.i("WCFS", updatePost.getMethod() + " " + updatePost.getURI().getPath());
					StringEntity updateEntity;
					try {
						updateEntity = new StringEntity(updateRequest, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
						updateEntity = null;
					}
					updateEntity.setContentType("text/xml");
					updatePost.setHeader("Content-Type", "application/xml;charset=UTF-8");
					updatePost.setEntity(updateEntity);
					HttpResponse updateResponse = null;
					try {
						updateResponse = updateClient.execute(updatePost);
						Log.i("WCFS", updateResponse.getStatusLine().toString());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Success means the status line is exactly "HTTP/1.1 200 OK"; any other
					// protocol version or reason phrase counts as failure. If execute threw,
					// updateResponse is still null, which also counts as failure.
					if (updateResponse == null || !updateResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
						Toast.makeText(getApplicationContext(), "Order not Updated", Toast.LENGTH_LONG).show();
						System.out.println("order not Updated");
						return;
					}
					// Pickup orders are finished after the order update; only Delivery goes on to
					// the address request.
					if (!orderType.equalsIgnoreCase("Delivery")) {
						System.out.println("order Updated");
						Toast.makeText(getApplicationContext(), "Order Updated", Toast.LENGTH_LONG).show();
						return;
					}
					// finalAddressId comes from the lookup above; if that lookup failed, the
					// address is not sent and the update is reported as failed.
					if (finalAddressId == null) {
						Toast.makeText(getApplicationContext(), "Order not Updated", Toast.LENGTH_LONG).show();
						System.out.println("order not Updated");
						return;
					}
					// Sends the edited address boxes under the looked-up address id; the Address
					// children, like the order elements, are in alphabetical order.
					String addressRequest = "<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>UpdateTotalOrderAddress</PutAction><Restaurant><RestaurantOrder><Address><City>"
							+ escapeXml(city1.getText()) + "</City><Line1>"
							+ escapeXml(line11.getText()) + "</Line1><Line2>"
							+ escapeXml(line21.getText()) + "</Line2><State>"
							+ escapeXml(state1.getText()) + "</State><Zip>"
							+ escapeXml(zip1.getText()) + "</Zip></Address><AddressId>" + escapeXml(finalAddressId)
							+ "</AddressId></RestaurantOrder></Restaurant></PutRestaurantAppRequest>";
					HttpClient addressClient = new DefaultHttpClient();
					HttpPost addressPost = new HttpPost("https://www.restaurant-api.example/Services/RestaurantAppService.svc/json/PutXml?APIKEY=YOUR_API_KEY");
					Log.i("WCFS", addressPost.getMethod() + " " + addressPost.getURI().getPath());
					StringEntity addressEntity;
					try {
						addressEntity = new StringEntity(addressRequest, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
						addressEntity = null;
					}
					addressEntity.setContentType("text/xml");
					addressPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
					addressPost.setEntity(addressEntity);
					HttpResponse addressResponse = null;
					try {
						addressResponse = addressClient.execute(addressPost);
						Log.i("WCFS", addressResponse.getStatusLine().toString());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The address update uses the same exact status-line check as the order
					// update; a null response or any other line shows the failure toast.
					if (addressResponse != null && addressResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
						System.out.println("order Updated");
						Toast.makeText(getApplicationContext(), "Order Updated", Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(getApplicationContext(), "Order not Updated", Toast.LENGTH_LONG).show();
					System.out.println("order not Updated");
				} catch (Exception e) {
					// Exceptions thrown while building or sending the update requests are only
					// printed and show no toast to the user.
					e.printStackTrace();
					System.out.println("Exception");
				}
			}
		});
	}
	/**
	 * Activity.showDialog calls this once per id and reuses the dialog afterwards, so the hour,
	 * minute and date values seed only its first opening.
	 */
	@Override
	public Dialog onCreateDialog(int id)
	{
		switch (id) 
		{
		case timeDialogId:
			// false asks for a 12-hour display; the listener still receives hours 0 to 23.
			return new TimePickerDialog(this, timeSetListener, hour,
					minute, false);
		case DIALOG_Delivery_Date:
			// month is zero-based here, matching what the date listener stores.
			return new DatePickerDialog(this, dateSetListener, year,
					month, day);
		}
		// Any id other than the two picker ids returns null, and the managed-dialog code then
		// shows nothing for it.
		return null;
	}
	
}
