/*
 * Sends a Facebook user's first name, last name and phone number to a user service, then opens the
 * next screen. onClick marks each empty field. When all three are filled and
 * userLogin.signInEnabled is true, it posts an XML request with Apache HttpClient, parses the XML
 * reply and stores AuthorizationError and SuccessMsg on userLogin. A non-empty error is only shown
 * as a toast. A non-empty success closes the name dialog and builds an Intent whose target and
 * extras depend on loginState and, in step 1, on mainFlag. Extras come either from the Intent that
 * started userLogin or from userLogin's fields as they stand at click time.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.MilaLorRewards;
import zenriMex.MilaLor.activity.Milalor_Home;

import validation.ViewUtils;
import xml.XmlParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;

/**
 * Click handler for the name-update form. It checks the phone, first-name and last-name fields,
 * posts an UpdateUserNameforFacebookUsers request, and on success opens the next screen chosen by
 * userLogin.loginState and userLogin.mainFlag. All state it reads and writes after the request
 * lives on loginListener.userLogin.
 */
public class UpdateNameClickListener implements View.OnClickListener {
    /**
     * Holder of the userLogin activity, which serves as the toast and Intent context and as the
     * source of all state read and written after the request. It also holds the progressHud that
     * the VIP case dismisses.
     */
    public final UserLogin.PostLoginTask loginListener;
    /**
     * Read twice: once for the empty check and once for its raw text, which goes into the
     * FirstName element. The value sent is the untrimmed text, so leading or trailing spaces reach
     * the service.
     */
    public final EditText firstNameField;
    /**
     * Used in the same way as firstNameField, but its text goes into the LastName element of the
     * request.
     */
    public final EditText lastNameField;
    /**
     * Its raw text is sent as PhoneNo. The next screen in the MainTable case gets
     * userLogin.phoneNumber instead of this field's text.
     */
    public final EditText phoneField;

    /**
     * The parameters are ordered phone, first name, last name, which is not the order the fields
     * are declared in. A caller that passes the views in field order would send the first name as
     * PhoneNo and check the wrong views.
     */
    public UpdateNameClickListener(UserLogin.PostLoginTask loginListener,
                                   EditText phoneField,
                                   EditText firstNameField,
                                   EditText lastNameField) {
        // All four references are final and set only here, so the listener stays bound to one form
        // and one login task for its whole life.
        this.loginListener = loginListener;
        this.phoneField = phoneField;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
    }

