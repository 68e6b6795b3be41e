/*
 * Shows a user's visit-based loyalty offer and lets them record one visit. onCreate reads the
 * user, employee, company and styling extras from the launching intent and builds the screen. It
 * then posts a GetLoyaltyRequest XML body on the calling thread and fills the visit and reward
 * views from the GetAllOffersList entries in the reply. The request button posts a
 * PostLoyaltyRequest for one visit and, on an OK status, opens LoyaltyVisitSubmit with the offer
 * fields stored by onCreate plus the forwarded extras. onStop and onRestart start or interrupt an
 * IdleWaiter session timer depending on whether an app process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import base.BaseActivity;
import validation.ViewUtils;
import xml.XmlParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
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

/**
 * The public fields hold intent extras and the last offer values so that the click listener, set
 * up inside onCreate, can pass them on to the next screen.
 */
public class LoyaltyVisitType extends BaseActivity {
    /**
     * Session timer created with 60000 and this activity; onStop starts it when no app process is
     * in the foreground, and onRestart interrupts it when one is.
     */
    public IdleWaiter sessionTimer;
    public TextView headerView;
    public String bgColor;
    public String AppId;
    public String ForeColour;
    public String HeaderTextColor;
    public View includeView;
    public String companyName, visit;
    /**
     * reward and userVisitCount, like visit, take the values of the last offer element read in
     * onCreate.
     */
    public String reward,userVisitCount;
    public String AppName;
    public String ButtonTextColor;
    public String TabColor;
    public String FontSize;
    public String FontStyle;
    public String FontWeight;
    public String ButtonFontSize;
    public String ButtonFontStyle;
    public String ButtonFontWeight;
    public String HeaderFontSize;
    public String HeaderFontStyle;
    public String HeaderFontWeight;
    public String TitleVisible;
    public String LogoVisible;

    /**
     * The timer exists before onCreate runs, so onStop can start it whenever the activity stops.
     */
    public LoyaltyVisitType() {
        sessionTimer = new IdleWaiter(60000, this);
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflated next uses the
        // no-action-bar style.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.loyality_visit);
        // permitAll lifts the thread policy so StrictMode does not stop the HTTP requests below,
        // which run on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // getStringExtra returns null for any extra the caller did not supply; most of these
        // values are later forwarded unchanged to LoyaltyVisitSubmit.
        Intent intent = getIntent();
        String id = intent.getStringExtra("Id");
        companyName = intent.getStringExtra("CompanyName");
        String user = intent.getStringExtra("UserId");
        String firstname = intent.getStringExtra("FirstName");
        String lastname = intent.getStringExtra("LastName");
        String emailid = intent.getStringExtra("UserEmail");
        String EMPEMAILID = intent.getStringExtra("EMPLOYEEUSERID");
        String EMPLOYEENAME = intent.getStringExtra("EMPLOYEENAME");
        String EMPLOYEEMAILID = intent.getStringExtra("EMPLOYEEMAILID");
        final String addressid = intent.getStringExtra("AddressId");
        final String Logo = intent.getStringExtra("Logo");
        final String Key_Companyid = intent.getStringExtra("KEY_COMPANYID");
        String Rolename = intent.getStringExtra("RoleName");
        String pagecontent = intent.getStringExtra("PAGECONTENT");
        String Pagename = intent.getStringExtra("PageName");
        bgColor = intent.getStringExtra("bgColor");
        AppId = intent.getStringExtra("AppId");
        ForeColour = intent.getStringExtra("ForeColour");
        HeaderTextColor = intent.getStringExtra("HeaderTextColor");
        // The parent of this view is cast to View just below, so the layout must place it inside a
        // container.
        includeView = this.findViewById(R.id.randomViewInMainLayout);
        AppName = intent.getStringExtra("AppName");
        ButtonTextColor = intent.getStringExtra("ButtonTextColor");
        TabColor = intent.getStringExtra("TabColor");
        FontSize = intent.getStringExtra("FontSize");
        FontStyle = intent.getStringExtra("FontStyle");
        FontWeight = intent.getStringExtra("FontWeight");
        ButtonFontSize = intent.getStringExtra("ButtonFontSize");
        ButtonFontStyle = intent.getStringExtra("ButtonFontStyle");
        ButtonFontWeight = intent.getStringExtra("ButtonFontWeight");
        HeaderFontSize = intent.getStringExtra("HeaderFontSize");
        HeaderFontStyle = intent.getStringExtra("HeaderFontStyle");
        HeaderFontWeight = intent.getStringExtra("HeaderFontWeight");
        LogoVisible = intent.getStringExtra("LogoVisible");
        TitleVisible = intent.getStringExtra("TitleVisible");
        System.out.println("Icon color bg");

        ViewUtils.printLabeled("firstName", firstname, System.out);
        ViewUtils.printLabeled("lastName", lastname, System.out);
        ViewUtils.printLabeled("emailid", emailid, System.out);
        ViewUtils.printLabeled("userId", user, System.out);

        includeView.getRootView();
        // The visits and reward sit in a container that LoyaltyActivity keeps hidden; this screen shows it.
        ((View) includeView.getParent()).setVisibility(View.VISIBLE);

        headerView = (TextView) findViewById(R.id.Header);

        TextView label = (TextView) findViewById(R.id.text1);

        TextView label1 = (TextView) findViewById(R.id.text2);

        TextView usernametext = (TextView) findViewById(R.id.usernametext);

        TextView totalpurchasetext = (TextView) findViewById(R.id.totalpurchasetext);

        EditText totalpurchases = (EditText) findViewById(R.id.totalpurchases);

        Button loyaltyrequestbtn = (Button) findViewById(R.id.loyaltyrequestbtn);
        // ViewUtils builds a state drawable from a colour string and 8. Because a
        // StateListDrawable uses the first entry whose state set matches, the empty state set
        // added last makes buttonBackground the fallback for any state the earlier entries miss.
        GradientDrawable buttonBackground = new GradientDrawable();
        StateListDrawable buttonState1 = ViewUtils.createStateDrawable("#980707", buttonBackground, 8);
        buttonState1.addState(new int[]{}, buttonBackground);
        loyaltyrequestbtn.setBackgroundDrawable(buttonState1);

        TextView rewardtext = (TextView) findViewById(R.id.rewardtext);

        TextView reward_js = (TextView) findViewById(R.id.reward);

        RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);

