/*
 * Shows a Contact Us form and emails its contents to a support address through a JSON web service.
 * onCreate records the app version, device brand and model, OS release and GPS state, then wires
 * the views. The submit handler checks connectivity, validates the fields in a fixed order, and
 * builds an HTML body. It escapes that body, wraps it in a JSON envelope and posts it on the
 * application-wide Volley queue. The canSubmit flag blocks a second send while one is being built
 * or is in flight; the progress HUD is handed to the success and error callbacks. onRestart
 * interrupts the idle timer when the app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.ContactUsSuccessCallback;
import app.ui.ContactUsErrorListener;
import app.ui.HelperUtils;
import app.ui.IdleWaiter;

import text.TextBuilder;
import base.BaseActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import validation.ViewUtils;
import app.ui.FormatUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUs1 extends BaseActivity {
    public TextView headerText;

    public EditText nameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText subjectInput;
    public EditText commentInput;
    public Button submitButton;

    /**
     * Starts true, is cleared just before a request is built, and is set back to true here only
     * when building or queueing the request throws.
     */
    public boolean canSubmit = true;

    public static final int NO_FLAG = 0;
    /**
     * Stays null if the package lookup fails; StringBuilder.append then writes the literal text
     * "null" into the email body.
     */
    public String appVersion = null;
    public String deviceBrand;
    public String deviceModel;
    public String osVersion;
    /**
     * Set once in onCreate to "On" or "Off" from the GPS provider state at that moment; later
     * changes to GPS are not picked up.
     */
    public String gpsStatus = null;

    public boolean emailValid;
    public String contactEmail;


    public ImageView callImage;
    /**
     * Built with 60000 ms (one minute) and this activity; onRestart is the only place in this
     * class that touches it.
     */
    public IdleWaiter timeoutTimer = new IdleWaiter(60000L, this);

    /**
     * Looks through the running processes for one with this app's uid and foreground importance,
     * stopping at the first match. Only then is the idle timer interrupted, so a restart while the
     * process is not foreground leaves the timer running.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        System.out.println("onStop");
        boolean foreground = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningProcesses) {
            if (runningAppProcess.uid == getApplicationInfo().uid) {


                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                    break;
                }
            }
        }
        ViewUtils.printLabeled("foregroun", foreground, System.out);
        if (foreground == true) {
            timeoutTimer.interrupt();
        }
    }

    /**
     * Reads the intent extras, captures device and app details used later in the email body, and
     * attaches the click handlers that drive the form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.contact_us1);

        Intent intent = getIntent();
        String companyId = intent.getStringExtra("KEY_COMPANYID");
        String companyName = intent.getStringExtra("CompanyName");
        String userId = intent.getStringExtra("UserId");
        String firstName = intent.getStringExtra("FirstName");

        ViewUtils.readExtras(intent, "LastName", "UserEmail", "EMPLOYEEUSERID", "EMPLOYEENAME");

        ViewUtils.readExtras(intent, "EMPLOYEEMAILID", "AddressId", "Logo", "RoleName");

        contactEmail = intent.getStringExtra("ContactEmail");

        ViewUtils.readExtras(intent, "bgColor", "ForeColour", "HeaderTextColor", "AppId");

        ViewUtils.readExtras(intent, "AppName", "ButtonTextColor", "TabColor", "FontSize");

        ViewUtils.readExtras(intent, "FontStyle", "FontWeight", "ButtonFontSize", "ButtonFontStyle");

        ViewUtils.readExtras(intent, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");

        String LogoVisible = intent.getStringExtra("LogoVisible");
        String TitleVisible = intent.getStringExtra("TitleVisible");


        View rootView = findViewById(R.id.randomViewInMainLayout).getRootView();
        final PackageManager pm = this.getPackageManager();
        // getPackageInfo can throw NameNotFoundException; the empty catch swallows it and leaves
        // appVersion null.
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            if (packageInfo != null) {
                appVersion = packageInfo.versionName;
            }
        } catch (Exception e) {
        }

        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;


        // Only the GPS provider is checked, so network-based location does not count towards
        // gpsStatus.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (isGPSEnabled) {
            gpsStatus = "On";
        } else {
            gpsStatus = "Off";
        }


        // All view lookups and listener wiring share one try block. If a view is missing or has an
        // unexpected type, every listener after that point stays unattached and only a stack trace
        // is printed.
        try {
            RelativeLayout tabLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
            //initialize
            headerText = (TextView) findViewById(R.id.Header);
            ImageView tbackbtn = (ImageView) findViewById(R.id.tbackbtn);

            System.out.println("USERBUSINESS MAIL " + contactEmail);

            Button cbackbtn = (Button) findViewById(R.id.cbackbtn);
            // The header back image closes this activity.
            tbackbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();

                }
            });
            headerText.setText(Html.fromHtml("Contact Us"));
            TextView successMessage = (TextView) findViewById(R.id.successMessage);
            LinearLayout progressLayout = (LinearLayout) findViewById(R.id.progress);

            TextView cphone = (TextView) findViewById(R.id.cphoneno);
            TextView cemail = (TextView) findViewById(R.id.cemail);

            nameInput = (EditText) findViewById(R.id.name);
            emailInput = (EditText) findViewById(R.id.email);
            subjectInput = (EditText) findViewById(R.id.subject);
            commentInput = (EditText) findViewById(R.id.comments);
            phoneInput = (EditText) findViewById(R.id.phoneno);


            callImage = (ImageView) findViewById(R.id.call);
            TableRow tableRow1 = (TableRow) findViewById(R.id.tableRow1);
            TableRow tableRow2 = (TableRow) findViewById(R.id.tableRow2);

            submitButton = (Button) findViewById(R.id.submit);

            System.out.println("CompanyId" + companyId);

            callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:null"));
                    startActivity(callIntent);
                }
            });

            tableRow1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:null"));
                    startActivity(callIntent);
                }
            });

            // The whole send flow runs on this tap: connectivity check, validation, body and JSON
            // building, then queueing the request.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectivityManager conMgr = (ConnectivityManager) ContactUs1.this.getSystemService(ContactUs1.this.CONNECTIVITY_SERVICE);
                    // Wi-Fi is tried first, then mobile data, then the active network. Any one
                    // reporting a connection is enough to continue.
                    boolean isConnected = false;

                    NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (netInfo != null && netInfo.isConnected()) {
                        isConnected = true;
                    } else {
                        netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (netInfo != null && netInfo.isConnected()) {
                            isConnected = true;
                        } else {
                            netInfo = conMgr.getActiveNetworkInfo();
                            if (netInfo != null && netInfo.isConnected()) {
                                isConnected = true;
                            }
                        }
                    }
                    if (isConnected) {
                        ViewUtils.appendTextAndPrint(nameInput, TextBuilder.of("Name "), System.out);
                        ViewUtils.appendTextAndPrint(emailInput, TextBuilder.of("Emailid "), System.out);
                        ViewUtils.appendTextAndPrint(phoneInput, TextBuilder.of("Phoneno "), System.out);
                        ViewUtils.appendTextAndPrint(subjectInput, TextBuilder.of("Subject "), System.out);
                        ViewUtils.appendTextAndPrint(commentInput, TextBuilder.of("Comment "), System.out);

                        // Checks run in order and stop at the first failure, which is marked with
                        // setError on that field. For example, an empty name plus a malformed
                        // email shows only "Enter Name" until the name is filled in.
                        if(ViewUtils.textLength(nameInput)==0){
                            nameInput.setError("Enter Name");

                        }else if(ViewUtils.textLength(emailInput)==0){
                            emailInput.setError("Enter EmailId");
                        }else {
                            String email = HelperUtils.getTrimmedText(emailInput);
                            emailValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
                            if(emailValid==false){
                                emailInput.setError("Enter Valid Emailid");
                            }else if(ViewUtils.textLength(phoneInput)==0){
                                phoneInput.setError("Enter Phone Number");

                            }else if(ViewUtils.textLength(phoneInput)!=10){
                                phoneInput.setError("Enter valid Phone Number");
                            }else if(ViewUtils.textLength(subjectInput)==0){
                                subjectInput.setError("Enter Subject");

                            }else if(ViewUtils.textLength(commentInput)==0){
                                commentInput.setError("Enter Comment");
                            }else if(canSubmit==false){

                            }
                            else {
                                // The HUD is not cancellable, so the user cannot dismiss it. It is
                                // passed to both callbacks, and the catch blocks below dismiss it
                                // when building fails.
                                final KProgressHUD progressDialog= new KProgressHUD(ContactUs1.this)
                                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                        .setCancellable(false)
                                        .setAnimationSpeed(2)
                                        .setDimAmount(0.5f)
                                        .show();

                                // Cleared before any request work starts, so further taps fall
                                // into the empty branch above until something sets the flag back.
                                canSubmit = false;

                                // The app name from resources is passed with the phone field to
                                // ViewUtils.appendLabeledField, which writes into the body after
                                // the phone label.
                                final String supportAppname = getResources().getString(R.string.support_appname);

                                // Fields are laid out as Name, Email, Phone Number, the support
                                // app name, app version, device brand and model, OS release, GPS
                                // state, a blank line, and finally the comment text.
                                StringBuilder bodyBuilder=TextBuilder.of( "<html><body>Name:");
                                FormatUtils.appendEditText(nameInput,bodyBuilder,"<br></br>Email:");
                                FormatUtils.appendEditText(emailInput,bodyBuilder,"<br></br>Phone Number:");
                                ViewUtils.appendLabeledField(phoneInput,bodyBuilder,"<br></br>",supportAppname,"");
                                // The comment goes in raw, after the blank line. A missing version
                                // or GPS state appears as "null" because StringBuilder appends
                                // null that way.
                                String body=bodyBuilder.append(appVersion).append("<br></br>Devicename:").append(deviceBrand).append(" ").append(deviceModel)
                                        .append("<br></br>Device Version:").append(osVersion).append("<br></br>GPS:").append(gpsStatus).append("<br></br><br></br>")
                                        .append(commentInput.getText().toString()).append("</body></html>").toString();
                                // Newlines become spaces, then every "<" and ">" becomes an
                                // entity. The Html.fromHtml call below turns the entities back
                                // into literal characters instead of reading them as markup. For
                                // example, "<br></br>" becomes "&lt;br&gt;&lt;/br&gt;" here and
                                // comes back out as the text "<br></br>".
                                String body2 = body.replaceAll("\n", " ");
                                String body3 = body2.replaceAll("<", "&lt;");
                                String body4 = body3.replaceAll(">", "&gt;");

                                final String json2;

                                // Resource lookup and JSONObject.put can both throw. On any
                                // failure the HUD is dismissed and canSubmit is restored so the
                                // user can try again.
                                try {
                                    final String supportEmail = getResources().getString(R.string.support_email);
                                    // Built as JSON objects so user input is escaped
                                    JSONObject emailJson = new JSONObject();
                                    // Attachements is always an empty array; the key spelling
                                    // matches the service method name in the request URL.
                                    emailJson.put("Attachements", new JSONArray());
                                    // fromHtml turns the escaped entities back into literal
                                    // characters. The body therefore reaches the service as plain
                                    // text that still contains the "<br></br>" and "<html>" tags
                                    // as visible characters.
                                    emailJson.put("Body", Html.fromHtml(body4).toString());
                                    emailJson.put("BccEmail", "support@foodapp.example");
                                    emailJson.put("FromEmail", "info@ordering.example");
                                    emailJson.put("Subject", subjectInput.getText().toString());
                                    emailJson.put("ToEmail", supportEmail);
                                    // The service expects the email fields nested under a single
                                    // "Email" key.
                                    json2 = new JSONObject().put("Email", emailJson).toString();
                                    System.out.println("JSONObject " + json2);
                                    final JSONObject json3;
                                    // The JSON is rebuilt from its string form because
                                    // JsonObjectRequest takes a JSONObject. Its failure path
                                    // matches the outer catch.
                                    try {
                                        json3 = new JSONObject(json2);
                                        String url = "https://api.mail-service.example/Services/EmailService.svc/json/SendEmailWithAttachements?APIKEY=YOUR_API_KEY";
                                        Request postRequest = new JsonObjectRequest(Request.Method.POST,
                                                url, json3,
                                                new ContactUsSuccessCallback(ContactUs1.this,progressDialog), new ContactUsErrorListener(ContactUs1.this,progressDialog));
                                        // Initial timeout of 0 ms, at most one retry, and a
                                        // backoff multiplier of 1.0, so a retry uses the same
                                        // timeout.
                                        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

                                        // Queueing returns at once; dismissing the HUD and any
                                        // later handling of canSubmit happen in
                                        // ContactUsSuccessCallback or ContactUsErrorListener when
                                        // the response or error arrives.
                                        AppController.getInstance().addToRequestQueue(postRequest);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        canSubmit = true;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    canSubmit = true;
                                }
                            }
                        }


                    } else {
                        // Without a network, nothing is validated or sent. A single-button alert
                        // is shown, and OK just cancels the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ContactUs1.this);
                        builder.setMessage("Please check your connection/signal to the internet.")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }


                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only logs; the idle timer is left as it is when the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }


}