    /**
     * Runs the whole flow inside the click callback: validation, the HTTP round trip, parsing and
     * starting the next activity all finish before onClick returns. Anything thrown after
     * validation is caught at the end, so no exception leaves this method.
     */
    @Override
    public void onClick(View view) {
        // Validation
        if (ViewUtils.trimmedLength(phoneField) == 0) {
            // Html.fromHtml turns the font tag into styled text, so the error shows in red.
            // Setting the error does not return early; the combined check below decides on its own
            // whether to send.
            phoneField.setError(Html.fromHtml("<font color='red'>Enter Phone Number</font>"));
        }

        // A first name made only of spaces trims to length 0 and is treated as empty, the same
        // rule the other two fields follow.
        if (firstNameField.getText().toString().trim().trim().length() == 0) {
            firstNameField.setError(Html.fromHtml("<font color='red'>Enter First Name</font>"));
        }

        // Each check stands alone, so leaving all three fields blank marks all three at once
        // instead of stopping at the first.
        if (ViewUtils.trimmedLength(lastNameField) == 0) {
            lastNameField.setError(Html.fromHtml("<font color='red'>Enter Last Name</font>"));
        }

        // Only send the update when all fields are filled and sign-in is enabled
        if (ViewUtils.trimmedLength(phoneField) != 0 &&
                ViewUtils.trimmedLength(firstNameField) != 0 &&
                ViewUtils.trimmedLength(lastNameField) != 0 &&
                loginListener.userLogin.signInEnabled) {

            // Service call to update the Facebook user's name
            try {
                // The parser is only used after the reply arrives. It turns the body into a DOM
                // and reads the two result values from its root.
                final XmlParser xmlParser = new XmlParser(null);
                // The element names and the DataContract namespace must match what the service
                // expects. htmlEncode escapes &, <, > and quotes in the user's text, so a name
                // such as "Tom & Jo" is sent as "Tom &amp; Jo" and keeps the XML well formed.
                String requestStr = "<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +

                        "<User>" +
                        "<Action>UpdateUserNameforFacebookUsers</Action>" +
                        "<FirstName>" + TextUtils.htmlEncode(firstNameField.getText().toString()) + "</FirstName>" +
                        "<LastName>" + TextUtils.htmlEncode(lastNameField.getText().toString()) + "</LastName>" +
                        "<PhoneNo>" + TextUtils.htmlEncode(phoneField.getText().toString()) + "</PhoneNo>" +
                        "<UserId>" + loginListener.userLogin.selectedUserId + "</UserId>" +
                        "</User>" +
                        "</UpdateUserRequest>";
                // A new DefaultHttpClient is made on each click and not kept, so connections and
                // cookies are not shared between submissions.
                HttpClient httpClient = new DefaultHttpClient();
                // The operation is UpdateXml and the body is XML, even though one path segment
                // reads json.
                HttpPost httpPost = new HttpPost("https://api.example/services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
                // getPath leaves out the query string, so the log line shows only the service path
                // and not the APIKEY parameter.
                Log.i("WCFS", httpPost.getURI().getPath());
                // StringEntity encodes the request text as UTF-8, the same charset named in the
                // Content-Type header below. A name such as José therefore reaches the service as
                // UTF-8 bytes.
                StringEntity entity = new StringEntity(requestStr, "UTF-8");
                entity.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                // The entity must be attached before execute, because the request body is read
                // from it when the POST is sent.
                httpPost.setEntity(entity);
                HttpResponse httpResponse;
                // execute blocks until the response headers arrive. A connection failure or
                // timeout throws an IOException that the final catch takes, so the dialog stays
                // open and no message is shown.
                httpResponse = httpClient.execute(httpPost);
                // The status line is only logged. The body below is read and parsed whatever the
                // status code, so an error page that is not XML fails in parse and lands
                // in the catch.
                Log.i("WCFS", httpResponse.getStatusLine().toString());

                // response
                String responseOut = EntityUtils.toString(httpResponse.getEntity());

                // EntityUtils.toString reads the whole body into a string. It uses the charset
                // from the response Content-Type, or ISO-8859-1 when none is given. parse builds a
                // DOM from it, and both result values are read from its root element.
                Element rootN = xmlParser.parse(responseOut).getDocumentElement();

                // These prints go to standard output. They call getValue a second time for
                // each element, on top of the calls that store the values.
                System.out.println("AuthorizationError " + xmlParser.getValue(rootN, "AuthorizationError").toString());
                System.out.println("SuccessMsg " + xmlParser.getValue(rootN, "SuccessMsg").toString());
                // Both results are kept as fields on userLogin rather than in locals. Each parsed
                // reply replaces what the last submission stored, and the values stay there after
                // onClick returns.
                loginListener.userLogin.authError = xmlParser.getValue(rootN, "AuthorizationError").toString();
                loginListener.userLogin.successMsg = xmlParser.getValue(rootN, "SuccessMsg").toString();

                // The error wins: if both AuthorizationError and SuccessMsg are non-empty, only
                // the error toast appears and no screen opens. For example, an empty error and
                // SuccessMsg "Updated" give the toast Updated, the dismiss and the routing. If
                // both are empty, nothing visible happens and the dialog stays open.
                if (loginListener.userLogin.authError != null && !loginListener.userLogin.authError.equalsIgnoreCase("")) {
                    // response error went here
                    Toast.makeText(loginListener.userLogin, loginListener.userLogin.authError, Toast.LENGTH_LONG).show();
                } else if (loginListener.userLogin.successMsg != null && !loginListener.userLogin.successMsg.equalsIgnoreCase("")) {
                    // response success went here
                    Toast.makeText(loginListener.userLogin, loginListener.userLogin.successMsg, Toast.LENGTH_LONG).show();
                    // The dialog is dismissed on every success before routing. This also happens
                    // when loginState is neither 1 nor 2 and no screen follows.
                    loginListener.userLogin.userFbDialog.dismiss();

                    // getIntent returns the Intent that started userLogin. The extras read below
                    // are forwarded from it, so the next screen gets whatever the screen before
                    // userLogin passed in.
                    Intent fbIntent = loginListener.userLogin.getIntent();
                    // getStringExtra returns null for a missing key. Those nulls are put on the
                    // outgoing Intent as null extras, not left out.
                    String employeeId = fbIntent.getStringExtra("EmployeeId");
                    String id = fbIntent.getStringExtra("Id");
                    String fromHour = fbIntent.getStringExtra("FromHour");
                    String bookedDate = fbIntent.getStringExtra("BOOKEDDATE");

                    String name = fbIntent.getStringExtra("Name");
                    String companyName = fbIntent.getStringExtra("CompanyName");
                    String city = fbIntent.getStringExtra("City");
                    String state = fbIntent.getStringExtra("State");
                    String line1 = fbIntent.getStringExtra("Line1");
                    String line2 = fbIntent.getStringExtra("Line2");
                    String zip = fbIntent.getStringExtra("Zip");

                    // companyNm reads the same CompanyName extra as companyName above, so the two
                    // locals always hold the same value.
                    String companyNm = fbIntent.getStringExtra("CompanyName");

                    // KEY_COMPANYID and Logo are forwarded under the same key names in every
                    // branch that starts a screen.
                    final String keyCompanyid = fbIntent.getStringExtra("KEY_COMPANYID");
                    final String logo = fbIntent.getStringExtra("Logo");
                    fbIntent.getStringExtra("UserId");

                    // WORKDAYS, SPECIALITIES and VisitReason are passed on under their incoming
                    // keys. The Talk, Review, Like and CouponUpload branches do not forward them.
                    final String viewWorkDays = fbIntent.getStringExtra("WORKDAYS");
                    final String viewSplities = fbIntent.getStringExtra("SPECIALITIES");
                    final String viewVisitReason = fbIntent.getStringExtra("VisitReason");


                    // start the next activity based on the login step
                    int loginState = loginListener.userLogin.loginState;


                    // Step 1 routes by mainFlag. Step 2 always opens Milalor_Home. Any other
                    // step value opens nothing after a success.
                    if (loginState == 1) {


                        // A null mainFlag throws NullPointerException here. The catch swallows
                        // it after the toast and dismiss have already happened, so no screen
                        // opens. Matching is case-insensitive, so "vip" and "Vip" also match.
                        if (loginListener.userLogin.mainFlag.equalsIgnoreCase("VIP")) {
                            // For VIP, only the progress HUD held by loginListener is dismissed
                            // and no Intent is built. The user stays on the current screen with
                            // the name dialog already closed.
                            loginListener.progressHud.dismiss();
                        } else {

                            // myIntent starts null, and each branch below assigns it before use.
                            // Each branch builds its own set of extras rather than sharing a base
                            // Intent, so a key needed on several screens has to be added to each
                            // of those branches.
                            Intent myIntent = null;
                            if (loginListener.userLogin.mainFlag.equalsIgnoreCase("Main")) {
                                // The Intent is built with the application context, but it is
                                // started through the userLogin activity itself, so no new-task
                                // flag is needed.
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), Milalor_Home.class);

                                // KEY_DUMMY carries userLogin.Action.
                                myIntent.putExtra("KEY_DUMMY", loginListener.userLogin.Action);
                                // Step 1 sends userLogin.userId as UserId, while step 2 sends
                                // newUserId under the same key. Changing which id a screen
                                // receives means editing the matching branch.
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                // Id, EmployeeId and FromHour come from the incoming Intent and
                                // pass through unchanged. Each one is null when the earlier screen
                                // did not set it.
                                myIntent.putExtra("Id", id);
                                myIntent.putExtra("EmployeeId", employeeId);
                                myIntent.putExtra("FromHour", fromHour);

                                myIntent.putExtra("BOOKEDDATE", bookedDate);

                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);
                                myIntent.putExtra("Logo", logo);

                                myIntent.putExtra("City", city);
                                myIntent.putExtra("State", state);
                                myIntent.putExtra("Line1", line1);
                                myIntent.putExtra("Line2", line2);
                                myIntent.putExtra("Zip", zip);
                                // Extras are keyed by name, so this second CompanyName put
                                // replaces the one above. Both come from the same incoming extra,
                                // so Milalor_Home receives that one value.
                                myIntent.putExtra("CompanyName", companyName);
                                myIntent.putExtra("Name", name);


                                myIntent.putExtra("WORKDAYS", viewWorkDays);
                                myIntent.putExtra("SPECIALITIES", viewSplities);
                                myIntent.putExtra("VisitReason", viewVisitReason);

                                // AppId is taken from userLogin, not from the incoming Intent.
                                myIntent.putExtra("AppId", loginListener.userLogin.appId);
                                // Style
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                // Font values are copied as they are on userLogin. putExtra picks
                                // its overload from each field's declared type, so the receiving
                                // screen must read each value back with the getter for that type.
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                // TitleVisible and LogoVisible are forwarded with the same key
                                // names to every target, including the home screen opened in step
                                // 2.
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility

                                myIntent.putExtra("BackString", loginListener.userLogin.backString);

                                // startActivity only starts the new screen. userLogin is not
                                // finished here, so it stays below the new screen in the task.
                                loginListener.userLogin.startActivity(myIntent);

                            } else if (loginListener.userLogin.mainFlag.equalsIgnoreCase("MilaLor Rewards")) {

                                // The rewards screen gets the same extras as the Main case except
                                // BackString, which is not sent here.
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), MilaLorRewards.class);

                                // KEY_DUMMY again carries userLogin.Action, as in the Main case.
                                myIntent.putExtra("KEY_DUMMY", loginListener.userLogin.Action);
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                myIntent.putExtra("Id", id);
                                myIntent.putExtra("EmployeeId", employeeId);
                                myIntent.putExtra("FromHour", fromHour);

                                myIntent.putExtra("BOOKEDDATE", bookedDate);

                                // CompanyName is put here and again below, with the same value
                                // both times.
                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);
                                myIntent.putExtra("Logo", logo);

                                myIntent.putExtra("City", city);
                                myIntent.putExtra("State", state);
                                myIntent.putExtra("Line1", line1);
                                myIntent.putExtra("Line2", line2);
                                myIntent.putExtra("Zip", zip);
                                myIntent.putExtra("CompanyName", companyName);
                                myIntent.putExtra("Name", name);


                                myIntent.putExtra("WORKDAYS", viewWorkDays);
                                myIntent.putExtra("SPECIALITIES", viewSplities);
                                myIntent.putExtra("VisitReason", viewVisitReason);

                                // From here on, the app, style and visibility extras match the
                                // Main case key for key.
                                myIntent.putExtra("AppId", loginListener.userLogin.appId);
                                // Style
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                // This is the last put before the activity starts, so nothing
                                // after it can overwrite the visibility values.
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility


                                loginListener.userLogin.startActivity(myIntent);

                            } else if (loginListener.userLogin.mainFlag.equalsIgnoreCase("MainTable")) {

                                // Table
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), TableBookAppointment.class);