        GradientDrawable titleBackground = new GradientDrawable();
        // The title bar follows the same pattern, using the overload without the third argument.
        StateListDrawable titleState = ViewUtils.createStateDrawable("#8B0000", titleBackground);
        titleState.addState(new int[]{}, titleBackground);
        title.setBackgroundDrawable(titleState);

        headerView.setTextColor(Color.WHITE);

        View tbackbtn = findViewById(R.id.tbackbtn);

        tbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoyaltyVisitType.this.finish();
            }
        });
        StringBuilder label2 = new StringBuilder();


        // A non-null UserId selects the customer wording, so a first name of Ana gives "Ana's
        // Progress". Otherwise the employee name is used without a possessive, so Sam gives "Sam
        // Progress".
        label2.append(user != null ? firstname + "'s Progress" : EMPLOYEENAME + " Progress");
        usernametext.setText(label2.toString());


        // The body asks for this app's visit offers for the user. AppId and UserId go through
        // xmlText, so markup characters are escaped and an absent value is sent as the text null.
        String loyaltyget = "<GetLoyaltyRequest " +
                "xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                "<AppId>" + xmlText(AppId) + "</AppId>" +
                "<GetAction>GetofferforVisits</GetAction>" +
                "<UserId>" + xmlText(user) + "</UserId>" +
                "</GetLoyaltyRequest>";


        // The same parser instance is used below to read the reply and the values of each offer
        // element.
        XmlParser all = new XmlParser(22);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(
                "https://www.loyalty.example/Services/LoyaltyService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
        // Log without the query string so the API key stays out of the log
        Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
        StringEntity se = null;

        try {
            se = new StringEntity(loyaltyget, "UTF-8");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // HttpClient adds the entity's content type only when the request has no Content-Type
        // header yet. Since the header is set explicitly here, application/xml is what the server
        // receives.
        se.setContentType("text/xml");
        httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httppost.setEntity(se);

        try {
            // execute blocks the UI thread until the reply arrives or an exception is thrown.
            HttpResponse response1 = httpclient.execute(httppost);
            Log.i("WCFS", response1.getStatusLine().toString());

            String status = response1.getStatusLine().toString();

            // Success is an exact match on the status line text. Any other line skips parsing with
            // no message and leaves the visit and reward views as the layout set them.
            if (status.equals("HTTP/1.1 200 OK")) {
                HttpEntity entity = response1.getEntity();
                String data = EntityUtils.toString(entity);

                Document doc = all.parse(data);

                // Each GetAllOffersList element under the root is handled on its own, so several
                // empty lists each raise the no-loyalty toast.
                NodeList nl = doc.getDocumentElement().getElementsByTagName("GetAllOffersList");

                System.out.println(nl.getLength());

                for (int i = 0; i < nl.getLength(); i++) {

                    Node n = nl.item(i);
                    NodeList cn = n.getChildNodes();

                    System.out.println(cn.getLength());

                    if (cn.getLength() == 0) {
                        Toast toast = Toast.makeText(getBaseContext(), "This Restaurant doesn\ufffdt have any Loyalities", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    } else {

                        // Each child overwrites the fields and views. With two offers, the second
                        // offer's visit and reward are the ones shown and forwarded.
                        for (int j = 0; j < cn.getLength(); j++) {

                            final HashMap<String, String> map = new HashMap<String, String>();
                            Element el = (Element) cn.item(j);

                            // The three values are read through XmlParser.getValue and stored in
                            // fields so the button handler can send them on.
                            visit = all.getValue(el, "visit").toString();
                            reward = all.getValue(el, "Reward").toString();
                            userVisitCount = all.getValue(el, "UserVisitCount").toString();

                            // The visit value goes into the totalpurchases field and the reward
                            // into the reward label.
                            totalpurchases.setText(visit);
                            reward_js.setText(reward);
                        }

                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // On a protocol or I/O failure the user sees a toast and onCreate returns before the
            // button listener is attached, so the request button then does nothing.
            Toast.makeText(getApplicationContext(), "Unable to load the loyalty offer", Toast.LENGTH_LONG).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to load the loyalty offer", Toast.LENGTH_LONG).show();
            return;
        } finally {
            // Shutting the connection manager down in finally releases the client on every path,
            // including the early returns above.
            httpclient.getConnectionManager().shutdown();
        }

        // Records one visit for the user: the post sends ApprovedStatus False, zero bill and
        // purchase amounts, and visit counts of 1.
        loyaltyrequestbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppId is read from the field when the button is clicked, while Key_Companyid and
                // user are the values captured from onCreate's locals.
                String loyaltypost = "<PostLoyaltyRequest " +
                        "xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<InsertAction>InsertUserLoyalty</InsertAction>" +
                        "<UserLoyalty>" +
                        "<AppId>" + xmlText(AppId) + "</AppId>" +
                        "<ApprovedStatus>False</ApprovedStatus>" +
                        "<CompanyId>" + xmlText(Key_Companyid) + "</CompanyId>" +
                        "<LastUpdatedUser>" + xmlText(user) + "</LastUpdatedUser>" +
                        "<OrderType>false</OrderType>" +
                        "<TodayBillAmount>0</TodayBillAmount>" +
                        "<UserId>" + xmlText(user) + "</UserId>" +
                        "<UserPurchasedAmount>0</UserPurchasedAmount>" +
                        "<UserVisitCount>1</UserVisitCount>" +
                        "<VisitCount>1</VisitCount>" +
                        "<VisitType>true</VisitType>" +
                        "</UserLoyalty>" +
                        "</PostLoyaltyRequest>";


                // Each click builds its own client and shuts it down in the finally block below,
                // so nothing is shared between clicks or with the offer request.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(
                        "https://www.loyalty.example/services/LoyaltyService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
                // Log without the query string so the API key stays out of the log
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());


                StringEntity se = null;

                try {
                    se = new StringEntity(loyaltypost, "UTF-8");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // As with the offer request, the explicit header decides which Content-Type is
                // sent.
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);

                // When execute throws, the user is told the request failed and the check below is skipped.
                HttpResponse response = null;
                try {
                    response = httpclient.execute(httppost);
                    Log.i("WCFS", response.getStatusLine().toString());
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to reach the server", Toast.LENGTH_LONG).show();
                    return;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to reach the server", Toast.LENGTH_LONG).show();
                    return;
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                // response is non-null here, because each path on which execute throws returns
                // before reaching this point.
                if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {

                    // The next screen receives the offer values along with the user, employee,
                    // company and styling extras under the same keys. Id, RoleName, PageName and
                    // PAGECONTENT are not passed on.
                    Intent reqloyality = new Intent(LoyaltyVisitType.this, LoyaltyVisitSubmit.class);
                    // userVisitCount, visit and reward come from the last offer read in onCreate. They
                    // are null if no offer was read.
                    reqloyality.putExtra("UserVisitCount", userVisitCount);
                    reqloyality.putExtra("visit", visit);
                    reqloyality.putExtra("Reward", reward);
                    reqloyality.putExtra("EMPLOYEEUSERID", EMPEMAILID);
                    reqloyality.putExtra("EMPLOYEEMAILID", EMPLOYEEMAILID);
                    reqloyality.putExtra("EMPLOYEENAME", EMPLOYEENAME);
                    reqloyality.putExtra("UserId", user);
                    reqloyality.putExtra("FirstName", firstname);
                    reqloyality.putExtra("LastName", lastname);
                    reqloyality.putExtra("UserEmail", emailid);
                    reqloyality.putExtra("AddressId", addressid);
                    reqloyality.putExtra("Logo", Logo);
                    reqloyality.putExtra("CompanyName", companyName);
                    reqloyality.putExtra("KEY_COMPANYID", Key_Companyid);
                    reqloyality.putExtra("AppId", AppId);
                    reqloyality.putExtra("bgColor", bgColor);
                    reqloyality.putExtra("ForeColour", ForeColour);
                    reqloyality.putExtra("HeaderTextColor", HeaderTextColor);
                    reqloyality.putExtra("AppName", AppName);
                    reqloyality.putExtra("ButtonTextColor", ButtonTextColor);
                    reqloyality.putExtra("TabColor", TabColor);
                    reqloyality.putExtra("FontSize", FontSize);
                    reqloyality.putExtra("FontStyle", FontStyle);
                    reqloyality.putExtra("FontWeight", FontWeight);
                    reqloyality.putExtra("ButtonFontSize", ButtonFontSize);
                    reqloyality.putExtra("ButtonFontStyle", ButtonFontStyle);
                    reqloyality.putExtra("ButtonFontWeight", ButtonFontWeight);
                    reqloyality.putExtra("HeaderFontSize", HeaderFontSize);
                    reqloyality.putExtra("HeaderFontStyle", HeaderFontStyle);
                    reqloyality.putExtra("HeaderFontWeight", HeaderFontWeight);
                    reqloyality.putExtra("TitleVisible", TitleVisible);
                    reqloyality.putExtra("LogoVisible", LogoVisible);

                    // This activity is not finished, so back navigation from the submit screen
                    // returns here.
                    startActivity(reqloyality);

                } else {
                    // Shown when the post returns a non-OK status.
                    Toast.makeText(
                            getApplicationContext(),
                            "Enter Todays Bill",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        });

    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");

        boolean foregroun = isInForeground();
        ViewUtils.printLabeled("foregroun", foregroun, System.out);
        if (foregroun)
            sessionTimer.interrupt();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");

        boolean foregroun = isInForeground();
        ViewUtils.printLabeled("foregroun", foregroun, System.out);
        if (!foregroun) {
            try {
                sessionTimer.start();
            } catch (Exception e) {
                // A timer that was already started cannot be restarted, so use a fresh one
                sessionTimer = new IdleWaiter(60000, this);
                sessionTimer.start();
            }
        }
    }

    // Escapes a value for use as XML element text
    private static String xmlText(String value) {
        // String.valueOf turns a missing extra into the text "null", so a null user is sent as
        // <UserId>null</UserId>. htmlEncode escapes markup, so "A&B" becomes "A&amp;B".
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    // True when one of this app's processes is in the foreground
    public final boolean isInForeground() {
        // isInForeground scans the running processes reported by ActivityManager for a foreground
        // process whose uid matches this app's uid.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            // Matching on uid means any process sharing the app's uid counts, not just the one
            // running this activity.
            if (task.uid == getApplicationInfo().uid && task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        // When nothing matches, including when the list is empty, the result is false, so onStop
        // starts the timer.
        return false;
    }

}
