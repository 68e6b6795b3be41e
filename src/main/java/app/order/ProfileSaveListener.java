/*
 * Handles the save button of a name-and-phone form. It marks each empty field, then posts the
 * entered first name, last name and phone as an XML update request for the user selected in the
 * login fragment, and reads AuthorizationError and SuccessMsg from the XML reply. Apart from the
 * three fields, every value comes from the LoginFragment reached through the sign-in task: it
 * gates the request, receives the two reply strings, owns the dialog to close, and supplies the
 * values copied into the next screen's intent. On a success reply, loginState and mainTarget
 * choose which activity starts. Any exception ends the click with only a printed stack trace.
 */
package app.order;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.MilaLorRewards;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.CouponUpload;
import zenriMex.MilaLor.UI2.ReviewPostActivity;
import zenriMex.MilaLor.UI2.TableBookAppointment;
import zenriMex.MilaLor.UI2.TalkPostActivity;
import zenriMex.MilaLor.activity.Milalor_Home;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import validation.ViewUtils;
import xml.XmlParser;

/**
 * Holds the three input fields and the sign-in task given at construction. Everything else it
 * reads or writes is on signInTask.loginFragment, and it reads those fragment values at click time
 * rather than at construction. Values set on the fragment after this listener is built therefore
 * still reach the request and the intents.
 */
public class ProfileSaveListener implements View.OnClickListener {
	/**
	 * The three fields are read twice: once to decide which error markers to show, and again to
	 * fill the request body.
	 */
	public final EditText phoneField ;
	public final EditText firstNameField ;
	public final EditText lastNameField ;
	/**
	 * Only its loginFragment is used, plus its progressHud in the VIP case.
	 */
	public final LoginFragment.SignInTask signInTask ;