                                // The table branch mixes sources. EmployeeId, FromHour and
                                // BOOKEDDATE come from the incoming Intent, while Line1, Line2,
                                // TableId and Id come from table fields on userLogin instead of
                                // the incoming address extras.
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);

                                myIntent.putExtra("EmployeeId", employeeId);
                                // TimePeriodId is sent only in this branch and is read from
                                // userLogin.timePeriodId.
                                myIntent.putExtra("TimePeriodId", loginListener.userLogin.timePeriodId);
                                myIntent.putExtra("FromHour", fromHour);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                myIntent.putExtra("BOOKEDDATE", bookedDate);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("City", city);
                                myIntent.putExtra("AppId", loginListener.userLogin.appId);
                                // PhoneNo comes from userLogin.phoneNumber, not from the phone
                                // field just sent to the service. The next screen sees the
                                // submitted number only if phoneNumber already holds it.
                                myIntent.putExtra("PhoneNo", loginListener.userLogin.phoneNumber);
                                // A bare null would match several putExtra overloads and fail to
                                // compile, so the cast selects the String version and sends
                                // AddressId as a null String.
                                myIntent.putExtra("AddressId", (String) null);
                                myIntent.putExtra("Zip", zip);
                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("Line1", loginListener.userLogin.tableLine1);
                                myIntent.putExtra("Line2", loginListener.userLogin.tableLine2);
                                myIntent.putExtra("TableId", loginListener.userLogin.tableId);
                                // Here Id is userLogin.tableRecordId, not the incoming Id that the
                                // other step-1 targets get.
                                myIntent.putExtra("Id", loginListener.userLogin.tableRecordId);

                                myIntent.putExtra("WORKDAYS", viewWorkDays);


                                // The key is spelled PARY_SIZE, and the receiver must read that
                                // exact spelling to get the party size.
                                myIntent.putExtra("PARY_SIZE", loginListener.userLogin.partySize);
                                myIntent.putExtra("TABLE_NAME", loginListener.userLogin.tableName);
                                myIntent.putExtra("KEY_ADDRESS", loginListener.userLogin.keyAddress);

                                // Image is put twice in this branch. The later put of
                                // userLogin.image replaces tableImage, so the table screen
                                // receives image.
                                myIntent.putExtra("Image", loginListener.userLogin.tableImage);
                                myIntent.putExtra("Name", name);

                                // WORKDAYS was already put above with the same value. This repeat
                                // leaves the extra unchanged.
                                myIntent.putExtra("WORKDAYS", viewWorkDays);
                                myIntent.putExtra("SPECIALITIES", viewSplities);
                                myIntent.putExtra("VisitReason", viewVisitReason);


                                // KEY_ENDTIME is read from the userLogin field of the same name
                                // and is sent only to the table screen.
                                myIntent.putExtra("KEY_ENDTIME", loginListener.userLogin.KEY_ENDTIME);


                                myIntent.putExtra("Image", loginListener.userLogin.image);
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("Logo", logo);

                                // Style
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility


                                loginListener.userLogin.startActivity(myIntent);

                            } else if (loginListener.userLogin.mainFlag.equalsIgnoreCase("Talk")) {

                                // The Talk target gets only user, location, company, app and style
                                // extras. No booking or address data is forwarded to it.
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), TalkPostActivity.class); // Talk
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("Id", id);

                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                myIntent.putExtra("Logo", logo);
                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);


                                myIntent.putExtra("AppId", loginListener.userLogin.appId);

                                // Style
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility

                                loginListener.userLogin.startActivity(myIntent);
                            } else if (loginListener.userLogin.mainFlag.equalsIgnoreCase("Review")) {

                                // The Review target gets the same extras as Talk plus one more,
                                // RewiewBack.
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), ReviewPostActivity.class);
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("Id", id);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                myIntent.putExtra("Logo", logo);
                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);

                                myIntent.putExtra("AppId", loginListener.userLogin.appId);

                                // Style
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility
                                myIntent.putExtra("RewiewBack", loginListener.userLogin.reviewBack);

                                // RewiewBack, put just above, is spelled as shown and carries
                                // userLogin.reviewBack. The review screen must use that exact key.
                                loginListener.userLogin.startActivity(myIntent);

                            } else if (loginListener.userLogin.mainFlag.equalsIgnoreCase("Like")) {


                                // Like
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), TalkPostActivity.class);
                                // this content here is for TalkPostActivity
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                // Like also opens TalkPostActivity, but it fills the screen with
                                // deal data instead of the plain Talk extras. Later puts in this
                                // branch replace several of the earlier keys.
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                // As in the table branch, the cast makes AddressId a null String
                                // extra.
                                myIntent.putExtra("AddressId", (String) null);
                                myIntent.putExtra("Logo", logo);
                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);

                                myIntent.putExtra("AppId", loginListener.userLogin.appId);

                                // Style
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility

                                myIntent.putExtra("AppName", loginListener.userLogin.dealAppName);
                                // Title, ToDate, Description and DEALSFROM are sent only in the
                                // Like branch.
                                myIntent.putExtra("Title", loginListener.userLogin.title);
                                // Id here is the deal id. Unlike most step-1 branches, the Like
                                // case never forwards the incoming Id.
                                myIntent.putExtra("Id", loginListener.userLogin.dealId);
                                myIntent.putExtra("ToDate", loginListener.userLogin.toDate);
                                // This put replaces the AppId set above, so TalkPostActivity gets
                                // dealAppId. In the same way, AppName ends up as dealAppName
                                // rather than appName.
                                myIntent.putExtra("AppId", loginListener.userLogin.dealAppId);
                                myIntent.putExtra("Description", loginListener.userLogin.description);
                                myIntent.putExtra("Image", loginListener.userLogin.dealImage);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                myIntent.putExtra("CompanyName", companyNm);
                                // BackKey is a fixed value rather than a field, so each Like
                                // launch sends likeback.
                                myIntent.putExtra("BackKey", "likeback");
                                myIntent.putExtra("DEALSFROM", loginListener.userLogin.dealsFrom);


                                // LocationId and CompanyName were each put twice in this branch
                                // with the same values, so the screen sees one copy of each.
                                loginListener.userLogin.startActivity(myIntent);


                            } else if (loginListener.userLogin.mainFlag.equalsIgnoreCase("CouponUpload")) {


                                // Coupon Upload
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), CouponUpload.class);
                                // The CouponUpload target gets the same user, company, app, style
                                // and visibility extras as the Talk case.
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("Id", id);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);
                                myIntent.putExtra("Logo", logo);
                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);

                                myIntent.putExtra("AppId", loginListener.userLogin.appId);

                                // Style
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);

                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);

                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility

                                loginListener.userLogin.startActivity(myIntent);


                            } else {
                                // Any mainFlag not matched above, including an empty one,
                                // opens BusinessAppMain.
                                System.out.println("BusinessAppMain 5");
                                // BusinessAppMain gets the Main extras plus business-search values
                                // such as Miles, Restaurant and imgtxt, which are taken from
                                // userLogin.
                                myIntent = new Intent(loginListener.userLogin.getApplicationContext(), BusinessAppMain.class);
                                // Line1 is put again below from the incoming Intent, and that
                                // later put replaces businessLine1. BusinessAppMain therefore
                                // receives the incoming Line1.
                                myIntent.putExtra("Line1", loginListener.userLogin.businessLine1);
                                myIntent.putExtra("citysatarzip", loginListener.userLogin.cityWithState);
                                myIntent.putExtra("KEY_DUMMY", loginListener.userLogin.Action);
                                myIntent.putExtra("Miles", loginListener.userLogin.Miles);
                                // Extra keys are case-sensitive, so locationid here and LocationId
                                // below are two separate extras. The screen receives both
                                // businessLocationId and locationId.
                                myIntent.putExtra("locationid", loginListener.userLogin.businessLocationId);
                                myIntent.putExtra("Restaurant", loginListener.userLogin.Restaurant);
                                myIntent.putExtra("imgtxt", loginListener.userLogin.imgtxt);
                                myIntent.putExtra("AppId", loginListener.userLogin.appId);
                                myIntent.putExtra("UserId", loginListener.userLogin.userId);
                                myIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                                myIntent.putExtra("LastName", loginListener.userLogin.lastName);
                                myIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);
                                myIntent.putExtra("Id", id);
                                myIntent.putExtra("EmployeeId", employeeId);
                                myIntent.putExtra("FromHour", fromHour);

                                myIntent.putExtra("BOOKEDDATE", bookedDate);
                                myIntent.putExtra("LocationId", loginListener.userLogin.locationId);

                                myIntent.putExtra("CompanyName", companyNm);
                                myIntent.putExtra("KEY_COMPANYID", keyCompanyid);
                                myIntent.putExtra("Logo", logo);

                                myIntent.putExtra("City", city);
                                myIntent.putExtra("State", state);
                                myIntent.putExtra("Line1", line1);
                                myIntent.putExtra("Line2", line2);
                                myIntent.putExtra("Zip", zip);
                                myIntent.putExtra("CompanyName", companyName);
                                myIntent.putExtra("Name", name);


                                myIntent.putExtra("WORKDAYS", viewWorkDays);
                                myIntent.putExtra("SPECIALITIES", viewSplities);
                                myIntent.putExtra("VisitReason", viewVisitReason);

                                // AppId was already put above with the same value. The repeat does
                                // not change it.
                                myIntent.putExtra("AppId", loginListener.userLogin.appId);
                                // Style
                                myIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                                myIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                                myIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                                myIntent.putExtra("AppName", loginListener.userLogin.appName);
                                myIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                                myIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                                // Style
                                // Style Values
                                myIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                                myIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                                myIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                                myIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                                myIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                                myIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                                myIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                                myIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                                myIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);
                                // Visiblility
                                myIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                                myIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                                // Visiblility
                                myIntent.putExtra("FromNotification", "No");

                                // FromNotification is sent as the string No only in this branch.
                                // No other target gets that key.
                                loginListener.userLogin.startActivity(myIntent);

                            }

                        }


                    } else if (loginState == 2) {


                        // Step 2 ignores mainFlag and always opens the home screen.
                        Intent menuIntent = new Intent(loginListener.userLogin.getApplicationContext(), Milalor_Home.class);


                        // Step 2 sends newUserId as UserId and leaves out KEY_DUMMY, which the
                        // step-1 Main case includes.
                        menuIntent.putExtra("UserId", loginListener.userLogin.newUserId);
                        menuIntent.putExtra("FirstName", loginListener.userLogin.firstName);
                        menuIntent.putExtra("LastName", loginListener.userLogin.lastName);
                        menuIntent.putExtra("UserEmail", loginListener.userLogin.userEmail);

                        menuIntent.putExtra("Id", id);
                        menuIntent.putExtra("EmployeeId", employeeId);
                        menuIntent.putExtra("FromHour", fromHour);

                        menuIntent.putExtra("BOOKEDDATE", bookedDate);
                        menuIntent.putExtra("LocationId", loginListener.userLogin.locationId);

                        menuIntent.putExtra("CompanyName", companyNm);
                        menuIntent.putExtra("KEY_COMPANYID", keyCompanyid);

                        menuIntent.putExtra("Logo", logo);

                        // In step 2, AppId is put before the address extras rather than after
                        // them. The order does not change any value, because each key is put only
                        // once in this branch.
                        menuIntent.putExtra("AppId", loginListener.userLogin.appId);
                        menuIntent.putExtra("City", city);
                        menuIntent.putExtra("State", state);
                        menuIntent.putExtra("Line1", line1);
                        menuIntent.putExtra("Line2", line2);
                        menuIntent.putExtra("Zip", zip);
                        menuIntent.putExtra("CompanyName", companyName);
                        menuIntent.putExtra("Name", name);


                        menuIntent.putExtra("WORKDAYS", viewWorkDays);
                        menuIntent.putExtra("SPECIALITIES", viewSplities);
                        menuIntent.putExtra("VisitReason", viewVisitReason);

                        // Style
                        menuIntent.putExtra("ForeColour", loginListener.userLogin.foreColour);
                        menuIntent.putExtra("HeaderTextColor", loginListener.userLogin.headerTextColor);
                        menuIntent.putExtra("bgColor", loginListener.userLogin.bgColor);
                        menuIntent.putExtra("AppName", loginListener.userLogin.appName);
                        menuIntent.putExtra("ButtonTextColor", loginListener.userLogin.buttonTextColor);
                        menuIntent.putExtra("TabColor", loginListener.userLogin.tabColor);
                        // Style
                        // Style Values
                        menuIntent.putExtra("FontSize", loginListener.userLogin.fontSize);
                        menuIntent.putExtra("FontStyle", loginListener.userLogin.fontStyle);
                        menuIntent.putExtra("FontWeight", loginListener.userLogin.fontWeight);
                        menuIntent.putExtra("ButtonFontSize", loginListener.userLogin.buttonFontSize);
                        menuIntent.putExtra("ButtonFontStyle", loginListener.userLogin.buttonFontStyle);
                        menuIntent.putExtra("ButtonFontWeight", loginListener.userLogin.buttonFontWeight);
                        menuIntent.putExtra("HeaderFontSize", loginListener.userLogin.headerFontSize);
                        menuIntent.putExtra("HeaderFontStyle", loginListener.userLogin.headerFontStyle);
                        menuIntent.putExtra("HeaderFontWeight", loginListener.userLogin.headerFontWeight);
                        // Visiblility
                        menuIntent.putExtra("TitleVisible", loginListener.userLogin.titleVisible);
                        menuIntent.putExtra("LogoVisible", loginListener.userLogin.logoVisible);
                        // Visiblility

                        menuIntent.putExtra("BackString", loginListener.userLogin.backString);

                        // Step 2 adds BackString before starting the home screen, as the step-1
                        // Main case does.
                        loginListener.userLogin.startActivity(menuIntent);


                    }

                }
            } catch (Exception e) {
                // A failure in the request, the parse or the routing is only printed. The dialog
                // stays open if the failure comes before the dismiss; if it comes after, the
                // dialog is closed but no screen opens.
                e.printStackTrace();
            }


        }
    }
}
