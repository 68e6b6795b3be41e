/*
 * Hosts a WebView that shows one of several web pages, chosen by the "URL" intent extra. For the
 * payment case, it also watches the page's navigations to decide the order's outcome. onCreate
 * copies the incoming extras (customer, address, styling, cart lists, order ids) into fields,
 * picks the page and header text, and loads it. PaymentWebViewClient later reads those same
 * fields. When a navigation URL carries a credit status, it forwards them to OrderSuccess; when it
 * carries a cancel status, it posts a delete request for the pending order and closes. The
 * on-screen back arrow and the system back key follow one rule: go to Milalor_Home when the "Main"
 * extra says so, otherwise finish.
 */
package zenriMex.MilaLor.UI2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.IdleWaiter;

import base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The fields are filled only in onCreate and read later by the inner PaymentWebViewClient, so
 * every value it forwards is whatever the launching intent supplied, or null when that extra was
 * absent.
 */
public class TalkActivity extends BaseActivity {

    public WebView  webView;
    public String backTarget;
    /**
     * Never reassigned here, so the "BackString" extra sent to Milalor_Home is always the empty
     * string.
     */
    public String backString = "";
    public String guestName, guestEmail, guestPhone, userPhoneNo, phoneNo;
    public String companyId, userId, firstName, lastName, userEmail, employeeUserId, employeeName, employeeEmailId;
    public String addressId, logo, locationId;
    public String url;
    public String payuMoneyUrl;
    /**
     * paymentMode is assigned only on the credit path just before forwarding. newOrderId is also
     * embedded in the delete request sent on the cancel path.
     */
    public String paymentMode, generateId, newOrderId, pickUpPhoneNo;
    public String orderType;
    public String guestLogin;
    public String city;
    public String state;
    public String line1;
    public String line2;
    public String addressId1;
    public String zip;
    public String pageName;
    public String appId;
    public String appName;
    public String bgColor;
    public String foreColour;
    public String tabColor;
    public String headerTextColor;
    public String fontSize;
    public String fontStyle;
    public String buttonTextColor;
    public String fontWeight;
    public String buttonFontSize;
    public String buttonFontStyle;
    public String buttonFontWeight;
    public String headerFontSize;
    public String headerFontStyle;
    public String headerFontWeight;
    public String logoVisible;
    public String titleVisible;
    public String reorder;
    public String tipAmount;
    public String deliveryFee;
    public String specialInstructions;
    public String deliveryDate;
    public String deliveryTime;
    public String timePeriodId;
    /**
     * The list initializers are replaced in onCreate by the intent's lists.
     * getStringArrayListExtra returns null when a key is missing, so these can end up null.
     */
    public ArrayList<String> itemNames = new ArrayList<>();
    /**
     * Static, so the three price, quantity and id lists are shared by every TalkActivity instance;
     * each onCreate overwrites them for all instances.
     */
    public static ArrayList<String> prices = new ArrayList<String>();
    public static ArrayList<String> quantities = new ArrayList<String>();
    public static ArrayList<String> itemIds = new ArrayList<String>();

