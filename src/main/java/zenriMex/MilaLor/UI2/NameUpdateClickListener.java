/*
 * Handles the submit click of a dialog that asks for a phone number, first name and last name,
 * sends those values to a remote user service, and then may open the next screen. onClick first
 * marks each blank field with an error. Only when all three hold text and the owning activity
 * allows sign-in does it build an XML request, POST it and read AuthorizationError and SuccessMsg
 * from the reply. Shared state lives on the FacebookLoginTask passed in and on its userLogin
 * activity: the reply messages are written there, and the login state, mainFlag and theme fields
 * read from there decide which activity starts. On success the dialog is dismissed and, in most
 * cases, the extras that started the current activity are forwarded with display settings to the
 * chosen screen.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.DealsDetails;
import zenriMex.MilaLor.LocalZest.MilaLorRewards;
import zenriMex.MilaLor.activity.Milalor_Home;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import validation.ViewUtils;
import xml.XmlParser;

/**
 * Holds the three input views and the login task it reports to, and keeps no other state of its
 * own. Each click reads the current text afresh, so one instance can serve repeated clicks after a
 * failed attempt.
 */
public class NameUpdateClickListener implements View.OnClickListener {
	
	/**
	 * Last-name field; it is checked for text, escaped into the LastName element of the request,
	 * and given a red error when blank.
	 */
	public final EditText lastNameInput;

	/**
	 * Login task that gives access to userLogin, the activity used as Context for toasts and for
	 * starting activities. It also supplies the numeric login state that selects the routing path,
	 * plus the first name, last name, email and new user id that are forwarded as extras.
	 */
	public final UserLogin.FacebookLoginTask loginState;
	/**
	 * First-name field; this is the only field checked with trim().length() directly rather than
	 * through ViewUtils.
	 */
	public final EditText firstNameInput;

	/**
	 * Phone field; its raw text, escaped, becomes the PhoneNo element of the request.
	 */
	public final EditText phoneInput;

	/**
	 * Stores the references as given. Nothing is read from the views until a click, so the fields
	 * may still be empty when the listener is built.
	 */
	public NameUpdateClickListener(UserLogin.FacebookLoginTask loginObject, EditText phoneInput, EditText firstNameInput, EditText lastNameInput) {
	this.loginState =loginObject;
	this.phoneInput =phoneInput;
	this.firstNameInput = firstNameInput;
	this.lastNameInput =lastNameInput;
	}
	
