/*
 * Collects a phone number, first name and last name from a dialog for a user signed in through the
 * Facebook task, sends them to a user service as an XML update request, and then opens the next
 * screen. onClick first flags each empty field with an inline error, and goes on only when all
 * three fields have text and the login fragment reports itself initialised. The request is posted
 * synchronously, and the XML reply is parsed for AuthorizationError and SuccessMsg, both of which
 * are written back to the fragment. On success the dialog is dismissed, and
 * holder.registrationState together with the fragment's mainTarget string chooses which activity
 * starts and which fragment fields are copied into its intent extras. All routing and display
 * state is read from the FacebookSignInTask and its LoginFragment, so the extras carry whatever
 * those fields hold when the button is pressed.
 */
package app.order;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.DealsDetails;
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
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import xml.XmlParser;

/**
 * Click listener for one dialog's button. It keeps no state beyond the four references passed to
 * the constructor, and each click reads the fields' current text afresh.
 */
public class UserNameUpdateListener implements View.OnClickListener {

    /**
     * Source of all routing and display state. registrationState, firstName, lastName, newUserId,
     * email and progressHud are read from it directly, and everything else comes through its
     * loginFragment, which also receives the reply values.
     */
    public final LoginFragment.FacebookSignInTask holder;
    /**
     * Required input, sent as PhoneNo after HTML-encoding.
     */
    public final EditText phoneField;
    /**
     * Required input, sent as FirstName after HTML-encoding.
     */
    public final EditText firstNameField;
    /**
     * Required input, sent as LastName after HTML-encoding.
     */
    public final EditText lastNameField;

    /**
     * Stores the references as given. Nothing is read from the views until a click arrives, so
     * they may still be empty at construction time.
     */
    public UserNameUpdateListener(LoginFragment.FacebookSignInTask facebookSignInTask, EditText phoneField, EditText firstNameField, EditText lastNameField) {
        holder = facebookSignInTask;
        this.phoneField = phoneField;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
    }