    /**
     * Passes 60000 (milliseconds, 60 seconds) and this activity to IdleWaiter when the object is
     * constructed, before onCreate runs. The created instance is not stored in a field.
     */
    public TalkActivity() {
        new IdleWaiter(60000L, this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_view);
        // Every getStringExtra below yields null for a missing key. The "URL" extra is required,
        // because equalsIgnoreCase is called on it directly when choosing the page.
        Intent intent = getIntent();
        companyId = intent.getStringExtra("KEY_COMPANYID");
        String companyName = intent.getStringExtra("CompanyName");
        userId = intent.getStringExtra("UserId");
        firstName = intent.getStringExtra("FirstName");
        lastName = intent.getStringExtra("LastName");
        userEmail = intent.getStringExtra("UserEmail");
        employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
        employeeName = intent.getStringExtra("EMPLOYEENAME");
        employeeEmailId = intent.getStringExtra("EMPLOYEEMAILID");
        addressId = intent.getStringExtra("AddressId");
        logo = intent.getStringExtra("Logo");
        pageName = intent.getStringExtra("PageName");
        appId = intent.getStringExtra("AppId");
        bgColor = intent.getStringExtra("bgColor");
        foreColour = intent.getStringExtra("ForeColour");
        headerTextColor = intent.getStringExtra("HeaderTextColor");
        appName = intent.getStringExtra("AppName");
        buttonTextColor = intent.getStringExtra("ButtonTextColor");
        tabColor = intent.getStringExtra("TabColor");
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
        locationId = intent.getStringExtra("LocationId");
        url = intent.getStringExtra("URL");
        payuMoneyUrl = intent.getStringExtra("PAYUMONEYURL");
        orderType = intent.getStringExtra("OrderType");
        guestLogin = intent.getStringExtra("Guestlogin");
        guestName = intent.getStringExtra("GuestName");
        guestEmail = intent.getStringExtra("GuestEmail");
        guestPhone = intent.getStringExtra("GuestPhone");
        userPhoneNo = intent.getStringExtra("USERPHONENO");
        city = intent.getStringExtra("City");
        state = intent.getStringExtra("State");
        line1 = intent.getStringExtra("Line1");
        line2 = intent.getStringExtra("Line2");
        addressId1 = intent.getStringExtra("AddressId1");
        zip = intent.getStringExtra("Zip");
        reorder = intent.getStringExtra("REORDER");
        tipAmount = intent.getStringExtra("TIPAMOUNT");
        deliveryFee = intent.getStringExtra("DeliveryFee");
        specialInstructions = intent.getStringExtra("SpecialInstructions");
        deliveryDate = intent.getStringExtra("Deliverydate");
        deliveryTime = intent.getStringExtra("DeliveryTime");
        phoneNo = intent.getStringExtra("PhoneNo");
        timePeriodId = intent.getStringExtra("TimePeriodId");
        // getIntent() returns the same intent held in the local variable, so these lists come from
        // the same extras.
        itemNames = getIntent().getStringArrayListExtra("Name");
        prices = getIntent().getStringArrayListExtra("Price");
        quantities = getIntent().getStringArrayListExtra("Quantity");
        itemIds = getIntent().getStringArrayListExtra("Id");
        generateId = intent.getStringExtra("GenerateId");
        newOrderId = intent.getStringExtra("NewOrderId");
        pickUpPhoneNo = intent.getStringExtra("PickUpphoneNo");
        // Logs the payment page address to standard output.
        System.out.println("payumoneyUrl " + payuMoneyUrl);
        // Only a value equal to "Main", ignoring case, sends the back actions to Milalor_Home; any
        // other value, empty or null, just finishes.
        backTarget = intent.getStringExtra("Main");
        ImageView backBtn = findViewById(R.id.tbackbtn);
        webView = findViewById(R.id.webview1);
        TextView headerText = findViewById(R.id.Header);
        TextView cancelText = findViewById(R.id.Cancel);
        // Same decision as onBackPressed. For example, "main" starts Milalor_Home, while null, ""
        // or "Orders" finish this activity.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes first so equalsIgnoreCase is never called on a null
                // backTarget.
                if (backTarget != null && !backTarget.equalsIgnoreCase("")) {
                    if (backTarget.equalsIgnoreCase("Main")) {
                        // Milalor_Home is started without finishing this activity, so this screen
                        // stays on the back stack beneath it.
                        Intent home = new Intent(getApplicationContext(), Milalor_Home.class);
                        home.putExtra("BackString", backString);
                        startActivity(home);
                    } else finish();
                } else finish();
            }
        });

        // The cancel text becomes visible only in the payment branch below; tapping it finishes
        // without running the cancel-status delete request.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = findViewById(R.id.plogo);
        String pageUrl;
        // Comparisons ignore case, so "chat" selects the chat page. Any value that matches none of
        // the three names, for example "Pay", falls to the payment branch.
        if (url.equalsIgnoreCase("MilaLor")) {
            headerText.setText("MilaLor");
            pageUrl = "https://www.foodorders.example";
        } else if (url.equalsIgnoreCase("Chat")) {
            headerText.setText("Free Chat");
            pageUrl = "https://www.foodorders.example/LiveHelp.html";
        } else if (url.equalsIgnoreCase("Delivery")) {
            headerText.setText("Delivery Zone");
            // locationId is appended as the LId query parameter; Java string concatenation writes
            // a null locationId as the text "null". The trailing empty string adds nothing.
            pageUrl = "https://www.foodorders.example/deliveryzones.aspx?LId=" + locationId + "";
        } else {
            // In the payment branch the back arrow is hidden and Cancel shown, so the toolbar
            // offers only cancellation while paying.
            cancelText.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            headerText.setText("Online Payment");
            // The payment page address is whatever the PAYUMONEYURL extra held.
            pageUrl = payuMoneyUrl;
        }
        // JavaScript and DOM storage are switched on for whichever page is chosen, not only the
        // payment page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The chrome client drives the activity title and progress while pages load.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                TalkActivity.this.setTitle("Loading...");
                // Activity progress runs from 0 to 10000, so WebView's 0 to 100 percentage is
                // scaled by 100; for example, 45 becomes 4500.
                TalkActivity.this.setProgress(progress * 100);
                // The title returns from "Loading..." to "MilaLor" only when progress reaches
                // exactly 100.
                if(progress == 100)
                    TalkActivity.this.setTitle("MilaLor");
            }
        });
        // This client shows a toast with the error description when a page fails to load.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Toast.makeText(TalkActivity.this, "Please Check Internet Connection. "+description, Toast.LENGTH_SHORT).show();
            }
        });
        // loadUrl only starts the load; its navigation and error callbacks arrive later on the UI
        // thread.
        webView.loadUrl(pageUrl);
        // A WebView holds one WebViewClient at a time, so this call replaces the error-toast
        // client set above. Callbacks for the load just started, and for every later navigation,
        // go to PaymentWebViewClient.
        webView.setWebViewClient(new PaymentWebViewClient());
    }

    /**
     * Only delegates to the superclass; no state is refreshed when the activity restarts.
     */
    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Only delegates to the superclass; nothing is saved or released on stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * super.onBackPressed is not called, so the default finish happens only through the explicit
     * finish calls below.
     */
    @Override
    public void  onBackPressed(){

        // The null check precedes the string comparisons, matching the back-arrow listener.
        if (backTarget != null && !backTarget.equalsIgnoreCase("")) {
            if (backTarget.equalsIgnoreCase("Main")) {
                Intent home = new Intent(getApplicationContext(), Milalor_Home.class);
                home.putExtra("BackString", backString);
                startActivity(home);
            } else finish();
        } else finish();
    }

    /**
     * A non-static inner class, so it reads the activity's fields directly and writes addressId1,
     * paymentMode and phoneNo back into them.
     */
    public class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Returning true tells WebView the navigation was handled here, so it does not load the
         * URL by itself. The credit check runs before the cancel check, so a URL containing both
         * status texts takes the credit path.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each intercepted URL is printed to standard output.
            System.out.println(url);
            Uri uri = Uri.parse(url);
            // WebView is left to load the URL itself only when the parsed host equals the whole
            // URL string. A URL with a scheme and a path has a host shorter than the full text, so
            // it falls through to the checks below.
            if (uri.getHost().equals(url)) {
                return false;
            }
            // Prints the URL again with a label before the status checks.
            System.out.println("CCAvenue URL " + url);
            // Payment succeeded: open the order confirmation
            if (url.contains("Status=Credit")) {
                // addressId1 is cleared before forwarding, so OrderSuccess receives a null
                // AddressId1 on every credit path.
                addressId1 = null;
                System.out.println("Status=Success");
                // A fixed payment-mode label is stored in the field and forwarded as the
                // PaymentMode extra.
                paymentMode = "Instamojo";
                // Three branches build the same set of extras and differ only in PhoneNo. A pickup
                // guest keeps the received PhoneNo; a pickup non-guest and any other order type
                // use pickUpPhoneNo instead. orderType must be non-null here, and so must
                // guestLogin for pickup orders.
                if (orderType.equalsIgnoreCase("PickUp")) {
                    // Matches the literal "Guestlogin" ignoring case.
                    if (guestLogin.equalsIgnoreCase("Guestlogin")) {
                        Intent home = new Intent(TalkActivity.this, OrderSuccess.class);
                        home.putExtra("EMPLOYEEUSERID", employeeUserId);
                        home.putExtra("Guestlogin", guestLogin);
                        home.putExtra("GuestName", guestName);
                        home.putExtra("GuestEmail", guestEmail);
                        home.putExtra("GuestPhone", guestPhone);
                        home.putExtra("EMPLOYEENAME", employeeName);
                        home.putExtra("EMPLOYEEMAILID", employeeEmailId);
                        home.putExtra("UserId", userId);
                        home.putExtra("FirstName", firstName);
                        home.putExtra("LastName", lastName);
                        home.putExtra("UserEmail", userEmail);
                        home.putExtra("USERPHONENO", userPhoneNo);
                        home.putExtra("Logo", logo);
                        home.putExtra("AddressId", addressId);
                        home.putExtra("KEY_COMPANYID", companyId);
                        home.putExtra("LocationId", locationId);
                        home.putExtra("OrderSuccess", "OrderSuccess");
                        home.putExtra("City", city);
                        home.putExtra("State", state);
                        home.putExtra("Line1", line1);
                        home.putExtra("Line2", line2);
                        // AddressId1 is null here because it was cleared on entry to the credit
                        // path.
                        home.putExtra("AddressId1", addressId1);
                        home.putExtra("Zip", zip);
                        // The same key is put a second time; putExtra replaces the earlier entry,
                        // so the extras hold one AddressId1.
                        home.putExtra("AddressId1", addressId1);
                        home.putExtra("PageName", pageName);
                        home.putExtra("AppId", appId);
                        home.putExtra("bgColor", bgColor);
                        home.putExtra("ForeColour", foreColour);
                        home.putExtra("AppName", appName);
                        home.putExtra("ButtonTextColor", buttonTextColor);
                        home.putExtra("TabColor", tabColor);
                        home.putExtra("HeaderTextColor", headerTextColor);
                        home.putExtra("FontSize", fontSize);
                        home.putExtra("FontStyle", fontStyle);
                        home.putExtra("FontWeight", fontWeight);
                        home.putExtra("ButtonFontSize", buttonFontSize);
                        home.putExtra("ButtonFontStyle", buttonFontStyle);
                        home.putExtra("ButtonFontWeight", buttonFontWeight);
                        home.putExtra("HeaderFontSize", headerFontSize);
                        home.putExtra("HeaderFontStyle", headerFontStyle);
                        home.putExtra("HeaderFontWeight", headerFontWeight);
                        home.putExtra("REORDER", reorder);
                        home.putExtra("TitleVisible", titleVisible);
                        home.putExtra("LogoVisible", logoVisible);
                        home.putExtra("TIPAMOUNT", tipAmount);
                        home.putExtra("DeliveryFee", deliveryFee);
                        home.putExtra("SpecialInstructions", specialInstructions);
                        home.putExtra("Deliverydate", deliveryDate);
                        home.putExtra("DeliveryTime", deliveryTime);
                        home.putExtra("PhoneNo", phoneNo);
                        home.putExtra("TimePeriodId", timePeriodId);
                        // The lists are the ones received from the intent; prices, quantities and
                        // itemIds are the static shared lists.
                        home.putStringArrayListExtra("Name", itemNames);
                        home.putStringArrayListExtra("Price", prices);
                        home.putStringArrayListExtra("Quantity", quantities);
                        home.putStringArrayListExtra("Id", itemIds);
                        home.putExtra("PaymentMode", paymentMode);
                        home.putExtra("GenerateId", generateId);
                        home.putExtra("NewOrderId", newOrderId);
                        home.putExtra("OrderType", orderType);
                        // Every credit path sends this status extra with the fixed value
                        // PaymentSuccess.
                        home.putExtra("PayuMoneyStatus", "PaymentSuccess");
                        // OrderSuccess is started without finishing this activity. This branch
                        // returns true at once, the same value the method returns at its end for
                        // the other branches.
                        startActivity(home);
                        return true;
                    } else {
                        // Overwrites the phoneNo field itself, not just the extra, with the pickup
                        // phone number.
                        phoneNo = pickUpPhoneNo;
                        System.out.println("PhoneNo in Order " + phoneNo);
                        Intent home = new Intent(TalkActivity.this, OrderSuccess.class);
                        home.putExtra("EMPLOYEEUSERID", employeeUserId);
                        home.putExtra("Guestlogin", guestLogin);
                        home.putExtra("GuestName", guestName);
                        home.putExtra("GuestEmail", guestEmail);
                        home.putExtra("GuestPhone", guestPhone);
                        home.putExtra("OrderSuccess", "OrderSuccess");
                        home.putExtra("EMPLOYEENAME", employeeName);
                        home.putExtra("EMPLOYEEMAILID", employeeEmailId);
                        home.putExtra("UserId", userId);
                        home.putExtra("FirstName", firstName);
                        home.putExtra("LastName", lastName);
                        home.putExtra("UserEmail", userEmail);
                        home.putExtra("USERPHONENO", userPhoneNo);
                        home.putExtra("Logo", logo);
                        home.putExtra("AddressId", addressId);
                        home.putExtra("KEY_COMPANYID", companyId);
                        home.putExtra("LocationId", locationId);
                        home.putExtra("City", city);
                        home.putExtra("State", state);
                        home.putExtra("Line1", line1);
                        home.putExtra("Line2", line2);
                        home.putExtra("Zip", zip);
                        home.putExtra("AddressId1", addressId1);
                        home.putExtra("PageName", pageName);
                        home.putExtra("AppId", appId);
                        home.putExtra("bgColor", bgColor);
                        home.putExtra("ForeColour", foreColour);
                        home.putExtra("AppName", appName);
                        home.putExtra("ButtonTextColor", buttonTextColor);
                        home.putExtra("TabColor", tabColor);
                        home.putExtra("HeaderTextColor", headerTextColor);
                        home.putExtra("FontSize", fontSize);
                        home.putExtra("FontStyle", fontStyle);
                        home.putExtra("FontWeight", fontWeight);
                        home.putExtra("ButtonFontSize", buttonFontSize);
                        home.putExtra("ButtonFontStyle", buttonFontStyle);
                        home.putExtra("ButtonFontWeight", buttonFontWeight);
                        home.putExtra("HeaderFontSize", headerFontSize);
                        home.putExtra("HeaderFontStyle", headerFontStyle);
                        home.putExtra("HeaderFontWeight", headerFontWeight);
                        home.putExtra("REORDER", reorder);
                        home.putExtra("TitleVisible", titleVisible);
                        home.putExtra("LogoVisible", logoVisible);
                        home.putExtra("TIPAMOUNT", tipAmount);
                        home.putExtra("OrderType", orderType);
                        home.putExtra("DeliveryFee", deliveryFee);
                        home.putExtra("SpecialInstructions", specialInstructions);
                        home.putExtra("Deliverydate", deliveryDate);
                        home.putExtra("DeliveryTime", deliveryTime);
                        home.putExtra("PhoneNo", phoneNo);
                        home.putExtra("TimePeriodId", timePeriodId);
                        home.putStringArrayListExtra("Name", itemNames);
                        home.putStringArrayListExtra("Price", prices);
                        home.putStringArrayListExtra("Quantity", quantities);
                        home.putStringArrayListExtra("Id", itemIds);
                        home.putExtra("PaymentMode", paymentMode);
                        home.putExtra("GenerateId", generateId);
                        home.putExtra("NewOrderId", newOrderId);
                        home.putExtra("PayuMoneyStatus", "PaymentSuccess");
                        // Falls through to the final return true after starting OrderSuccess.
                        startActivity(home);
                    }
                } else {
                    // Any order type other than PickUp, compared ignoring case, also forwards
                    // pickUpPhoneNo as PhoneNo.
                    phoneNo = pickUpPhoneNo;
                    System.out.println("PhoneNo in Order " + phoneNo);
                    Intent home = new Intent(TalkActivity.this, OrderSuccess.class);
                    home.putExtra("EMPLOYEEUSERID", employeeUserId);
                    home.putExtra("Guestlogin", guestLogin);
                    home.putExtra("GuestName", guestName);
                    home.putExtra("GuestEmail", guestEmail);
                    home.putExtra("GuestPhone", guestPhone);
                    home.putExtra("OrderSuccess", "OrderSuccess");
                    home.putExtra("EMPLOYEENAME", employeeName);
                    home.putExtra("EMPLOYEEMAILID", employeeEmailId);
                    home.putExtra("UserId", userId);
                    home.putExtra("FirstName", firstName);
                    home.putExtra("LastName", lastName);
                    home.putExtra("UserEmail", userEmail);
                    home.putExtra("USERPHONENO", userPhoneNo);
                    home.putExtra("Logo", logo);
                    home.putExtra("AddressId", addressId);
                    home.putExtra("KEY_COMPANYID", companyId);
                    home.putExtra("LocationId", locationId);
                    home.putExtra("City", city);
                    home.putExtra("State", state);
                    home.putExtra("Line1", line1);
                    home.putExtra("Line2", line2);
                    home.putExtra("Zip", zip);
                    home.putExtra("AddressId1", addressId1);
                    home.putExtra("PageName", pageName);
                    home.putExtra("AppId", appId);
                    home.putExtra("bgColor", bgColor);
                    home.putExtra("ForeColour", foreColour);
                    home.putExtra("AppName", appName);
                    home.putExtra("ButtonTextColor", buttonTextColor);
                    home.putExtra("TabColor", tabColor);
                    home.putExtra("HeaderTextColor", headerTextColor);
                    home.putExtra("FontSize", fontSize);
                    home.putExtra("FontStyle", fontStyle);
                    home.putExtra("FontWeight", fontWeight);
                    home.putExtra("ButtonFontSize", buttonFontSize);
                    home.putExtra("ButtonFontStyle", buttonFontStyle);
                    home.putExtra("ButtonFontWeight", buttonFontWeight);
                    home.putExtra("HeaderFontSize", headerFontSize);
                    home.putExtra("HeaderFontStyle", headerFontStyle);
                    home.putExtra("HeaderFontWeight", headerFontWeight);
                    home.putExtra("REORDER", reorder);
                    home.putExtra("TitleVisible", titleVisible);
                    home.putExtra("LogoVisible", logoVisible);
                    home.putExtra("TIPAMOUNT", tipAmount);
                    home.putExtra("DeliveryFee", deliveryFee);
                    home.putExtra("SpecialInstructions", specialInstructions);
                    home.putExtra("Deliverydate", deliveryDate);
                    home.putExtra("DeliveryTime", deliveryTime);
                    home.putExtra("PhoneNo", phoneNo);
                    home.putExtra("TimePeriodId", timePeriodId);
                    home.putStringArrayListExtra("Name", itemNames);
                    home.putStringArrayListExtra("Price", prices);
                    home.putStringArrayListExtra("Quantity", quantities);
                    home.putStringArrayListExtra("Id", itemIds);
                    home.putExtra("PaymentMode", paymentMode);
                    home.putExtra("GenerateId", generateId);
                    home.putExtra("NewOrderId", newOrderId);
                    home.putExtra("OrderType", orderType);
                    home.putExtra("PayuMoneyStatus", "PaymentSuccess");
                    // Like the pickup branches, this starts OrderSuccess and leaves this activity
                    // on the back stack.
                    startActivity(home);
                }
            }
            else if (url.contains("Status=Cancel")) {
                // Payment cancelled: delete the pending order on the server
                addressId1 = null;
                // Prints the cancel status and the order id that the delete request will name.
                System.out.println("Status=PaymentCancel");
                System.out.println("NewOrderId " + newOrderId);
                // The request body names the delete action and embeds newOrderId by plain
                // concatenation, so a null id is sent as the text "null".
                String input1 = "<DeleteOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<DeleteAction>DeleteOrderByNewOrderId</DeleteAction><NeworderId>" + newOrderId + "</NeworderId></DeleteOrderRequest>";
                // shouldOverrideUrlLoading runs on the UI thread, where Android's thread policy
                // otherwise rejects network calls. The builder copies the current policy and only
                // adds permitNetwork. The policy is left in place afterwards, and the request
                // below blocks the UI until it returns.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                HttpClient httpClient1 = new DefaultHttpClient();

                // The delete request is POSTed to the DeleteXml endpoint, with the key passed as a
                // query parameter.
                HttpPost httpPost1 = new HttpPost("https://api.orderhub.example/Services/OrderService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY");

                // Logs the request line under the WCFS tag.
                Log.i("WCFS", httpPost1.toString());
                StringEntity se1 = null;
                try {
                    // The XML body is encoded as UTF-8 for the request entity.
                    se1 = new StringEntity(input1, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                se1.setContentType("text/xml");
                // The Content-Type header is also set on the request itself, alongside the
                // entity's own type.
                httpPost1.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost1.setEntity(se1);

                HttpResponse httpResponse1 = null;
                try {
                    // execute is synchronous. A protocol or I/O exception leaves httpResponse1
                    // null, which the check below treats as not deleted.
                    httpResponse1 = httpClient1.execute(httpPost1);
                    Log.i("WCFS", httpResponse1.getStatusLine().toString());
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Success requires the exact status line text. For example, "HTTP/1.1 204 No
                // Content" or an HTTP/1.0 200 reply counts as not deleted.
                if (httpResponse1 != null && httpResponse1.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    // The outcome is only printed; the steps that follow run the same either way.
                    System.out.println("ORDER DELETED");
                } else {
                    System.out.println("ORDER NOT DELETED");
                }

                // The failure toast and finish happen whether or not the delete succeeded,
                // returning the user to the previous screen.
                Toast.makeText(TalkActivity.this, "Payment was Failed. Please try again.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                // Any URL with neither status text is printed and then loaded into the same
                // WebView explicitly, since the method returns true below.
                System.out.println("CCAvenue URL inside  else" + url);
                webView.loadUrl(url);
            }
            // Reached by the non-guest credit branches, the cancel branch and the explicit-load
            // branch; in each case WebView does not load the URL by itself.
            return true;
        }
    }
}
