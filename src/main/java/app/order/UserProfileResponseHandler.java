/*
 * Reads the "UserProfileList" array from a JSON reply into the profile fields of a LoginFragment,
 * then either sends a user whose name or email is missing to the sign-up details screen or
 * completes the sign-in. Completing sign-in copies the profile into the fragment's login fields
 * and writes them, with the fragment's branding settings, to three SharedPreferences files. It
 * then registers the stored push token if there is one and picks the next screen from the
 * fragment's mainTarget string. The CouponUpload target first posts an XML coupon request over
 * HTTP and opens the coupon list whether or not the post succeeds. All state lives on the
 * fragment; this listener only reads and writes its public fields and dismisses the progress HUD
 * it was given.
 */
package app.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.DealsDetails;
import zenriMex.MilaLor.LocalZest.MilaLorRewards;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.CompanyCoupons;
import zenriMex.MilaLor.UI2.LoyaltyActivity;
import zenriMex.MilaLor.UI2.ReviewPostActivity;
import zenriMex.MilaLor.UI2.SignUp_Details;
import zenriMex.MilaLor.UI2.TableBookAppointment;
import zenriMex.MilaLor.UI2.TalkPostActivity;
import zenriMex.MilaLor.activity.Milalor_Home;

import com.android.volley.Response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley calls onResponse with the reply already parsed into a JSONObject. With Volley's default
 * delivery this happens on the main thread, so the view, toast and activity calls below can run
 * directly.
 */
public class UserProfileResponseHandler implements Response.Listener<JSONObject> {
    /**
     * The fragment whose public fields supply every value read here and receive the parsed
     * profile. It also starts the next activity and supplies the Context for preferences, intents
     * and toasts.
     */
    public final LoginFragment screen;
    /**
     * Progress indicator shown by the caller while the request runs. It is dismissed on the
     * empty-list path, once the loop finishes, and in the JSONException handler.
     */
    public final KProgressHUD progressHud;

    /**
     * Both references are stored as given and nothing is checked for null here, so a null argument
     * only fails when onResponse first uses it.
     */
    public UserProfileResponseHandler(LoginFragment screen, KProgressHUD progressHud) {
        this.screen = screen;
        this.progressHud = progressHud;
    }

