/*
 * Login screen for a menu order. The user signs in by email and password, by phone number, through
 * Google or Facebook, signs up, or goes on as a guest, and successful paths start SubmitOrder or
 * OrderView with the order, address, ids and styling extras the screen received. Blocking XML
 * posts run inside AsyncTasks, and the phone lookup uses the Volley queue. The public fields are
 * the shared state: a task's background step fills userId, phoneNo, accountMode and the names, and
 * its onPostExecute reads them to pick the next screen or to ask for a phone number. A rejected
 * promotion code sets accountMode to 1, which routes to SubmitOrder.
 */
package zenriMex.MilaLor.UI2;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;

import com.facebook.CallbackManager;
import base.BaseActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import validation.ViewUtils;
import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.FormatUtils;
import app.ui.LoginErrorHandler;
import app.ui.MenuLoginOtpHandler;
import app.ui.NavigationHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.hbb20.CountryCodePicker;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.HelperUtils;
import app.ui.FormatUtils;
import app.ui.LoginErrorCallback;
import app.ui.LoginResponseHandler3;
import validation.ViewUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.hbb20.CountryCodePicker;
import xml.XmlParser;

import java.io.IOException;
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

import androidx.appcompat.app.AppCompatActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import app.ui.AppState;
import com.hbb20.CountryCodePicker;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;


import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;
import xml.XmlParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;


import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.ui.AppState;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;
import base.BaseActivity;

import androidx.appcompat.app.AppCompatActivity;
import zenriMex.MilaLor.LocalZest.R;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import xml.XmlParser;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.ui.AppState;
import com.kaopiz.kprogresshud.KProgressHUD;
import xml.XmlParser;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import app.ui.AppState;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;

import zenriMex.MilaLor.LocalZest.R;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import android.os.StrictMode;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;
import validation.ViewUtils;

/**
 * Login screen whose network tasks run off the UI thread behind a modal progress display.
 */
// Login screen that, once the user is known, hands the order and the app's styling on to the order screens.

public class MenuLogin extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener{

    /**
     * Google client for sign-in, built near the end of onCreate's try block with enableAutoManage.
     * onStart passes it to silentSignIn, onResume connects it when it is not connected, onPause
     * stops auto-management and disconnects it, and handleSignInResult disconnects it after a
     * successful result, so it has to exist before onStart runs.
     */
    public GoogleApiClient apiClient;
    /**
     * Facebook callback manager, created in onCreate before the login callback is registered with
     * it. onActivityResult hands it every result, and that is how the onSuccess, onCancel and
     * onError callbacks get called.
     */
    public CallbackManager activityResultHandler;
    public boolean signedIn;
    /**
     * Guard against running LoadPersonTask twice. Its onPreExecute sets this to false, and its
     * onPostExecute sets it back to true only on the branch where phoneNo is set. While it is
     * false, handleSignInResult still stores the name and email but starts no task, so once the
     * phone popup has been shown, later Google results start nothing.
     */
    public boolean buttonEnabled = true;
    public boolean showDialog = true;
    public boolean checkEmail = true;
    public int dialogCount = 0;

    /**
     * Account id found by a lookup, written by LoginTask, loadUserSession and LoginTask2. It is
     * sent on as the UserId extra and stored as ID in Signindetails. Before any lookup it is null,
     * and the guest button passes it in that state as EMPLOYEEUSERID.
     */
    public String userId ;
    /**
     * From the OrderType extra. Routing calls equalsIgnoreCase on it with no null check, against
     * "Delivery" and, in LoginTask, "PickUp", so the guest button and the sign-in routes need this
     * extra to be present.
     */
    public String orderType;
    /**
     * totalSum comes from the TotalSum extra and is copied unchanged into the order intents and
     * the sign-up button's intent.
     */
    public String otpCode ,  totalSum;
    /**
     * countryName receives the picker's English country name when the phone login runs; the lookup
     * URL does not include it.
     */
    public String countryName ,  otpError;
    /**
     * Written by checkPromoCodeLimit from the promotion reply; ForgotPasswordTask also writes
     * authorizationError and shows it in its toast. checkPromotionCode uses the separate
     * AuthorizationError and SuccessMsg fields instead.
     */
    public String authorizationError ,successMessage;
    /**
     * The forgot-password dialog sets this from Patterns.EMAIL_ADDRESS. The login button sets it
     * to true whenever the email field is not empty, with no format check. Only the
     * forgot-password dialog can set it back to false, so a true value from an earlier tap carries
     * over.
     */
    public boolean emailValid;
    /**
     * Bound to the country picker in onCreate and read only when the phone login runs.
     */
    public CountryCodePicker countryCodePicker;
    /**
     * Phone-number popup that LoadPersonTask and LoginTask2 build when the account has no phone
     * number. It is created with setCancelable(false), so the back key does not close it.
     */
    public AlertDialog loginDialog ;
    public EditText internationalNo;
    /**
     * Tapping gmailLayout starts Google sign-in with request code 0, and tapping facebookLayout
     * starts the Facebook login; onCreate binds both.
     */
    public RelativeLayout facebookLayout,gmailLayout ;
    public TextView forgotPasswordText , signUpText, statusText;
    public Button loginButton, signUpButton ;
    /**
     * Builder for the phone popup. A new builder is assigned each time a popup is needed, so no
     * settings carry over between popups.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog alertDialog;
    public Button confirmButton;
    public Button actionButton;
    public String authToken = null;
    /**
     * Forgot-password dialog, rebuilt on each tap of the Forgot text.
     * ForgotPasswordTask.onPostExecute cancels it, which relies on the task being started from
     * this dialog's OK button, after the dialog exists.
     */
    public AlertDialog forgotDialog;
    /**
     * Email for the password login, bound to the username view. When it is not empty, its text is
     * also copied into the forgot-password dialog as that dialog opens.
     */
    public EditText emailField;
    /**
     * From the ORDER extra. It is passed on as ORDER to OrderView on the delivery routes and to
     * SignUp from the sign-up button.
     */
    public String orderData ;
    /**
     * Password text that LoginTask HTML-encodes into its request.
     */
    public EditText passwordField;
    public String  userId2, userRole, registrationId;
    /**
     * Static, so all instances of the activity share one reference. LoginTask.onPostExecute points
     * it at the code field of the activation dialog it opens, so it holds the field of the most
     * recent such dialog.
     */
    public static EditText activationCodeInput ;
    /**
     * Set by handleSignInResult on a successful Google result and read by
     * LoadPersonTask.doInBackground. When it is null, that task shows the "Person information is
     * null" toast and still calls loadUserSession.
     */
    public GoogleSignInAccount signInAccount;
    public TextView resendCodeView;
    public boolean hasSpecialChars;

    /**
     * Created in onCreate, which does not add it to the layout. The guest route for non-delivery
     * orders sends its text as the EMPLOYEEPHONENO and PhoneNo extras.
     */
    public EditText tempEditText;
    /**
     * From the USERPROMO extra; this class only prints it.
     */
    public String userPromo;
    public String profileImageUrl;

	public static EditText inputOtp;
	public EditText inputEmail;

	public String appId1, title, backgroundColor1;



	/**
	 * LoginTask2.onPreExecute sets this to false.
	 */
	public boolean autoSignIn = true;

	public int loginState = 0;


	/**
	 * From the bgColor extra. Like the other colour, font, title and logo fields below, it is
	 * copied from the incoming intent into the outgoing extras under the same key and into the
	 * SigninUserdetails preferences; nothing here interprets the value.
	 */
	public String backgroundColor;
	/**
	 * Text of the phone number field, stored when the phone login runs.
	 */
	public String userName;
	public String fbEmail;
	public String appName;
	public String buttonTextColor;
	public String tabColor;
	public String gmailEmail;
	public String profileUserId;
	public String profileFirstName;
	public String profileLastName;
	public String orderNote;
	public Button buttonGo;
	/**
	 * Random UUID that loadUserSession generates when the email lookup does not return exactly one
	 * account. It is sent as the new account's UserId and, once loginType is 2, used in place of
	 * userId for routing and for the popup.
	 */
	public String guestUserId;
	/**
	 * Copy of phoneNo taken in loadUserSession's existing-account branch; LoadPersonTask sends it
	 * as USERPHONENO and PhoneNo when loginType is 1.
	 */
	public String phoneNumber;
	public String logoVisible;
	/**
	 * From the LocationId extra. It is the location passed to SubmitOrder by the back key and the
	 * back arrow, and it is also stored in SigninUserdetails.
	 */
	public String locationId;
	public String fontSize;
	public String fontStyle;
	/**
	 * From the BACKDUMMY extra and passed on unchanged under the same key.
	 */
	public String backDummy;
	public String fontWeight;
	public String buttonFontSize;
	public String buttonFontStyle;
	public String buttonFontWeight;
	/**
	 * Result of the promotion checks. checkPromoCodeLimit and checkPromotionCode set 1 when the
	 * reply carries only an AuthorizationError and 0 when it carries only a SuccessMsg; any other
	 * reply leaves it as it was. When it is 1, each sign-in routing step sends the user to
	 * SubmitOrder rather than OrderView.
	 */
	public int accountMode;
	public String headerFontSize;
	public String headerFontStyle;
	public String headerFontWeight;
	/**
	 * From the Requireuseraccount extra. A value of "false", in any case, makes the guest button
	 * visible even when pendingAction is set. The value is passed on to OrderView.
	 */
	public String requireUserAccount;
	/**
	 * Taken from the Google display name (first word only, see LoadPersonTask), from the login
	 * reply in LoginTask, or from LoginTask2's constructor argument, and sent as FirstName.
	 */
	public String firstName;
	public String foreColour;
	public String headerTextColor;
	public Button btLogin;
	/**
	 * Set by the Google sign-in (loadUserSession); left at 0, the result step starts no screen
	 * even when a phone number is present.
	 */
	public int loginType = 0;
	/**
	 * Account id the phone popup is for: userId when an existing account was found, or the
	 * generated id when a new one was registered. With loginType, or the task's attemptCount, at 0
	 * it keeps its earlier value.
	 */
	public String pendingUserId = null;
	/**
	 * Starts as "false". Each sign-in route rewrites it to "Yes" when it equals "true" ignoring
	 * case, and to "No" otherwise. "Yes", like accountMode 1, sends the user to SubmitOrder; "No"
	 * lets the order type choose an OrderView route.
	 */
	public String autoLoginFlag = "false";

	/**
	 * Email field of the forgot-password dialog, looked up again each time that dialog is built;
	 * ForgotPasswordTask reads its text and HTML-encodes it.
	 */
	public EditText emailInput;
    /**
     * The four lists run in parallel, one entry per ordered item. onCreate replaces these empty
     * lists with the Name, Price, Quantity and Id list extras, which are null when an extra is
     * absent. The order and sign-up intents pass them on under the same keys.
     */
    public ArrayList<String> itemNames = new ArrayList<String>();
    public ArrayList<String> itemPrices = new ArrayList<String>();
    public ArrayList<String> itemQuantities = new ArrayList<String>();
    public ArrayList<String> itemIds = new ArrayList<String>();
    /**
     * LoginTask2.onPostExecute sets this back to true on both of its branches.
     */
    public boolean autoSignInFlag = true;
    public String userType;
    /**
     * LoginTask2 declares its own attemptCount, which hides this one inside that class, so its
     * values 1 and 2 go to the task's field and not to this one.
     */
    public int attemptCount = 0;

	/**
	 * Phone number field of the phone login. The lookup is sent only when ViewUtils.textLength
	 * reports exactly 10 characters for it.
	 */
	public EditText emailInput2;
	/**
	 * LoginTask2's copy of phoneNo for an existing account. It is passed to sendLogin and sent as
	 * USERPHONENO and PhoneNo when the task's attemptCount is 1.
	 */
	public String fbPhoneNo;
	public String statusMessage;

	public String userImageUrl;
	/**
	 * PhoneStatus text from the replies. LoginTask treats the account as active when either this
	 * or userStatus equals "true" ignoring case; registration sets it to "false".
	 */
	public String phoneStatus;



	public String Firstname;
	public String roleName;
	public String email;
	public String Userstatus;
	public String phoneno;
	public String Userimage;
	public String phonestatus;
	/**
	 * Separate from authorizationError and successMessage despite the similar names. Only
	 * checkPromotionCode writes and reads these two, so code reading one pair does not see the
	 * other pair's reply.
	 */
	public String AuthorizationError;
	public String SuccessMsg;
	public boolean enableButton = true;
	public boolean enableLogin = true;

	public String result;
	public String link;
	public String deviceToken;

	public String userPassword;
	/**
	 * Phone number from a lookup reply. The onPostExecute steps of LoadPersonTask and LoginTask2
	 * start an order screen when it is non-null and non-empty, and otherwise show the phone popup.
	 * Registering a new account sets it to "".
	 */
	public String phoneNo;
	public String language;
	/**
	 * Status text from the password login reply, compared with "true" ignoring case.
	 */
	public String userStatus;
	public String currency;
	public CountryCodePicker ccp;
	public String titleVisible;
	/**
	 * Copy of AppState.slideMenuState taken in onCreate. When it is non-null, the guest button is
	 * hidden unless requireUserAccount is "false", and each sign-in route passes it as the
	 * promotion code to a promotion check before routing.
	 */
	public String pendingAction;
	/**
	 * From the AddressId1 extra; passed on as AddressId1 to OrderView on the delivery and guest
	 * routes.
	 */
	public String addressId;
	public String logo;
	public String appId;
	/**
	 * AddressId from the password login reply. LoginTask sends it as the AddressId extra and
	 * stores it in SigninUserdetails. The Google and LoginTask2 routes send it as it stands, which
	 * is null when no password login has filled it.
	 */
	public String addressId2;
	public String lastName;
	/**
	 * Email of the signed-in user: first the Google account's email, then the value from the
	 * lookup reply.
	 */
	public String userEmail;
	/**
	 * From the PhoneNo extra. LoginTask sends it as PhoneNo on the SubmitOrder route; on its
	 * OrderView routes a later putExtra with the same key replaces it with the looked-up phoneNo.
	 */
	public String phoneNo2;
	public Button btn_signin;
	public String companyName;
	/**
	 * From the KEY_COMPANYID extra. Some routing steps read the same extra into a local of their
	 * own instead of using this field.
	 */
	public String companyId;

	public String text;
	public boolean enabled = true;
	

