/*
 * Runs a sign-in screen that offers phone-number lookup, Google and Facebook sign-in, a guest
 * booking form, a sign-up link and a password-reset dialog. onCreate copies the launching intent's
 * extras into public fields, and later steps read them back to build the next screen's intent.
 * After a Google or Facebook sign-in, a background task looks the email up with a blocking XML
 * POST, registers an account if none is found, stores the outcome in shared preferences, and sets
 * loginState to 1 for an existing user or 2 for a new one. onPostExecute then either asks for a
 * phone number or routes by mainFlag to the next activity.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import android.accounts.Account;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.DealsDetails;
import zenriMex.MilaLor.LocalZest.MilaLorRewards;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.FormatUtils;
import app.ui.IdleWaiter;
import app.ui.UserLoginErrorCallback;
import app.ui.UserLoginResponseListener;
import app.ui.UserLoginErrorHandler;
import app.ui.UserLoginOtpHandler;
import app.ui.NavigationHelper;

import validation.ViewUtils;
import xml.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.security.SecureRandom;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate passes this activity
 * as the Google client's failure listener; the only handling is a log line in onConnectionFailed.
 * Nearly all state lives in public fields shared between the activity, its three inner AsyncTask
 * classes, and listener objects that are handed the activity as a constructor argument, so a field
 * written in one place is often read much later by a different callback.
 */