    // Escapes a value for use as XML element text
    private static String escapeXml(String value) {
        // A null value is written as the four-character text "null", not as an empty element.
        // Markup characters are turned into entities so a value cannot close or open elements; for
        // example "A&B<" becomes "A&amp;B&lt;".
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    /**
     * Parses the profile, decides between sign-up and sign-in, and routes to the next screen. A
     * reply without a "UserProfileList" array throws at the first step and goes straight to the
     * catch at the end.
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            // getJSONArray throws JSONException if the key is missing or holds something other
            // than an array, which skips all of the logic below.
            JSONArray ja_details = response.getJSONArray("UserProfileList");

            // An empty list means no profile was found. Only submitCodeButton is re-enabled,
            // loginButton keeps its current state, and no screen is opened.
            if (ja_details.length() == 0) {
                progressHud.dismiss();
                screen.submitCodeButton.setEnabled(true);
            } else {
                // Each element overwrites the same six profile fields, so with several elements
                // the last one wins. For a list of two profiles, the second one's email, names and
                // id are what the checks below use.
                for (int i = 0; i < ja_details.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object; fields
                    // already set from earlier elements keep their new values.
                    JSONObject job = ja_details.getJSONObject(i);

                    // isNull is true both for a missing key and for an explicit JSON null, and
                    // either case stores "", so the isEmpty checks further down never meet a null
                    // here. Otherwise getString stores the value's string form, turning a number
                    // such as 42 into "42".
                    if (!job.isNull("UserEmail")) {
                        if (!TextUtils.isEmpty("UserEmail")) {
                            screen.profileEmail = job.getString("UserEmail");
                        } else {
                            screen.profileEmail = "";
                        }
                    } else {
                        screen.profileEmail = "";
                    }

                    // Follows the same rule as email: a missing or null "PhoneNo" becomes "", and
                    // otherwise the value's string form goes into phoneNumber.
                    if (!job.isNull("PhoneNo")) {
                        if (!TextUtils.isEmpty("PhoneNo")) {
                            screen.phoneNumber = job.getString("PhoneNo");
                        } else {
                            screen.phoneNumber = "";
                        }
                    } else {
                        screen.phoneNumber = "";
                    }

                    // FirstName and LastName follow the same rule. An empty result for either one
                    // later sends the user to the sign-up details screen.
                    if (!job.isNull("FirstName")) {
                        if (!TextUtils.isEmpty("FirstName")) {
                            screen.profileFirstName = job.getString("FirstName");
                        } else {
                            screen.profileFirstName = "";
                        }
                    } else {
                        screen.profileFirstName = "";
                    }

                    if (!job.isNull("LastName")) {
                        if (!TextUtils.isEmpty("LastName")) {
                            screen.profileLastName = job.getString("LastName");
                        } else {
                            screen.profileLastName = "";
                        }
                    } else {
                        screen.profileLastName = "";
                    }

                    // UserId is kept as a string even when the reply holds a number. It is the
                    // only extra SignUp_Details receives, and on the sign-in path it becomes the
                    // stored user id.
                    if (!job.isNull("UserId")) {
                        if (!TextUtils.isEmpty("UserId")) {
                            screen.profileUserId = job.getString("UserId");
                        } else {
                            screen.profileUserId = "";
                        }
                    } else {
                        screen.profileUserId = "";
                    }

                    // A missing or null image URL is stored as "", and on sign-in it is written to
                    // the "UserImage" preference as "".
                    if (!job.isNull("UserImageUrl")) {
                        if (!TextUtils.isEmpty("UserImageUrl")) {
                            screen.profileImageUrl = job.getString("UserImageUrl");
                        } else {
                            screen.profileImageUrl = "";
                        }
                    } else {
                        screen.profileImageUrl = "";
                    }
                }

                // Runs once after all elements are read, not once per element.
                progressHud.dismiss();

                // Both buttons are usable again before any navigation, so a return to this
                // fragment finds them enabled.
                screen.loginButton.setEnabled(true);
                screen.submitCodeButton.setEnabled(true);

                // The profile counts as incomplete when the first name, last name or email is "".
                // Example: a reply with "FirstName": null gives profileFirstName "" and opens
                // SignUp_Details with only the UserId. On that path no preferences are written and
                // login fields such as userId are left unchanged.
                if (screen.profileFirstName.isEmpty() || screen.profileLastName.isEmpty() || screen.profileEmail.isEmpty()) {
                    Intent dpin = new Intent(screen.getActivity(), SignUp_Details.class);
                    dpin.putExtra("UserId", screen.profileUserId);
                    screen.startActivity(dpin);
                } else {

                    // From here on the profile is complete. The copy into the fields used for the
                    // signed-in user must come before the preference writes and intents below,
                    // because they read these fields.
                    screen.userId = screen.profileUserId;
                    screen.firstName = screen.profileFirstName;
                    screen.lastName = screen.profileLastName;
                    screen.userEmail = screen.profileEmail;
                    // Snapshot of the profile phone number. Only the MainTable branch uses it, as
                    // USERPHONENO, next to a separate PhoneNo extra taken from screen.phoneNo.
                    String mdf_PhoneNo = screen.phoneNumber;

                    // The "Rolename" file holds role, email, first name, phone and image URL plus
                    // two status flags. commit writes synchronously, and its boolean result is
                    // ignored.
                    SharedPreferences sharedPreferences1 = screen.getActivity().getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                    // roleName comes from the fragment, not from this reply.
                    editor.putString("rolename", screen.roleName);
                    editor.putString("emailid", screen.userEmail);
                    editor.putString("firstName", screen.firstName);
                    editor.putString("PhoneNo", screen.phoneNumber);
                    editor.putString("UserImage", screen.profileImageUrl);
                    // Both flags are stored as the string "true", not as booleans, so readers must
                    // use getString to see them.
                    editor.putString("Phonestatus", "true");
                    editor.putString("Userstatus", "true");
                    editor.commit();

                    // Marks the device as signed in with the "Usertrue" marker and the user id.
                    SharedPreferences MySigninid = screen.getActivity().getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor signineditor = MySigninid.edit();
                    signineditor.putString("signinval", "Usertrue");
                    signineditor.putString("ID", screen.userId);
                    signineditor.commit();


                    // Copies identity and branding fields from the fragment, most of them set
                    // before this reply arrives. Under the SharedPreferences contract, passing a
                    // null value to putString removes that key instead of storing it.
                    SharedPreferences SigninUserdetails = screen.getActivity().getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor signinuseredt = SigninUserdetails.edit();
                    signinuseredt.putString("UserId", screen.userId);
                    signinuseredt.putString("FirstName", screen.firstName);
                    signinuseredt.putString("LastName", screen.lastName);
                    signinuseredt.putString("UserEmail", screen.userEmail);
                    signinuseredt.putString("RoleName", screen.roleName);
                    signinuseredt.putString("AddressId", screen.addressId);
                    signinuseredt.putString("Logo", screen.logo);
                    signinuseredt.putString("CompanyName", screen.companyName);
                    signinuseredt.putString("KEY_COMPANYID", screen.companyId);
                    signinuseredt.putString("AppId", screen.appId);
                    signinuseredt.putString("bgColor", screen.bgColor);
                    signinuseredt.putString("ForeColour", screen.foreColour);
                    signinuseredt.putString("HeaderTextColor", screen.headerTextColor);
                    signinuseredt.putString("AppName", screen.appName);
                    // "CompanyName" was already put above with the same value, so this second put
                    // changes nothing.
                    signinuseredt.putString("CompanyName", screen.companyName);
                    signinuseredt.putString("ButtonTextColor", screen.buttonTextColor);
                    signinuseredt.putString("TabColor", screen.tabColor);
                    signinuseredt.putString("FontSize", screen.fontSize);
                    signinuseredt.putString("FontStyle", screen.fontStyle);
                    signinuseredt.putString("FontWeight", screen.fontWeight);
                    signinuseredt.putString("ButtonFontSize", screen.buttonFontSize);
                    signinuseredt.putString("ButtonFontStyle", screen.buttonFontStyle);
                    signinuseredt.putString("ButtonFontWeight", screen.buttonFontWeight);
                    signinuseredt.putString("HeaderFontSize", screen.headerFontSize);
                    signinuseredt.putString("HeaderFontStyle", screen.headerFontStyle);
                    signinuseredt.putString("HeaderFontWeight", screen.headerFontWeight);
                    signinuseredt.putString("LogoVisible", screen.logoVisible);
                    signinuseredt.putString("TitleVisible", screen.titleVisible);
                    signinuseredt.commit();

                    // Reads the push registration token saved under "regId"; an absent key gives
                    // "".
                    SharedPreferences prefsfireRegid = screen.getActivity().getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
                    String regIdvaluefire = prefsfireRegid.getString("regId", "");

                    // Prints the token value to standard output.
                    System.out.println("reg_id in userlogin " + regIdvaluefire);

                    // Registration runs only when a token exists. Without one, sign-in and routing
                    // go on unchanged.
                    if (!TextUtils.isEmpty(regIdvaluefire)) {
                        screen.registerDeviceForNotifications(regIdvaluefire, screen.userId);
                    }

                    // Every branch below except VIP assigns an intent, so dpin is non-null by the
                    // time startActivity is reached.
                    Intent dpin = null;

                    // Targets are compared ignoring case and tested in order, and the first match
                    // wins. VIP returns after the preferences are saved and the buttons
                    // re-enabled, without opening any screen.
                    if (screen.mainTarget.equalsIgnoreCase("VIP")) {
                        return;
                    } else if (screen.mainTarget.equalsIgnoreCase("Main")) {
                        // The home screen gets the user's identity, address, booking context and
                        // all branding fields, plus BackString.
                        dpin = new Intent(screen.getActivity(), Milalor_Home.class);
                        dpin.putExtra("KEY_DUMMY", screen.screenType);
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("Id", screen.bookingId);
                        dpin.putExtra("EmployeeId", screen.employeeId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("City", screen.city);
                        dpin.putExtra("State", screen.state);
                        dpin.putExtra("Line1", screen.userLine1);
                        dpin.putExtra("Line2", screen.userLine2);
                        dpin.putExtra("CompanyName", screen.companyName);
                        dpin.putExtra("Name", screen.name);
                        dpin.putExtra("WORKDAYS", screen.workDays);
                        dpin.putExtra("SPECIALITIES", screen.specialities);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                        dpin.putExtra("BackString", screen.backString);
                    } else if (screen.mainTarget.equalsIgnoreCase("MilaLor Rewards")) {
                        //MILALOR REWARD PROGRAM
                        dpin = new Intent(screen.getActivity(), MilaLorRewards.class);
                        // The rewards screen gets the same extras, in the same order, as the Main
                        // branch except BackString.
                        dpin.putExtra("KEY_DUMMY", screen.screenType);
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("Id", screen.bookingId);
                        dpin.putExtra("EmployeeId", screen.employeeId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("City", screen.city);
                        dpin.putExtra("State", screen.state);
                        dpin.putExtra("Line1", screen.userLine1);
                        dpin.putExtra("Line2", screen.userLine2);
                        dpin.putExtra("CompanyName", screen.companyName);
                        dpin.putExtra("Name", screen.name);
                        dpin.putExtra("WORKDAYS", screen.workDays);
                        dpin.putExtra("SPECIALITIES", screen.specialities);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                    } else if (screen.mainTarget.equalsIgnoreCase("MainTable")) {
                        //MILALOR TABLE BOOK
                        dpin = new Intent(screen.getActivity(), TableBookAppointment.class);
                        // Table booking adds time period, hour, date, table, party size and end
                        // time. A later putExtra with the same key replaces the earlier value:
                        // "UserEmail" and "WORKDAYS" are set twice with the same value, and
                        // "Image" ends up holding imageUrl instead of tableImage.
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("TimePeriodId", screen.timePeriodId);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("EmployeeId", screen.employeeId);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("FromHour", screen.fromHour);
                        dpin.putExtra("BOOKEDDATE", screen.bookedDate);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("City", screen.city);
                        dpin.putExtra("AppId", screen.appId);
                        dpin.putExtra("PhoneNo", screen.phoneNo);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("Zip", screen.zip);
                        dpin.putExtra("CompanyName", screen.companyName);
                        // Line1 and Line2 here come from the table fields, not from the user
                        // address that other branches send.
                        dpin.putExtra("Line1", screen.tableLine1);
                        dpin.putExtra("Line2", screen.tableLine2);
                        dpin.putExtra("TableId", screen.tableId);
                        dpin.putExtra("Id", screen.entityId);
                        dpin.putExtra("WORKDAYS", screen.workDays);
                        dpin.putExtra("PARY_SIZE", screen.partySize);
                        dpin.putExtra("TABLE_NAME", screen.tableName);
                        dpin.putExtra("KEY_ADDRESS", screen.keyAddress);
                        dpin.putExtra("Image", screen.tableImage);
                        dpin.putExtra("Name", screen.name);
                        dpin.putExtra("WORKDAYS", screen.workDays);
                        dpin.putExtra("SPECIALITIES", screen.specialities);
                        dpin.putExtra("VisitReason", screen.visitReason);
                        dpin.putExtra("KEY_ENDTIME", screen.keyEndTime);
                        dpin.putExtra("Image", screen.imageUrl);
                        dpin.putExtra("USERPHONENO", mdf_PhoneNo);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("Logo", screen.logo);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                    } else if (screen.mainTarget.equalsIgnoreCase("Talk")) {
                        //MILALOR TALK POST
                        dpin = new Intent(screen.getActivity(), TalkPostActivity.class);
                        // Talk posting gets identity and branding with locationId. Review and the
                        // like branch start from this same set.
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("Logo", screen.logo);
                        dpin.putExtra("CompanyName", screen.companyName);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("AppId", screen.appId);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                    } else if (screen.mainTarget.equalsIgnoreCase("Review")) {
                        //MILALOR REVIEWPOST
                        dpin = new Intent(screen.getActivity(), ReviewPostActivity.class);
                        // Same extras as Talk; the only addition is the review back value at the
                        // end.
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("Logo", screen.logo);
                        dpin.putExtra("CompanyName", screen.companyName);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("AppId", screen.appId);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                        // The receiving screen must read this value under the exact key
                        // "RewiewBack".
                        dpin.putExtra("RewiewBack", screen.reviewBackString);
                    } else if (screen.mainTarget.equalsIgnoreCase("CouponUpload")) {
                        // pageType is set before the upload, so both outcomes below pass "Coupons"
                        // as PageType.
                        screen.pageType = "Coupons";
                        // Builds the body by concatenation. Each fragment value goes through
                        // escapeXml, while the action, email action, status "false" and type
                        // "Coupon" are fixed. ProviderId carries the signed-in user id, and
                        // LocationId carries locationIdLower rather than locationId.
                        String CouponRequest = "<InsertCouponRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>"
                                + "InsertCoupon" + "</InsertAction>"
                                + "<coupons>" + "<AppId>" + escapeXml(screen.appId) + "</AppId>"
                                + "<AppName>" + escapeXml(screen.appName) + "</AppName>"
                                + "<CompanyId>" + escapeXml(screen.companyId) + "</CompanyId>"
                                + "<Description>" + escapeXml(screen.couponDescription) + "</Description>"
                                + "<EmailAction>" + "SendEmail" + "</EmailAction>"
                                + "<FromDate>" + escapeXml(screen.couponFromDate) + "</FromDate>"
                                + "<Image>" + escapeXml(screen.encodedImage) + "</Image>"
                                + "<LocationId>" + escapeXml(screen.locationIdLower) + "</LocationId>"
                                + "<ProviderId>" + escapeXml(screen.userId) + "</ProviderId>"
                                + "<Status>" + "false" + "</Status>"
                                + "<Title>" + escapeXml(screen.couponName) + "</Title>"
                                + "<ToDate>" + escapeXml(screen.couponExpiryDate) + "</ToDate>"
                                + "<Type>" + "Coupon" + "</Type>"
                                + "<code>" + escapeXml(screen.couponCode) + "</code>"
                                + "</coupons>"
                                + "</InsertCouponRequest>";
                        // Prints the whole request body, including the encoded image text, to
                        // standard output.
                        System.out.println(CouponRequest);

                        // A new client is created for this single request.
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(
                                "https://www.coupons.example/Services/CouponService.svc/json/PostXml?APIKEY=API_KEY_PLACEHOLDER");

                        // Logs the method and the URI path only; getPath leaves out the query
                        // string.
                        Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                        StringEntity entity = null;
                        try {
                            // The body is encoded as UTF-8 bytes. An exception from the
                            // constructor is only printed.
                            entity = new StringEntity(CouponRequest, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Set HTTP parameters
                        entity.setContentType("text/xml");
                        // The request header names UTF-8, matching the encoding chosen for the
                        // body.
                        httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        httpPost.setEntity(entity);
                        HttpResponse httpResponse = null;

                        // Execute POST request to the given URL
                        try {
                            // execute blocks until the reply arrives. A protocol or I/O failure is
                            // printed and leaves httpResponse null, which the check below treats
                            // as a failed upload.
                            httpResponse = httpClient.execute(httpPost);

                            Log.i("WCFS", httpResponse.getStatusLine().toString());

                        } catch (ClientProtocolException e) {

                            e.printStackTrace();

                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                        // Success requires the exact status line text "HTTP/1.1 200 OK". For
                        // example, "HTTP/1.1 201 Created", "HTTP/1.0 200 OK" or a different reason
                        // phrase all count as failure.
                        if (httpResponse != null && httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                            System.out.println("SUCCESSFULLY INSERTED");
                            Toast.makeText(screen.getActivity(), "Coupon Uploaded Successfully", Toast.LENGTH_LONG).show();
                            // On success the coupon list opens with the company, the user,
                            // locationIdLower and BackKey "likeback".
                            Intent dpin1 = new Intent(screen.getActivity(), CompanyCoupons.class);
                            dpin1.putExtra("CompanyName", screen.companyName);
                            dpin1.putExtra("UserId", screen.userId);
                            dpin1.putExtra("FirstName", screen.firstName);
                            dpin1.putExtra("UserEmail", screen.userEmail);
                            dpin1.putExtra("LastName", screen.lastName);
                            dpin1.putExtra("Logo", screen.logo);
                            dpin1.putExtra("AddressId", screen.addressId);
                            dpin1.putExtra("KEY_COMPANYID", screen.companyId);
                            dpin1.putExtra("AppId", screen.appId);
                            dpin1.putExtra("PageType", screen.pageType);
                            dpin1.putExtra("BackKey", "likeback");
                            dpin1.putExtra("LocationId", screen.locationIdLower);
                            dpin = dpin1;
                        } else {
                            // Failure shows a different toast but then opens the same
                            // CompanyCoupons screen with the same extras, so the user lands on the
                            // coupon list either way.
                            Toast.makeText(screen.getActivity(), "Unable to Upload Coupon..Please Try Again", Toast.LENGTH_LONG).show();
                            System.out.println("FAILED TO INSERT");
                            Intent dpin1 = new Intent(screen.getActivity(), CompanyCoupons.class);
                            dpin1.putExtra("CompanyName", screen.companyName);
                            dpin1.putExtra("UserId", screen.userId);
                            dpin1.putExtra("FirstName", screen.firstName);
                            dpin1.putExtra("UserEmail", screen.userEmail);
                            dpin1.putExtra("LastName", screen.lastName);
                            dpin1.putExtra("Logo", screen.logo);
                            dpin1.putExtra("AddressId", screen.addressId);
                            dpin1.putExtra("KEY_COMPANYID", screen.companyId);
                            dpin1.putExtra("AppId", screen.appId);
                            dpin1.putExtra("PageType", screen.pageType);
                            dpin1.putExtra("BackKey", "likeback");
                            dpin1.putExtra("LocationId", screen.locationIdLower);
                            dpin = dpin1;
                        }
                    } else if (screen.mainTarget.equalsIgnoreCase("like")) {
                        //MILALOR DEALSDETAILS
                        dpin = new Intent(screen.getActivity(), DealsDetails.class);
                        // Deal details start from the Talk set. Later puts with the same key
                        // replace earlier ones, so "AppName" and "AppId" end up holding
                        // dealAppName and dealAppId, while "LocationId" and "CompanyName" are put
                        // again with unchanged values.
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("Logo", screen.logo);
                        dpin.putExtra("CompanyName", screen.companyName);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("AppId", screen.appId);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                        dpin.putExtra("AppName", screen.dealAppName);
                        dpin.putExtra("Title", screen.dealTitle);
                        dpin.putExtra("Id", screen.dealId);
                        dpin.putExtra("ToDate", screen.toDate);
                        dpin.putExtra("AppId", screen.dealAppId);
                        dpin.putExtra("Description", screen.description);
                        dpin.putExtra("Image", screen.dealImage);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("CompanyName", screen.companyName);
                        // The coupon branches send the same BackKey value, "likeback".
                        dpin.putExtra("BackKey", "likeback");
                        dpin.putExtra("DEALSFROM", screen.dealsFrom);
                    } else if (screen.mainTarget.equalsIgnoreCase("BusinessAppMain") || screen.screenType.equalsIgnoreCase("Loyalty")) {

                        // Reached when mainTarget is "BusinessAppMain", or when screenType is
                        // "Loyalty" in any case whatever mainTarget holds, as long as no earlier
                        // target matched. The loyalty screen gets a short identity set,
                        // locationIdLower and UserLogin "Yes".
                        dpin = new Intent(screen.getActivity(), LoyaltyActivity.class);
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("Logo", screen.logo);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("AppId", screen.appId);
                        dpin.putExtra("LocationId", screen.locationIdLower);
                        dpin.putExtra("UserLogin", "Yes");

                    } else {
                        // Reached when mainTarget matches none of the names above and screenType
                        // is not "Loyalty"; prints a fixed marker to standard output.
                        System.out.println("BusinessAppMain 7");

                        // The fallback opens BusinessAppMain with the search context first.
                        // "Line1" is put twice, so searchLine1 is replaced by userLine1.
                        // "locationid" (lower case) and "LocationId" are separate keys carrying
                        // locationIdLower and locationId.
                        dpin = new Intent(screen.getActivity(), BusinessAppMain.class);
                        dpin.putExtra("Line1", screen.searchLine1);
                        dpin.putExtra("citysatarzip", screen.selectedCountryName);
                        dpin.putExtra("KEY_DUMMY", screen.screenType);
                        dpin.putExtra("Miles", screen.miles);
                        dpin.putExtra("locationid", screen.locationIdLower);
                        dpin.putExtra("Restaurant", screen.restaurantName);
                        dpin.putExtra("imgtxt", screen.imageText);
                        dpin.putExtra("LocationId", screen.locationId);
                        dpin.putExtra("AppId", screen.appId);
                        dpin.putExtra("UserId", screen.userId);
                        dpin.putExtra("Id", screen.bookingId);
                        dpin.putExtra("EmployeeId", screen.employeeId);
                        dpin.putExtra("FirstName", screen.firstName);
                        dpin.putExtra("LastName", screen.lastName);
                        dpin.putExtra("UserEmail", screen.userEmail);
                        dpin.putExtra("City", screen.city);
                        dpin.putExtra("State", screen.state);
                        dpin.putExtra("Line1", screen.userLine1);
                        dpin.putExtra("Line2", screen.userLine2);
                        dpin.putExtra("CompanyName", screen.companyName);
                        dpin.putExtra("Name", screen.name);
                        dpin.putExtra("WORKDAYS", screen.workDays);
                        dpin.putExtra("SPECIALITIES", screen.specialities);
                        dpin.putExtra("AddressId", screen.addressId);
                        dpin.putExtra("KEY_COMPANYID", screen.companyId);
                        dpin.putExtra("ForeColour", screen.foreColour);
                        dpin.putExtra("HeaderTextColor", screen.headerTextColor);
                        dpin.putExtra("bgColor", screen.bgColor);
                        dpin.putExtra("AppName", screen.appName);
                        dpin.putExtra("ButtonTextColor", screen.buttonTextColor);
                        dpin.putExtra("TabColor", screen.tabColor);
                        dpin.putExtra("FontSize", screen.fontSize);
                        dpin.putExtra("FontStyle", screen.fontStyle);
                        dpin.putExtra("FontWeight", screen.fontWeight);
                        dpin.putExtra("ButtonFontSize", screen.buttonFontSize);
                        dpin.putExtra("ButtonFontStyle", screen.buttonFontStyle);
                        dpin.putExtra("ButtonFontWeight", screen.buttonFontWeight);
                        dpin.putExtra("HeaderFontSize", screen.headerFontSize);
                        dpin.putExtra("HeaderFontStyle", screen.headerFontStyle);
                        dpin.putExtra("HeaderFontWeight", screen.headerFontWeight);
                        dpin.putExtra("TitleVisible", screen.titleVisible);
                        dpin.putExtra("LogoVisible", screen.logoVisible);
                        // Only this branch sends FromNotification, and always as "No".
                        dpin.putExtra("FromNotification", "No");
                    }
                    // Starts whichever screen was chosen, through the fragment. Like the
                    // getActivity() calls above, this needs the fragment to still be attached to
                    // its activity when the reply arrives.
                    screen.startActivity(dpin);
                }
            }
        } catch (JSONException e) {
            // A JSON failure prints the trace and dismisses the HUD, but re-enables neither button
            // and opens no screen. Profile fields set before the failure keep their new values.
            e.printStackTrace();
            progressHud.dismiss();
        }
    }
}
