/*
 * Saves a user's phone number and first and last name, then moves the user on from the login
 * screen. onClick checks the three fields it was built with, posts an XML update request for
 * holder.menuLogin.pendingUserId, and parses the XML reply. It stores the reply's
 * AuthorizationError and SuccessMsg values in the login activity reached through holder.menuLogin.
 * On success it closes the login dialog and starts SubmitOrder or OrderView, copying the starting
 * Intent's extras plus many user, order and styling fields of that activity. State shared with the
 * rest of the app sits in those activity fields and in AppState's delivery address getters; the
 * network call runs on the thread that delivers the click.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.os.StrictMode;

import app.ui.AppState;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import validation.ViewUtils;
import xml.XmlParser;

/**
 * Keeps no state of its own beyond the four references below, so each click starts from the
 * current field text and the login activity's current fields.
 */
public class UserNameUpdateListener implements View.OnClickListener {

    /**
     * Route to the login activity (holder.menuLogin), whose fields supply the values for the
     * outgoing Intents and receive the reply values, the normalized login flag and the typed phone
     * number.
     */
    public final MenuLogin.LoadPersonTask holder;
    /**
     * The three EditText references are read on every click, not at construction, so the text
     * present when the button is pressed is what gets validated and sent.
     */
    public final EditText phone;
    public final EditText firstName;
    public final EditText lastName;

