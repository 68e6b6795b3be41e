/*
 * Handles the JSON reply that lists a user's profile: it copies the entries of "UserProfileList"
 * into the UserLogin screen's session fields and then decides where the user goes next. An empty
 * list or a JSON parse failure dismisses the progress indicator, re-enables buttons and opens no
 * screen. A profile lacking a first name, last name or email opens SignUp_Details. A complete
 * profile is written to three preference files and registers the stored push id if one exists. It
 * then branches on login.mainFlag to open a screen whose extras come from fields UserLogin already
 * holds, and the "CouponUpload" branch first posts an XML coupon request over HTTP.
 */
package app.ui;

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
import zenriMex.MilaLor.UI2.UserLogin;
import zenriMex.MilaLor.activity.Milalor_Home;

import java.io.IOException;

import com.android.volley.Response;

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
 * Callback for the profile-list response on the UserLogin screen. It copies the profile into the
 * screen's session fields, saves them to several preference files, and then opens the screen named
 * by login.mainFlag.
 */
public class ProfileFetchListener implements Response.Listener<JSONObject> {
    /**
     * The screen whose public fields serve as this callback's shared state: it reads branding,
     * company and navigation values from it, writes the profile fields into it, and uses it as the
     * Context for preferences, toasts and startActivity.
     */
    public final UserLogin login;
    /**
     * The progress indicator shown while the request runs; every path through onResponse dismisses
     * it, except a runtime exception other than JSONException.
     */
    public final KProgressHUD progressHud;

    /**
     * Holds the screen and its progress indicator so the asynchronous response can update them
     * later; nothing here is sent or read at construction time.
     */
    public ProfileFetchListener(UserLogin login, KProgressHUD progressHud) {
        this.login = login;
        this.progressHud = progressHud;
    }