    /**
     * Static helper that asks the user service for a code for the given phone number. It builds a
     * Volley GET and queues it, so it returns before any reply. Replies go to MenuLoginOtpHandler
     * and errors to LoginErrorHandler, each given the activity and this HUD. The HUD is dismissed
     * here only if building or queuing throws.
     */
    public static void requestRandomCode(MenuLogin login, String country, String phone)
    {
        KProgressHUD progressHud = new KProgressHUD(login);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progressHud, false, 0.5f);
        try {
            // Phone and country are URL-encoded with Uri.encode, which escapes reserved
            // characters: "+1 555" becomes "%2B1%20555", so the value cannot add or split query
            // parameters.
            String url = "https://api.orderservice.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone="
                    + Uri.encode(phone) + "&Country=" + Uri.encode(country) + "&SiteName=MilaLor";
            Request request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new MenuLoginOtpHandler(login, progressHud, phone), new LoginErrorHandler(login, progressHud));
            // The arguments are the initial timeout in milliseconds (0), the maximum number of
            // retries (1) and the backoff multiplier (1.0).
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            // The request is queued for asynchronous processing, so this method returns before any
            // reply.
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
        }
    }

    /**
     * Blocking promotion check. It posts the code and user id as a GetPromotionCodeRequest, reads
     * AuthorizationError and SuccessMsg from the reply, sets accountMode from them and clears the
     * stored promotion data on rejection. Network I/O runs on the calling thread; loadUserSession
     * and sendLogin call it from doInBackground steps. Any exception is printed and leaves
     * accountMode unchanged.
     */
    public final void checkPromoCodeLimit(String myResult,String userId_1)
    {
        try {

            XmlParser parser = new XmlParser(null);
            HttpClient httpClient = new DefaultHttpClient();
            String myxml = "";
            myxml = myxml + "<GetPromotionCodeRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>PromocodeMaxLimitByUserid</GetAction>";

            // Both values are HTML-encoded. A null value is concatenated as the text "null", so
            // the request then carries <PromoCode>null</PromoCode>.
            myxml = myxml + "<PromoCode>"+ (myResult == null ? null : TextUtils.htmlEncode(myResult)) + "</PromoCode>";
            myxml = myxml + "<UserId>"+ (userId_1 == null ? null : TextUtils.htmlEncode(userId_1)) +"</UserId></GetPromotionCodeRequest>";

            HttpPost httpPost = new HttpPost("https://api.orderservice.example/Services/PromotionCodeService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

            System.out.println("Promo myxml1" +myxml);

            // Execute HTTP Post Request

            Log.i("WCFS", httpPost.toString());

            // The body is sent as UTF-8. HttpClient adds the entity's content type only when the
            // request has no Content-Type header, so the header set next is the one sent.
            StringEntity stringentity = new StringEntity(myxml,"UTF-8");
            stringentity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(stringentity);
            // Blocking call; it returns only when the reply has arrived, or it throws on a
            // connection failure.
            HttpResponse response = httpClient.execute(httpPost );

            Log.i("WCFS", response.getStatusLine().toString());
            String myResponse =  EntityUtils.toString(response.getEntity());

            Document doc = parser.parse(myResponse);
            Element root = doc.getDocumentElement();

            // Only replies that contain an Already10Questions element update the two message
            // fields.
            NodeList rootList = root.getElementsByTagName("Already10Questions");

            System.out.println(rootList.getLength());



            for (int i = 0; i < rootList.getLength(); i++) {

                Node ord_element = rootList.item(i);
                NodeList children = ord_element.getChildNodes();
                System.out.println("Already10Questions " + children.getLength());

                // The element must have at least one child. The values are then read from the
                // reply's root element, not from the matched element.
                if(children.getLength() != 0){

                    authorizationError = parser.getValue(root, "AuthorizationError").toString();
                    successMessage = parser.getValue(root, "SuccessMsg").toString();



                    System.out.println("AuthorizationError " +authorizationError);
                    System.out.println("SuccessMsg " +successMessage);

                }
                System.out.println("AuthorizationError " +authorizationError);
                System.out.println("SuccessMsg " +successMessage);

            }

            // Decision example: AuthorizationError "" with SuccessMsg "Applied" gives accountMode
            // 0. AuthorizationError "Limit reached" with SuccessMsg "" gives 1, a toast and
            // cleared promotion data. Both empty, or both non-empty, leave accountMode unchanged.
            if(authorizationError.equalsIgnoreCase("") && !successMessage.equalsIgnoreCase(""))
            {
                accountMode = 0;

            }
            else if(!authorizationError.equalsIgnoreCase("")&& successMessage.equalsIgnoreCase(""))
            {

                accountMode = 1;
                Toast.makeText(this,authorizationError,Toast.LENGTH_LONG).show();
                // The promotion was rejected: drop the promotion data kept for the order
                AppState.getInstance();
                AppState.promoCode = null;
                AppState.promoId = null;
                AppState.promoType = null;
                AppState.promoAmount = null;
                AppState.promoMessage = null;
                AppState.discountValue = null;
                AppState.discountType = null;
                AppState.promoCount = 0;
                AppState state = AppState.instance;
                AppState.promoUserId = null;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the order service about a user's existing order. It returns the text inside the
     * a:boolean element of the last UserOrderStatus element, "" when that element has no a:boolean
     * child, and null when the reply has no UserOrderStatus or any step fails. Callers only test
     * the result for null.
     */
    public String getUserOrderStatus(String orderUserId)
    {
        String userStatusValue = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The id is concatenated as given, with no encoding.
            String myxml = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserExistingOrderStatus</GetAction><UserId>"
                    + orderUserId + "</UserId></GetOrderRequest>";
            HttpPost httpPost = new HttpPost("https://api.orderservice.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            System.out.println("Myxml1 " + myxml);

            // Execute HTTP Post Request
            Log.i("WCFS", httpPost.toString());
            StringEntity stringentity = new StringEntity(myxml, "UTF-8");
            stringentity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(stringentity);
            HttpResponse response = httpClient.execute(httpPost);
            Log.i("WCFS", response.getStatusLine().toString());

            String myResponse = EntityUtils.toString(response.getEntity());
            // A default DocumentBuilderFactory is not namespace-aware, so getElementsByTagName
            // below matches the literal qualified name "a:boolean".
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc;
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(myResponse));
                doc = db.parse(is);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                doc = null;
            } catch (SAXException e) {
                e.printStackTrace();
                doc = null;
            } catch (IOException e) {
                e.printStackTrace();
                doc = null;
            }
            // If parsing failed, doc is null here. The resulting exception is caught by the outer
            // catch, and the method returns null as it does for any other failure.
            NodeList rootList = doc.getDocumentElement().getElementsByTagName("UserOrderStatus");
            System.out.println(rootList.getLength());

            // Each pass overwrites userStatusValue, so with several UserOrderStatus elements the
            // last one decides the result.
            for (int i = 0; i < rootList.getLength(); i++) {
                Node node = ((Element) rootList.item(i)).getElementsByTagName("a:boolean").item(0);
                String value;
                if (node != null && node.hasChildNodes()) {
                    // Join the text children of the status node
                    StringBuilder builder = new StringBuilder();
                    // Only text nodes are joined, and comment nodes are skipped, so
                    // <a:boolean>tr<!--x-->ue</a:boolean> still gives "true".
                    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child.getNodeType() == Node.TEXT_NODE) {
                            builder.append(child.getNodeValue());
                        }
                    }
                    value = builder.toString();
                } else {
                    value = "";
                }
                userStatusValue = value.toString();
                System.out.println("userStatus " + userStatusValue);
            }
        } catch (Exception e) {
            System.out.println("Service error");
            e.printStackTrace();
        }
        // Example: a reply containing
        // <UserOrderStatus><a:boolean>true</a:boolean></UserOrderStatus> returns "true"; a reply
        // without UserOrderStatus returns null.
        return userStatusValue;
    }

    /**
     * Replaces the default back action. super is not called, so the default finish does not happen
     * here; NavigationHelper.onBackPressed runs, and then SubmitOrder is started with only the
     * location, app and company ids.
     */
    @Override
    public void onBackPressed()
    {
        NavigationHelper.onBackPressed();
        AppState.getInstance();
        Intent intent=new Intent(getApplicationContext(),SubmitOrder.class);
        intent.putExtra("LocationId",locationId);
        intent.putExtra("AppId",appId);
        intent.putExtra("KEY_COMPANYID",companyId);
        startActivity(intent);
    }

    /**
     * Handles a Google sign-in result, either from silent sign-in in onStart or from the sign-in
     * screen through onActivityResult. On success it keeps the account, name and email and starts
     * LoadPersonTask unless one is already running. On failure it calls loadUserSession(false),
     * whose body only runs for true, so nothing more happens.
     */
    public final void handleSignInResult(GoogleSignInResult result) {

        Log.d("MainActivity", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // The account goes into the field because LoadPersonTask.doInBackground reads the
            // field later, not this local.
            GoogleSignInAccount acct = signInAccount = result.getSignInAccount();
            Log.e("MainActivity", "display name: " + acct.getDisplayName());

            String personName = acct.getDisplayName();
            String email = acct.getEmail();

            Log.e("MainActivity", "Name: " + personName + ", email: " + email
                    + ", Image: ");
            userEmail = email;
            firstName = personName;
			// buttonEnabled is false while a LoadPersonTask is active, so a second result arriving
			// meanwhile does not start another lookup.
			if (buttonEnabled)
			{
				new LoadPersonTask().execute();
			}
            try
            {

                // The client is disconnected after each successful result; onResume connects it
                // again when the activity resumes.
                apiClient.disconnect();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            loadUserSession(false);
        }
    }

	/**
	 * Registers the device token for the user with the notification service, unless the Build
	 * values match known emulator signatures. Each check can only set isEmulator to true, so a
	 * single match is enough: Build.HARDWARE "goldfish" alone skips the request. The post blocks
	 * on the calling thread, which is the main thread when LoginTask.onPostExecute calls it.
	 */
	public void registerDeviceNotification(String registerId, String userId1)
	{
		// Devices matching known emulator builds are not registered
		boolean isEmulator = false;
		String phoneModel = Build.PRODUCT;
		// contains is used here, so a product such as "sdk_gphone_x86" matches "sdk" as well.
		if (phoneModel.contains("sdk") || phoneModel.contains("Andy")|| phoneModel.contains("ttVM_Hdragon") || phoneModel.contains("google_sdk") || phoneModel.contains("Droid4X")|| phoneModel.contains("nox") || phoneModel.contains("sdk_x86") || phoneModel.contains("sdk_google")|| phoneModel.contains("vbox86p"))
		{
			isEmulator = true;
		}
		phoneModel = Build.MANUFACTURER;
		// The manufacturer is matched exactly for "unknown" and "Genymotion", and by substring for
		// the other values.
		if (phoneModel.equals("unknown") || phoneModel.equals("Genymotion" )|| phoneModel.contains("Andy") || phoneModel.contains("MIT") || phoneModel.contains("nox") || phoneModel.contains("TiantianVM") )
		{
			isEmulator = true;
		}
		phoneModel = Build.BRAND;
		if (phoneModel.equals("generic") || phoneModel.equals("generic_x86") ||phoneModel.equals("TTVM") || phoneModel.contains("Andy"))
		{
			isEmulator = true;
		}
		phoneModel = Build.DEVICE;
		if (phoneModel.contains("generic") || phoneModel.contains("generic_x86") || phoneModel.contains("Andy")|| phoneModel.contains("ttVM_Hdragon")|| phoneModel.contains("Droid4X")|| phoneModel.contains("nox") || phoneModel.contains("generic_x86_64")|| phoneModel.contains("vbox86p"))
		{
			isEmulator = true;
		}
		phoneModel = Build.MODEL;
		if (phoneModel.equals("sdk") || phoneModel.equals("google_sdk")|| phoneModel.contains("Droid4X") || phoneModel.contains("TiantianVM") || phoneModel.contains("Andy")|| phoneModel.equals("Android SDK built for x86_64") || phoneModel.equals("Android SDK built for x86"))
		{
			isEmulator = true;
		}
		phoneModel = Build.HARDWARE;
		if (phoneModel.equals("goldfish") || phoneModel.equals("vbox86") || phoneModel.contains("nox")|| phoneModel.contains("ttVM_x86"))
		{
			isEmulator  = true;
		}
		phoneModel = Build.FINGERPRINT;
		if (phoneModel.contains("generic/sdk/generic") || phoneModel.contains("generic_x86/sdk_x86/generic_x86") || phoneModel.contains("Andy") || phoneModel.contains("ttVM_Hdragon") || phoneModel.contains("generic_x86_64") || phoneModel.contains("generic/google_sdk/generic")|| phoneModel.contains("vbox86p") || phoneModel.contains("generic/vbox86p/vbox86p") )
		{
			isEmulator = true;
		}


		ViewUtils.printLabeled("emulator ", isEmulator, System.out);

		if (!isEmulator) {
			ViewUtils.printLabeled("reg_id ", registerId, System.out);
			System.out.println("userId2 "+userId1);
			String myxml = "";
			myxml = myxml + "<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
			Resources r = this.getResources();
			// The app id sent with the token is read from the appid_id string resource.
			String appid = r.getString(R.string.appid_id);
			// Token and user id are concatenated without encoding.
			myxml = myxml + "<AppId>" + appid + "</AppId><DeviceReqId>" + registerId + "</DeviceReqId><UserId>" + userId1 + "</UserId></PutAppNotificationRequest>";
			// permitNetwork builds on the thread's current policy and relaxes only its network
			// rule, so StrictMode does not reject the blocking execute below on the main thread.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://api.orderservice.example/Services/AppNotificationservice.svc/json/PutXml?APIKEY=YOUR_API_KEY");
			Log.i("WCFS", httpPost.toString());
			HttpResponse response = null;
			StringEntity stringentity = null;
			try {
				stringentity = new StringEntity(myxml, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			stringentity.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(stringentity);
			try {
				// On a ClientProtocolException or IOException, response stays null, and the status
				// check below receives null.
				response = httpClient.execute(httpPost);

				Log.i("WCFS", response.getStatusLine().toString());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The outcome is only printed; nothing is retried or returned to the caller.
			if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
				System.out.println("USER REGISTRATION ID INSERTED SUCCESSFULL");

			} else {
				System.out.println("USER REGISTRATION ID NOT INSERTED ");

			}
		}
	}
    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.menu_login);

        final Intent intent = getIntent();
        // Appointment extras are kept as final locals so the sign-up click listeners can copy them
        // into their intents; they are not stored in fields.
        final String employeeId = intent.getStringExtra("EmployeeId");
        final String idValue = intent.getStringExtra("Id");
        final String timeStart = intent.getStringExtra("TimeStart");
        final String bookedDate =intent.getStringExtra("BOOKEDDATE");
        final String name = intent.getStringExtra("Name");
        final String city =intent.getStringExtra("City");
        final String state = intent.getStringExtra("State");
        final String line1 = intent.getStringExtra("Line1");
        final String line2 = intent.getStringExtra("Line2");
        final String zip = intent.getStringExtra("Zip");
        final String workDays = intent.getStringExtra("WORKDAYS");
        final String specialities =intent.getStringExtra("SPECIALITIES");
        final String visitReason = intent.getStringExtra("VisitReason");
        intent.getStringExtra("KEY_ENDTIME");
        intent.getStringExtra("Image");
        // Extras stored in fields are read again by the tasks and listeners after onCreate
        // returns.
        companyName =intent.getStringExtra("CompanyName");
        companyId =intent.getStringExtra("KEY_COMPANYID");
        logo =intent.getStringExtra("Logo");
        intent.getStringExtra("UserId");
        appId = intent.getStringExtra("AppId");
        foreColour = intent.getStringExtra("ForeColour");
        headerTextColor = intent.getStringExtra("HeaderTextColor");
        backgroundColor = intent.getStringExtra("bgColor");
        phoneNo2 = intent.getStringExtra("PhoneNo");
        appName =intent.getStringExtra("AppName");
        buttonTextColor =intent.getStringExtra("ButtonTextColor");
        tabColor =intent.getStringExtra("TabColor");
        orderNote = intent.getStringExtra("NOTE");
        orderType = intent.getStringExtra("OrderType");
        totalSum = intent.getStringExtra("TotalSum");
        orderData = intent.getStringExtra("ORDER");

        fontSize = intent.getStringExtra("FontSize");
        fontStyle = intent.getStringExtra("FontStyle");
        fontWeight = intent.getStringExtra("FontWeight");

        buttonFontSize = intent.getStringExtra("ButtonFontSize");
        buttonFontStyle = intent.getStringExtra("ButtonFontStyle");
        buttonFontWeight = intent.getStringExtra("ButtonFontWeight");

        headerFontSize = intent.getStringExtra("HeaderFontSize");
        headerFontStyle = intent.getStringExtra("HeaderFontStyle");
        headerFontWeight = intent.getStringExtra("HeaderFontWeight");

        logoVisible = intent.getStringExtra("LogoVisible");
        titleVisible = intent.getStringExtra("TitleVisible");
        locationId=intent.getStringExtra("LocationId");
        backDummy = intent.getStringExtra("BACKDUMMY");
        userPromo = intent.getStringExtra("USERPROMO");
        addressId = intent.getStringExtra("AddressId1");
        requireUserAccount = intent.getStringExtra("Requireuseraccount");
        System.out.println("AddressId1 in Menulogin " +addressId);
        System.out.println("UserPromo " +userPromo);
        System.out.println("BACKDUMMY " +backDummy);
        System.out.println("ORDER TYPE in Menulogin" +orderType);

        // These replace the empty lists from the field initializers. A missing list extra makes
        // the field null, and the intents built later pass that null on.
        itemNames = getIntent().getStringArrayListExtra("Name");
        itemPrices = getIntent().getStringArrayListExtra("Price");
        itemQuantities = getIntent().getStringArrayListExtra("Quantity");
        itemIds = getIntent().getStringArrayListExtra("Id");

        tempEditText = new EditText(this);

        final View layout = findViewById(R.id.randomViewInMainLayout);
        layout.getRootView();

        emailInput2 = (EditText)findViewById(R.id.user_mobile_number);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.country_code_picker);

        // One try block covers all the view setup. An exception at any point, such as a missing
        // view id, skips everything after it, which leaves later buttons without listeners and
        // apiClient unset.
        try {

            System.out.println("KEYCOMPANYID "+companyId);
            final ImageView circularImageView = (ImageView)findViewById(R.id.llogo);
            final TextView or = (TextView) findViewById(R.id.or);
            signUpText =(TextView)findViewById(R.id.signUp);
            signUpButton =(Button) findViewById(R.id.signupbtn);
            final TextView LoginHeading =(TextView)findViewById(R.id.LoginHeading);
            LoginHeading.setText("Please Login to Order the Menu");
            forgotPasswordText =(TextView)findViewById(R.id.Forgot);
            gmailLayout =(RelativeLayout) findViewById(R.id.gmail);
            facebookLayout =(RelativeLayout) findViewById(R.id.facebook);

            final ImageView lbackButton = (ImageView)findViewById(R.id.lbackbtn);
            // Same navigation as onBackPressed, without the NavigationHelper call.
            lbackButton.setOnClickListener( new View.OnClickListener () {
                @Override
                public void onClick ( View view ) {
                    AppState.getInstance();

                    Intent intent = new Intent(getApplicationContext(), SubmitOrder.class);
                    intent.putExtra("LocationId", locationId);
                    intent.putExtra("AppId", appId);
                    intent.putExtra("KEY_COMPANYID", companyId);
                    startActivity(intent);
                }
            });

            // The sign-up button carries the appointment, styling and order extras plus the
            // Menulogin marker. LocationId, KEY_COMPANYID and CompanyName are put a second time,
            // and each later put replaces the first with the same value.
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("SIGN UP");
                    Intent intent1 = new Intent(MenuLogin.this, SignUp.class);
                    intent1.putExtra("COUNT", "1");
                    intent1.putExtra("LocationId", locationId);
                    intent1.putExtra("EmployeeId", employeeId);
                    intent1.putExtra("TimeStart", timeStart);
                    intent1.putExtra("BOOKEDDATE", bookedDate);
                    intent1.putExtra("AppId", appId);
                    intent1.putExtra("City", city);
                    intent1.putExtra("State", state);
                    intent1.putExtra("Line1", line1);
                    intent1.putExtra("Line2", line2);
                    intent1.putExtra("Zip", zip);
                    intent1.putExtra("Name", name);
                    intent1.putExtra("WORKDAYS", workDays);
                    intent1.putExtra("SPECIALITIES", specialities);
                    intent1.putExtra("VisitReason", visitReason);
                    intent1.putExtra("CompanyName", companyName);
                    intent1.putExtra("KEY_COMPANYID", companyId);
                    intent1.putExtra("Logo", logo);
                    intent1.putExtra("ForeColour", foreColour);
                    intent1.putExtra("HeaderTextColor", headerTextColor);
                    intent1.putExtra("bgColor", backgroundColor);

                    intent1.putExtra("FontSize", fontSize);
                    intent1.putExtra("FontStyle", fontStyle);
                    intent1.putExtra("FontWeight", fontWeight);

                    intent1.putExtra("ButtonFontSize", buttonFontSize);
                    intent1.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent1.putExtra("ButtonFontWeight", buttonFontWeight);

                    intent1.putExtra("HeaderFontSize", headerFontSize);
                    intent1.putExtra("HeaderFontStyle", headerFontStyle);
                    intent1.putExtra("HeaderFontWeight", headerFontWeight);

                    intent1.putExtra("TitleVisible", titleVisible);
                    intent1.putExtra("LogoVisible", logoVisible);
                    // GuestRegister and VIPRegister are sent as empty strings.
                    intent1.putExtra("GuestRegister","");
                    intent1.putExtra("Menulogin", "Menulogin");
                    intent1.putExtra("LocationId", locationId);
                    intent1.putExtra("KEY_COMPANYID", companyId);
                    intent1.putExtra("CompanyName", companyName);
                    intent1.putExtra("OrderType", orderType);
                    intent1.putExtra("TotalSum", totalSum);
                    intent1.putExtra("BACKDUMMY", backDummy);
                    intent1.putExtra("ORDER", orderData);
                    intent1.putStringArrayListExtra("Name", itemNames);
                    intent1.putStringArrayListExtra("Price", itemPrices);
                    intent1.putStringArrayListExtra("Quantity", itemQuantities);
                    intent1.putStringArrayListExtra("Id", itemIds);
                    intent1.putExtra("VIPRegister","");
                    startActivity(intent1);

                }
            });
            // Opens the forgot-password dialog, pre-filling its email from the login form.
            forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.forgot_pass, null);
                    // The OK and Cancel buttons get null listeners here. The OK button's real
                    // handler is attached in onShow, where getButton runs after the dialog has
                    // been shown and its buttons created.
                    forgotDialog = new android.app.AlertDialog.Builder(MenuLogin.this).setView(alertLayout)
                            .setTitle("Email to reset Password").setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(android.R.string.cancel, null).create();
                    emailInput = (EditText) alertLayout.findViewById(R.id.forgotemail);
                    // emailField is looked up further down in onCreate. That works because this
                    // listener runs only on a tap, after onCreate has finished.
                    if (!emailField.getText().toString().equals(""))
                        emailInput.setText(emailField.getText().toString());
                    forgotDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {

                            Button b = forgotDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                            // A listener set directly on the button replaces the dialog's default
                            // one, which would dismiss the dialog on every tap. With this listener
                            // the dialog stays open while the input is empty or invalid.
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (emailInput.getText().toString().equals("")) {

                                        emailInput.setError(Html.fromHtml("<font color='red'>Please Enter Email</font>"));
                                    } else {
                                        final String emailStr = emailInput.getText().toString();
                                        emailValid = !TextUtils.isEmpty(emailStr) && Patterns.EMAIL_ADDRESS.matcher(emailStr).matches();

                                        if (emailValid) {
                                            // The dialog is dismissed before the task runs, and
                                            // ForgotPasswordTask cancels it again when it
                                            // finishes.
                                            dialog.dismiss();
                                            new ForgotPasswordTask().execute();
                                        } else {
                                            emailInput.setError(Html.fromHtml("<font color='red'>Enter Valid Emailid</font>"));

                                        }
                                    }

                                }
                            });
                        }
                    });
                    forgotDialog.show();
                }
            });
            emailField = (EditText) findViewById(R.id.username);
            passwordField = (EditText) findViewById(R.id.password);
            loginButton = (Button) findViewById(R.id.login);

            final Button Guestloginbtn = (Button) findViewById(R.id.Guestlogin);
            final TextView OrTxt = (TextView) findViewById(R.id.OrTxt);

            AppState.getInstance();
            // slideMenuState is read only once, here; later changes to it do not reach
            // pendingAction.
            pendingAction = AppState.slideMenuState;
            System.out.println("Promocode in MenuLogin " +pendingAction + " " +requireUserAccount);
            // Example: pendingAction "SAVE10" with requireUserAccount "true" hides the guest
            // button. The same pendingAction with "False" shows it, and a null pendingAction shows
            // it whatever requireUserAccount holds.
            if (pendingAction == null || (!TextUtils.isEmpty(requireUserAccount) && requireUserAccount.equalsIgnoreCase("false"))) {
                Guestloginbtn.setVisibility(View.VISIBLE);
                OrTxt.setVisibility(View.VISIBLE);
            } else {
                Guestloginbtn.setVisibility(View.GONE);
                OrTxt.setVisibility(View.GONE);
            }

            // The guest route starts OrderView right away, with no lookup. It passes userId and
            // userEmail as they stand, which are null unless an earlier sign-in filled them.
            Guestloginbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(orderType.equalsIgnoreCase("Delivery")) {

                        System.out.println("AddressId1 in Menulogin "+addressId);

                        // For delivery the address comes from the AppState statics, not from the
                        // intent this screen received.
                        Intent intent = new Intent(getApplicationContext(), OrderView.class);
                        intent.putExtra("Guestlogin", "Guestlogin");
                        intent.putExtra("EMPLOYEEUSERID", userId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("BACKDUMMY", backDummy);
                        // EMPLOYEENAME is sent as an explicit null; the cast selects the String
                        // overload of putExtra.
                        intent.putExtra("EMPLOYEENAME", (String) null);
                        intent.putExtra("EMPLOYEEMAILID", userEmail);
                        intent.putExtra("City", AppState.city);
                        intent.putExtra("State", AppState.state);
                        intent.putExtra("Line1", AppState.line1);
                        intent.putExtra("Line2", AppState.line2);
                        intent.putExtra("Zip", AppState.zipCode);
                        intent.putExtra("DzoneDoorNo", AppState.doorNo);
                        intent.putExtra("DzoneLandMark", AppState.landmark);
                        intent.putExtra("AddressId1", addressId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", backgroundColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("LocationId", locationId);
                        intent.putStringArrayListExtra("Name", itemNames);
                        intent.putStringArrayListExtra("Price", itemPrices);
                        intent.putStringArrayListExtra("Quantity", itemQuantities);
                        intent.putStringArrayListExtra("Id", itemIds);
                        intent.putExtra("OrderType", orderType);
                        intent.putExtra("TotalSum", totalSum);
                        intent.putExtra("NOTE", orderNote);

                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);

                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);

                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);

                        intent.putExtra("ORDER", orderData);

                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);

                        intent.putExtra("Requireuseraccount", requireUserAccount);
                        startActivity(intent);
                    }else {

                        System.out.println("AddressId1 in Menulogin "+addressId);

                        // For other order types no address extras are sent, and the phone extras
                        // take the text of tempEditText.
                        Intent intent = new Intent(getApplicationContext(), OrderView.class);
                        intent.putExtra("EMPLOYEEUSERID", userId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("Guestlogin", "Guestlogin");
                        intent.putExtra("BACKDUMMY", backDummy);
                        intent.putExtra("EMPLOYEENAME", (String) null);
                        intent.putExtra("EMPLOYEEMAILID", userEmail);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("EMPLOYEEPHONENO", tempEditText.getText().toString());
                        intent.putExtra("PhoneNo", tempEditText.getText().toString());
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", backgroundColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("LocationId", locationId);
                        intent.putStringArrayListExtra("Name", itemNames);
                        intent.putStringArrayListExtra("Price", itemPrices);
                        intent.putStringArrayListExtra("Quantity", itemQuantities);
                        intent.putStringArrayListExtra("Id", itemIds);
                        intent.putExtra("OrderType", orderType);
                        intent.putExtra("TotalSum", totalSum);
                        intent.putExtra("NOTE", orderNote);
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

                        intent.putExtra("Requireuseraccount", requireUserAccount);
                        startActivity(intent);
                    }

                }
            });

            // Checks the email and password pair and the phone number independently. A filled pair
            // starts LoginTask, and the phone checks below run on the same tap whatever happened
            // above, so one tap can start both lookups or show errors on both forms.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The email and password errors are set independently, so both fields can show
                    // an error at once.
                    if (ViewUtils.textLength(emailField) == 0) {

                        emailField.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));

                    }
                    if (ViewUtils.textLength(passwordField) == 0) {

                        passwordField.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));
                    }

                    // Only emptiness is checked here; a non-empty email sets emailValid even if it
                    // is not a valid address.
                    if (ViewUtils.textLength(emailField)!= 0) {
                        emailValid = true;

                    }
                    if (emailValid && ViewUtils.textLength(passwordField) != 0) {
                        new LoginTask().execute();
                    }

                    // Example: an empty field shows the "Please Enter Mobile Phone Number" error,
                    // "5551234567" (10 characters) sends the lookup, and "555123" shows the
                    // "valid" error.
                    if (ViewUtils.textLength(emailInput2) == 0) {

                        loginButton.setEnabled(true);
                        emailInput2.setError(("Please Enter Mobile Phone Number"));
                    } else if (ViewUtils.textLength(emailInput2) == 10) {
                        // The selected country is stored but is not part of the lookup URL below.
                        countryName = countryCodePicker.getSelectedCountryEnglishName();

                        userName = emailInput2.getText().toString();
                        final String Phonenumber = userName;

                        // The HUD is passed to both handlers; this method dismisses it only if
                        // building or queuing the request throws.
                        final KProgressHUD progressHud = new KProgressHUD(MenuLogin.this);
                        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        progressHud.setAnimationSpeed(2);
                        FormatUtils.configureProgressHud(progressHud, false, 0.50f);
                        try {

                            String url = "https://services.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber="
                                    + Uri.encode(Phonenumber);
                            // LoginResponseHandler3 gets the activity, the HUD and the entered
                            // number; LoginErrorCallback gets the activity and the HUD.
                            final Request jsonObjReq = new JsonObjectRequest(Request.Method.GET,url,null,
                                    new LoginResponseHandler3(MenuLogin.this,progressHud,Phonenumber),new LoginErrorCallback(MenuLogin.this,progressHud));
                            // Same retry settings as requestRandomCode: 0 ms initial timeout, 1
                            // retry, backoff multiplier 1.0.
                            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0,
                                    1,
                                    1.0f));
                            AppController.getInstance().addToRequestQueue(jsonObjReq);

                        } catch ( Exception e ) {
                            e.printStackTrace();
                            progressHud.dismiss();
                        }

                    } else {

                        loginButton.setEnabled(true);
                        emailInput2.setError(("Please Enter Valid Mobile Phone Number"));
                    }

                }
            });
            // Google sign-in options: default options plus the email scope
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            // Auto-management connects the client in onStart and disconnects it in onStop. Because
            // this activity is passed as the listener, connection failures go to
            // onConnectionFailed. onPause later stops the auto-management.
            builder.enableAutoManage(this, this);
            builder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
            apiClient = builder.build();

            gmailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleSignInApi signInApi = Auth.GoogleSignInApi;
                    GoogleApiClient client = apiClient;
                    Intent signInIntent = signInApi.getSignInIntent(client);
                    // Request code 0 is the case that onActivityResult checks for the Google
                    // result.
                    startActivityForResult(signInIntent, 0);
                }
            });

            // Unlike the sign-up button, this link sends the Id extra and no location, order
            // lists, order type, totals or Menulogin marker, so SignUp receives only the
            // appointment and styling extras.
            signUpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("SIGN UP");
                    Intent intent1 = new Intent(v.getContext(), SignUp.class);
                    intent1.putExtra("COUNT", "1");
                    intent1.putExtra("Id", idValue);
                    intent1.putExtra("EmployeeId", employeeId);
                    intent1.putExtra("TimeStart", timeStart);
                    intent1.putExtra("BOOKEDDATE", bookedDate);
                    intent1.putExtra("AppId", appId);
                    intent1.putExtra("City", city);
                    intent1.putExtra("State", state);
                    intent1.putExtra("Line1", line1);
                    intent1.putExtra("Line2", line2);
                    intent1.putExtra("Zip", zip);
                    intent1.putExtra("Name", name);
                    intent1.putExtra("WORKDAYS", workDays);
                    intent1.putExtra("SPECIALITIES", specialities);
                    intent1.putExtra("VisitReason", visitReason);
                    intent1.putExtra("CompanyName", companyName);
                    intent1.putExtra("KEY_COMPANYID", companyId);
                    intent1.putExtra("Logo", logo);
                    intent1.putExtra("ForeColour", foreColour);
                    intent1.putExtra("HeaderTextColor", headerTextColor);
                    intent1.putExtra("bgColor", backgroundColor);

                    intent1.putExtra("FontSize", fontSize);
                    intent1.putExtra("FontStyle", fontStyle);
                    intent1.putExtra("FontWeight", fontWeight);

                    intent1.putExtra("ButtonFontSize", buttonFontSize);
                    intent1.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent1.putExtra("ButtonFontWeight", buttonFontWeight);

                    intent1.putExtra("HeaderFontSize", headerFontSize);
                    intent1.putExtra("HeaderFontStyle", headerFontStyle);
                    intent1.putExtra("HeaderFontWeight", headerFontWeight);

                    intent1.putExtra("TitleVisible", titleVisible);
                    intent1.putExtra("LogoVisible", logoVisible);
                    intent1.putExtra("GuestRegister","");
                    intent1.putExtra("VIPRegister", "");
                    startActivity(intent1);

                }
            });

            // Created before the callback is registered below and before any Facebook login can
            // start, so onActivityResult has a manager to pass results to.
            activityResultHandler = CallbackManager.Factory.create();

            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final LoginManager manager = LoginManager.getInstance();
                    // The permission list is given to the manager call below, so the request asks
                    // for exactly public_profile and email.
                    final List<String> permissions = Arrays.asList("public_profile", "email");
                    manager.logInWithReadPermissions(MenuLogin.this, permissions);

                }
            });
            // The callback is registered once per onCreate. On success a Graph "me" request is
            // sent; cancel and error are only printed.
            LoginManager.getInstance().registerCallback(activityResultHandler, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess ( LoginResult result) {
                    LoginResult loginResult = (LoginResult) result;
                    System.out.println("FACE "+loginResult);

                    // The Graph request runs asynchronously, and LoginResponseHandler receives its
                    // result together with a reference to this activity.
                    GraphRequest m = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new LoginResponseHandler(MenuLogin.this));

                    // The fields list asks for id, name, email and a 120 by 120 picture.
                    m.setParameters(HelperUtils.createBundle("fields", "id,name,email,picture.width(120).height(120)"));
                    m.executeAsync();

                }
                @Override
                public void onCancel() {
                    System.out.println("FACE Cancel");
                }

                @Override
                public void onError ( FacebookException error) {
                    System.out.println("FACE "+error);
                }
            });

        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }
	/**
	 * Runs on each start. A cached Google sign-in reaches handleSignInResult at once, which can
	 * start LoadPersonTask and route the user onward without any tap.
	 */
	@Override
	public void onStart() {
		super.onStart();

		GoogleSignInApi authApi = Auth.GoogleSignInApi;
		GoogleApiClient client = apiClient;
		// If pendingResult.isDone() is true, the result is handled right away through get(). Otherwise
		// handleSignInResult runs later from the callback.
		OptionalPendingResult<GoogleSignInResult> pendingResult = authApi.silentSignIn(client);

		if (pendingResult.isDone()) {
			Log.d("MainActivity", "Got cached sign-in");
			handleSignInResult(pendingResult.get());
		} else {

			ResultCallback<GoogleSignInResult> resultCallback = new ResultCallback<GoogleSignInResult>() {
				@Override
				public void onResult(GoogleSignInResult result) {
					handleSignInResult(result);
				}
			};
			pendingResult.setResultCallback(resultCallback);
		}
	}

	/**
	 * Static adapter used by LoginTask2. It forwards action as the promotion code, together with
	 * userId, to checkPromoCodeLimit on the calling thread, which is LoginTask2's worker thread.
	 */
	public static void sendLogin(MenuLogin login, String action, String userId, String extra) {
		login.checkPromoCodeLimit(action, userId);
	}

	/**
	 * Request bodies are built by string concatenation, so markup characters are encoded first:
	 * "a<b&c" becomes "a&lt;b&amp;c". Null is returned as null, and concatenation then writes the
	 * text "null".
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Background part of Google sign-in, run from LoadPersonTask.doInBackground with true; with
	 * false it does nothing. It looks up the account by userEmail. With exactly one match it loads
	 * that account; otherwise it registers a new one under a random id. After a successful load or
	 * registration it stores the session, may register the device token and run the promotion
	 * check, and sets loginType to 1 or 2 for LoadPersonTask.onPostExecute.
	 */
	public final void loadUserSession(boolean starting) {

		if (starting) {

			Intent intent = getIntent();
			final String employeeId = intent.getStringExtra("EmployeeId");
			final String AppId = intent.getStringExtra("Id");
			final String timeStart = intent.getStringExtra("TimeStart");
			String BookedDate = intent.getStringExtra("BOOKEDDATE");

			final String Name = intent.getStringExtra("Name");
			final String company = intent.getStringExtra("CompanyName");

			final String city = intent.getStringExtra("City");
			final String state = intent.getStringExtra("State");
			final String line1 = intent.getStringExtra("Line1");
			final String line2 = intent.getStringExtra("Line2");
			final String zip = intent.getStringExtra("Zip");
			// companyName and companyId here are locals read from the intent. They hide the fields
			// of the same name and are the values saved below.
			final String companyName = intent.getStringExtra("CompanyName");
			final String companyId = intent.getStringExtra("KEY_COMPANYID");

			// appLogo is saved as Logo in SigninUserdetails.
			String appLogo = intent.getStringExtra("Logo");

			String intentUserId = intent.getStringExtra("UserId");
			String allWorkDays = intent.getStringExtra("WORKDAYS");

			String spesialities = intent.getStringExtra("SPECIALITIES");
			String visitReason = intent.getStringExtra("VisitReason");

			try {

				XmlParser xmlParser = new XmlParser(null);

				String xml2 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserDetailsByUserEmail</GetAction><UserEmail>" + escapeXml(userEmail) + "</UserEmail></GetUserRequest>";

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"https://www.backend.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_SERVICE_API_KEY");

				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

				StringEntity se = null;
				try {
					se = new StringEntity(xml2, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				se.setContentType("text/xml");

				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

				httpPost.setEntity(se);

				// Blocking request. This method has to run off the main thread, as it does when
				// LoadPersonTask calls it.
				HttpResponse httpResponse = httpClient.execute(httpPost);

				Log.i("WCFS", httpResponse.getStatusLine().toString());

				// Any network or parse failure here jumps to the catches at the end, so no session
				// is stored and loginType stays as it was.
				NodeList ListLocationList = xmlParser.parse(EntityUtils.toString(httpResponse.getEntity()))
						.getDocumentElement().getElementsByTagName("AlreadyUserEmailList");

				System.out.println("AlreadyUserEmailList " + ListLocationList.getLength());

				for (int j1 = 0; j1 < ListLocationList.getLength(); j1++) {

					NodeList UserList = ListLocationList.item(j1).getChildNodes();

					System.out.println("AlreadyUserEmailList User " + UserList.getLength());

					// Exactly one child means one existing account. Zero children, or more than
					// one, both lead to registering a new account; for example, an empty
					// AlreadyUserEmailList registers the user.
					if (UserList.getLength() == 1) {
						for (int j = 0; j < UserList.getLength(); j++) {

							Element ele1 = (Element) UserList.item(j);

							// The lookup reply's values replace userEmail and set the phone fields
							// that LoadPersonTask.onPostExecute tests.
							userId = xmlParser.getValue(ele1, "UserId").toString();
							System.out.println("USERID " + userId);
							userEmail = xmlParser.getValue(ele1, "UserEmail").toString();
							userImageUrl = xmlParser.getValue(ele1, "UserImageUrl").toString();
							phoneStatus = xmlParser.getValue(ele1, "PhoneStatus").toString();
							phoneNo = xmlParser.getValue(ele1, "PhoneNo").toString();

							// Google sign-in stores the role as "User" in both branches, rather
							// than taking a role from the reply.
							roleName = "User";
							phoneNumber = phoneNo;
							System.out.println("USER PHONE NO " + phoneNumber);
							// Three preference files are written: Rolename with profile values,
							// Signindetails with the sign-in flag and id, and SigninUserdetails
							// with the ids and styling. commit writes each one synchronously,
							// which is acceptable here because this runs on a worker thread.
							SharedPreferences.Editor editor1 = getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
							editor1.putString("rolename", roleName);
							editor1.putString("emailid", userEmail);
							editor1.putString("UserImage", userImageUrl);
							// firstName is the first word of the Google display name;
							// LoadPersonTask sets it before this method runs.
							editor1.putString("firstName", firstName);
							editor1.putString("Phonestatus", phoneStatus);
							editor1.putString("PhoneNo", phoneNo);
							editor1.commit();

							SharedPreferences.Editor edit = getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit();
							edit.putString("signinval", "Usertrue");
							edit.putString("ID", userId);
							edit.commit();

							SharedPreferences.Editor editor = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit();
							editor.putString("UserId", userId);
							editor.putString("FirstName", firstName);
							editor.putString("LastName", lastName);
							editor.putString("UserEmail", userEmail);
							editor.putString("RoleName", roleName);
							editor.putString("Logo", appLogo);
							editor.putString("CompanyName", companyName);
							editor.putString("KEY_COMPANYID", companyId);
							editor.putString("AppId", appId);
							editor.putString("bgColor", backgroundColor);
							editor.putString("ForeColour", foreColour);
							editor.putString("HeaderTextColor", headerTextColor);
							editor.putString("AppName", appName);
							editor.putString("CompanyName", companyName);
							editor.putString("ButtonTextColor", buttonTextColor);
							editor.putString("TabColor", tabColor);
							editor.putString("FontSize", fontSize);
							editor.putString("FontStyle", fontStyle);
							editor.putString("FontWeight", fontWeight);
							editor.putString("ButtonFontSize", buttonFontSize);
							editor.putString("ButtonFontStyle", buttonFontStyle);
							editor.putString("ButtonFontWeight", buttonFontWeight);
							editor.putString("HeaderFontSize", headerFontSize);
							editor.putString("HeaderFontStyle", headerFontStyle);
							editor.putString("HeaderFontWeight", headerFontWeight);
							editor.putString("TitleVisible", titleVisible);
							editor.putString("LogoVisible", logoVisible);
							editor.putString("LocationId", locationId);
							editor.commit();

							// The Google account is signed out right after the session is stored.
							// The callback's loadUserSession(false) does nothing.
							GoogleSignInApi authApi = Auth.GoogleSignInApi;
							GoogleApiClient client = apiClient;
							authApi.signOut(client).setResultCallback(new ResultCallback<Status>() {
								@Override
								public void onResult(Status result) {
									loadUserSession(false);
								}
							});

							// The token is read with "" as the default, so a missing token skips
							// registration.
							String regId = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", "");

							System.out.println("reg_id in userlogin " + regId);

							// A device is registered for notifications only when a non-empty
							// regId is stored.
							if (regId != null && !regId.equalsIgnoreCase("")) {
								registerDeviceNotification(regId, userId);
							}

							// Example: "true" or "TRUE" becomes "Yes"; "false", "" or null becomes
							// "No".
							if (autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")) {
								autoLoginFlag = "Yes";
							} else {
								autoLoginFlag = "No";
							}

							System.out.println("EMAILID " + userEmail);

							// The promotion check runs before routing, so a rejection sets
							// accountMode to 1 in time for LoadPersonTask.onPostExecute.
							if (this.pendingAction != null) {
								checkPromoCodeLimit(this.pendingAction, this.userId);
							}

							// loginType is 1 after signing in an existing account and 2 after
							// registering a new one.
							this.loginType = 1;

							// && stops at the first false term, so getUserOrderStatus makes its
							// network call only for delivery orders that are not headed to
							// SubmitOrder.
							if (accountMode != 1 && !autoLoginFlag.equalsIgnoreCase("Yes")
									&& orderType.equalsIgnoreCase("Delivery") && getUserOrderStatus(userId) != null) {

								SharedPreferences shareddelivery = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);
								shareddelivery.edit();
								shareddelivery.getString("SUBTOTAL", "");
								shareddelivery.getString("TAXFEE", "");
								shareddelivery.getString("DELIVERYFEE", "");
							}
						}
					} else {
						// no single matching account for this e-mail: register a new user

						guestUserId = UUID.randomUUID().toString();

						System.out.println("Random UUID String = " + guestUserId);

						System.out.println("EMAIL " + userEmail);

						roleName = "User";

						XmlParser registrationParser = new XmlParser(null);

						// The RegisteredSite text is the app_name resource followed by " Android
						// App".
						String registeredSite = getResources().getString(R.string.app_name) + " Android App";

						// Names and email are HTML-encoded, while the generated id and the site
						// text are inserted as they are. The role type id is a fixed value in the
						// request.
						String serviceURL = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertUserFromFaceBook</InsertAction><User><Address></Address><AffiliateId></AffiliateId><Code></Code><DOB></DOB><FirstName>" + escapeXml(firstName) + "</FirstName><Gender></Gender><LastName>" + escapeXml(lastName) + "</LastName><PhoneNo></PhoneNo><RegisteredSite>" + registeredSite + "</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId></RoleType><UserEmail>" + escapeXml(userEmail) + "</UserEmail><UserId>" + guestUserId + "</UserId></User></PostUserRegistrationRequest>";

						HttpClient registrationClient = new DefaultHttpClient();
						HttpPost registrationPost = new HttpPost(
								"https://www.backend.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY");

						Log.i("WCFS", registrationPost.getMethod() + " " + registrationPost.getURI().getPath());

						StringEntity registrationEntity = null;
						try {
							registrationEntity = new StringEntity(serviceURL, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}

						registrationEntity.setContentType("text/xml");

						registrationPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

						registrationPost.setEntity(registrationEntity);

						// count stays null when the registration post fails, which skips both the
						// save and the failure toast below.
						String count;
						try {
							HttpResponse registrationResponse = registrationClient.execute(registrationPost);

							Log.i("WCFS", registrationResponse.getStatusLine().toString());

							Element ele2 = registrationParser.parse(EntityUtils.toString(registrationResponse.getEntity()))
									.getDocumentElement();

							System.out.println("COUNT " + registrationParser.getValue(ele2, "Count").toString());

							// Count is read from the reply's root element.
							count = registrationParser.getValue(ele2, "Count").toString();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							count = null;
						} catch (IOException e) {
							e.printStackTrace();
							count = null;
						}

						// the status line checked here is the one of the user lookup request
						if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

							if (count != null) {
								// Only a Count of exactly "5" is taken as a completed
								// registration; any other value shows the failure toast.
								if (count.equalsIgnoreCase("5")) {
									// The new account has no phone number yet. phoneNo "" makes
									// LoadPersonTask.onPostExecute show the phone popup instead of
									// routing.
									phoneStatus = "false";
									phoneNo = "";
									SharedPreferences.Editor editor1 = getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
									editor1.putString("rolename", roleName);
									editor1.putString("emailid", userEmail);
									editor1.putString("firstName", firstName);
									editor1.putString("Phonestatus", phoneStatus);
									editor1.putString("PhoneNo", phoneNo);
									editor1.commit();

									GoogleSignInApi authApi = Auth.GoogleSignInApi;
									GoogleApiClient client = apiClient;
									authApi.signOut(client).setResultCallback(new ResultCallback<Status>() {
										@Override
										public void onResult(Status result) {
											loadUserSession(false);
										}
									});

									SharedPreferences.Editor edit = getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit();
									edit.putString("signinval", "Usertrue");
									edit.putString("ID", userId);
									edit.commit();

									SharedPreferences.Editor editor = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit();
									// The generated id is saved as UserId, because the lookup did
									// not fill userId on this branch.
									editor.putString("UserId", guestUserId);
									editor.putString("FirstName", firstName);
									editor.putString("LastName", lastName);
									editor.putString("UserEmail", userEmail);
									editor.putString("RoleName", roleName);
									editor.putString("Logo", appLogo);
									editor.putString("CompanyName", companyName);
									editor.putString("KEY_COMPANYID", companyId);
									editor.putString("AppId", appId);
									editor.putString("bgColor", backgroundColor);
									editor.putString("ForeColour", foreColour);
									editor.putString("HeaderTextColor", headerTextColor);
									editor.putString("AppName", appName);
									editor.putString("CompanyName", companyName);
									editor.putString("ButtonTextColor", buttonTextColor);
									editor.putString("TabColor", tabColor);
									editor.putString("FontSize", fontSize);
									editor.putString("FontStyle", fontStyle);
									editor.putString("FontWeight", fontWeight);
									editor.putString("ButtonFontSize", buttonFontSize);
									editor.putString("ButtonFontStyle", buttonFontStyle);
									editor.putString("ButtonFontWeight", buttonFontWeight);
									editor.putString("HeaderFontSize", headerFontSize);
									editor.putString("HeaderFontStyle", headerFontStyle);
									editor.putString("HeaderFontWeight", headerFontWeight);
									editor.putString("TitleVisible", titleVisible);
									editor.putString("LogoVisible", logoVisible);
									editor.putString("LocationId", locationId);
									editor.commit();

									String regId = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", "");

									System.out.println("reg_id in userlogin " + regId);

									if ((regId != null) && (!regId.equalsIgnoreCase(""))) {
										registerDeviceNotification(regId, guestUserId);
									}

									// loginType 2 tells LoadPersonTask.onPostExecute to use
									// guestUserId and phoneNo.
									this.loginType = 2;
									if (autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")) {
										autoLoginFlag = "Yes";
									} else {
										autoLoginFlag = "No";
									}
									if (this.pendingAction != null) {
										checkPromoCodeLimit(this.pendingAction, guestUserId);
									}

									if (this.accountMode != 1 && !autoLoginFlag.equalsIgnoreCase("Yes")
											&& orderType.equalsIgnoreCase("Delivery")) {

										// The order status is checked for the newly generated id.
										if (getUserOrderStatus(guestUserId) != null) {

											SharedPreferences shareddelivery = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);
											shareddelivery.edit();
											shareddelivery.getString("SUBTOTAL", "");
											shareddelivery.getString("TAXFEE", "");
											shareddelivery.getString("DELIVERYFEE", "");
										}
										System.out.println("AddressId1 in Menulogin " + addressId);
									}
								} else {
									Toast.makeText(getBaseContext(), "Registration Failed. Please try Again Later.",
											Toast.LENGTH_LONG).show();
								}
							}
						} else {
							// This branch runs when the lookup's status line is not exactly
							// "HTTP/1.1 200 OK".
							Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Google sign-in worker. onPreExecute shows a HUD and clears buttonEnabled. doInBackground
	 * splits the name and calls loadUserSession(true). onPostExecute uses phoneNo, loginType,
	 * accountMode and autoLoginFlag to start SubmitOrder or OrderView, or shows the phone popup
	 * when the account has no phone number.
	 */
	public class LoadPersonTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD mProgressHud;
		public final MenuLogin menuLogin = MenuLogin.this;

		public KProgressHUD progressHud;
		public KProgressHUD mHud;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The HUD is dismissed on both branches of onPostExecute.
			mHud = new KProgressHUD(MenuLogin.this);
			mHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			mHud.setAnimationSpeed(2);
			mHud.setDimAmount(0.5F);
			mHud.show();
			buttonEnabled = false;
		}


		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute((Void) result);
			System.out.println("PhoneNo "+phoneNo);
			// Example: an existing account with phone "5551234567" is routed on, and a freshly
			// registered account has "" and gets the popup. If the lookup failed, phoneNo keeps
			// any earlier value, and null or "" also leads to the popup.
			if (phoneNo!=null&&!phoneNo.equalsIgnoreCase("")) {
				Intent intent=getIntent();
				// Appointment and company values are read from the intent again here rather than
				// from fields.
				String final_employeeId=intent.getStringExtra("EmployeeId");
				intent.getStringExtra("Id");
				String time=intent.getStringExtra("TimeStart");
				String date=intent.getStringExtra("BOOKEDDATE");
				String eName=intent.getStringExtra("Name");
				intent.getStringExtra("CompanyName");
				String city=intent.getStringExtra("City");
				String state=intent.getStringExtra("State");
				String add1=intent.getStringExtra("Line1");
				String add2=intent.getStringExtra("Line2");
				String zip=intent.getStringExtra("Zip");
				String comName=intent.getStringExtra("CompanyName");
				String COMPANYID=intent.getStringExtra("KEY_COMPANYID");
				String logo=intent.getStringExtra("Logo");
				intent.getStringExtra("UserId");
				intent.getStringExtra("WORKDAYS");
				intent.getStringExtra("SPECIALITIES");
				intent.getStringExtra("VisitReason");
				AppState.getInstance();



				// loginType 0 reaches neither branch; the HUD is still dismissed and buttonEnabled
				// reset below.
				if (loginType==1)
				{

					// Normalize the auto-login flag to "Yes"/"No"
					if(autoLoginFlag!=null&& !autoLoginFlag.equalsIgnoreCase("")) {

						if (autoLoginFlag.equalsIgnoreCase("true")) {
							autoLoginFlag = "Yes";
						} else {
							autoLoginFlag = "No";
						}

					} else {
						autoLoginFlag = "No";
					}


					// accountMode 1 or auto-login goes straight to SubmitOrder, whatever the order
					// type.
					if(accountMode==1||autoLoginFlag.equalsIgnoreCase("Yes")) {


						Intent iLogin = new Intent(MenuLogin.this, SubmitOrder.class);
						iLogin.putExtra("UserId",userId);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						// The Guestlogin extra is "Guest" on this signed-in route as well.
						iLogin.putExtra("Guestlogin",
								"Guest");
						iLogin.putExtra("BACKDUMMY",backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail",userEmail);
						iLogin.putExtra("TimeStart",
								time);
						iLogin.putExtra("BOOKEDDATE",
								date);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("AddressId",addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName",
								comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo",logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",
								tabColor);
						iLogin.putStringArrayListExtra("Name",
								itemNames);
						iLogin.putStringArrayListExtra("Price",
								itemPrices);
						iLogin.putStringArrayListExtra("Quantity",
								itemQuantities);
						iLogin.putStringArrayListExtra("Id",
								itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						startActivity(iLogin);

					}else if(orderType.equalsIgnoreCase("Delivery")) {

						// Delivery orders take the address from the AppState delivery fields; the
						// other order types below use the City, State, Line and Zip extras this
						// screen received.
						System.out.println("AddressId1 in Menulogin "+addressId);

						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(), OrderView.class);
						iLogin.putExtra("UserId",userId);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("Guestlogin", "Guest");
						iLogin.putExtra("BACKDUMMY", backDummy);
						iLogin.putExtra("EmployeeId",final_employeeId);
						iLogin.putExtra("UserEmail",userEmail);
						iLogin.putExtra("City", AppState.deliveryCity);
						iLogin.putExtra("State",AppState.deliveryState);
						iLogin.putExtra("Line1", AppState.deliveryLine1);
						iLogin.putExtra("Line2",AppState.deliveryLine2);
						iLogin.putExtra("Zip", AppState.deliveryZip);

						iLogin.putExtra("DzoneDoorNo", AppState.deliveryDoorNo);

						iLogin.putExtra("DzoneLandMark", AppState.deliveryLandmark);



						iLogin.putExtra("AddressId1", addressId);



						iLogin.putExtra("TimeStart",time);
						iLogin.putExtra("BOOKEDDATE",date);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("AppId", appId);
						// phoneNumber holds the phone number copied in loadUserSession's
						// existing-account branch.
						iLogin.putExtra("USERPHONENO",phoneNumber);
						iLogin.putExtra("PhoneNo",phoneNumber);
						iLogin.putExtra("LocationId", locationId);
						iLogin.putExtra("AddressId", addressId2);
						iLogin.putExtra("CompanyName",comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo", logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",tabColor);
						iLogin.putStringArrayListExtra("Name",itemNames);
						iLogin.putStringArrayListExtra("Price",itemPrices);
						iLogin.putStringArrayListExtra("Quantity",itemQuantities);
						iLogin.putStringArrayListExtra("Id",itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("ORDER",orderData);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						iLogin.putExtra("Requireuseraccount",requireUserAccount);
						startActivity(iLogin);
					}
					else {

						Intent iLogin = new Intent(MenuLogin.this,
								OrderView.class);
						iLogin.putExtra("UserId", userId);
						iLogin.putExtra("KEY_COMPANYID", COMPANYID);
						iLogin.putExtra("Guestlogin", "Guest");
						iLogin.putExtra("BACKDUMMY", backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("TimeStart", time);
						iLogin.putExtra("BOOKEDDATE", date);
						iLogin.putExtra("FirstName", firstName);
						iLogin.putExtra("LastName", lastName);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("USERPHONENO",phoneNumber);
						iLogin.putExtra("PhoneNo",phoneNumber);
						iLogin.putExtra("AddressId", addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName", comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo", logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName", appName);
						iLogin.putExtra("ButtonTextColor", buttonTextColor);
						iLogin.putExtra("TabColor", tabColor);
						iLogin.putStringArrayListExtra("Name", itemNames);
						iLogin.putStringArrayListExtra("Price", itemPrices);
						iLogin.putStringArrayListExtra("Quantity",itemQuantities);
						iLogin.putStringArrayListExtra("Id", itemIds);
						iLogin.putExtra("OrderType", orderType);
						iLogin.putExtra("TotalSum", totalSum);
						iLogin.putExtra("NOTE", orderNote);
						iLogin.putExtra("FontSize", fontSize);
						iLogin.putExtra("FontStyle", fontStyle);
						iLogin.putExtra("FontWeight", fontWeight);
						iLogin.putExtra("ButtonFontSize", buttonFontSize);
						iLogin.putExtra("ButtonFontStyle", buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight", buttonFontWeight);
						iLogin.putExtra("HeaderFontSize", headerFontSize);
						iLogin.putExtra("HeaderFontStyle", headerFontStyle);
						iLogin.putExtra("HeaderFontWeight", headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						iLogin.putExtra("Requireuseraccount",requireUserAccount);
						startActivity(iLogin);
					}
				}
				else if (loginType==2)
				{

					// Normalize the auto-login flag to "Yes"/"No"
					if(autoLoginFlag!=null&& !autoLoginFlag.equalsIgnoreCase("")) {

						if (autoLoginFlag.equalsIgnoreCase("true")) {
							autoLoginFlag = "Yes";
						} else {
							autoLoginFlag = "No";
						}

					} else {
						autoLoginFlag = "No";
					}


					// For a new account (loginType 2) the routes below send guestUserId as UserId
					// and phoneNo as the phone extras; the choice between screens follows the same
					// rules as for loginType 1.
					if(accountMode==1||autoLoginFlag.equalsIgnoreCase("Yes")) {


						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(), SubmitOrder.class);
						iLogin.putExtra("UserId",guestUserId);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("Guestlogin",
								"Guest");
						iLogin.putExtra("BACKDUMMY",backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail",userEmail);
						iLogin.putExtra("TimeStart",
								time);
						iLogin.putExtra("BOOKEDDATE",
								date);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("AddressId",addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName",
								comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo",logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",
								tabColor);
						iLogin.putStringArrayListExtra("Name",
								itemNames);
						iLogin.putStringArrayListExtra("Price",
								itemPrices);
						iLogin.putStringArrayListExtra("Quantity",
								itemQuantities);
						iLogin.putStringArrayListExtra("Id",
								itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						startActivity(iLogin);

					}else if(orderType.equalsIgnoreCase("Delivery")) {

						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(), OrderView.class);
						iLogin.putExtra("UserId",guestUserId);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("City", AppState.deliveryCity);
						iLogin.putExtra("State", AppState.deliveryState);
						iLogin.putExtra("Line1", AppState.deliveryLine1);
						iLogin.putExtra("Line2", AppState.deliveryLine2);
						iLogin.putExtra("Zip", AppState.deliveryZip);

						iLogin.putExtra("DzoneDoorNo", AppState.deliveryDoorNo);
						iLogin.putExtra("AddressId1", addressId);

						iLogin.putExtra("DzoneLandMark", AppState.deliveryLandmark);


						iLogin.putExtra("BACKDUMMY",backDummy);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("TimeStart",
								time);
						iLogin.putExtra("BOOKEDDATE",
								date);
						iLogin.putExtra("AppId",
								appId);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("Guestlogin",
								"Guest");
						iLogin.putExtra("USERPHONENO",phoneNo);
						iLogin.putExtra("PhoneNo",phoneNo);
						iLogin.putExtra("AddressId",addressId2);
						iLogin.putExtra("CompanyName",
								comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo",logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",
								tabColor);
						iLogin.putStringArrayListExtra("Name",
								itemNames);
						iLogin.putStringArrayListExtra("Price",
								itemPrices);
						iLogin.putStringArrayListExtra("Quantity",
								itemQuantities);
						iLogin.putStringArrayListExtra("Id",
								itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						iLogin.putExtra("ORDER",orderData);
						iLogin.putExtra("Requireuseraccount",requireUserAccount);
						startActivity(iLogin);
					}
					else {
						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(),
								OrderView.class);
						iLogin.putExtra("UserId", guestUserId);
						iLogin.putExtra("KEY_COMPANYID", COMPANYID);
						iLogin.putExtra("Guestlogin", "Guest");
						iLogin.putExtra("BACKDUMMY", backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("TimeStart", time);
						iLogin.putExtra("BOOKEDDATE", date);
						iLogin.putExtra("FirstName", firstName);
						iLogin.putExtra("LastName", lastName);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("USERPHONENO",phoneNo);
						iLogin.putExtra("PhoneNo",phoneNo);
						iLogin.putExtra("AddressId", addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName", comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo", logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName", appName);
						iLogin.putExtra("ButtonTextColor", buttonTextColor);
						iLogin.putExtra("TabColor", tabColor);
						iLogin.putStringArrayListExtra("Name", itemNames);
						iLogin.putStringArrayListExtra("Price", itemPrices);
						iLogin.putStringArrayListExtra("Quantity",itemQuantities);
						iLogin.putStringArrayListExtra("Id", itemIds);
						iLogin.putExtra("OrderType", orderType);
						iLogin.putExtra("TotalSum", totalSum);
						iLogin.putExtra("NOTE", orderNote);
						iLogin.putExtra("FontSize", fontSize);
						iLogin.putExtra("FontStyle", fontStyle);
						iLogin.putExtra("FontWeight", fontWeight);
						iLogin.putExtra("ButtonFontSize", buttonFontSize);
						iLogin.putExtra("ButtonFontStyle", buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight", buttonFontWeight);
						iLogin.putExtra("HeaderFontSize", headerFontSize);
						iLogin.putExtra("HeaderFontStyle", headerFontStyle);
						iLogin.putExtra("HeaderFontWeight", headerFontWeight);
						iLogin.putExtra("LocationId", locationId);
						iLogin.putExtra("TitleVisible", titleVisible);
						iLogin.putExtra("LogoVisible", logoVisible);
						iLogin.putExtra("Requireuseraccount", requireUserAccount);
						startActivity(iLogin);
					}
				}

				// Reached after either loginType branch, or with loginType 0. Re-enabling
				// buttonEnabled lets a later Google result start a new task.
				mHud.dismiss();
				buttonEnabled = true;

			} else {
				// No phone number yet: ask for it in a popup
				mHud.dismiss();
				// The popup asks for a phone number and names. Its button listener receives this
				// task and the three fields, and pendingUserId tells which account they belong to.
				dialogBuilder = new AlertDialog.Builder(MenuLogin.this);
				View promptView = getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
				dialogBuilder.setView(promptView);
				// These lines change the activity's own window attributes, not the dialog's.
				WindowManager.LayoutParams lp =getWindow().getAttributes();
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				getWindow().setAttributes(lp);
				final EditText edt = (EditText) promptView.findViewById(R.id.fbphoneNo);
				final EditText  fbfirstname = (EditText) promptView.findViewById(R.id.fbfirstname);
				final EditText  fblastname = (EditText) promptView.findViewById(R.id.fblastname);
				final Button b = (Button) promptView.findViewById(R.id.fblogin);

				// The name fields are pre-filled from the Google name split. With loginType 0 they
				// stay empty and pendingUserId keeps its earlier value.
				if(loginType==1)
				{
					fbfirstname.setText(firstName);
					fblastname.setText(lastName);
					pendingUserId=userId;
				}
				else if(loginType==2)
				{
					fbfirstname.setText(firstName);
					fblastname.setText(lastName);
					pendingUserId=guestUserId;
				}



				// The listener keeps the task and the three fields, so it can read the entered
				// values when the button is tapped.
				b.setOnClickListener(new UserNameUpdateListener(this,edt,fbfirstname,fblastname));
				loginDialog = dialogBuilder.create();
				loginDialog.setCancelable(false);
				loginDialog.show();

			}


		}

		/**
		 * Runs on a worker thread, where the blocking calls in loadUserSession are allowed. It
		 * returns null, and its results reach onPostExecute through the activity's fields.
		 */
		@Override
		public Void doInBackground(Void... params) {
			try {
				GoogleSignInAccount currentPerson = signInAccount;
				if (currentPerson != null) {
					// Only the first space splits the name. "Ann Marie Lee" gives firstName "Ann"
					// and lastName "Marie Lee". A single word gives lastName "".
					String[] repl = (firstName = currentPerson.getDisplayName()).split(" ", 2);
					firstName = repl[0];
					lastName = repl.length > 1 ? repl[1] : "";

					System.out.println("currentPerson.getDisplayName()" + currentPerson.getDisplayName());
					String personPhotoUrl = String.valueOf(currentPerson.getPhotoUrl());

					String email;
					email = currentPerson.getEmail();
					userEmail = email;
					personPhotoUrl.substring(0, personPhotoUrl.length() - 2);
				} else {
					Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Called even when no account is held; userEmail then keeps the value that
			// handleSignInResult stored.
			loadUserSession(true);
			return null;
		}
		protected Void doInBackgroundLegacy(Void... params) {
			return null;
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Required for the listener passed to enableAutoManage; a failed connection is only logged.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("MainActivity", "onConnectionFailed:" + result);
	}

	/**
	 * Every result goes to the Facebook manager first. A result with request code 0, the code the
	 * Google button uses, is then parsed as a Google sign-in result.
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		activityResultHandler.onActivityResult(requestCode, responseCode, intent);
		switch (requestCode) {
			case 0:
				handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(intent));
				break;
		}
	}

	/**
	 * stopAutoManage detaches the client from this activity's lifecycle. From then on onResume
	 * connects it and onPause disconnects it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		GoogleApiClient client = apiClient;
		if (client != null) {
			client.stopAutoManage(this);
			apiClient.disconnect();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!apiClient.isConnected()) {
			apiClient.connect();
		}
	}
	/**
	 * Sends a password reset request for the dialog's email on a worker thread, then shows the
	 * service's AuthorizationError text as a toast.
	 */
	public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD mHud;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHud = new KProgressHUD(MenuLogin.this);
			mHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			mHud.setAnimationSpeed(2);
			mHud.setDimAmount(0.5F);
			mHud.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XmlParser parser = new XmlParser(null);
			    // the e-mail is escaped so it cannot alter the XML request
			    String lLogin = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>RequestForForgetPassword</GetAction><UserEmail>"+TextUtils.htmlEncode(emailInput.getText().toString())+"</UserEmail></GetUserRequest>";
			    
			    HttpClient client2 = new DefaultHttpClient();
			    // This post goes to the user service's GetXml endpoint with the
			    // RequestForForgetPassword action.
			    String URL = "https://api.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
			    HttpPost request = new HttpPost(URL);
			    // the URL carries the API key, so only the method and path are logged
			    Log.i("WCFS",request.getMethod() + " " + request.getURI().getPath());
			    StringEntity tmp = null;
	            tmp = new StringEntity(lLogin,"UTF-8");
	            tmp.setContentType("text/xml");
	            String authorizationString = "application/xml;charset=UTF-8";
	            request.setHeader("Content-Type", authorizationString);
	            request.setEntity(tmp);
	            
			    // Blocking post, run on the worker thread.
			    HttpResponse response = client2.execute(request);
	            Log.i("WCFS",response.getStatusLine().toString());
	            /* Checking response */
	            String EntityResponse = EntityUtils.toString(response.getEntity());
	            Document aResponse = parser.parse(EntityResponse);
	            Element root = aResponse.getDocumentElement();
	            System.out.println("AuthorizationError "+parser.getValue(root,"AuthorizationError").toString());
	            // On any failure the field keeps its earlier value, and the toast shows that
	            // value.
	            authorizationError = parser.getValue(root,"AuthorizationError").toString();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mHud.dismiss();
			forgotDialog.cancel();
			Toast toast= Toast.makeText(getBaseContext(),authorizationError, Toast.LENGTH_LONG);
	        toast.show();
		}

	}
	/**
	 * Email-based sign-in, with names given to the constructor. doInBackground looks up the
	 * account by email; it loads the account when exactly one is found and otherwise registers a
	 * new one under a random id, storing the session and running the promotion check.
	 * onPostExecute routes by the task's attemptCount or shows the phone popup.
	 */
	public class LoginTask2 extends AsyncTask<Void, Void, Void> {
		public final MenuLogin menuLogin = MenuLogin.this;

        /**
         * firstName, lastName and email hide the activity's fields of the same names inside this
         * class. The code writes MenuLogin.this.firstName where it means the activity's value.
         */
        public String firstName,lastName,email,newUserId;
        public KProgressHUD progressHud;
        /**
         * Hides the activity's attemptCount. 1 means an existing account was found and 2 that a
         * new one was registered; with 0 neither routing branch in onPostExecute runs.
         */
        public int attemptCount = 0;


		public KProgressHUD mHud;



		/**
		 * email is the address that is looked up and, for a new account, registered.
		 */
		public LoginTask2(String fName,String lname,String id)
		{
			firstName=fName;
			lastName=lname;
			email=id;

		}


		@Override
		public void onPreExecute() {
			super.onPreExecute();

			KProgressHUD hud = new KProgressHUD(MenuLogin.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5f);
			// Kept in a field so that onPostExecute can dismiss it on both branches.
			progressHud = hud;

			hud.show();
			autoSignIn=false;
		}

		// Escapes XML special characters so user data cannot change the request structure
		private String escapeXml(String value) {
			return value == null ? null : TextUtils.htmlEncode(value);
		}

		@Override
		public Void doInBackground(Void... params) {

			try {
				XmlParser parser;
				parser = new XmlParser(null);

				String query = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/Vendor.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserDetailsByUserEmail</GetAction><UserEmail>"+escapeXml(email)+"</UserEmail></GetUserRequest>";
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost("https://www.shop-services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_SERVICE_API_KEY");

				// The query string carries the API key, so only method and path are logged
				Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

				StringEntity entity = null;
				try {
					entity = new StringEntity(query, HTTP.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
				entity.setContentType("text/xml");
				post.setHeader("Content-Type","application/xml;charset=UTF-8");
				post.setEntity(entity);

				try {

					HttpResponse response = client.execute(post);
					Log.i("WCFS", response.getStatusLine().toString());
					Document doc = parser.parse(EntityUtils.toString(response.getEntity()));
					Element userResult = doc.getDocumentElement();
					NodeList users=userResult.getElementsByTagName("AlreadyUserEmailList");
					System.out.println("AlreadyUserEmailList "+users.getLength());
					for (int i = 0; i < users.getLength(); i++) {
						Node userNode=users.item(i);
						NodeList ntable=userNode.getChildNodes();
						System.out.println("AlreadyUserEmailList User "+ntable.getLength());
						// Exactly one child element means one matching account; anything else
						// registers a new user.
						if(ntable.getLength()==1)
						{

							for (int j = 0; j < ntable.getLength(); j++) {
								Element userOther = (Element) ntable.item(j);
								userId = parser.getValue(userOther, "UserId").toString();
								System.out.println("USERID " + userId);
								userEmail = parser.getValue(userOther, "UserEmail").toString();
								userImageUrl = parser.getValue(userOther, "UserImageUrl").toString();
								phoneStatus = parser.getValue(userOther, "PhoneStatus").toString();
								// These copy the task's constructor names into the activity's
								// fields, which the existing-account routes read.
								MenuLogin.this.firstName=firstName;
								MenuLogin.this.lastName=lastName;
								phoneNo= parser.getValue(userOther, "PhoneNo").toString();
								roleName="User";
								// Kept separately as fbPhoneNo for the phone extras on the
								// attemptCount 1 routes.
								fbPhoneNo=phoneNo;
								System.out.println("USER FBPHONE NO "+fbPhoneNo);
								SharedPreferences.Editor editor = getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
								editor.putString("rolename", roleName);
								editor.putString("emailid", userEmail);
								editor.putString("UserImage", userImageUrl);
								// firstName and lastName in these puts are the task's fields,
								// which hold the same values that were just copied.
								editor.putString("firstName", firstName);
								editor.putString("Phonestatus", phoneStatus);
								editor.putString("PhoneNo", phoneNo);
								editor.commit();


								SharedPreferences.Editor editor1 = getSharedPreferences(
										"Signindetails", MODE_PRIVATE).edit();
								editor1.putString("signinval", "Usertrue");
								editor1.putString("ID", userId);
								editor1.commit();

								SharedPreferences.Editor userDetailsEditor = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit();
								userDetailsEditor.putString("UserId", userId);
								userDetailsEditor.putString("FirstName", firstName);
								userDetailsEditor.putString("LastName", lastName);
								userDetailsEditor.putString("UserEmail", userEmail);
								userDetailsEditor.putString("RoleName", roleName);

								// logo, companyName and the other values saved here are the
								// activity's fields, since this class declares none of those
								// names.
								userDetailsEditor.putString("Logo", logo);
								userDetailsEditor.putString("CompanyName", companyName);
								userDetailsEditor.putString("KEY_COMPANYID", companyId);
								userDetailsEditor.putString("AppId", appId);
								userDetailsEditor.putString("bgColor", backgroundColor);
								userDetailsEditor.putString("ForeColour", foreColour);
								userDetailsEditor.putString("HeaderTextColor", headerTextColor);
								userDetailsEditor.putString("AppName",appName);
								userDetailsEditor.putString("CompanyName",companyName);
								userDetailsEditor.putString("ButtonTextColor",buttonTextColor);
								userDetailsEditor.putString("TabColor",tabColor);
								userDetailsEditor.putString("FontSize", fontSize);
								userDetailsEditor.putString("FontStyle", fontStyle);
								userDetailsEditor.putString("FontWeight", fontWeight);
								userDetailsEditor.putString("ButtonFontSize", buttonFontSize);
								userDetailsEditor.putString("ButtonFontStyle", buttonFontStyle);
								userDetailsEditor.putString("ButtonFontWeight", buttonFontWeight);
								userDetailsEditor.putString("HeaderFontSize", headerFontSize);
								userDetailsEditor.putString("HeaderFontStyle", headerFontStyle);
								userDetailsEditor.putString("HeaderFontWeight", headerFontWeight);
								userDetailsEditor.putString("TitleVisible",titleVisible);
								userDetailsEditor.putString("LogoVisible",logoVisible);
								userDetailsEditor.putString("LocationId",locationId);

								userDetailsEditor.commit();

								SharedPreferences pref=getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
								String regId=pref.getString("regId", "");

								System.out.println("reg_id in userlogin "+regId);

								if(regId!=null && !regId.equalsIgnoreCase("")){
									registerDeviceNotification(regId, userId);
								}
								System.out.println("EMAILID " + userEmail);
								if(autoLoginFlag!=null)
								{
									if(!autoLoginFlag.equalsIgnoreCase(""))
									{
										if(autoLoginFlag.equalsIgnoreCase("true"))
										{
											autoLoginFlag="Yes";
										}
										else
										{
											autoLoginFlag="No";
										}
									}
									else
									{
										autoLoginFlag="No";
									}
								}
								else
								{
									autoLoginFlag="No";
								}

								if(pendingAction!=null)
								{
									// sendLogin forwards to checkPromoCodeLimit on this worker
									// thread; fbPhoneNo is passed along as the extra argument.
									sendLogin(MenuLogin.this, pendingAction, userId, fbPhoneNo);

								}
								// Set after the promotion check, so onPostExecute routes this as
								// an existing account.
								attemptCount = 1;
								if ((accountMode != 1)&& !autoLoginFlag.equalsIgnoreCase("Yes"))
								{
									if (orderType.equalsIgnoreCase("Delivery")) {
										if(getUserOrderStatus( userId)!=null)
										{
											SharedPreferences subTaxshared = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor2 = subTaxshared.edit();
											String subTotal = subTaxshared.getString("SUBTOTAL", "");
											String taxFee = subTaxshared.getString("TAXFEE", "");
											String deliveryFee = subTaxshared.getString("DELIVERYFEE", "");
										}
										System.out.println("AddressId1 in Menulogin " + addressId);
									}
								}
							}

						}else{

							// The generated id becomes the new account's UserId in the request and
							// in SigninUserdetails.
							newUserId = UUID.randomUUID().toString();
							System.out.println("Random UUID String = " + newUserId);
							roleName = "User";

							// WCF Call here to Sign Up with FB Details as User
							XmlParser parser1 = new XmlParser(null);
							String sourceSite = MenuLogin.this.getResources().getString(
									R.string.app_name) + " Android App";
							String query1 = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/Vendor.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertUserFromFaceBook</InsertAction><User><Address></Address><AffiliateId></AffiliateId><Code></Code><DOB></DOB><FirstName>"
									+ escapeXml(firstName)
									+ "</FirstName><Gender></Gender><LastName>"
									+ escapeXml(lastName)
									+ "</LastName><PhoneNo></PhoneNo><RegisteredSite>"+sourceSite+"</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId></RoleType><UserEmail>"
									+ escapeXml(email)
									+ "</UserEmail><UserId>"
									+ newUserId
									+ "</UserId>"
									+ "</User></PostUserRegistrationRequest>";

							HttpClient client1 = new DefaultHttpClient();
							HttpPost post1 = new HttpPost(
									"https://www.shop-services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY");
							// The query string carries the API key, so only method and path are logged
							Log.i("WCFS", post1.getMethod() + " " + post1.getURI().getPath());

							StringEntity entity1 = null;
							try {
								entity1 = new StringEntity(query1, HTTP.UTF_8);
							} catch (Exception e) {
								e.printStackTrace();
							}
							entity1.setContentType("text/xml");
							post1.setHeader("Content-Type",
									"application/xml;charset=UTF-8");
							post1.setEntity(entity1);

							// Stays null when the post fails, which skips both the save and the
							// failure toast.
							String count = null;
							try {
								HttpResponse response1 = client1.execute(post1);
								Log.i("WCFS", response1.getStatusLine().toString());
								Document doc1 = parser1.parse(EntityUtils.toString(response1
										.getEntity()));
								Element userResult1 = doc1.getDocumentElement();
								System.out.println("COUNT " + parser1.getValue(userResult1, "Count").toString());
								count = parser1.getValue(userResult1, "Count")
										.toString();

							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							// The status tested here is that of the lookup reply from above.
							if (response.getStatusLine().toString()
									.equals("HTTP/1.1 200 OK")) {

								if (count != null) {
									// Only "5" is taken as a completed registration.
									if (count.equalsIgnoreCase("5")) {
										// phoneNo "" makes onPostExecute show the phone popup for
										// the new account.
										phoneNo="";
										phoneStatus="false";

										SharedPreferences.Editor editor = getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
										editor.putString("rolename", roleName);
										editor.putString("emailid", email);
										editor.putString("firstName", firstName);
										editor.putString("Phonestatus", phoneStatus);
										editor.putString("PhoneNo", phoneNo);
										editor.commit();

										SharedPreferences.Editor editor1 = getSharedPreferences(
												"Signindetails", MODE_PRIVATE).edit();
										editor1.putString("signinval", "Usertrue");
										editor1.putString("ID", userId);
										editor1.commit();

										SharedPreferences.Editor userDetailsEditor = getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit();
										userDetailsEditor.putString("UserId", newUserId);
										userDetailsEditor.putString("FirstName", firstName);
										userDetailsEditor.putString("LastName", lastName);
										userDetailsEditor.putString("UserEmail", email);
										userDetailsEditor.putString("RoleName", roleName);

										userDetailsEditor.putString("Logo", logo);
										userDetailsEditor.putString("CompanyName", companyName);
										userDetailsEditor.putString("KEY_COMPANYID",companyId);
										userDetailsEditor.putString("AppId", appId);
										userDetailsEditor.putString("bgColor", backgroundColor);
										userDetailsEditor.putString("ForeColour", foreColour);
										userDetailsEditor.putString("HeaderTextColor", headerTextColor);
										userDetailsEditor.putString("AppName", appName);
										userDetailsEditor.putString("CompanyName", companyName);
										userDetailsEditor.putString("ButtonTextColor", buttonTextColor);
										userDetailsEditor.putString("TabColor", tabColor);
										userDetailsEditor.putString("FontSize", fontSize);
										userDetailsEditor.putString("FontStyle", fontStyle);
										userDetailsEditor.putString("FontWeight", fontWeight);
										userDetailsEditor.putString("ButtonFontSize", buttonFontSize);
										userDetailsEditor.putString("ButtonFontStyle", buttonFontStyle);
										userDetailsEditor.putString("ButtonFontWeight", buttonFontWeight);
										userDetailsEditor.putString("HeaderFontSize", headerFontSize);
										userDetailsEditor.putString("HeaderFontStyle", headerFontStyle);
										userDetailsEditor.putString("HeaderFontWeight", headerFontWeight);
										userDetailsEditor.putString("TitleVisible",titleVisible);
										userDetailsEditor.putString("LogoVisible",logoVisible);
										userDetailsEditor.putString("LocationId",locationId);

										userDetailsEditor.commit();

										SharedPreferences pref=getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
										String regId=pref.getString("regId", "");

										System.out.println("reg_id in userlogin "+regId);

										if(regId!=null && !regId.equalsIgnoreCase("")){
											registerDeviceNotification(regId, newUserId);
										}
										if(autoLoginFlag!=null)
										{
											if(!autoLoginFlag.equalsIgnoreCase(""))
											{
												if(autoLoginFlag.equalsIgnoreCase("true"))
												{
													autoLoginFlag="Yes";
												}
												else
												{
													autoLoginFlag="No";
												}
											}
											else
											{
												autoLoginFlag="No";
											}
										}
										else
										{
											autoLoginFlag="No";
										}
										if(pendingAction!=null)
										{
											// The new account's id is checked against the
											// promotion code.
											sendLogin(MenuLogin.this, pendingAction, newUserId,"");

										}
										attemptCount = 2;
										if ((accountMode != 1)&& !autoLoginFlag.equalsIgnoreCase("Yes"))
										{
											if (orderType.equalsIgnoreCase("Delivery")) {
												if(getUserOrderStatus(newUserId)!=null)
												{
													SharedPreferences subTaxshared = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor2 = subTaxshared.edit();
													String subTotal = subTaxshared.getString("SUBTOTAL", "");
													String taxFee = subTaxshared.getString("TAXFEE", "");
													String deliveryFee = subTaxshared.getString("DELIVERYFEE", "");
												}
											}
										}
									} // End of if Count = 5
									else {
										Toast.makeText(getBaseContext(), "Registration Failed. Please try Again Later.", Toast.LENGTH_LONG).show();
									}
								}
							} // End of response 200 OK if
							else {
								Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG).show();
							}

						}
					} // End of parser for loop

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

        /**
         * Runs on the main thread after doInBackground. When phoneNo is set it routes by
         * attemptCount; otherwise it shows the phone popup for pendingUserId.
         */
        @Override
        public void onPostExecute(Void file_url){
            super.onPostExecute(file_url);
            System.out.println("PhoneNo " + phoneNo);
            if(phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
                Intent intent = getIntent();
                String orderEmail = intent.getStringExtra("EmployeeId");
                String orderTime = intent.getStringExtra("TimeStart");
                String orderDate = intent.getStringExtra("BOOKEDDATE");
                String shipName = intent.getStringExtra("Name");
                intent.getStringExtra("CompanyName");
                String city = intent.getStringExtra("City");
                String state = intent.getStringExtra("State");
                String address1 = intent.getStringExtra("Line1");
                String address2 = intent.getStringExtra("Line2");
                String pincode = intent.getStringExtra("Zip");
                // companyName, companyId and logo are locals here that hide the activity's fields,
                // so the routes below send the values from this screen's intent.
                String companyName = intent.getStringExtra("CompanyName");
                String companyId = intent.getStringExtra("KEY_COMPANYID");
                String logo = intent.getStringExtra("Logo");
                intent.getStringExtra("UserId");
                intent.getStringExtra("WORKDAYS");
                intent.getStringExtra("SPECIALITIES");
                intent.getStringExtra("VisitReason");
                AppState appState = AppState.getInstance();
                // The task's attemptCount: 1 for an existing account, 2 for a new registration. 0
                // starts no screen, but the HUD is still dismissed below.
                if (attemptCount == 1) {
                    // Normalise the auto-login flag to "Yes" or "No"
                    if(autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")){
                        autoLoginFlag = "Yes";
                    } else {
                        autoLoginFlag = "No";
                    }
                    // accountMode 1 from a rejected promotion, or auto-login, goes to SubmitOrder.
                    if (accountMode == 1 || autoLoginFlag.equalsIgnoreCase("Yes") ) {
                        Intent in = new Intent(MenuLogin.this, SubmitOrder.class);
                        in.putExtra("UserId",userId);
                        in.putExtra("KEY_COMPANYID",companyId);
                        in.putExtra("Guestlogin","Guest");
                        in.putExtra("BACKDUMMY",backDummy);
                        in.putExtra("EmployeeId",orderEmail);
                        in.putExtra("UserEmail",userEmail);
                        in.putExtra("TimeStart",orderTime);
                        in.putExtra("BOOKEDDATE",orderDate);
                        // For an existing account the names come from the activity's fields, which
                        // doInBackground set from the task's values.
                        in.putExtra("FirstName",MenuLogin.this.firstName);
                        in.putExtra("LastName",MenuLogin.this.lastName);
                        in.putExtra("UserEmail",userEmail);
                        in.putExtra("City",city);
                        in.putExtra("AppId",appId);
                        in.putExtra("State",state);
                        in.putExtra("Line1",address1);
                        in.putExtra("AddressId",addressId2);
                        in.putExtra("Line2",address2);
                        in.putExtra("Zip",pincode);
                        in.putExtra("CompanyName",companyName);
                        in.putExtra("Name",shipName);
                        in.putExtra("ForeColour",foreColour);
                        in.putExtra("Logo",logo);
                        in.putExtra("HeaderTextColor",headerTextColor);
                        in.putExtra("bgColor",backgroundColor);
                        in.putExtra("AppName",appName);
                        in.putExtra("ButtonTextColor",buttonTextColor);
                        in.putExtra("TabColor",tabColor);
                        in.putStringArrayListExtra("Name",itemNames);
                        in.putStringArrayListExtra("Price",itemPrices);
                        in.putStringArrayListExtra("Quantity",itemQuantities);
                        in.putStringArrayListExtra("Id",itemIds);
                        in.putExtra("OrderType",orderType);
                        in.putExtra("TotalSum",totalSum);
                        in.putExtra("NOTE",orderNote);
                        in.putExtra("FontSize",fontSize);
                        in.putExtra("FontStyle",fontStyle);
                        in.putExtra("FontWeight",fontWeight);
                        in.putExtra("ButtonFontSize", buttonFontSize);
                        in.putExtra("ButtonFontStyle", buttonFontStyle);
                        in.putExtra("ButtonFontWeight", buttonFontWeight);
                        in.putExtra("HeaderFontSize", headerFontSize);
                        in.putExtra("HeaderFontStyle", headerFontStyle);
                        in.putExtra("HeaderFontWeight", headerFontWeight);
                        in.putExtra("TitleVisible", titleVisible);
                        in.putExtra("LogoVisible", logoVisible);
                        in.putExtra("LocationId",locationId);
                        startActivity(in);
                    } else {
                        if (orderType.equalsIgnoreCase("Delivery")) {
                            // The delivery fields are static, so reading them through appState
                            // gives the same values as reading them through the class.
                            System.out.println("ADDRESS CHECK "+appState.deliveryCity +" "+appState.deliveryState+" "+appState.deliveryLine1+" "+appState.deliveryLine2+" "+appState.deliveryZip);
                            Intent in1 = new Intent(getApplicationContext(), OrderView.class);
                            in1.putExtra("UserId",userId);
                            in1.putExtra("KEY_COMPANYID",companyId);
                            in1.putExtra("Guestlogin","Guest");
                            in1.putExtra("EmployeeId",orderEmail);
                            in1.putExtra("BACKDUMMY",backDummy);
                            in1.putExtra("UserEmail",userEmail);
                            in1.putExtra("City",appState.deliveryCity);
                            in1.putExtra("State",appState.deliveryState);
                            in1.putExtra("Line1",appState.deliveryLine1);
                            in1.putExtra("Line2",appState.deliveryLine2);
                            in1.putExtra("Zip",appState.deliveryZip);
                            in1.putExtra("DzoneDoorNo",appState.deliveryDoorNo);
                            in1.putExtra("DzoneLandMark",appState.deliveryLandmark);
                            in1.putExtra("AddressId1", addressId);
                            in1.putExtra("TimeStart",orderTime);
                            in1.putExtra("BOOKEDDATE", orderDate);
                            in1.putExtra("FirstName",MenuLogin.this.firstName);
                            in1.putExtra("LastName",MenuLogin.this.lastName);
                            in1.putExtra("UserEmail",userEmail);
                            in1.putExtra("AppId",appId);
                            // fbPhoneNo is the phone number from the lookup reply.
                            in1.putExtra("USERPHONENO",fbPhoneNo);
                            in1.putExtra("PhoneNo",fbPhoneNo);
                            in1.putExtra("LocationId",locationId);
                            in1.putExtra("AddressId",addressId2);
                            in1.putExtra("CompanyName",companyName);
                            in1.putExtra("Name",shipName);
                            in1.putExtra("ForeColour",foreColour);
                            in1.putExtra("Logo",logo);
                            in1.putExtra("HeaderTextColor",headerTextColor);
                            in1.putExtra("bgColor",backgroundColor);
                            in1.putExtra("AppName",appName);
                            in1.putExtra("ButtonTextColor",buttonTextColor);
                            in1.putExtra("TabColor",tabColor);
                            in1.putStringArrayListExtra("Name",itemNames);
                            in1.putStringArrayListExtra("Price",itemPrices);
                            in1.putStringArrayListExtra("Quantity",itemQuantities);
                            in1.putStringArrayListExtra("Id",itemIds);
                            in1.putExtra("OrderType",orderType);
                            in1.putExtra("TotalSum",totalSum);
                            in1.putExtra("NOTE",orderNote);
                            in1.putExtra("FontSize",fontSize);
                            in1.putExtra("FontStyle",fontStyle);
                            in1.putExtra("FontWeight",fontWeight);
                            in1.putExtra("ButtonFontSize", buttonFontSize);
                            in1.putExtra("ButtonFontStyle", buttonFontStyle);
                            in1.putExtra("ButtonFontWeight", buttonFontWeight);
                            in1.putExtra("HeaderFontSize", headerFontSize);
                            in1.putExtra("HeaderFontStyle", headerFontStyle);
                            in1.putExtra("HeaderFontWeight", headerFontWeight);
                            in1.putExtra("TitleVisible", titleVisible);
                            in1.putExtra("LogoVisible", logoVisible);
                            in1.putExtra("ORDER", orderData);
                            in1.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in1);
                        } else {

                            System.out.println("AddressId1 in Menulogin " + addressId);
                            Intent in = new Intent(MenuLogin.this, OrderView.class);
                            in.putExtra("UserId",userId);
                            in.putExtra("KEY_COMPANYID",companyId);
                            in.putExtra("Guestlogin","Guest");
                            in.putExtra("BACKDUMMY",backDummy);
                            in.putExtra("EmployeeId",orderEmail);
                            in.putExtra("UserEmail",userEmail);
                            in.putExtra("TimeStart",orderTime);
                            in.putExtra("BOOKEDDATE",orderDate);
                            in.putExtra("FirstName",MenuLogin.this.firstName);
                            in.putExtra("LastName",MenuLogin.this.lastName);
                            in.putExtra("UserEmail",userEmail);
                            in.putExtra("City",city);
                            in.putExtra("AppId",appId);
                            in.putExtra("State",state);
                            in.putExtra("Line1",address1);
                            in.putExtra("USERPHONENO",fbPhoneNo);
                            in.putExtra("PhoneNo",fbPhoneNo);
                            in.putExtra("AddressId",addressId2);
                            in.putExtra("Line2",address2);
                            in.putExtra("Zip",pincode);
                            in.putExtra("CompanyName",companyName);
                            in.putExtra("Name",shipName);
                            in.putExtra("ForeColour",foreColour);
                            in.putExtra("Logo",logo);
                            in.putExtra("HeaderTextColor",headerTextColor);
                            in.putExtra("bgColor",backgroundColor);
                            in.putExtra("AppName",appName);
                            in.putExtra("ButtonTextColor",buttonTextColor);
                            in.putExtra("TabColor",tabColor);
                            in.putStringArrayListExtra("Name",itemNames);
                            in.putStringArrayListExtra("Price",itemPrices);
                            in.putStringArrayListExtra("Quantity",itemQuantities);
                            in.putStringArrayListExtra("Id",itemIds);
                            in.putExtra("OrderType",orderType);
                            in.putExtra("TotalSum",totalSum);
                            in.putExtra("NOTE",orderNote);
                            in.putExtra("FontSize",fontSize);
                            in.putExtra("FontStyle",fontStyle);
                            in.putExtra("FontWeight",fontWeight);
                            in.putExtra("ButtonFontSize", buttonFontSize);
                            in.putExtra("ButtonFontStyle", buttonFontStyle);
                            in.putExtra("ButtonFontWeight", buttonFontWeight);
                            in.putExtra("HeaderFontSize", headerFontSize);
                            in.putExtra("HeaderFontStyle", headerFontStyle);
                            in.putExtra("HeaderFontWeight", headerFontWeight);
                            in.putExtra("LocationId",locationId);
                            in.putExtra("TitleVisible", titleVisible);
                            in.putExtra("LogoVisible", logoVisible);
                            in.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in);

                        }
                    }
                } else if(attemptCount == 2){
                    // Normalise the auto-login flag to "Yes" or "No"
                    if(autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")){
                        autoLoginFlag = "Yes";
                    } else {
                        autoLoginFlag = "No";
                    }
                    // A new account is routed with newUserId and the task's own name and email
                    // fields, under the same screen choice as above.
                    if (accountMode == 1 || autoLoginFlag.equalsIgnoreCase("Yes") ) {
                        Intent in = new Intent(getApplicationContext(), SubmitOrder.class);
                        in.putExtra("UserId",newUserId);
                        in.putExtra("KEY_COMPANYID",companyId);
                        in.putExtra("Guestlogin","Guest");
                        in.putExtra("BACKDUMMY",backDummy);
                        in.putExtra("EmployeeId",orderEmail);
                        in.putExtra("TimeStart",orderTime);
                        in.putExtra("BOOKEDDATE",orderDate);
                        in.putExtra("FirstName",firstName);
                        in.putExtra("LastName",lastName);
                        in.putExtra("UserEmail",email);
                        in.putExtra("City",city);
                        in.putExtra("AppId",appId);
                        in.putExtra("State",state);
                        in.putExtra("Line1",address1);
                        in.putExtra("AddressId",addressId2);
                        in.putExtra("Line2",address2);
                        in.putExtra("Zip",pincode);
                        in.putExtra("CompanyName",companyName);
                        in.putExtra("Name",shipName);
                        in.putExtra("ForeColour",foreColour);
                        in.putExtra("Logo",logo);
                        in.putExtra("HeaderTextColor",headerTextColor);
                        in.putExtra("bgColor",backgroundColor);
                        in.putExtra("AppName",appName);
                        in.putExtra("ButtonTextColor",buttonTextColor);
                        in.putExtra("TabColor",tabColor);
                        in.putStringArrayListExtra("Name",itemNames);
                        in.putStringArrayListExtra("Price",itemPrices);
                        in.putStringArrayListExtra("Quantity",itemQuantities);
                        in.putStringArrayListExtra("Id",itemIds);
                        in.putExtra("OrderType",orderType);
                        in.putExtra("TotalSum",totalSum);
                        in.putExtra("NOTE",orderNote);
                        in.putExtra("FontSize",fontSize);
                        in.putExtra("FontStyle",fontStyle);
                        in.putExtra("FontWeight",fontWeight);
                        in.putExtra("ButtonFontSize", buttonFontSize);
                        in.putExtra("ButtonFontStyle", buttonFontStyle);
                        in.putExtra("ButtonFontWeight", buttonFontWeight);
                        in.putExtra("HeaderFontSize", headerFontSize);
                        in.putExtra("HeaderFontStyle", headerFontStyle);
                        in.putExtra("HeaderFontWeight", headerFontWeight);
                        in.putExtra("LocationId",locationId);
                        in.putExtra("TitleVisible", titleVisible);
                        in.putExtra("LogoVisible", logoVisible);
                        startActivity(in);
                    } else {
                        if (orderType.equalsIgnoreCase("Delivery")) {
                            System.out.println("AddressId1 in Menulogin " + addressId);
                            Intent in1 = new Intent(getApplicationContext(), OrderView.class);
                            in1.putExtra("UserId",newUserId);
                            in1.putExtra("FirstName",firstName);
                            in1.putExtra("LastName",lastName);
                            in1.putExtra("UserEmail",email);
                            in1.putExtra("City",appState.deliveryCity);
                            in1.putExtra("State",appState.deliveryState);
                            in1.putExtra("Line1",appState.deliveryLine1);
                            in1.putExtra("Line2",appState.deliveryLine2);
                            in1.putExtra("Zip",appState.deliveryZip);
                            in1.putExtra("DzoneDoorNo",appState.deliveryDoorNo);
                            in1.putExtra("DzoneLandMark",appState.deliveryLandmark);
                            in1.putExtra("AddressId1", addressId);
                            in1.putExtra("BACKDUMMY",backDummy);
                            in1.putExtra("Guestlogin","Guest");
                            in1.putExtra("KEY_COMPANYID",companyId);
                            in1.putExtra("EmployeeId",orderEmail);
                            in1.putExtra("TimeStart",orderTime);
                            in1.putExtra("BOOKEDDATE",orderDate);
                            in1.putExtra("AppId",appId);
                            in1.putExtra("USERPHONENO",phoneNo);
                            in1.putExtra("PhoneNo",phoneNo);
                            in1.putExtra("AddressId",addressId2);
                            in1.putExtra("CompanyName",companyName);
                            in1.putExtra("Name",shipName);
                            in1.putExtra("ForeColour",foreColour);
                            in1.putExtra("Logo",logo);
                            in1.putExtra("HeaderTextColor",headerTextColor);
                            in1.putExtra("bgColor",backgroundColor);
                            in1.putExtra("AppName",appName);
                            in1.putExtra("ButtonTextColor",buttonTextColor);
                            in1.putExtra("TabColor",tabColor);
                            in1.putStringArrayListExtra("Name",itemNames);
                            in1.putStringArrayListExtra("Price",itemPrices);
                            in1.putStringArrayListExtra("Quantity",itemQuantities);
                            in1.putStringArrayListExtra("Id",itemIds);
                            in1.putExtra("OrderType",orderType);
                            in1.putExtra("TotalSum",totalSum);
                            in1.putExtra("NOTE",orderNote);
                            in1.putExtra("FontSize",fontSize);
                            in1.putExtra("FontStyle",fontStyle);
                            in1.putExtra("FontWeight",fontWeight);
                            in1.putExtra("ButtonFontSize", buttonFontSize);
                            in1.putExtra("ButtonFontStyle", buttonFontStyle);
                            in1.putExtra("ButtonFontWeight", buttonFontWeight);
                            in1.putExtra("HeaderFontSize", headerFontSize);
                            in1.putExtra("HeaderFontStyle", headerFontStyle);
                            in1.putExtra("HeaderFontWeight", headerFontWeight);
                            in1.putExtra("LocationId",locationId);
                            in1.putExtra("TitleVisible", titleVisible);
                            in1.putExtra("LogoVisible", logoVisible);
                            in1.putExtra("ORDER", orderData);
                            in1.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in1);
                        }
                        else
                        {
                            Intent in = new Intent(getApplicationContext(), OrderView.class);
                            in.putExtra("UserId",newUserId);
                            in.putExtra("KEY_COMPANYID",companyId);
                            in.putExtra("Guestlogin","Guest");
                            in.putExtra("BACKDUMMY",backDummy);
                            in.putExtra("EmployeeId",orderEmail);
                            in.putExtra("TimeStart",orderTime);
                            in.putExtra("BOOKEDDATE",orderDate);
                            in.putExtra("FirstName",firstName);
                            in.putExtra("LastName",lastName);
                            in.putExtra("UserEmail",email);
                            in.putExtra("City",city);
                            in.putExtra("AppId",appId);
                            in.putExtra("State",state);
                            in.putExtra("Line1",address1);
                            in.putExtra("USERPHONENO",phoneNo);
                            in.putExtra("PhoneNo",phoneNo);
                            in.putExtra("AddressId",addressId2);
                            in.putExtra("Line2",address2);
                            in.putExtra("Zip",pincode);
                            in.putExtra("CompanyName",companyName);
                            in.putExtra("Name",shipName);
                            in.putExtra("ForeColour",foreColour);
                            in.putExtra("Logo",logo);
                            in.putExtra("HeaderTextColor",headerTextColor);
                            in.putExtra("bgColor",backgroundColor);
                            in.putExtra("AppName",appName);
                            in.putExtra("ButtonTextColor",buttonTextColor);
                            in.putExtra("TabColor",tabColor);
                            in.putStringArrayListExtra("Name",itemNames);
                            in.putStringArrayListExtra("Price",itemPrices);
                            in.putStringArrayListExtra("Quantity",itemQuantities);
                            in.putStringArrayListExtra("Id",itemIds);
                            in.putExtra("OrderType",orderType);
                            in.putExtra("TotalSum",totalSum);
                            in.putExtra("NOTE",orderNote);
                            in.putExtra("FontSize",fontSize);
                            in.putExtra("FontStyle",fontStyle);
                            in.putExtra("FontWeight",fontWeight);
                            in.putExtra("ButtonFontSize", buttonFontSize);
                            in.putExtra("ButtonFontStyle", buttonFontStyle);
                            in.putExtra("ButtonFontWeight", buttonFontWeight);
                            in.putExtra("HeaderFontSize", headerFontSize);
                            in.putExtra("HeaderFontStyle", headerFontStyle);
                            in.putExtra("HeaderFontWeight", headerFontWeight);
                            in.putExtra("LocationId",locationId);
                            in.putExtra("TitleVisible", titleVisible);
                            in.putExtra("LogoVisible", logoVisible);
                            in.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in);

                        }
                    }
                }

                progressHud.dismiss();
                autoSignInFlag = true;
            }
            else
            {
                // No phone number on record: ask the user for it before going on
                progressHud.dismiss();

                autoSignInFlag = true;
                // Same popup layout as LoadPersonTask uses; the button listener gets this task and
                // the three fields.
                dialogBuilder = new AlertDialog.Builder(MenuLogin.this);
                final View alertlogin =  getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
                dialogBuilder.setView(alertlogin);


                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.height = height;
                getWindow().setAttributes(attributes);
                final EditText phone = (EditText) alertlogin.findViewById(R.id.fbphoneNo);
                final EditText firstname = (EditText) alertlogin.findViewById(R.id.fbfirstname);
                final EditText lastname = (EditText) alertlogin.findViewById(R.id.fblastname);
                final Button login = (Button) alertlogin.findViewById(R.id.fblogin);

                // With attemptCount 1 the fields show the activity's names, and with 2 the task's
                // own; pendingUserId follows the same choice.
                if(attemptCount == 1)
                {
                    firstname.setText(MenuLogin.this.firstName);
                    lastname.setText(MenuLogin.this.lastName);
                    pendingUserId = userId;
                }
                else if(attemptCount == 2)
                {
                    firstname.setText(firstName);
                    lastname.setText(lastName);
                    pendingUserId = newUserId;
                }

                login.setOnClickListener(new NameUpdateClickListener2(this,phone, firstname,
                        lastname));
                loginDialog = dialogBuilder.create();
                loginDialog.setCancelable(false);
                loginDialog.show();
            }

        }
		protected Void doInBackgroundAlt(Void... params) {
			return null;
		}


	}

		/**
		 * Checks whether the user may still use the given promotion code; on an
		 * authorization error the message is shown and the session state is cleared.
		 */
		public final void checkPromotionCode(String PromoCode, String userId) {
			try {
				XmlParser par = new XmlParser(null);
				// Relaxes only the network rule of the thread's StrictMode policy, because this
				// method runs on the main thread when LoginTask.onPostExecute calls it.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
				DefaultHttpClient httpClient = new DefaultHttpClient();

				StringBuilder sb = new StringBuilder();
				sb.append("<GetPromotionCodeRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
				sb.append("<GetAction>PromocodeMaxLimitByUserid</GetAction><PromoCode>");
				// String.valueOf turns a null code into the text "null" before encoding, so
				// htmlEncode never receives null.
				sb.append(TextUtils.htmlEncode(String.valueOf(PromoCode))).append("</PromoCode>");
				sb.append("<UserId>").append(TextUtils.htmlEncode(String.valueOf(userId))).append("</UserId></GetPromotionCodeRequest>");
				String asXML = sb.toString();

				HttpPost httpPost = new HttpPost("https://api.example/Services/PromotionCodeService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity se = null;

				se = new StringEntity(asXML, HTTP.UTF_8);
				se.setContentType("text/xml");
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				httpPost.setEntity(se);

				// Blocking call. On the main thread, the screen does not respond until it returns.
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				HttpEntity respEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(respEntity);

				Document doc = par.parse(response);
				Element ele = doc.getDocumentElement();
				NodeList nl1 = ele.getElementsByTagName("Already10Questions");
				System.out.println(nl1.getLength());
				// Same reading rule as in checkPromoCodeLimit: an Already10Questions element with
				// children causes both fields to be read from the reply's root.
				for (int i = 0; i < nl1.getLength(); i++) {
					Node ChildeRole = nl1.item(i);
					NodeList Child = ChildeRole.getChildNodes();
					System.out.println("Already10Questions " + Child.getLength());
					if (Child.getLength() != 0) {

						AuthorizationError = par.getValue(ele, "AuthorizationError").toString();
						SuccessMsg = par.getValue(ele, "SuccessMsg").toString();
						System.out.println("AuthorizationError " + AuthorizationError);
						System.out.println("SuccessMsg " + SuccessMsg);

					}
					System.out.println("AuthorizationError " + AuthorizationError);
					System.out.println("SuccessMsg " + SuccessMsg);
				}

				// Example: AuthorizationError "" with SuccessMsg "Applied" gives 0. "Code used up"
				// with "" gives 1 and clears the session values below. Other combinations leave
				// accountMode as it was.
				if (AuthorizationError.equalsIgnoreCase("") == true && SuccessMsg.equalsIgnoreCase("") == false) {
					accountMode = 0;
				} else if (AuthorizationError.equalsIgnoreCase("") == false && SuccessMsg.equalsIgnoreCase("") == true) {
					accountMode = 1;

					Toast.makeText(MenuLogin.this, AuthorizationError, Toast.LENGTH_LONG).show();
					AppState.getInstance();
					AppState.itemId = null;
					AppState.itemName = null;
					// Clearing slideMenuState also clears the value that onCreate copies into
					// pendingAction, so a later MenuLogin screen finds it null and shows the guest
					// button, unless it is set again in between.
					AppState.slideMenuState = null;
					AppState.restaurantId = null;
					AppState.deliveryDate = null;
					AppState.guestLogin = null;
					AppState.companyName = null;
					AppState.pageIndex = 0;
					AppState.userRole = null;

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	/**
	 * Posts the entered email and password as a GetUserRequest and copies the returned user fields
	 * onto the enclosing activity; loginResult tells whether any UserList element had children.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Void> {
		/**
		 * All three references point to the enclosing activity.
		 */
		public final MenuLogin activity = MenuLogin.this;
		public final MenuLogin owner = MenuLogin.this;
		public final MenuLogin menuLogin = MenuLogin.this;
			public KProgressHUD progressHud;
			/**
			 * Stays 0 until doInBackground finds a UserList with children. A network failure
			 * leaves it at 0, which shows the "Invalid Username / Password" toast.
			 */
			public int loginResult = 0;





		public KProgressHUD progressHUD;
		public int respons = 0;

			@Override
			public void onPreExecute() {
				super.onPreExecute();

				KProgressHUD hud = new KProgressHUD(MenuLogin.this);
				hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				hud.setAnimationSpeed(2);
				hud.setDimAmount(0.5f);
				progressHud = hud;
				hud.show();

			}
			@Override
			public void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressHud.dismiss();

				if (loginResult == 0) {
					Toast signin_toast = Toast.makeText(
							MenuLogin.this.getBaseContext(),
							"Invalid Username / Password",
							Toast.LENGTH_LONG
					);
					signin_toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					signin_toast.show();
				}

				if(loginResult == 1) {

					System.out.println("USER ID "+userId);
					System.out.println("FIRST NAME "+firstName);
					System.out.println("LAST NAME "+lastName);
					System.out.println("EMAIL ID "+userEmail);
					System.out.println("USER STATUS "+userStatus);
					System.out.println("USER PHONENO "+phoneNo);

					// Example: Status "false" with PhoneStatus "True" counts as active, while both
					// "false" opens the activation dialog instead.
					if (userStatus.equalsIgnoreCase("true") || phoneStatus.equalsIgnoreCase("true")) {
						// The sign-in flag is stored before the phone check, so an account without
						// a phone number is still marked signed in.
						SharedPreferences inclass = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
						SharedPreferences.Editor incless = inclass.edit();
						incless.putString("signinval","Usertrue");
						incless.putString("ID", userId);
						incless.commit();

						final SharedPreferences userdetails = getSharedPreferences("SigninUserdetails",Context.MODE_PRIVATE);
						// Local copy of the activity's phoneNo, used for the test and the extras
						// below.
						String phoneNo = MenuLogin.this.phoneNo;

						System.out.println("USER PHONE NO "+phoneNo);


						String regId = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", "");
						System.out.println("reg_id in userlogin "+regId);
						// Registration is skipped when no token has been stored under regId,
						// since the read falls back to "".
						if(regId!=null && !regId.equalsIgnoreCase("")) {
							// This runs on the main thread; registerDeviceNotification relaxes
							// StrictMode for its blocking post.
							registerDeviceNotification(regId, userId);
						}

						// A reply without a phone number still has its details saved in the else
						// branch, but no screen starts and a toast asks for the number.
						if(!phoneNo.equals("")) {
							SharedPreferences.Editor prefsEditor = userdetails.edit();
							prefsEditor.putString("UserId", userId);
							prefsEditor.putString("FirstName", firstName);
							prefsEditor.putString("LastName", lastName);
							prefsEditor.putString("UserEmail", userEmail);
							prefsEditor.putString("RoleName", roleName);
							prefsEditor.putString("AddressId", addressId2);
							prefsEditor.putString("Logo", logo);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("KEY_COMPANYID", companyId);
							prefsEditor.putString("AppId", appId);
							prefsEditor.putString("bgColor", backgroundColor);
							prefsEditor.putString("ForeColour", foreColour);
							prefsEditor.putString("HeaderTextColor", headerTextColor);
							prefsEditor.putString("AppName", appName);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("ButtonTextColor", buttonTextColor);
							prefsEditor.putString("TabColor", tabColor);
							prefsEditor.putString("FontSize", fontSize);
							prefsEditor.putString("FontStyle", fontStyle);
							prefsEditor.putString("FontWeight", fontWeight);
							prefsEditor.putString("ButtonFontSize", buttonFontSize);
							prefsEditor.putString("ButtonFontStyle", buttonFontStyle);
							prefsEditor.putString("ButtonFontWeight", buttonFontWeight);
							prefsEditor.putString("HeaderFontSize", headerFontSize);
							prefsEditor.putString("HeaderFontStyle", headerFontStyle);
							prefsEditor.putString("HeaderFontWeight", headerFontWeight);
							prefsEditor.putString("TitleVisible", titleVisible);
							prefsEditor.putString("LogoVisible", logoVisible);

							prefsEditor.putString("LocationId", locationId);
							prefsEditor.commit();

							if (autoLoginFlag != null) {
								if (!autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")) {
									autoLoginFlag = "Yes";
								} else {
									autoLoginFlag = "No";
								}
							} else {
								autoLoginFlag = "No";
							}
							// Runs before the route is chosen, so a rejected code sets accountMode
							// to 1 and the user goes to SubmitOrder.
							if (pendingAction != null) {
								checkPromotionCode(pendingAction, userId);
							}
							Intent view_intent;
							// Worked route: accountMode 0, autoLoginFlag "No" and orderType
							// "pickup" take the PickUp branch; orderType "Dine-in" matches no
							// branch, and no screen starts.
							if (MenuLogin.this.accountMode == 1 || autoLoginFlag.equalsIgnoreCase("Yes")) {
								view_intent = new Intent(getApplicationContext(), SubmitOrder.class);
								view_intent.putExtra("UserId", userId);
								view_intent.putExtra("KEY_COMPANYID", companyId);
								view_intent.putExtra("BACKDUMMY", backDummy);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("Guestlogin", "Guest");
								view_intent.putExtra("FirstName", firstName);
								view_intent.putExtra("LastName", lastName);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("AppId", appId);
								// On this route PhoneNo carries phoneNo2, the number from this
								// screen's intent.
								view_intent.putExtra("PhoneNo", phoneNo2);
								view_intent.putExtra("AddressId", addressId2);
								view_intent.putExtra("CompanyName", companyName);
								view_intent.putExtra("LocationId", locationId);
								view_intent.putExtra("ForeColour", foreColour);
								view_intent.putExtra("Logo", logo);
								view_intent.putExtra("HeaderTextColor", headerTextColor);
								view_intent.putExtra("bgColor", backgroundColor);
								view_intent.putExtra("AppName", appName);
								view_intent.putExtra("ButtonTextColor", buttonTextColor);
								view_intent.putExtra("TabColor", tabColor);
								view_intent.putStringArrayListExtra("Name", itemNames);
								view_intent.putStringArrayListExtra("Price", itemPrices);
								view_intent.putStringArrayListExtra("Quantity", itemQuantities);
								view_intent.putStringArrayListExtra("Id", itemIds);
								view_intent.putExtra("OrderType", orderType);
								view_intent.putExtra("TotalSum", totalSum);
								view_intent.putExtra("NOTE", orderNote);
								view_intent.putExtra("FontSize", fontSize);
								view_intent.putExtra("FontStyle", fontStyle);
								view_intent.putExtra("FontWeight", fontWeight);
								view_intent.putExtra("ButtonFontSize", buttonFontSize);
								view_intent.putExtra("ButtonFontStyle", buttonFontStyle);
								view_intent.putExtra("ButtonFontWeight", buttonFontWeight);
								view_intent.putExtra("HeaderFontSize", headerFontSize);
								view_intent.putExtra("HeaderFontStyle", headerFontStyle);
								view_intent.putExtra("HeaderFontWeight", headerFontWeight);
								view_intent.putExtra("TitleVisible", titleVisible);
								view_intent.putExtra("LogoVisible", logoVisible);
								startActivity(view_intent);
							}else if(orderType.equalsIgnoreCase("Delivery")) {
								// getUserOrderStatus makes a blocking call here on the main
								// thread; the route chosen below does not depend on its result.
								String useroderids = getUserOrderStatus(userId);
								if (useroderids != null) {
									SharedPreferences sp = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);
									SharedPreferences.Editor prfedt = sp.edit();
									String subtotal = sp.getString("SUBTOTAL", "");
									String taxfee = sp.getString("TAXFEE", "");
									String deliveryfee = sp.getString("DELIVERYFEE", "");

								}
								System.out.println("AddressId1 in Menulogin111 "+addressId);
								// The address extras below are read from the AppState statics
								AppState.getInstance();
								view_intent = new Intent(getApplicationContext(), OrderView.class);
								// This route reads AppState.city and the related statics, while
								// the Google and LoginTask2 delivery routes read the AppState
								// delivery fields.
								view_intent.putExtra("City", AppState.city);
								view_intent.putExtra("State", AppState.state);
								view_intent.putExtra("Line1", AppState.line1);
								view_intent.putExtra("Line2", AppState.line2);
								view_intent.putExtra("Zip", AppState.zipCode);
								view_intent.putExtra("DzoneDoorNo", AppState.doorNo);
								view_intent.putExtra("DzoneLandMark", AppState.landmark);
								System.out.println("AddressId1 in Menulogin111 "+addressId);
								view_intent.putExtra("AddressId1", addressId);
								System.out.println("AddressId1 in Menulogin111 "+addressId);
								view_intent.putExtra("UserId", userId);
								view_intent.putExtra("KEY_COMPANYID", companyId);
								view_intent.putExtra("Guestlogin", "Guest");
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("BACKDUMMY", backDummy);
								view_intent.putExtra("FirstName", firstName);
								view_intent.putExtra("LastName", lastName);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("AppId", appId);
								view_intent.putExtra("PhoneNo", phoneNo2);
								view_intent.putExtra("AddressId", addressId2);
								view_intent.putExtra("CompanyName", companyName);
								view_intent.putExtra("LocationId", locationId);
								view_intent.putExtra("USERPHONENO", phoneNo);
								// This second PhoneNo put replaces phoneNo2 from a few lines above
								// with the looked-up number.
								view_intent.putExtra("PhoneNo", phoneNo);
								view_intent.putExtra("ForeColour", foreColour);
								view_intent.putExtra("Logo", logo);
								view_intent.putExtra("HeaderTextColor", headerTextColor);
								view_intent.putExtra("bgColor", backgroundColor);
								view_intent.putExtra("AppName", appName);
								view_intent.putExtra("ButtonTextColor", buttonTextColor);
								view_intent.putExtra("TabColor", tabColor);
								view_intent.putStringArrayListExtra("Name", itemNames);
								view_intent.putStringArrayListExtra("Price", itemPrices);
								view_intent.putStringArrayListExtra("Quantity", itemQuantities);
								view_intent.putStringArrayListExtra("Id", itemIds);
								view_intent.putExtra("OrderType", orderType);
								view_intent.putExtra("TotalSum", totalSum);
								view_intent.putExtra("NOTE", orderNote);
								view_intent.putExtra("FontSize", fontSize);
								view_intent.putExtra("FontStyle", fontStyle);
								view_intent.putExtra("FontWeight", fontWeight);
								view_intent.putExtra("ButtonFontSize", buttonFontSize);
								view_intent.putExtra("ButtonFontStyle", buttonFontStyle);
								view_intent.putExtra("ButtonFontWeight", buttonFontWeight);
								view_intent.putExtra("HeaderFontSize", headerFontSize);
								view_intent.putExtra("HeaderFontStyle", headerFontStyle);
								view_intent.putExtra("HeaderFontWeight", headerFontWeight);
								view_intent.putExtra("TitleVisible", titleVisible);
								view_intent.putExtra("LogoVisible", logoVisible);
								view_intent.putExtra("Requireuseraccount", requireUserAccount);
						        view_intent.putExtra("ORDER",orderData);
							    startActivity(view_intent);
							}else if(orderType.equalsIgnoreCase("PickUp")){
								System.out.println("AddressId1 in Menulogin "+addressId);
								view_intent = new Intent(getApplicationContext(), OrderView.class);
								view_intent.putExtra("UserId", userId);
								view_intent.putExtra("KEY_COMPANYID", companyId);
								view_intent.putExtra("BACKDUMMY", backDummy);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("Guestlogin", "Guest");
								view_intent.putExtra("FirstName", firstName);
								view_intent.putExtra("LastName", lastName);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("AppId", appId);
								view_intent.putExtra("PhoneNo", phoneNo2);
								view_intent.putExtra("AddressId", addressId2);
								view_intent.putExtra("CompanyName", companyName);
								view_intent.putExtra("LocationId", locationId);
								view_intent.putExtra("USERPHONENO", phoneNo);
								view_intent.putExtra("PhoneNo", phoneNo);
								view_intent.putExtra("ForeColour", foreColour);
								view_intent.putExtra("Logo", logo);
								view_intent.putExtra("HeaderTextColor", headerTextColor);
								view_intent.putExtra("bgColor", backgroundColor);
								view_intent.putExtra("AppName", appName);
								view_intent.putExtra("ButtonTextColor", buttonTextColor);
								view_intent.putExtra("TabColor", tabColor);
								view_intent.putStringArrayListExtra("Name", itemNames);
								view_intent.putStringArrayListExtra("Price", itemPrices);
								view_intent.putStringArrayListExtra("Quantity", itemQuantities);
								view_intent.putStringArrayListExtra("Id", itemIds);
								view_intent.putExtra("OrderType", orderType);
								view_intent.putExtra("TotalSum", totalSum);
								view_intent.putExtra("NOTE", orderNote);
								view_intent.putExtra("FontSize", fontSize);
								view_intent.putExtra("FontStyle", fontStyle);
								view_intent.putExtra("FontWeight", fontWeight);
								view_intent.putExtra("ButtonFontSize", buttonFontSize);
								view_intent.putExtra("ButtonFontStyle", buttonFontStyle);
								view_intent.putExtra("ButtonFontWeight", buttonFontWeight);
								view_intent.putExtra("HeaderFontSize", headerFontSize);
								view_intent.putExtra("HeaderFontStyle", headerFontStyle);
								view_intent.putExtra("HeaderFontWeight", headerFontWeight);
								view_intent.putExtra("TitleVisible", titleVisible);
								view_intent.putExtra("LogoVisible", logoVisible);
								view_intent.putExtra("Requireuseraccount", requireUserAccount);
								startActivity(view_intent);
							}

						}else{
							// The details are saved even though no order screen is started.
							SharedPreferences.Editor prefsEditor = userdetails.edit();
							prefsEditor.putString("UserId", userId);
							prefsEditor.putString("FirstName", firstName);
							prefsEditor.putString("LastName", lastName);
							prefsEditor.putString("UserEmail", userEmail);
							prefsEditor.putString("RoleName", roleName);
							prefsEditor.putString("AddressId", addressId2);
							prefsEditor.putString("Logo", logo);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("KEY_COMPANYID", companyId);
							prefsEditor.putString("AppId", appId);
							prefsEditor.putString("bgColor", backgroundColor);
							prefsEditor.putString("ForeColour", foreColour);
							prefsEditor.putString("HeaderTextColor", headerTextColor);
							prefsEditor.putString("AppName", appName);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("ButtonTextColor", buttonTextColor);
							prefsEditor.putString("TabColor", tabColor);
							prefsEditor.putString("FontSize", fontSize);
							prefsEditor.putString("FontStyle", fontStyle);
							prefsEditor.putString("FontWeight", fontWeight);
							prefsEditor.putString("ButtonFontSize", buttonFontSize);
							prefsEditor.putString("ButtonFontStyle", buttonFontStyle);
							prefsEditor.putString("ButtonFontWeight", buttonFontWeight);
							prefsEditor.putString("HeaderFontSize", headerFontSize);
							prefsEditor.putString("HeaderFontStyle", headerFontStyle);
							prefsEditor.putString("HeaderFontWeight", headerFontWeight);
							prefsEditor.putString("TitleVisible", titleVisible);
							prefsEditor.putString("LogoVisible", logoVisible);

							prefsEditor.putString("LocationId", locationId);
							prefsEditor.commit();

							System.out.println("Please Update your contact number in your profile before  Ordering");
							Toast.makeText(MenuLogin.this.getBaseContext(), "Please Update your contact number in your profile before Menu Ordering", Toast.LENGTH_LONG).show();
						}


					}else{
						// Shown when neither status is "true". The dialog holds an activation code
						// field, two buttons and two resend links, each wired to a listener built
						// from this task and, for the buttons, the dialog.
						Dialog dialog = new Dialog(MenuLogin.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.user_account_activation);
						dialog.setCancelable(false);
						// Stored in the static field, which replaces any reference from an earlier
						// dialog.
						activationCodeInput = (EditText)dialog.findViewById(R.id.ActivationCode);
						Button activateButton = (Button)dialog.findViewById(R.id.Activate);
						Button skipButton = (Button)dialog.findViewById(R.id.SignIn);
						TextView tv_resend_msg = (TextView)dialog.findViewById(R.id.ResendActivationMsg);
						TextView tv_resend_email = (TextView)dialog.findViewById(R.id.ResendActivationEmail);
						activateButton.setOnClickListener(new OtpActivationClickListener(this,dialog));
						skipButton.setOnClickListener(new DismissAndFinishListener(this,dialog));
						tv_resend_msg.setOnClickListener(new SendTextMessageListener(this));
						tv_resend_email.setOnClickListener(new LoginEmailClickListener(this));
						dialog.show();
					}
				}
			}

		/**
		 * Posts email and password as a UserDetailsbyEmailandPassword request on the worker
		 * thread. It copies each returned user's values into the activity's fields and into the
		 * Rolename preferences.
		 */
		@Override
		public Void doInBackground(Void... params) {

			XmlParser par = new XmlParser(null);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			StringBuilder sb = new StringBuilder();
			sb.append("<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
			// Example: the password "a<b&c" is sent as "a&lt;b&amp;c".
			sb.append("<GetAction>UserDetailsbyEmailandPassword</GetAction><Password>").append(TextUtils.htmlEncode(passwordField.getText().toString())).append("</Password>");
			sb.append("<UserEmail>").append(TextUtils.htmlEncode(emailField.getText().toString())).append("</UserEmail></GetUserRequest>");
			String asXML = sb.toString();

			HttpPost httpPost = new HttpPost("https://api.example/Services/Userservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

			StringEntity se = null;
			try {
				se = new StringEntity(asXML, HTTP.UTF_8);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			se.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(se);

			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				HttpEntity respEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(respEntity);
				Document doc = par.parse(response);

				Element ele = doc.getDocumentElement();

				// Each UserList element is one result set, and its children are the matching
				// users.
				NodeList nl = ele.getElementsByTagName("UserList");
				
				System.out.println(nl.getLength());
				System.out.println("Userid " + nl.getLength());
				// loginResult is overwritten for each UserList, so the last one decides the result.
				for (int i = 0; i < nl.getLength(); i++) {
					Node user = nl.item(i);
					
					NodeList ChildeUser =user.getChildNodes();
					System.out.println(ChildeUser.getLength());
					// An empty UserList means no account matched the email and password.
					if(ChildeUser.getLength() == 0)
					{
						
						loginResult = 0;
					}
					else
					{
						loginResult = 1;
						
					// Each child is cast to Element. With several children, the last child's
					// values stay in the fields.
					for (int j = 0; j < ChildeUser.getLength(); j++) {
						Element ele1 = (Element) ChildeUser.item(j);
						
						// onPostExecute reads these fields later on the main thread.
						userId = par.getValue(ele1, "UserId").toString();
						firstName = par.getValue(ele1, "FirstName").toString();
						lastName = par.getValue(ele1, "LastName").toString();
						userEmail = par.getValue(ele1, "UserEmail").toString();
						addressId2 = par.getValue(ele1, "AddressId").toString();
						roleName = par.getValue(ele1, "RoleName").toString();
						userStatus = par.getValue(ele1, "Status").toString();
						phoneNo = par.getValue(ele1, "PhoneNo").toString();
						Userimage = par.getValue(ele1, "UserImageUrl").toString();
						phoneStatus = par.getValue(ele1, "PhoneStatus").toString();

						// Only the Rolename file is written here; the other preference files wait
						// for the status check in onPostExecute.
						SharedPreferences rolen = getSharedPreferences("Rolename", MODE_PRIVATE);
						SharedPreferences.Editor editor = rolen.edit();
						editor.putString("rolename", roleName);
						editor.putString("emailid", userEmail);
						editor.putString("firstName", firstName);
						editor.putString("UserImage", Userimage);
						editor.putString("PhoneNo", phoneNo);
						editor.putString("Phonestatus", phoneStatus);
						editor.commit();

					
					}

				}

			}

			}
			catch (ClientProtocolException e) {
				// Only these two exceptions are caught here; loginResult keeps the value it had
				// when the failure happened.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Nothing is returned; callers read loginResult and the outer fields instead.
			return null;
		}

			protected Void doInBackgroundStub(Void... params) {
				return null;
			}

			// Forwards to the enclosing activity's promotion code check
			private void forwardPromotionCode(String code, String userId) {
				MenuLogin.this.checkPromotionCode(code, userId);
			}

			/**
			 * Static forwarder that sends the code and user id to checkPromotionCode through the
			 * given task; extra is not passed on.
			 */
			public static void forwardRegistration(LoginTask task, String code, String userId, String extra) {
				task.forwardPromotionCode(code, userId);
			}
		/**
		 * Asks the registration service to resend the activation message; ActivationString chooses
		 * the channel and emailID the account. It blocks on the calling thread, and its only
		 * visible result is a toast; exceptions are printed.
		 */
		public void sendActivation(String emailID, String ActivationString) 
        {
        ViewUtils.printLabeled("EMAILID " , emailID, System.out);
        ViewUtils.printLabeled("ACTIVATION STRING " , ActivationString, System.out);
               
         try 
         {                                                                    
           // regSite is built the same way as for registration: app_name followed by " Android
           // App".
           String regSite = MenuLogin.this.getResources().getString(R.string.app_name)+ " Android App";
           // values are escaped so they cannot alter the XML structure
           String safeAction = ActivationString == null ? null : TextUtils.htmlEncode(ActivationString);
           String safeEmail = emailID == null ? null : TextUtils.htmlEncode(emailID);
           String mealDetailID = "<PostUserRegistrationRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"+
        	   "<InsertAction>ResendEmailAndTextMessageToUser</InsertAction>"+
        	   "<User><Action>"+safeAction+"</Action>"+     // SendEmail  or TextMessage
        	   "<RegisteredSite>"+regSite+"</RegisteredSite>"+
        	   "<UserEmail>"+safeEmail+"</UserEmail>"+
               "</User>"+
               "</PostUserRegistrationRequest>";

           HttpClient httpClient = new DefaultHttpClient();
           HttpPost httpPost = new HttpPost("https://services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
           Log.i("WCFS", httpPost.toString());
           HttpResponse httpResponse = null; 
           
           StringEntity se = null; 
		   
		   try
		   { 
		      se = new StringEntity(mealDetailID, "UTF-8"); 
		   }
		   catch (Exception e) 
		   {
		      e.printStackTrace();
		   }
           se.setContentType("text/xml"); 
           httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
           httpPost.setEntity(se);
		   
		   try 
		   {
	           httpResponse = httpClient.execute(httpPost); 
		       Log.i("WCFS", httpResponse.getStatusLine().toString());
		   } 
		   catch (ClientProtocolException e) 
		   {
		       e.printStackTrace();
		   } 
		   catch (IOException e) 
		   {
		       e.printStackTrace();
		   }
                                 
	       // The status line has to match "HTTP/1.1 200 OK" exactly; "HTTP/1.1 201 Created" counts
	       // as a failure and is only printed.
	       if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	       {
	    	   // Only the two action values produce a toast; any other accepted action ends
	    	   // without one.
	    	   if(ActivationString.equalsIgnoreCase("TextMessage"))
	    	   {
	    		   Toast toast=Toast.makeText(MenuLogin.this, "Activation Code Send", Toast.LENGTH_LONG);
			       toast.show(); 
	    	   }
	    	   else if(ActivationString.equalsIgnoreCase("SendEmail"))
	    	   {
	    		   Toast toast=Toast.makeText(MenuLogin.this, "Activation Email Send", Toast.LENGTH_LONG);
			       toast.show();  
	    		   
	    	   }
	    	 
	       }
	       else
	       {
	          System.out.println("USER REGISTRATION ID NOT INSERTED ");
	       }
		       
		} 
		catch (Exception e) 
		{
	      System.out.println("Service error");
		
		  e.printStackTrace();
		} 
		    	    
        }

	
		}




}
