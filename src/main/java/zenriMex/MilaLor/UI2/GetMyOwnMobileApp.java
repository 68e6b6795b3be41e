/*
 * Shows a form for a phone number and a name and, when the button is pressed, sends both to a web
 * service as an XML request, then reports the result in a toast. onCreate reads the intent extras
 * and styles the button and title bar with state-list drawables. It then sets up the back and
 * submit handlers; of the extras, only appId goes into the request, as its CompanyId. The request
 * is built and executed synchronously inside the click listener. onRestart checks whether this
 * app's process is in the foreground and, if so, calls interrupt on the IdleWaiter created with
 * 60_000 and this activity.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import validation.ViewUtils;

import base.BaseActivity;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The two inputs and the button are looked up from the layout in onCreate, and appId, tabColor and
 * userId are filled from intent extras there.
 */
public class GetMyOwnMobileApp extends BaseActivity {
    public EditText phoneInput, nameInput;
    public Button getAppButton;
    /**
     * appId is the only one of these three that reaches the request; tabColor and userId are only
     * printed.
     */
    public String appId, tabColor, userId;

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        // Scans the running processes for one with this app's uid and IMPORTANCE_FOREGROUND, and
        // stops at the first match.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        final int appUid = getApplicationInfo().uid;
        boolean isInForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.uid == appUid && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isInForeground = true;
                break;
            }
        }
        ViewUtils.printLabeled("foregroun", isInForeground, System.out);
        // Only a foreground result interrupts the waiter; otherwise it is left as it is.
        if (isInForeground) {
            timeoutTimer.interrupt();
        }
    }

    /**
     * The field initializer runs when the activity object is constructed, before onCreate, so each
     * instance gets its own waiter.
     */
    public IdleWaiter timeoutTimer = new IdleWaiter(60_000, this);
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the views inflated from the layout pick
        // it up.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.getmy_ownapp);
        phoneInput = findViewById(R.id.phoneno);
        nameInput = findViewById(R.id.name);
        getAppButton = findViewById(R.id.get_app);

        GradientDrawable drawable1 = new GradientDrawable();
        // createStateDrawable receives the colour, drawable1 and a value of 8.0F, and its result
        // becomes the button background below.
        StateListDrawable getappStateList = ViewUtils.createStateDrawable("#980707", drawable1, 8.0F);
        // The empty state set matches every state, and StateListDrawable uses the first match, so
        // this fallback must stay after the states added by createStateDrawable.
        getappStateList.addState(new int[]{}, drawable1);
        getAppButton.setBackgroundDrawable(getappStateList);
        Animation scalaB = AnimationUtils.loadAnimation(GetMyOwnMobileApp.this, R.drawable.scalablelogo);




        // getStringExtra returns null for a missing key. If AppId is absent, appId is null and
        // StringBuilder.append writes the four characters null into CompanyId.
        Intent intent = getIntent();

        final String companyName = intent.getStringExtra("CompanyName");

        userId = intent.getStringExtra("UserId");
        System.out.println("USER ID " + userId);

        final String firstName = intent.getStringExtra("FirstName");
        final String lastName = intent.getStringExtra("LastName");
        final String email = intent.getStringExtra("UserEmail");
        final String addressId = intent.getStringExtra("AddressId");
        final String employeeuserid = intent.getStringExtra("EMPLOYEEUSERID");
        final String employeemailid = intent.getStringExtra("EMPLOYEEMAILID");
        final String employeename = intent.getStringExtra("EMPLOYEENAME");
        final String employeeaddressid = intent.getStringExtra("EMPLOYEEADDRID");
        final String companyid = intent.getStringExtra("KEY_COMPANYID");
        final String logoUrl = intent.getStringExtra("Logo");

        appId = intent.getStringExtra("AppId");
        final String bgcolor = intent.getStringExtra("bgColor");
        final String forecolor = intent.getStringExtra("ForeColour");
        final String headertextcolor = intent.getStringExtra("HeaderTextColor");
        final String appname = intent.getStringExtra("AppName");
        final String buttontextcolor = intent.getStringExtra("ButtonTextColor");
        tabColor = intent.getStringExtra("TabColor");

        final String fontsize = intent.getStringExtra("FontSize");
        final String fontstyle = intent.getStringExtra("FontStyle");
        final String fontweight = intent.getStringExtra("FontWeight");
        final String btnfontsize = intent.getStringExtra("ButtonFontSize");
        final String btnfontstyle = intent.getStringExtra("ButtonFontStyle");
        final String btnfontweight = intent.getStringExtra("ButtonFontWeight");
        final String headerfontsize = intent.getStringExtra("HeaderFontSize");
        final String headerfontstyle = intent.getStringExtra("HeaderFontStyle");
        final String headerfontweight = intent.getStringExtra("HeaderFontWeight");
        final String logovisible = intent.getStringExtra("LogoVisible");
        final String titlevisible = intent.getStringExtra("TitleVisible");


        RelativeLayout RL = findViewById(R.id.tabsLayout);
        RelativeLayout tR = findViewById(R.id.title);
        Button back = findViewById(R.id.tbackbtn);
        System.out.println("TabColor" + tabColor);
        final TextView tTextView = findViewById(R.id.textView1);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        TextView textView4 = findViewById(R.id.textView4);
        TextView textView5 = findViewById(R.id.textView5);
        View randomView = findViewById(R.id.randomViewInMainLayout);
        View rootView = randomView.getRootView();

        GradientDrawable background = new GradientDrawable();
        // Same pattern as the button, with "#8B0000" and no third argument; again the empty-state
        // fallback is added after the states from createStateDrawable.
        StateListDrawable selectedbackground = ViewUtils.createStateDrawable("#8B0000", background);
        selectedbackground.addState(new int[]{}, background);
        tR.setBackgroundDrawable(selectedbackground);

        // The title text is fixed to white whatever colours arrive in the extras.
        tTextView.setTextColor(Color.WHITE);

        // finish returns the user to whatever activity started this one.
        back.setOnClickListener(view -> finish());

        getAppButton.setOnClickListener(view -> {
            // The phone is checked first. If both fields are empty, only the phone field shows an
            // error, and the name error appears on a later press once a phone number is entered.
            if (ViewUtils.textLength(phoneInput) == 0) {
                phoneInput.setError("Enter Phone Number");
            } else if (ViewUtils.textLength(nameInput) == 0) {
                nameInput.setError("Enter Your Name");
            } else {
                if (ViewUtils.textLength(phoneInput) != 0 && ViewUtils.textLength(nameInput) != 0) {
                    // The XML is assembled by hand in a fixed element order: Action, CompanyId,
                    // then mobileAppRequest holding Name and ReqMobileNum.
                    StringBuilder requestBuilder = new StringBuilder("<InsertMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                            "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<Action>InsertAppRequest</Action><CompanyId>")
                            .append(appId)
                            .append("</CompanyId><mobileAppRequest><Name>");
                    // User input is escaped so it cannot change the structure of the request
                    requestBuilder.append(TextUtils.htmlEncode(nameInput.getText().toString()))
                            .append("</Name><ReqMobileNum>");
                    // The phone number is escaped the same way as the name: "+1 <5>" goes out as
                    // "+1 &lt;5&gt;", and a name "A&B" as "A&amp;B".
                    requestBuilder.append(TextUtils.htmlEncode(phoneInput.getText().toString()))
                            .append("</ReqMobileNum></mobileAppRequest></InsertMobileAppRequest>");
                    // For example, name "Ann" and phone "555" produce
                    // ...<Name>Ann</Name><ReqMobileNum>555</ReqMobileNum></mobileAppRequest></InsertMobileAppRequest>.
                    String xml = requestBuilder.toString();

                    // A new client is created for every press of the button, and the request runs
                    // on the thread that calls the listener.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new
                            HttpPost("https://www.appservices.example/Services/MobileAppservice.svc/json/PostXml?APIKEY=YOUR_MOBILE_APP_API_KEY");
                    // The query string carries the API key and is left out of the log
                    Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());

                    StringEntity se = null;
                    try {
                        // The body is encoded as UTF-8, which matches the charset declared in the
                        // header below.
                        se = new StringEntity(xml, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The entity is tagged text/xml, and a separate Content-Type header of
                    // application/xml;charset=UTF-8 is also set on the request itself.
                    se.setContentType("text/xml");
                    httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httppost.setEntity(se);

                    HttpResponse httpresponse = null;
                    try {
                        // execute blocks until the server answers. On a ClientProtocolException or
                        // IOException the stack trace is printed and httpresponse stays null.
                        httpresponse = httpclient.execute(httppost);
                        Log.i("WCFS", httpresponse.getStatusLine().toString());
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // ViewUtils.hasStatus is given the response and the full status-line text. On
                    // a match the toast says "Thank You"; in every other case it shows the fixed
                    // text "HTTP/1.1 400 Bad Request", whatever the actual status or error was.
                    if (ViewUtils.hasStatus(httpresponse, "HTTP/1.1 200 OK")) {
                        Toast.makeText(getBaseContext(), "Thank You", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
