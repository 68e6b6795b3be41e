/*
 * Handles the submit button of a popup that collects a phone number, a first name and a last name.
 * It marks empty fields, and only when all three pass the non-empty test and the host activity's
 * enabled flag is set does it post them as an XML update request. The reply's AuthorizationError
 * and SuccessMsg values are stored on the host activity. Only a non-empty success message closes
 * the login dialog and starts SubmitOrder or OrderView. The host task's attemptCount (1 or 2)
 * decides where the user id, names and phone come from. The next screen's extras are built from
 * the activity's launching Intent, the activity's fields and AppState's delivery getters.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import validation.ViewUtils;
import xml.XmlParser;

/**
 * Holds no state beyond the four references given at construction. Every click reads the fields'
 * current text and the current state of the host task and its activity, so each click builds and
 * sends a new request from scratch.
 */
public class NameUpdateClickListener2 implements View.OnClickListener {

    /**
     * Host task. Its menuLogin activity supplies the enabled flag, the ids, the order data and the
     * styling, and receives the reply values. Its attemptCount, newUserId, firstName, lastName and
     * email choose and fill the navigation below.
     */
    public final MenuLogin.LoginTask2 loginHost;
    /**
     * Read on every click. Their text is checked for emptiness and HTML-encoded into the request
     * body, and the phone text is also copied into the activity as phoneNo or fbPhoneNo before
     * navigation.
     */
    public final EditText phoneField;
    public final EditText firstNameField;
    public final EditText lastNameField;

