/*
 * Consumes a Volley JSON reply holding "UserProfileList", copies its profile values onto the
 * SignUp activity's public fields, and then uses those fields to choose the next screen. The
 * fields are set on signUp before anything reads them, so the routing test and the three
 * preference files written later all see this reply's values. The company, appearance and font
 * values come from fields signUp already holds. Each path that gets through parsing, or fails it
 * with a JSONException, calls hud.dismiss().
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;
import zenriMex.MilaLor.UI2.SignUp_Details;
import zenriMex.MilaLor.activity.Milalor_Home;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the profile lookup reply for SignUp: copies profile fields onto the activity, then opens
 * SignUp_Details or, when name and email are present, stores the session and opens Milalor_Home.
 */
public class UserLoginHandler implements Response.Listener {

    public final SignUp signUp;
    public final KProgressHUD hud;

    public UserLoginHandler(SignUp signUp, KProgressHUD hud) {
        this.signUp = signUp;
        this.hud = hud;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject; any other type throws ClassCastException, which the
        // catch below does not handle.
        JSONObject object = (JSONObject) response;
        try {
            // A reply without "UserProfileList", or with a non-array value there, throws
            // JSONException and lands in the catch.
            JSONArray jsonArray = object.getJSONArray("UserProfileList");
            JSONObject jsonObject;
            // An empty list calls hud.dismiss() and nothing else: no navigation, and skipButton is not
            // enabled.
            if (jsonArray.length() == 0) {
                hud.dismiss();
            } else {
                // Each entry overwrites the same signUp fields, so when there are several entries
                // the last one's values are routed and saved.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // isNull is true both for a missing key and for a JSON null. Either case
                    // stores "", so the later isEmpty calls never meet null.
                    if (!jsonObject.isNull("UserEmail")
                            && !TextUtils
                                    .isEmpty("UserEmail")) {
                        // getString returns the value as text, so a numeric value arrives as its
                        // decimal string.
                        signUp.userEmail = jsonObject
                                .getString("UserEmail");
                    } else {
                        signUp.userEmail = "";
                    }

                    if (!jsonObject.isNull("PhoneNo")
                            && !TextUtils.isEmpty("PhoneNo")) {
                        signUp.phoneNo = jsonObject
                                .getString("PhoneNo");
                    } else {
                        signUp.phoneNo = "";
                    }

                    if (!jsonObject.isNull("FirstName")
                            && !TextUtils
                                    .isEmpty("FirstName")) {
                        signUp.firstName = jsonObject
                                .getString("FirstName");
                    } else {
                        signUp.firstName = "";
                    }

                    if (!jsonObject.isNull("LastName")
                            && !TextUtils.isEmpty("LastName")) {
                        signUp.lastName = jsonObject
                                .getString("LastName");
                    } else {
                        signUp.lastName = "";
                    }

                    if (!jsonObject.isNull("UserId")
                            && !TextUtils.isEmpty("UserId")) {
                        signUp.userId = jsonObject
                                .getString("UserId");
                    } else {
                        signUp.userId = "";
                    }

                    if (!jsonObject.isNull("UserImageUrl")
                            && !TextUtils
                                    .isEmpty("UserImageUrl")) {
                        signUp.userImageUrl = jsonObject
                                .getString("UserImageUrl");
                    } else {
                        signUp.userImageUrl = "";
                    }
                }

                // Runs only after the loop completes. A JSONException partway through skips this
                // and leaves the fields set so far on signUp.
                hud.dismiss();
                // skipButton is enabled only on this non-empty path; the empty-list and error
                // paths leave it as it was.
                signUp.skipButton.setEnabled(true);
                Intent intent = null;
                // All three values must be non-empty to sign in. With a first name and email
                // present but a last name of "", the user goes to SignUp_Details.
                if (signUp.firstName.isEmpty() || signUp.lastName.isEmpty()
                        || signUp.userEmail.isEmpty()) {
                    intent = new Intent(signUp, SignUp_Details.class);
                    // Only the id is passed on; the names, email and phone already read stay on
                    // the signUp fields.
                    intent.putExtra("UserId", signUp.userId);
                } else {
                    String user_id = signUp.userId;
                    String firstname = signUp.firstName;
                    String lastname = signUp.lastName;
                    String email_id = signUp.userEmail;

                    // The status flags are stored as the string
                    // "true", not as booleans.
                    SharedPreferences pref_test = signUp.getSharedPreferences(
                            "Rolename", Context.MODE_PRIVATE);
                    // The three preference files hold different values: "Rolename" gets contact
                    // and status values, "Signindetails" the sign-in marker and id, and
                    // "SigninUserdetails" the profile with the app appearance settings.
                    SharedPreferences.Editor editor_test = pref_test.edit();
                    editor_test.putString("emailid", email_id);
                    editor_test.putString("firstName", firstname);
                    editor_test.putString("PhoneNo", signUp.phoneNo);
                    // The image value is saved under "UserImage", not under the reply's key name,
                    // so readers must use that key.
                    editor_test.putString("UserImage", signUp.userImageUrl);
                    editor_test.putString("Phonestatus", "true");
                    editor_test.putString("Userstatus", "true");
                    // commit writes synchronously, so the values are stored before startActivity
                    // opens the next screen; its boolean result is not checked.
                    editor_test.commit();

                    SharedPreferences mpref = signUp.getSharedPreferences(
                            "Signindetails",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor medit = mpref.edit();
                    medit.putString("signinval", "Usertrue");
                    medit.putString("ID", user_id);
                    medit.commit(); // commit changes

                    SharedPreferences user_pref = signUp
                            .getSharedPreferences(
                                    "SigninUserdetails",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor user_editor = user_pref.edit();
                    user_editor
                            .putString("UserId", user_id);
                    user_editor.putString("FirstName",
                            firstname);
                    user_editor.putString("LastName",
                            lastname);
                    user_editor.putString("UserEmail",
                            email_id);
                    // In SharedPreferences, putting a null string removes the key, so AddressId
                    // and CompanyName are cleared rather than stored.
                    user_editor.putString("AddressId",
                            null);
                    user_editor.putString("CompanyName",
                            null);

                    // From here on the values are copied from fields already on signUp, not from
                    // this reply, and any null field clears its key.
                    user_editor.putString("KEY_COMPANYID",
                            signUp.companyId);
                    user_editor.putString("AppId",
                            signUp.appId);
                    user_editor.putString("bgColor",
                            signUp.backgroundColor);
                    user_editor.putString("ForeColour",
                            signUp.foreColour);
                    user_editor.putString("HeaderTextColor",
                            signUp.headerTextColor);
                    user_editor.putString("AppName",
                            signUp.appName);
                    // CompanyName is written as null a second time; both writes clear the key.
                    user_editor.putString("CompanyName",
                            null);
                    user_editor.putString("ButtonTextColor",
                            signUp.buttonTextColor);
                    user_editor.putString("TabColor",
                            signUp.tabColor);
                    user_editor.putString("FontSize",
                            signUp.fontSize);
                    user_editor.putString("FontStyle",
                            signUp.fontStyle);
                    user_editor.putString("FontWeight",
                            signUp.fontWeight);
                    user_editor.putString("ButtonFontSize",
                            signUp.buttonFontSize);
                    user_editor.putString("ButtonFontStyle",
                            signUp.buttonFontStyle);
                    user_editor.putString("ButtonFontWeight",
                            signUp.buttonFontWeight);
                    user_editor.putString("HeaderFontSize",
                            signUp.headerFontSize);
                    user_editor.putString("HeaderFontStyle",
                            signUp.headerFontStyle);
                    user_editor.putString("HeaderFontWeight",
                            signUp.headerFontWeight);
                    user_editor.putString("LogoVisible",
                            signUp.logoVisible);
                    user_editor.putString("TitleVisible",
                            signUp.titleVisible);
                    user_editor.commit(); // commit changes

                    SharedPreferences pref = signUp.getSharedPreferences(
                            "MilaLor_firebase", Context.MODE_PRIVATE);
                    String regId = pref.getString("regId", "");
                    System.out.println("reg_id in userlogin " + regId);

                    // Device registration runs only when a registration id was saved earlier under
                    // "MilaLor_firebase".
                    if (!TextUtils.isEmpty(regId))
                        signUp.registerDevice(regId, user_id);

                    intent = new Intent(signUp, Milalor_Home.class);
                    intent.putExtra("KEY_DUMMY", "My Account");
                }

                // Both branches assign intent, so it is non-null here. The handler does not finish
                // signUp, so that activity stays on the back stack.
                signUp.startActivity(intent);
            }
        } catch (JSONException e) {
            // A parse failure prints the trace and calls hud.dismiss(), with no navigation.
            e.printStackTrace();
            hud.dismiss();
        }
    }
}