public class UserLogin extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Assigned in the static initializer rather than at its declaration, so it is not a
     * compile-time constant; other classes read its value, 0, at run time instead of having it
     * inlined when they are compiled.
     */
    public static final int DEFAULT_FLAG;
    public String access;
    public String KEY_ENDTIME;
    public String visit_reason;
    /**
     * Read from the DEALSFROM extra and forwarded under the same key only by the like branches of
     * the two post-login tasks.
     */
    public String dealsFrom;
    /**
     * Holds the Image extra; tableImage and dealImage are read from the same key in onCreate, so
     * all three start with the same value. The table-booking intents put Image twice, once from
     * tableImage and once from this field, and the second put leaves the value unchanged.
     */
    public String image;
    public String Zip;
    /**
     * Recreated on each tap of the forgot link; ForgotPasswordTask.onPostExecute cancels it, so
     * the task must only run after a dialog has been built and assigned here.
     */
    public AlertDialog forgotdialog;
    public String appName;
    public String Line2;
    public String fontSize;
    /**
     * Taken from the Main extra and compared case-insensitively to choose where back navigation
     * and each post-login task send the user. Main leads to Milalor_Home in all three places; an
     * unmatched value makes back handling finish the activity, while the post-login tasks send it
     * to BusinessAppMain.
     */
    public String mainFlag;
    /**
     * Line1 is read three times from the same extra, into Line1, businessLine1 and tableLine1, so
     * the three start out equal. The business intents put businessLine1 and later Line1FB under
     * the key Line1; since both come from that one extra, the second put changes nothing.
     */
    public String Line1;
    public String fontStyle;
    public String buttonTextColor;
    public String State;
    public String fontWeight;
    public String tabColor;
    public String City;
    public String buttonFontSize;
    /**
     * Taken from the Table extra; it chooses the heading text in onCreate, is forwarded to several
     * screens as KEY_DUMMY, and in PostLoginTask a value of Loyalty combined with a
     * BusinessAppMain flag sends the user to LoyaltyActivity.
     */
    public String Action;
    public String Name;
    public String buttonFontStyle;
    /**
     * Id, tableRecordId and dealId are all read from the Id extra in onCreate, so the three names
     * start with the same value and differ only in which outgoing intents use them.
     */
    public String tableRecordId;
    public String EmployeeId;
    public String buttonFontWeight;
    public String tableLine1;
    public String Id;
    public String headerFontSize;
    public String tableLine2;
    public String FromHour;
    public String headerFontStyle;
    public String keyAddress;
    public String BOOKEDDATE;
    public String headerFontWeight;
    public String tableName;
    /**
     * Phone number from the server lookup, or empty for an account registered on this screen. Both
     * post-login tasks show the phone prompt dialog when it is null or empty and navigate onward
     * otherwise.
     */
    public String phoneNo;
    /**
     * Read from the PARY_SIZE extra and forwarded to TableBookAppointment under that same key, so
     * sender and receiver must both use this exact spelling.
     */
    public String partySize;
    public String tableImage;
    /**
     * Non-cancelable dialog asking for a phone number and names, created by a post-login task when
     * phoneNo is empty; its button handler is a separate listener object given the task and the
     * three fields.
     */
    public AlertDialog userFbDialog;
    public String logo;
    public String tableId;
    public AlertDialog.Builder userFbDialogBuilder;
    public String appId;
    public String dealAppName;
    /**
     * Filled from the AuthorizationError element of the password-reset reply and shown as a long
     * toast. If the request throws, the field keeps its previous value, which is null before the
     * first successful reply.
     */
    public String authError;
    public String dealAppId;
    /**
     * Built in onCreate with auto-management; onStart's silent sign-in, the gmail button and the
     * sign-out calls in registerUserByEmail all use it, and onPause stops auto-management and
     * disconnects it.
     */
    public GoogleApiClient mGoogleApiClient;
    public String errorMessage;
    public String toDate;
    /**
     * Created in onCreate and registered with the Facebook LoginManager there; onActivityResult
     * forwards every result to it, which is how the Facebook callback receives the login outcome.
     */
    public CallbackManager callbackManager;
    /**
     * The username field; its text is used only to prefill the password-reset dialog's email
     * field.
     */
    public EditText email;
    public String description;
    public Button login_button;
    public String title;
    /**
     * Phone number field checked by the login button before any lookup is queued; its error text
     * is set there when the entry is empty or not ten characters.
     */
    public EditText etContactNr;
    public String dealId;
    public String countryName;
    public String dealImage;
    public String mobileNumber;
    /**
     * HUD owned by ForgotPasswordTask: created and shown in onPreExecute and dismissed in
     * onPostExecute. PostLoginTask and FacebookLoginTask keep their own progressHud field instead
     * of sharing this one.
     */
    public KProgressHUD progressDialog;
    public String messageId;
    /**
     * Email field of the current reset dialog; ForgotPasswordTask reads its text in
     * doInBackground, so it must be assigned before that task starts.
     */
    public EditText forgotdialog_email;
    public String status;
    public RelativeLayout gmail;
    public TextView signupprompt;
    public RelativeLayout facebook;
    public Button statusbutton;
    public TableRow row1;
    public String manual_otp;
    public TableRow row2;
    public String status_send;
    public Button Guestlogin;
    public String dUserId;
    public Button signUp;
    public String profileImage;
    public String roleStatus;
    /**
     * Country picker; the login button stores the selected country's English name in countryName
     * before the phone lookup is queued.
     */
    public CountryCodePicker etISDCode;
    /**
     * Assigned twice in onCreate: first from the locationid extra, then overwritten from the
     * LocationId extra. Business intents that send it under locationid therefore carry the
     * LocationId value, the same as locationId.
     */
    public String businessLocationId;
    /**
     * Set by the reset dialog's OK button: true only when the typed text is non-empty and matches
     * Patterns.EMAIL_ADDRESS; the task starts only when it is true.
     */
    public boolean validEmail;
    public String locationId;
    public TextView LoginHeading;
    public TextView forgot;
    public String timePeriodId;
    /**
     * Starts as the UserId extra and is replaced by the UserId element of the email lookup when an
     * account exists; after that replacement it is the id used for routing and for push
     * registration.
     */
    public String userId;
    public String businessLine1;
    /**
     * The Google path stores the account's whole display name here and leaves lastName as it was,
     * so a Google user registered from this screen gets the full display name as FirstName.
     */
    public String firstName;
    public String cityWithState;
    public String lastName;
    public String Restaurant;
    /**
     * Set to the Google account email on sign-in, then replaced by the server's UserEmail value
     * when the lookup finds an existing account.
     */
    public String userEmail;
    public String imgtxt;
    public String foreColour;
    public String Miles;
    public String headerTextColor;
    /**
     * Read from EMPLOYEEUSERID and only forwarded back under that key; it is a separate value from
     * userId, which is read from the UserId extra.
     */
    public String UserId;
    public String phoneNumber;
    /**
     * Read from the EMPLOYEENAME extra but forwarded under the key EMPLOYEEMALE, so the receiving
     * screen has to read that key to get it.
     */
    public String user_name;
    public String userImageUrl;
    public String user_email;
    public String companyName;
    public String couponDescription;
    public String companyId;
    public String fromDate;
    public String bgColor;
    public String encodedImage;
    public String roleName;
    public String couponName;
    public String userStatus;
    public String couponExpiryDate;
    /**
     * PhoneStatus from the lookup, or the text false for a newly registered account; written to
     * the Rolename preferences as Phonestatus.
     */
    public String phoneStatus;
    public String couponCode;
    public String logoVisible;
    public String WorkDays;
    public String titleVisible;
    /**
     * Random UUID generated for an account this screen registers; it becomes UserId in
     * SigninUserdetails and in the intent built when loginState is 2.
     */
    public String newUserId;
    public String Specialities;
    /**
     * Built with 60000L and this activity; the only use in this class is onRestart calling
     * interrupt on it when a foreground process with this app's uid is found.
     */
    public IdleWaiter idleWaiter = new IdleWaiter(60000L, this);
    /**
     * 0 until a lookup finishes; registerUserByEmail sets 1 when the email already has an account
     * and 2 after a successful registration, and PostLoginTask.onPostExecute branches on it. With
     * 0 and a non-empty phoneNo, that method starts no screen at all.
     */
    public int loginState = 0;
    /**
     * Constant Review sent under the key RewiewBack when routing to ReviewPostActivity from either
     * post-login task.
     */
    public String reviewBack = "Review";
    public boolean signInEnabled = true;
    /**
     * Empty by default and not reassigned anywhere in this class; forwarded as BackString only to
     * Milalor_Home.
     */
    public String backString = "";
    /**
     * Cleared when FacebookLoginTask starts and set back to true when it finishes, on both the
     * navigate path and the phone-prompt path.
     */
    public boolean loginFlowEnabled = true;
    /**
     * Guards handleSignInResult: PostLoginTask.onPreExecute clears it so a second sign-in result
     * cannot start another task, and the navigating branches of onPostExecute set it back. The VIP
     * branch, the Loyalty branch and the phone-prompt path leave it false.
     */
    public boolean proceedEnabled = true;
    /**
     * User id the phone prompt belongs to: userId for an existing account, newUserId for a new
     * one; it stays null when the prompt opens with loginState at 0.
     */
    public String selectedUserId = null;
    public String successMsg;
    public String addressId;
    public String profileEmail;
    public String profileFirstName;
    public String profileLastName;
    public String profileUserId;
    public String profileImageUrl;
    public String otpCode;
    public String otpError;
    public String pendingCode;
    public Button skipButton;
    public TextView titleView;

    static {
        DEFAULT_FLAG = 0;
    }

    // Escapes user supplied text before it is placed into a request body
    private static String escapeXml(Object value) {
        // String.valueOf turns a null argument into the text null and also accepts the Editable
        // from the reset dialog directly, so callers can pass either a String or a field's getText
        // result.
        String text = String.valueOf(value);
        // Ampersands must be replaced first; done last, the &lt; produced here would become
        // &amp;lt;. Example: A&B<C> becomes A&amp;B&lt;C&gt;. Quotes are left alone, which is
        // enough because every caller places the result inside element text, never inside an
        // attribute value.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Asks the user service to generate a code for a phone number. The request is queued on the
     * shared Volley queue and the method returns at once; UserLoginOtpHandler receives the
     * activity, the loader and the number for the reply, and UserLoginErrorHandler gets the
     * activity and loader for failures.
     */
    public static void requestRandomCode(UserLogin login, String country, String contactNo) {
        KProgressHUD loader = new KProgressHUD(login);
        loader.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        loader.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(loader, false, 0.5F);
        try {
            // Phone and country pass through Uri.encode, so spaces or a leading plus sign in
            // either value are percent-encoded rather than breaking the query string.
            String url = "https://www.services.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone="
                    + Uri.encode(contactNo) + "&Country=" + Uri.encode(country) + "&SiteName=MilaLor";
            UserLoginOtpHandler responseListener = new UserLoginOtpHandler(login, loader, contactNo);
            UserLoginErrorHandler errorListener = new UserLoginErrorHandler(login, loader);
            Request request = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener);
            // One retry with a backoff multiplier of 1.0, so the single retry waits the same
            // default timeout as the first attempt before the error listener is called.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception exc) {
            exc.printStackTrace();
            // Only a failure while building or queuing the request reaches this catch; the loader
            // is dismissed here because neither listener will ever run for it.
            loader.dismiss();
        }
    }

    /**
     * Common end point for Google sign-in results, reached from onStart's silent sign-in and from
     * onActivityResult. On success it copies the account's email and display name into the shared
     * fields and starts PostLoginTask unless proceedEnabled shows one already running; on failure
     * nothing further happens.
     */
    public final void handleSignInResult(GoogleSignInResult result) {
        Log.d("MainActivity", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("MainActivity", "display name: " + acct.getDisplayName());

            String personName = acct.getDisplayName();
            String personEmail = acct.getEmail();
            Log.e("MainActivity", "Name: " + personName + ", email: " + personEmail + ", Image: ");

            // The lookup in registerUserByEmail reads userEmail, so it must be set before the task
            // below starts; the whole display name goes into firstName and lastName is not touched
            // on this path.
            userEmail = personEmail;
            firstName = personName;
            if (proceedEnabled) {
                // PostLoginTask runs the blocking lookup off the main thread and then routes from
                // onPostExecute; while it runs, proceedEnabled is false, so a second result
                // arriving here is ignored.
                new PostLoginTask().execute();
            }
            try {
                // Clears the client's default account and reconnects, so a later sign-in intent
                // asks for an account again instead of reusing this one; any exception is only
                // printed and does not stop the task already started.
                mGoogleApiClient.clearDefaultAccountAndReconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With false, registerUserByEmail skips its whole body, so an unsuccessful result,
            // such as a silent sign-in with no cached account, ends here without any request or
            // message.
            registerUserByEmail(false);
        }
    }

    /**
     * Sends the user's push registration id to the notification service, but only when no Build
     * property matches one of the listed emulator signatures. It performs a blocking HTTP POST;
     * both callers sit inside a post-login lookup that runs in doInBackground, so it never runs on
     * the main thread from this class.
     */
    public void registerDeviceNotification(String REG_ID, String userId) {
        String android_id = Build.PRODUCT;
        // Each check ORs into flag, so a single match in any Build field is enough: for example
        // HARDWARE goldfish or MANUFACTURER Genymotion marks the device as an emulator even if
        // every other property looks ordinary.
        boolean flag = android_id.contains("sdk");
        flag |= android_id.contains("Andy");
        flag |= android_id.contains("ttVM_Hdragon");
        flag |= android_id.contains("google_sdk");
        flag |= android_id.contains("Droid4X");
        flag |= android_id.contains("nox");
        flag |= android_id.contains("sdk_x86");
        flag |= android_id.contains("sdk_google");
        flag |= android_id.contains("vbox86p");

        // MANUFACTURER and BRAND mix exact equals with contains; exact checks such as unknown or
        // generic only fire for that whole value, not for a longer name that merely includes the
        // word.
        String android_id1 = Build.MANUFACTURER;
        flag |= android_id1.equals("unknown");
        flag |= android_id1.equals("Genymotion");
        flag |= android_id1.contains("Andy");
        flag |= android_id1.contains("MIT");
        flag |= android_id1.contains("nox");
        flag |= android_id1.contains("TiantianVM");

        String android_id2 = Build.BRAND;
        flag |= android_id2.equals("generic");
        flag |= android_id2.equals("generic_x86");
        flag |= android_id2.equals("TTVM");
        flag |= android_id2.contains("Andy");

        String android_id3 = Build.DEVICE;
        flag |= android_id3.contains("generic");
        flag |= android_id3.contains("generic_x86");
        flag |= android_id3.contains("Andy");
        flag |= android_id3.contains("ttVM_Hdragon");
        flag |= android_id3.contains("Droid4X");
        flag |= android_id3.contains("nox");
        flag |= android_id3.contains("generic_x86_64");
        flag |= android_id3.contains("vbox86p");

        String android_id4 = Build.MODEL;
        flag |= android_id4.equals("sdk");
        flag |= android_id4.equals("google_sdk");
        flag |= android_id4.contains("Droid4X");
        flag |= android_id4.contains("TiantianVM");
        flag |= android_id4.contains("Andy");
        flag |= android_id4.equals("Android SDK built for x86_64");
        flag |= android_id4.equals("Android SDK built for x86");

        String android_id5 = Build.HARDWARE;
        flag |= android_id5.equals("goldfish");
        flag |= android_id5.equals("vbox86");
        flag |= android_id5.contains("nox");
        flag |= android_id5.contains("ttVM_x86");

        // The FINGERPRINT checks look for whole path fragments such as generic/sdk/generic, which
        // only match when those three segments appear together in that order.
        String android_id6 = Build.FINGERPRINT;
        flag |= android_id6.contains("generic/sdk/generic");
        flag |= android_id6.contains("generic_x86/sdk_x86/generic_x86");
        flag |= android_id6.contains("Andy");
        flag |= android_id6.contains("ttVM_Hdragon");
        flag |= android_id6.contains("generic_x86_64");
        flag |= android_id6.contains("generic/google_sdk/generic");
        flag |= android_id6.contains("vbox86p");
        flag |= android_id6.contains("generic/vbox86p/vbox86p");

        boolean emulator = flag;
        ViewUtils.printLabeled("emulator ", emulator, System.out);

        // The push id is only registered from real devices
        if (!emulator) {
            ViewUtils.printLabeled("reg_id ", REG_ID, System.out);
            System.out.println("userId2 " + userId);

            // The body interpolates this.userId, not the userId parameter, which is only printed
            // above; both callers pass the field itself, so the two agree. The app id comes from
            // the appid_id string resource, and REG_ID is inserted without escaping.
            String requestData = "<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                    + "<AppId>" + getResources().getString(R.string.appid_id) + "</AppId><DeviceReqId>" + REG_ID
                    + "</DeviceReqId><UserId>" + this.userId + "</UserId>"
                    + "</PutAppNotificationRequest>";

            // A fresh Apache HttpClient per call; execute below blocks this thread until the
            // service replies or the connection fails.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost1 = new HttpPost("https://www.services.example/Services/AppNotificationservice.svc/json/PutXml?APIKEY=YOUR_API_KEY");
            Log.i("WCFS", httpPost1.toString());

            StringEntity data = null;
            try {
                // The entity is encoded as UTF-8, matching the charset named in the request header
                // set just below.
                data = new StringEntity(requestData, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.setContentType("text/xml");
            httpPost1.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost1.setEntity(data);

            try {
                HttpResponse response1 = httpClient.execute(httpPost1);
                Log.i("WCFS", response1.getStatusLine().toString());

                // Success is decided by comparing the whole status line text with HTTP/1.1 200 OK,
                // so a 200 reported under another protocol version or reason phrase is printed as
                // not inserted. The outcome is only printed; nothing is returned to the caller.
                if ((response1.getStatusLine() != null) && (!response1.getStatusLine().toString().equalsIgnoreCase(""))) {
                    if (response1.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                        System.out.println("USER REGISTRATION ID INSERTED SUCCESSFULL");
                    } else {
                        System.out.println("USER REGISTRATION ID NOT INSERTED ");
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();

        Intent intent;
        // Compared case-insensitively, so main or MAIN match too. The back-button listener in
        // onCreate repeats the same chain of branches and extras; the two need to be changed
        // together to keep back handling consistent.
        if (mainFlag.equalsIgnoreCase("Main")) {
            intent = new Intent(getApplicationContext(), Milalor_Home.class);
            // EMPLOYEEUSERID and EMPLOYEEMALE carry UserId and user_name, which onCreate read from
            // EMPLOYEEUSERID and EMPLOYEENAME.
            intent.putExtra("EMPLOYEEUSERID", UserId);
            intent.putExtra("EMPLOYEEMALE", user_name);
            intent.putExtra("EMPLOYEEMAILID", user_email);
            // AddressId is put as an explicit null String, so the key is present in the extras but
            // holds no value.
            intent.putExtra("AddressId", (String) null);
            intent.putExtra("CompanyName", companyName);
            intent.putExtra("KEY_COMPANYID", companyId);
            intent.putExtra("AppId", appId);
            intent.putExtra("UserId", userId);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("bgColor", bgColor);
            intent.putExtra("Logo", logo);
            intent.putExtra("ForeColour", foreColour);
            intent.putExtra("HeaderTextColor", headerTextColor);
            intent.putExtra("AppName", appName);
            intent.putExtra("ButtonTextColor", buttonTextColor);
            intent.putExtra("TabColor", tabColor);
            intent.putExtra("FontSize", fontSize);
            intent.putExtra("FontStyle", fontStyle);
            intent.putExtra("FontWeight", fontWeight);
            intent.putExtra("ButtonFontSize", buttonFontSize);
            intent.putExtra("ButtonFontStyle", buttonFontStyle);
            intent.putExtra("ButtonFontWeight", buttonFontWeight);
            intent.putExtra("HeaderFontSize", headerFontSize);
            intent.putExtra("HeaderFontStyle", headerFontStyle);
            intent.putExtra("HeaderFontWeight", headerFontWeight);
            intent.putExtra("TitleVisible", titleVisible);
            intent.putExtra("LogoVisible", logoVisible);
            intent.putExtra("LocationId", locationId);
            // Only the Main branch forwards BackString; the Business branch sends FromNotification
            // No instead.
            intent.putExtra("BackString", backString);
        } else if (mainFlag.equalsIgnoreCase("Business")) {
            System.out.println("BusinessAppMain 6");
            intent = new Intent(getApplicationContext(), BusinessAppMain.class);
            intent.putExtra("UserId", userId);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("Line1", businessLine1);
            // citysatarzip is the same key onCreate read cityWithState from, so the value passes
            // through unchanged.
            intent.putExtra("citysatarzip", cityWithState);
            intent.putExtra("Miles", Miles);
            // businessLocationId holds the LocationId extra at this point, because onCreate
            // overwrote the locationid value it read first.
            intent.putExtra("locationid", businessLocationId);
            intent.putExtra("Restaurant", Restaurant);
            intent.putExtra("imgtxt", imgtxt);
            intent.putExtra("EMPLOYEEUSERID", UserId);
            intent.putExtra("EMPLOYEEMALE", user_name);
            intent.putExtra("EMPLOYEEMAILID", user_email);
            intent.putExtra("AddressId", (String) null);
            intent.putExtra("CompanyName", companyName);
            intent.putExtra("KEY_COMPANYID", companyId);
            intent.putExtra("AppId", appId);
            intent.putExtra("bgColor", bgColor);
            intent.putExtra("Logo", logo);
            intent.putExtra("ForeColour", foreColour);
            intent.putExtra("HeaderTextColor", headerTextColor);
            intent.putExtra("AppName", appName);
            intent.putExtra("ButtonTextColor", buttonTextColor);
            intent.putExtra("TabColor", tabColor);
            intent.putExtra("FontSize", fontSize);
            intent.putExtra("FontStyle", fontStyle);
            intent.putExtra("FontWeight", fontWeight);
            intent.putExtra("ButtonFontSize", buttonFontSize);
            intent.putExtra("ButtonFontStyle", buttonFontStyle);
            intent.putExtra("ButtonFontWeight", buttonFontWeight);
            intent.putExtra("HeaderFontSize", headerFontSize);
            intent.putExtra("HeaderFontStyle", headerFontStyle);
            intent.putExtra("HeaderFontWeight", headerFontWeight);
            intent.putExtra("TitleVisible", titleVisible);
            intent.putExtra("LogoVisible", logoVisible);
            intent.putExtra("LocationId", locationId);
            intent.putExtra("FromNotification", "No");
        } else {
            // Unmatched flags close the screen and return before startActivity, since no intent
            // was built for them.
            finish();
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Intent intent_check = getIntent();
        // Several fields share a key: Id feeds Id, tableRecordId and dealId; Image feeds image,
        // tableImage and dealImage; Line1 feeds three fields and Line2 two; AppId and AppName each
        // feed two.
        EmployeeId = intent_check.getStringExtra("EmployeeId");
        Id = intent_check.getStringExtra("Id");
        FromHour = intent_check.getStringExtra("FromHour");
        BOOKEDDATE = intent_check.getStringExtra("BOOKEDDATE");
        Name = intent_check.getStringExtra("Name");
        City = intent_check.getStringExtra("City");
        State = intent_check.getStringExtra("State");
        Line1 = intent_check.getStringExtra("Line1");
        Line2 = intent_check.getStringExtra("Line2");
        Zip = intent_check.getStringExtra("Zip");
        WorkDays = intent_check.getStringExtra("WORKDAYS");
        Specialities = intent_check.getStringExtra("SPECIALITIES");
        visit_reason = intent_check.getStringExtra("VisitReason");
        KEY_ENDTIME = intent_check.getStringExtra("KEY_ENDTIME");
        image = intent_check.getStringExtra("Image");
        timePeriodId = intent_check.getStringExtra("TimePeriodId");
        dealsFrom = intent_check.getStringExtra("DEALSFROM");
        locationId = intent_check.getStringExtra("LocationId");
        businessLocationId = intent_check.getStringExtra("locationid");
        businessLine1 = intent_check.getStringExtra("Line1");
        cityWithState = intent_check.getStringExtra("citysatarzip");
        Restaurant = intent_check.getStringExtra("Restaurant");
        imgtxt = intent_check.getStringExtra("imgtxt");
        Miles = intent_check.getStringExtra("Miles");
        UserId = intent_check.getStringExtra("EMPLOYEEUSERID");
        user_name = intent_check.getStringExtra("EMPLOYEENAME");
        user_email = intent_check.getStringExtra("EMPLOYEEMAILID");
        // mainFlag is read once here and then drives every later navigation decision in this
        // class.
        mainFlag = intent_check.getStringExtra("Main");

        // Action is the value onCreate tests below to choose the heading, and it is forwarded
        // onward as KEY_DUMMY after sign-in.
        Action = intent_check.getStringExtra("Table");
        tableRecordId = intent_check.getStringExtra("Id");
        tableLine1 = intent_check.getStringExtra("Line1");
        tableLine2 = intent_check.getStringExtra("Line2");
        keyAddress = intent_check.getStringExtra("KEY_ADDRESS");
        tableName = intent_check.getStringExtra("TABLE_NAME");
        partySize = intent_check.getStringExtra("PARY_SIZE");
        tableImage = intent_check.getStringExtra("Image");
        tableId = intent_check.getStringExtra("TableId");

        companyName = intent_check.getStringExtra("CompanyName");
        companyId = intent_check.getStringExtra("KEY_COMPANYID");

        logo = intent_check.getStringExtra("Logo");
        userId = intent_check.getStringExtra("UserId");
        appId = intent_check.getStringExtra("AppId");
        foreColour = intent_check.getStringExtra("ForeColour");
        headerTextColor = intent_check.getStringExtra("HeaderTextColor");
        bgColor = intent_check.getStringExtra("bgColor");
        phoneNumber = intent_check.getStringExtra("PhoneNo");
        appName = intent_check.getStringExtra("AppName");

        buttonTextColor = intent_check.getStringExtra("ButtonTextColor");
        tabColor = intent_check.getStringExtra("TabColor");

        fontSize = intent_check.getStringExtra("FontSize");
        fontStyle = intent_check.getStringExtra("FontStyle");
        fontWeight = intent_check.getStringExtra("FontWeight");
        buttonFontSize = intent_check.getStringExtra("ButtonFontSize");
        buttonFontStyle = intent_check.getStringExtra("ButtonFontStyle");
        buttonFontWeight = intent_check.getStringExtra("ButtonFontWeight");
        headerFontSize = intent_check.getStringExtra("HeaderFontSize");
        headerFontStyle = intent_check.getStringExtra("HeaderFontStyle");
        headerFontWeight = intent_check.getStringExtra("HeaderFontWeight");
        logoVisible = intent_check.getStringExtra("LogoVisible");
        titleVisible = intent_check.getStringExtra("TitleVisible");

        dealAppName = intent_check.getStringExtra("AppName");
        dealAppId = intent_check.getStringExtra("AppId");
        toDate = intent_check.getStringExtra("ToDate");
        description = intent_check.getStringExtra("Description");
        title = intent_check.getStringExtra("Title");
        dealId = intent_check.getStringExtra("Id");
        dealImage = intent_check.getStringExtra("Image");

        couponDescription = intent_check.getStringExtra("CouponDes");
        fromDate = intent_check.getStringExtra("FromDate");
        encodedImage = intent_check.getStringExtra("encodedImage");
        couponName = intent_check.getStringExtra("CouponName");
        couponExpiryDate = intent_check.getStringExtra("CouponExDate");
        couponCode = intent_check.getStringExtra("CouponCode");
        // This second assignment replaces the locationid value read earlier, so businessLocationId
        // ends up equal to locationId, both taken from the LocationId extra.
        businessLocationId = intent_check.getStringExtra("LocationId");

        System.out.println("TabColor table login" + tabColor);
        etContactNr = (EditText) findViewById(R.id.user_mobile_number);
        etISDCode = (CountryCodePicker) findViewById(R.id.country_code_picker);
        View view = findViewById(R.id.randomViewInMainLayout);
        System.out.println("AppId in user login" + appId);
        view.getRootView();

        // Replaces this thread's StrictMode thread policy with one that permits everything, so
        // disk or network work done on the main thread is not flagged or rejected by the policy.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        try {
            // Created before the Facebook callback is registered below, because registerCallback
            // takes it and onActivityResult forwards every result to it.
            callbackManager = CallbackManager.Factory.create();
            email = (EditText) findViewById(R.id.username);
            EditText password = (EditText) findViewById(R.id.password);
            login_button = (Button) findViewById(R.id.login);
            forgot = (TextView) findViewById(R.id.Forgot);
            gmail = (RelativeLayout) findViewById(R.id.gmail);
            facebook = (RelativeLayout) findViewById(R.id.facebook);
            TextView or = (TextView) findViewById(R.id.or);
            LoginHeading = (TextView) findViewById(R.id.LoginHeading);
            row1 = (TableRow) findViewById(R.id.tablerow1);
            row2 = (TableRow) findViewById(R.id.tablerow2);
            Guestlogin = (Button) findViewById(R.id.Guestlogin);
            signUp = (Button) findViewById(R.id.signUpBtn);

            System.out.println("KEYCOMPANYID " + companyId);

            ImageView backbutton = (ImageView) findViewById(R.id.lbackbtn);
            // The on-screen back arrow repeats onBackPressed's routing branch for branch, except
            // that it does not call NavigationHelper.onBackPressed first.
            backbutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("Main in tbackbtn" + mainFlag);

                    Intent intent;
                    if (mainFlag.equalsIgnoreCase("Main")) {
                        intent = new Intent(getApplicationContext(), Milalor_Home.class);
                        intent.putExtra("EMPLOYEEUSERID", UserId);
                        intent.putExtra("EMPLOYEEMALE", user_name);
                        intent.putExtra("EMPLOYEEMAILID", user_email);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("BackString", backString);
                    } else if (mainFlag.equalsIgnoreCase("Business")) {
                        System.out.println("BusinessAppMain 1");
                        intent = new Intent(getApplicationContext(), BusinessAppMain.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Line1", businessLine1);
                        intent.putExtra("citysatarzip", cityWithState);
                        intent.putExtra("Miles", Miles);
                        intent.putExtra("locationid", businessLocationId);
                        intent.putExtra("Restaurant", Restaurant);
                        intent.putExtra("imgtxt", imgtxt);
                        intent.putExtra("EMPLOYEEUSERID", UserId);
                        intent.putExtra("EMPLOYEEMALE", user_name);
                        intent.putExtra("EMPLOYEEMAILID", user_email);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("FromNotification", "No");
                    } else {
                        finish();
                        return;
                    }
                    startActivity(intent);
                }
            });
            ImageView logo_image = (ImageView) findViewById(R.id.llogo);

            // Action is matched with case-sensitive equals, so Talk matches but talk does not; an
            // empty string selects the appointment heading, and values matched by no branch keep
            // the layout's own heading text.
            if (Action.equals("")) {
                LoginHeading.setText("Please Login to book the Appointment");
            } else if (Action.equals("Talk")) {
                LoginHeading.setText("Please Login to Post Talk");
            } else if (Action.equals("Review")) {
                LoginHeading.setText("Please Login to Review");
            } else if (Action.equals("Orders")) {
                LoginHeading.setText("Please Login to Check Your Orders");
            } else if (Action.equals("Favorites")) {
                LoginHeading.setText("Please Login to Check Your Favorites");
            } else if (Action.equals("Reservations")) {
                LoginHeading.setText("Please Login to Check Your Reservations");
            } else if (Action.equals("My Account")) {
                LoginHeading.setText("Please Login to Check Your Account");
            } else if (Action.equals("MilaLor Rewards")) {
                LoginHeading.setText("Please Login to Check Your Rewards");
            } else if (Action.equals("VIP Account")) {
                LoginHeading.setText("Please Login to Subscribe VIP");
            } else if (Action.equals("Table")) {
                // Table changes visibility of the two rows rather than the heading text, so the
                // heading keeps the layout's own text.
                row1.setVisibility(View.VISIBLE);
                row2.setVisibility(View.VISIBLE);
            } else if (Action.equals("CouponUpload")) {
                LoginHeading.setText("Please Login to  Upload Coupon");
            } else if (Action.equals("like")) {
                LoginHeading.setText("Please Login to  Like/Dislike Coupon");
            }

            // Opens a guest details dialog; the booking screen opens only when name, email and
            // phone all have text, and each empty field gets its own error message.
            Guestlogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(UserLogin.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.table_guestuser_details);
                    dialog.setCancelable(true);

                    final EditText guestName = (EditText) dialog.findViewById(R.id.GuestName);
                    final EditText guestEmail = (EditText) dialog.findViewById(R.id.guestEmail);
                    final EditText guestPhone = (EditText) dialog.findViewById(R.id.guestPhone);

                    Button save = ((Button) dialog.findViewById(R.id.Save));

                    save.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Errors are set field by field so every empty entry is flagged in one
                            // tap; the combined check below then decides whether to continue.
                            if (ViewUtils.textLength(guestName) == 0) {
                                guestName.setError(Html
                                        .fromHtml("<font color='red'>Enter Name</font>"));
                            }
                            if (ViewUtils.textLength(guestEmail) == 0) {
                                guestEmail.setError(Html
                                        .fromHtml("<font color='red'>Enter Email</font>"));
                            }
                            if (ViewUtils.textLength(guestPhone) == 0) {
                                guestPhone.setError(Html
                                        .fromHtml("<font color='red'>Enter Phone</font>"));
                            }
                            // Any non-empty text passes; for example a one-letter email or phone
                            // still opens the booking screen.
                            if ((ViewUtils.textLength(guestName) != 0) && (ViewUtils.textLength(guestEmail) != 0)
                                    && (ViewUtils.textLength(guestPhone) != 0)) {
                                // cancel closes the dialog before the booking screen starts so it
                                // is not left open over this activity.
                                dialog.cancel();

                                Intent intent = new Intent(getApplicationContext(),
                                        TableBookAppointment.class);

                                intent.putExtra("KEY_COMPANYID", companyId);
                                intent.putExtra("TimePeriodId", timePeriodId);
                                intent.putExtra("LocationId", locationId);
                                intent.putExtra("EmployeeId", EmployeeId);
                                intent.putExtra("FromHour", FromHour);
                                intent.putExtra("BOOKEDDATE", BOOKEDDATE);
                                intent.putExtra("City", City);
                                intent.putExtra("AppId", appId);
                                intent.putExtra("PhoneNo", phoneNumber);
                                intent.putExtra("AddressId", (String) null);
                                intent.putExtra("Zip", Zip);
                                intent.putExtra("CompanyName", companyName);
                                intent.putExtra("Line1", tableLine1);
                                intent.putExtra("Line2", tableLine2);
                                intent.putExtra("TableId", tableId);
                                intent.putExtra("Id", tableRecordId);
                                intent.putExtra("WORKDAYS", WorkDays);
                                intent.putExtra("PARY_SIZE", partySize);
                                intent.putExtra("TABLE_NAME", tableName);
                                intent.putExtra("KEY_ADDRESS", keyAddress);
                                intent.putExtra("Image", tableImage);
                                intent.putExtra("Name", Name);
                                // WORKDAYS is put twice with the same field, so the second put
                                // changes nothing.
                                intent.putExtra("WORKDAYS", WorkDays);
                                intent.putExtra("SPECIALITIES", Specialities);
                                intent.putExtra("VisitReason", visit_reason);
                                intent.putExtra("KEY_ENDTIME", KEY_ENDTIME);
                                // This second Image put replaces tableImage with image; both were
                                // read from the Image extra, so the value is the same.
                                intent.putExtra("Image", image);
                                intent.putExtra("ForeColour", foreColour);
                                intent.putExtra("Logo", logo);
                                intent.putExtra("HeaderTextColor", headerTextColor);
                                intent.putExtra("bgColor", bgColor);
                                intent.putExtra("AppName", appName);
                                intent.putExtra("ButtonTextColor", buttonTextColor);
                                intent.putExtra("TabColor", tabColor);
                                intent.putExtra("FontSize", fontSize);
                                intent.putExtra("FontStyle", fontStyle);
                                intent.putExtra("FontWeight", fontWeight);
                                intent.putExtra("ButtonFontSize", buttonFontSize);
                                intent.putExtra("ButtonFontStyle", buttonFontStyle);
                                intent.putExtra("ButtonFontWeight", buttonFontWeight);
                                intent.putExtra("HeaderFontSize", headerFontSize);
                                intent.putExtra("HeaderFontStyle", headerFontStyle);
                                intent.putExtra("HeaderFontWeight", headerFontWeight);
                                intent.putExtra("TitleVisible", titleVisible);
                                intent.putExtra("LogoVisible", logoVisible);
                                // The GuestLogin extra is set to Guest, and
                                // FormatUtils.putExtraText copies the three dialog fields under
                                // GuestName, GuestEmail and GuestPhone.
                                intent.putExtra("GuestLogin", "Guest");
                                FormatUtils.putExtraText(guestName, intent, "GuestName");
                                FormatUtils.putExtraText(guestEmail, intent, "GuestEmail");
                                FormatUtils.putExtraText(guestPhone, intent, "GuestPhone");

                                startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                }
            });
            // Builds a reset dialog whose OK handler is attached in onShow; a listener passed to
            // setPositiveButton would let AlertDialog close the dialog on every click, even with a
            // bad email. Attaching the click listener to the button itself keeps the dialog open
            // until the input passes.
            forgot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View dialogView = getLayoutInflater().inflate(R.layout.forgot_pass, null);
                    forgotdialog = new AlertDialog.Builder(UserLogin.this)
                            .setView(dialogView).setTitle("Email to reset Password")
                            .setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(android.R.string.cancel, null).create();

                    forgotdialog_email = (EditText) dialogView.findViewById(R.id.forgotemail);

                    // Prefills from the username field when it is not empty, so an email already
                    // typed there does not have to be retyped.
                    if (!email.getText().toString().equals("")) {
                        forgotdialog_email.setText(email.getText().toString());
                    }
                    forgotdialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(final DialogInterface dialog) {
                            // getButton only returns the button once the dialog is shown, which is
                            // why this lookup happens inside onShow.
                            Button b = forgotdialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // An empty field and a malformed address get different errors;
                                    // for example abc@ fails Patterns.EMAIL_ADDRESS and shows
                                    // Enter Valid Emailid, while an empty field shows Please Enter
                                    // Email.
                                    if (forgotdialog_email.getText().toString().equals("")) {
                                        forgotdialog_email.setError(Html
                                                .fromHtml("<font color='red'>Please Enter Email</font>"));
                                    } else {
                                        String forgotEmail = forgotdialog_email.getText().toString();

                                        validEmail = !TextUtils.isEmpty(forgotEmail)
                                                && Patterns.EMAIL_ADDRESS.matcher(forgotEmail).matches();
                                        if (validEmail) {
                                            // The dialog is dismissed before the task starts;
                                            // ForgotPasswordTask still reads forgotdialog_email in
                                            // the background, and onPostExecute cancels the same
                                            // dialog again.
                                            dialog.dismiss();
                                            new ForgotPasswordTask().execute();
                                        } else {
                                            forgotdialog_email.setError(Html
                                                    .fromHtml("<font color='red'>Enter Valid Emailid</font>"));
                                        }
                                    }
                                }
                            });
                        }
                    });

                    forgotdialog.show();
                }
            });
            // Checks the phone field and, for a ten-character entry, queues a user lookup by phone
            // number; the reply goes to UserLoginResponseListener with the activity, loader and
            // number, and failures to UserLoginErrorCallback with the activity and loader.
            login_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    EditText target;
                    String txt;
                    // An entry that ViewUtils.trimmedLength measures as empty gets the
                    // enter-number error without any request being made.
                    if (ViewUtils.trimmedLength(etContactNr) == 0) {
                        target = etContactNr;
                        txt = "Please Enter Mobile Phone Number";
                    } else {
                        // Only ten digit numbers are looked up on the server
                        if (ViewUtils.textLength(etContactNr) == 10) {
                            // countryName and mobileNumber are stored on the activity before the
                            // request so listeners holding the activity can read them later.
                            countryName = etISDCode.getSelectedCountryEnglishName();
                            mobileNumber = etContactNr.getText().toString();
                            String contactNo = mobileNumber;
                            KProgressHUD loader = new KProgressHUD(UserLogin.this);
                            loader.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            loader.setAnimationSpeed(2);
                            FormatUtils.configureProgressHud(loader, false, 0.5F);
                            try {
                                String url = "https://www.services.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber="
                                        + contactNo;
                                Request request = new JsonObjectRequest(Request.Method.GET, url, null,
                                        new UserLoginResponseListener(UserLogin.this, loader, contactNo),
                                        new UserLoginErrorCallback(UserLogin.this, loader));
                                // Same retry policy as requestRandomCode: one retry with an
                                // unchanged timeout.
                                request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0F));
                                AppController.getInstance().addToRequestQueue(request);
                            } catch (Exception exc) {
                                exc.printStackTrace();
                                // Only a failure building or queuing the request lands here, so
                                // the loader is dismissed because no listener will run.
                                loader.dismiss();
                            }
                            // Returning skips the error and re-enable steps below; the listeners
                            // take over from here.
                            return;
                        }
                        target = etContactNr;
                        txt = "Please Enter Valid Mobile Phone Number";
                    }
                    // Both error paths put the message on the phone field and re-enable the login
                    // button.
                    target.setError(txt);
                    login_button.setEnabled(true);
                }
            });

            // Default sign-in options extended with the email scope
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle and sends unresolved connection failures to onConnectionFailed; onPause
            // undoes it with stopAutoManage.
            apiClientBuilder.enableAutoManage(this, this);
            apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
            mGoogleApiClient = apiClientBuilder.build();
            gmail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    // Request code 7 is what onActivityResult matches to read this result as a
                    // Google sign-in.
                    startActivityForResult(intent, 7);
                }
            });

            // Opens SignUp with COUNT 1 and empty GuestRegister and VIPRegister extras, carrying
            // the booking, company and styling values read in onCreate.
            signUp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("SIGN UP");

                    Intent in = new Intent(v.getContext(), SignUp.class);
                    in.putExtra("COUNT", "1");
                    in.putExtra("LocationId", locationId);
                    in.putExtra("Id", Id);
                    in.putExtra("EmployeeId", EmployeeId);
                    in.putExtra("FromHour", FromHour);
                    in.putExtra("BOOKEDDATE", BOOKEDDATE);
                    in.putExtra("AppId", appId);
                    in.putExtra("City", City);
                    in.putExtra("State", State);
                    in.putExtra("Line1", Line1);
                    in.putExtra("Line2", Line2);
                    in.putExtra("Zip", Zip);
                    in.putExtra("Name", Name);
                    in.putExtra("WORKDAYS", WorkDays);
                    in.putExtra("SPECIALITIES", Specialities);
                    in.putExtra("VisitReason", visit_reason);
                    in.putExtra("CompanyName", companyName);
                    in.putExtra("KEY_COMPANYID", companyId);
                    in.putExtra("Logo", logo);
                    in.putExtra("ForeColour", foreColour);
                    in.putExtra("HeaderTextColor", headerTextColor);
                    in.putExtra("bgColor", bgColor);
                    in.putExtra("FontSize", fontSize);
                    in.putExtra("FontStyle", fontStyle);
                    in.putExtra("FontWeight", fontWeight);
                    in.putExtra("ButtonFontSize", buttonFontSize);
                    in.putExtra("ButtonFontStyle", buttonFontStyle);
                    in.putExtra("ButtonFontWeight", buttonFontWeight);
                    in.putExtra("HeaderFontSize", headerFontSize);
                    in.putExtra("HeaderFontStyle", headerFontStyle);
                    in.putExtra("HeaderFontWeight", headerFontWeight);
                    in.putExtra("TitleVisible", titleVisible);
                    in.putExtra("LogoVisible", logoVisible);
                    in.putExtra("GuestRegister", "");
                    in.putExtra("VIPRegister", "");
                    startActivity(in);
                }
            });

            // Requests the public_profile and email read permissions; the outcome comes back
            // through onActivityResult to callbackManager and then to the callback registered
            // below.
            facebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoginManager loginManager = LoginManager.getInstance();
                    List permissions = Arrays.asList(new String[]{"public_profile", "email"});
                    loginManager.logInWithReadPermissions(UserLogin.this, permissions);
                }
            });
            // Registered on the LoginManager singleton each time onCreate runs, tied to this
            // activity's callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult result) {
                    LoginResult loginResult = result;
                    System.out.println("FACE " + loginResult);
                    // On success a Graph me request fetches id, name, email and a 120 by 120
                    // picture asynchronously; UserLoginCallback receives the result together with
                    // this activity.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new UserLoginCallback(UserLogin.this));
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,picture.width(120).height(120)");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    // Cancel and error are only printed, leaving the screen as it was so the user
                    // can try another method.
                    System.out.println("FACE Cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    System.out.println("FACE " + exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        boolean foregrounded = false;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        // The loop breaks at the first match, since one foreground process with this uid is enough
        // to decide.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.uid == getApplicationInfo().uid
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                foregrounded = true;
                break;
            }
        }
        ViewUtils.printLabeled("foregroun", foregrounded, System.out);
        if (foregrounded) {
            idleWaiter.interrupt();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // Valid cached credentials give the result immediately
            Log.d("MainActivity", "Got cached sign-in");
            handleSignInResult(opr.get());
        } else {
            ResultCallback<GoogleSignInResult> callback = new ResultCallback<GoogleSignInResult>() {

                @Override
                public void onResult(GoogleSignInResult result) {
                    handleSignInResult(result);
                }
            };
            // setResultCallback delivers the result later on the main thread, so
            // handleSignInResult may run after onStart has returned.
            opr.setResultCallback(callback);
        }
    }

    public static String generateCodeFor(UserLogin login) {
        // Static bridge to generateRandomCode, used by FacebookLoginTask when it registers a new
        // account.
        return login.generateRandomCode();
    }

    public final String generateRandomCode() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("a,b,c,d,e,f,g,h,j,k,m,n,p,q,r,s,t,u,v,w,x,y,z,");
        stringBuilder.append("A,B,C,D,E,F,G,H,J,K,L,M,N,P,Q,R,S,T,U,V,W,X,Y,Z,");
        stringBuilder.append("2,3,4,5,6,7,8,9");
        // Splitting on commas yields exactly the 55 symbols; the trailing comma after z joins
        // straight onto A, and the one after Z onto 2, so no empty entry appears.
        String[] split = stringBuilder.toString().split(",");
        SecureRandom randomGenerator = new SecureRandom();
        String string = "";
        for (int i = 0; i < 6; i++) {
            // nextInt(split.length) returns 0 to 54, so each symbol is equally likely at every
            // position.
            string = string + split[randomGenerator.nextInt(split.length)];
        }
        return string;
    }

    public final void registerUserByEmail(boolean statusNewPostUser) {
        // Blocking lookup-and-register for the Google path, run from PostLoginTask.doInBackground
        // with true. It posts a UserDetailsByUserEmail query for userEmail; an
        // AlreadyUserEmailList element with exactly one child means an existing account whose
        // details are stored, anything else leads to registration. Either outcome writes three
        // preference files and sets loginState. Called with false it does nothing.
        if (statusNewPostUser) {
            try {
                XmlParser parser = new XmlParser(null);
                // userEmail is escaped because it comes from the sign-in provider and is placed
                // inside element text.
                String getXML = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                        + "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>UserDetailsByUserEmail</GetAction>"
                        + "<UserEmail>" + escapeXml(userEmail) + "</UserEmail>"
                        + "</GetUserRequest>";

                HttpClient httpClient = new DefaultHttpClient();
                // Each request builds a new DefaultHttpClient, so no connection or cookie state is
                // shared between the lookup and the registration POST.
                HttpPost httpPost = new HttpPost("https://www.services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_API_KEY");
                Log.i("WCFS", httpPost.toString());

                StringEntity data;
                try {
                    data = new StringEntity(getXML, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                data.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(data);

                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                    // The reply is parsed as XML and every AlreadyUserEmailList element is
                    // visited; if the reply has none, the loop body never runs and loginState and
                    // phoneNo keep their previous values.
                    NodeList userEmailNodes = parser.parse(EntityUtils.toString(httpResponse.getEntity()))
                            .getDocumentElement().getElementsByTagName("AlreadyUserEmailList");
                    System.out.println("AlreadyUserEmailList " + userEmailNodes.getLength());
                    for (int i = 0; i < userEmailNodes.getLength(); i++) {
                        NodeList nodes = userEmailNodes.item(i).getChildNodes();
                        System.out.println("AlreadyUserEmailList User " + nodes.getLength());

                        // Exactly one child means a match. Zero or several children lead to
                        // registration; for example an empty AlreadyUserEmailList registers the
                        // email as a new account.
                        if (nodes.getLength() != 1) {
                            // No existing account: register a new one
                            newUserId = UUID.randomUUID().toString();
                            System.out.println("Random UUID String = " + newUserId);
                            System.out.println("EMAIL " + userEmail);
                            roleName = "User";

                            XmlParser regParser = new XmlParser(null);
                            // RegisteredSite is the app_name resource followed by Android App,
                            // inserted without escaping.
                            String registeredSite = getResources().getString(R.string.app_name) + " Android App";
                            // The random code is sent as the Code element of the new user.
                            String strRandomCode = generateRandomCode();
                            System.out.println(strRandomCode);

                            // Only the names and the email go through escapeXml; the code, site
                            // name and UUID are inserted as they are.
                            String strRegisterData = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'"
                                    + " xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                                    + "<InsertAction>InsertUserFromFaceBook</InsertAction>"
                                    + "<User><Address></Address><AffiliateId></AffiliateId><Code>" + strRandomCode + "</Code><DOB></DOB><FirstName>" + escapeXml(firstName)
                                    + "</FirstName><Gender></Gender><LastName>" + escapeXml(lastName)
                                    + "</LastName><PhoneNo></PhoneNo><RegisteredSite>" + registeredSite
                                    + "</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId>"
                                    + "</RoleType><UserEmail>" + escapeXml(userEmail) + "</UserEmail><UserId>" + newUserId
                                    + "</UserId></User></PostUserRegistrationRequest>";

                            HttpClient httpRegisterClient = new DefaultHttpClient();
                            HttpPost httpRegisterPost = new HttpPost("https://www.services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY");
                            Log.i("WCFS", httpRegisterPost.toString());

                            StringEntity regdata;
                            try {
                                regdata = new StringEntity(strRegisterData, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                regdata = null;
                            }
                            regdata.setContentType("text/xml");
                            httpRegisterPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                            httpRegisterPost.setEntity(regdata);

                            String COUNT;
                            try {
                                HttpResponse httpRegisterResponse = httpRegisterClient.execute(httpRegisterPost);
                                Log.i("WCFS", httpRegisterResponse.getStatusLine().toString());
                                Element regElement = regParser.parse(EntityUtils.toString(httpRegisterResponse.getEntity()))
                                        .getDocumentElement();
                                System.out.println("COUNT " + regParser.getValue(regElement, "Count").toString());
                                COUNT = regParser.getValue(regElement, "Count").toString();
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                                // COUNT stays null when the registration POST throws, which skips
                                // both the success branch and the failure toast below.
                                COUNT = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                COUNT = null;
                            }

                            // This test reads the status of the earlier lookup response, not the
                            // registration reply, so the registration outcome is judged only
                            // through COUNT.
                            if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                                if (COUNT != null) {
                                    // Only a Count of exactly 5, compared case-insensitively,
                                    // takes the success branch; any other value shows the
                                    // registration-failed toast.
                                    if (COUNT.equalsIgnoreCase("5")) {
                                        // A new account has no phone yet, so phoneNo is set empty;
                                        // that later makes PostLoginTask show the phone prompt
                                        // instead of navigating.
                                        phoneStatus = "false";
                                        phoneNo = "";

                                        // Rolename holds role, email, first name and phone fields;
                                        // Signindetails records signinval Usertrue;
                                        // SigninUserdetails keeps the ids, names and the full
                                        // styling set. commit writes synchronously, which blocks
                                        // only this background thread.
                                        SharedPreferences Rolename = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor Rolenameedit = Rolename.edit();
                                        Rolenameedit.putString("rolename", roleName);
                                        Rolenameedit.putString("emailid", userEmail);
                                        Rolenameedit.putString("firstName", firstName);
                                        Rolenameedit.putString("Phonestatus", phoneStatus);
                                        Rolenameedit.putString("PhoneNo", phoneNo);
                                        Rolenameedit.commit();

                                        SharedPreferences signin = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor signinedit = signin.edit();
                                        signinedit.putString("signinval", "Usertrue");
                                        // ID here is the activity's current userId, while
                                        // SigninUserdetails below receives newUserId.
                                        signinedit.putString("ID", userId);
                                        signinedit.commit();

                                        SharedPreferences signinUser = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor signinUseredit = signinUser.edit();
                                        signinUseredit.putString("UserId", newUserId);
                                        signinUseredit.putString("FirstName", firstName);
                                        signinUseredit.putString("LastName", lastName);
                                        signinUseredit.putString("UserEmail", userEmail);
                                        signinUseredit.putString("RoleName", roleName);
                                        signinUseredit.putString("Logo", logo);
                                        signinUseredit.putString("CompanyName", companyName);
                                        signinUseredit.putString("KEY_COMPANYID", companyId);
                                        signinUseredit.putString("AppId", appId);
                                        signinUseredit.putString("bgColor", bgColor);
                                        signinUseredit.putString("ForeColour", foreColour);
                                        signinUseredit.putString("HeaderTextColor", headerTextColor);
                                        signinUseredit.putString("AppName", appName);
                                        // CompanyName is written twice with the same field, so the
                                        // second write changes nothing.
                                        signinUseredit.putString("CompanyName", companyName);
                                        signinUseredit.putString("ButtonTextColor", buttonTextColor);
                                        signinUseredit.putString("TabColor", tabColor);
                                        signinUseredit.putString("FontSize", fontSize);
                                        signinUseredit.putString("FontStyle", fontStyle);
                                        signinUseredit.putString("FontWeight", fontWeight);
                                        signinUseredit.putString("ButtonFontSize", buttonFontSize);
                                        signinUseredit.putString("ButtonFontStyle", buttonFontStyle);
                                        signinUseredit.putString("ButtonFontWeight", buttonFontWeight);
                                        signinUseredit.putString("HeaderFontSize", headerFontSize);
                                        signinUseredit.putString("HeaderFontStyle", headerFontStyle);
                                        signinUseredit.putString("HeaderFontWeight", headerFontWeight);
                                        signinUseredit.putString("LogoVisible", logoVisible);
                                        signinUseredit.putString("TitleVisible", titleVisible);
                                        signinUseredit.commit();

                                        // loginState 2 tells PostLoginTask to send newUserId to
                                        // Milalor_Home, regardless of mainFlag.
                                        loginState = 2;
                                        // Signs the Google client out after storing the account;
                                        // the result callback calls registerUserByEmail(false),
                                        // which returns without doing anything.
                                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {

                                            @Override
                                            public void onResult(Status result) {
                                                registerUserByEmail(false);
                                            }
                                        });
                                    } else {
                                        Toast toast = Toast.makeText(getBaseContext(),
                                                "Registration Failed. Please try Again Later.", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } else {
                                Toast toast = Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request",
                                        Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            // With exactly one child the loop runs once and copies UserId,
                            // UserEmail, UserImageUrl, PhoneStatus and PhoneNo into the shared
                            // fields.
                            for (int j = 0; j < nodes.getLength(); j++) {
                                Element element1 = (Element) nodes.item(j);

                                // userId is overwritten here, so from now on it holds the server's
                                // id rather than the UserId extra.
                                userId = parser.getValue(element1, "UserId").toString();
                                System.out.println("USERID " + userId);
                                userEmail = parser.getValue(element1, "UserEmail").toString();
                                userImageUrl = parser.getValue(element1, "UserImageUrl").toString();
                                phoneStatus = parser.getValue(element1, "PhoneStatus").toString();
                                phoneNo = parser.getValue(element1, "PhoneNo").toString();
                                System.out.println("EMAILID " + userEmail);
                                System.out.println("Phonestatus " + phoneStatus);
                                roleName = "User";

                                SharedPreferences Rolename = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                                SharedPreferences.Editor Rolenameedit = Rolename.edit();
                                Rolenameedit.putString("rolename", roleName);
                                Rolenameedit.putString("emailid", userEmail);
                                Rolenameedit.putString("UserImage", userImageUrl);
                                // firstName still holds the Google display name; the lookup values
                                // read above do not include a name.
                                Rolenameedit.putString("firstName", firstName);
                                Rolenameedit.putString("Phonestatus", phoneStatus);
                                Rolenameedit.putString("PhoneNo", phoneNo);
                                Rolenameedit.commit();

                                SharedPreferences signin = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor signinedit = signin.edit();
                                signinedit.putString("signinval", "Usertrue");
                                signinedit.putString("ID", userId);
                                signinedit.commit();

                                SharedPreferences signinUser = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor signinUseredit = signinUser.edit();
                                signinUseredit.putString("UserId", userId);
                                signinUseredit.putString("FirstName", firstName);
                                signinUseredit.putString("LastName", lastName);
                                signinUseredit.putString("UserEmail", userEmail);
                                signinUseredit.putString("RoleName", roleName);
                                signinUseredit.putString("Logo", logo);
                                signinUseredit.putString("CompanyName", companyName);
                                signinUseredit.putString("KEY_COMPANYID", companyId);
                                signinUseredit.putString("AppId", appId);
                                signinUseredit.putString("bgColor", bgColor);
                                signinUseredit.putString("ForeColour", foreColour);
                                signinUseredit.putString("HeaderTextColor", headerTextColor);
                                signinUseredit.putString("AppName", appName);
                                signinUseredit.putString("CompanyName", companyName);
                                signinUseredit.putString("ButtonTextColor", buttonTextColor);
                                signinUseredit.putString("TabColor", tabColor);
                                signinUseredit.putString("FontSize", fontSize);
                                signinUseredit.putString("FontStyle", fontStyle);
                                signinUseredit.putString("FontWeight", fontWeight);
                                signinUseredit.putString("ButtonFontSize", buttonFontSize);
                                signinUseredit.putString("ButtonFontStyle", buttonFontStyle);
                                signinUseredit.putString("ButtonFontWeight", buttonFontWeight);
                                signinUseredit.putString("HeaderFontSize", headerFontSize);
                                signinUseredit.putString("HeaderFontStyle", headerFontStyle);
                                signinUseredit.putString("HeaderFontWeight", headerFontWeight);
                                signinUseredit.putString("LogoVisible", logoVisible);
                                signinUseredit.putString("TitleVisible", titleVisible);
                                signinUseredit.commit();

                                // The push registration id is read from the MilaLor_firebase
                                // preferences under regId with empty as default; registration is
                                // attempted only when it is non-empty.
                                String regId = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", "");
                                System.out.println("reg_id in userlogin " + regId);
                                if (regId != null && !regId.equalsIgnoreCase("")) {
                                    registerDeviceNotification(regId, userId);
                                }

                                // loginState 1 makes PostLoginTask route by mainFlag using the
                                // server's userId.
                                loginState = 1;
                                // Same sign-out as the new-account path; its callback calls
                                // registerUserByEmail(false), which does nothing.
                                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {

                                    @Override
                                    public void onResult(Status result) {
                                        registerUserByEmail(false);
                                    }
                                });
                            }
                        }
                    }
                } catch (ClientProtocolException e) {
                    // Network failures are printed only; PostLoginTask still runs onPostExecute
                    // with whatever loginState and phoneNo hold.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any other exception, such as an XML parse error, ends the same way: printed,
                // with the shared fields left as they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GoogleApiClient googleApiClient = mGoogleApiClient;
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        System.out.println("onStop");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("MainActivity", "onConnectionFailed:" + connectionResult);
    }

    /**
     * Sends a RequestForForgetPassword query for the reset dialog's email and shows the service's
     * AuthorizationError text as a toast. onPreExecute shows a HUD in progressDialog,
     * doInBackground does the blocking POST, and onPostExecute dismisses the HUD and the dialog.
     */
    public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                XmlParser parser = new XmlParser(null);
                // The dialog's email is typed by the user, so it goes through escapeXml before
                // being placed in the request.
                String getXML = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                        + "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>RequestForForgetPassword</GetAction>"
                        + "<UserEmail>" + escapeXml(forgotdialog_email.getText()) + "</UserEmail>"
                        + "</GetUserRequest>";

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://www.services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httpPost.toString());

                // Unlike the other requests, a failure building the entity here jumps straight to
                // the catch, so no request is sent and authError keeps its old value.
                StringEntity data = new StringEntity(getXML, "UTF-8");
                data.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(data);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());

                // AuthorizationError is read from the reply's root element, once for the log line
                // and once into authError; its text is whatever message the service returns.
                Element root = parser.parse(EntityUtils.toString(httpResponse.getEntity())).getDocumentElement();
                System.out.println("AuthorizationError " + parser.getValue(root, "AuthorizationError").toString());
                authError = parser.getValue(root, "AuthorizationError").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidText) {
            super.onPostExecute(voidText);
            // onPostExecute runs on the main thread, so dismissing the HUD and cancelling the
            // dialog here is allowed.
            progressDialog.dismiss();
            forgotdialog.cancel();
            // The toast shows authError as received; after a failed request that is the previous
            // reply's message, or null if there was none.
            Toast.makeText(getBaseContext(), authError, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(UserLogin.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5F);
            progressDialog = hud;
            progressDialog.show();
        }
    }

    /**
     * Carries a Google sign-in onward: onPreExecute shows a HUD and clears proceedEnabled,
     * doInBackground runs registerUserByEmail(true), and onPostExecute either routes to the next
     * screen by loginState and mainFlag or, when phoneNo is empty, shows the phone prompt.
     */
    public class PostLoginTask extends AsyncTask<Void, Void, Void> {
        public final UserLogin userLogin = UserLogin.this;
        /**
         * Created in onPreExecute and dismissed in most branches of onPostExecute.
         */
        public KProgressHUD progressHud;

        @Override
        public Void doInBackground(Void... voids) {
            registerUserByEmail(true);
            return null;
        }

        @Override
        public void onPostExecute(Void voidText) {
            super.onPostExecute(voidText);
            ViewUtils.appendAndPrint(new StringBuilder("PhoneNo "), phoneNo, System.out);

            // A non-empty phoneNo leads to navigation; a null or empty one falls to the phone
            // prompt below.
            if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
                // The launching intent is read again for the booking extras; these locals carry
                // the same values the fields loaded in onCreate but under FB-suffixed names.
                Intent in = getIntent();
                String EmployeeId1FB = in.getStringExtra("EmployeeId");
                String IdFB = in.getStringExtra("Id");
                String FromHourFB = in.getStringExtra("FromHour");
                String BOOKEDDATEFB = in.getStringExtra("BOOKEDDATE");
                String NameFB = in.getStringExtra("Name");
                String CompanyNameFB = in.getStringExtra("CompanyName");
                String CityFB = in.getStringExtra("City");
                String StateFB = in.getStringExtra("State");
                String Line1FB = in.getStringExtra("Line1");
                String Line2FB = in.getStringExtra("Line2");
                String ZipFB = in.getStringExtra("Zip");
                String CompanyName1FB = in.getStringExtra("CompanyName");
                String companyIdFB = in.getStringExtra("KEY_COMPANYID");
                String logoFB = in.getStringExtra("Logo");
                in.getStringExtra("UserId");
                String WorkDaysFB = in.getStringExtra("WORKDAYS");
                String SpecialitiesFB = in.getStringExtra("SPECIALITIES");
                String VisitReasonFB = in.getStringExtra("VisitReason");

                // loginState 1 routes an existing account by mainFlag; loginState 2 sends a newly
                // registered account to Milalor_Home regardless of mainFlag.
                if (loginState == 1) {
                    // For VIP the HUD is dismissed but no screen is started and proceedEnabled
                    // stays false.
                    if (mainFlag.equalsIgnoreCase("VIP")) {
                        progressHud.dismiss();
                    } else if (mainFlag.equalsIgnoreCase("Main")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
                        // KEY_DUMMY forwards Action, the value of the Table extra.
                        intent.putExtra("KEY_DUMMY", Action);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("State", StateFB);
                        intent.putExtra("Line1", Line1FB);
                        intent.putExtra("Line2", Line2FB);
                        intent.putExtra("Zip", ZipFB);
                        // CompanyName is put twice, from CompanyName1FB and CompanyNameFB; both
                        // were read from the same extra, so the value is unchanged.
                        intent.putExtra("CompanyName", CompanyNameFB);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("BackString", backString);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("MilaLor Rewards")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), MilaLorRewards.class);
                        intent.putExtra("KEY_DUMMY", Action);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("State", StateFB);
                        intent.putExtra("Line1", Line1FB);
                        intent.putExtra("Line2", Line2FB);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyNameFB);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("MainTable")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        // MainTable opens TableBookAppointment with the table fields; PhoneNo here
                        // is phoneNumber from the PhoneNo extra, not the server's phoneNo.
                        Intent intent = new Intent(getApplicationContext(), TableBookAppointment.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("TimePeriodId", timePeriodId);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("PhoneNo", phoneNumber);
                        // AddressId is present as an explicit null.
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("Line1", tableLine1);
                        intent.putExtra("Line2", tableLine2);
                        intent.putExtra("TableId", tableId);
                        intent.putExtra("Id", tableRecordId);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("PARY_SIZE", partySize);
                        intent.putExtra("TABLE_NAME", tableName);
                        intent.putExtra("KEY_ADDRESS", keyAddress);
                        intent.putExtra("Image", tableImage);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("KEY_ENDTIME", KEY_ENDTIME);
                        // The second Image put uses image; both it and tableImage came from the
                        // Image extra.
                        intent.putExtra("Image", image);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("Talk")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), TalkPostActivity.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("Review")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), ReviewPostActivity.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("RewiewBack", reviewBack);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("Like")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), TalkPostActivity.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        // The deal extras come after the general ones, so AppName and AppId are
                        // replaced by dealAppName and dealAppId, which were read from the same
                        // incoming keys and hold the same values.
                        intent.putExtra("AppName", dealAppName);
                        intent.putExtra("Title", title);
                        intent.putExtra("Id", dealId);
                        intent.putExtra("ToDate", toDate);
                        intent.putExtra("AppId", dealAppId);
                        intent.putExtra("Description", description);
                        intent.putExtra("Image", dealImage);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        // BackKey likeback and DEALSFROM are added only in this branch.
                        intent.putExtra("BackKey", "likeback");
                        intent.putExtra("DEALSFROM", dealsFrom);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("CouponUpload")) {
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), CouponUpload.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("BusinessAppMain")
                            && Action.equalsIgnoreCase("Loyalty")) {
                        Intent intent = new Intent(getApplicationContext(), LoyaltyActivity.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("LocationId", businessLocationId);
                        intent.putExtra("UserLogin", "Yes");
                        startActivity(intent);
                    } else {
                        // Any other mainFlag, including Business, goes to BusinessAppMain; Line1
                        // is put twice, first businessLine1 then Line1FB, both from the Line1
                        // extra.
                        System.out.println("BusinessAppMain 4");
                        progressHud.dismiss();
                        proceedEnabled = true;
                        Intent intent = new Intent(getApplicationContext(), BusinessAppMain.class);
                        intent.putExtra("Line1", businessLine1);
                        intent.putExtra("citysatarzip", cityWithState);
                        intent.putExtra("KEY_DUMMY", Action);
                        intent.putExtra("Miles", Miles);
                        intent.putExtra("locationid", businessLocationId);
                        intent.putExtra("Restaurant", Restaurant);
                        intent.putExtra("imgtxt", imgtxt);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("State", StateFB);
                        intent.putExtra("Line1", Line1FB);
                        intent.putExtra("Line2", Line2FB);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyNameFB);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        // AppId is put twice with the same field, so the second put changes
                        // nothing.
                        intent.putExtra("AppId", appId);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("FromNotification", "No");
                        startActivity(intent);
                    }
                } else if (loginState == 2) {
                    // A newly registered account always goes to Milalor_Home, whatever mainFlag
                    // holds.
                    progressHud.dismiss();
                    proceedEnabled = true;
                    Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
                    // newUserId, not userId, identifies the account registered in doInBackground.
                    intent.putExtra("UserId", newUserId);
                    intent.putExtra("FirstName", firstName);
                    intent.putExtra("LastName", lastName);
                    intent.putExtra("UserEmail", userEmail);
                    intent.putExtra("Id", IdFB);
                    intent.putExtra("EmployeeId", EmployeeId1FB);
                    intent.putExtra("FromHour", FromHourFB);
                    intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                    intent.putExtra("LocationId", locationId);
                    intent.putExtra("CompanyName", CompanyName1FB);
                    intent.putExtra("KEY_COMPANYID", companyIdFB);
                    intent.putExtra("Logo", logoFB);
                    intent.putExtra("AppId", appId);
                    intent.putExtra("City", CityFB);
                    intent.putExtra("State", StateFB);
                    intent.putExtra("Line1", Line1FB);
                    intent.putExtra("Line2", Line2FB);
                    intent.putExtra("Zip", ZipFB);
                    intent.putExtra("CompanyName", CompanyNameFB);
                    intent.putExtra("Name", NameFB);
                    intent.putExtra("WORKDAYS", WorkDaysFB);
                    intent.putExtra("SPECIALITIES", SpecialitiesFB);
                    intent.putExtra("VisitReason", VisitReasonFB);
                    intent.putExtra("ForeColour", foreColour);
                    intent.putExtra("HeaderTextColor", headerTextColor);
                    intent.putExtra("bgColor", bgColor);
                    intent.putExtra("AppName", appName);
                    intent.putExtra("ButtonTextColor", buttonTextColor);
                    intent.putExtra("TabColor", tabColor);
                    intent.putExtra("FontSize", fontSize);
                    intent.putExtra("FontStyle", fontStyle);
                    intent.putExtra("FontWeight", fontWeight);
                    intent.putExtra("ButtonFontSize", buttonFontSize);
                    intent.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent.putExtra("ButtonFontWeight", buttonFontWeight);
                    intent.putExtra("HeaderFontSize", headerFontSize);
                    intent.putExtra("HeaderFontStyle", headerFontStyle);
                    intent.putExtra("HeaderFontWeight", headerFontWeight);
                    intent.putExtra("TitleVisible", titleVisible);
                    intent.putExtra("LogoVisible", logoVisible);
                    intent.putExtra("BackString", backString);
                    startActivity(intent);
                }
            } else {
                // No phone number on record yet: ask for it
                progressHud.dismiss();
                userFbDialogBuilder = new AlertDialog.Builder(UserLogin.this);
                View dialogView = getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
                userFbDialogBuilder.setView(dialogView);
                // These lines set the activity window's own height to MATCH_PARENT, not the
                // dialog's, before the dialog is created.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(lp);
                EditText phone = (EditText) dialogView.findViewById(R.id.fbphoneNo);
                EditText first_name = (EditText) dialogView.findViewById(R.id.fbfirstname);
                EditText last_name = (EditText) dialogView.findViewById(R.id.fblastname);
                Button fblogin = (Button) dialogView.findViewById(R.id.fblogin);
                // Names are prefilled from the shared fields for either state; selectedUserId
                // records which id the prompt belongs to.
                if (loginState == 1) {
                    first_name.setText(firstName);
                    last_name.setText(lastName);
                    selectedUserId = userId;
                } else if (loginState == 2) {
                    first_name.setText(firstName);
                    last_name.setText(lastName);
                    selectedUserId = newUserId;
                }
                // UpdateNameClickListener receives this task and the phone and name fields.
                fblogin.setOnClickListener(new UpdateNameClickListener(this, phone, first_name, last_name));
                userFbDialog = userFbDialogBuilder.create();
                // Not cancelable, so back or an outside touch cannot close it; only the button's
                // listener can move on from here.
                userFbDialog.setCancelable(false);
                userFbDialog.show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(UserLogin.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5F);
            progressHud = hud;
            hud.show();
            proceedEnabled = false;
        }
    }

    /**
     * Facebook counterpart of PostLoginTask. It is built with the name and email to look up and
     * keeps its own loginState, newUserId, firstName, lastName and email fields, which shadow the
     * activity's fields of the same names inside this class; userId, userEmail and phoneNo still
     * refer to the activity.
     */
    public class FacebookLoginTask extends AsyncTask<Void, Void, Void> {
        public final UserLogin userLogin = UserLogin.this;
        public KProgressHUD progressHud;
        public String newUserId;
        /**
         * Starts at 0 for each task; registerFacebookUser sets it to 1 or 2 and onPostExecute
         * reads it. The activity's loginState is not changed by this class.
         */
        public int loginState = 0;
        public String firstName;
        public String lastName;
        /**
         * The Facebook account email used for the lookup and for a new registration; for an
         * existing account the activity's userEmail takes the server's value instead.
         */
        public String email;

        @Override
        public void onPostExecute(Void voidText) {
            super.onPostExecute(voidText);
            ViewUtils.appendAndPrint(new StringBuilder("PhoneNo "), phoneNo, System.out);

            if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
                Intent in = getIntent();
                String EmployeeId1FB = in.getStringExtra("EmployeeId");
                String IdFB = in.getStringExtra("Id");
                String FromHourFB = in.getStringExtra("FromHour");
                String BOOKEDDATEFB = in.getStringExtra("BOOKEDDATE");
                String NameFB = in.getStringExtra("Name");
                String CompanyNameFB = in.getStringExtra("CompanyName");
                String CityFB = in.getStringExtra("City");
                String StateFB = in.getStringExtra("State");
                String Line1FB = in.getStringExtra("Line1");
                String Line2FB = in.getStringExtra("Line2");
                String ZipFB = in.getStringExtra("Zip");
                String CompanyName1FB = in.getStringExtra("CompanyName");
                String companyIdFB = in.getStringExtra("KEY_COMPANYID");
                String logoFB = in.getStringExtra("Logo");
                in.getStringExtra("UserId");
                String WorkDaysFB = in.getStringExtra("WORKDAYS");
                String SpecialitiesFB = in.getStringExtra("SPECIALITIES");
                String VisitReasonFB = in.getStringExtra("VisitReason");

                if (loginState == 1) {
                    // VIP dismisses the HUD here and starts no screen; the dismiss after the
                    // branch runs as well.
                    if (mainFlag.equalsIgnoreCase("VIP")) {
                        progressHud.dismiss();
                    } else if (mainFlag.equalsIgnoreCase("Main")) {
                        Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
                        intent.putExtra("KEY_DUMMY", Action);
                        // userId is the activity's field, replaced with the server's id when the
                        // lookup found an account.
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("State", StateFB);
                        intent.putExtra("Line1", Line1FB);
                        intent.putExtra("Line2", Line2FB);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyNameFB);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("BackString", backString);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("MilaLor Rewards")) {
                        Intent intent = new Intent(getApplicationContext(), MilaLorRewards.class);
                        intent.putExtra("KEY_DUMMY", Action);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("State", StateFB);
                        intent.putExtra("Line1", Line1FB);
                        intent.putExtra("Line2", Line2FB);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyNameFB);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("MainTable")) {
                        // MainTable opens TableBookAppointment; PhoneNo is phoneNumber from the
                        // PhoneNo extra, not the server's phoneNo.
                        Intent intent = new Intent(getApplicationContext(), TableBookAppointment.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("TimePeriodId", timePeriodId);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("PhoneNo", phoneNumber);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("Line1", tableLine1);
                        intent.putExtra("Line2", tableLine2);
                        intent.putExtra("TableId", tableId);
                        intent.putExtra("Id", tableRecordId);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("PARY_SIZE", partySize);
                        intent.putExtra("TABLE_NAME", tableName);
                        intent.putExtra("KEY_ADDRESS", keyAddress);
                        intent.putExtra("Image", tableImage);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("KEY_ENDTIME", KEY_ENDTIME);
                        intent.putExtra("Image", image);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("Talk")) {
                        Intent intent = new Intent(getApplicationContext(), TalkPostActivity.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("Review")) {
                        Intent intent = new Intent(getApplicationContext(), ReviewPostActivity.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("RewiewBack", reviewBack);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("like")) {
                        Intent intent = new Intent(getApplicationContext(), DealsDetails.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("AddressId", (String) null);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        // AppName and AppId are put again from dealAppName and dealAppId, which
                        // hold the same incoming values as appName and appId.
                        intent.putExtra("AppName", dealAppName);
                        intent.putExtra("Title", title);
                        intent.putExtra("Id", dealId);
                        intent.putExtra("ToDate", toDate);
                        intent.putExtra("AppId", dealAppId);
                        intent.putExtra("Description", description);
                        intent.putExtra("Image", dealImage);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("BackKey", "likeback");
                        intent.putExtra("DEALSFROM", dealsFrom);
                        startActivity(intent);
                    } else if (mainFlag.equalsIgnoreCase("CouponUpload")) {
                        Intent intent = new Intent(getApplicationContext(), CouponUpload.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        startActivity(intent);
                    } else {
                        // There is no Loyalty branch in this task, so a BusinessAppMain flag
                        // always reaches this else and opens BusinessAppMain.
                        System.out.println("BusinessAppMain 2");
                        Intent intent = new Intent(getApplicationContext(), BusinessAppMain.class);
                        intent.putExtra("Line1", businessLine1);
                        intent.putExtra("citysatarzip", cityWithState);
                        intent.putExtra("KEY_DUMMY", Action);
                        intent.putExtra("Miles", Miles);
                        intent.putExtra("locationid", businessLocationId);
                        intent.putExtra("Restaurant", Restaurant);
                        intent.putExtra("imgtxt", imgtxt);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName", lastName);
                        intent.putExtra("UserEmail", userEmail);
                        intent.putExtra("Id", IdFB);
                        intent.putExtra("EmployeeId", EmployeeId1FB);
                        intent.putExtra("FromHour", FromHourFB);
                        intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                        intent.putExtra("LocationId", locationId);
                        intent.putExtra("CompanyName", CompanyName1FB);
                        intent.putExtra("KEY_COMPANYID", companyIdFB);
                        intent.putExtra("Logo", logoFB);
                        intent.putExtra("City", CityFB);
                        intent.putExtra("State", StateFB);
                        intent.putExtra("Line1", Line1FB);
                        intent.putExtra("Line2", Line2FB);
                        intent.putExtra("Zip", ZipFB);
                        intent.putExtra("CompanyName", CompanyNameFB);
                        intent.putExtra("Name", NameFB);
                        intent.putExtra("WORKDAYS", WorkDaysFB);
                        intent.putExtra("SPECIALITIES", SpecialitiesFB);
                        intent.putExtra("VisitReason", VisitReasonFB);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);
                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);
                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);
                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);
                        intent.putExtra("FromNotification", "No");
                        startActivity(intent);
                    }
                } else if (loginState == 2) {
                    Intent intent = new Intent(getApplicationContext(), Milalor_Home.class);
                    // newUserId and email here are this task's fields, set by registerFacebookUser
                    // and the constructor.
                    intent.putExtra("UserId", newUserId);
                    intent.putExtra("FirstName", firstName);
                    intent.putExtra("LastName", lastName);
                    intent.putExtra("UserEmail", email);
                    intent.putExtra("Id", IdFB);
                    intent.putExtra("EmployeeId", EmployeeId1FB);
                    intent.putExtra("FromHour", FromHourFB);
                    intent.putExtra("BOOKEDDATE", BOOKEDDATEFB);
                    intent.putExtra("LocationId", locationId);
                    intent.putExtra("CompanyName", CompanyName1FB);
                    intent.putExtra("KEY_COMPANYID", companyIdFB);
                    intent.putExtra("Logo", logoFB);
                    intent.putExtra("AppId", appId);
                    intent.putExtra("City", CityFB);
                    intent.putExtra("State", StateFB);
                    intent.putExtra("Line1", Line1FB);
                    intent.putExtra("Line2", Line2FB);
                    intent.putExtra("Zip", ZipFB);
                    intent.putExtra("CompanyName", CompanyNameFB);
                    intent.putExtra("Name", NameFB);
                    intent.putExtra("WORKDAYS", WorkDaysFB);
                    intent.putExtra("SPECIALITIES", SpecialitiesFB);
                    intent.putExtra("VisitReason", VisitReasonFB);
                    intent.putExtra("ForeColour", foreColour);
                    intent.putExtra("HeaderTextColor", headerTextColor);
                    intent.putExtra("bgColor", bgColor);
                    intent.putExtra("AppName", appName);
                    intent.putExtra("ButtonTextColor", buttonTextColor);
                    intent.putExtra("TabColor", tabColor);
                    intent.putExtra("FontSize", fontSize);
                    intent.putExtra("FontStyle", fontStyle);
                    intent.putExtra("FontWeight", fontWeight);
                    intent.putExtra("ButtonFontSize", buttonFontSize);
                    intent.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent.putExtra("ButtonFontWeight", buttonFontWeight);
                    intent.putExtra("HeaderFontSize", headerFontSize);
                    intent.putExtra("HeaderFontStyle", headerFontStyle);
                    intent.putExtra("HeaderFontWeight", headerFontWeight);
                    intent.putExtra("TitleVisible", titleVisible);
                    intent.putExtra("LogoVisible", logoVisible);
                    intent.putExtra("BackString", backString);
                    startActivity(intent);
                }

                // Runs after routing for every state, including loginState 0, where no screen has
                // been started.
                progressHud.dismiss();
                loginFlowEnabled = true;
            } else {
                // No phone number on record yet: ask for it
                loginFlowEnabled = true;
                progressHud.dismiss();
                userFbDialogBuilder = new AlertDialog.Builder(UserLogin.this);
                View dialogView = getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
                userFbDialogBuilder.setView(dialogView);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(lp);
                EditText phone = (EditText) dialogView.findViewById(R.id.fbphoneNo);
                EditText first_name = (EditText) dialogView.findViewById(R.id.fbfirstname);
                EditText last_name = (EditText) dialogView.findViewById(R.id.fblastname);
                Button fblogin = (Button) dialogView.findViewById(R.id.fblogin);
                if (loginState == 1) {
                    first_name.setText(firstName);
                    last_name.setText(lastName);
                    // userId here is the activity's field, which registerFacebookUser replaced
                    // with the server's id for an existing account.
                    selectedUserId = userId;
                } else if (loginState == 2) {
                    first_name.setText(firstName);
                    last_name.setText(lastName);
                    selectedUserId = newUserId;
                }
                // NameUpdateClickListener receives this task and the phone and name fields.
                fblogin.setOnClickListener(new NameUpdateClickListener(this, phone, first_name, last_name));
                userFbDialog = userFbDialogBuilder.create();
                // Not cancelable; only the button's listener can move on from the prompt.
                userFbDialog.setCancelable(false);
                userFbDialog.show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(UserLogin.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5F);
            progressHud = hud;
            hud.show();
            loginFlowEnabled = false;
        }

        /**
         * Stores the Facebook name and email on this task; they are escaped later when placed into
         * the XML request bodies.
         */
        public FacebookLoginTask(String firstName, String lastName, String email) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }

        /**
         * Blocking lookup-and-register for the Facebook path, run from doInBackground. It follows
         * registerUserByEmail but uses this task's email and names, sets only this task's
         * loginState, also reads the Status element into userStatus, and does not sign the Google
         * client out afterward.
         */
        public Void registerFacebookUser() {
            try {
                XmlParser parser = new XmlParser(null);
                // The email is escaped because it comes from the Facebook account.
                String getXML = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                        + "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>UserDetailsByUserEmail</GetAction>"
                        + "<UserEmail>" + escapeXml(email) + "</UserEmail>"
                        + "</GetUserRequest>";
                System.out.println("myxml " + getXML);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://www.services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_API_KEY");
                Log.i("WCFS", httpPost.toString());

                StringEntity data;
                try {
                    data = new StringEntity(getXML, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                data.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(data);

                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                    NodeList userEmailNodes = parser.parse(EntityUtils.toString(httpResponse.getEntity()))
                            .getDocumentElement().getElementsByTagName("AlreadyUserEmailList");
                    System.out.println("AlreadyUserEmailList " + userEmailNodes.getLength());
                    for (int i = 0; i < userEmailNodes.getLength(); i++) {
                        NodeList nodes = userEmailNodes.item(i).getChildNodes();
                        System.out.println("AlreadyUserEmailList User " + nodes.getLength());

                        // Exactly one child means an existing account; any other child count
                        // registers the email as a new account.
                        if (nodes.getLength() != 1) {
                            // No existing account: register a new one
                            newUserId = UUID.randomUUID().toString();
                            System.out.println("Random UUID String = " + newUserId);
                            roleName = "User";

                            XmlParser regParser = new XmlParser(null);
                            String registeredSite = getResources().getString(R.string.app_name) + " Android App";
                            // generateCodeFor returns the same six-character code
                            // generateRandomCode builds.
                            String strRandomCode = generateCodeFor(UserLogin.this);
                            System.out.println(strRandomCode);

                            String strRegisterData = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'"
                                    + " xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                                    + "<InsertAction>InsertUserFromFaceBook</InsertAction>"
                                    + "<User><Address></Address><AffiliateId></AffiliateId><Code>" + strRandomCode + "</Code><DOB></DOB><FirstName>" + escapeXml(firstName)
                                    + "</FirstName><Gender></Gender><LastName>" + escapeXml(lastName)
                                    + "</LastName><PhoneNo></PhoneNo><RegisteredSite>" + registeredSite
                                    + "</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId>"
                                    + "</RoleType><UserEmail>" + escapeXml(email) + "</UserEmail><UserId>" + newUserId
                                    + "</UserId></User></PostUserRegistrationRequest>";

                            HttpClient httpRegisterClient = new DefaultHttpClient();
                            HttpPost httpRegisterPost = new HttpPost("https://www.services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY");
                            Log.i("WCFS", httpRegisterPost.toString());

                            StringEntity regdata;
                            try {
                                regdata = new StringEntity(strRegisterData, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                regdata = null;
                            }
                            regdata.setContentType("text/xml");
                            httpRegisterPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                            httpRegisterPost.setEntity(regdata);

                            String COUNT;
                            try {
                                HttpResponse httpRegisterResponse = httpRegisterClient.execute(httpRegisterPost);
                                Log.i("WCFS", httpResponse.getStatusLine().toString());
                                Element regElement = regParser.parse(EntityUtils.toString(httpRegisterResponse.getEntity()))
                                        .getDocumentElement();
                                System.out.println("COUNT " + regParser.getValue(regElement, "Count").toString());
                                COUNT = regParser.getValue(regElement, "Count").toString();
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                                COUNT = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                COUNT = null;
                            }

                            // As in registerUserByEmail, this tests the lookup response's status;
                            // the registration result is judged only through COUNT.
                            if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                                if (COUNT != null) {
                                    // Only a Count of exactly 5 takes the success branch; any
                                    // other non-null value shows the registration-failed toast.
                                    if (COUNT.equalsIgnoreCase("5")) {
                                        phoneStatus = "false";
                                        // An empty phoneNo makes onPostExecute show the phone
                                        // prompt for the new account.
                                        phoneNo = "";

                                        SharedPreferences Rolename = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor Rolenameedit = Rolename.edit();
                                        Rolenameedit.putString("rolename", roleName);
                                        Rolenameedit.putString("emailid", email);
                                        Rolenameedit.putString("firstName", firstName);
                                        Rolenameedit.putString("Phonestatus", phoneStatus);
                                        Rolenameedit.putString("PhoneNo", phoneNo);
                                        Rolenameedit.commit();

                                        SharedPreferences signin = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor signinedit = signin.edit();
                                        signinedit.putString("signinval", "Usertrue");
                                        // ID gets whatever the activity's userId holds, while
                                        // SigninUserdetails below receives this task's newUserId.
                                        signinedit.putString("ID", userId);
                                        signinedit.commit();

                                        SharedPreferences signinUser = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor signinUseredit = signinUser.edit();
                                        signinUseredit.putString("UserId", newUserId);
                                        signinUseredit.putString("FirstName", firstName);
                                        signinUseredit.putString("LastName", lastName);
                                        signinUseredit.putString("UserEmail", email);
                                        signinUseredit.putString("RoleName", roleName);
                                        signinUseredit.putString("Logo", logo);
                                        signinUseredit.putString("CompanyName", companyName);
                                        signinUseredit.putString("KEY_COMPANYID", companyId);
                                        signinUseredit.putString("AppId", appId);
                                        signinUseredit.putString("bgColor", bgColor);
                                        signinUseredit.putString("ForeColour", foreColour);
                                        signinUseredit.putString("HeaderTextColor", headerTextColor);
                                        signinUseredit.putString("AppName", appName);
                                        signinUseredit.putString("CompanyName", companyName);
                                        signinUseredit.putString("ButtonTextColor", buttonTextColor);
                                        signinUseredit.putString("TabColor", tabColor);
                                        signinUseredit.putString("FontSize", fontSize);
                                        signinUseredit.putString("FontStyle", fontStyle);
                                        signinUseredit.putString("FontWeight", fontWeight);
                                        signinUseredit.putString("ButtonFontSize", buttonFontSize);
                                        signinUseredit.putString("ButtonFontStyle", buttonFontStyle);
                                        signinUseredit.putString("ButtonFontWeight", buttonFontWeight);
                                        signinUseredit.putString("HeaderFontSize", headerFontSize);
                                        signinUseredit.putString("HeaderFontStyle", headerFontStyle);
                                        signinUseredit.putString("HeaderFontWeight", headerFontWeight);
                                        signinUseredit.putString("LogoVisible", logoVisible);
                                        signinUseredit.putString("TitleVisible", titleVisible);
                                        signinUseredit.commit();

                                        // Setting this task's loginState to 2 is the whole
                                        // hand-off to onPostExecute; no sign-out step follows on
                                        // this path.
                                        loginState = 2;
                                    } else {
                                        Toast toast = Toast.makeText(getBaseContext(),
                                                "Registration Failed. Please try Again Later.", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } else {
                                Toast toast = Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request",
                                        Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            for (int j = 0; j < nodes.getLength(); j++) {
                                Element resultElement = (Element) nodes.item(j);

                                userId = parser.getValue(resultElement, "UserId").toString();
                                System.out.println("USERID " + userId);
                                userEmail = parser.getValue(resultElement, "UserEmail").toString();
                                userImageUrl = parser.getValue(resultElement, "UserImageUrl").toString();
                                phoneStatus = parser.getValue(resultElement, "PhoneStatus").toString();
                                // Status is read into userStatus and stored as Userstatus, which
                                // the Google path does not do.
                                userStatus = parser.getValue(resultElement, "Status").toString();
                                phoneNo = parser.getValue(resultElement, "PhoneNo").toString();
                                System.out.println("EMAILID " + userEmail);
                                System.out.println("Phonestatus " + phoneStatus);
                                roleName = "User";

                                SharedPreferences Rolename = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                                SharedPreferences.Editor Rolenameedit = Rolename.edit();
                                Rolenameedit.putString("rolename", roleName);
                                Rolenameedit.putString("emailid", userEmail);
                                Rolenameedit.putString("UserImage", userImageUrl);
                                Rolenameedit.putString("firstName", firstName);
                                // UserImage is written twice with the same value, so the second
                                // write changes nothing.
                                Rolenameedit.putString("UserImage", userImageUrl);
                                Rolenameedit.putString("Phonestatus", phoneStatus);
                                Rolenameedit.putString("Userstatus", userStatus);
                                Rolenameedit.putString("PhoneNo", phoneNo);
                                Rolenameedit.commit();

                                SharedPreferences signin = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor signinedit = signin.edit();
                                signinedit.putString("signinval", "Usertrue");
                                signinedit.putString("ID", userId);
                                signinedit.commit();

                                SharedPreferences signinUser = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor signinUseredit = signinUser.edit();
                                signinUseredit.putString("UserId", userId);
                                signinUseredit.putString("FirstName", firstName);
                                signinUseredit.putString("LastName", lastName);
                                signinUseredit.putString("UserEmail", userEmail);
                                signinUseredit.putString("RoleName", roleName);
                                signinUseredit.putString("Logo", logo);
                                signinUseredit.putString("CompanyName", companyName);
                                signinUseredit.putString("KEY_COMPANYID", companyId);
                                signinUseredit.putString("AppId", appId);
                                signinUseredit.putString("bgColor", bgColor);
                                signinUseredit.putString("ForeColour", foreColour);
                                signinUseredit.putString("HeaderTextColor", headerTextColor);
                                signinUseredit.putString("AppName", appName);
                                signinUseredit.putString("CompanyName", companyName);
                                signinUseredit.putString("ButtonTextColor", buttonTextColor);
                                signinUseredit.putString("TabColor", tabColor);
                                signinUseredit.putString("FontSize", fontSize);
                                signinUseredit.putString("FontStyle", fontStyle);
                                signinUseredit.putString("FontWeight", fontWeight);
                                signinUseredit.putString("ButtonFontSize", buttonFontSize);
                                signinUseredit.putString("ButtonFontStyle", buttonFontStyle);
                                signinUseredit.putString("ButtonFontWeight", buttonFontWeight);
                                signinUseredit.putString("HeaderFontSize", headerFontSize);
                                signinUseredit.putString("HeaderFontStyle", headerFontStyle);
                                signinUseredit.putString("HeaderFontWeight", headerFontWeight);
                                signinUseredit.putString("LogoVisible", logoVisible);
                                signinUseredit.putString("TitleVisible", titleVisible);
                                signinUseredit.commit();

                                // Push registration follows the same rule as the Google path: only
                                // when a non-empty regId is stored.
                                String regId = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", "");
                                System.out.println("reg_id in userlogin " + regId);
                                if (regId != null && !regId.equalsIgnoreCase("")) {
                                    registerDeviceNotification(regId, userId);
                                }

                                // loginState 1 lets onPostExecute route by mainFlag with the
                                // server's userId.
                                loginState = 1;
                            }
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; the outcome travels to onPostExecute through the fields set
            // above.
            return null;
        }

        @Override
        public Void doInBackground(Void... arg0) {
            registerFacebookUser();
            return null;
        }
    }
}