    /**
     * Only stores the references; nothing is read until onClick runs, so the text present at click
     * time is what gets checked and sent.
     */
    public NameUpdateClickListener2(MenuLogin.LoginTask2 host,
                                    EditText phoneInput,
                                    EditText firstNameInput,
                                    EditText lastNameInput) {
        loginHost = host;
        phoneField = phoneInput;
        firstNameField = firstNameInput;
        lastNameField = lastNameInput;
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent (no else), so one click can mark every empty field at
        // once; a mark alone does not stop the request, which the combined condition further down
        // decides.
        if (ViewUtils.trimmedLength(this.phoneField ) ==0)
        {

            // Html.fromHtml turns the font tag into a styled span so the error popup text shows in
            // red; the mark is cleared by the framework once the user edits the field's text.
            this.phoneField
                    .setError(Html
                            .fromHtml("<font color='red'>Enter Phone Number</font>"));
        }

        // Unlike the other two checks, this one trims the text itself instead of calling
        // ViewUtils.trimmedLength, so text made only of spaces, such as "  ", counts as empty
        // here; the sending condition below uses trimmedLength for this field.
        if ((firstNameField
                .getText()
                .toString().trim()
                .trim()).length()==0) {


            firstNameField
                    .setError(Html
                            .fromHtml("<font color='red'>Enter First Name</font>"));
        }

        if (ViewUtils.trimmedLength( this.lastNameField) ==0) {
            lastNameField
                    .setError(Html
                            .fromHtml("<font color='red'>Enter Last Name</font>"));


        }


        // This condition alone decides whether the request is sent; the error marks above only
        // inform the user. It applies trimmedLength to all three fields, so a change to any
        // per-field check above has to be mirrored here to keep the marks and the sending in step.
        if(ViewUtils.trimmedLength(this.phoneField )!=0 && ViewUtils.trimmedLength(firstNameField )!=0 && ViewUtils.trimmedLength(this.lastNameField)!=0)
        {
            //This is the Listener for Submit button on Popup Update SIgn-Up Details
            if(loginHost.menuLogin.enabled)
            {
                // Everything from building the request to starting the next activity sits in this
                // try. It is reached only when all three fields passed and menuLogin.enabled is
                // true; otherwise the click ends after the error marks with no message.
                try
                {
                    // The parser is created with a null argument and used only for this reply:
                    // parse builds a DOM Document from the response text, and getValue is then
                    // called with its root and a tag name.
                    XmlParser parser = new XmlParser(null);
                    // The endpoint is fixed; every submission is a POST to this same path and
                    // query string.
                    String path="https://api.example/services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY";
                    // user input is escaped so it cannot alter the XML request
                    String xmlString ="<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserNameforFacebookUsers</Action><FirstName>"+TextUtils.htmlEncode(firstNameField.getText().toString())+"</FirstName>"
                            + "<LastName>"+TextUtils.htmlEncode(lastNameField.getText().toString())+"</LastName><PhoneNo>"+TextUtils.htmlEncode(phoneField.getText().toString())+"</PhoneNo><UserId>"+loginHost.menuLogin.pendingUserId+"</UserId></User>" +
                            "</UpdateUserRequest>";

                    // onClick runs on the thread that delivers the click, normally the main
                    // thread, and the request below is synchronous. The policy is rebuilt from the
                    // current one with network permitted, so a policy that detects network access
                    // does not reject httpclient.execute. The change stays in force on this thread
                    // after the click returns.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                    // A new client is built on every click; nothing is reused between submissions.
                    HttpClient httpclient = new DefaultHttpClient();

                    HttpPost httppost = new HttpPost(path);
                    // the query string carries the API key, so only method and path are logged
                    Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                    // The body is encoded as UTF-8 bytes, so non-ASCII names such as "é" keep
                    // their characters; htmlEncode has already turned, for example, a first name
                    // "A&B" into "A&amp;B" inside FirstName.
                    StringEntity se = new StringEntity(xmlString, HTTP.UTF_8);
                    // The entity carries text/xml and an explicit Content-Type header of
                    // application/xml;charset=UTF-8 is also set. The client's content interceptor
                    // adds the entity's type only when no Content-Type header is present, so the
                    // header set on the request is the one sent.
                    se.setContentType("text/xml");
                    httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
                    httppost.setEntity(se);

                    // Blocks until the server answers or the connection fails; a failure throws
                    // and jumps straight to the catch at the end, skipping every step below.
                    HttpResponse httpresponse = httpclient.execute(httppost);

                    // The status is only logged; the body is parsed below whatever the status code
                    // is, so an error page goes to the parser just like a normal reply.
                    Log.i("WCFS", httpresponse.getStatusLine().toString());

                    HttpEntity resEntity = httpresponse.getEntity();

                    // EntityUtils.toString reads the whole body into one string, using the
                    // entity's declared charset or ISO-8859-1 when none is given, and the parser
                    // builds the DOM tree from that string.
                    Document doc = parser.parse(EntityUtils.toString(resEntity));
                    Element root = doc.getDocumentElement();

                    // These prints and the two assignments below each call getValue again on the
                    // same root for the same two tag names.
                    System.out.println("AuthorizationError "+parser.getValue(root,"AuthorizationError").toString());
                    System.out.println("SuccessMsg "+parser.getValue(root,"SuccessMsg").toString());

                    // Both reply values are stored on the activity before either is checked, so
                    // they stay there after this click even when neither is shown, and a later
                    // click overwrites them.
                    loginHost.menuLogin.authorizationError = parser.getValue(root,"AuthorizationError").toString();
                    loginHost.menuLogin.successMessage = parser.getValue(root,"SuccessMsg").toString();
                    // The authorization error takes priority: when it is non-empty only its toast
                    // is shown and the success branch is skipped, leaving the dialog open. When
                    // both values are null or empty, nothing visible happens.
                    if(loginHost.menuLogin.authorizationError != null && !loginHost.menuLogin.authorizationError.equalsIgnoreCase(""))
                    {

                        // The activity is the toast context; the dialog stays open, so the user
                        // can correct the fields and submit again, which rebuilds and resends the
                        // whole request.
                        Toast.makeText(loginHost.menuLogin, loginHost.menuLogin.authorizationError, Toast.LENGTH_LONG).show();
                    }
                    else if(loginHost.menuLogin.successMessage != null && !loginHost.menuLogin.successMessage.equalsIgnoreCase(""))
                    {

                        // Only this branch closes the dialog and navigates. The toast comes first,
                        // then the dialog is dismissed, then the next activity is started.
                        Toast.makeText(loginHost.menuLogin, loginHost.menuLogin.successMessage, Toast.LENGTH_LONG).show();
                        // Because the dismiss happens before any intent is built, the dialog is
                        // closed even when building or starting the next activity then throws into
                        // the catch.
                        loginHost.menuLogin.loginDialog.dismiss();
                        // The values the activity was launched with are read back from its Intent
                        // and forwarded under the same keys. A missing extra comes back as null
                        // and is forwarded as null.
                        Intent intent = loginHost.menuLogin.getIntent();
                        String employeeId = intent.getStringExtra("EmployeeId");
                        String timeStart = intent.getStringExtra("TimeStart");
                        String bookedDate = intent.getStringExtra("BOOKEDDATE");
                        String transactionCharges = intent.getStringExtra("Name");
                        String companyName = intent.getStringExtra("CompanyName");
                        String city = intent.getStringExtra("City");
                        String state = intent.getStringExtra("State");
                        String line1 = intent.getStringExtra("Line1");
                        String line2 = intent.getStringExtra("Line2");
                        String zip = intent.getStringExtra("Zip");
                        String name = intent.getStringExtra("CompanyName");
                        String companyId = intent.getStringExtra("KEY_COMPANYID");
                        String logo = intent.getStringExtra("Logo");
                        String addressId = intent.getStringExtra("UserId");
                        String workingdays = intent.getStringExtra("WORKDAYS");
                        String specialityType = intent.getStringExtra("SPECIALITIES");
                        String visitReason = intent.getStringExtra("VisitReason");
                        AppState.getInstance();

                        // attemptCount selects the identity source. With 2, the id and names come
                        // from the host task (newUserId, firstName, lastName, email) and the phone
                        // is stored in phoneNo. With 1, they come from the activity (userId,
                        // firstName, lastName, userEmail) and the phone goes to fbPhoneNo. Any
                        // other value shows the success toast and closes the dialog but starts no
                        // activity.
                        if(loginHost.attemptCount == 2)
                        {
                            // autoLoginFlag is rewritten in place to "Yes" or "No". For example,
                            // "TRUE" in any case becomes "Yes"; "false" or any other non-empty
                            // text becomes "No"; null or empty becomes "No". The routing test
                            // below compares against "Yes" only.
                            if(loginHost.menuLogin.autoLoginFlag != null && !loginHost.menuLogin.autoLoginFlag.equalsIgnoreCase(""))
                            {
                                if(loginHost.menuLogin.autoLoginFlag.equalsIgnoreCase("true"))
                                {
                                    loginHost.menuLogin.autoLoginFlag="Yes";
                                }

                                else
                                {
                                    loginHost.menuLogin.autoLoginFlag="No";
                                }

                            }
                            else
                            {
                                loginHost.menuLogin.autoLoginFlag="No";
                            }
                            // The raw phone text is stored in phoneNo before routing so that both
                            // OrderView paths of this branch can forward it under USERPHONENO and
                            // PhoneNo.
                            loginHost.menuLogin.phoneNo = phoneField.getText().toString();

                            // SubmitOrder is chosen when accountMode is 1 or the flag resolved to
                            // "Yes". For example, accountMode 0 with a stored flag of "true" still
                            // goes to SubmitOrder, while accountMode 0 with "false" falls through
                            // to OrderView.
                            if(loginHost.menuLogin.accountMode == 1 || loginHost.menuLogin.autoLoginFlag.equalsIgnoreCase("Yes"))
                            {
                                // The Context here only supplies the package for the explicit
                                // SubmitOrder component; the activity is launched through
                                // menuLogin.startActivity.
                                Intent intentSubmitOrder = new Intent(loginHost.menuLogin.getApplicationContext(), SubmitOrder.class);
                                // In this attempt-2 path the user id, names and email come from
                                // the host task, not from the activity's own fields.
                                intentSubmitOrder.putExtra("UserId", loginHost.newUserId);
                                intentSubmitOrder.putExtra("KEY_COMPANYID", companyId);
                                // Guestlogin is "Guest" in every intent built in this method,
                                // whichever branch is taken.
                                intentSubmitOrder.putExtra("Guestlogin","Guest");
                                intentSubmitOrder.putExtra("BACKDUMMY",loginHost.menuLogin.backDummy);
                                // EmployeeId, TimeStart and BOOKEDDATE are passed through
                                // unchanged from the launching Intent.
                                intentSubmitOrder.putExtra("EmployeeId", employeeId);
                                intentSubmitOrder.putExtra("TimeStart", timeStart);
                                intentSubmitOrder.putExtra("BOOKEDDATE", bookedDate);
                                intentSubmitOrder.putExtra("FirstName", loginHost.firstName);
                                intentSubmitOrder.putExtra("LastName", loginHost.lastName);
                                intentSubmitOrder.putExtra("UserEmail", loginHost.email);
                                intentSubmitOrder.putExtra("City", city);
                                intentSubmitOrder.putExtra("AppId", loginHost.menuLogin.appId);
                                intentSubmitOrder.putExtra("State", state);
                                intentSubmitOrder.putExtra("Line1", line1);
                                // AddressId carries addressId2 in every intent here; AddressId1,
                                // holding addressId, is added only on the two delivery OrderView
                                // paths.
                                intentSubmitOrder.putExtra("AddressId", loginHost.menuLogin.addressId2);
                                intentSubmitOrder.putExtra("Line2", line2);
                                intentSubmitOrder.putExtra("Zip", zip);
                                intentSubmitOrder.putExtra("CompanyName",companyName);
                                intentSubmitOrder.putExtra("Name",transactionCharges);
                                // The colour, font, location and visibility extras from here on
                                // copy the activity's fields as they are; the three intent
                                // builders of each branch repeat the same list, so a new styling
                                // extra has to be added to all of them.
                                intentSubmitOrder.putExtra("ForeColour", loginHost.menuLogin.foreColour);
                                intentSubmitOrder.putExtra("Logo", logo);
                                intentSubmitOrder.putExtra("HeaderTextColor", loginHost.menuLogin.headerTextColor);
                                intentSubmitOrder.putExtra("bgColor", loginHost.menuLogin.backgroundColor);
                                intentSubmitOrder.putExtra("AppName", loginHost.menuLogin.appName);
                                intentSubmitOrder.putExtra("ButtonTextColor", loginHost.menuLogin.buttonTextColor);
                                intentSubmitOrder.putExtra("TabColor", loginHost.menuLogin.tabColor);
                                intentSubmitOrder.putStringArrayListExtra ( "Name", loginHost.menuLogin.itemNames );
                                intentSubmitOrder.putStringArrayListExtra ( "Price", loginHost.menuLogin.itemPrices );
                                intentSubmitOrder.putStringArrayListExtra ( "Quantity", loginHost.menuLogin.itemQuantities );
                                intentSubmitOrder.putStringArrayListExtra ( "Id", loginHost.menuLogin.itemIds );
                                intentSubmitOrder.putExtra("OrderType",loginHost.menuLogin.orderType);
                                intentSubmitOrder.putExtra("TotalSum",loginHost.menuLogin.totalSum);
                                intentSubmitOrder.putExtra("NOTE", loginHost.menuLogin.orderNote);
                                intentSubmitOrder.putExtra("FontSize", loginHost.menuLogin.fontSize);
                                intentSubmitOrder.putExtra("FontStyle",loginHost.menuLogin.fontStyle);
                                intentSubmitOrder.putExtra("FontWeight", loginHost.menuLogin.fontWeight);
                                intentSubmitOrder.putExtra("ButtonFontSize", loginHost.menuLogin.buttonFontSize);
                                intentSubmitOrder.putExtra("ButtonFontStyle", loginHost.menuLogin.buttonFontStyle);
                                intentSubmitOrder.putExtra("ButtonFontWeight", loginHost.menuLogin.buttonFontWeight);
                                intentSubmitOrder.putExtra("HeaderFontSize", loginHost.menuLogin.headerFontSize);
                                intentSubmitOrder.putExtra("HeaderFontStyle", loginHost.menuLogin.headerFontStyle);
                                intentSubmitOrder.putExtra("HeaderFontWeight", loginHost.menuLogin.headerFontWeight);
                                intentSubmitOrder.putExtra("LocationId", loginHost.menuLogin.locationId);
                                intentSubmitOrder.putExtra("TitleVisible",loginHost.menuLogin.titleVisible);
                                intentSubmitOrder.putExtra("LogoVisible",loginHost.menuLogin.logoVisible);
                                // Starting SubmitOrder ends this path; control returns to the end
                                // of onClick with nothing else done, and menuLogin is not
                                // finished.
                                loginHost.menuLogin.startActivity(intentSubmitOrder);
                            }
                            else
                            {
                                // A non-delivery order forwards the address read from the
                                // launching Intent. A delivery order, in the else, takes the
                                // address from AppState and adds door number, landmark, AddressId1
                                // and ORDER.
                                if(!loginHost.menuLogin.orderType.equalsIgnoreCase("Delivery")) {

                                    // Unlike the SubmitOrder intents, the OrderView intents also
                                    // carry the phone and the Requireuseraccount flag.
                                    Intent intentOrderView = new Intent(loginHost.menuLogin.getApplicationContext(), OrderView.class);
                                    // Identity for this OrderView still comes from the host task:
                                    // newUserId, firstName, lastName and email.
                                    intentOrderView.putExtra("UserId", loginHost.newUserId);
                                    intentOrderView.putExtra("KEY_COMPANYID", companyId);
                                    intentOrderView.putExtra("Guestlogin","Guest");
                                    intentOrderView.putExtra("BACKDUMMY", loginHost.menuLogin.backDummy);
                                    intentOrderView.putExtra("EmployeeId", employeeId);
                                    intentOrderView.putExtra("TimeStart", timeStart);
                                    intentOrderView.putExtra("BOOKEDDATE", bookedDate);
                                    intentOrderView.putExtra("FirstName", loginHost.firstName);
                                    intentOrderView.putExtra("LastName", loginHost.lastName);
                                    intentOrderView.putExtra("UserEmail", loginHost.email);
                                    intentOrderView.putExtra("City", city);
                                    intentOrderView.putExtra("AppId", loginHost.menuLogin.appId);
                                    intentOrderView.putExtra("State", state);
                                    intentOrderView.putExtra("Line1", line1);
                                    intentOrderView.putExtra("USERPHONENO", loginHost.menuLogin.phoneNo);
                                    // The same phone text is sent under two keys, USERPHONENO and
                                    // PhoneNo, on every OrderView path.
                                    intentOrderView.putExtra("PhoneNo", loginHost.menuLogin.phoneNo);
                                    intentOrderView.putExtra("AddressId", loginHost.menuLogin.addressId2);
                                    intentOrderView.putExtra("Line2", line2);
                                    intentOrderView.putExtra("Zip", zip);
                                    intentOrderView.putExtra("CompanyName",companyName);
                                    intentOrderView.putExtra("Name",transactionCharges);
                                    intentOrderView.putExtra("ForeColour", loginHost.menuLogin.foreColour);
                                    intentOrderView.putExtra("Logo", logo);
                                    intentOrderView.putExtra("HeaderTextColor", loginHost.menuLogin.headerTextColor);
                                    intentOrderView.putExtra("bgColor", loginHost.menuLogin.backgroundColor);
                                    intentOrderView.putExtra("AppName", loginHost.menuLogin.appName);
                                    intentOrderView.putExtra("ButtonTextColor", loginHost.menuLogin.buttonTextColor);
                                    intentOrderView.putExtra("TabColor", loginHost.menuLogin.tabColor);
                                    intentOrderView.putStringArrayListExtra ( "Name", loginHost.menuLogin.itemNames );
                                    intentOrderView.putStringArrayListExtra ( "Price", loginHost.menuLogin.itemPrices );
                                    intentOrderView.putStringArrayListExtra ( "Quantity", loginHost.menuLogin.itemQuantities );
                                    intentOrderView.putStringArrayListExtra ( "Id", loginHost.menuLogin.itemIds );
                                    intentOrderView.putExtra("OrderType",loginHost.menuLogin.orderType);
                                    intentOrderView.putExtra("TotalSum",loginHost.menuLogin.totalSum);
                                    intentOrderView.putExtra("NOTE", loginHost.menuLogin.orderNote);
                                    intentOrderView.putExtra("FontSize", loginHost.menuLogin.fontSize);
                                    intentOrderView.putExtra("FontStyle", loginHost.menuLogin.fontStyle);
                                    intentOrderView.putExtra("FontWeight", loginHost.menuLogin.fontWeight);
                                    intentOrderView.putExtra("ButtonFontSize", loginHost.menuLogin.buttonFontSize);
                                    intentOrderView.putExtra("ButtonFontStyle", loginHost.menuLogin.buttonFontStyle);
                                    intentOrderView.putExtra("ButtonFontWeight", loginHost.menuLogin.buttonFontWeight);
                                    intentOrderView.putExtra("HeaderFontSize", loginHost.menuLogin.headerFontSize);
                                    intentOrderView.putExtra("HeaderFontStyle", loginHost.menuLogin.headerFontStyle);
                                    intentOrderView.putExtra("HeaderFontWeight", loginHost.menuLogin.headerFontWeight);
                                    intentOrderView.putExtra("LocationId", loginHost.menuLogin.locationId);

                                    intentOrderView.putExtra("TitleVisible",loginHost.menuLogin.titleVisible);
                                    intentOrderView.putExtra("LogoVisible",loginHost.menuLogin.logoVisible);
                                    intentOrderView.putExtra("Requireuseraccount",loginHost.menuLogin.requireUserAccount);
                                    loginHost.menuLogin.startActivity(intentOrderView);

                                }
                                else
                                {
                                    // Logs addressId, which this path forwards as AddressId1 next
                                    // to addressId2 under AddressId.
                                    System.out.println("AddressId1 in Menulogin "+loginHost.menuLogin.addressId);

                                    Intent intentOrderView = new Intent(loginHost.menuLogin.getApplicationContext(), OrderView.class);
                                    intentOrderView.putExtra("UserId", loginHost.newUserId);

                                    intentOrderView.putExtra("FirstName", loginHost.firstName);
                                    intentOrderView.putExtra("LastName", loginHost.lastName);
                                    intentOrderView.putExtra("UserEmail", loginHost.email);
                                    // The delivery address is read from AppState's static getters
                                    // at this moment, not from the City, State, Line1, Line2 and
                                    // Zip values read from the launching Intent above.
                                    intentOrderView.putExtra("City", AppState.getDeliveryCity());
                                    intentOrderView.putExtra("State", AppState.getDeliveryState());
                                    intentOrderView.putExtra("Line1", AppState.getDeliveryLine1());
                                    intentOrderView.putExtra("Line2", AppState.getDeliveryLine2());
                                    intentOrderView.putExtra("Zip", AppState.getDeliveryZip());
                                    // Door number and landmark come only from AppState, so the
                                    // non-delivery and SubmitOrder intents carry no DzoneDoorNo or
                                    // DzoneLandMark extras.
                                    intentOrderView.putExtra("DzoneDoorNo", AppState.getDeliveryDoorNo());
                                    intentOrderView.putExtra("DzoneLandMark", AppState.getDeliveryLandmark());

                                    intentOrderView.putExtra("AddressId1", loginHost.menuLogin.addressId);
                                    intentOrderView.putExtra("BACKDUMMY", loginHost.menuLogin.backDummy);
                                    intentOrderView.putExtra("Guestlogin","Guest");
                                    intentOrderView.putExtra("KEY_COMPANYID", companyId);
                                    intentOrderView.putExtra("EmployeeId", employeeId);
                                    intentOrderView.putExtra("TimeStart", timeStart);
                                    intentOrderView.putExtra("BOOKEDDATE", bookedDate);
                                    intentOrderView.putExtra("AppId", loginHost.menuLogin.appId);
                                    intentOrderView.putExtra("USERPHONENO", loginHost.menuLogin.phoneNo);
                                    intentOrderView.putExtra("PhoneNo", loginHost.menuLogin.phoneNo);
                                    intentOrderView.putExtra("AddressId", loginHost.menuLogin.addressId2);
                                    intentOrderView.putExtra("CompanyName",companyName);
                                    intentOrderView.putExtra("Name",transactionCharges);
                                    intentOrderView.putExtra("ForeColour", loginHost.menuLogin.foreColour);
                                    intentOrderView.putExtra("Logo", logo);
                                    intentOrderView.putExtra("HeaderTextColor", loginHost.menuLogin.headerTextColor);
                                    intentOrderView.putExtra("bgColor", loginHost.menuLogin.backgroundColor);
                                    intentOrderView.putExtra("AppName", loginHost.menuLogin.appName);
                                    intentOrderView.putExtra("ButtonTextColor", loginHost.menuLogin.buttonTextColor);
                                    intentOrderView.putExtra("TabColor", loginHost.menuLogin.tabColor);
                                    intentOrderView.putStringArrayListExtra ( "Name", loginHost.menuLogin.itemNames );
                                    intentOrderView.putStringArrayListExtra ( "Price", loginHost.menuLogin.itemPrices );
                                    intentOrderView.putStringArrayListExtra ( "Quantity", loginHost.menuLogin.itemQuantities );
                                    intentOrderView.putStringArrayListExtra ( "Id", loginHost.menuLogin.itemIds );
                                    intentOrderView.putExtra("OrderType",loginHost.menuLogin.orderType);
                                    intentOrderView.putExtra("TotalSum",loginHost.menuLogin.totalSum);
                                    intentOrderView.putExtra("NOTE", loginHost.menuLogin.orderNote);
                                    intentOrderView.putExtra("FontSize", loginHost.menuLogin.fontSize);
                                    intentOrderView.putExtra("FontStyle", loginHost.menuLogin.fontStyle);
                                    intentOrderView.putExtra("FontWeight", loginHost.menuLogin.fontWeight);
                                    intentOrderView.putExtra("ButtonFontSize", loginHost.menuLogin.buttonFontSize);
                                    intentOrderView.putExtra("ButtonFontStyle", loginHost.menuLogin.buttonFontStyle);
                                    intentOrderView.putExtra("ButtonFontWeight", loginHost.menuLogin.buttonFontWeight);
                                    intentOrderView.putExtra("HeaderFontSize", loginHost.menuLogin.headerFontSize);
                                    intentOrderView.putExtra("HeaderFontStyle", loginHost.menuLogin.headerFontStyle);
                                    intentOrderView.putExtra("HeaderFontWeight", loginHost.menuLogin.headerFontWeight);
                                    intentOrderView.putExtra("LocationId", loginHost.menuLogin.locationId);

                                    intentOrderView.putExtra("TitleVisible",loginHost.menuLogin.titleVisible);
                                    intentOrderView.putExtra("LogoVisible",loginHost.menuLogin.logoVisible);
                                    // ORDER is forwarded from the activity's orderData only on the
                                    // two delivery OrderView paths; SubmitOrder and non-delivery
                                    // OrderView get no ORDER extra.
                                    intentOrderView.putExtra("ORDER",loginHost.menuLogin.orderData);
                                    intentOrderView.putExtra("Requireuseraccount",loginHost.menuLogin.requireUserAccount);
                                    loginHost.menuLogin.startActivity(intentOrderView);
                                }


                            }

                        }

                        else if(loginHost.attemptCount == 1)
                        {
                            // Same normalisation of autoLoginFlag as in the attempt-2 branch; the
                            // two copies have to stay identical for both attempt counts to route
                            // the same way.
                            if(loginHost.menuLogin.autoLoginFlag != null && !loginHost.menuLogin.autoLoginFlag.equalsIgnoreCase(""))
                            {

                                if(loginHost.menuLogin.autoLoginFlag.equalsIgnoreCase("true"))
                                {
                                    loginHost.menuLogin.autoLoginFlag="Yes";
                                }
                                else
                                {
                                    loginHost.menuLogin.autoLoginFlag="No";
                                }
                            }
                            else
                            {
                                loginHost.menuLogin.autoLoginFlag="No";
                            }
                            // For attempt 1 the phone goes to fbPhoneNo instead of phoneNo, and
                            // the OrderView intents of this branch forward fbPhoneNo.
                            loginHost.menuLogin.fbPhoneNo = phoneField.getText().toString();

                            // Same routing rule as the attempt-2 branch, but every identity extra
                            // below comes from the activity (userId, firstName, lastName,
                            // userEmail) rather than the host task.
                            if(loginHost.menuLogin.accountMode == 1 || loginHost.menuLogin.autoLoginFlag.equalsIgnoreCase("Yes"))
                            {

                                // Here the activity itself is the Context; only its package is
                                // taken for the explicit component, so the target is the same as
                                // with the application context used elsewhere.
                                Intent intentSubmitOrder = new Intent(loginHost.menuLogin, SubmitOrder.class);
                                // The activity's userId takes the place of the host task's
                                // newUserId used in the attempt-2 branch.
                                intentSubmitOrder.putExtra("UserId", loginHost.menuLogin.userId);
                                intentSubmitOrder.putExtra("KEY_COMPANYID", companyId);
                                intentSubmitOrder.putExtra("Guestlogin","Guest");

                                intentSubmitOrder.putExtra("BACKDUMMY",loginHost.menuLogin.backDummy);
                                intentSubmitOrder.putExtra("EmployeeId", employeeId);
                                intentSubmitOrder.putExtra("UserEmail", loginHost.menuLogin.userEmail);

                                intentSubmitOrder.putExtra("TimeStart", timeStart);
                                intentSubmitOrder.putExtra("BOOKEDDATE", bookedDate);
                                intentSubmitOrder.putExtra("FirstName", loginHost.menuLogin.firstName);
                                intentSubmitOrder.putExtra("LastName", loginHost.menuLogin.lastName);
                                intentSubmitOrder.putExtra("UserEmail", loginHost.menuLogin.userEmail);
                                intentSubmitOrder.putExtra("City", city);
                                intentSubmitOrder.putExtra("AppId", loginHost.menuLogin.appId);
                                intentSubmitOrder.putExtra("State", state);
                                intentSubmitOrder.putExtra("Line1", line1);
                                intentSubmitOrder.putExtra("AddressId", loginHost.menuLogin.addressId2);
                                intentSubmitOrder.putExtra("Line2", line2);
                                intentSubmitOrder.putExtra("Zip", zip);
                                intentSubmitOrder.putExtra("CompanyName",companyName);
                                intentSubmitOrder.putExtra("Name",transactionCharges);
                                intentSubmitOrder.putExtra("ForeColour", loginHost.menuLogin.foreColour);
                                intentSubmitOrder.putExtra("Logo", logo);
                                intentSubmitOrder.putExtra("HeaderTextColor", loginHost.menuLogin.headerTextColor);
                                intentSubmitOrder.putExtra("bgColor", loginHost.menuLogin.backgroundColor);
                                intentSubmitOrder.putExtra("AppName", loginHost.menuLogin.appName);
                                intentSubmitOrder.putExtra("ButtonTextColor", loginHost.menuLogin.buttonTextColor);
                                intentSubmitOrder.putExtra("TabColor", loginHost.menuLogin.tabColor);
                                intentSubmitOrder.putStringArrayListExtra ( "Name", loginHost.menuLogin.itemNames );
                                intentSubmitOrder.putStringArrayListExtra ( "Price", loginHost.menuLogin.itemPrices );
                                intentSubmitOrder.putStringArrayListExtra ( "Quantity", loginHost.menuLogin.itemQuantities );
                                intentSubmitOrder.putStringArrayListExtra ( "Id", loginHost.menuLogin.itemIds );
                                intentSubmitOrder.putExtra("OrderType",loginHost.menuLogin.orderType);
                                intentSubmitOrder.putExtra("TotalSum",loginHost.menuLogin.totalSum);
                                intentSubmitOrder.putExtra("NOTE", loginHost.menuLogin.orderNote);
                                intentSubmitOrder.putExtra("FontSize", loginHost.menuLogin.fontSize);
                                intentSubmitOrder.putExtra("FontStyle", loginHost.menuLogin.fontStyle);
                                intentSubmitOrder.putExtra("FontWeight", loginHost.menuLogin.fontWeight);
                                intentSubmitOrder.putExtra("ButtonFontSize", loginHost.menuLogin.buttonFontSize);
                                intentSubmitOrder.putExtra("ButtonFontStyle", loginHost.menuLogin.buttonFontStyle);
                                intentSubmitOrder.putExtra("ButtonFontWeight", loginHost.menuLogin.buttonFontWeight);
                                intentSubmitOrder.putExtra("HeaderFontSize", loginHost.menuLogin.headerFontSize);
                                intentSubmitOrder.putExtra("HeaderFontStyle", loginHost.menuLogin.headerFontStyle);
                                intentSubmitOrder.putExtra("HeaderFontWeight", loginHost.menuLogin.headerFontWeight);
                                intentSubmitOrder.putExtra("LocationId", loginHost.menuLogin.locationId);
                                intentSubmitOrder.putExtra("TitleVisible",loginHost.menuLogin.titleVisible);
                                intentSubmitOrder.putExtra("LogoVisible",loginHost.menuLogin.logoVisible);
                                loginHost.menuLogin.startActivity(intentSubmitOrder);
                            }
                            else
                            {
                                // The test is written the other way round from the attempt-2
                                // branch (delivery first here, non-delivery first there), but the
                                // outcome matches: delivery orders get the AppState address and
                                // ORDER, others the launching Intent's address.
                                if(loginHost.menuLogin.orderType.equalsIgnoreCase("Delivery"))
                                {
                                    // Prints the AppState delivery address that this intent
                                    // forwards, so the logged values match what OrderView
                                    // receives.
                                    System.out.println("ADDRESS CHECK "+AppState.getDeliveryCity()+ " "+ AppState.getDeliveryState() + " "
                                            +AppState.getDeliveryLine1()+" "+AppState.getDeliveryLine2()+" "+AppState.getDeliveryZip());
                                    Intent intentOrderView = new Intent(loginHost.menuLogin.getApplicationContext(), OrderView.class);
                                    intentOrderView.putExtra("UserId", loginHost.menuLogin.userId);
                                    intentOrderView.putExtra("KEY_COMPANYID", companyId);
                                    intentOrderView.putExtra("Guestlogin","Guest");
                                    intentOrderView.putExtra("EmployeeId", employeeId);
                                    intentOrderView.putExtra("BACKDUMMY",loginHost.menuLogin.backDummy);
                                    intentOrderView.putExtra("UserEmail", loginHost.menuLogin.userEmail);
                                    // Same AppState source for the delivery address as the
                                    // attempt-2 delivery path.
                                    intentOrderView.putExtra("City", AppState.getDeliveryCity());
                                    intentOrderView.putExtra("State", AppState.getDeliveryState());
                                    intentOrderView.putExtra("Line1", AppState.getDeliveryLine1());
                                    intentOrderView.putExtra("Line2", AppState.getDeliveryLine2());
                                    intentOrderView.putExtra("Zip", AppState.getDeliveryZip());
                                    intentOrderView.putExtra("DzoneDoorNo", AppState.getDeliveryDoorNo());
                                    intentOrderView.putExtra("DzoneLandMark", AppState.getDeliveryLandmark());

                                    intentOrderView.putExtra("AddressId1", loginHost.menuLogin.addressId);
                                    intentOrderView.putExtra("TimeStart", timeStart);
                                    intentOrderView.putExtra("BOOKEDDATE", bookedDate);
                                    intentOrderView.putExtra("FirstName", loginHost.menuLogin.firstName);
                                    intentOrderView.putExtra("LastName", loginHost.menuLogin.lastName);
                                    intentOrderView.putExtra("UserEmail", loginHost.menuLogin.userEmail);

                                    intentOrderView.putExtra("AppId", loginHost.menuLogin.appId);
                                    // fbPhoneNo was set from the phone field a few steps earlier
                                    // in this click, so it holds the text just submitted.
                                    intentOrderView.putExtra("USERPHONENO", loginHost.menuLogin.fbPhoneNo);
                                    intentOrderView.putExtra("PhoneNo", loginHost.menuLogin.fbPhoneNo);
                                    intentOrderView.putExtra("LocationId", loginHost.menuLogin.locationId);
                                    intentOrderView.putExtra("AddressId", loginHost.menuLogin.addressId2);
                                    intentOrderView.putExtra("CompanyName",companyName);
                                    intentOrderView.putExtra("Name",transactionCharges);
                                    intentOrderView.putExtra("ForeColour", loginHost.menuLogin.foreColour);
                                    intentOrderView.putExtra("Logo", logo);
                                    intentOrderView.putExtra("HeaderTextColor", loginHost.menuLogin.headerTextColor);
                                    intentOrderView.putExtra("bgColor", loginHost.menuLogin.backgroundColor);
                                    intentOrderView.putExtra("AppName", loginHost.menuLogin.appName);
                                    intentOrderView.putExtra("ButtonTextColor", loginHost.menuLogin.buttonTextColor);
                                    intentOrderView.putExtra("TabColor", loginHost.menuLogin.tabColor);
                                    intentOrderView.putStringArrayListExtra ( "Name", loginHost.menuLogin.itemNames );
                                    intentOrderView.putStringArrayListExtra ( "Price", loginHost.menuLogin.itemPrices );
                                    intentOrderView.putStringArrayListExtra ( "Quantity", loginHost.menuLogin.itemQuantities );
                                    intentOrderView.putStringArrayListExtra ( "Id", loginHost.menuLogin.itemIds );
                                    intentOrderView.putExtra("OrderType",loginHost.menuLogin.orderType);
                                    intentOrderView.putExtra("TotalSum",loginHost.menuLogin.totalSum);
                                    intentOrderView.putExtra("NOTE", loginHost.menuLogin.orderNote);
                                    intentOrderView.putExtra("FontSize", loginHost.menuLogin.fontSize);
                                    intentOrderView.putExtra("FontStyle", loginHost.menuLogin.fontStyle);
                                    intentOrderView.putExtra("FontWeight", loginHost.menuLogin.fontWeight);
                                    intentOrderView.putExtra("ButtonFontSize", loginHost.menuLogin.buttonFontSize);
                                    intentOrderView.putExtra("ButtonFontStyle", loginHost.menuLogin.buttonFontStyle);
                                    intentOrderView.putExtra("ButtonFontWeight", loginHost.menuLogin.buttonFontWeight);
                                    intentOrderView.putExtra("HeaderFontSize", loginHost.menuLogin.headerFontSize);
                                    intentOrderView.putExtra("HeaderFontStyle", loginHost.menuLogin.headerFontStyle);
                                    intentOrderView.putExtra("HeaderFontWeight", loginHost.menuLogin.headerFontWeight);
                                    intentOrderView.putExtra("ORDER",loginHost.menuLogin.orderData);

                                    intentOrderView.putExtra("TitleVisible",loginHost.menuLogin.titleVisible);
                                    intentOrderView.putExtra("LogoVisible",loginHost.menuLogin.logoVisible);
                                    intentOrderView.putExtra("Requireuseraccount",loginHost.menuLogin.requireUserAccount);
                                    loginHost.menuLogin.startActivity(intentOrderView);
                                }
                                else
                                {
                                    // Non-delivery path for attempt 1: the address comes from the
                                    // launching Intent, the phone from fbPhoneNo, and no ORDER
                                    // extra is added.
                                    System.out.println("AddressId1 in Menulogin "+loginHost.menuLogin.addressId);
                                    Intent intentOrderView = new Intent(loginHost.menuLogin, OrderView.class);
                                    intentOrderView.putExtra("UserId", loginHost.menuLogin.userId);
                                    intentOrderView.putExtra("KEY_COMPANYID", companyId);
                                    intentOrderView.putExtra("Guestlogin","Guest");
                                    intentOrderView.putExtra("BACKDUMMY",loginHost.menuLogin.backDummy);
                                    intentOrderView.putExtra("EmployeeId", employeeId);
                                    intentOrderView.putExtra("UserEmail", loginHost.menuLogin.userEmail);
                                    intentOrderView.putExtra("TimeStart", timeStart);
                                    intentOrderView.putExtra("BOOKEDDATE", bookedDate);
                                    intentOrderView.putExtra("FirstName", loginHost.menuLogin.firstName);
                                    intentOrderView.putExtra("LastName", loginHost.menuLogin.lastName);
                                    intentOrderView.putExtra("UserEmail", loginHost.menuLogin.userEmail);
                                    // City, State, Line1, Line2 and Zip come from the launching
                                    // Intent, as on the attempt-2 non-delivery path.
                                    intentOrderView.putExtra("City", city);
                                    intentOrderView.putExtra("AppId", loginHost.menuLogin.appId);
                                    intentOrderView.putExtra("State", state);
                                    intentOrderView.putExtra("Line1", line1);
                                    intentOrderView.putExtra("USERPHONENO", loginHost.menuLogin.fbPhoneNo);
                                    intentOrderView.putExtra("PhoneNo", loginHost.menuLogin.fbPhoneNo);
                                    intentOrderView.putExtra("AddressId", loginHost.menuLogin.addressId2);
                                    intentOrderView.putExtra("Line2", line2);
                                    intentOrderView.putExtra("Zip", zip);
                                    intentOrderView.putExtra("CompanyName",companyName);
                                    intentOrderView.putExtra("Name",transactionCharges);
                                    intentOrderView.putExtra("ForeColour", loginHost.menuLogin.foreColour);
                                    intentOrderView.putExtra("Logo", logo);
                                    intentOrderView.putExtra("HeaderTextColor", loginHost.menuLogin.headerTextColor);
                                    intentOrderView.putExtra("bgColor", loginHost.menuLogin.backgroundColor);
                                    intentOrderView.putExtra("AppName", loginHost.menuLogin.appName);
                                    intentOrderView.putExtra("ButtonTextColor", loginHost.menuLogin.buttonTextColor);
                                    intentOrderView.putExtra("TabColor", loginHost.menuLogin.tabColor);
                                    intentOrderView.putStringArrayListExtra ( "Name", loginHost.menuLogin.itemNames );
                                    intentOrderView.putStringArrayListExtra ( "Price", loginHost.menuLogin.itemPrices );
                                    intentOrderView.putStringArrayListExtra ( "Quantity", loginHost.menuLogin.itemQuantities );
                                    intentOrderView.putStringArrayListExtra ( "Id", loginHost.menuLogin.itemIds );
                                    intentOrderView.putExtra("OrderType",loginHost.menuLogin.orderType);
                                    intentOrderView.putExtra("TotalSum",loginHost.menuLogin.totalSum);
                                    intentOrderView.putExtra("NOTE", loginHost.menuLogin.orderNote);
                                    intentOrderView.putExtra("FontSize", loginHost.menuLogin.fontSize);
                                    intentOrderView.putExtra("FontStyle", loginHost.menuLogin.fontStyle);
                                    intentOrderView.putExtra("FontWeight", loginHost.menuLogin.fontWeight);
                                    intentOrderView.putExtra("ButtonFontSize", loginHost.menuLogin.buttonFontSize);
                                    intentOrderView.putExtra("ButtonFontStyle", loginHost.menuLogin.buttonFontStyle);
                                    intentOrderView.putExtra("ButtonFontWeight", loginHost.menuLogin.buttonFontWeight);
                                    intentOrderView.putExtra("HeaderFontSize", loginHost.menuLogin.headerFontSize);
                                    intentOrderView.putExtra("HeaderFontStyle", loginHost.menuLogin.headerFontStyle);
                                    intentOrderView.putExtra("HeaderFontWeight", loginHost.menuLogin.headerFontWeight);
                                    intentOrderView.putExtra("LocationId", loginHost.menuLogin.locationId);

                                    intentOrderView.putExtra("TitleVisible",loginHost.menuLogin.titleVisible);
                                    intentOrderView.putExtra("LogoVisible",loginHost.menuLogin.logoVisible);
                                    intentOrderView.putExtra("Requireuseraccount",loginHost.menuLogin.requireUserAccount);
                                    // As on every navigation path here, the new activity is
                                    // started without finishing menuLogin.
                                    loginHost.menuLogin.startActivity(intentOrderView);
                                }


                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    // Only the stack trace is printed. The user gets no toast, and values set
                    // before the failure, such as authorizationError or a dismissed dialog, keep
                    // their new state.
                    e.printStackTrace();
                }
            }

        }
    }
}
