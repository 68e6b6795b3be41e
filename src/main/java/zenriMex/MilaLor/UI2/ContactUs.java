/*
 * Shows a contact screen that loads a company's address, phone and email from a remote service,
 * caches them in the "Contact" shared preferences, and lets the user dial the number or send a
 * support message. onCreate reads the intent extras, records app version, device and GPS details,
 * styles the views and then calls loadCompanyContact on the UI thread, which fills the contact
 * fields from the service or, when offline or on failure, from the cache. The submit handler
 * checks the form, builds an HTML message with the device details, and posts it as JSON through
 * the app's shared Volley queue while a progress HUD is shown. The sendingEmail flag turns false
 * when a send starts, and only the local failure paths here set it back to true.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.ContactUsErrorListener;
import app.ui.ContactUsResponseCallback;
import app.ui.HelperUtils;
import app.ui.IdleWaiter;

import com.kaopiz.kprogresshud.KProgressHUD;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;

import xml.XmlParser;

import validation.ViewUtils;
import app.ui.FormatUtils;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContactUs extends AppCompatActivity {

    // Constants
    public static final int NO_VALUE = 0;
    /**
     * Sixty seconds, handed to IdleWaiter together with this activity when the field below is
     * built.
     */
    private static final long IDLE_TIMEOUT = 60000L; // in milliseconds

    // UI Elements
    public Button submitButton;
    /**
     * Form fields read by the submit handler; each must be non-empty, and the email must also
     * match the platform email pattern before a message is sent.
     */
    public EditText nameInput, emailInput, subjectInput, commentsInput, phoneInput;
    public ImageView callButton;
    public TextView headerText, phoneText, emailText;

    // Data
    public String BusinessMail, AppId;
    /**
     * Filled from the bgColor, ForeColour and HeaderTextColor extras and only saved to preferences
     * in loadCompanyContact; the views themselves are painted with fixed colors in onCreate.
     */
    public String fillcolor, forecolor, HeaderTextColor;

    /**
     * Set by loadCompanyContact from the service response or the cache, and null until one of them
     * supplies a value. onCreate later rewrites contactPhone into its display format, and that
     * formatted text is what the dial intents use.
     */
    public String contactLine1, contactCity, contactState, contactZip, contactPhone, contactEmail;

    // Utility Helpers
    public IdleWaiter idleWaiter = new IdleWaiter(IDLE_TIMEOUT, this);

    // App Info
    public String appVersion = null;
    /**
     * Captured once in onCreate and appended to every outgoing message body.
     */
    public String deviceBrand, deviceModel, osVersion;
    /**
     * Either "On" or "Off", read from the GPS provider once when the screen is created and not
     * refreshed later.
     */
    public String gpsStatus = null;

    /**
     * Recomputed on every submit tap from the trimmed email text.
     */
    public boolean validEmail;
    /**
     * True means a new send may start; set to false just before the HUD request is built.
     */
    public boolean sendingEmail = true;

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");

        // The activity counts as foreground when any running process with this app's uid reports
        // foreground importance; only then is the idle waiter interrupted.
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        boolean isAppInForeground = list.stream()
                .anyMatch(proc -> proc.uid == getApplicationInfo().uid &&
                        proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        ViewUtils.printLabeled("foregroun", isAppInForeground, System.out);
        if (isAppInForeground) {
            idleWaiter.interrupt();
        }
    }


    /**
     * Returns true as soon as one of three checks finds a connected network: Wi-Fi first, then
     * mobile, then whatever network is active. If all three are missing or disconnected it returns
     * false.
     */
    public final boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        wifiInfo = cm.getActiveNetworkInfo();
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.contact_us);

        Intent me = getIntent();

        String companyId = me.getStringExtra("KEY_COMPANYID");
        me.getStringExtra("CompanyName");
        me.getStringExtra("UserId");
        me.getStringExtra("FirstName");

        ViewUtils.readExtras(me, "LastName", "UserEmail", "EMPLOYEEUSERID", "EMPLOYEENAME");
        ViewUtils.readExtras(me, "EMPLOYEEMAILID", "AddressId", "Logo", "RoleName");

        // The only extras kept in fields are the contact email, the three colors and AppId; the
        // colors and AppId are copied into the "Contact" preferences when contact data loads.
        BusinessMail = me.getStringExtra("ContactEmail");
        fillcolor = me.getStringExtra("bgColor");
        forecolor = me.getStringExtra("ForeColour");
        HeaderTextColor = me.getStringExtra("HeaderTextColor");
        AppId = me.getStringExtra("AppId");

        ViewUtils.readExtras(me, "AppName", "ButtonTextColor", "TabColor", "FontSize");
        ViewUtils.readExtras(me, "FontStyle", "FontWeight", "ButtonFontSize", "ButtonFontStyle");
        ViewUtils.readExtras(me, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");
        me.getStringExtra("LogoVisible");
        me.getStringExtra("TitleVisible");

        this.findViewById(R.id.randomViewInMainLayout).getRootView();

        try {
            RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);


            headerText = (TextView) findViewById(R.id.Header);

            ImageView tbackbtn = (ImageView) findViewById(R.id.tbackbtn);

            System.out.println("USERBUSINESS MAIL " + BusinessMail);
            Button cbackbtn = (Button) findViewById(R.id.cbackbtn);


            // The image back button closes the screen.
            tbackbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            PackageManager manager = getPackageManager();
            PackageInfo info = null;
            // If the package lookup fails, appVersion stays null and the message body then carries
            // the text null in its place.
            try {

                info = manager.getPackageInfo(getPackageName(), 0);
                appVersion = info.versionName;

            } catch (Exception e) {
            }
            deviceBrand = Build.BRAND;
            deviceModel = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            // GPS state is taken once here and sent with each message as "On" or "Off".
            final LocationManager manager2 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager2.isProviderEnabled(LocationManager.GPS_PROVIDER))
                gpsStatus = "On";
            else
                gpsStatus = "Off";

            headerText.setText(Html.fromHtml("Contact Us"));
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#8B0000"));
            StateListDrawable drawable = new StateListDrawable();
            // An empty state set matches every view state, so the title shows the same fill
            // whether pressed or not.
            drawable.addState(new int[]{}, gd);

            titleLayout
                    .setBackgroundDrawable(drawable);
            headerText.setTextColor(Color.parseColor("#FFFFFF"));
            TextView sms = (TextView) findViewById(R.id.successMessage);
            LinearLayout Progress = (LinearLayout) findViewById(R.id.progress);
            phoneText = (TextView) findViewById(R.id.cphoneno);
            emailText = (TextView) findViewById(R.id.cemail);
            nameInput = (EditText) findViewById(R.id.name);
            emailInput = (EditText) findViewById(R.id.email);
            subjectInput = (EditText) findViewById(R.id.subject);
            commentsInput = (EditText) findViewById(R.id.comments);
            phoneInput = (EditText) findViewById(R.id.phoneno);
            callButton = (ImageView) findViewById(R.id.call);
            TableRow phnoLayout = (TableRow) findViewById(R.id.tableRow1);
            TableRow emailLayout = (TableRow) findViewById(R.id.tableRow2);
            submitButton = (Button) findViewById(R.id.submit);
            GradientDrawable dw = new GradientDrawable();

            dw.setColor(Color.parseColor("#980707"));

            dw.setCornerRadius(8);
            StateListDrawable cd = new StateListDrawable();
            // One drawable instance is shared as background by the submit button and both contact
            // rows.
            cd.addState(new int[]{}, dw);
            submitButton.setBackgroundDrawable(cd);
            emailLayout.setBackgroundDrawable(cd);
            phnoLayout.setBackgroundDrawable(cd);

            System.out.println("CompanyId" + companyId);
            // Runs synchronously and must finish before the next lines, because they read
            // contactEmail and contactPhone, which it fills.
            loadCompanyContact(companyId);

            emailText.setText(contactEmail);
            // Formats the stored number for display and dialing. With a space, only the part
            // before the first space and the next token are used: "1 5551234567" becomes "1 (555)
            // 123-4567". Without a space, "5551234567" becomes "(555) 123-4567". The digit part is
            // expected to hold at least ten characters, and only the first ten are kept. Shorter
            // numbers are shown as they are, and with no number yet the row shows none.
            if (contactPhone == null) {
            } else if (contactPhone.contains(" ") && contactPhone.split(" ").length > 1 && contactPhone.split(" ")[1].length() >= 10) {
                String[] dt = contactPhone.split(" ");
                String temps = dt[1];
                contactPhone = dt[0] + " " + "(" + temps.substring(0, 3) + ")" + " "
                        + temps.substring(3, 6) + "-" + temps.substring(6, 10);
                phoneText.setText("Call Now" + " " + contactPhone);
            } else if (contactPhone.length() < 10 || contactPhone.contains(" ")) {
                phoneText.setText("Call Now" + " " + contactPhone);
            } else {
                contactPhone = "(" + contactPhone.substring(0, 3) + ")" + " "
                        + contactPhone.substring(3, 6) + "-" + contactPhone.substring(6, 10);
                phoneText.setText("Call Now" + " " + contactPhone);
            }

            // Both the call icon and the phone row open the dialer prefilled with the number as
            // currently formatted; ACTION_DIAL does not place the call itself.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contactPhone));
                    startActivity(intent);
                }
            });

            phnoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contactPhone));
                    startActivity(intent);
                }
            });


            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps skip all checks and only show the connection dialog.
                    if (isNetworkAvailable()) {

                        // Each empty field gets its own error first, so the user sees every
                        // missing value at once before the nested checks below run.
                        if (ViewUtils.textLength(nameInput) == 0)
                            nameInput.setError("Enter Name");
                        if (ViewUtils.textLength(emailInput) == 0)
                            emailInput.setError("Enter EmailId");
                        if (ViewUtils.textLength(phoneInput) == 0)
                            phoneInput.setError("Enter Phone Number");
                        if (ViewUtils.textLength(subjectInput) == 0)
                            subjectInput.setError("Enter Subject");
                        if (ViewUtils.textLength(commentsInput) == 0)
                            commentsInput.setError("Enter Comment");

                        String emailInputText = HelperUtils.getTrimmedText(emailInput);

                        validEmail = !TextUtils.isEmpty(emailInputText) && Patterns.EMAIL_ADDRESS.
                                matcher(emailInputText).matches();
                        if (!validEmail)
                            emailInput.setError("Enter Valid Emailid");

                        // A message is sent only when the name is non-empty, the email is valid,
                        // the phone length is exactly 10, and subject and comments are non-empty.
                        // Only a wrong phone length adds a further error, and only once name and
                        // email pass; an empty phone then has its first error replaced by the
                        // "valid" one.
                        if (ViewUtils.textLength(nameInput) != 0) {
                            if (validEmail) {
                                if (ViewUtils.textLength(phoneInput) == 10) {
                                    if (ViewUtils.textLength(subjectInput) != 0) {
                                        if (ViewUtils.textLength(commentsInput) != 0) {

                                            if (sendingEmail) { 			// if not already sending email
                                                // The HUD cannot be dismissed by the user; it is
                                                // dismissed in the two catch blocks below or handed
                                                // to the response and error callbacks.
                                                KProgressHUD progressHud = new KProgressHUD(ContactUs.this);
                                                progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                                                progressHud.setCancellable(false);
                                                progressHud.setAnimationSpeed(2);
                                                progressHud.setDimAmount(0.50f);

                                                progressHud.show();
                                                sendingEmail = false; 	// mark as sending

                                                String supportAppname = getResources().getString(R.string.support_appname);

                                                // The body lists name, email, phone, the support app
                                                // name, app version, device brand and model, OS
                                                // version and GPS state, then the comments,
                                                // separated by br tags.
                                                StringBuilder sb = new StringBuilder()
                                                        .append("<html><body>Name:");

                                                FormatUtils.appendEditText(nameInput, sb, "<br></br>Email:");

                                                FormatUtils.appendEditText(emailInput, sb, "<br></br>Phone Number:");

                                                ViewUtils.appendLabeledField(phoneInput, sb, "<br></br>", supportAppname, "");

                                                sb.append(appVersion).append("<br></br>").append("Devicename:").append(deviceBrand).append(" ").append(deviceModel).append("<br></br>Device Version:").append(osVersion).append("<br></br>")
                                                        .append("GPS:").append(gpsStatus).append("<br></br>")
                                                        .append("<br></br>").append(commentsInput.getText().toString()).append("</body></html>");

                                                // Newlines become spaces and angle brackets become
                                                // entities, so Html.fromHtml below decodes the
                                                // markup back into literal characters instead of
                                                // parsing it. For example, "Name:<br></br>" becomes
                                                // "Name:&lt;br&gt;&lt;/br&gt;" here, and the JSON
                                                // body then carries "Name:<br></br>" as plain text.
                                                String toServer = sb.toString().replaceAll("\n", " ")
                                                        .replaceAll("<", "&lt;")
                                                        .replaceAll(">", "&gt;");

                                                try {
                                                    String supportEmail = getResources().getString(R.string.support_email);

                                                    // The JSON text is built by hand; JSONObject.quote
                                                    // escapes body, subject and recipient so quotes or
                                                    // newlines in user input cannot break the structure.
                                                    // The sender and Bcc addresses are fixed.
                                                    String jsonString = "{\"Email\":{\"Attachements\":[],\"Body\":"
                                                            + JSONObject.quote(Html.fromHtml(toServer).toString())
                                                            + ","
                                                            + "\n    \"BccEmail\":\"support@app.example\",\n    \"FromEmail\":\"info@shop.example\",\n"
                                                            + "    \"Subject\":"
                                                            + JSONObject.quote(subjectInput.getText()
                                                            .toString())
                                                            + ",\n    \"ToEmail\":"
                                                            + JSONObject.quote(supportEmail)
                                                            + "    \n  }\n}";
                                                    System.out.println("JSONObject " + jsonString);
                                                    try {

                                                        // Post params to be sent to the server
                                                        JSONObject jsonObj = new JSONObject(jsonString);

                                                        // A POST whose success goes to
                                                        // ContactUsResponseCallback and whose failure goes
                                                        // to ContactUsErrorListener, each given this
                                                        // activity and the HUD.
                                                        Request jsonPostRequest = new JsonObjectRequest(
                                                                Request.Method.POST, "https://www.service.example/Services/EmailService.svc/json/SendEmailWithAttachements?APIKEY=YOUR_API_KEY", jsonObj,
                                                                new ContactUsResponseCallback(ContactUs.this,progressHud),
                                                                new ContactUsErrorListener(ContactUs.this, progressHud));

                                                        // Sets a zero initial timeout, one retry and a
                                                        // backoff multiplier of 1.0 for this request.
                                                        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                                                        // add the request object to the queue to be executed
                                                        AppController.getInstance().addToRequestQueue(jsonPostRequest);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        progressHud.dismiss();
                                                        sendingEmail = true;
                                                    }
                                                } catch (Exception e) {
                                                    // Reached when a resource lookup such as the support
                                                    // email string throws; it restores the same state as
                                                    // the inner catch so the user can tap submit again.
                                                    e.printStackTrace();
                                                    progressHud.dismiss();
                                                    sendingEmail = true;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    phoneInput.setError("Enter valid Phone Number");
                                }
                            }
                        }
                    } else {
                        // Tapping OK only closes the dialog; nothing is retried.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ContactUs.this);
                        builder1.setMessage("Please check your connection/signal to the internet.").setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert1 = builder1.create();
                        alert1.show();
                    }


                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");

    }

    /**
     * Fills the six contact fields for companyId. When a network is found it posts an XML request,
     * parses the reply and caches each result in the "Contact" preferences. When offline, or when
     * any step throws, it reads the same fields from that cache, keeping the current value for any
     * key not yet stored. It runs on the calling thread and returns only after the exchange or
     * fallback completes.
     */
    public final void loadCompanyContact(String companyId) {
        Intent me = getIntent();
        me.getStringExtra("KEY_COMPANYID");
        me.getStringExtra("CompanyName");
        me.getStringExtra("UserId");
        me.getStringExtra("FirstName");

        ViewUtils.readExtras(me, "LastName", "UserEmail", "EMPLOYEEUSERID", "EMPLOYEENAME");
        ViewUtils.readExtras(me, "EMPLOYEEMAILID", "AddressId", "Logo", "RoleName");

        try {
            if (isNetworkAvailable()) {
                // companyId is inserted into the XML as is, so it must not contain markup
                // characters.
                String requestXml = "<GetCompanyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyId>" + companyId + "</CompanyId><GetAction>GetCompanyContactList</GetAction></GetCompanyRequest>";
                XmlParser parser = new XmlParser(22);
                // Copies the current thread policy and adds permitNetwork, so the blocking call
                // below can run on this thread (the UI thread when called from onCreate) without
                // StrictMode rejecting it.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.service.example/Services/CompanyService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                // logged without the query string, which carries the API key
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity reqEntity;
                reqEntity = new StringEntity(requestXml, "UTF-8");

                reqEntity.setContentType("text/xml");

                // This explicit header is the Content-Type sent; the client adds the entity's
                // text/xml type only when no such header is set yet.
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(reqEntity);

                // Execute the request
                HttpResponse httpResponse = null;
                // Blocks until the response arrives; the status line is logged but not checked, so
                // any reply body goes on to parsing.
                httpResponse = httpclient.execute(httppost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());

                HttpEntity resEntity = httpResponse.getEntity();

                String str = null;
                str = EntityUtils.toString(resEntity);

                Document doc = null;
                doc = parser.parse(str);
                Element e = doc.getDocumentElement();
                // getElementsByTagName searches all descendants of the root. Each match overwrites
                // the fields and the cache, so with several contacts the last one wins; with none,
                // the fields keep their prior values and nothing is cached.
                NodeList nl = e.getElementsByTagName("CompanyContactList");
                System.out.println(nl.getLength());
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e1 = (Element) nl.item(i);
                    contactLine1 = parser.getValue(e1, "Line1").toString();
                    System.out.println("LINE1 " + contactLine1);
                    contactCity = parser.getValue(e1, "City").toString();
                    System.out.println("CITY " + contactCity);
                    contactState = parser.getValue(e1, "State").toString();
                    System.out.println("STATE " + contactState);
                    contactZip = parser.getValue(e1, "Zip").toString();
                    System.out.println("ZIP " + contactZip);
                    contactPhone = parser.getValue(e1, "Phone").toString();
                    System.out.println("PHONE NO " + contactPhone);
                    contactEmail = parser.getValue(e1, "ContactEmail").toString();
                    System.out.println("ContactEmail " + contactEmail);
                    // Stores the colors and AppId from the intent next to the contact details, so
                    // later offline loads can read them back.
                    final SharedPreferences prefs = getSharedPreferences("Contact", MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putString("KEY_APPID", AppId);
                    prefsEditor.putString("KEY_BGCOLOR", fillcolor);
                    prefsEditor.putString("KEY_FORECOLOR", forecolor);
                    prefsEditor.putString("KEY_HEADERTEXTCOLR", HeaderTextColor);
                    prefsEditor.putString("KEY_LINE1", contactLine1);
                    prefsEditor.putString("KEY_CITY", contactCity);
                    prefsEditor.putString("KEY_STATE", contactState);
                    prefsEditor.putString("KEY_ZIP", contactZip);
                    prefsEditor.putString("KEY_PHONENO", contactPhone);
                    prefsEditor.putString("KEY_CONTACTEMAIL", contactEmail);

                    // commit writes to storage synchronously before the loop moves on; its boolean
                    // result is not checked.
                    prefsEditor.commit();
                }


            } else {
                // With no cached entry the defaults are the current field values, so on a first
                // offline launch the fields stay null and the screen shows no phone or email.
                final SharedPreferences prefs = getSharedPreferences("Contact", MODE_PRIVATE);
                contactLine1 = prefs.getString("KEY_LINE1", contactLine1);
                contactCity = prefs.getString("KEY_CITY", contactCity);
                contactState = prefs.getString("KEY_STATE", contactState);
                contactZip = prefs.getString("KEY_ZIP", contactZip);
                contactPhone = prefs.getString("KEY_PHONENO", contactPhone);
                contactEmail = prefs.getString("KEY_CONTACTEMAIL", contactEmail);

            }
        } catch (Exception e) {
            // Any failure in the online path, such as an I/O, parse or lookup error, falls back to
            // the cache read, the same way as the offline branch.
            e.printStackTrace();
            System.out.println("Service failure in contact");
            final SharedPreferences prefs = getSharedPreferences("Contact", MODE_PRIVATE);
            contactLine1 = prefs.getString("KEY_LINE1", contactLine1);
            contactCity = prefs.getString("KEY_CITY", contactCity);
            contactState = prefs.getString("KEY_STATE", contactState);
            contactZip = prefs.getString("KEY_ZIP", contactZip);
            contactPhone = prefs.getString("KEY_PHONENO", contactPhone);
            contactEmail = prefs.getString("KEY_CONTACTEMAIL", contactEmail);


        }
    }


}