	/**
	 * Stores the references as given. The fields' text is read fresh on every click, so what the
	 * user typed last is what gets validated and sent.
	 */
	public ProfileSaveListener(LoginFragment.SignInTask signInTask,
			EditText phoneField1,EditText firstNameField1,EditText lastNameField1){
		this.signInTask = signInTask;
		phoneField = phoneField1 ;
		firstNameField = firstNameField1 ;
		lastNameField = lastNameField1 ;
	}
	/**
	 * Validates, sends and routes in one pass. Each empty field gets its own error marker, and the
	 * request goes out only when all three have text. The reply then leads to an error toast, to a
	 * success toast followed by navigation, or to nothing visible.
	 */
	@Override
	public void onClick(View v) {
		// The three checks are separate ifs rather than an else chain. A form with all three
		// fields blank therefore shows three error markers at once, not just the first.
		if(ViewUtils.trimmedLength(phoneField)==0)
		{
			phoneField.setError(Html.fromHtml("<font color='red'>Enter Phone Number</font>"));
		}
		// A first name made only of spaces, such as "   ", trims to length 0 and gets the error,
		// the same as an empty field.
		if(firstNameField.getText().toString().trim().trim().length()==0)
		{
			firstNameField.setError(Html.fromHtml("<font color='red'>Enter First Name</font>"));
		}
		if(ViewUtils.trimmedLength(lastNameField)==0)
		{
			lastNameField.setError(Html.fromHtml("<font color='red'>Enter Last Name</font>"));
		}
		// The lengths are checked again here instead of reusing the results above, so the request
		// is sent only when none of the three fields was marked. For example, phone "555", first
		// "Ann" and last "" marks the last name and sends nothing.
		if( ViewUtils.trimmedLength(phoneField)!=0 &&  ViewUtils.trimmedLength(firstNameField)!=0 && ViewUtils.trimmedLength(lastNameField)!=0)
		{
			// When the fragment reports it is not initialised, the click ends here. No request is
			// sent and no toast is shown, even though all three fields are filled and no marker
			// was set.
			if (signInTask.loginFragment.isInitialised) {
				try {

					String resXml="";
					//service call
					XmlParser _parser = null;
					// One parser instance is created before the request. It is reused for the
					// parse call and for both getValue lookups once the reply arrives.
					_parser = new XmlParser(null);
					String url = "https://api.example/services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY";
					// The body is built by plain string concatenation. The root element carries
					// the data-contract and schema-instance namespaces, and the User element holds
					// Action, FirstName, LastName, PhoneNo and UserId in that order.
					resXml = "<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
					resXml=resXml+"<User>";
					// Action is a fixed string, so every click asks for the same server operation
					// whatever loginState or mainTarget hold.
					resXml=resXml+"<Action>UpdateUserNameforFacebookUsers</Action>";

					// htmlEncode escapes &, <, >, and quotes so user text cannot break the XML.
					// For example "Tom & Jo" is sent as "Tom &amp; Jo". The untrimmed text is
					// sent, so leading or trailing spaces reach the server.
					resXml=resXml+"<FirstName>"+TextUtils.htmlEncode(firstNameField.getText().toString())+"</FirstName>";
					resXml=resXml+"<LastName>"+TextUtils.htmlEncode(lastNameField.getText().toString())+"</LastName>";
					resXml=resXml+"<PhoneNo>"+TextUtils.htmlEncode(phoneField.getText().toString())+"</PhoneNo>";
					// UserId comes from selectedUserId. The intents below use userId or
					// randomUserId instead, so the record updated is whichever user the fragment
					// had selected, not necessarily the id passed to the next screen.
					resXml=resXml+"<UserId>"+signInTask.loginFragment.selectedUserId+"</UserId>";
					resXml=resXml+"</User>";
					resXml=resXml+"</UpdateUserRequest>";

					// A new client is made on each click, and execute blocks until the reply
					// arrives or fails. A connection failure throws into the catch at the end, so
					// the user sees no toast and the form stays as it was.
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(url);
					// the URL carries the API key, so only method and path are logged
					Log.i("WCFS",post.getMethod()+" "+post.getURI().getPath()); 
					// StringEntity with HTTP.UTF_8 encodes the body as UTF-8, which matches the
					// charset named in the header set below. A name such as "José" is therefore
					// sent with é as its two UTF-8 bytes.
					StringEntity s = new StringEntity(resXml,HTTP.UTF_8);
					s.setContentType("text/xml");
					post.setHeader("Content-Type", "application/xml;charset=UTF-8");
					post.setEntity(s);
					HttpResponse response = client.execute(post );
					// The status line is only logged. Whether to show a toast or navigate is
					// decided solely from the parsed body, not from the status code.
					Log.i("WCFS",response.getStatusLine().toString());
					String xml = EntityUtils.toString(response.getEntity());
					Document doc = _parser.parse(xml);

					// Both getValue lookups below start from this root element of the parsed
					// reply.
					Element el=doc.getDocumentElement();

					// toString() is called on each getValue result. If getValue returns null, this
					// line throws NullPointerException and the catch ends the click before any
					// toast or navigation.
					System.out.println("AuthorizationError "+ _parser.getValue(el, "AuthorizationError").toString());
					System.out.println("SuccessMsg "+ _parser.getValue(el, "SuccessMsg").toString());
					// The two reply strings are stored on the fragment rather than in locals, so
					// they stay there after this click until the next save overwrites them.
					signInTask.loginFragment.authorizationError=_parser.getValue(el, "AuthorizationError").toString();
					signInTask.loginFragment.successMessage=_parser.getValue(el, "SuccessMsg").toString();
					// The error check comes first and the success check is an else. A reply with
					// both a non-empty error and a non-empty success message shows only the error
					// and navigates nowhere. When both are empty, nothing is shown and the dialog
					// stays open.
					if (signInTask.loginFragment.authorizationError!=null && !signInTask.loginFragment.authorizationError.equalsIgnoreCase("")) {
						// The toast uses the fragment's activity as its context and shows the
						// server's text unchanged.
						Toast toast = Toast.makeText(signInTask.loginFragment.getActivity(), signInTask.loginFragment.authorizationError,Toast.LENGTH_LONG);
						toast.show();
					}
					else if (signInTask.loginFragment.successMessage!=null && !signInTask.loginFragment.successMessage.equalsIgnoreCase("")) {
						Toast toast = Toast.makeText(signInTask.loginFragment.getActivity(), signInTask.loginFragment.successMessage,Toast.LENGTH_LONG);
						toast.show();


						// The dialog is dismissed before routing, so it closes on every success
						// reply. That includes loginState values other than 1 and 2, which start
						// no activity.
						signInTask.loginFragment.userFbDialog.dismiss();
						Intent itBusinessAppMain=null ;
						// loginState picks the kind of destination. 1 routes by mainTarget, 2
						// always opens Milalor_Home with the random user id, and any other value
						// stops after the toast and the dismissal.
						if (signInTask.loginFragment.loginState==1) {
							// mainTarget is compared case-insensitively, so "vip", "Main" and
							// "MAIN" each match their branch. A null mainTarget throws
							// NullPointerException here, and the catch ends the click after the
							// toast and dismissal have already happened.
							if (signInTask.loginFragment.mainTarget.equalsIgnoreCase("VIP")) {
								// The VIP branch starts no activity. It only dismisses the task's
								// progressHud, and it is the only place in this listener that
								// touches progressHud.
								this.signInTask.progressHud.dismiss();
							}else if (signInTask.loginFragment.mainTarget.equalsIgnoreCase("Main")) {
								itBusinessAppMain=null ;
								// The Main branch copies the fragment's user, booking, company,
								// address and styling values into the intent, under the key names
								// the receiving screen reads.
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										Milalor_Home.class);
								// KEY_DUMMY carries screenType. Only the Main, Rewards and
								// fallback branches send it; the loginState 2 path does not.
								itBusinessAppMain.putExtra("KEY_DUMMY",
										signInTask.loginFragment.screenType);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("Id",
										signInTask.loginFragment.bookingId);
								itBusinessAppMain.putExtra("EmployeeId",
										signInTask.loginFragment.employeeId);
								itBusinessAppMain.putExtra("FromHour",
										signInTask.loginFragment.fromHour);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										signInTask.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("City", signInTask.loginFragment.city);
								itBusinessAppMain.putExtra("State",
										signInTask.loginFragment.state);
								itBusinessAppMain.putExtra("Line1",
										signInTask.loginFragment.userLine1);
								itBusinessAppMain.putExtra("Line2",
										signInTask.loginFragment.userLine2);
								itBusinessAppMain.putExtra("Zip", signInTask.loginFragment.zip);
								// CompanyName is put a second time. Intent extras keep one value
								// per key, so companyNameMain replaces the companyName put above
								// and is the only company name that arrives. The Rewards, fallback
								// and loginState 2 intents behave the same way.
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyNameMain);
								itBusinessAppMain.putExtra("Name", signInTask.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										signInTask.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										signInTask.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										signInTask.loginFragment.visitReason);
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								// The styling block from ForeColour through LogoVisible is copied
								// key by key in every branch that starts an activity. A new style
								// value has to be added to each branch to reach all destinations.
								itBusinessAppMain.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								// BackString is sent only by the Main target and by the loginState
								// 2 path. MilaLor Rewards, which otherwise carries the same keys,
								// does not send it.
								itBusinessAppMain.putExtra("BackString",signInTask.loginFragment.backString);
								// startActivity is called through the fragment, and nothing here
								// finishes the fragment or its activity. The form therefore stays
								// beneath the new screen.
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							} else if (signInTask.loginFragment.mainTarget.equalsIgnoreCase("MilaLor Rewards")) {
								itBusinessAppMain=null ;
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										MilaLorRewards.class);
								itBusinessAppMain.putExtra("KEY_DUMMY",
										signInTask.loginFragment.screenType);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("Id",
										signInTask.loginFragment.bookingId);
								itBusinessAppMain.putExtra("EmployeeId",
										signInTask.loginFragment.employeeId);
								itBusinessAppMain.putExtra("FromHour",
										signInTask.loginFragment.fromHour);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										signInTask.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("City", signInTask.loginFragment.city);
								itBusinessAppMain.putExtra("State",
										signInTask.loginFragment.state);
								itBusinessAppMain.putExtra("Line1",
										signInTask.loginFragment.userLine1);
								itBusinessAppMain.putExtra("Line2",
										signInTask.loginFragment.userLine2);
								itBusinessAppMain.putExtra("Zip", signInTask.loginFragment.zip);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyNameMain);
								itBusinessAppMain.putExtra("Name", signInTask.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										signInTask.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										signInTask.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										signInTask.loginFragment.visitReason);
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							} else if (signInTask.loginFragment.mainTarget
									.equalsIgnoreCase("MainTable")) {
								itBusinessAppMain=null ;
								// MainTable sends a table-booking set. It adds TimePeriodId,
								// TableId, PARY_SIZE, TABLE_NAME, KEY_ADDRESS and KEY_ENDTIME,
								// takes Line1 and Line2 from the table address fields instead of
								// the user address, and uses entityId for Id.
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										TableBookAppointment.class);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("EmployeeId",
										signInTask.loginFragment.employeeId);
								itBusinessAppMain.putExtra("TimePeriodId",
										signInTask.loginFragment.timePeriodId);
								itBusinessAppMain.putExtra("FromHour",
										signInTask.loginFragment.fromHour);
								itBusinessAppMain.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										signInTask.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain.putExtra("City", signInTask.loginFragment.city);
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("PhoneNo",
										signInTask.loginFragment.phoneNo);
								// The (String) cast selects the String overload of putExtra,
								// because a bare null would match several overloads and not
								// compile. The extra is present with a null value, so hasExtra
								// reports it and getStringExtra returns null.
								itBusinessAppMain.putExtra("AddressId",
										(String) null);
								itBusinessAppMain.putExtra("Zip", signInTask.loginFragment.zip);
								// CompanyName is put only once in this branch, from companyName,
								// so no companyNameMain value replaces it.
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("Line1",
										signInTask.loginFragment.tableLine1);
								itBusinessAppMain.putExtra("Line2",
										signInTask.loginFragment.tableLine2);
								itBusinessAppMain.putExtra("TableId",
										signInTask.loginFragment.tableId);
								itBusinessAppMain
								.putExtra("Id", signInTask.loginFragment.entityId);
								itBusinessAppMain.putExtra("WORKDAYS",
										signInTask.loginFragment.workDays);
								itBusinessAppMain.putExtra("PARY_SIZE",
										signInTask.loginFragment.partySize);
								itBusinessAppMain.putExtra("TABLE_NAME",
										signInTask.loginFragment.tableName);
								itBusinessAppMain.putExtra("KEY_ADDRESS",
										signInTask.loginFragment.keyAddress);
								itBusinessAppMain.putExtra("Image",
										signInTask.loginFragment.tableImage);
								itBusinessAppMain.putExtra("Name", signInTask.loginFragment.name);
								// WORKDAYS is put again with the same workDays value, so the extra
								// is unchanged.
								itBusinessAppMain.putExtra("WORKDAYS",
										signInTask.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										signInTask.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										signInTask.loginFragment.visitReason);
								itBusinessAppMain.putExtra("KEY_ENDTIME",
										signInTask.loginFragment.keyEndTime);
								// Image is put a second time. imageUrl replaces the tableImage put
								// above, so the booking screen receives imageUrl under Image.
								itBusinessAppMain.putExtra("Image",
										signInTask.loginFragment.imageUrl);
								itBusinessAppMain.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							} else if (signInTask.loginFragment.mainTarget
									.equalsIgnoreCase("Talk")) {
								// Talk sends identity, location, company and styling values, with
								// Id taken from bookingId. Review and CouponUpload send this same
								// key set, and Review adds one more key.
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										TalkPostActivity.class);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain.putExtra("Id",
										signInTask.loginFragment.bookingId);
								itBusinessAppMain.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							}else if (signInTask.loginFragment.mainTarget
									.equalsIgnoreCase("Review")) {
								// Review carries the Talk key set plus reviewBackString under
								// RewiewBack.
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										ReviewPostActivity.class);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain.putExtra("Id",
										signInTask.loginFragment.bookingId);
								itBusinessAppMain.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								// No other branch puts reviewBackString, so it reaches only the
								// review screen.
								itBusinessAppMain.putExtra("RewiewBack",signInTask.loginFragment.reviewBackString);
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							}
							else if (signInTask.loginFragment.mainTarget
									.equalsIgnoreCase("Like")) {
								// Like opens the same TalkPostActivity as Talk but carries a deal.
								// It adds Title, ToDate, Description, DEALSFROM, the deal image
								// under Image, and BackKey fixed to "likeback", so the two ways
								// into that screen differ in their extras.
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										TalkPostActivity.class);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								// As in MainTable, AddressId is present with a null value.
								itBusinessAppMain.putExtra("AddressId",
										(String) null);

								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("CompanyName",
										 signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										 signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("AppId",
										 signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("bgColor",
										 signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("ForeColour",
										 signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										 signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("AppName",
										 signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										 signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										 signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize",  signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										 signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										 signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										 signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										 signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										 signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										 signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										 signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										 signInTask.loginFragment.headerFontWeight);

								itBusinessAppMain.putExtra("LocationId",
										 signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("TitleVisible",
										 signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										 signInTask.loginFragment.logoVisible);								
								// AppName and AppId are put a second time. dealAppName and
								// dealAppId replace the appName and appId put above, so the screen
								// sees the deal's values under both keys.
								itBusinessAppMain.putExtra("AppName",
										 signInTask.loginFragment.dealAppName);
								itBusinessAppMain.putExtra("Title",
										 signInTask.loginFragment.dealTitle);
								// In this branch Id carries dealId, whereas Talk, Review and
								// CouponUpload put bookingId under Id.
								itBusinessAppMain.putExtra("Id",
										 signInTask.loginFragment.dealId);
								itBusinessAppMain.putExtra("ToDate",
										 signInTask.loginFragment.toDate);
								itBusinessAppMain.putExtra("AppId",
										 signInTask.loginFragment.dealAppId);
								itBusinessAppMain.putExtra("Description",
										 signInTask.loginFragment.description);
								itBusinessAppMain.putExtra("Image",
										 signInTask.loginFragment.dealImage);
								// LocationId and CompanyName are put again with the same fields as
								// above, which leaves those extras unchanged.
								itBusinessAppMain.putExtra("LocationId",
										 signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("CompanyName",
										 signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("BackKey", "likeback");
								itBusinessAppMain.putExtra("DEALSFROM",
										 signInTask.loginFragment.dealsFrom);
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							}else if (signInTask.loginFragment.mainTarget
									.equalsIgnoreCase("CouponUpload")) {
								// CouponUpload builds its intent in a separate local variable but
								// sends exactly the Talk key set.
								Intent itBusinessAppMain1 = new Intent(signInTask.loginFragment.getActivity(), CouponUpload.class);
								itBusinessAppMain1.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain1.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain1.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain1.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain1.putExtra("Id",
										signInTask.loginFragment.bookingId);
								itBusinessAppMain1.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain1.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain1.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain1.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain1.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain1.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain1.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain1.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain1.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain1.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain1.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain1
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain1.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain1.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain1.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain1.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain1.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain1.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain1.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain1.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain1.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain1.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								signInTask.loginFragment.startActivity(itBusinessAppMain1);
							}
							else {
								// Any mainTarget not matched above, an empty string included,
								// lands here and opens BusinessAppMain. The marker text goes to
								// standard output.
								System.out.println("BusinessAppMain 5");
								itBusinessAppMain=null ;
								itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),
										BusinessAppMain.class);
								// Line1 is set here from searchLine1 and later from userLine1. The
								// later put wins, so BusinessAppMain receives userLine1 under
								// Line1 and searchLine1 never arrives.
								itBusinessAppMain.putExtra("Line1",
										signInTask.loginFragment.searchLine1);
								itBusinessAppMain.putExtra("citysatarzip",
										signInTask.loginFragment.selectedCountryName);
								itBusinessAppMain.putExtra("KEY_DUMMY",
										signInTask.loginFragment.screenType);
								itBusinessAppMain.putExtra("Miles",
										signInTask.loginFragment.miles);
								// locationid in lower case is a different key from the LocationId
								// put below, because extra keys are case-sensitive. It carries
								// locationIdLower alongside locationId.
								itBusinessAppMain.putExtra("locationid",
										signInTask.loginFragment.locationIdLower);
								itBusinessAppMain.putExtra("Restaurant",
										signInTask.loginFragment.restaurantName);
								itBusinessAppMain.putExtra("imgtxt",
										signInTask.loginFragment.imageText);
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("UserId",
										signInTask.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										signInTask.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										signInTask.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										signInTask.loginFragment.userEmail);
								itBusinessAppMain.putExtra("Id",
										signInTask.loginFragment.bookingId);
								itBusinessAppMain.putExtra("EmployeeId",
										signInTask.loginFragment.employeeId);
								itBusinessAppMain.putExtra("FromHour",
										signInTask.loginFragment.fromHour);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										signInTask.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("LocationId",
										signInTask.loginFragment.locationId);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										signInTask.loginFragment.companyId);
								itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);
								itBusinessAppMain.putExtra("City", signInTask.loginFragment.city);
								itBusinessAppMain.putExtra("State",
										signInTask.loginFragment.state);
								itBusinessAppMain.putExtra("Line1",
										signInTask.loginFragment.userLine1);
								itBusinessAppMain.putExtra("Line2",
										signInTask.loginFragment.userLine2);
								itBusinessAppMain.putExtra("Zip", signInTask.loginFragment.zip);
								itBusinessAppMain.putExtra("CompanyName",
										signInTask.loginFragment.companyNameMain);
								itBusinessAppMain.putExtra("Name", signInTask.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										signInTask.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										signInTask.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										signInTask.loginFragment.visitReason);
								// AppId is put again with the same appId value, so the extra set
								// near the top of this branch is unchanged.
								itBusinessAppMain.putExtra("AppId",
										signInTask.loginFragment.appId);
								itBusinessAppMain.putExtra("ForeColour",
										signInTask.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										signInTask.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										signInTask.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										signInTask.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										signInTask.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										signInTask.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", signInTask.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										signInTask.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										signInTask.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										signInTask.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										signInTask.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										signInTask.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										signInTask.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										signInTask.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										signInTask.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										signInTask.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										signInTask.loginFragment.logoVisible);
								// Only this branch sets FromNotification, and it is always "No".
								itBusinessAppMain.putExtra("FromNotification","No");
								signInTask.loginFragment.startActivity(itBusinessAppMain);
							}
						} else if (signInTask.loginFragment.loginState==2){
							itBusinessAppMain=null ;
							itBusinessAppMain = new Intent(signInTask.loginFragment.getActivity(),Milalor_Home.class);
							itBusinessAppMain.putExtra("UserId", signInTask.loginFragment.randomUserId);

							itBusinessAppMain.putExtra("FirstName", signInTask.loginFragment.firstName);
							itBusinessAppMain.putExtra("LastName", signInTask.loginFragment.lastName);
							itBusinessAppMain.putExtra("UserEmail",signInTask.loginFragment.userEmail );

							itBusinessAppMain.putExtra("Id",signInTask.loginFragment.bookingId);

							itBusinessAppMain.putExtra("EmployeeId", signInTask.loginFragment.employeeId);
							itBusinessAppMain.putExtra("FromHour", signInTask.loginFragment.fromHour);
							itBusinessAppMain.putExtra("BOOKEDDATE", signInTask.loginFragment.bookedDate);
							itBusinessAppMain.putExtra("LocationId", signInTask.loginFragment.locationId);
							itBusinessAppMain.putExtra("CompanyName", signInTask.loginFragment.companyName);
							itBusinessAppMain.putExtra("KEY_COMPANYID",signInTask.loginFragment.companyId);

							itBusinessAppMain.putExtra("Logo", signInTask.loginFragment.logo);									
							itBusinessAppMain.putExtra("AppId", signInTask.loginFragment.appId);
							itBusinessAppMain.putExtra("City", signInTask.loginFragment.city);
							itBusinessAppMain.putExtra("State", signInTask.loginFragment.state);
							itBusinessAppMain.putExtra("Line1", signInTask.loginFragment.userLine1);
							itBusinessAppMain.putExtra("Line2", signInTask.loginFragment.userLine2);
							itBusinessAppMain.putExtra("Zip", signInTask.loginFragment.zip);
							itBusinessAppMain.putExtra("CompanyName", signInTask.loginFragment.companyNameMain);
							itBusinessAppMain.putExtra("Name", signInTask.loginFragment.name);
							itBusinessAppMain.putExtra("WORKDAYS", signInTask.loginFragment.workDays);
							itBusinessAppMain.putExtra("SPECIALITIES", signInTask.loginFragment.specialities);
							itBusinessAppMain.putExtra("VisitReason",signInTask.loginFragment.visitReason);		

							itBusinessAppMain.putExtra("ForeColour", signInTask.loginFragment.foreColour);
							itBusinessAppMain.putExtra("HeaderTextColor", signInTask.loginFragment.headerTextColor);
							itBusinessAppMain.putExtra("bgColor", signInTask.loginFragment.bgColor);
							itBusinessAppMain.putExtra("AppName", signInTask.loginFragment.appName);
							itBusinessAppMain.putExtra("ButtonTextColor", signInTask.loginFragment.buttonTextColor);
							itBusinessAppMain.putExtra("TabColor", signInTask.loginFragment.tabColor);
							itBusinessAppMain.putExtra("FontSize", signInTask.loginFragment.fontSize);	
							itBusinessAppMain.putExtra("FontStyle", signInTask.loginFragment.fontStyle);							
							itBusinessAppMain.putExtra("FontWeight", signInTask.loginFragment.fontWeight);	
							itBusinessAppMain.putExtra("ButtonFontSize", signInTask.loginFragment.buttonFontSize);	
							itBusinessAppMain.putExtra("ButtonFontStyle", signInTask.loginFragment.buttonFontStyle);							
							itBusinessAppMain.putExtra("ButtonFontWeight",signInTask.loginFragment.buttonFontWeight);	
							itBusinessAppMain.putExtra("HeaderFontSize", signInTask.loginFragment.headerFontSize);	
							itBusinessAppMain.putExtra("HeaderFontStyle", signInTask.loginFragment.headerFontStyle);						
							itBusinessAppMain.putExtra("HeaderFontWeight", signInTask.loginFragment.headerFontWeight);						
							itBusinessAppMain.putExtra("TitleVisible",signInTask.loginFragment.titleVisible);	
							itBusinessAppMain.putExtra("LogoVisible", signInTask.loginFragment.logoVisible);	

							// BackString goes to Milalor_Home from both the Main branch and this
							// path, carrying the same fragment value.
							itBusinessAppMain.putExtra("BackString",signInTask.loginFragment.backString);
							signInTask.loginFragment.startActivity(itBusinessAppMain);
						}
					}
				}
				catch (Exception e) {
					// Any exception in the try ends here with only a stack trace: a failed
					// connection, an unreadable reply, a null reply value or a null mainTarget.
					// The user gets no message, the fields keep their text, and the dialog stays
					// open unless the failure came after it was dismissed.
					e.printStackTrace();
				}
			}						
		}
	}
}
