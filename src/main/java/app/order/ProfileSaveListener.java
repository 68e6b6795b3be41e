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
 * Click handler for the profile form shown after sign-in. It checks that phone, first name and
 * last name are filled in and posts an UpdateUserRequest with them. It then shows the server's
 * message, and on success closes the dialog and builds the Intent for the screen chosen by the
 * login fragment's loginState and mainTarget. The work runs synchronously inside onClick.
 */
public class ProfileSaveListener implements View.OnClickListener {
	public final EditText phoneField ;
	public final EditText firstNameField ;
	public final EditText lastNameField ;
	public final LoginFragment.SignInTask etc ;

	/**
	 * Keeps the sign-in task, whose loginFragment supplies all state read below, and the three
	 * fields. None of the references is replaced after construction.
	 */
	public ProfileSaveListener(LoginFragment.SignInTask etc1,
			EditText phoneField1,EditText firstNameField1,EditText lastNameField1){
		this.etc = etc1;
		phoneField = phoneField1 ;
		firstNameField = firstNameField1 ;
		lastNameField = lastNameField1 ;
	}
	@Override
	public void onClick(View v) {
		// Each field is checked and marked on its own, with no early return, so every missing
		// value shows its error in one click.
		if(ViewUtils.trimmedLength(phoneField)==0)
		{
			// Html.fromHtml turns the font tag into styled text, so the error popup shows red text
			// instead of the literal markup.
			phoneField.setError(Html.fromHtml("<font color='red'>Enter Phone Number</font>"));
		}
		// Trimming twice gives the same result as trimming once. A name of only spaces counts as
		// missing.
		if(firstNameField.getText().toString().trim().trim().length()==0)
		{
			firstNameField.setError(Html.fromHtml("<font color='red'>Enter First Name</font>"));
		}
		if(ViewUtils.trimmedLength(lastNameField)==0)
		{
			lastNameField.setError(Html.fromHtml("<font color='red'>Enter Last Name</font>"));
		}
		// The request is built only when all three fields are non-empty after trimming. Otherwise
		// the click just leaves the error marks set above.
		if( ViewUtils.trimmedLength(phoneField)!=0 &&  ViewUtils.trimmedLength(firstNameField)!=0 && ViewUtils.trimmedLength(lastNameField)!=0)
		{
			// Until isInitialised is true the click does nothing further, with no message, even
			// when all fields are valid.
			if (etc.loginFragment.isInitialised) {
				try {

					String resXml="";
					//service call
					XmlParser _parser = null;
					_parser = new XmlParser(null);
					String url = "https://api.example/services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY";
					// The root's default namespace also applies to every unprefixed child element
					// below, so User, FirstName and the rest belong to that namespace too. Element
					// names and order must match what the service expects.
					resXml = "<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
					resXml=resXml+"<User>";
					// Every request from this listener carries this same fixed Action value.
					resXml=resXml+"<Action>UpdateUserNameforFacebookUsers</Action>";

					// htmlEncode escapes &, <, >, and quotes so user text cannot break the XML.
					// For example "Tom & Jo" is sent as "Tom &amp; Jo". The untrimmed text is
					// sent, so leading or trailing spaces reach the server.
					resXml=resXml+"<FirstName>"+TextUtils.htmlEncode(firstNameField.getText().toString())+"</FirstName>";
					resXml=resXml+"<LastName>"+TextUtils.htmlEncode(lastNameField.getText().toString())+"</LastName>";
					resXml=resXml+"<PhoneNo>"+TextUtils.htmlEncode(phoneField.getText().toString())+"</PhoneNo>";
					// selectedUserId is inserted without escaping, unlike the three typed fields
					// above.
					resXml=resXml+"<UserId>"+etc.loginFragment.selectedUserId+"</UserId>";
					resXml=resXml+"</User>";
					resXml=resXml+"</UpdateUserRequest>";

					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(url);
					// the URL carries the API key, so only method and path are logged
					Log.i("WCFS",post.getMethod()+" "+post.getURI().getPath()); 
					// The XML string is encoded as UTF-8 bytes, so non-ASCII names survive. This
					// matches the charset declared in the header below.
					StringEntity s = new StringEntity(resXml,HTTP.UTF_8);
					s.setContentType("text/xml");
					post.setHeader("Content-Type", "application/xml;charset=UTF-8");
					post.setEntity(s);
					HttpResponse response = client.execute(post );
					// The status line is only logged. Nothing below branches on it.
					Log.i("WCFS",response.getStatusLine().toString());
					// When the response does not declare a charset, EntityUtils.toString decodes
					// as ISO-8859-1, not as the UTF-8 used for the request.
					String xml = EntityUtils.toString(response.getEntity());
					// The body is parsed whatever the status code was. A non-XML error page makes
					// parse or getValue throw, and the catch below swallows it with no message to
					// the user.
					Document doc = _parser.parse(xml);

					Element el=doc.getDocumentElement();

					// These printouts call toString on the getValue results, so a null result
					// throws before anything is stored.
					System.out.println("AuthorizationError "+ _parser.getValue(el, "AuthorizationError").toString());
					System.out.println("SuccessMsg "+ _parser.getValue(el, "SuccessMsg").toString());
					// The parsed values are stored on the login fragment, so later code there sees
					// the outcome of the last save. Each getValue call is made twice, once for the
					// printout above and once here.
					etc.loginFragment.authorizationError=_parser.getValue(el, "AuthorizationError").toString();
					etc.loginFragment.successMessage=_parser.getValue(el, "SuccessMsg").toString();
					// AuthorizationError wins over SuccessMsg. If both come back empty, no toast
					// appears, the dialog stays open and nothing is opened. Comparing
					// equalsIgnoreCase with "" is the same as isEmpty.
					if (etc.loginFragment.authorizationError!=null && !etc.loginFragment.authorizationError.equalsIgnoreCase("")) {
						Toast toast = Toast.makeText(etc.loginFragment.getActivity(), etc.loginFragment.authorizationError,Toast.LENGTH_LONG);
						toast.show();
					}
					else if (etc.loginFragment.successMessage!=null && !etc.loginFragment.successMessage.equalsIgnoreCase("")) {
						Toast toast = Toast.makeText(etc.loginFragment.getActivity(), etc.loginFragment.successMessage,Toast.LENGTH_LONG);
						toast.show();


						// The dialog is dismissed only after a non-empty SuccessMsg, so a failed
						// or rejected save leaves the form up for another try.
						etc.loginFragment.userFbDialog.dismiss();
						Intent itBusinessAppMain=null ;
						// Only loginState 1 and 2 lead anywhere. For any other value the dialog is
						// already dismissed and no Intent is built.
						if (etc.loginFragment.loginState==1) {
							// mainTarget is compared ignoring case, so "main" and "MAIN" both
							// match "Main". A null mainTarget throws NullPointerException here,
							// after the dialog is closed, and the catch below swallows it.
							if (etc.loginFragment.mainTarget.equalsIgnoreCase("VIP")) {
								// The VIP target builds no Intent. It only dismisses the task's
								// progress HUD, which no other branch here touches.
								this.etc.progressHud.dismiss();
							}else if (etc.loginFragment.mainTarget.equalsIgnoreCase("Main")) {
								itBusinessAppMain=null ;
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										Milalor_Home.class);
								itBusinessAppMain.putExtra("KEY_DUMMY",
										etc.loginFragment.screenType);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("Id",
										etc.loginFragment.bookingId);
								itBusinessAppMain.putExtra("EmployeeId",
										etc.loginFragment.employeeId);
								itBusinessAppMain.putExtra("FromHour",
										etc.loginFragment.fromHour);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										etc.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("City", etc.loginFragment.city);
								itBusinessAppMain.putExtra("State",
										etc.loginFragment.state);
								itBusinessAppMain.putExtra("Line1",
										etc.loginFragment.userLine1);
								itBusinessAppMain.putExtra("Line2",
										etc.loginFragment.userLine2);
								itBusinessAppMain.putExtra("Zip", etc.loginFragment.zip);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyNameMain);
								itBusinessAppMain.putExtra("Name", etc.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										etc.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										etc.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										etc.loginFragment.visitReason);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								// BackString is sent only by the Main target and by the loginState
								// 2 path. MilaLor Rewards, which otherwise carries the same keys,
								// does not send it.
								itBusinessAppMain.putExtra("BackString",etc.loginFragment.backString);
								etc.loginFragment.startActivity(itBusinessAppMain);
							} else if (etc.loginFragment.mainTarget.equalsIgnoreCase("MilaLor Rewards")) {
								itBusinessAppMain=null ;
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										MilaLorRewards.class);
								itBusinessAppMain.putExtra("KEY_DUMMY",
										etc.loginFragment.screenType);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("Id",
										etc.loginFragment.bookingId);
								itBusinessAppMain.putExtra("EmployeeId",
										etc.loginFragment.employeeId);
								itBusinessAppMain.putExtra("FromHour",
										etc.loginFragment.fromHour);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										etc.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("City", etc.loginFragment.city);
								itBusinessAppMain.putExtra("State",
										etc.loginFragment.state);
								itBusinessAppMain.putExtra("Line1",
										etc.loginFragment.userLine1);
								itBusinessAppMain.putExtra("Line2",
										etc.loginFragment.userLine2);
								itBusinessAppMain.putExtra("Zip", etc.loginFragment.zip);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyNameMain);
								itBusinessAppMain.putExtra("Name", etc.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										etc.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										etc.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										etc.loginFragment.visitReason);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								etc.loginFragment.startActivity(itBusinessAppMain);
							} else if (etc.loginFragment.mainTarget
									.equalsIgnoreCase("MainTable")) {
								itBusinessAppMain=null ;
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										TableBookAppointment.class);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("EmployeeId",
										etc.loginFragment.employeeId);
								// TimePeriodId, TableId, TABLE_NAME, KEY_ADDRESS, KEY_ENDTIME and
								// PhoneNo are sent only to TableBookAppointment, since only the
								// MainTable target includes them.
								itBusinessAppMain.putExtra("TimePeriodId",
										etc.loginFragment.timePeriodId);
								itBusinessAppMain.putExtra("FromHour",
										etc.loginFragment.fromHour);
								itBusinessAppMain.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										etc.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("City", etc.loginFragment.city);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("PhoneNo",
										etc.loginFragment.phoneNo);
								// The (String) cast is needed because a bare null matches several
								// putExtra overloads and would not compile. The receiver sees an
								// AddressId key that is present but holds null.
								itBusinessAppMain.putExtra("AddressId",
										(String) null);
								itBusinessAppMain.putExtra("Zip", etc.loginFragment.zip);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyName);
								// MainTable sends the table's address lines as Line1 and Line2
								// from tableLine1 and tableLine2, not the user's address lines.
								itBusinessAppMain.putExtra("Line1",
										etc.loginFragment.tableLine1);
								itBusinessAppMain.putExtra("Line2",
										etc.loginFragment.tableLine2);
								itBusinessAppMain.putExtra("TableId",
										etc.loginFragment.tableId);
								// For MainTable, Id carries entityId, while the other targets send
								// bookingId under the same key.
								itBusinessAppMain
								.putExtra("Id", etc.loginFragment.entityId);
								itBusinessAppMain.putExtra("WORKDAYS",
										etc.loginFragment.workDays);
								// The key is spelled "PARY_SIZE" and must be read under that exact
								// spelling.
								itBusinessAppMain.putExtra("PARY_SIZE",
										etc.loginFragment.partySize);
								itBusinessAppMain.putExtra("TABLE_NAME",
										etc.loginFragment.tableName);
								itBusinessAppMain.putExtra("KEY_ADDRESS",
										etc.loginFragment.keyAddress);
								itBusinessAppMain.putExtra("Image",
										etc.loginFragment.tableImage);
								itBusinessAppMain.putExtra("Name", etc.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										etc.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										etc.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										etc.loginFragment.visitReason);
								itBusinessAppMain.putExtra("KEY_ENDTIME",
										etc.loginFragment.keyEndTime);
								itBusinessAppMain.putExtra("Image",
										etc.loginFragment.imageUrl);
								itBusinessAppMain.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								etc.loginFragment.startActivity(itBusinessAppMain);
							} else if (etc.loginFragment.mainTarget
									.equalsIgnoreCase("Talk")) {
								// Talk and Like both open TalkPostActivity and differ only in
								// their extras. Keys the activity reads must be added to both
								// branches.
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										TalkPostActivity.class);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("Id",
										etc.loginFragment.bookingId);
								itBusinessAppMain.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								etc.loginFragment.startActivity(itBusinessAppMain);
							}else if (etc.loginFragment.mainTarget
									.equalsIgnoreCase("Review")) {
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										ReviewPostActivity.class);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("Id",
										etc.loginFragment.bookingId);
								itBusinessAppMain.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								// The key is spelled "RewiewBack", and the receiving screen has to
								// read that exact spelling.
								itBusinessAppMain.putExtra("RewiewBack",etc.loginFragment.reviewBackString);
								etc.loginFragment.startActivity(itBusinessAppMain);
							}
							else if (etc.loginFragment.mainTarget
									.equalsIgnoreCase("Like")) {
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										TalkPostActivity.class);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("AddressId",
										(String) null);

								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("CompanyName",
										 etc.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										 etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("AppId",
										 etc.loginFragment.appId);
								itBusinessAppMain.putExtra("bgColor",
										 etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("ForeColour",
										 etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										 etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("AppName",
										 etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										 etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										 etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize",  etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										 etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										 etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										 etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										 etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										 etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										 etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										 etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										 etc.loginFragment.headerFontWeight);

								itBusinessAppMain.putExtra("LocationId",
										 etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("TitleVisible",
										 etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										 etc.loginFragment.logoVisible);								
								itBusinessAppMain.putExtra("AppName",
										 etc.loginFragment.dealAppName);
								itBusinessAppMain.putExtra("Title",
										 etc.loginFragment.dealTitle);
								itBusinessAppMain.putExtra("Id",
										 etc.loginFragment.dealId);
								itBusinessAppMain.putExtra("ToDate",
										 etc.loginFragment.toDate);
								itBusinessAppMain.putExtra("AppId",
										 etc.loginFragment.dealAppId);
								itBusinessAppMain.putExtra("Description",
										 etc.loginFragment.description);
								itBusinessAppMain.putExtra("Image",
										 etc.loginFragment.dealImage);
								itBusinessAppMain.putExtra("LocationId",
										 etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("CompanyName",
										 etc.loginFragment.companyName);
								// BackKey is fixed to "likeback" only in the Like branch. That is
								// what sets it apart from the Talk branch for the receiver.
								itBusinessAppMain.putExtra("BackKey", "likeback");
								itBusinessAppMain.putExtra("DEALSFROM",
										 etc.loginFragment.dealsFrom);
								etc.loginFragment.startActivity(itBusinessAppMain);
							}else if (etc.loginFragment.mainTarget
									.equalsIgnoreCase("CouponUpload")) {
								// This branch uses its own Intent variable, so itBusinessAppMain
								// is still null after it runs.
								Intent itBusinessAppMain1 = new Intent(etc.loginFragment.getActivity(), CouponUpload.class);
								itBusinessAppMain1.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain1.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain1.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain1.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain1.putExtra("Id",
										etc.loginFragment.bookingId);
								itBusinessAppMain1.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain1.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain1.putExtra("CompanyName",
										etc.loginFragment.companyName);
								itBusinessAppMain1.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain1.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain1.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain1.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain1.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain1.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain1.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain1.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain1
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain1.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain1.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain1.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain1.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain1.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain1.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain1.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain1.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain1.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain1.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								etc.loginFragment.startActivity(itBusinessAppMain1);
							}
							else {
								System.out.println("BusinessAppMain 5");
								itBusinessAppMain=null ;
								itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),
										BusinessAppMain.class);
								itBusinessAppMain.putExtra("Line1",
										etc.loginFragment.searchLine1);
								// The key names are case-sensitive. "locationid" below and
								// "LocationId" further down are two separate extras, filled from
								// locationIdLower and locationId.
								itBusinessAppMain.putExtra("citysatarzip",
										etc.loginFragment.selectedCountryName);
								itBusinessAppMain.putExtra("KEY_DUMMY",
										etc.loginFragment.screenType);
								itBusinessAppMain.putExtra("Miles",
										etc.loginFragment.miles);
								itBusinessAppMain.putExtra("locationid",
										etc.loginFragment.locationIdLower);
								itBusinessAppMain.putExtra("Restaurant",
										etc.loginFragment.restaurantName);
								itBusinessAppMain.putExtra("imgtxt",
										etc.loginFragment.imageText);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("UserId",
										etc.loginFragment.userId);
								itBusinessAppMain.putExtra("FirstName",
										etc.loginFragment.firstName);
								itBusinessAppMain.putExtra("LastName",
										etc.loginFragment.lastName);
								itBusinessAppMain.putExtra("UserEmail",
										etc.loginFragment.userEmail);
								itBusinessAppMain.putExtra("Id",
										etc.loginFragment.bookingId);
								itBusinessAppMain.putExtra("EmployeeId",
										etc.loginFragment.employeeId);
								itBusinessAppMain.putExtra("FromHour",
										etc.loginFragment.fromHour);
								itBusinessAppMain.putExtra("BOOKEDDATE",
										etc.loginFragment.bookedDate);
								itBusinessAppMain.putExtra("LocationId",
										etc.loginFragment.locationId);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyName);
								itBusinessAppMain.putExtra("KEY_COMPANYID",
										etc.loginFragment.companyId);
								itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);
								itBusinessAppMain.putExtra("City", etc.loginFragment.city);
								itBusinessAppMain.putExtra("State",
										etc.loginFragment.state);
								itBusinessAppMain.putExtra("Line1",
										etc.loginFragment.userLine1);
								itBusinessAppMain.putExtra("Line2",
										etc.loginFragment.userLine2);
								itBusinessAppMain.putExtra("Zip", etc.loginFragment.zip);
								itBusinessAppMain.putExtra("CompanyName",
										etc.loginFragment.companyNameMain);
								itBusinessAppMain.putExtra("Name", etc.loginFragment.name);
								itBusinessAppMain.putExtra("WORKDAYS",
										etc.loginFragment.workDays);
								itBusinessAppMain.putExtra("SPECIALITIES",
										etc.loginFragment.specialities);
								itBusinessAppMain.putExtra("VisitReason",
										etc.loginFragment.visitReason);
								itBusinessAppMain.putExtra("AppId",
										etc.loginFragment.appId);
								itBusinessAppMain.putExtra("ForeColour",
										etc.loginFragment.foreColour);
								itBusinessAppMain.putExtra("HeaderTextColor",
										etc.loginFragment.headerTextColor);
								itBusinessAppMain.putExtra("bgColor",
										etc.loginFragment.bgColor);
								itBusinessAppMain.putExtra("AppName",
										etc.loginFragment.appName);
								itBusinessAppMain.putExtra("ButtonTextColor",
										etc.loginFragment.buttonTextColor);
								itBusinessAppMain.putExtra("TabColor",
										etc.loginFragment.tabColor);
								itBusinessAppMain
								.putExtra("FontSize", etc.loginFragment.fontSize);
								itBusinessAppMain.putExtra("FontStyle",
										etc.loginFragment.fontStyle);
								itBusinessAppMain.putExtra("FontWeight",
										etc.loginFragment.fontWeight);
								itBusinessAppMain.putExtra("ButtonFontSize",
										etc.loginFragment.buttonFontSize);
								itBusinessAppMain.putExtra("ButtonFontStyle",
										etc.loginFragment.buttonFontStyle);
								itBusinessAppMain.putExtra("ButtonFontWeight",
										etc.loginFragment.buttonFontWeight);
								itBusinessAppMain.putExtra("HeaderFontSize",
										etc.loginFragment.headerFontSize);
								itBusinessAppMain.putExtra("HeaderFontStyle",
										etc.loginFragment.headerFontStyle);
								itBusinessAppMain.putExtra("HeaderFontWeight",
										etc.loginFragment.headerFontWeight);
								itBusinessAppMain.putExtra("TitleVisible",
										etc.loginFragment.titleVisible);
								itBusinessAppMain.putExtra("LogoVisible",
										etc.loginFragment.logoVisible);
								// FromNotification is set to "No" only on this fallback path. The
								// other targets do not send the key.
								itBusinessAppMain.putExtra("FromNotification","No");
								etc.loginFragment.startActivity(itBusinessAppMain);
							}
						} else if (etc.loginFragment.loginState==2){
							itBusinessAppMain=null ;
							itBusinessAppMain = new Intent(etc.loginFragment.getActivity(),Milalor_Home.class);
							// Unlike the loginState 1 branches, this one sends randomUserId as
							// UserId, not userId.
							itBusinessAppMain.putExtra("UserId", etc.loginFragment.randomUserId);

							itBusinessAppMain.putExtra("FirstName", etc.loginFragment.firstName);
							itBusinessAppMain.putExtra("LastName", etc.loginFragment.lastName);
							itBusinessAppMain.putExtra("UserEmail",etc.loginFragment.userEmail );

							itBusinessAppMain.putExtra("Id",etc.loginFragment.bookingId);

							itBusinessAppMain.putExtra("EmployeeId", etc.loginFragment.employeeId);
							itBusinessAppMain.putExtra("FromHour", etc.loginFragment.fromHour);
							itBusinessAppMain.putExtra("BOOKEDDATE", etc.loginFragment.bookedDate);
							itBusinessAppMain.putExtra("LocationId", etc.loginFragment.locationId);
							itBusinessAppMain.putExtra("CompanyName", etc.loginFragment.companyName);
							itBusinessAppMain.putExtra("KEY_COMPANYID",etc.loginFragment.companyId);

							itBusinessAppMain.putExtra("Logo", etc.loginFragment.logo);									
							itBusinessAppMain.putExtra("AppId", etc.loginFragment.appId);
							itBusinessAppMain.putExtra("City", etc.loginFragment.city);
							itBusinessAppMain.putExtra("State", etc.loginFragment.state);
							itBusinessAppMain.putExtra("Line1", etc.loginFragment.userLine1);
							itBusinessAppMain.putExtra("Line2", etc.loginFragment.userLine2);
							itBusinessAppMain.putExtra("Zip", etc.loginFragment.zip);
							itBusinessAppMain.putExtra("CompanyName", etc.loginFragment.companyNameMain);
							itBusinessAppMain.putExtra("Name", etc.loginFragment.name);
							itBusinessAppMain.putExtra("WORKDAYS", etc.loginFragment.workDays);
							itBusinessAppMain.putExtra("SPECIALITIES", etc.loginFragment.specialities);
							itBusinessAppMain.putExtra("VisitReason",etc.loginFragment.visitReason);		

							itBusinessAppMain.putExtra("ForeColour", etc.loginFragment.foreColour);
							itBusinessAppMain.putExtra("HeaderTextColor", etc.loginFragment.headerTextColor);
							itBusinessAppMain.putExtra("bgColor", etc.loginFragment.bgColor);
							itBusinessAppMain.putExtra("AppName", etc.loginFragment.appName);
							itBusinessAppMain.putExtra("ButtonTextColor", etc.loginFragment.buttonTextColor);
							itBusinessAppMain.putExtra("TabColor", etc.loginFragment.tabColor);
							itBusinessAppMain.putExtra("FontSize", etc.loginFragment.fontSize);	
							itBusinessAppMain.putExtra("FontStyle", etc.loginFragment.fontStyle);							
							itBusinessAppMain.putExtra("FontWeight", etc.loginFragment.fontWeight);	
							itBusinessAppMain.putExtra("ButtonFontSize", etc.loginFragment.buttonFontSize);	
							itBusinessAppMain.putExtra("ButtonFontStyle", etc.loginFragment.buttonFontStyle);							
							itBusinessAppMain.putExtra("ButtonFontWeight",etc.loginFragment.buttonFontWeight);	
							itBusinessAppMain.putExtra("HeaderFontSize", etc.loginFragment.headerFontSize);	
							itBusinessAppMain.putExtra("HeaderFontStyle", etc.loginFragment.headerFontStyle);						
							itBusinessAppMain.putExtra("HeaderFontWeight", etc.loginFragment.headerFontWeight);						
							itBusinessAppMain.putExtra("TitleVisible",etc.loginFragment.titleVisible);	
							itBusinessAppMain.putExtra("LogoVisible", etc.loginFragment.logoVisible);	

							itBusinessAppMain.putExtra("BackString",etc.loginFragment.backString);
							etc.loginFragment.startActivity(itBusinessAppMain);
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}						
		}
	}
}