    /**
     * Android delivers view clicks on the main thread. The network call, the parsing and the
     * navigation below all complete inside this call before it returns.
     */
    @Override
    public void onClick(View view) {
        
        // Each of the three checks sets its error independently, so one click with every field
        // empty flags all three at once instead of stopping at the first.
        if(validation.ViewUtils.trimmedLength(phoneField) == 0)
        {
            phoneField.setError(Html.fromHtml("<font color='red'>Enter Phone Number</font>"));
        }
        // s1 is used only for this emptiness test. The text actually sent is read from the field
        // again when the request is built, without trimming.
        String s1 = firstNameField.getText().toString().trim();
        if(s1.trim().length() == 0)
        {
            firstNameField.setError(Html.fromHtml("<font color='red'>Enter First Name</font>"));
        }
        if(validation.ViewUtils.trimmedLength(lastNameField) == 0)
        {
            lastNameField.setError(Html.fromHtml("<font color='red'>Enter Last Name</font>"));
        }

        // Setting an error does not end the method; only this combined test decides whether a
        // request is sent. Example: phone "555", first name empty and last name "Lee" flags the
        // first name above and then skips everything below.
        if(validation.ViewUtils.trimmedLength(phoneField) != 0 && validation.ViewUtils.trimmedLength(firstNameField) != 0 && validation.ViewUtils.trimmedLength(lastNameField) != 0)
        {
            // When the fragment is not initialised, a click with valid fields ends here with no
            // message at all.
            if (holder.loginFragment.isInitialised) {
                try{
                    // Created before the request so that the same parser instance serves both the
                    // parse and the later getValue lookups.
                    XmlParser xmlparser = new XmlParser(null);


                    // The endpoint string already ends with "?", so appending "APIKEY=..."
                    // directly gives a query string with a single parameter.
                    String BASE_URL = "https://api.example/services/UserService.svc/json/UpdateXml?";
                    BASE_URL += "APIKEY=YOUR_API_KEY";

                    // Root element of the request body. xmlns puts every child element into the
                    // data contract namespace given here. The xmlns:i prefix is declared, but no
                    // element in this body uses it.
                    String xmlBaseStr = "<UpdateUserRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
                    // The Action element names the operation the service runs on the User payload;
                    // the elements that follow carry the values it updates.
                    xmlBaseStr += "<User><Action>UpdateUserNameforFacebookUsers</Action>";
                    // htmlEncode escapes <, >, & and quotes, so a name such as "A&B" is sent as
                    // "A&amp;B" and cannot break the element structure.
                    xmlBaseStr += "<FirstName>" + TextUtils.htmlEncode(firstNameField.getText().toString()) + "</FirstName>";
                    xmlBaseStr += "<LastName>" + TextUtils.htmlEncode(lastNameField.getText().toString()) + "</LastName>";
                    // All three typed values are encoded, but each is taken straight from its
                    // field, so any leading or trailing spaces the user typed are sent as typed.
                    xmlBaseStr += "<PhoneNo>" + TextUtils.htmlEncode(phoneField.getText().toString()) + "</PhoneNo>";
                    // selectedUserId comes from the fragment, not from this dialog. It is
                    // concatenated without encoding, and its string form becomes the element text.
                    xmlBaseStr += "<UserId>" + holder.loginFragment.selectedUserId +"</UserId>";
                    xmlBaseStr += "</User></UpdateUserRequest>";

                    // Builds on the thread's current policy and adds only permitNetwork, so every
                    // other StrictMode setting is kept. Without it, a policy that detects network
                    // use on this thread would throw NetworkOnMainThreadException at execute
                    // below. The relaxed policy stays on the thread after onClick returns.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                    // A new client is created on every click and is not reused between requests.
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(BASE_URL);

                    // the query string carries the API key, so only method and path are logged
                    Log.i("WCFS",httpPost.getMethod() + " " + httpPost.getURI().getPath());
                    // Encodes the body as UTF-8 bytes so that non-ASCII names arrive intact. This
                    // charset must match the one declared in the header below.
                    StringEntity se = new StringEntity(xmlBaseStr,"UTF-8");
                    se.setContentType("text/xml");
                    // HttpClient's content interceptor adds the entity's own type only when the
                    // request has no Content-Type header. The application/xml header set here is
                    // therefore the one sent, and the entity's text/xml is not.
                    httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
                    httpPost.setEntity(se);
                    // Blocks until the status line and headers arrive. A connection or I/O failure
                    // throws and ends in the catch at the end.
                    HttpResponse response = httpClient.execute(httpPost);

                    // The status is only logged. A non-success reply still has its body read and
                    // parsed below, and any exception the parse raises ends in the catch.
                    Log.i("WCFS",response.getStatusLine().toString());


                    // Reads the whole body into one string. When the reply's Content-Type names no
                    // charset, EntityUtils decodes it as ISO-8859-1.
                    String resultString = EntityUtils.toString(response.getEntity());

                    // The reply's root element is the context for both lookups below, so
                    // AuthorizationError and SuccessMsg are searched under it.
                    Document doc = xmlparser.parse(resultString);
                    Element locationElement = doc.getDocumentElement();


                    // These two debug prints call getValue a second time for each key. The values
                    // actually kept are the ones read on the next two lines.
                    System.out.println("AuthorizationError " +xmlparser.getValue(locationElement, "AuthorizationError").toString());
                    System.out.println("SuccessMsg " +xmlparser.getValue(locationElement, "SuccessMsg").toString());
                    // The results are stored on the fragment rather than in locals, so other code
                    // holding the fragment can read the last reply after this click.
                    holder.loginFragment.authorizationError = xmlparser.getValue(locationElement, "AuthorizationError").toString();
                    holder.loginFragment.successMessage = xmlparser.getValue(locationElement, "SuccessMsg").toString();

                    // An authorization error takes precedence: when both values have text, only
                    // the error is shown and no navigation happens. When both are empty, nothing
                    // is shown and the dialog stays open.
                    if (holder.loginFragment.authorizationError != null && !holder.loginFragment.authorizationError.equalsIgnoreCase("")) {
                        // The server's text is shown unchanged. The dialog is not dismissed here,
                        // so the user can edit the fields and press again.
                        Toast.makeText(holder.loginFragment.getActivity(), holder.loginFragment.authorizationError, Toast.LENGTH_LONG).show();
                    }
                    else if (holder.loginFragment.successMessage != null && !holder.loginFragment.successMessage.equalsIgnoreCase(""))
                    {
                        // The toast, the dialog dismissal and all the navigation below run only
                        // when no authorization error came back and SuccessMsg has text.
                        Toast.makeText(holder.loginFragment.getActivity(), holder.loginFragment.successMessage, Toast.LENGTH_LONG).show();
                        // The dialog is dismissed before the routing decision, so the VIP branch
                        // and an unknown registration state, which start no activity, still leave
                        // the dialog closed.
                        holder.loginFragment.userFbDialog.dismiss();

                        // Every branch that reaches the shared startActivity at the end assigns
                        // this variable, and every other branch returns first, so it is definitely
                        // assigned at that call.
                        Intent in;
                        // State 1 routes by mainTarget into eight named cases plus a fallback.
                        // State 2 always opens the home screen with the newly created user's id.
                        // Any other value returns without navigating.
                        if(holder.registrationState == 1)
                        {
                            // Each comparison ignores case, so "vip" or "MAIN" select the same
                            // branches. A null mainTarget throws at this first comparison, after
                            // the dialog is already dismissed, and ends in the catch.
                            if(holder.loginFragment.mainTarget.equalsIgnoreCase( "VIP"))
                            {
                                // VIP only closes the progress indicator and stays on the current
                                // screen. This is the one place in the listener that dismisses
                                // progressHud; the other branches do not touch it.
                                holder.progressHud.dismiss();

                                // Returning here skips the shared startActivity call at the end.
                                return;
                            }
                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase("Main"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), Milalor_Home.class);
                                // The home screen receives the booking, location, address and
                                // styling fields so it can rebuild the same context. KEY_DUMMY
                                // carries the fragment's screenType.
                                in.putExtra("KEY_DUMMY", holder.loginFragment.screenType);
                                in.putExtra("UserId",holder.loginFragment.userId);
                                in.putExtra("FirstName",holder.firstName);
                                in.putExtra("LastName",holder.lastName);
                                in.putExtra("UserEmail",holder.loginFragment.userEmail);
                                in.putExtra("LocationId",holder.loginFragment.locationId);
                                in.putExtra ("Id",holder.loginFragment.bookingId);
                                in.putExtra ("EmployeeId",holder.loginFragment.employeeId);
                                in.putExtra ("FromHour",holder.loginFragment.fromHour);
                                in.putExtra ("BOOKEDDATE",holder.loginFragment.bookedDate);
                                in.putExtra("CompanyName",holder.loginFragment.companyName);
                                in.putExtra("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("Logo",holder.loginFragment.logo);
                                in.putExtra("City",holder.loginFragment.city);
                                in.putExtra("State",holder.loginFragment.state);
                                in.putExtra("Line1",holder.loginFragment.userLine1);
                                in.putExtra("Line2",holder.loginFragment.userLine2);
                                in.putExtra("Zip",holder.loginFragment.zip);
                                // This is the second put under CompanyName. An Intent keeps one
                                // value per key, so companyNameMain replaces the companyName put a
                                // few lines earlier, and it is what the receiver reads.
                                in.putExtra("CompanyName",holder.loginFragment.companyNameMain);
                                in.putExtra("Name",holder.loginFragment.name);
                                in.putExtra("WORKDAYS", holder.loginFragment.workDays);
                                in.putExtra("SPECIALITIES", holder.loginFragment.specialities);
                                in.putExtra("VisitReason", holder.loginFragment.visitReason);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);
                                // BackString is added here and in state 2, but for no other
                                // target.
                                in.putExtra("BackString", holder.loginFragment.backString);
                            }
                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase("MilaLor Rewards"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), MilaLorRewards.class);
                                // Rewards gets the same extras as Main minus BackString, and it is
                                // started by the shared call at the end.
                                in.putExtra("KEY_DUMMY", holder.loginFragment.screenType);
                                in.putExtra("UserId",holder.loginFragment.userId);
                                in.putExtra("FirstName",holder.firstName);
                                in.putExtra("LastName",holder.lastName);
                                in.putExtra("UserEmail",holder.loginFragment.userEmail);
                                in.putExtra("LocationId",holder.loginFragment.locationId);
                                in.putExtra ("Id",holder.loginFragment.bookingId);
                                in.putExtra ("EmployeeId",holder.loginFragment.employeeId);
                                in.putExtra ("FromHour",holder.loginFragment.fromHour);
                                in.putExtra ("BOOKEDDATE",holder.loginFragment.bookedDate);
                                in.putExtra("CompanyName",holder.loginFragment.companyName);
                                in.putExtra("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("Logo",holder.loginFragment.logo);
                                in.putExtra("City",holder.loginFragment.city);
                                in.putExtra("State",holder.loginFragment.state);
                                in.putExtra("Line1",holder.loginFragment.userLine1);
                                in.putExtra("Line2",holder.loginFragment.userLine2);
                                in.putExtra("Zip",holder.loginFragment.zip);
                                // As in the Main branch, this later CompanyName value overrides
                                // the earlier one.
                                in.putExtra("CompanyName",holder.loginFragment.companyNameMain);
                                in.putExtra("Name",holder.loginFragment.name);
                                in.putExtra("WORKDAYS", holder.loginFragment.workDays);
                                in.putExtra("SPECIALITIES", holder.loginFragment.specialities);
                                in.putExtra("VisitReason", holder.loginFragment.visitReason);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);
                            }


                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase( "MainTable"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), TableBookAppointment.class);
                                // The table booking screen gets its own set: timePeriodId,
                                // phoneNo, keyEndTime and the table fields. Its Line1 and Line2
                                // come from the table address, not the user address.
                                in.putExtra("UserId", holder. loginFragment.userId);
                                in.putExtra("KEY_COMPANYID", holder. loginFragment.companyId);
                                in.putExtra("EmployeeId", holder. loginFragment.employeeId);
                                in.putExtra("TimePeriodId", holder. loginFragment.timePeriodId);
                                in.putExtra ("FromHour", holder. loginFragment.fromHour);
                                in.putExtra ("LocationId", holder. loginFragment.locationId);
                                in.putExtra ("BOOKEDDATE", holder. loginFragment.bookedDate);
                                in.putExtra("FirstName", holder. firstName);
                                in.putExtra("LastName", holder. lastName);
                                in.putExtra("UserEmail", holder. loginFragment.userEmail);
                                in.putExtra("City", holder. loginFragment.city);
                                in.putExtra("AppId", holder. loginFragment.appId);
                                in.putExtra("PhoneNo", holder. loginFragment.phoneNo);
                                // The cast selects the putExtra(String, String) overload. A bare
                                // null would match several putExtra overloads and would not
                                // compile.
                                in.putExtra("AddressId", (String) null);
                                in.putExtra("Zip", holder. loginFragment.zip);
                                in.putExtra("CompanyName", holder. loginFragment.companyName);


                                in.putExtra("Line1", holder. loginFragment.tableLine1);
                                in.putExtra("Line2", holder. loginFragment.tableLine2);
                                in.putExtra("TableId", holder. loginFragment.tableId);
                                // Id carries entityId here, while most other targets put bookingId
                                // under the same key.
                                in.putExtra("Id", holder. loginFragment.entityId);
                                in.putExtra("WORKDAYS", holder. loginFragment.workDays);
                                // Extras are looked up by exact string, so keys such as PARY_SIZE
                                // and TABLE_NAME must match what the receiving activity reads.
                                in.putExtra("PARY_SIZE", holder. loginFragment.partySize);
                                in.putExtra("TABLE_NAME", holder. loginFragment.tableName);
                                in.putExtra("KEY_ADDRESS", holder. loginFragment.keyAddress);
                                in.putExtra("Image", holder. loginFragment.tableImage);
                                in.putExtra("Name", holder. loginFragment.name);
                                // WORKDAYS is put twice with the same value, so the repeat leaves
                                // the extra unchanged.
                                in.putExtra("WORKDAYS", holder. loginFragment.workDays);
                                in.putExtra("SPECIALITIES", holder. loginFragment.specialities);
                                in.putExtra("VisitReason", holder. loginFragment.visitReason);
                                in.putExtra("KEY_ENDTIME", holder. loginFragment.keyEndTime);
                                // Image is likewise put a second time with the same tableImage.
                                in.putExtra("Image", holder. loginFragment.tableImage);
                                in.putExtra("ForeColour", holder. loginFragment.foreColour);
                                in.putExtra("Logo", holder. loginFragment.logo);
                                in.putExtra("HeaderTextColor", holder. loginFragment.headerTextColor);
                                in.putExtra("bgColor", holder. loginFragment.bgColor);
                                in.putExtra("AppName", holder. loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder. loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder. loginFragment.tabColor);
                                in.putExtra("FontSize", holder. loginFragment.fontSize);
                                in.putExtra("FontStyle", holder. loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder. loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder. loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder. loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder. loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder. loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder. loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder. loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder. loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder. loginFragment.logoVisible);
                            }

                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase( "Talk"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), TalkPostActivity.class);
                                // Talk, Review and CouponUpload receive a compact set: identity,
                                // company and styling values, without address, schedule or
                                // KEY_DUMMY.
                                in.putExtra("UserId",holder.loginFragment.userId);
                                in.putExtra("FirstName",holder.firstName);
                                in.putExtra("LastName",holder.lastName);
                                in.putExtra("UserEmail",holder.loginFragment.userEmail);
                                in.putExtra ("Id",holder.loginFragment.bookingId);
                                in.putExtra ("LocationId",holder.loginFragment.locationId);
                                in.putExtra ("Logo",holder.loginFragment.logo);
                                in.putExtra ("CompanyName",holder.loginFragment.companyName);
                                in.putExtra ("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);
                                // Talk, Review, like and CouponUpload start their intent here
                                // and return. Main, MilaLor Rewards, MainTable, the fallback and
                                // state 2 reach the shared startActivity call at the end instead.
                                holder.loginFragment.startActivity(in);
                                return;
                            }
                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase( "Review"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), ReviewPostActivity.class);
                                in.putExtra("UserId",holder.loginFragment.userId);
                                in.putExtra("FirstName",holder.firstName);
                                in.putExtra("LastName",holder.lastName);
                                in.putExtra("UserEmail",holder.loginFragment.userEmail);
                                in.putExtra ("Id",holder.loginFragment.bookingId);
                                in.putExtra ("LocationId",holder.loginFragment.locationId);
                                in.putExtra ("Logo",holder.loginFragment.logo);
                                in.putExtra ("CompanyName",holder.loginFragment.companyName);
                                in.putExtra ("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);
                                // RewiewBack is the one extra that Review adds to the Talk set.
                                // The receiver must read this exact key.
                                in.putExtra("RewiewBack", holder.loginFragment.reviewBackString);

                                holder.loginFragment.startActivity(in);
                                return;
                            }
                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase( "like"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), DealsDetails.class);
                                // The deal screen first gets the shared identity and styling
                                // values, then deal-specific ones that overwrite several of the
                                // keys set earlier in this block.
                                in.putExtra("UserId",holder.loginFragment.userId);
                                in.putExtra("FirstName",holder.firstName);
                                in.putExtra("LastName",holder.lastName);
                                in.putExtra("UserEmail",holder.loginFragment.userEmail);
                                // As in the table branch, the String cast picks a single putExtra
                                // overload for the null value.
                                in.putExtra("AddressId", (String) null);
                                in.putExtra ("Logo",holder.loginFragment.logo);
                                in.putExtra ("CompanyName",holder.loginFragment.companyName);
                                in.putExtra ("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra ("LocationId",holder.loginFragment.locationId);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);
                                // This replaces AppName with dealAppName. AppId likewise becomes
                                // dealAppId, and LocationId and CompanyName are put again with the
                                // same fragment values, so only the last value of each key reaches
                                // DealsDetails.
                                in.putExtra("AppName", holder.loginFragment.dealAppName);
                                in.putExtra("Title", holder.loginFragment.dealTitle);
                                // Id comes from dealId here, so the deal screen receives the deal
                                // id under Id rather than bookingId.
                                in.putExtra("Id", holder.loginFragment.dealId);
                                in.putExtra("ToDate", holder.loginFragment.toDate);
                                in.putExtra("AppId", holder.loginFragment.dealAppId);
                                in.putExtra("Description", holder.loginFragment.description);
                                in.putExtra("Image", holder.loginFragment.dealImage);
                                in.putExtra("LocationId", holder.loginFragment.locationId);
                                in.putExtra("CompanyName", holder.loginFragment.companyName);
                                // BackKey is always the fixed value "likeback", and DEALSFROM
                                // passes dealsFrom on to the deal screen.
                                in.putExtra("BackKey", "likeback");
                                in.putExtra("DEALSFROM", holder.loginFragment.dealsFrom);
                                holder.loginFragment.startActivity(in);
                                return;
                            }
                            else if(holder.loginFragment.mainTarget.equalsIgnoreCase( "CouponUpload"))
                            {
                                in = new Intent(holder.loginFragment.getActivity(), CouponUpload.class);
                                // Same compact set as Talk. This intent is started directly and
                                // followed by an early return.
                                in.putExtra("UserId", holder.loginFragment.userId);
                                in.putExtra("FirstName", holder.firstName);
                                in.putExtra("LastName", holder.lastName);
                                in.putExtra("UserEmail", holder.loginFragment.userEmail);
                                in.putExtra ("Id", holder.loginFragment.bookingId);
                                in.putExtra ("LocationId", holder.loginFragment.locationId);
                                in.putExtra ("Logo", holder.loginFragment.logo);
                                in.putExtra ("CompanyName", holder.loginFragment.companyName);
                                in.putExtra ("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("AppId", holder.loginFragment.appId);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);

                                holder.loginFragment.startActivity(in);
                                return;
                            }
                            else
                            {
                                // Fallback for any mainTarget not matched above, including an
                                // empty string. It prints a debug marker and then opens
                                // BusinessAppMain.
                                System.out.println("BusinessAppMain 3");
                                in = new Intent(holder.loginFragment.getActivity(), BusinessAppMain.class);

                                // Line1 is put here and again further down with the same
                                // addressLine1. Keys are case-sensitive, so locationid is a
                                // separate extra from LocationId, and citysatarzip carries
                                // selectedCountryName.
                                in.putExtra("Line1", holder.loginFragment.addressLine1);
                                in.putExtra("citysatarzip", holder.loginFragment.selectedCountryName);
                                in.putExtra("KEY_DUMMY", holder.loginFragment.screenType);
                                in.putExtra("Miles", holder.loginFragment.miles);
                                in.putExtra("locationid", holder.loginFragment.locationIdLower);
                                in.putExtra("Restaurant", holder.loginFragment.restaurantName);
                                in.putExtra("imgtxt", holder.loginFragment.imageText);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("UserId",holder.loginFragment.userId);
                                in.putExtra("FirstName",holder.firstName);
                                in.putExtra("LastName",holder.lastName);
                                in.putExtra("UserEmail",holder.loginFragment.userEmail);
                                in.putExtra("Id",holder.loginFragment.bookingId);
                                in.putExtra("EmployeeId",holder.loginFragment.employeeId);
                                in.putExtra("FromHour",holder.loginFragment.fromHour);
                                in.putExtra("BOOKEDDATE",holder.loginFragment.bookedDate);
                                in.putExtra("LocationId",holder.loginFragment.locationId);
                                in.putExtra("CompanyName",holder.loginFragment.companyName);
                                in.putExtra("KEY_COMPANYID", holder.loginFragment.companyId);
                                in.putExtra("Logo",holder.loginFragment.logo);
                                in.putExtra("City",holder.loginFragment.city);
                                in.putExtra("State",holder.loginFragment.state);
                                in.putExtra("Line1",holder.loginFragment.addressLine1);
                                in.putExtra("Line2",holder.loginFragment.userLine2);
                                in.putExtra("Zip",holder.loginFragment.zip);
                                // CompanyName again ends up as companyNameMain, replacing the
                                // companyName put above.
                                in.putExtra("CompanyName",holder.loginFragment.companyNameMain);
                                in.putExtra("Name",holder.loginFragment.name);
                                in.putExtra("WORKDAYS", holder.loginFragment.workDays);
                                in.putExtra("SPECIALITIES", holder.loginFragment.specialities);
                                in.putExtra("VisitReason", holder.loginFragment.visitReason);
                                in.putExtra("AppId",holder.loginFragment.appId);
                                in.putExtra("ForeColour", holder.loginFragment.foreColour);
                                in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                                in.putExtra("bgColor", holder.loginFragment.bgColor);
                                in.putExtra("AppName", holder.loginFragment.appName );
                                in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                                in.putExtra("TabColor", holder.loginFragment.tabColor);
                                in.putExtra("FontSize", holder.loginFragment.fontSize);
                                in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                                in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                                in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                                in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                                in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                                in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                                in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                                in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                                in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                                in.putExtra("LogoVisible", holder.loginFragment.logoVisible);

                                // This path always sends FromNotification as "No".
                                in.putExtra("FromNotification", "No");
                            }

                        }
                        else if(holder.registrationState == 2)
                        {

                            in = new Intent(holder.loginFragment.getActivity(), Milalor_Home.class);
                            // State 2 takes the user id and email from the task itself (newUserId
                            // and email) instead of the fragment's userId and userEmail, and it
                            // omits KEY_DUMMY.
                            in.putExtra("UserId",holder.newUserId);
                            in.putExtra("FirstName",holder.firstName);
                            in.putExtra("LastName",holder.lastName);
                            in.putExtra("UserEmail",holder.email);
                            in.putExtra ("Id",holder.loginFragment.bookingId);
                            in.putExtra ("EmployeeId",holder.loginFragment.employeeId);
                            in.putExtra ("FromHour",holder.loginFragment.fromHour);
                            in.putExtra ("BOOKEDDATE",holder.loginFragment.bookedDate);
                            in.putExtra("LocationId",holder.loginFragment.locationId);
                            in.putExtra("CompanyName",holder.loginFragment.companyName);
                            in.putExtra("KEY_COMPANYID", holder.loginFragment.companyId);
                            in.putExtra("Logo",holder.loginFragment.logo);
                            in.putExtra("AppId",holder.loginFragment.appId);

                            in.putExtra("City",holder.loginFragment.city);
                            in.putExtra("State",holder.loginFragment.state);
                            in.putExtra("Line1",holder.loginFragment.userLine1);
                            in.putExtra("Line2",holder.loginFragment.userLine2);
                            in.putExtra("Zip",holder.loginFragment.zip);
                            in.putExtra("CompanyName",holder.loginFragment.companyNameMain);
                            in.putExtra("Name",holder.loginFragment.name);
                            in.putExtra("WORKDAYS", holder.loginFragment.workDays);
                            in.putExtra("SPECIALITIES", holder.loginFragment.specialities);
                            in.putExtra("VisitReason", holder.loginFragment.visitReason);
                            in.putExtra("ForeColour", holder.loginFragment.foreColour);
                            in.putExtra("HeaderTextColor", holder.loginFragment.headerTextColor);
                            in.putExtra("bgColor", holder.loginFragment.bgColor);
                            in.putExtra("AppName", holder.loginFragment.appName );
                            in.putExtra("ButtonTextColor", holder.loginFragment.buttonTextColor);
                            in.putExtra("TabColor", holder.loginFragment.tabColor);
                            in.putExtra("FontSize", holder.loginFragment.fontSize);
                            in.putExtra("FontStyle", holder.loginFragment.fontStyle);
                            in.putExtra("FontWeight", holder.loginFragment.fontWeight);
                            in.putExtra("ButtonFontSize", holder.loginFragment.buttonFontSize);
                            in.putExtra("ButtonFontStyle", holder.loginFragment.buttonFontStyle);
                            in.putExtra("ButtonFontWeight", holder.loginFragment.buttonFontWeight);
                            in.putExtra("HeaderFontSize", holder.loginFragment.headerFontSize);
                            in.putExtra("HeaderFontStyle", holder.loginFragment.headerFontStyle);
                            in.putExtra("HeaderFontWeight", holder.loginFragment.headerFontWeight);
                            in.putExtra("TitleVisible", holder.loginFragment.titleVisible );
                            in.putExtra("LogoVisible", holder.loginFragment.logoVisible);
                            in.putExtra("BackString", holder.loginFragment.backString);

                        }
                        else
                        {
                            // For any other registrationState the toast was shown and the dialog
                            // closed, but no screen is opened.
                            return;
                        }

                        // Shared hand-off for the branches that did not return earlier: Main,
                        // MilaLor Rewards, MainTable, the BusinessAppMain fallback and state 2.
                        holder.loginFragment.startActivity(in);
                    }

                }catch (Exception e) {
                    // Any exception from building or sending the request, parsing the reply or
                    // building the intent ends here with a stack trace and a toast, and when the
                    // failure comes before the success branch the dialog stays open.
                    e.printStackTrace();
                    // The user sees a fixed message, never the exception text. When the failure
                    // comes before the reply values are stored, the fragment's authorizationError
                    // and successMessage keep their previous values.
                    Toast.makeText(holder.loginFragment.getActivity(), "Unable to update your details. Please try again.", Toast.LENGTH_LONG).show();
                }

            }

        }
    }
}
