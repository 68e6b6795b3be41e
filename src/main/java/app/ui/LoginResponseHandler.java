/*
 * Handles the server's reply to a login lookup by copying the last profile in UserProfileList onto
 * the MenuLogin screen; what follows depends on how complete that profile is. If first name, last
 * name and email are present, it saves the session to several SharedPreferences files and passes
 * any stored regId to registerDeviceNotification. If a phone number is also present, it opens
 * SubmitOrder or OrderView with the cart and theme as Intent extras; with no phone it only stores
 * the details and shows a toast. If a name or the email is missing, a dialog collects them and
 * posts them to the update service. On success it patches the profile and runs this same handler
 * again on the original response.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.MenuLogin;
import zenriMex.MilaLor.UI2.OrderView;
import zenriMex.MilaLor.UI2.SubmitOrder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import validation.ViewUtils;

/**
 * Volley success listener tied to one MenuLogin and its progress HUD. All the state it reads and
 * writes lives on that screen, so it relies on Volley delivering responses on the main thread,
 * where views may be touched.
 */
public class LoginResponseHandler implements Response.Listener<JSONObject> {
   /**
    * Screen whose public fields receive the parsed profile and supply the cart, theme and order
    * settings passed on to the next screen.
    */
   public final MenuLogin menuLogin;
   /**
    * Spinner shown while the request runs; each path through onResponse dismisses it, including a
    * JSON failure.
    */
   public final KProgressHUD progressHud;