	/**
	 * Runs the whole validate, send and route sequence inside the click and returns nothing. The
	 * outcome shows only as field errors, toasts, a dismissed dialog or a started activity.
	 */
	@Override
	public void onClick(View v) {
		// The three checks run independently, so one click can flag every blank field at once. For
		// example, a filled phone with both names blank gives two error markers. The Html.fromHtml
		// span colours the message text red.
		if (ViewUtils.trimmedLength(phoneInput) == 0) {
			phoneInput.setError(Html.fromHtml("<font color='red'>Enter Phone Number</font>"));
		}
		// A first name made only of spaces trims to length zero here and is flagged as empty.
		if (firstNameInput.getText().toString().trim().trim().length()==0) {
			firstNameInput.setError(Html.fromHtml("<font color='red'>Enter First Name</font>"));
		}
		// setError replaces any earlier message on the field, so repeated failing clicks do not
		// stack messages.
		if (ViewUtils.trimmedLength(lastNameInput) == 0) {
			lastNameInput.setError(Html.fromHtml("<font color='red'>Enter Last Name</font>"));
		}
		// The request is sent only when all three fields pass trimmedLength and signInEnabled is
		// true. If this fails, the user sees nothing beyond the error markers set above.
		if (ViewUtils.trimmedLength(phoneInput) != 0 && ViewUtils.trimmedLength(firstNameInput) != 0 && ViewUtils.trimmedLength(lastNameInput) != 0 && loginState.userLogin.signInEnabled) {

			// Declared outside the try so the finally block can shut it down. It stays null if
			// anything throws before the client is built, and the finally block checks for that.
			HttpClient httpClient = null;
			try {

				// Built before the request is sent, so a failure here goes straight to the catch
				// without any network traffic.
				XmlParser parser = new XmlParser(null);

				// User input is escaped so it cannot break out of the XML elements
				String xmlRequest = "<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" + "<User>" + "<Action>" + "UpdateUserNameforFacebookUsers" + "</Action>" + "<FirstName>" + TextUtils.htmlEncode(firstNameInput.getText().toString()) + "</FirstName>" + "<LastName>" + TextUtils.htmlEncode(lastNameInput.getText().toString()) + "</LastName>" + "<PhoneNo>" + TextUtils.htmlEncode(phoneInput.getText().toString()) + "</PhoneNo>" + "<UserId>" + loginState.userLogin.selectedUserId + "</UserId>" + "</User>" + "</UpdateUserRequest>";

				// A fresh client is created on every qualifying click; its connections are
				// released in the finally block, so nothing is shared between clicks.
				httpClient = new DefaultHttpClient();

				// The endpoint carries an APIKEY query parameter. The log line below prints only
				// the method and the URI path, and getPath excludes the query string.
				HttpPost request = new HttpPost("https://services.example/services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", request.getMethod() + " " + request.getURI().getPath());
			
				// The body is encoded to bytes as UTF-8, which matches the charset named in the
				// Content-Type header set next.
				StringEntity se = new StringEntity(xmlRequest, "UTF-8");
				// The request header set on the next line takes precedence. HttpClient adds the
				// entity's text/xml type only when the request has no Content-Type header, so the
				// server receives application/xml;charset=UTF-8.
				se.setContentType("text/xml");
				request.setHeader("Content-Type", "application/xml;charset=UTF-8");
				request.setEntity(se);
				// execute blocks until the response status line and headers arrive. Connection and
				// I/O errors surface as exceptions and end in the catch.
				HttpResponse httpresponse = httpClient.execute(request);
				// The status is only logged. A reply with any status code still has its body read
				// and handed to the parser.
				Log.i("WCFS", httpresponse.getStatusLine().toString());

				// Reads and consumes the whole body. Without an explicit default charset,
				// EntityUtils uses the charset from the response's Content-Type, or ISO-8859-1
				// when none is given.
				String response_str = EntityUtils.toString(httpresponse.getEntity());
				// Parsing happens on the full string; a body that is not the expected XML leads
				// into the catch if the parser or the lookups below throw.
				Document responseDoc = parser.parse(response_str);
				Element root = responseDoc.getDocumentElement();
				// Each tag is looked up twice, once for this console print and once for the
				// assignment below, so getValue runs twice per tag.
				System.out.println("AuthorizationError " + parser.getValue(root, "AuthorizationError").toString());
				System.out.println("SuccessMsg " + parser.getValue(root, "SuccessMsg").toString());
				// Both reply values are stored on the shared activity fields before they are
				// tested, so they stay there after this click, even when they are empty.
				loginState.userLogin.authError = parser.getValue(root, "AuthorizationError").toString();
				loginState.userLogin.successMsg = parser.getValue(root, "SuccessMsg").toString();
				// An AuthorizationError takes precedence: when it is non-empty it is shown and
				// SuccessMsg is ignored. The dialog then stays open so the user can correct the
				// fields and submit again. When both values are empty, no toast appears and the
				// dialog also stays open.
				if (loginState.userLogin.authError != null && !loginState.userLogin.authError.equalsIgnoreCase("")) {
					Toast.makeText(loginState.userLogin, loginState.userLogin.authError, Toast.LENGTH_LONG).show();
				} else {

					// Only a non-empty SuccessMsg leads to dismissing the dialog and routing
					// onward.
					if (loginState.userLogin.successMsg != null && !loginState.userLogin.successMsg.equalsIgnoreCase("")) {
						Toast.makeText(loginState.userLogin, loginState.userLogin.successMsg, Toast.LENGTH_LONG).show();
						// The dialog is closed before any routing. A later exception therefore
						// shows its toast over the underlying activity rather than the dialog.
						loginState.userLogin.userFbDialog.dismiss();
						// These locals start as null and are filled from the starting intent. Any
						// extra that intent lacks stays null and is forwarded as a null extra.
						String EmployeeId = null;
						String ID = null;
						String FromHour = null;
						String BookedDate = null;
						String Name = null;
						String CompanyName = null;
						String city = null;
						String state = null;
						String line1 = null;
						String line2 = null;
						String zip = null;
						String restaurant = null;
						String companyId = null;
						String logo = null;
						String workDays = null;
						String specialities = null;
						String visitReason = null;
						// The intent that started the userLogin activity. Its extras carry the
						// booking and company context that the next screen receives.
						Intent camera = loginState.userLogin.getIntent();
						// getStringExtra returns null for an absent key, so each copy below
						// tolerates a missing extra.
						EmployeeId = camera.getStringExtra("EmployeeId");
						ID = camera.getStringExtra("Id");
						FromHour = camera.getStringExtra("FromHour");
						BookedDate = camera.getStringExtra("BOOKEDDATE");
						Name = camera.getStringExtra("Name");
						CompanyName = camera.getStringExtra("CompanyName");
						city = camera.getStringExtra("City");
						state = camera.getStringExtra("State");
						line1 = camera.getStringExtra("Line1");
						line2 = camera.getStringExtra("Line2");
						zip = camera.getStringExtra("Zip");
						restaurant = camera.getStringExtra("CompanyName");
						companyId = camera.getStringExtra("KEY_COMPANYID");
						logo = camera.getStringExtra("Logo");
						camera.getStringExtra("UserId");
						workDays = camera.getStringExtra("WORKDAYS");
						specialities = camera.getStringExtra("SPECIALITIES");
						visitReason = camera.getStringExtra("VisitReason");

						// The login state number picks between two routing paths. Any value other
						// than 1 or 2 ends after the success toast and dialog dismissal, with no
						// new screen. Within path 1, the mainFlag tests below run in order and the
						// first match wins; for example, "maintable" matches the MainTable branch,
						// and "Rewards" matches none and falls through to BusinessAppMain.
						if (loginState.loginState == 1) {
							// mainFlag is compared case-insensitively. If it is null, this call
							// throws, and the catch below shows its error toast after the success
							// toast, when the dialog has already closed.
							if (loginState.userLogin.mainFlag.equalsIgnoreCase("VIP")) {
								// VIP starts no activity here; only the progress display is
								// closed.
								loginState.progressHud.dismiss();

							} else if (loginState.userLogin.mainFlag.equalsIgnoreCase("Main")) {
								// The application context is used as the starting context, with
								// Milalor_Home as the target. The extras that follow combine the
								// forwarded intent values with identity and theme fields from the
								// activity and the task.
								Intent main = new Intent(loginState.userLogin.getApplicationContext(), Milalor_Home.class);
								// KEY_DUMMY carries the activity's Action value, as it also does
								// for the rewards and BusinessAppMain screens.
								main.putExtra("KEY_DUMMY", loginState.userLogin.Action);
								main.putExtra("UserId", loginState.userLogin.userId);
								// The first and last names come from the login task, not from the
								// input fields edited in this dialog. The values just sent to the
								// server are therefore not the ones passed on here.
								main.putExtra("FirstName", loginState.firstName);
								main.putExtra("LastName", loginState.lastName);
								main.putExtra("UserEmail", loginState.userLogin.userEmail);
								main.putExtra("LocationId", loginState.userLogin.locationId);
								main.putExtra("Id", ID);
								main.putExtra("EmployeeId", EmployeeId);
								main.putExtra("FromHour", FromHour);
								main.putExtra("BOOKEDDATE", BookedDate);
								main.putExtra("CompanyName", restaurant);
								main.putExtra("KEY_COMPANYID", companyId);
								main.putExtra("Logo", logo);
								main.putExtra("City", city);
								main.putExtra("State", state);
								main.putExtra("Line1", line1);
								main.putExtra("Line2", line2);
								main.putExtra("Zip", zip);
								main.putExtra("CompanyName", CompanyName);
								main.putExtra("Name", Name);
								main.putExtra("WORKDAYS", workDays);
								main.putExtra("SPECIALITIES", specialities);
								main.putExtra("VisitReason", visitReason);
								main.putExtra("AppId", loginState.userLogin.appId);
								main.putExtra("ForeColour", loginState.userLogin.foreColour);
								main.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								main.putExtra("bgColor", loginState.userLogin.bgColor);
								main.putExtra("AppName", loginState.userLogin.appName);
								main.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								main.putExtra("TabColor", loginState.userLogin.tabColor);
								main.putExtra("FontSize", loginState.userLogin.fontSize);
								main.putExtra("FontStyle", loginState.userLogin.fontStyle);
								main.putExtra("FontWeight", loginState.userLogin.fontWeight);
								main.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								main.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								main.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								main.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								main.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								main.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								main.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								main.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								main.putExtra("BackString", loginState.userLogin.backString);
								// Starts the new screen on top of userLogin; the current activity
								// is not finished here.
								loginState.userLogin.startActivity(main);
							} else if (loginState.userLogin.mainFlag.equalsIgnoreCase("MilaLor Rewards")) {
								// Rewards screen; it gets the same extras as the Main branch
								// except BackString.
								Intent rewardPoints = new Intent(loginState.userLogin.getApplicationContext(), MilaLorRewards.class);

								rewardPoints.putExtra("KEY_DUMMY", loginState.userLogin.Action);
								rewardPoints.putExtra("UserId", loginState.userLogin.userId);
								rewardPoints.putExtra("FirstName", loginState.firstName);
								rewardPoints.putExtra("LastName", loginState.lastName);
								rewardPoints.putExtra("UserEmail", loginState.userLogin.userEmail);
								rewardPoints.putExtra("LocationId", loginState.userLogin.locationId);
								rewardPoints.putExtra("Id", ID);
								rewardPoints.putExtra("EmployeeId", EmployeeId);
								rewardPoints.putExtra("FromHour", FromHour);
								rewardPoints.putExtra("BOOKEDDATE", BookedDate);	
								rewardPoints.putExtra("CompanyName",restaurant);
								rewardPoints.putExtra("KEY_COMPANYID", companyId);
								rewardPoints.putExtra("Logo", logo);
								rewardPoints.putExtra("City", city);
								rewardPoints.putExtra("State", state);
								rewardPoints.putExtra("Line1", line1);
								rewardPoints.putExtra("Line2", line2);
								rewardPoints.putExtra("Zip", zip);
								rewardPoints.putExtra("CompanyName", CompanyName);
								rewardPoints.putExtra("Name", Name);
								rewardPoints.putExtra("WORKDAYS", workDays);
								rewardPoints.putExtra("SPECIALITIES", specialities);
								rewardPoints.putExtra("VisitReason", visitReason);
								rewardPoints.putExtra("AppId", loginState.userLogin.appId);
								rewardPoints.putExtra("ForeColour", loginState.userLogin.foreColour);
								rewardPoints.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								rewardPoints.putExtra("bgColor", loginState.userLogin.bgColor);
								rewardPoints.putExtra("AppName", loginState.userLogin.appName);
								rewardPoints.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								rewardPoints.putExtra("TabColor", loginState.userLogin.tabColor);
								rewardPoints.putExtra("FontSize", loginState.userLogin.fontSize);
								rewardPoints.putExtra("FontStyle", loginState.userLogin.fontStyle);
								rewardPoints.putExtra("FontWeight", loginState.userLogin.fontWeight);
								rewardPoints.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								rewardPoints.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								rewardPoints.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								rewardPoints.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								rewardPoints.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								rewardPoints.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								rewardPoints.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								rewardPoints.putExtra("LogoVisible", loginState.userLogin.logoVisible);
							
								// Launched from the activity context like every other branch.
								loginState.userLogin.startActivity(rewardPoints);

							} else if (loginState.userLogin.mainFlag.equalsIgnoreCase("MainTable")) {
								// Table booking screen. Several extras here come from table fields
								// on the activity instead of the forwarded intent, as noted below.
								Intent Appintable = new Intent(loginState.userLogin.getApplicationContext(), TableBookAppointment.class);
							
								Appintable.putExtra("UserId", loginState.userLogin.userId);
								Appintable.putExtra("KEY_COMPANYID", companyId);
								Appintable.putExtra("EmployeeId", EmployeeId);
								// TimePeriodId and, further down, KEY_ENDTIME come only from
								// activity fields and are sent only to this screen.
								Appintable.putExtra("TimePeriodId", loginState.userLogin.timePeriodId);
								Appintable.putExtra("FromHour", FromHour);
								Appintable.putExtra("LocationId", loginState.userLogin.locationId);
								Appintable.putExtra("BOOKEDDATE", BookedDate);
								Appintable.putExtra("FirstName", loginState.firstName);
								Appintable.putExtra("LastName", loginState.lastName);
								Appintable.putExtra("UserEmail", loginState.userLogin.userEmail);
								Appintable.putExtra("City", city);
								Appintable.putExtra("AppId", loginState.userLogin.appId);
								// The phone number forwarded is the activity's stored phoneNumber
								// field, not the text just typed into phoneInput.
								Appintable.putExtra("PhoneNo", loginState.userLogin.phoneNumber);
								Appintable.putExtra("AddressId", loginState.userLogin.addressId);
								Appintable.putExtra("Zip", zip);
								Appintable.putExtra("CompanyName", restaurant);
								// Line1 and Line2 here are the activity's table address fields,
								// not the line1 and line2 read from the starting intent.
								Appintable.putExtra("Line1", loginState.userLogin.tableLine1);
								Appintable.putExtra("Line2", loginState.userLogin.tableLine2);
								Appintable.putExtra("TableId", loginState.userLogin.tableId);
								// Id is the activity's tableRecordId rather than the forwarded Id
								// extra, unlike every other branch in path 1.
								Appintable.putExtra("Id", loginState.userLogin.tableRecordId);
								Appintable.putExtra("WORKDAYS", workDays);
								// The key is used exactly as written; the receiving screen must
								// read the same spelling.
								Appintable.putExtra("PARY_SIZE", loginState.userLogin.partySize);
								Appintable.putExtra("TABLE_NAME", loginState.userLogin.tableName);
								Appintable.putExtra("KEY_ADDRESS", loginState.userLogin.keyAddress);
								Appintable.putExtra("Image", loginState.userLogin.tableImage);
								Appintable.putExtra("Name", Name);
								Appintable.putExtra("WORKDAYS", workDays);
								Appintable.putExtra("SPECIALITIES", specialities);
								Appintable.putExtra("VisitReason", visitReason);
								Appintable.putExtra("KEY_ENDTIME", loginState.userLogin.KEY_ENDTIME);
								Appintable.putExtra("Image", loginState.userLogin.image);
								Appintable.putExtra("ForeColour", loginState.userLogin.foreColour);
								Appintable.putExtra("Logo", logo);
								Appintable.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								Appintable.putExtra("bgColor", loginState.userLogin.bgColor);
								Appintable.putExtra("AppName", loginState.userLogin.appName);
								Appintable.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								Appintable.putExtra("TabColor", loginState.userLogin.tabColor);
								Appintable.putExtra("FontSize", loginState.userLogin.fontSize);
								Appintable.putExtra("FontStyle", loginState.userLogin.fontStyle);
								Appintable.putExtra("FontWeight", loginState.userLogin.fontWeight);
								Appintable.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								Appintable.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								Appintable.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								Appintable.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								Appintable.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								Appintable.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								Appintable.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								Appintable.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								// After this starts, control returns to the end of the try, and
								// the finally block shuts down the client.
								loginState.userLogin.startActivity(Appintable);

							} else if (loginState.userLogin.mainFlag.equalsIgnoreCase("Talk")) {
								// Talk screen; it gets identity, company and theme extras but none
								// of the booking fields such as EmployeeId or FromHour.
								Intent talkIntent = new Intent(loginState.userLogin.getApplicationContext(), TalkPostActivity.class);					
								talkIntent.putExtra("UserId", loginState.userLogin.userId);
								talkIntent.putExtra("FirstName", loginState.firstName);
								talkIntent.putExtra("LastName", loginState.lastName);
								talkIntent.putExtra("UserEmail", loginState.userLogin.userEmail);
								talkIntent.putExtra("Id", ID);
								talkIntent.putExtra("LocationId", loginState.userLogin.locationId);
								talkIntent.putExtra("Logo", logo);
								talkIntent.putExtra("CompanyName", restaurant);
								talkIntent.putExtra("KEY_COMPANYID", companyId);
								talkIntent.putExtra("AppId", loginState.userLogin.appId);
								talkIntent.putExtra("bgColor", loginState.userLogin.bgColor);
								talkIntent.putExtra("ForeColour", loginState.userLogin.foreColour);
								talkIntent.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								talkIntent.putExtra("AppName", loginState.userLogin.appName);
								talkIntent.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								talkIntent.putExtra("TabColor", loginState.userLogin.tabColor);
								talkIntent.putExtra("FontSize", loginState.userLogin.fontSize);
								talkIntent.putExtra("FontStyle", loginState.userLogin.fontStyle);
								talkIntent.putExtra("FontWeight", loginState.userLogin.fontWeight);
								talkIntent.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								talkIntent.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								talkIntent.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								talkIntent.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								talkIntent.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								talkIntent.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								talkIntent.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								talkIntent.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								loginState.userLogin.startActivity(talkIntent);
							} else if (loginState.userLogin.mainFlag.equalsIgnoreCase("Review")) {
								// Review screen; the variable name is reused from the Talk branch.
								// The extras match that branch plus one back-navigation value.
								Intent talkIntent = new Intent(loginState.userLogin.getApplicationContext(), ReviewPostActivity.class);					
								talkIntent.putExtra("UserId", loginState.userLogin.userId);
								talkIntent.putExtra("FirstName", loginState.firstName);
								talkIntent.putExtra("LastName", loginState.lastName);
								talkIntent.putExtra("UserEmail", loginState.userLogin.userEmail);
								talkIntent.putExtra("Id", ID);
								talkIntent.putExtra("LocationId", loginState.userLogin.locationId);
								talkIntent.putExtra("Logo", logo);
								talkIntent.putExtra("CompanyName", restaurant);
								talkIntent.putExtra("KEY_COMPANYID", companyId);
								talkIntent.putExtra("AppId", loginState.userLogin.appId);
								talkIntent.putExtra("bgColor", loginState.userLogin.bgColor);
								talkIntent.putExtra("ForeColour", loginState.userLogin.foreColour);
								talkIntent.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								talkIntent.putExtra("AppName", loginState.userLogin.appName);
								talkIntent.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								talkIntent.putExtra("TabColor", loginState.userLogin.tabColor);
								talkIntent.putExtra("FontSize", loginState.userLogin.fontSize);
								talkIntent.putExtra("FontStyle", loginState.userLogin.fontStyle);
								talkIntent.putExtra("FontWeight", loginState.userLogin.fontWeight);
								talkIntent.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								talkIntent.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								talkIntent.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								talkIntent.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								talkIntent.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								talkIntent.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								talkIntent.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								talkIntent.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								// The key is used exactly as written and is set only in this
								// branch.
								talkIntent.putExtra("RewiewBack", loginState.userLogin.reviewBack);
								loginState.userLogin.startActivity(talkIntent);

							} else if (loginState.userLogin.mainFlag.equalsIgnoreCase("like")) {
								// Deal detail screen. Several keys are put twice here, and the
								// later put always replaces the earlier one.
								Intent likeIntent = new Intent(loginState.userLogin.getApplicationContext(), DealsDetails.class);
								likeIntent.putExtra("UserId", loginState.userLogin.userId);
								likeIntent.putExtra("FirstName", loginState.firstName);
								likeIntent.putExtra("LastName", loginState.lastName);
								likeIntent.putExtra("UserEmail", loginState.userLogin.userEmail);
								likeIntent.putExtra("AddressId", loginState.userLogin.addressId);
								likeIntent.putExtra("Logo", logo);
								likeIntent.putExtra("CompanyName", restaurant);
								likeIntent.putExtra("KEY_COMPANYID", companyId);
								likeIntent.putExtra("AppId", loginState.userLogin.appId);
								likeIntent.putExtra("bgColor", loginState.userLogin.bgColor);
								likeIntent.putExtra("ForeColour", loginState.userLogin.foreColour);
								likeIntent.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								likeIntent.putExtra("AppName", loginState.userLogin.appName);
								likeIntent.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								likeIntent.putExtra("TabColor", loginState.userLogin.tabColor);
								likeIntent.putExtra("FontSize", loginState.userLogin.fontSize);
								likeIntent.putExtra("FontStyle", loginState.userLogin.fontStyle);
								likeIntent.putExtra("FontWeight", loginState.userLogin.fontWeight);
								likeIntent.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								likeIntent.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								likeIntent.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								likeIntent.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								likeIntent.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								likeIntent.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								likeIntent.putExtra("LocationId", loginState.userLogin.locationId);
								likeIntent.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								likeIntent.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								likeIntent.putExtra("AppName", loginState.userLogin.dealAppName);
								likeIntent.putExtra("Title", loginState.userLogin.title);
								// Id comes from the activity's dealId, not from the forwarded Id
								// extra.
								likeIntent.putExtra("Id", loginState.userLogin.dealId);
								likeIntent.putExtra("ToDate", loginState.userLogin.toDate);
								likeIntent.putExtra("AppId", loginState.userLogin.dealAppId);
								likeIntent.putExtra("Description", loginState.userLogin.description);
								likeIntent.putExtra("Image", loginState.userLogin.dealImage);
								likeIntent.putExtra("LocationId", loginState.userLogin.locationId);
								likeIntent.putExtra("CompanyName", restaurant);
								// BackKey is the fixed string likeback, set only in this branch.
								likeIntent.putExtra("BackKey", "likeback");
								// DEALSFROM comes from the activity's dealsFrom field and is sent
								// only to this screen.
								likeIntent.putExtra("DEALSFROM",loginState.userLogin.dealsFrom);
								loginState.userLogin.startActivity(likeIntent);
							}else if (loginState.userLogin.mainFlag.equalsIgnoreCase("CouponUpload")) {
								// Coupon upload screen; its extras match the Talk branch exactly.
								Intent coupon = new Intent(loginState.userLogin.getApplicationContext(), CouponUpload.class);

								coupon.putExtra("UserId", loginState.userLogin.userId);
								coupon.putExtra("FirstName", loginState.firstName);
								coupon.putExtra("LastName", loginState.lastName);
								coupon.putExtra("UserEmail", loginState.userLogin.userEmail);						
								coupon.putExtra("Id", ID);
								coupon.putExtra("LocationId", loginState.userLogin.locationId);
								coupon.putExtra("Logo", logo);
								coupon.putExtra("CompanyName", restaurant);
								coupon.putExtra("KEY_COMPANYID", companyId);
								coupon.putExtra("AppId", loginState.userLogin.appId);
								coupon.putExtra("bgColor", loginState.userLogin.bgColor);
								coupon.putExtra("ForeColour", loginState.userLogin.foreColour);
								coupon.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								coupon.putExtra("AppName", loginState.userLogin.appName);
								coupon.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								coupon.putExtra("TabColor", loginState.userLogin.tabColor);
								coupon.putExtra("FontSize", loginState.userLogin.fontSize);
								coupon.putExtra("FontStyle", loginState.userLogin.fontStyle);
								coupon.putExtra("FontWeight", loginState.userLogin.fontWeight);
								coupon.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								coupon.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								coupon.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								coupon.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								coupon.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								coupon.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								coupon.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								coupon.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								loginState.userLogin.startActivity(coupon);
							}else {
								// Console marker printed whenever mainFlag matches none of the
								// named values.
								System.out.println("BusinessAppMain 3");
								// Fallback screen reached for any unmatched mainFlag. It gets the
								// widest set of extras, including location and restaurant values
								// read from the activity.
								Intent businessAppMain = new Intent(loginState.userLogin.getApplicationContext(), BusinessAppMain.class);
									
								businessAppMain.putExtra("Line1", loginState.userLogin.businessLine1);
								// The key is used exactly as written; it carries the activity's
								// cityWithState value.
								businessAppMain.putExtra("citysatarzip", loginState.userLogin.cityWithState);
								businessAppMain.putExtra("KEY_DUMMY", loginState.userLogin.Action);
								businessAppMain.putExtra("Miles", loginState.userLogin.Miles);
								businessAppMain.putExtra("locationid",loginState.userLogin.businessLocationId);
								businessAppMain.putExtra("Restaurant", loginState.userLogin.Restaurant);
								businessAppMain.putExtra("imgtxt",loginState.userLogin.imgtxt);
								businessAppMain.putExtra("AppId", loginState.userLogin.appId);
								businessAppMain.putExtra("UserId", loginState.userLogin.userId);
								businessAppMain.putExtra("FirstName", loginState.firstName);
								businessAppMain.putExtra("LastName", loginState.lastName);
								businessAppMain.putExtra("UserEmail", loginState.userLogin.userEmail);
								businessAppMain.putExtra("Id", ID);
								businessAppMain.putExtra("EmployeeId", EmployeeId);
								businessAppMain.putExtra("FromHour", FromHour);
								businessAppMain.putExtra("BOOKEDDATE", BookedDate);
								businessAppMain.putExtra("LocationId", loginState.userLogin.locationId);
								businessAppMain.putExtra("CompanyName", restaurant);
								businessAppMain.putExtra("KEY_COMPANYID", companyId);
								businessAppMain.putExtra("Logo", logo);
								businessAppMain.putExtra("City", city);
								businessAppMain.putExtra("State", state);
								businessAppMain.putExtra("Line1", line1);
								businessAppMain.putExtra("Line2", line2);
								businessAppMain.putExtra("Zip", zip);
								businessAppMain.putExtra("CompanyName", CompanyName);
								businessAppMain.putExtra("Name", Name);
								businessAppMain.putExtra("WORKDAYS", workDays);
								businessAppMain.putExtra("SPECIALITIES", specialities);
								businessAppMain.putExtra("VisitReason", visitReason);
								businessAppMain.putExtra("AppId", loginState.userLogin.appId);
								businessAppMain.putExtra("ForeColour", loginState.userLogin.foreColour);
								businessAppMain.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
								businessAppMain.putExtra("bgColor", loginState.userLogin.bgColor);
								businessAppMain.putExtra("AppName", loginState.userLogin.appName);
								businessAppMain.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
								businessAppMain.putExtra("TabColor", loginState.userLogin.tabColor);
								businessAppMain.putExtra("FontSize", loginState.userLogin.fontSize);
								businessAppMain.putExtra("FontStyle", loginState.userLogin.fontStyle);
								businessAppMain.putExtra("FontWeight", loginState.userLogin.fontWeight);
								businessAppMain.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
								businessAppMain.putExtra("ButtonFontStyle", loginState.userLogin.buttonFontStyle);
								businessAppMain.putExtra("ButtonFontWeight", loginState.userLogin.buttonFontWeight);
								businessAppMain.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
								businessAppMain.putExtra("HeaderFontStyle", loginState.userLogin.headerFontStyle);
								businessAppMain.putExtra("HeaderFontWeight", loginState.userLogin.headerFontWeight);
								businessAppMain.putExtra("TitleVisible", loginState.userLogin.titleVisible);
								businessAppMain.putExtra("LogoVisible", loginState.userLogin.logoVisible);
								// FromNotification is fixed to No, set only for this screen.
								businessAppMain.putExtra("FromNotification","No");
								loginState.userLogin.startActivity(businessAppMain);

							}
						} else if (loginState.loginState == 2) {
							// loginState 2 always opens Milalor_Home, whatever targetScreen holds.
							Intent intent = new Intent(loginState.userLogin.getApplicationContext(), Milalor_Home.class);
							
							// Path 2 takes the user id and email from the login task (newUserId,
							// email) instead of the activity's userId and userEmail used in path
							// 1.
							intent.putExtra("UserId", loginState.newUserId);
							intent.putExtra("FirstName", loginState.firstName);
							intent.putExtra("LastName", loginState.lastName);
							intent.putExtra("UserEmail", loginState.email);
							intent.putExtra("Id", ID);
							intent.putExtra("EmployeeId", EmployeeId);
							intent.putExtra("FromHour", FromHour);
							intent.putExtra("BOOKEDDATE",BookedDate);
							intent.putExtra("LocationId",loginState.userLogin.locationId);
							intent.putExtra("CompanyName", restaurant);
							intent.putExtra("KEY_COMPANYID", companyId);
							intent.putExtra("Logo", logo);
							intent.putExtra("AppId", loginState.userLogin.appId);
							intent.putExtra("City", city);
							intent.putExtra("State", state);
							intent.putExtra("Line1", line1);
							intent.putExtra("Line2", line2);
							intent.putExtra("Zip", zip);
							intent.putExtra("CompanyName", CompanyName);
							intent.putExtra("Name", Name);
							intent.putExtra("WORKDAYS", workDays);
							intent.putExtra("SPECIALITIES", specialities);
							intent.putExtra("VisitReason", visitReason);
							intent.putExtra("ForeColour", loginState.userLogin.foreColour);
							intent.putExtra("HeaderTextColor", loginState.userLogin.headerTextColor);
							intent.putExtra("bgColor", loginState.userLogin.bgColor);
							intent.putExtra("AppName", loginState.userLogin.appName);
							intent.putExtra("ButtonTextColor", loginState.userLogin.buttonTextColor);
							intent.putExtra("TabColor",loginState.userLogin.tabColor);
							intent.putExtra("FontSize", loginState.userLogin.fontSize);
							intent.putExtra("FontStyle", loginState.userLogin.fontStyle);
							intent.putExtra("FontWeight", loginState.userLogin.fontWeight);
							intent.putExtra("ButtonFontSize", loginState.userLogin.buttonFontSize);
							intent.putExtra("ButtonFontStyle",	loginState.userLogin.buttonFontStyle);
							intent.putExtra("ButtonFontWeight",	loginState.userLogin.buttonFontWeight);
							intent.putExtra("HeaderFontSize", loginState.userLogin.headerFontSize);
							intent.putExtra("HeaderFontStyle",	loginState.userLogin.headerFontStyle);
							intent.putExtra("HeaderFontWeight",	loginState.userLogin.headerFontWeight);
							intent.putExtra("TitleVisible",loginState.userLogin.titleVisible);
							intent.putExtra("LogoVisible",loginState.userLogin.logoVisible);
							intent.putExtra("BackString",loginState.userLogin.backString);
							// Path 2 has no flag-based choice, so this is its only screen.
							loginState.userLogin.startActivity(intent);

						}
					}
				} 
			} catch (Exception ex) {
				// Any failure ends here, whether network, parse, or a null from the response
				// handling. The stack is printed and the user is shown a short message; the
				// dialog stays open if it had not yet been dismissed.
				ex.printStackTrace();
				// The message is fixed, and the exception's own text goes only to the stack trace.
				// A reply missing the expected tags and a lost connection therefore look the same
				// to the user.
				Toast.makeText(loginState.userLogin, "Unable to update your details. Please try again.", Toast.LENGTH_LONG).show();
			} finally {
				if (httpClient != null) {
					// Shutting down the connection manager closes any connection this per-click
					// client opened. It runs after success, after an error toast, and after an
					// exception alike.
					httpClient.getConnectionManager().shutdown();
				}
			}

		}

	
	}
}