    // Escapes text for use inside the XML request body
    private static String escapeXml(String value) {
        // Returns null for null input, so the tag then holds the text "null" after concatenation.
        // Otherwise it replaces markup characters with entities, so a description "Buy 1 & get
        // <2>" becomes "Buy 1 &amp; get &lt;2&gt;" and cannot break the request body. Only the
        // description, title and code go through it; the other values are concatenated as they
        // are.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Runs when the profile request succeeds. Failure of the request itself is handled by whatever
     * error listener the request was built with, not here.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        try{
            // A missing "UserProfileList" key throws JSONException and ends in the catch at the
            // bottom, where both buttons are re-enabled.
            JSONArray userloginarray = jsonObject.getJSONArray("UserProfileList");
            // With an empty list the user has no profile to load, so the indicator closes and the
            // skip button is enabled again, leaving the user on the login screen. The login button
            // is not touched in this branch, unlike the catch block below.
            if(userloginarray.length() == 0){
                progressHud.dismiss();
                login.skipButton.setEnabled(true);
            }
            else{
                // Each entry overwrites the same six fields on login, so with several entries the
                // last entry's values are the ones that remain. An entry that lacks a key, or
                // holds JSON null for it, sets that field to "" rather than keeping a value from
                // an earlier entry.
                JSONObject e = null;
                for(int i = 0; i < userloginarray.length(); ++i) {
                    e = userloginarray.getJSONObject(i);
                    // isNull is true both when the key is absent and when it maps to JSON null, so
                    // either case falls through to the empty string. This keeps the isEmpty checks
                    // further down free of nulls.
                    if (!e.isNull("UserEmail")) {
                        if (!TextUtils.isEmpty("UserEmail")) {
                            this.login.profileEmail = e.getString("UserEmail");
                        } else {
                            this.login.profileEmail = "";
                        }
                    } else {
                        this.login.profileEmail = "";
                    }

                    if (!e.isNull("PhoneNo")) {
                        if (!TextUtils.isEmpty("PhoneNo")) {
                            this.login.phoneNo = e.getString("PhoneNo");
                        } else {
                            this.login.phoneNo = "";
                        }
                    } else {
                        this.login.phoneNo = "";
                    }

                    if (!e.isNull("FirstName")) {
                        if (!TextUtils.isEmpty("FirstName")) {
                            this.login.profileFirstName = e.getString("FirstName");
                        } else {
                            this.login.profileFirstName = "";
                        }
                    } else {
                        this.login.profileFirstName = "";
                    }

                    if (!e.isNull("LastName")) {
                        if (!TextUtils.isEmpty("LastName")) {
                            this.login.profileLastName = e.getString("LastName");
                        } else {
                            this.login.profileLastName = "";
                        }
                    } else {
                        this.login.profileLastName = "";
                    }

                    // UserId becomes profileUserId, which is passed to SignUp_Details for an
                    // incomplete profile and copied into login.userId for a complete one.
                    if (!e.isNull("UserId")) {
                        if (!TextUtils.isEmpty("UserId")) {
                            this.login.profileUserId = e.getString("UserId");
                        } else {
                            this.login.profileUserId = "";
                        }
                    } else {
                        this.login.profileUserId = "";
                    }
                    // The image URL is stored in the Rolename preferences below but is not put
                    // into any intent in this method.
                    if (!e.isNull("UserImageUrl")) {
                        if (!TextUtils.isEmpty("UserImageUrl")) {
                            this.login.profileImageUrl = e.getString("UserImageUrl");
                        } else {
                            this.login.profileImageUrl = "";
                        }
                    } else {
                        this.login.profileImageUrl = "";
                    }
                }

                // The indicator is dismissed and both buttons re-enabled before any navigation. A
                // user who comes back to this screen from the next one can therefore try again,
                // and the VIP branch, which opens nothing, does not leave the screen locked.
                progressHud.dismiss();
                login.login_button.setEnabled(true);
                login.skipButton.setEnabled(true);

                // These three values decide whether the account is usable. For example, FirstName
                // "Ana", LastName null and an email give profileLastName "", so SignUp_Details
                // opens with only the user id. Nothing is saved to preferences in this case, so a
                // later session does not see a half-filled profile.
                if(login.profileFirstName.isEmpty() || login.profileLastName.isEmpty() || login.profileEmail.isEmpty()){
                    Intent it = new Intent(login, SignUp_Details.class);
                    it.putExtra("UserId", login.profileUserId);
                    login.startActivity(it); // Redirect to SignUp_Details
                }
                else{
                    // Copying from the profile* fields into the session fields marks the profile
                    // as accepted; the extras and preferences below read the session fields, not
                    // the profile* ones.
                    login.userId = login.profileUserId;
                    login.firstName = login.profileFirstName;
                    login.lastName = login.profileLastName;
                    login.userEmail = login.profileEmail;
                    // Captured here and sent only by the MainTable branch as USERPHONENO. That
                    // branch's "PhoneNo" extra comes from login.phoneNumber, a separate field.
                    String PhoneNumber1 = login.phoneNo;
                    // Shared Preference for Rolename
                    SharedPreferences.Editor roleEditor = login.getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
                    // The role name is not taken from the profile response; it is whatever
                    // login.roleName held before this callback ran.
                    roleEditor.putString("rolename", login.roleName);
                    roleEditor.putString("emailid", login.userEmail);
                    roleEditor.putString("firstName", login.firstName);
                    roleEditor.putString("PhoneNo", login.phoneNo);
                    roleEditor.putString("UserImage", login.profileImageUrl);
                    roleEditor.putString("Phonestatus", "true");
                    roleEditor.putString("Userstatus", "true");
                    // commit() writes synchronously and returns only after the values are stored.
                    // The sign-in state is therefore in place before any of the screens below is
                    // started.
                    roleEditor.commit();

                    // "signinval" set to "Usertrue" plus the user id records that a user, rather
                    // than a skipped or guest session, is signed in.
                    SharedPreferences.Editor signInEditor = login.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit();
                    signInEditor.putString("signinval", "Usertrue");
                    signInEditor.putString("ID", login.userId);
                    signInEditor.commit();

                    // Shared Preference
                    SharedPreferences sharedPreferencedash = login.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                    // Holds the profile together with the app's branding values (colours, fonts,
                    // visibility flags), so they are in storage as well as in the intent extras
                    // sent below.
                    SharedPreferences.Editor userDetailsEditor = sharedPreferencedash.edit();
                    userDetailsEditor.putString("UserId", login.profileUserId);
                    userDetailsEditor.putString("FirstName", login.profileFirstName);
                    userDetailsEditor.putString("LastName", login.profileLastName);
                    userDetailsEditor.putString("UserEmail", login.profileEmail);
                    userDetailsEditor.putString("RoleName", login.roleName);
                    // AddressId is stored as null. The intents below likewise send a null String
                    // for "AddressId" rather than leaving the key out.
                    userDetailsEditor.putString("AddressId", null);
                    userDetailsEditor.putString("Logo", login.logo);
                    userDetailsEditor.putString("CompanyName", login.companyName);
                    userDetailsEditor.putString("KEY_COMPANYID", login.companyId);
                    userDetailsEditor.putString("AppId", login.appId);
                    userDetailsEditor.putString("bgColor", login.bgColor);
                    userDetailsEditor.putString("ForeColour", login.foreColour);
                    userDetailsEditor.putString("HeaderTextColor", login.headerTextColor);
                    userDetailsEditor.putString("AppName", login.appName);
                    // "CompanyName" was already put above with the same value. The second put
                    // replaces the first, so the stored result is unchanged.
                    userDetailsEditor.putString("CompanyName", login.companyName);
                    userDetailsEditor.putString("ButtonTextColor", login.buttonTextColor);
                    userDetailsEditor.putString("TabColor", login.tabColor);
                    userDetailsEditor.putString("FontSize", login.fontSize);
                    userDetailsEditor.putString("FontStyle", login.fontStyle);
                    userDetailsEditor.putString("FontWeight", login.fontWeight);
                    userDetailsEditor.putString("ButtonFontSize", login.buttonFontSize);
                    userDetailsEditor.putString("ButtonFontStyle", login.buttonFontStyle);
                    userDetailsEditor.putString("ButtonFontWeight", login.buttonFontWeight);
                    userDetailsEditor.putString("HeaderFontSize", login.headerFontSize);
                    userDetailsEditor.putString("HeaderFontStyle", login.headerFontStyle);
                    userDetailsEditor.putString("HeaderFontWeight", login.headerFontWeight);
                    userDetailsEditor.putString("LogoVisible", login.logoVisible);
                    userDetailsEditor.putString("TitleVisible", login.titleVisible);
                    // All three preference files are committed before the mainFlag branches. Every
                    // complete-profile path, VIP included, therefore leaves the same stored
                    // sign-in state.
                    userDetailsEditor.commit();

                    // ---------------------------------------Firebase Token Registration----------------------------------
                    SharedPreferences firebaseregistration=login.getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
                    // Reads the push registration id saved elsewhere under "regId". The default ""
                    // means that when no id was ever stored, the check below skips registration.
                    String reg_id=firebaseregistration.getString("regId", "");
                    System.out.println("reg_id in userlogin " + reg_id);
                    // Registration ties the device id to login.userId, which is why it runs only
                    // after userId has been set from the profile. Case is ignored in the empty
                    // test, which for "" makes no difference.
                    if(reg_id!=null && !reg_id.equalsIgnoreCase("")) {
                        login.registerDeviceNotification(reg_id, login.userId);
                    }

                    // VIP: no further navigation
                    if(login.mainFlag.equalsIgnoreCase("VIP")) {
                        // For VIP the callback stops after saving preferences and registering for
                        // notifications, and leaves the user on the current screen.
                        return;
                    }
                    // Flags are compared without regard to case, so "main" or "MAIN" also match.
                    // The first matching branch wins, and any flag that matches none falls to the
                    // BusinessAppMain screen at the end.
                    if (login.mainFlag.equalsIgnoreCase("Main")) {
                        Intent intent = new Intent(login.getApplicationContext(), Milalor_Home.class);
                        // KEY_DUMMY carries login.Action, the action the user started from, so the
                        // home screen can resume it. The user, address and employee values that
                        // follow are passed exactly as UserLogin holds them.
                        intent.putExtra("KEY_DUMMY", login.Action);
                        intent.putExtra("UserId", login.userId);
                        intent.putExtra("Id", login.Id);
                        intent.putExtra("EmployeeId", login.EmployeeId);
                        intent.putExtra("FirstName", login.firstName);
                        intent.putExtra("LastName", login.lastName);
                        intent.putExtra("UserEmail", login.userEmail);
                        intent.putExtra("City", login.City);
                        intent.putExtra("State", login.State);
                        intent.putExtra("Line1", login.Line1);
                        intent.putExtra("Line2", login.Line2);
                        intent.putExtra("CompanyName", login.companyName);
                        intent.putExtra("Name", login.Name);
                        intent.putExtra("WORKDAYS", login.WorkDays);
                        intent.putExtra("SPECIALITIES", login.Specialities);
                        // The cast picks the String overload of putExtra, so the extra is stored
                        // as a null String. The receiving screen gets null from getStringExtra
                        // either way.
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("KEY_COMPANYID", login.companyId);
                        intent.putExtra("LocationId", login.locationId);

                        intent.putExtra("ForeColour", login.foreColour);
                        intent.putExtra("HeaderTextColor", login.headerTextColor);
                        intent.putExtra("bgColor", login.bgColor);
                        intent.putExtra("AppName", login.appName);
                        intent.putExtra("ButtonTextColor", login.buttonTextColor);
                        intent.putExtra("TabColor", login.tabColor);
                        intent.putExtra("FontSize", login.fontSize);
                        intent.putExtra("FontStyle", login.fontStyle);
                        intent.putExtra("FontWeight", login.fontWeight);
                        intent.putExtra("ButtonFontSize", login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle", login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize", login.headerFontSize);
                        intent.putExtra("HeaderFontStyle", login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight", login.headerFontWeight);
                        intent.putExtra("TitleVisible", login.titleVisible);
                        intent.putExtra("LogoVisible", login.logoVisible);

                        // Only the home branch sends BackString, which tells that screen where
                        // back navigation should lead.
                        intent.putExtra("BackString", login.backString);

                        login.startActivity(intent);
                    }

                    else if(login.mainFlag.equalsIgnoreCase("MilaLor Rewards")) {
                        // The rewards screen gets the same user, address and branding extras as
                        // the home screen, except BackString.
                        Intent intent=new Intent(login.getApplicationContext(),MilaLorRewards.class);
                        intent.putExtra("KEY_DUMMY",login.Action);
                        intent.putExtra("UserId",login.userId);
                        intent.putExtra("Id",login.Id);
                        intent.putExtra("EmployeeId",login. EmployeeId);
                        intent.putExtra("FirstName",login. firstName);
                        intent.putExtra("LastName",login.lastName);
                        intent.putExtra("UserEmail",login.userEmail);
                        intent.putExtra("City",login.City);
                        intent.putExtra("State",login.State);
                        intent.putExtra("Line1",login.Line1);
                        intent.putExtra("Line2",login.Line2);
                        intent.putExtra("CompanyName",login.companyName);
                        intent.putExtra("Name",login.Name);
                        intent.putExtra("WORKDAYS",login.WorkDays);
                        intent.putExtra("SPECIALITIES",login.Specialities);
                        intent.putExtra("AddressId",(String) null);
                        intent.putExtra("KEY_COMPANYID",login.companyId);
                        intent.putExtra("LocationId",login.locationId);

                        intent.putExtra("ForeColour",login.foreColour);
                        intent.putExtra("HeaderTextColor",login.headerTextColor);
                        intent.putExtra("bgColor",login.bgColor);
                        intent.putExtra("AppName",login.appName);
                        intent.putExtra("ButtonTextColor",login.buttonTextColor);
                        intent.putExtra("TabColor",login.tabColor);
                        intent.putExtra("FontSize",login.fontSize);
                        intent.putExtra("FontStyle",login.fontStyle);
                        intent.putExtra("FontWeight",login.fontWeight);
                        intent.putExtra("ButtonFontSize",login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle",login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight",login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize",login.headerFontSize);
                        intent.putExtra("HeaderFontStyle",login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight",login.headerFontWeight);
                        intent.putExtra("TitleVisible",login.titleVisible);
                        intent.putExtra("LogoVisible",login.logoVisible);
                        login.startActivity(intent);
                    }
                    else if (login.mainFlag.equalsIgnoreCase("MainTable")) {
                        // Table booking needs the pending reservation details (time period, hour,
                        // booked date, table, party size). These were chosen before login and are
                        // kept on UserLogin so the booking can continue after sign-in.
                        Intent intent = new Intent(login.getApplicationContext(), TableBookAppointment.class);
                        intent.putExtra("UserId", login.userId);
                        intent.putExtra("KEY_COMPANYID", login.companyId);
                        intent.putExtra("TimePeriodId", login.timePeriodId);
                        intent.putExtra("LocationId", login.locationId);
                        intent.putExtra("EmployeeId", login.EmployeeId);
                        intent.putExtra("UserEmail", login.userEmail);
                        intent.putExtra("FromHour", login.FromHour);
                        intent.putExtra("BOOKEDDATE", login.BOOKEDDATE);
                        intent.putExtra("FirstName", login.firstName);
                        intent.putExtra("LastName", login.lastName);
                        intent.putExtra("UserEmail", login.userEmail);
                        intent.putExtra("City", login.City);
                        intent.putExtra("AppId", login.appId);
                        // Both "UserEmail" puts in this branch carry the same value. "WORKDAYS" is
                        // also put twice with the same value, so the second put of each changes
                        // nothing.
                        intent.putExtra("PhoneNo", login.phoneNumber);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("Zip", login.Zip);
                        intent.putExtra("CompanyName", login.companyName);
                        // Line1 and Line2 here come from the table fields, not from login.Line1
                        // and Line2 as in the home branch.
                        intent.putExtra("Line1", login.tableLine1);
                        intent.putExtra("Line2", login.tableLine2);
                        intent.putExtra("TableId", login.tableId);
                        // "Id" here is the table record id, not login.Id as in other branches.
                        intent.putExtra("Id", login.tableRecordId);
                        intent.putExtra("WORKDAYS", login.WorkDays);
                        intent.putExtra("PARY_SIZE", login.partySize);
                        intent.putExtra("TABLE_NAME", login.tableName);
                        intent.putExtra("KEY_ADDRESS", login.keyAddress);
                        intent.putExtra("Image", login.tableImage);

                        intent.putExtra("Name", login.Name);
                        intent.putExtra("WORKDAYS", login.WorkDays);
                        intent.putExtra("SPECIALITIES", login.Specialities);
                        intent.putExtra("VisitReason", login.visit_reason);
                        intent.putExtra("KEY_ENDTIME", login.KEY_ENDTIME);
                        // "Image" was already put from login.tableImage. This later put replaces
                        // it, so the booking screen receives login.image.
                        intent.putExtra("Image", login.image);
                        // USERPHONENO is the phone number from the profile just loaded, captured
                        // in PhoneNumber1 above.
                        intent.putExtra("USERPHONENO", PhoneNumber1);

                        intent.putExtra("ForeColour", login.foreColour);
                        intent.putExtra("Logo", login.logo);
                        intent.putExtra("HeaderTextColor", login.headerTextColor);
                        intent.putExtra("bgColor", login.bgColor);
                        intent.putExtra("AppName", login.appName);
                        intent.putExtra("ButtonTextColor", login.buttonTextColor);
                        intent.putExtra("TabColor", login.tabColor);
                        intent.putExtra("FontSize", login.fontSize);
                        intent.putExtra("FontStyle", login.fontStyle);
                        intent.putExtra("FontWeight", login.fontWeight);
                        intent.putExtra("ButtonFontSize", login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle", login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize", login.headerFontSize);
                        intent.putExtra("HeaderFontStyle", login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight", login.headerFontWeight);
                        intent.putExtra("TitleVisible", login.titleVisible);
                        intent.putExtra("LogoVisible", login.logoVisible);

                        login.startActivity(intent);
                    }
                    else if(login.mainFlag.equalsIgnoreCase("Talk")) {
                        // The talk and review screens get identity, company, location and branding
                        // extras. They get no address or employee data, unlike the home screen.
                        Intent intent=new Intent(login.getApplicationContext(),TalkPostActivity.class);
                        intent.putExtra("UserId",login.userId);
                        intent.putExtra("FirstName",login.firstName);
                        intent.putExtra("LastName",login.lastName);
                        intent.putExtra("UserEmail",login.userEmail);
                        intent.putExtra("AddressId",(String) null);
                        intent.putExtra("Logo",login.logo);
                        intent.putExtra("CompanyName",login.companyName);
                        intent.putExtra("KEY_COMPANYID",login.companyId);
                        intent.putExtra("AppId",login.appId);

                        intent.putExtra("bgColor",login.bgColor);
                        intent.putExtra("LocationId",login.locationId);

                        intent.putExtra("ForeColour",login.foreColour);
                        intent.putExtra("HeaderTextColor",login.headerTextColor);
                        intent.putExtra("AppName",login.appName);
                        intent.putExtra("ButtonTextColor",login.buttonTextColor);
                        intent.putExtra("TabColor",login.tabColor);
                        intent.putExtra("FontSize",login.fontSize);
                        intent.putExtra("FontStyle",login.fontStyle);
                        intent.putExtra("FontWeight",login.fontWeight);
                        intent.putExtra("ButtonFontSize",login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle",login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight",login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize",login.headerFontSize);
                        intent.putExtra("HeaderFontStyle",login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight",login.headerFontWeight);
                        intent.putExtra("TitleVisible",login.titleVisible);
                        intent.putExtra("LogoVisible",login.logoVisible);

                        login.startActivity(intent);
                    }
                    else if (login.mainFlag.equalsIgnoreCase("Review")) {
                        // Apart from the target screen, the review branch differs from the talk
                        // branch only by the RewiewBack extra added at the end.
                        Intent intent = new Intent(login.getApplicationContext(), ReviewPostActivity.class);
                        intent.putExtra("UserId", login.userId);
                        intent.putExtra("FirstName", login.firstName);
                        intent.putExtra("LastName", login.lastName);
                        intent.putExtra("UserEmail", login.userEmail);
                        intent.putExtra("AddressId", (String) null);

                        intent.putExtra("Logo", login.logo);
                        intent.putExtra("CompanyName", login.companyName);
                        intent.putExtra("KEY_COMPANYID", login.companyId);
                        intent.putExtra("AppId", login.appId);
                        intent.putExtra("bgColor", login.bgColor);
                        intent.putExtra("LocationId", login.locationId);

                        intent.putExtra("ForeColour", login.foreColour);
                        intent.putExtra("HeaderTextColor", login.headerTextColor);
                        intent.putExtra("AppName", login.appName);
                        intent.putExtra("ButtonTextColor", login.buttonTextColor);
                        intent.putExtra("TabColor", login.tabColor);
                        intent.putExtra("FontSize", login.fontSize);
                        intent.putExtra("FontStyle", login.fontStyle);
                        intent.putExtra("FontWeight", login.fontWeight);
                        intent.putExtra("ButtonFontSize", login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle", login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize", login.headerFontSize);
                        intent.putExtra("HeaderFontStyle", login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight", login.headerFontWeight);
                        intent.putExtra("TitleVisible", login.titleVisible);
                        intent.putExtra("LogoVisible", login.logoVisible);
                        // The key is spelled "RewiewBack", and the receiving screen must read that
                        // exact key.
                        intent.putExtra("RewiewBack", login.reviewBack);

                        login.startActivity(intent);
                    } else if (login.mainFlag.equalsIgnoreCase("CouponUpload")) {
                        // pendingCode is set before the request so the coupon list, opened on
                        // success or failure, receives "Coupons" as its PageType.
                        String codValue = "Coupons";
                        login.pendingCode = codValue;
                        // Builds the coupon body by string concatenation in the element order the
                        // service receives it. The provider is the signed-in user, Status is
                        // false, and the image goes in as the encoded string held on login. A null
                        // field is written as the text "null" inside its tag.
                        String xml = "<InsertCouponRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<InsertAction>InsertCoupon</InsertAction>" +
                                "<coupons>" +
                                "<AppId>" + login.appId + "</AppId>" +
                                "<AppName>" + login.appName + "</AppName>" +
                                "<CompanyId>" + login.companyId + "</CompanyId>" +
                                "<Description>" + escapeXml(login.couponDescription) + "</Description>" +
                                "<EmailAction>SendEmail</EmailAction>" +
                                "<FromDate>" + login.fromDate + "</FromDate>" +
                                "<Image>" + login.encodedImage + "</Image>" +
                                "<LocationId>" + login.businessLocationId + "</LocationId>" +
                                "<ProviderId>" + login.userId + "</ProviderId>" +
                                "<Status>false</Status>" +
                                "<Title>" + escapeXml(login.couponName) + "</Title>" +
                                "<ToDate>" + login.couponExpiryDate + "</ToDate>" +
                                "<Type>Coupon</Type>" +
                                "<code>" + escapeXml(login.couponCode) + "</code>" +
                                "</coupons>" +
                                "</InsertCouponRequest>";
                        System.out.println(xml);
                        // The upload runs synchronously inside this callback: execute returns only
                        // when the server answers or the call fails, and the navigation below
                        // waits for it.
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost postRequest = new HttpPost("https://api.example/Services/CouponService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
                        Log.i("WCFS", postRequest.getMethod() + " " + postRequest.getURI().getPath());
                        StringEntity params = null;
                        try {
                            // The body is encoded as UTF-8, matching the charset in the
                            // Content-Type header set below.
                            params = new StringEntity(xml, "UTF-8");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // setContentType labels the entity, while the explicit header below is
                        // what goes on the request as "application/xml;charset=UTF-8".
                        params.setContentType("text/xml");
                        postRequest.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        postRequest.setEntity(params);
                        HttpResponse response = null;
                        try {
                            // On a protocol or I/O failure the exception is printed and response
                            // stays null, which the check below treats as a failed upload.
                            response = httpClient.execute(postRequest);
                            Log.i("WCFS", response.getStatusLine().toString());
                        } catch (ClientProtocolException ex) {
                            ex.printStackTrace();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // Success is judged by the full status line text. "HTTP/1.1 201 Created",
                        // or a 200 with a different protocol version or reason phrase, takes the
                        // failure branch.
                        if(response != null && response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
                        {
                            System.out.println("SUCCESSFULLY INSERTED");
                            Toast.makeText(login.getApplicationContext(), "Coupon Uploaded Successfully",
                                    Toast.LENGTH_LONG).show();
                            // Sends the coupon list the business location id, not
                            // login.locationId. BackKey "likeback" is also sent by the like branch
                            // below.
                            Intent coupons = new Intent(login, CompanyCoupons.class);
                            coupons.putExtra("CompanyName", login.companyName);
                            coupons.putExtra("UserId", login.userId);
                            coupons.putExtra("FirstName", login.firstName);
                            coupons.putExtra("UserEmail", login.userEmail);
                            coupons.putExtra("LastName", login.lastName);
                            coupons.putExtra("Logo", login.logo);

                            coupons.putExtra("AddressId", (String) null);
                            coupons.putExtra("KEY_COMPANYID", login.companyId);
                            coupons.putExtra("AppId", login.appId);
                            coupons.putExtra("PageType", login.pendingCode);
                            coupons.putExtra("BackKey", "likeback");
                            coupons.putExtra("LocationId", login.businessLocationId);
                            login.startActivity(coupons);
                        }
                        else
                        {
                            // On failure only the toast differs: the same coupon list opens with
                            // the same extras, so the user can try the upload again from there.
                            Toast.makeText(login.getApplicationContext(), "Unable to Upload Coupon..Please Try Again",
                                    Toast.LENGTH_LONG).show();

                            System.out.println("FAILED TO INSERT");

                            Intent coupons = new Intent(login, CompanyCoupons.class);
                            coupons.putExtra("CompanyName", login.companyName);
                            coupons.putExtra("UserId", login.userId);
                            coupons.putExtra("FirstName", login.firstName);
                            coupons.putExtra("UserEmail", login.userEmail);
                            coupons.putExtra("LastName", login.lastName);
                            coupons.putExtra("Logo", login.logo);

                            coupons.putExtra("AddressId", (String) null);
                            coupons.putExtra("KEY_COMPANYID", login.companyId);
                            coupons.putExtra("AppId", login.appId);
                            coupons.putExtra("PageType", login.pendingCode);
                            coupons.putExtra("BackKey", "likeback");
                            coupons.putExtra("LocationId", login.businessLocationId);
                            login.startActivity(coupons);

                        }
                    }
                    //   //--------------------------------------------Likes Pg -----------------------------------------
                    else if(login.mainFlag.equalsIgnoreCase("like")){
                        // The like branch opens the deal that was being viewed when sign-in was
                        // requested, passing the deal's own fields after the common identity and
                        // branding extras.
                        Intent intent=new Intent(login.getApplicationContext(),DealsDetails.class);
                        intent.putExtra("UserId",login.userId);
                        intent.putExtra("FirstName",login.firstName);
                        intent.putExtra("LastName",login.lastName);
                        intent.putExtra("UserEmail",login.userEmail);
                        intent.putExtra("AddressId",(String) null);
                        intent.putExtra("Logo",login.logo);
                        intent.putExtra("CompanyName",login.companyName);
                        intent.putExtra("KEY_COMPANYID",login.companyId);
                        intent.putExtra("AppId",login.appId);

                        intent.putExtra("bgColor",login.bgColor);
                        intent.putExtra("LocationId",login.locationId);

                        intent.putExtra("ForeColour",login.foreColour);
                        intent.putExtra("HeaderTextColor",login.headerTextColor);
                        intent.putExtra("AppName",login.appName);
                        intent.putExtra("ButtonTextColor",login.buttonTextColor);
                        intent.putExtra("TabColor",login.tabColor);
                        intent.putExtra("FontSize",login.fontSize);
                        intent.putExtra("FontStyle",login.fontStyle);
                        intent.putExtra("FontWeight",login.fontWeight);
                        intent.putExtra("ButtonFontSize",login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle",login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight",login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize",login.headerFontSize);
                        intent.putExtra("HeaderFontStyle",login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight",login.headerFontWeight);
                        intent.putExtra("TitleVisible",login.titleVisible);
                        intent.putExtra("LogoVisible",login.logoVisible);

                        // These puts reuse keys set above. The later value replaces the earlier
                        // one, so the deal screen receives dealAppName as AppName and dealAppId as
                        // AppId, while the LocationId and CompanyName puts repeat the same values.
                        intent.putExtra("AppName",login.dealAppName);
                        intent.putExtra("Title",login.title);
                        intent.putExtra("Id",login.dealId);
                        intent.putExtra("ToDate",login.toDate);
                        intent.putExtra("AppId",login.dealAppId);
                        intent.putExtra("Description",login.description);
                        intent.putExtra("Image",login.dealImage);
                        intent.putExtra("LocationId",login.locationId);
                        intent.putExtra("CompanyName",login.companyName);
                        // DEALSFROM passes login.dealsFrom, which tells the deal screen the source
                        // of the deal.
                        intent.putExtra("BackKey", "likeback");
                        intent.putExtra("DEALSFROM", login.dealsFrom);
                        login.startActivity(intent);

                    }
                    //   //--------------------------------------------BUSINESS APP -----------------------------------------
                    else if(login.mainFlag.equalsIgnoreCase("BusinessAppMain") && login.Action.equalsIgnoreCase("Loyalty")) {
                        // Matches only when mainFlag is "BusinessAppMain" and Action is "Loyalty",
                        // both without regard to case. The loyalty screen gets the business
                        // location id and UserLogin "Yes", which marks that it was opened right
                        // after sign-in.
                        Intent it = new Intent(login.getApplicationContext(), LoyaltyActivity.class);
                        it.putExtra("UserId", login.userId);
                        it.putExtra("FirstName", login.firstName);
                        it.putExtra("UserEmail", login.userEmail);
                        it.putExtra("LastName", login.lastName);
                        it.putExtra("Logo", login.logo);
                        it.putExtra("AddressId", (String) null);
                        it.putExtra("KEY_COMPANYID", login.companyId);
                        it.putExtra("AppId", login.appId);
                        it.putExtra("LocationId", login.businessLocationId);
                        it.putExtra("UserLogin", "Yes");
                        login.startActivity(it);
                    }
                    else
                    {
                        System.out.println("BusinessAppMain 7");
                        // Reached for any flag no earlier branch matched, including
                        // "BusinessAppMain" with an Action other than "Loyalty". For example,
                        // mainFlag "BusinessAppMain" with Action "Menu" opens BusinessAppMain with
                        // KEY_DUMMY "Menu".
                        Intent intent = new Intent(login.getApplicationContext(), BusinessAppMain.class);
                        // This "Line1" put is replaced further down by login.Line1, so the screen
                        // receives login.Line1, not businessLine1. The business address still
                        // arrives through citysatarzip and locationid.
                        intent.putExtra("Line1", login.businessLine1);
                        intent.putExtra("citysatarzip", login.cityWithState);
                        intent.putExtra("KEY_DUMMY", login.Action);
                        intent.putExtra("Miles", login.Miles);
                        intent.putExtra("locationid", login.businessLocationId);
                        intent.putExtra("Restaurant", login.Restaurant);
                        intent.putExtra("imgtxt", login.imgtxt);
                        intent.putExtra("LocationId", login.locationId);
                        intent.putExtra("AppId", login.appId);
                        intent.putExtra("UserId", login.userId);
                        intent.putExtra("Id", login.Id);
                        intent.putExtra("EmployeeId", login.EmployeeId);
                        intent.putExtra("FirstName", login.firstName);
                        intent.putExtra("LastName", login.lastName);
                        intent.putExtra("UserEmail", login.userEmail);
                        intent.putExtra("City", login.City);
                        intent.putExtra("State", login.State);
                        intent.putExtra("Line1", login.Line1);
                        intent.putExtra("Line2", login.Line2);
                        intent.putExtra("CompanyName", login.companyName);
                        intent.putExtra("Name", login.Name);
                        intent.putExtra("WORKDAYS", login.WorkDays);
                        intent.putExtra("SPECIALITIES", login.Specialities);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("KEY_COMPANYID", login.companyId);

                        intent.putExtra("ForeColour", login.foreColour);
                        intent.putExtra("HeaderTextColor", login.headerTextColor);
                        intent.putExtra("bgColor", login.bgColor);
                        intent.putExtra("AppName", login.appName);
                        intent.putExtra("ButtonTextColor", login.buttonTextColor);
                        intent.putExtra("TabColor", login.tabColor);
                        intent.putExtra("FontSize", login.fontSize);
                        intent.putExtra("FontStyle", login.fontStyle);
                        intent.putExtra("FontWeight", login.fontWeight);
                        intent.putExtra("ButtonFontSize", login.buttonFontSize);
                        intent.putExtra("ButtonFontStyle", login.buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", login.buttonFontWeight);
                        intent.putExtra("HeaderFontSize", login.headerFontSize);
                        intent.putExtra("HeaderFontStyle", login.headerFontStyle);
                        intent.putExtra("HeaderFontWeight", login.headerFontWeight);
                        intent.putExtra("TitleVisible", login.titleVisible);
                        intent.putExtra("LogoVisible", login.logoVisible);
                        // FromNotification is "No" because this path starts from sign-in, not from
                        // a tapped notification.
                        intent.putExtra("FromNotification", "No");

                        login.startActivity(intent);
                    }
                }

            }}catch(JSONException e){
            // After a parse failure, both buttons are re-enabled and no screen is opened.
            e.printStackTrace();
            // Reached when "UserProfileList" is missing or an entry is not an object. Only
            // JSONException is caught here, and the screen stays open with both buttons enabled so
            // the user can try again.
            progressHud.dismiss();
            login.skipButton.setEnabled(true);
            login.login_button.setEnabled(true);
        }
    }
}