   @Override
   public void onResponse(JSONObject response) {
      try {
         // getJSONArray throws JSONException when the key is missing or is not an array, which
         // lands in the catch at the end.
         JSONArray jsonArray = response.getJSONArray("UserProfileList");
         // No profile found: stop the spinner and re-enable only the confirm button; loginButton
         // and the stored fields keep their earlier values, and no screen is opened.
         if (jsonArray.length() == 0) {
            progressHud.dismiss();
            menuLogin.confirmButton.setEnabled(true);
         } else {
            // Each entry overwrites the same six MenuLogin fields, so with several profiles the
            // last one wins; the update path below patches that same last entry.
            for (int i = 0; i < jsonArray.length(); i++) {
               JSONObject jsonObject1 = jsonArray.getJSONObject(i);
               // For each field, a missing key or JSON null gives "". The inner isEmpty test looks
               // at the key literal, which is never empty, so a present value is always taken as
               // getString returns it. For example, a numeric UserId of 42 is stored as "42".
               if (!jsonObject1.isNull("UserEmail")) {
                  String userEmail = "UserEmail";
                  if (!TextUtils.isEmpty(userEmail)) {
                     menuLogin.email = jsonObject1.getString("UserEmail");
                  } else {
                     menuLogin.email = "";
                  }
               } else {
                  menuLogin.email = "";
               }

               if (!jsonObject1.isNull("PhoneNo")) {
                  String userPhoneNo = "PhoneNo";
                  if (!TextUtils.isEmpty(userPhoneNo)) {
                     menuLogin.phoneNo = jsonObject1.getString("PhoneNo");
                  } else {
                     menuLogin.phoneNo = "";
                  }
               } else {
                  menuLogin.phoneNo = "";
               }

               if (!jsonObject1.isNull("FirstName")) {
                  String userFirstName = "FirstName";
                  if (!TextUtils.isEmpty(userFirstName)) {
                     menuLogin.profileFirstName = jsonObject1.getString("FirstName");
                  } else {
                     menuLogin.profileFirstName = "";
                  }
               } else {
                  menuLogin.profileFirstName = "";
               }

               if (!jsonObject1.isNull("LastName")) {
                  String userLastName = "LastName";
                  if (!TextUtils.isEmpty(userLastName)) {
                     menuLogin.profileLastName = jsonObject1.getString("LastName");
                  } else {
                     menuLogin.profileLastName = "";
                  }
               } else {
                  menuLogin.profileLastName = "";
               }

               // The id stays text here and becomes userId only once the profile is judged
               // complete below.
               if (!jsonObject1.isNull("UserId")) {
                  String userId = "UserId";
                  if (!TextUtils.isEmpty(userId)) {
                     menuLogin.profileUserId = jsonObject1.getString("UserId");
                  } else {
                     menuLogin.profileUserId = "";
                  }
               } else {
                  menuLogin.profileUserId = "";
               }

               if (!jsonObject1.isNull("UserImageUrl")) {
                  String userimageurl = "UserImageUrl";
                  if (!TextUtils.isEmpty(userimageurl)) {
                     menuLogin.profileImageUrl = jsonObject1.getString("UserImageUrl");
                  } else {
                     menuLogin.profileImageUrl = "";
                  }
               } else {
                  menuLogin.profileImageUrl = "";
               }

            }

            // Reached after the loop whether or not the profile is complete, so both buttons are
            // usable again before any dialog or navigation.
            progressHud.dismiss();
            menuLogin.loginButton.setEnabled(true);
            menuLogin.confirmButton.setEnabled(true);
            if (!menuLogin.profileFirstName.isEmpty() && !menuLogin.profileLastName.isEmpty() && !menuLogin.email.isEmpty()) {


               // Copies the profile values into the session fields that the preferences and Intent
               // extras below read.
               menuLogin.userId = menuLogin.profileUserId;
               menuLogin.firstName = menuLogin.profileFirstName;
               menuLogin.lastName = menuLogin.profileLastName;
               menuLogin.userEmail = menuLogin.email;
               String USERPHONENO = menuLogin.phoneNo;
               // "Rolename" keeps role, email, first name, phone and image plus two "true" flags.
               // commit() writes synchronously, so the values are stored before any next activity
               // starts.
               SharedPreferences.Editor editor = menuLogin.getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
               editor.putString("rolename", menuLogin.roleName);
               editor.putString("emailid", menuLogin.userEmail);
               editor.putString("firstName", menuLogin.firstName);
               editor.putString("PhoneNo", menuLogin.phoneNo);
               editor.putString("UserImage", menuLogin.profileImageUrl);
               editor.putString("Phonestatus", "true");
               editor.putString("Userstatus", "true");
               editor.commit();
               // "Signindetails" marks the sign-in as a user ("Usertrue") and keeps the user id.
               SharedPreferences.Editor editor2 = menuLogin.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit();
               editor2.putString("signinval", "Usertrue");
               editor2.putString("ID", menuLogin.userId);
               editor2.commit();
               // Opened here and edited in both phone branches below, so the same user and theme
               // details are stored whether or not a phone number exists.
               SharedPreferences prefs = menuLogin.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
               USERPHONENO = menuLogin.phoneNo;
               System.out.println("USER PHONE NO " + USERPHONENO);

               final  String MY_PREFS_INFORM = "MilaLor_firebase";
               // The regId is read with "" as the default; registration runs only when a non-empty
               // value has been stored in that file.
               String reg_id = menuLogin.getSharedPreferences(MY_PREFS_INFORM, Context.MODE_PRIVATE).getString("regId", "");
               System.out.println("reg_id in userlogin " + reg_id);


               if (reg_id != null && !reg_id.equalsIgnoreCase("")) {
                  menuLogin.registerDeviceNotification(reg_id, menuLogin.userId);
               }


               // A non-empty phone number is needed to go on to ordering. Otherwise the details
               // are still saved, but the user only sees a toast and stays on this screen.
               if (!USERPHONENO.equals("")) {

                  // Copies user identity and all theme settings (colors, fonts, visibility flags)
                  // so other screens can rebuild the session; CompanyName is written twice with
                  // the same value.
                  SharedPreferences.Editor userDetailsEditor = prefs.edit();
                  userDetailsEditor.putString("UserId", menuLogin.userId);
                  userDetailsEditor.putString("FirstName", menuLogin.firstName);
                  userDetailsEditor.putString("LastName", menuLogin.lastName);
                  userDetailsEditor.putString("UserEmail", menuLogin.userEmail);
                  userDetailsEditor.putString("RoleName", menuLogin.roleName);
                  userDetailsEditor.putString("AddressId", menuLogin.addressId2);
                  userDetailsEditor.putString("Logo", menuLogin.logo);
                  userDetailsEditor.putString("CompanyName", menuLogin.companyName);
                  userDetailsEditor.putString("KEY_COMPANYID", menuLogin.companyId);
                  userDetailsEditor.putString("AppId", menuLogin.appId);
                  userDetailsEditor.putString("bgColor", menuLogin.backgroundColor);
                  userDetailsEditor.putString("ForeColour", menuLogin.foreColour);
                  userDetailsEditor.putString("HeaderTextColor", menuLogin.headerTextColor);
                  userDetailsEditor.putString("AppName", menuLogin.appName);
                  userDetailsEditor.putString("CompanyName", menuLogin.companyName);
                  userDetailsEditor.putString("ButtonTextColor", menuLogin.buttonTextColor);
                  userDetailsEditor.putString("TabColor", menuLogin.tabColor);
                  userDetailsEditor.putString("FontSize", menuLogin.fontSize);
                  userDetailsEditor.putString("FontStyle", menuLogin.fontStyle);
                  userDetailsEditor.putString("FontWeight", menuLogin.fontWeight);

                  userDetailsEditor.putString("ButtonFontSize", menuLogin. buttonFontSize);
                  userDetailsEditor.putString("ButtonFontStyle", menuLogin.buttonFontStyle);
                  userDetailsEditor.putString("ButtonFontWeight", menuLogin.buttonFontWeight);
                  userDetailsEditor.putString("HeaderFontSize", menuLogin.headerFontSize);
                  userDetailsEditor.putString("HeaderFontStyle", menuLogin.headerFontStyle);
                  userDetailsEditor.putString("HeaderFontWeight", menuLogin.headerFontWeight);

                  userDetailsEditor.putString("TitleVisible",menuLogin. titleVisible);
                  userDetailsEditor.putString("LogoVisible", menuLogin.logoVisible);
                  userDetailsEditor.putString("LocationId", menuLogin.locationId);
                  userDetailsEditor.commit();

                  // Normalises autoLoginFlag to exactly "Yes" or "No". "true" in any case, such as
                  // "TRUE", becomes "Yes"; null, "" or anything else, such as "false" or "1",
                  // becomes "No". Afterwards it is never null, which the equalsIgnoreCase test
                  // below relies on.
                  if (menuLogin.autoLoginFlag != null) {
                     if (!menuLogin.autoLoginFlag.equalsIgnoreCase("")) {
                        if (menuLogin.autoLoginFlag.equalsIgnoreCase("true")) {
                           menuLogin.autoLoginFlag = "Yes";
                        } else {
                           menuLogin.autoLoginFlag = "No";
                        }
                     } else {
                        menuLogin.autoLoginFlag = "No";
                     }
                  } else {
                     menuLogin.autoLoginFlag = "No";
                  }

                  // A queued action is replayed through MenuLogin.sendLogin with the now-known
                  // user id and phone number, before the next screen starts.
                  if (menuLogin.pendingAction != null) {
                     MenuLogin.sendLogin(menuLogin, menuLogin.pendingAction, menuLogin.userId, USERPHONENO);
                  }

                  // Screen choice: accountMode 1 or auto login goes to SubmitOrder. Otherwise
                  // orderType "Delivery" or "PickUp", in any case, goes to OrderView. Any other
                  // orderType opens nothing.
                  if (menuLogin.accountMode == 1 || menuLogin.autoLoginFlag.equalsIgnoreCase("Yes")) {


                     // SubmitOrder receives phoneNo2 as PhoneNo rather than the profile phone,
                     // plus the cart lists, order type, total and note.
                     Intent intent = new Intent(menuLogin.getApplicationContext(), SubmitOrder.class);
                     intent.putExtra("UserId", menuLogin.userId);
                     intent.putExtra("KEY_COMPANYID", menuLogin.companyId);
                     intent.putExtra("BACKDUMMY", menuLogin.backDummy);
                     intent.putExtra("UserEmail", menuLogin.userEmail);
                     intent.putExtra("Guestlogin", "Guest");
                     intent.putExtra("FirstName", menuLogin.firstName);
                     intent.putExtra("LastName", menuLogin.lastName);
                     intent.putExtra("UserEmail", menuLogin.userEmail);
                     intent.putExtra("AppId", menuLogin.appId);
                     intent.putExtra("PhoneNo", menuLogin.phoneNo2);
                     intent.putExtra("AddressId", menuLogin.addressId2);

                     intent.putExtra("CompanyName", menuLogin.companyName);
                     intent.putExtra("LocationId", menuLogin.locationId);

                     intent.putExtra("ForeColour", menuLogin.foreColour);
                     intent.putExtra("Logo", menuLogin.logo);
                     intent.putExtra("HeaderTextColor", menuLogin.headerTextColor);
                     intent.putExtra("bgColor", menuLogin.backgroundColor);
                     intent.putExtra("AppName", menuLogin.appName);
                     intent.putExtra("ButtonTextColor", menuLogin.buttonTextColor);
                     intent.putExtra("TabColor", menuLogin.tabColor);








                     intent.putStringArrayListExtra("Name", menuLogin.itemNames);
                     intent.putStringArrayListExtra("Price", menuLogin.itemPrices);
                     intent.putStringArrayListExtra("Quantity", menuLogin.itemQuantities);
                     intent.putStringArrayListExtra("Id", menuLogin.itemIds);
                     intent.putExtra("OrderType", menuLogin.orderType);

                     intent.putExtra("TotalSum", menuLogin.totalSum);
                     intent.putExtra("NOTE", menuLogin.orderNote);

                     intent.putExtra("FontSize", menuLogin.fontSize);
                     intent.putExtra("FontStyle", menuLogin.fontStyle);
                     intent.putExtra("FontWeight", menuLogin.fontWeight);

                     intent.putExtra("ButtonFontSize", menuLogin. buttonFontSize);
                     intent.putExtra("ButtonFontStyle", menuLogin.buttonFontStyle);
                     intent.putExtra("ButtonFontWeight", menuLogin.buttonFontWeight);
                     intent.putExtra("HeaderFontSize", menuLogin.headerFontSize);
                     intent.putExtra("HeaderFontStyle", menuLogin.headerFontStyle);
                     intent.putExtra("HeaderFontWeight", menuLogin.headerFontWeight);

                     intent.putExtra("TitleVisible", menuLogin.titleVisible);
                     intent.putExtra("LogoVisible", menuLogin.logoVisible);

                     menuLogin.startActivity(intent);

                  } else if (menuLogin.orderType.equalsIgnoreCase("Delivery")) {

                     if (menuLogin.getUserOrderStatus(menuLogin.userId) != null) {
                        SharedPreferences pref20 = menuLogin.getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor10 = pref20.edit();
                        String  savedcity = pref20.getString("SUBTOTAL", "");
                        savedcity = pref20.getString("TAXFEE", "");
                        savedcity = pref20.getString("DELIVERYFEE", "");
                     }
                     System.out.println("AddressId1 in Menulogin111 " + menuLogin.addressId);
                     // Delivery address fields come from the AppState singleton, not from
                     // MenuLogin.
                     AppState as = AppState.getInstance();

                     Intent iMenuLogin = new Intent(menuLogin.getApplicationContext(), OrderView.class);
                     iMenuLogin.putExtra("City", as.getDeliveryCity());
                     iMenuLogin.putExtra("State", as.getDeliveryState());
                     iMenuLogin.putExtra("Line1", as.getDeliveryLine1());
                     iMenuLogin.putExtra("Line2", as.getDeliveryLine2());
                     iMenuLogin.putExtra("Zip", as.getDeliveryZip());
                     iMenuLogin.putExtra("DzoneDoorNo", as.getDeliveryDoorNo());
                     iMenuLogin.putExtra("DzoneLandMark", as.getDeliveryLandmark());
                     System.out.println("AddressId1 in Menulogin111 " + menuLogin.addressId);
                     // addressId goes out as AddressId1 while addressId2 goes out as AddressId;
                     // they are separate fields.
                     iMenuLogin.putExtra("AddressId1", menuLogin.addressId);
                     System.out.println("AddressId1 in Menulogin111 " + menuLogin.addressId);

                     iMenuLogin.putExtra("UserId", menuLogin.userId);
                     iMenuLogin.putExtra("KEY_COMPANYID", menuLogin.companyId);

                     iMenuLogin.putExtra("Guestlogin", "Guest");
                     iMenuLogin.putExtra("UserEmail", menuLogin.userEmail);
                     iMenuLogin.putExtra("BACKDUMMY", menuLogin.backDummy);
                     iMenuLogin.putExtra("FirstName", menuLogin.firstName);
                     iMenuLogin.putExtra("LastName", menuLogin.lastName);

                     iMenuLogin.putExtra("UserEmail", menuLogin.userEmail);
                     iMenuLogin.putExtra("AppId", menuLogin.appId);
                     // Extras keys are unique, so the later PhoneNo put of USERPHONENO replaces
                     // this phoneNo2 value; OrderView gets the profile phone under both PhoneNo
                     // and USERPHONENO.
                     iMenuLogin.putExtra("PhoneNo", menuLogin.phoneNo2);
                     iMenuLogin.putExtra("AddressId", menuLogin.addressId2);
                     iMenuLogin.putExtra("CompanyName", menuLogin.companyName);

                     iMenuLogin.putExtra("LocationId", menuLogin.locationId);
                     iMenuLogin.putExtra("USERPHONENO", USERPHONENO);
                     iMenuLogin.putExtra("PhoneNo", USERPHONENO);
                     iMenuLogin.putExtra("ForeColour", menuLogin.foreColour);
                     iMenuLogin.putExtra("Logo", menuLogin.logo);
                     iMenuLogin.putExtra("HeaderTextColor", menuLogin.headerTextColor);
                     iMenuLogin.putExtra("bgColor", menuLogin.backgroundColor);
                     iMenuLogin.putExtra("AppName", menuLogin.appName);
                     iMenuLogin.putExtra("ButtonTextColor", menuLogin.buttonTextColor);
                     iMenuLogin.putExtra("TabColor", menuLogin.tabColor);



                     iMenuLogin.putStringArrayListExtra("Name", menuLogin.itemNames);
                     iMenuLogin.putStringArrayListExtra("Price", menuLogin.itemPrices);
                     iMenuLogin.putStringArrayListExtra("Quantity", menuLogin.itemQuantities);
                     iMenuLogin.putStringArrayListExtra("Id", menuLogin.itemIds);
                     iMenuLogin.putExtra("OrderType", menuLogin.orderType);

                     iMenuLogin.putExtra("TotalSum", menuLogin.totalSum);
                     iMenuLogin.putExtra("NOTE", menuLogin.orderNote);
                     iMenuLogin.putExtra("FontSize", menuLogin.fontSize);
                     iMenuLogin.putExtra("FontStyle", menuLogin.fontStyle);
                     iMenuLogin.putExtra("FontWeight", menuLogin.fontWeight);

                     iMenuLogin.putExtra("ButtonFontSize", menuLogin. buttonFontSize);
                     iMenuLogin.putExtra("ButtonFontStyle", menuLogin.buttonFontStyle);
                     iMenuLogin.putExtra("ButtonFontWeight", menuLogin.buttonFontWeight);
                     iMenuLogin.putExtra("HeaderFontSize", menuLogin.headerFontSize);
                     iMenuLogin.putExtra("HeaderFontStyle", menuLogin.headerFontStyle);
                     iMenuLogin.putExtra("HeaderFontWeight", menuLogin.headerFontWeight);

                     // Only the delivery Intent carries ORDER; both OrderView Intents carry
                     // Requireuseraccount.
                     iMenuLogin.putExtra("ORDER", menuLogin.orderData);
                     iMenuLogin.putExtra("TitleVisible", menuLogin.titleVisible);
                     iMenuLogin.putExtra("LogoVisible", menuLogin.logoVisible);
                     iMenuLogin.putExtra("Requireuseraccount", menuLogin.requireUserAccount);
                     menuLogin.startActivity(iMenuLogin);


                  } else if (menuLogin.orderType.equalsIgnoreCase("PickUp")) {

                     System.out.println("AddressId1 in Menulogin " + menuLogin.addressId);

                     // Pick-up builds the same extras as delivery, minus the address fields and
                     // ORDER.
                     Intent ui = new Intent(menuLogin.getApplicationContext(), OrderView.class);
                     ui.putExtra("UserId", menuLogin.userId);
                     ui.putExtra("KEY_COMPANYID", menuLogin.companyId);

                     ui.putExtra("BACKDUMMY", menuLogin.backDummy);
                     ui.putExtra("UserEmail", menuLogin.userEmail);
                     ui.putExtra("Guestlogin", "Guest");
                     ui.putExtra("FirstName", menuLogin.firstName);
                     ui.putExtra("LastName", menuLogin.lastName);
                     ui.putExtra("UserEmail", menuLogin.userEmail);
                     ui.putExtra("AppId", menuLogin.appId);
                     ui.putExtra("PhoneNo", menuLogin.phoneNo2);
                     ui.putExtra("AddressId", menuLogin.addressId2);
                     ui.putExtra("CompanyName", menuLogin.companyName);

                     ui.putExtra("LocationId", menuLogin.locationId);
                     ui.putExtra("USERPHONENO", USERPHONENO);
                     // As in the delivery branch, this replaces the phoneNo2 value put under
                     // PhoneNo above.
                     ui.putExtra("PhoneNo", USERPHONENO);
                     ui.putExtra("ForeColour", menuLogin.foreColour);
                     ui.putExtra("Logo", menuLogin.logo);
                     ui.putExtra("HeaderTextColor", menuLogin.headerTextColor);
                     ui.putExtra("bgColor", menuLogin.backgroundColor);
                     ui.putExtra("AppName", menuLogin.appName);
                     ui.putExtra("ButtonTextColor", menuLogin.buttonTextColor);
                     ui.putExtra("TabColor", menuLogin.tabColor);



                     ui.putStringArrayListExtra("Name", menuLogin.itemNames);
                     ui.putStringArrayListExtra("Price", menuLogin.itemPrices);
                     ui.putStringArrayListExtra("Quantity", menuLogin.itemQuantities);
                     ui.putStringArrayListExtra("Id", menuLogin.itemIds);
                     ui.putExtra("OrderType", menuLogin.orderType);

                     ui.putExtra("TotalSum", menuLogin.totalSum);
                     ui.putExtra("NOTE", menuLogin.orderNote);
                     ui.putExtra("FontSize", menuLogin.fontSize);
                     ui.putExtra("FontStyle", menuLogin.fontStyle);
                     ui.putExtra("FontWeight", menuLogin.fontWeight);

                     ui.putExtra("ButtonFontSize", menuLogin. buttonFontSize);
                     ui.putExtra("ButtonFontStyle", menuLogin.buttonFontStyle);
                     ui.putExtra("ButtonFontWeight", menuLogin.buttonFontWeight);
                     ui.putExtra("HeaderFontSize", menuLogin.headerFontSize);
                     ui.putExtra("HeaderFontStyle", menuLogin.headerFontStyle);
                     ui.putExtra("HeaderFontWeight", menuLogin.headerFontWeight);

                     ui.putExtra("TitleVisible", menuLogin.titleVisible);
                     ui.putExtra("LogoVisible", menuLogin.logoVisible);
                     ui.putExtra("Requireuseraccount", menuLogin.requireUserAccount);
                     menuLogin.startActivity(ui);

                  }
               } else {
                  // Stores the same details as the phone branch, so they persist even though
                  // ordering is blocked until a phone number is added.
                  SharedPreferences.Editor userDetailsEditor = prefs.edit();
                  userDetailsEditor.putString("UserId", menuLogin.userId);
                  userDetailsEditor.putString("FirstName", menuLogin.firstName);
                  userDetailsEditor.putString("LastName", menuLogin.lastName);
                  userDetailsEditor.putString("UserEmail", menuLogin.userEmail);
                  userDetailsEditor.putString("RoleName", menuLogin.roleName);
                  userDetailsEditor.putString("AddressId", menuLogin.addressId2);
                  userDetailsEditor.putString("Logo", menuLogin.logo);
                  userDetailsEditor.putString("CompanyName", menuLogin.companyName);
                  userDetailsEditor.putString("KEY_COMPANYID", menuLogin.companyId);
                  userDetailsEditor.putString("AppId", menuLogin.appId);
                  userDetailsEditor.putString("bgColor", menuLogin.backgroundColor);
                  userDetailsEditor.putString("ForeColour", menuLogin.foreColour);
                  userDetailsEditor.putString("HeaderTextColor", menuLogin.headerTextColor);
                  userDetailsEditor.putString("AppName", menuLogin.appName);
                  userDetailsEditor.putString("CompanyName", menuLogin.companyName);
                  userDetailsEditor.putString("ButtonTextColor", menuLogin.buttonTextColor);
                  userDetailsEditor.putString("TabColor", menuLogin.tabColor);




                  userDetailsEditor.putString("FontSize", menuLogin.fontSize);
                  userDetailsEditor.putString("FontStyle", menuLogin.fontStyle);
                  userDetailsEditor.putString("FontWeight", menuLogin.fontWeight);

                  userDetailsEditor.putString("ButtonFontSize", menuLogin.buttonFontSize);
                  userDetailsEditor.putString("ButtonFontStyle", menuLogin.buttonFontStyle);
                  userDetailsEditor.putString("ButtonFontWeight", menuLogin.buttonFontWeight);
                  userDetailsEditor.putString("HeaderFontSize", menuLogin.headerFontSize);
                  userDetailsEditor.putString("HeaderFontStyle", menuLogin.headerFontStyle);
                  userDetailsEditor.putString("HeaderFontWeight", menuLogin.headerFontWeight);
                  userDetailsEditor.putString("TitleVisible", menuLogin.titleVisible);

                  userDetailsEditor.putString("LogoVisible", menuLogin.logoVisible);
                  userDetailsEditor.putString("LocationId", menuLogin.locationId);
                  userDetailsEditor.commit();
                  System.out.println("Please Update your contact number in your profile before  Ordering");
                  Toast.makeText(menuLogin.getBaseContext(), "Please Update your contact number in your profile before Menu Ordering", Toast.LENGTH_LONG).show();


               }
            } else {

               // Incomplete profile: a non-cancelable dialog asks for first name, last name and
               // email. It closes only through the back image or a successful update.
               AlertDialog.Builder mBuilderInfo = new AlertDialog.Builder(menuLogin);
               mBuilderInfo.setCancelable(false);
               View mview = LayoutInflater.from(menuLogin).inflate(R.layout.menudetails_alert, null);
               RelativeLayout instruction2 = (RelativeLayout) mview.findViewById(R.id.title);
               TextView header = (TextView) mview.findViewById(R.id.Header);

               EditText firstname = (EditText) mview.findViewById(R.id.First_Name);
               EditText lastname = (EditText) mview.findViewById(R.id.Last_Name);
               EditText emil = (EditText) mview.findViewById(R.id.Email_ID);

               // The submit button is kept on MenuLogin so the nested listeners can disable and
               // re-enable it.
               menuLogin.actionButton = (Button) mview.findViewById(R.id.Submit2);
               ImageView back = (ImageView) mview.findViewById(R.id.tbackbtn);
               mBuilderInfo.setView(mview);



               menuLogin.actionButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     // Disabled at once to block double submits. Every failed check re-enables it,
                     // while a request that is sent leaves it disabled until the reply is handled.
                     menuLogin.actionButton.setEnabled(false);

                     // Check for a valid name.
                     if (ViewUtils.textLength(firstname) == 0) {
                        menuLogin.actionButton.setEnabled(true);
                        firstname.setError(Html.fromHtml("<font color='red'>Please Enter First Name</font>"));
                     } else if (ViewUtils.textLength(firstname) < 2) {
                        menuLogin.actionButton.setEnabled(true);
                        firstname.setError(Html.fromHtml("<font color='red'>First Name must be minimum Two Characters</font>"));
                     } else {
                        // Lengths come from ViewUtils.textLength, but the letter test runs on the
                        // trimmed text. [^A-Za-z] rejects anything that is not an ASCII letter, so
                        // "Jo" passes, "J" fails the length check, and "Jo-Ann" or "José" fails
                        // here.
                        String fname = firstname.getText().toString().trim();
                        menuLogin.hasSpecialChars = Pattern.compile("[^A-Za-z]").matcher(fname).find();
                        if (menuLogin.hasSpecialChars) {
                           menuLogin.actionButton.setEnabled(true);
                           firstname.setError(Html.fromHtml("<font color='red'>Special Characters are not allowed.</font>"));
                        } else {
                           if (ViewUtils.textLength(lastname) == 0) {
                              menuLogin.actionButton.setEnabled(true);
                              lastname.setError(Html.fromHtml("<font color='red'>Please Enter Last Name</font>"));
                           } else if (ViewUtils.textLength(lastname) < 2) {
                              menuLogin.actionButton.setEnabled(true);
                              lastname.setError(Html.fromHtml("<font color='red'>Last Name must be minimum Two Characters</font>"));

                           } else {
                              // Same rules as the first name: non-empty, at least two characters,
                              // ASCII letters only after trimming.
                              String lname = lastname.getText().toString().trim();
                              menuLogin.hasSpecialChars = Pattern.compile("[^A-Za-z]").matcher(lname).find();
                              if (menuLogin.hasSpecialChars) {
                                 menuLogin.actionButton.setEnabled(true);
                                 lastname.setError(Html.fromHtml("<font color='red'>Special Characters are not allowed.</font>"));
                              } else {
                                 if (ViewUtils.textLength(emil) == 0) {
                                    menuLogin.actionButton.setEnabled(true);
                                    emil.setError(Html.fromHtml("<font color='red'>Please Enter Email</font>"));
                                 } else {
                                    // Check for a valid email address.
                                    String email = emil.getText().toString();
                                    // The email is not trimmed, so a leading or trailing space
                                    // makes Patterns.EMAIL_ADDRESS fail and shows the
                                    // invalid-email error.
                                    menuLogin.emailValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
                                    if (menuLogin.emailValid) {
                                       // Store the details (as SignUp_Details does), then go on as a user whose details are complete.
                                       try {
                                          // Body shape is {"User": {"UserId", "FirstName",
                                          // "LastName", "UserEmail"}}, using the id taken from the
                                          // profile and the trimmed names.
                                          JSONObject user = new JSONObject().put("UserId", menuLogin.profileUserId).put("FirstName", fname).put("LastName", lname).put("UserEmail", email);
                                          Request userdetailsrequest = new JsonObjectRequest(Request.Method.POST, "https://service.example/Services/UserRegistrationService.svc/json/UpdateUserDetails?APIKEY=YOUR_API_KEY", new JSONObject().put("User", user), new Response.Listener<JSONObject>() {
                                             @Override
                                             public void onResponse(JSONObject updated) {
                                                try {
                                                   // The outcome is read from the first ResponseErrors
                                                   // entry under Already10Questions, and success is a
                                                   // case-insensitive "Successfully Updated". A missing
                                                   // key throws JSONException, which is only printed,
                                                   // leaving the button disabled and the dialog open.
                                                   String message = updated.getJSONObject("Already10Questions").getJSONArray("ResponseErrors").getJSONObject(0).getString("ErrorMessage");
                                                   if (message.equalsIgnoreCase("Successfully Updated")) {
                                                      // Patching the last array entry, the one whose
                                                      // values the loop kept, makes the profile complete.
                                                      // The re-run of onResponse on the same response
                                                      // therefore takes the navigation path instead of
                                                      // reopening this dialog.
                                                      jsonArray.getJSONObject(jsonArray.length() - 1).put("FirstName", fname).put("LastName", lname).put("UserEmail", email);
                                                      // Dismissed before the re-run so this dialog is not
                                                      // left on screen behind the next activity.
                                                      menuLogin.alertDialog.dismiss();
                                                      LoginResponseHandler.this.onResponse(response);
                                                   } else {
                                                      // Any other server message is shown as a toast, and
                                                      // the form can be submitted again.
                                                      menuLogin.actionButton.setEnabled(true);
                                                      Toast.makeText(menuLogin, message, Toast.LENGTH_LONG).show();
                                                   }
                                                } catch (JSONException e) {
                                                   e.printStackTrace();
                                                }
                                             }
                                          }, new LoginErrorListener(menuLogin, progressHud));
                                          // Zero initial timeout value, one retry, backoff
                                          // multiplier 1.0.
                                          userdetailsrequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                                          // Network failures go to LoginErrorListener with the
                                          // same screen and spinner.
                                          AppController.getInstance().addToRequestQueue(userdetailsrequest);
                                       } catch (JSONException e) {
                                          // A failure while building the JSON body sends nothing
                                          // and leaves the submit button disabled.
                                          e.printStackTrace();
                                       }
                                    } else {
                                    menuLogin.actionButton.setEnabled(true);
                                    emil.setError(Html.fromHtml("<font color='red'>Enter Valid Email</font>"));
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               });

               //Menu Back Button Listener
               back.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                     // Closes the dialog without sending anything; the entered values are dropped.
                     menuLogin.alertDialog.dismiss();   // Dismiss dialog
                  }
               });
               // Created after both listeners are set but before any click can happen, so
               // menuLogin.alertDialog is assigned by the time a listener dismisses it.
               menuLogin.alertDialog = mBuilderInfo.create();
               menuLogin.alertDialog.show();


            }
         }
      } catch (JSONException e) {
         // Only the spinner is dismissed here. The buttons are re-enabled only if the failure came
         // after that step above.
         e.printStackTrace();
         progressHud.dismiss();

      }

   }

   /**
    * Both references are stored as given and read on every response.
    */
   public LoginResponseHandler(MenuLogin menuLogin, KProgressHUD progressHud) {
      this.menuLogin = menuLogin;
      this.progressHud = progressHud;
   }
}