    /**
     * Only stores the references and checks nothing; all work happens in onClick.
     */
    public UserNameUpdateListener(MenuLogin.LoadPersonTask holder, EditText phone, EditText firstName, EditText lastName) {

        this.holder = holder;
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Runs the whole flow synchronously in one call: validate, send, parse, report, navigate. Any
     * exception from parser creation onward is caught once at the end and reported with a single
     * generic toast.
     */
    @Override
    public void onClick(View view) {
        // Html.fromHtml turns the font tag into a coloured span, so the error text beside the
        // field shows in red rather than the default colour.
        if (ViewUtils.trimmedLength(phone) == 0)
            phone.setError(Html.fromHtml("<font color='red'>" + "Enter Phone Number" + "</font>"));

        // First name is checked by trimming its text directly rather than through ViewUtils; its
        // error text uses the same red format as the other two fields.
        if (firstName.getText().toString().trim().trim().length() == 0)
            firstName.setError(Html.fromHtml("<font color='red'>" + "Enter First Name" + "</font>"));

        if (ViewUtils.trimmedLength(lastName) == 0)
            lastName.setError(Html.fromHtml("<font color='red'>" + "Enter Last Name" + "</font>"));
        // The error markers above are set one field at a time. The request is sent only when all
        // three fields pass trimmedLength, so any empty field leaves this click with markers
        // only.
        if ((ViewUtils.trimmedLength(phone) != 0) && (ViewUtils.trimmedLength(firstName) != 0) && (ViewUtils.trimmedLength(lastName) != 0)) {
            // When the login activity's enabled flag is false the click does nothing further: no
            // request, no toast and no markers beyond those set above.
            if (holder.menuLogin.enabled) {
                XmlParser parser = null;
                try {
                    // A fresh parser is made for each click and used only for the reply to this
                    // request.
                    parser = new XmlParser(null);
                    // User input is escaped so it cannot alter the request XML
                    String xmlRequest = "<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<User>" +
                            "<Action>UpdateUserNameforFacebookUsers</Action>" +
                            "<FirstName>" + TextUtils.htmlEncode(firstName.getText().toString()) + "</FirstName>" +
                            "<LastName>" + TextUtils.htmlEncode(lastName.getText().toString()) + "</LastName>" +
                            "<PhoneNo>" + TextUtils.htmlEncode(phone.getText().toString()) + "</PhoneNo>" +
                            "<UserId>" + holder.menuLogin.pendingUserId + "</UserId>" +
                            "</User>" +
                            "</UpdateUserRequest>";

                    // Clicks arrive on the thread that draws the UI, and the request below blocks
                    // it until the reply is read. This copies the current thread policy and adds
                    // permitNetwork, so a policy that detects network use on this thread does not
                    // stop the call. The relaxed policy stays in place for the thread after this
                    // click returns.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                    // A new client is created on each click that gets this far and is not kept for
                    // later requests.
                    HttpClient httpclient = new DefaultHttpClient();
                    // The API key travels in the query string of the POST URL, not in a header or
                    // in the XML body.
                    HttpPost httppost = new HttpPost("https://api.example/services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
                    // Logs the request line (method, URL and protocol) under the WCFS tag; the
                    // status line is logged under the same tag once the call returns.
                    Log.i("WCFS", httppost.toString());

                    // The body is encoded as UTF-8 bytes, so names typed with non-ASCII letters
                    // reach the service unchanged.
                    StringEntity entity = new StringEntity(xmlRequest, "UTF-8");
                    entity.setContentType("text/xml");
                    // The explicit header is the one sent as Content-Type; the client only adds
                    // the entity's own type when no such header is already set on the request.
                    httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httppost.setEntity(entity);

                    // Blocks until the service answers. Connection failures and timeouts throw
                    // here and go to the catch before any field of the login activity changes.
                    HttpResponse response = httpclient.execute(httppost);
                    // The status code is only logged. Whatever body comes back, including one sent
                    // with an error status, is parsed as the reply.
                    Log.i("WCFS", response.getStatusLine().toString());

                    HttpEntity responseEntity = response.getEntity();
                    // Reads the whole body into one string, using the charset from the response's
                    // Content-Type or the library's default when none is given.
                    String xmlStringResponse = EntityUtils.toString(responseEntity);

                    // A body that is not well-formed XML throws here and goes to the catch,
                    // leaving the login activity's fields untouched.
                    org.w3c.dom.Document responsedoc = parser.parse(xmlStringResponse);
                    // Both reply values are looked up beneath this root element through the
                    // parser's getValue.
                    Element docElement = responsedoc.getDocumentElement();

                    // Console output only; the same two getValue lookups are repeated below for
                    // the values that are actually stored.
                    System.out.println("AuthorizationError " + parser.getValue(docElement, "AuthorizationError").toString());
                    System.out.println("SuccessMsg " + parser.getValue(docElement, "SuccessMsg").toString());

                    // These assignments overwrite whatever an earlier click stored, so the
                    // activity holds the values from the latest reply that was parsed.
                    holder.menuLogin.authorizationError = parser.getValue(docElement, "AuthorizationError").toString();
                    holder.menuLogin.successMessage = parser.getValue(docElement, "SuccessMsg").toString();

                    // An authorization error takes precedence: if it is non-empty, the success
                    // message is ignored, the dialog stays open and no screen starts. If both are
                    // empty the click ends with no toast and no navigation. Example:
                    // AuthorizationError "" and SuccessMsg "Updated" takes the success path;
                    // AuthorizationError "Denied" with SuccessMsg "Updated" shows only "Denied".
                    if ((holder.menuLogin.authorizationError != null) && (!holder.menuLogin.authorizationError.equalsIgnoreCase(""))) {
                        // Toasts use the login activity as context and show the service's text as
                        // received.
                        Toast.makeText(holder.menuLogin, holder.menuLogin.authorizationError, Toast.LENGTH_LONG).show();

                    } else if (((holder.menuLogin.successMessage != null)) && (!holder.menuLogin.successMessage.equalsIgnoreCase(""))) {
                        Toast.makeText(holder.menuLogin, holder.menuLogin.successMessage, Toast.LENGTH_LONG).show();
                        // The dialog is dismissed before the next screen is built. If anything
                        // after this throws, the user sees the success toast and a closed dialog,
                        // then the error toast, and no new screen opens.
                        holder.menuLogin.loginDialog.dismiss();

                        // The Intent that started the login activity is the source of the booking,
                        // company and address details passed on below.
                        Intent loginIntent = holder.menuLogin.getIntent();
                        // These extras come from the Intent that started the login activity and
                        // are forwarded under the same keys.
                        String EmployeeId = loginIntent.getStringExtra("EmployeeId");
                        // An extra missing from the starting Intent comes back as null and is
                        // passed on as a null value under the new Intent's key.
                        String StartTime = loginIntent.getStringExtra("TimeStart");
                        String BookedDate = loginIntent.getStringExtra("BOOKEDDATE");
                        String firstname = loginIntent.getStringExtra("Name");
                        loginIntent.getStringExtra("CompanyName");
                        String city = loginIntent.getStringExtra("City");
                        String state = loginIntent.getStringExtra("State");
                        String line1 = loginIntent.getStringExtra("Line1");
                        String line2 = loginIntent.getStringExtra("Line2");
                        String zip = loginIntent.getStringExtra("Zip");
                        String companyName = loginIntent.getStringExtra("CompanyName");
                        // Company id is read and written under the same KEY_COMPANYID key, so it
                        // passes straight through to the next screen.
                        String companyId = loginIntent.getStringExtra("KEY_COMPANYID");
                        String logo = loginIntent.getStringExtra("Logo");
                        loginIntent.getStringExtra("UserId");
                        loginIntent.getStringExtra("WORKDAYS");
                        loginIntent.getStringExtra("SPECIALITIES");
                        loginIntent.getStringExtra("VisitReason");

                        AppState.getInstance();

                        // loginType picks the identity used: 1 sends userId and stores the typed
                        // phone in phoneNumber, 2 sends guestUserId and stores it in phoneNo. Any
                        // other value stops after the success toast and the dismissed dialog, with
                        // no screen started.
                        if (holder.menuLogin.loginType == 1) {
                            // "true" in any letter case becomes "Yes"; null, empty and every other
                            // value become "No". Example: "TRUE" gives "Yes", while "yes" gives
                            // "No". Because the test looks for "true", a flag already set to "Yes"
                            // by an earlier click becomes "No" when this runs again.
                            if (holder.menuLogin.autoLoginFlag != null) {
                                if (!holder.menuLogin.autoLoginFlag.equalsIgnoreCase("")) {
                                    if (holder.menuLogin.autoLoginFlag.equalsIgnoreCase("true")) {
                                        holder.menuLogin.autoLoginFlag = "Yes";
                                    } else {
                                        holder.menuLogin.autoLoginFlag = "No";
                                    }
                                } else {
                                    holder.menuLogin.autoLoginFlag = "No";
                                }
                            } else {
                                holder.menuLogin.autoLoginFlag = "No";
                            }

                            // Stored as typed, untrimmed, for the OrderView phone extras below;
                            // the SubmitOrder intent does not carry it.
                            holder.menuLogin.phoneNumber = phone.getText().toString();

                            // Screen choice: accountMode 1 or a "Yes" flag goes to SubmitOrder;
                            // otherwise orderType picks between the two OrderView variants.
                            // Example: accountMode 0, flag "No" and any orderType other than
                            // "Delivery" start the non-delivery OrderView.
                            if ((holder.menuLogin.accountMode == 1) || (holder.menuLogin.autoLoginFlag.equalsIgnoreCase("Yes"))) {
                                // Built with the activity as context; the delivery launch of this
                                // loginType and every loginType 2 launch use the application
                                // context instead.
                                Intent orderViewIntent = new Intent(holder.menuLogin, SubmitOrder.class);
                                // The SubmitOrder intent copies the activity's user, styling and
                                // cart fields along with the values read from the starting Intent.
                                // It carries no phone extras and no Requireuseraccount flag.
                                orderViewIntent.putExtra("UserId", holder.menuLogin.userId);
                                orderViewIntent.putExtra("KEY_COMPANYID", companyId);
                                // All six launches in this method send "Guest" under Guestlogin,
                                // whatever the loginType.
                                orderViewIntent.putExtra("Guestlogin", "Guest");
                                orderViewIntent.putExtra("BACKDUMMY", holder.menuLogin.backDummy);
                                orderViewIntent.putExtra("EmployeeId", EmployeeId);
                                orderViewIntent.putExtra("UserEmail", holder.menuLogin.userEmail);
                                orderViewIntent.putExtra("TimeStart", StartTime);
                                orderViewIntent.putExtra("BOOKEDDATE", BookedDate);
                                orderViewIntent.putExtra("FirstName", holder.menuLogin.firstName);
                                orderViewIntent.putExtra("LastName", holder.menuLogin.lastName);
                                orderViewIntent.putExtra("UserEmail", holder.menuLogin.userEmail);
                                orderViewIntent.putExtra("City", city);
                                orderViewIntent.putExtra("AppId", holder.menuLogin.appId);
                                orderViewIntent.putExtra("State", state);
                                orderViewIntent.putExtra("Line1", line1);
                                orderViewIntent.putExtra("AddressId", holder.menuLogin.addressId2);
                                orderViewIntent.putExtra("Line2", line2);
                                orderViewIntent.putExtra("Zip", zip);
                                orderViewIntent.putExtra("CompanyName", companyName);
                                orderViewIntent.putExtra("Name", firstname);
                                orderViewIntent.putExtra("ForeColour", holder.menuLogin.foreColour);
                                orderViewIntent.putExtra("Logo", logo);
                                orderViewIntent.putExtra("HeaderTextColor", holder.menuLogin.headerTextColor);
                                orderViewIntent.putExtra("bgColor", holder.menuLogin.backgroundColor);
                                orderViewIntent.putExtra("AppName", holder.menuLogin.appName);
                                orderViewIntent.putExtra("ButtonTextColor", holder.menuLogin.buttonTextColor);
                                orderViewIntent.putExtra("TabColor", holder.menuLogin.tabColor);
                                // The four item lists go as string-list extras under Name, Price,
                                // Quantity and Id, so these activity fields have to be
                                // ArrayList<String> for the calls to compile.
                                orderViewIntent.putStringArrayListExtra("Name", holder.menuLogin.itemNames);
                                orderViewIntent.putStringArrayListExtra("Price", holder.menuLogin.itemPrices);
                                orderViewIntent.putStringArrayListExtra("Quantity", holder.menuLogin.itemQuantities);
                                orderViewIntent.putStringArrayListExtra("Id", holder.menuLogin.itemIds);
                                // OrderType, TotalSum and NOTE pass on the order state held by the
                                // login activity, unchanged.
                                orderViewIntent.putExtra("OrderType", holder.menuLogin.orderType);
                                orderViewIntent.putExtra("TotalSum", holder.menuLogin.totalSum);
                                orderViewIntent.putExtra("NOTE", holder.menuLogin.orderNote);
                                orderViewIntent.putExtra("FontSize", holder.menuLogin.fontSize);
                                orderViewIntent.putExtra("FontStyle", holder.menuLogin.fontStyle);
                                orderViewIntent.putExtra("FontWeight", holder.menuLogin.fontWeight);
                                orderViewIntent.putExtra("ButtonFontSize", holder.menuLogin.buttonFontSize);
                                orderViewIntent.putExtra("ButtonFontStyle", holder.menuLogin.buttonFontStyle);
                                orderViewIntent.putExtra("ButtonFontWeight", holder.menuLogin.buttonFontWeight);
                                orderViewIntent.putExtra("HeaderFontSize", holder.menuLogin.headerFontSize);
                                orderViewIntent.putExtra("HeaderFontStyle", holder.menuLogin.headerFontStyle);
                                orderViewIntent.putExtra("HeaderFontWeight", holder.menuLogin.headerFontWeight);
                                orderViewIntent.putExtra("LocationId", holder.menuLogin.locationId);
                                orderViewIntent.putExtra("TitleVisible", holder.menuLogin.titleVisible);
                                orderViewIntent.putExtra("LogoVisible", holder.menuLogin.logoVisible);
                                // Nothing in this method finishes the login activity, so it stays
                                // beneath the started screen.
                                holder.menuLogin.startActivity(orderViewIntent);

                            } else {


                                // orderType must be non-null at this point. A null throws here,
                                // and the catch below shows its error toast after the success
                                // toast has shown and the dialog has closed.
                                if (!holder.menuLogin.orderType.equalsIgnoreCase("Delivery")) {
                                    // Compared with the SubmitOrder intent, this one adds the
                                    // typed phone under both USERPHONENO and PhoneNo, plus the
                                    // Requireuseraccount flag.
                                    Intent orderViewIntent = new Intent(holder.menuLogin, OrderView.class);
                                    orderViewIntent.putExtra("UserId", holder.menuLogin.userId);
                                    orderViewIntent.putExtra("KEY_COMPANYID", companyId);
                                    orderViewIntent.putExtra("Guestlogin", "Guest");
                                    orderViewIntent.putExtra("BACKDUMMY", holder.menuLogin.backDummy);
                                    orderViewIntent.putExtra("EmployeeId", EmployeeId);
                                    orderViewIntent.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    orderViewIntent.putExtra("TimeStart", StartTime);
                                    orderViewIntent.putExtra("BOOKEDDATE", BookedDate);
                                    orderViewIntent.putExtra("FirstName", holder.menuLogin.firstName);
                                    orderViewIntent.putExtra("LastName", holder.menuLogin.lastName);
                                    orderViewIntent.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    orderViewIntent.putExtra("City", city);
                                    orderViewIntent.putExtra("AppId", holder.menuLogin.appId);
                                    orderViewIntent.putExtra("State", state);
                                    orderViewIntent.putExtra("Line1", line1);
                                    orderViewIntent.putExtra("USERPHONENO", holder.menuLogin.phoneNumber);
                                    orderViewIntent.putExtra("PhoneNo", holder.menuLogin.phoneNumber);
                                    orderViewIntent.putExtra("AddressId", holder.menuLogin.addressId2);
                                    orderViewIntent.putExtra("Line2", line2);
                                    orderViewIntent.putExtra("Zip", zip);
                                    orderViewIntent.putExtra("CompanyName", companyName);
                                    orderViewIntent.putExtra("Name", firstname);
                                    orderViewIntent.putExtra("ForeColour", holder.menuLogin.foreColour);
                                    orderViewIntent.putExtra("Logo", logo);
                                    orderViewIntent.putExtra("HeaderTextColor", holder.menuLogin.headerTextColor);
                                    orderViewIntent.putExtra("bgColor", holder.menuLogin.backgroundColor);
                                    orderViewIntent.putExtra("AppName", holder.menuLogin.appName);
                                    orderViewIntent.putExtra("ButtonTextColor", holder.menuLogin.buttonTextColor);
                                    orderViewIntent.putExtra("TabColor", holder.menuLogin.tabColor);
                                    orderViewIntent.putStringArrayListExtra("Name", holder.menuLogin.itemNames);
                                    orderViewIntent.putStringArrayListExtra("Price", holder.menuLogin.itemPrices);
                                    orderViewIntent.putStringArrayListExtra("Quantity", holder.menuLogin.itemQuantities);
                                    orderViewIntent.putStringArrayListExtra("Id", holder.menuLogin.itemIds);
                                    orderViewIntent.putExtra("OrderType", holder.menuLogin.orderType);
                                    orderViewIntent.putExtra("TotalSum", holder.menuLogin.totalSum);
                                    orderViewIntent.putExtra("NOTE", holder.menuLogin.orderNote);
                                    orderViewIntent.putExtra("FontSize", holder.menuLogin.fontSize);
                                    orderViewIntent.putExtra("FontStyle", holder.menuLogin.fontStyle);
                                    orderViewIntent.putExtra("FontWeight", holder.menuLogin.fontWeight);
                                    orderViewIntent.putExtra("ButtonFontSize", holder.menuLogin.buttonFontSize);
                                    orderViewIntent.putExtra("ButtonFontStyle", holder.menuLogin.buttonFontStyle);
                                    orderViewIntent.putExtra("ButtonFontWeight", holder.menuLogin.buttonFontWeight);
                                    orderViewIntent.putExtra("HeaderFontSize", holder.menuLogin.headerFontSize);
                                    orderViewIntent.putExtra("HeaderFontStyle", holder.menuLogin.headerFontStyle);
                                    orderViewIntent.putExtra("HeaderFontWeight", holder.menuLogin.headerFontWeight);
                                    orderViewIntent.putExtra("LocationId", holder.menuLogin.locationId);
                                    orderViewIntent.putExtra("TitleVisible", holder.menuLogin.titleVisible);
                                    orderViewIntent.putExtra("LogoVisible", holder.menuLogin.logoVisible);
                                    // Requireuseraccount is sent only by the four OrderView
                                    // launches, never to SubmitOrder.
                                    orderViewIntent.putExtra("Requireuseraccount", holder.menuLogin.requireUserAccount);
                                    holder.menuLogin.startActivity(orderViewIntent);
                                    // Ends onClick straight after the start. The other branches
                                    // reach the end of the method without a return, so the flow is
                                    // the same either way.
                                    return;
                                } else {

                                    // For delivery, the address comes from AppState's delivery
                                    // getters rather than from the starting Intent. The extras
                                    // also gain door number, landmark, AddressId1 and the ORDER
                                    // data.
                                    System.out.println("AddressId1 in Menulogin " + holder.menuLogin.addressId);
                                    Intent orderViewIntent = new Intent(holder.menuLogin.getApplicationContext(), OrderView.class);
                                    orderViewIntent.putExtra("UserId", holder.menuLogin.userId);
                                    orderViewIntent.putExtra("KEY_COMPANYID", companyId);
                                    orderViewIntent.putExtra("Guestlogin", "Guest");
                                    orderViewIntent.putExtra("BACKDUMMY", holder.menuLogin.backDummy);
                                    orderViewIntent.putExtra("EmployeeId", EmployeeId);
                                    orderViewIntent.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    // City, State, Line1, Line2 and Zip here reflect the delivery
                                    // address AppState holds at click time, which may differ from
                                    // the address in the starting Intent.
                                    orderViewIntent.putExtra("City", AppState.getDeliveryCity());
                                    orderViewIntent.putExtra("State", AppState.getDeliveryState());
                                    orderViewIntent.putExtra("Line1", AppState.getDeliveryLine1());
                                    orderViewIntent.putExtra("Line2", AppState.getDeliveryLine2());
                                    orderViewIntent.putExtra("Zip", AppState.getDeliveryZip());
                                    // DzoneDoorNo and DzoneLandMark appear only in the two
                                    // delivery launches.
                                    orderViewIntent.putExtra("DzoneDoorNo", AppState.getDeliveryDoorNo());
                                    orderViewIntent.putExtra("DzoneLandMark", AppState.getDeliveryLandmark());
                                    // AddressId1 carries addressId while AddressId carries
                                    // addressId2; these are separate fields of the login activity,
                                    // and both are sent.
                                    orderViewIntent.putExtra("AddressId1", holder.menuLogin.addressId);
                                    orderViewIntent.putExtra("TimeStart", StartTime);
                                    orderViewIntent.putExtra("BOOKEDDATE", BookedDate);
                                    orderViewIntent.putExtra("FirstName", holder.menuLogin.firstName);
                                    orderViewIntent.putExtra("LastName", holder.menuLogin.lastName);
                                    orderViewIntent.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    orderViewIntent.putExtra("AppId", holder.menuLogin.appId);
                                    orderViewIntent.putExtra("USERPHONENO", holder.menuLogin.phoneNumber);
                                    orderViewIntent.putExtra("PhoneNo", holder.menuLogin.phoneNumber);
                                    orderViewIntent.putExtra("LocationId", holder.menuLogin.locationId);
                                    orderViewIntent.putExtra("AddressId", holder.menuLogin.addressId2);
                                    orderViewIntent.putExtra("CompanyName", companyName);
                                    orderViewIntent.putExtra("Name", firstname);
                                    orderViewIntent.putExtra("ForeColour", holder.menuLogin.foreColour);
                                    orderViewIntent.putExtra("Logo", logo);
                                    orderViewIntent.putExtra("HeaderTextColor", holder.menuLogin.headerTextColor);
                                    orderViewIntent.putExtra("bgColor", holder.menuLogin.backgroundColor);
                                    orderViewIntent.putExtra("AppName", holder.menuLogin.appName);
                                    orderViewIntent.putExtra("ButtonTextColor", holder.menuLogin.buttonTextColor);
                                    orderViewIntent.putExtra("TabColor", holder.menuLogin.tabColor);
                                    orderViewIntent.putStringArrayListExtra("Name", holder.menuLogin.itemNames);
                                    orderViewIntent.putStringArrayListExtra("Price", holder.menuLogin.itemPrices);
                                    orderViewIntent.putStringArrayListExtra("Quantity", holder.menuLogin.itemQuantities);
                                    orderViewIntent.putStringArrayListExtra("Id", holder.menuLogin.itemIds);
                                    orderViewIntent.putExtra("OrderType", holder.menuLogin.orderType);
                                    orderViewIntent.putExtra("TotalSum", holder.menuLogin.totalSum);
                                    orderViewIntent.putExtra("NOTE", holder.menuLogin.orderNote);
                                    orderViewIntent.putExtra("FontSize", holder.menuLogin.fontSize);
                                    orderViewIntent.putExtra("FontStyle", holder.menuLogin.fontStyle);
                                    orderViewIntent.putExtra("FontWeight", holder.menuLogin.fontWeight);
                                    orderViewIntent.putExtra("ButtonFontSize", holder.menuLogin.buttonFontSize);
                                    orderViewIntent.putExtra("ButtonFontStyle", holder.menuLogin.buttonFontStyle);
                                    orderViewIntent.putExtra("ButtonFontWeight", holder.menuLogin.buttonFontWeight);
                                    orderViewIntent.putExtra("HeaderFontSize", holder.menuLogin.headerFontSize);
                                    orderViewIntent.putExtra("HeaderFontStyle", holder.menuLogin.headerFontStyle);
                                    orderViewIntent.putExtra("HeaderFontWeight", holder.menuLogin.headerFontWeight);
                                    // ORDER is sent only by the two delivery launches.
                                    orderViewIntent.putExtra("ORDER", holder.menuLogin.orderData);
                                    orderViewIntent.putExtra("TitleVisible", holder.menuLogin.titleVisible);
                                    orderViewIntent.putExtra("LogoVisible", holder.menuLogin.logoVisible);
                                    orderViewIntent.putExtra("Requireuseraccount", holder.menuLogin.requireUserAccount);
                                    holder.menuLogin.startActivity(orderViewIntent);
                                }
                            }


                        } else if (holder.menuLogin.loginType == 2) {
                            // loginType 2 follows the same flow as loginType 1, with the same
                            // autoLoginFlag normalization applied to the same field. It differs in
                            // sending guestUserId, storing the phone in phoneNo, and building
                            // every intent with the application context.
                            if (holder.menuLogin.autoLoginFlag != null) {
                                if (!holder.menuLogin.autoLoginFlag.equalsIgnoreCase("")) {
                                    if (holder.menuLogin.autoLoginFlag.equalsIgnoreCase("true")) {
                                        holder.menuLogin.autoLoginFlag = "Yes";
                                    } else {
                                        holder.menuLogin.autoLoginFlag = "No";
                                    }
                                } else {
                                    holder.menuLogin.autoLoginFlag = "No";
                                }
                            } else {
                                holder.menuLogin.autoLoginFlag = "No";
                            }

                            // Stored in phoneNo, which the loginType 2 OrderView intents read;
                            // phoneNumber keeps whatever value it had before.
                            holder.menuLogin.phoneNo = phone.getText().toString();

                            // Same screen choice as for loginType 1: accountMode 1 or a "Yes" flag
                            // leads to SubmitOrder.
                            if ((holder.menuLogin.accountMode == 1) || (holder.menuLogin.autoLoginFlag.equalsIgnoreCase("Yes"))) {
                                Intent i = new Intent(holder.menuLogin.getApplicationContext(), SubmitOrder.class);
                                // guestUserId takes the place of userId as the UserId extra in all
                                // three loginType 2 launches.
                                i.putExtra("UserId", holder.menuLogin.guestUserId);
                                i.putExtra("KEY_COMPANYID", companyId);
                                i.putExtra("Guestlogin", "Guest");
                                i.putExtra("BACKDUMMY", holder.menuLogin.backDummy);
                                i.putExtra("EmployeeId", EmployeeId);
                                i.putExtra("UserEmail", holder.menuLogin.userEmail);
                                i.putExtra("TimeStart", StartTime);
                                i.putExtra("BOOKEDDATE", BookedDate);
                                i.putExtra("FirstName", holder.menuLogin.firstName);
                                i.putExtra("LastName", holder.menuLogin.lastName);
                                i.putExtra("UserEmail", holder.menuLogin.userEmail);
                                i.putExtra("City", city);
                                i.putExtra("AppId", holder.menuLogin.appId);
                                i.putExtra("State", state);
                                i.putExtra("Line1", line1);
                                i.putExtra("AddressId", holder.menuLogin.addressId2);
                                i.putExtra("Line2", line2);
                                i.putExtra("Zip", zip);
                                i.putExtra("CompanyName", companyName);
                                i.putExtra("Name", firstname);
                                i.putExtra("ForeColour", holder.menuLogin.foreColour);
                                i.putExtra("Logo", logo);
                                i.putExtra("HeaderTextColor", holder.menuLogin.headerTextColor);
                                i.putExtra("bgColor", holder.menuLogin.backgroundColor);
                                i.putExtra("AppName", holder.menuLogin.appName);
                                i.putExtra("ButtonTextColor", holder.menuLogin.buttonTextColor);
                                i.putExtra("TabColor", holder.menuLogin.tabColor);
                                i.putStringArrayListExtra("Name", holder.menuLogin.itemNames);
                                i.putStringArrayListExtra("Price", holder.menuLogin.itemPrices);
                                i.putStringArrayListExtra("Quantity", holder.menuLogin.itemQuantities);
                                i.putStringArrayListExtra("Id", holder.menuLogin.itemIds);
                                i.putExtra("OrderType", holder.menuLogin.orderType);
                                i.putExtra("TotalSum", holder.menuLogin.totalSum);
                                i.putExtra("NOTE", holder.menuLogin.orderNote);
                                i.putExtra("FontSize", holder.menuLogin.fontSize);
                                i.putExtra("FontStyle", holder.menuLogin.fontStyle);
                                i.putExtra("FontWeight", holder.menuLogin.fontWeight);
                                i.putExtra("ButtonFontSize", holder.menuLogin.buttonFontSize);
                                i.putExtra("ButtonFontStyle", holder.menuLogin.buttonFontStyle);
                                i.putExtra("ButtonFontWeight", holder.menuLogin.buttonFontWeight);
                                i.putExtra("HeaderFontSize", holder.menuLogin.headerFontSize);
                                i.putExtra("HeaderFontStyle", holder.menuLogin.headerFontStyle);
                                i.putExtra("HeaderFontWeight", holder.menuLogin.headerFontWeight);
                                i.putExtra("LocationId", holder.menuLogin.locationId);
                                i.putExtra("TitleVisible", holder.menuLogin.titleVisible);
                                i.putExtra("LogoVisible", holder.menuLogin.logoVisible);

                                holder.menuLogin.startActivity(i);
                            } else {
                                // The Delivery comparison ignores letter case, so "delivery" and
                                // "DELIVERY" both take the AppState address branch below.
                                if (!holder.menuLogin.orderType.equalsIgnoreCase("Delivery")) {
                                    // Carries the same keys as the loginType 1 non-delivery
                                    // launch, with phoneNo under both phone keys and guestUserId
                                    // as UserId.
                                    Intent i = new Intent(holder.menuLogin.getApplicationContext(), OrderView.class);
                                    i.putExtra("UserId", holder.menuLogin.guestUserId);
                                    i.putExtra("KEY_COMPANYID", companyId);
                                    i.putExtra("Guestlogin", "Guest");
                                    i.putExtra("BACKDUMMY", holder.menuLogin.backDummy);
                                    i.putExtra("EmployeeId", EmployeeId);
                                    i.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    i.putExtra("TimeStart", StartTime);
                                    i.putExtra("BOOKEDDATE", BookedDate);
                                    i.putExtra("FirstName", holder.menuLogin.firstName);
                                    i.putExtra("LastName", holder.menuLogin.lastName);
                                    i.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    i.putExtra("City", city);
                                    i.putExtra("AppId", holder.menuLogin.appId);
                                    i.putExtra("State", state);
                                    i.putExtra("Line1", line1);
                                    i.putExtra("USERPHONENO", holder.menuLogin.phoneNo);
                                    i.putExtra("PhoneNo", holder.menuLogin.phoneNo);
                                    i.putExtra("AddressId", holder.menuLogin.addressId2);
                                    i.putExtra("Line2", line2);
                                    i.putExtra("Zip", zip);
                                    i.putExtra("CompanyName", companyName);
                                    i.putExtra("Name", firstname);
                                    i.putExtra("ForeColour", holder.menuLogin.foreColour);
                                    i.putExtra("Logo", logo);
                                    i.putExtra("HeaderTextColor", holder.menuLogin.headerTextColor);
                                    i.putExtra("bgColor", holder.menuLogin.backgroundColor);
                                    i.putExtra("AppName", holder.menuLogin.appName);
                                    i.putExtra("ButtonTextColor", holder.menuLogin.buttonTextColor);
                                    i.putExtra("TabColor", holder.menuLogin.tabColor);
                                    i.putStringArrayListExtra("Name", holder.menuLogin.itemNames);
                                    i.putStringArrayListExtra("Price", holder.menuLogin.itemPrices);
                                    i.putStringArrayListExtra("Quantity", holder.menuLogin.itemQuantities);
                                    i.putStringArrayListExtra("Id", holder.menuLogin.itemIds);
                                    i.putExtra("OrderType", holder.menuLogin.orderType);
                                    i.putExtra("TotalSum", holder.menuLogin.totalSum);
                                    i.putExtra("NOTE", holder.menuLogin.orderNote);
                                    i.putExtra("FontSize", holder.menuLogin.fontSize);
                                    i.putExtra("FontStyle", holder.menuLogin.fontStyle);
                                    i.putExtra("FontWeight", holder.menuLogin.fontWeight);
                                    i.putExtra("ButtonFontSize", holder.menuLogin.buttonFontSize);
                                    i.putExtra("ButtonFontStyle", holder.menuLogin.buttonFontStyle);
                                    i.putExtra("ButtonFontWeight", holder.menuLogin.buttonFontWeight);
                                    i.putExtra("HeaderFontSize", holder.menuLogin.headerFontSize);
                                    i.putExtra("HeaderFontStyle", holder.menuLogin.headerFontStyle);
                                    i.putExtra("HeaderFontWeight", holder.menuLogin.headerFontWeight);
                                    i.putExtra("LocationId", holder.menuLogin.locationId);
                                    i.putExtra("TitleVisible", holder.menuLogin.titleVisible);
                                    i.putExtra("LogoVisible", holder.menuLogin.logoVisible);
                                    i.putExtra("Requireuseraccount", holder.menuLogin.requireUserAccount);
                                    holder.menuLogin.startActivity(i);
                                } else {

                                    // Same keys as the loginType 1 delivery launch, in a different
                                    // order; the order has no effect because each extra is looked
                                    // up by key.
                                    Intent i = new Intent(holder.menuLogin.getApplicationContext(), OrderView.class);
                                    i.putExtra("UserId", holder.menuLogin.guestUserId);
                                    i.putExtra("FirstName", holder.menuLogin.firstName);
                                    i.putExtra("LastName", holder.menuLogin.lastName);
                                    i.putExtra("UserEmail", holder.menuLogin.userEmail);
                                    i.putExtra("City", AppState.getDeliveryCity());
                                    i.putExtra("State", AppState.getDeliveryState());
                                    i.putExtra("Line1", AppState.getDeliveryLine1());
                                    i.putExtra("Line2", AppState.getDeliveryLine2());
                                    i.putExtra("Zip", AppState.getDeliveryZip());
                                    i.putExtra("DzoneDoorNo", AppState.getDeliveryDoorNo());
                                    i.putExtra("DzoneLandMark", AppState.getDeliveryLandmark());
                                    i.putExtra("AddressId1", holder.menuLogin.addressId);
                                    i.putExtra("BACKDUMMY", holder.menuLogin.backDummy);
                                    i.putExtra("KEY_COMPANYID", companyId);
                                    i.putExtra("EmployeeId", EmployeeId);
                                    i.putExtra("TimeStart", StartTime);
                                    i.putExtra("BOOKEDDATE", BookedDate);
                                    i.putExtra("AppId", holder.menuLogin.appId);
                                    i.putExtra("Guestlogin", "Guest");
                                    i.putExtra("USERPHONENO", holder.menuLogin.phoneNo);
                                    i.putExtra("PhoneNo", holder.menuLogin.phoneNo);
                                    i.putExtra("AddressId", holder.menuLogin.addressId2);
                                    i.putExtra("CompanyName", companyName);
                                    i.putExtra("Name", firstname);
                                    i.putExtra("ForeColour", holder.menuLogin.foreColour);
                                    i.putExtra("Logo", logo);
                                    i.putExtra("HeaderTextColor", holder.menuLogin.headerTextColor);
                                    i.putExtra("bgColor", holder.menuLogin.backgroundColor);
                                    i.putExtra("AppName", holder.menuLogin.appName);
                                    i.putExtra("ButtonTextColor", holder.menuLogin.buttonTextColor);
                                    i.putExtra("TabColor", holder.menuLogin.tabColor);
                                    i.putStringArrayListExtra("Name", holder.menuLogin.itemNames);
                                    i.putStringArrayListExtra("Price", holder.menuLogin.itemPrices);
                                    i.putStringArrayListExtra("Quantity", holder.menuLogin.itemQuantities);
                                    i.putStringArrayListExtra("Id", holder.menuLogin.itemIds);
                                    i.putExtra("OrderType", holder.menuLogin.orderType);
                                    i.putExtra("TotalSum", holder.menuLogin.totalSum);
                                    i.putExtra("NOTE", holder.menuLogin.orderNote);
                                    i.putExtra("FontSize", holder.menuLogin.fontSize);
                                    i.putExtra("FontStyle", holder.menuLogin.fontStyle);
                                    i.putExtra("FontWeight", holder.menuLogin.fontWeight);
                                    i.putExtra("ButtonFontSize", holder.menuLogin.buttonFontSize);
                                    i.putExtra("ButtonFontStyle", holder.menuLogin.buttonFontStyle);
                                    i.putExtra("ButtonFontWeight", holder.menuLogin.buttonFontWeight);
                                    i.putExtra("HeaderFontSize", holder.menuLogin.headerFontSize);
                                    i.putExtra("HeaderFontStyle", holder.menuLogin.headerFontStyle);
                                    i.putExtra("HeaderFontWeight", holder.menuLogin.headerFontWeight);
                                    i.putExtra("LocationId", holder.menuLogin.locationId);
                                    i.putExtra("TitleVisible", holder.menuLogin.titleVisible);
                                    i.putExtra("LogoVisible", holder.menuLogin.logoVisible);
                                    i.putExtra("ORDER", holder.menuLogin.orderData);
                                    i.putExtra("Requireuseraccount", holder.menuLogin.requireUserAccount);
                                    holder.menuLogin.startActivity(i);
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // Catches everything from parser creation through the screen launches. Fields
                    // set before the failure (authorizationError, successMessage, autoLoginFlag
                    // and the stored phone) keep their new values, and a dismissed dialog stays
                    // dismissed.
                    e.printStackTrace();
                    // The message is fixed and does not say which step failed; the stack trace
                    // printed above is the only record of the cause.
                    Toast.makeText(holder.menuLogin, "Unable to update your details. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

        }

    }
}
