/*
 * Shows the reviews for one app location, fetched from a remote XML service, and routes the user
 * to posting, login or back screens. onCreate copies the launch extras into fields, falls back to
 * AppState for missing ids, wires the back and post buttons, then starts ReviewsLoader. The loader
 * shows a spinner and posts a GetReviewRequest off the UI thread. It turns each review element
 * into a map in the shared reviews list, then on the UI thread binds that list to a ReviewsAdapter
 * or shows a message. Back navigation, from the header image or the system key, depends on
 * reviewBack and AppState.itemPrice.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.AppState;
import app.ui.IdleWaiter;
import app.ui.ListStore;
import app.ui.ReviewsAdapter;
import app.ui.NavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xml.XmlParser;

public class Reviews extends base.BaseActivity {
    /**
     * The only use of this object in the class is the interrupt in onRestart. It is created as a
     * field initializer, so each new Reviews instance gets its own.
     */
    public IdleWaiter timeoutTimer = new IdleWaiter(60000L, this);
    public TextView headerView,noReviewsView;
    public String backgroundColor,foreColour,headerTextColor,appName,buttonTextColor,tabColor,companyId,companyName;
    public String userId;
    /**
     * Shared between two threads: the loader's worker thread appends to it in doInBackground, and
     * onPostExecute hands it to the adapter on the UI thread. Nothing in this class clears it, so
     * a second ReviewsLoader run on the same activity would add its maps after the first run's.
     */
    public ArrayList<HashMap<String, String>> reviews = new ArrayList<HashMap<String,String>>();
    /**
     * Points at the map most recently built by the loader. Each review replaces it with a fresh
     * map before filling it, so list entries never share one map.
     */
    public HashMap<String, String> currentReview;
    public String firstName;
    public String appId;
    public ListView reviewList;
    public Typeface typeface;
    public Button postReviewButton;
    /**
     * Styling and visibility strings taken as they are from the launch intent. This class only
     * forwards them as extras to the next screen; none is applied to a view here.
     */
    public String fontSize,fontStyle,fontWeight,headerFontSize,headerFontStyle,headerFontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,titleVisible,logoVisible;
    /**
     * reviewBack steers back navigation: null makes back simply finish, and any other value opens
     * another screen. fontPath and typeface are set only when the loader shows its message.
     */
    public String fontPath,locationId,reviewBack,logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme runs after super.onCreate but before setContentView, so the layout inflated
        // next picks up AppTheme_NoActionBar.
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.review_view);
        Intent intent= getIntent();

        // Any of these extras may be absent, which yields null, and the handlers below forward
        // such nulls unchanged.
        companyId = intent.getStringExtra("KEY_COMPANYID");
        companyName = intent.getStringExtra("CompanyName");
        userId = intent.getStringExtra("UserId");
        firstName=intent.getStringExtra("FirstName");
        // lastName, userEmail and employeeUserId are locals, not fields. The anonymous click
        // listeners below can capture them because they are never reassigned. onBackPressed lies
        // outside this method and cannot see them, which is why it passes null for those keys.
        String lastName=intent.getStringExtra("LastName");
        String userEmail=intent.getStringExtra("UserEmail");
        String employeeUserId=intent.getStringExtra("EMPLOYEEUSERID");
        intent.getStringExtra("EMPLOYEENAME");
        intent.getStringExtra("EMPLOYEEMAILID");
        String addressId=intent.getStringExtra("AddressId");
        logo=intent.getStringExtra("Logo");
        intent.getStringExtra("PageName");
        appId=intent.getStringExtra("AppId");
        backgroundColor=intent.getStringExtra("bgColor");
        foreColour=intent.getStringExtra("ForeColour");
        headerTextColor=intent.getStringExtra("HeaderTextColor");
        appName=intent.getStringExtra("AppName");
        buttonTextColor=intent.getStringExtra("ButtonTextColor");
        tabColor=intent.getStringExtra("TabColor");
        fontSize=intent.getStringExtra("FontSize");
        fontStyle=intent.getStringExtra("FontStyle");
        fontWeight=intent.getStringExtra("FontWeight");
        buttonFontSize=intent.getStringExtra("ButtonFontSize");
        buttonFontStyle=intent.getStringExtra("ButtonFontStyle");
        buttonFontWeight=intent.getStringExtra("ButtonFontWeight");
        headerFontSize=intent.getStringExtra("HeaderFontSize");
        headerFontStyle=intent.getStringExtra("HeaderFontStyle");
        headerFontWeight=intent.getStringExtra("HeaderFontWeight");
        // An absent ReviewBack extra leaves this null, and both back handlers then just finish the
        // activity.
        reviewBack=intent.getStringExtra("ReviewBack");
        System.out.println("ReviewBack .."+reviewBack);
        logoVisible=intent.getStringExtra("LogoVisible");
        titleVisible=intent.getStringExtra("TitleVisible");
        locationId=intent.getStringExtra("LocationId");
        View rootView = findViewById(R.id.randomViewInMainLayout);
        headerView=(TextView) findViewById(R.id.Header);
        noReviewsView=(TextView) findViewById(R.id.noReviews);
        headerView.setText("Reviews");
        rootView.getRootView();
        postReviewButton=(Button)findViewById(R.id.button1);
        // When no UserId extra was passed, the user id falls back to AppState.orderUserId. appId is
        // filled from AppState.restAddressId only in that case and only when the intent had no
        // AppId.
        if(userId==null){
            AppState.getInstance();
            userId=AppState.orderUserId;if(appId==null){appId=AppState.restAddressId;}
        }
        System.out.println("USER ID IN REVIEWS "+userId+" "+firstName);
        Button backQrBtn = (Button) findViewById(R.id.pbackbtn);
        RelativeLayout back=(RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout qback=(RelativeLayout) findViewById(R.id.title);
        ImageView tback=(ImageView) findViewById(R.id.tbackbtn);
        // This handler mirrors onBackPressed, choosing the same targets under the same conditions.
        // It forwards the LastName, UserEmail and AddressId read from the launching intent,
        // whereas onBackPressed sends null for them, and it does not call NavigationHelper. Keep the
        // two in step when changing the navigation.
        tback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("ReviewBack in Reviews "+reviewBack);
                // Neither branch below finishes this activity, so it stays on the back stack under
                // the screen it starts. Only a null reviewBack ends it, through finish().
                if(reviewBack!=null){

                    AppState.getInstance();
                    // The nine listing values are read from the RestaurantName&Icon preferences
                    // file rather than from the launch intent. Each is null when its key is
                    // absent, and each is forwarded under the same key name it is stored with.
                    SharedPreferences prefs = getSharedPreferences(
                            "RestaurantName&Icon", MODE_PRIVATE);
                    String restName = prefs.getString("Restaurant", null);
                    String imgtxt = prefs.getString("imgtxt",
                            null);
                    String line1 = prefs
                            .getString("Line1", null);
                    String citystate = prefs.getString(
                            "citysatarzip", null);
                    String miles = prefs.getString("Miles", null);
                    String openclose = prefs.getString("openclose",
                            null);
                    String appdescription = prefs
                            .getString("appdescription", null);
                    String cuisinetype = prefs.getString("appcuisintypes",
                            null);
                    String apprating = prefs.getString("userReview", null);

                    // A non-null AppState.itemPrice sends the user to Milalor_Home. The shared
                    // AppState fields and ListStore are cleared before startActivity so that
                    // screen starts from reset state, with pageIndex back to 0.
                    if(AppState.itemPrice!=null){
                        AppState.itemPrice=null;
                        AppState.orderUserId=null;
                        AppState.restAddressId=null;
                        new ListStore().clearAll();
                        AppState.getInstance();
                        AppState.itemId=null;
                        AppState.itemName=null;
                        AppState.slideMenuState=null;
                        AppState.restaurantId=null;
                        AppState.deliveryDate=null;
                        AppState.guestLogin=null;
                        AppState.companyName=null;
                        AppState.pageIndex=0;
                        AppState.userRole=null;
                        Intent intent=new Intent(getApplicationContext(),Milalor_Home.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName",lastName);
                        intent.putExtra("UserEmail",userEmail);
                        intent.putExtra("AddressId",addressId);
                        intent.putExtra("Logo",logo);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID",companyId);
                        intent.putExtra("AppId",appId);
                        intent.putExtra("bgColor", backgroundColor);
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
                        intent.putExtra("LogoVisible",logoVisible);
                        intent.putExtra("LocationId",locationId);
                        intent.putExtra("Restaurant", restName);
                        intent.putExtra("imgtxt", imgtxt);
                        intent.putExtra("Line1", line1);
                        intent.putExtra("citysatarzip", citystate);
                        intent.putExtra("Miles", miles);
                        intent.putExtra("openclose", openclose);
                        intent.putExtra("userReview", apprating);
                        intent.putExtra("appdescription", appdescription);
                        intent.putExtra("appcuisintypes", cuisinetype);
                        // KEY_DUMMY is sent only on this Milalor_Home path; the BusinessAppMain
                        // path sends BackString and FromNotification instead.
                        intent.putExtra("KEY_DUMMY", "Orders");
                        startActivity(intent);
                    }else{
                        // Overwriting the field does not change later clicks, since it had to be
                        // non-null to get here. Example: launched with ReviewBack "X" and
                        // AppState.itemPrice null, the field becomes "BackString", and
                        // BusinessAppMain receives BackString = "BackString" and FromNotification
                        // = "No".
                        reviewBack="BackString";
                        Intent intent=new Intent(getApplicationContext(),BusinessAppMain.class);
                        intent.putExtra("UserId", userId);
                        intent.putExtra("FirstName", firstName);
                        intent.putExtra("LastName",lastName);
                        intent.putExtra("UserEmail",userEmail);
                        intent.putExtra("AddressId",addressId);
                        intent.putExtra("Logo",logo);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("KEY_COMPANYID",companyId);
                        intent.putExtra("AppId",appId);
                        intent.putExtra("bgColor", backgroundColor);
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
                        intent.putExtra("LogoVisible",logoVisible);
                        intent.putExtra("LocationId",locationId);
                        intent.putExtra("Restaurant", restName);
                        intent.putExtra("imgtxt", imgtxt);
                        intent.putExtra("Line1", line1);
                        intent.putExtra("citysatarzip", citystate);
                        intent.putExtra("Miles", miles);
                        intent.putExtra("openclose", openclose);
                        intent.putExtra("userReview", apprating);
                        intent.putExtra("appdescription", appdescription);
                        intent.putExtra("appcuisintypes", cuisinetype);
                        intent.putExtra("BackString", reviewBack);
                        intent.putExtra("FromNotification", "No");
                        startActivity(intent);
                    }
                }else{finish();}
            }
        });
        ImageView logo1=(ImageView) findViewById(R.id.plogo);
        // Started only after setContentView and the view lookups, because onPostExecute touches
        // noReviewsView and the list view. The ids are passed by value at this point, after the
        // AppState fallback above, so an appId filled from AppState.restAddressId is the one sent
        // to the service.
        new ReviewsLoader(appId, locationId).execute();
        postReviewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // userId may already come from AppState.orderUserId through the fallback earlier
                // in onCreate. So a launch without a UserId extra still reaches ReviewPostActivity
                // when that state field is set.
                if(userId!=null){
                    intent=new Intent(getApplicationContext(),ReviewPostActivity.class);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("FirstName", firstName);
                    intent.putExtra("LastName",lastName);
                    intent.putExtra("UserEmail", userEmail);
                    intent.putExtra("AddressId",addressId);
                    intent.putExtra("Logo",logo);
                    intent.putExtra("CompanyName", companyName);
                    intent.putExtra("KEY_COMPANYID",companyId);
                    intent.putExtra("AppId",appId);
                    intent.putExtra("bgColor", backgroundColor);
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
                    intent.putExtra("LocationId",locationId);
                    intent.putExtra("TitleVisible", titleVisible);
                    intent.putExtra("LogoVisible",logoVisible);
                }else if(employeeUserId !=null){
                    Toast.makeText(getApplicationContext(), "You doesn't have permissions to access", Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    // userId is null in this branch, so UserLogin receives a null UserId. The
                    // Table and Main extras, both "Review", are sent only to this screen.
                    intent=new Intent(getApplicationContext(),UserLogin.class);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("FirstName", firstName);
                    intent.putExtra("LastName",lastName);
                    intent.putExtra("UserEmail", userEmail);
                    intent.putExtra("AddressId",addressId);
                    intent.putExtra("Logo",logo);
                    intent.putExtra("CompanyName", companyName);
                    intent.putExtra("KEY_COMPANYID",companyId);
                    intent.putExtra("AppId",appId);
                    intent.putExtra("bgColor", backgroundColor);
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
                    intent.putExtra("Table", "Review");
                    intent.putExtra("Main", "Review");
                    intent.putExtra("TitleVisible", titleVisible);
                    intent.putExtra("LogoVisible",logoVisible);
                    intent.putExtra("LocationId",locationId);
                }

                // Every branch that reaches this line has assigned intent, which the compiler
                // requires before this use.
                startActivity(intent);


            }
        });}


    @Override
    public void onRestart(){
        super.onRestart();
        System.out.println("onStop");

        // Interrupt the idle timer once this app's process is in the foreground again
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean foregroun=false;
        // The flag ends true only when an entry with this app's uid has IMPORTANCE_FOREGROUND,
        // because the loop breaks there before a later entry can reset it. Example: entries
        // [another uid, ours at foreground] give false, then true, and stop. Entries [ours at a
        // lower importance] give false, and the timer is left alone.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.uid == this.getApplicationInfo().uid) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {foregroun=true;break;}
                else
                {foregroun=false;}
            }else{foregroun=false;}
        }
        System.out.println("foregroun" + foregroun);
        if(foregroun){ timeoutTimer.interrupt();}
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // NavigationHelper is called before any navigation or finish happens.
        NavigationHelper.onBackPressed();
        System.out.println("ReviewBack in Reviews "+reviewBack);
        if(reviewBack!=null){

            AppState.getInstance();
            SharedPreferences prefs = getSharedPreferences(
                    "RestaurantName&Icon", MODE_PRIVATE);
            String restName = prefs.getString("Restaurant", null);
            String imgtxt = prefs.getString("imgtxt",
                    null);
            String line1 = prefs
                    .getString("Line1", null);
            String citystate = prefs.getString(
                    "citysatarzip", null);
            String miles = prefs.getString("Miles", null);
            String openclose = prefs.getString("openclose",
                    null);
            String appdescription = prefs
                    .getString("appdescription", null);
            String cuisinetype = prefs.getString("appcuisintypes",
                    null);
            String apprating = prefs.getString("userReview", null);

            if(AppState.itemPrice!=null){
                // itemPrice is cleared first among the reset fields. Because it selects this
                // branch, a later back press in this process goes to BusinessAppMain unless other
                // code sets it again.
                AppState.itemPrice=null;
                AppState.orderUserId=null;
                AppState.restAddressId=null;
                new ListStore().clearAll();
                AppState.getInstance();
                AppState.itemId=null;
                AppState.itemName=null;
                AppState.slideMenuState=null;
                AppState.restaurantId=null;
                AppState.deliveryDate=null;
                AppState.guestLogin=null;
                AppState.companyName=null;
                AppState.pageIndex=0;
                AppState.userRole=null;
                Intent intent=new Intent(getApplicationContext(), Milalor_Home.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("FirstName", firstName);
                // The (String) cast picks the putExtra(String, String) overload. A bare null would
                // match several reference-typed overloads and fail to compile.
                intent.putExtra("LastName",(String)null);
                intent.putExtra("UserEmail",(String)null);
                intent.putExtra("AddressId",(String)null);
                intent.putExtra("Logo",logo);
                intent.putExtra("CompanyName", companyName);
                intent.putExtra("KEY_COMPANYID",companyId);
                intent.putExtra("AppId",appId);
                intent.putExtra("bgColor", backgroundColor);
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
                intent.putExtra("LogoVisible",logoVisible);
                intent.putExtra("LocationId",locationId);
                intent.putExtra("Restaurant", restName);
                intent.putExtra("imgtxt", imgtxt);
                intent.putExtra("Line1", line1);
                intent.putExtra("citysatarzip", citystate);
                intent.putExtra("Miles", miles);
                intent.putExtra("openclose", openclose);
                intent.putExtra("userReview", apprating);
                intent.putExtra("appdescription", appdescription);
                intent.putExtra("appcuisintypes", cuisinetype);
                intent.putExtra("KEY_DUMMY", "Orders");
                startActivity(intent);
            }else{
                reviewBack="BackString";
                Intent intent=new Intent(getApplicationContext(),BusinessAppMain.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("FirstName", firstName);
                intent.putExtra("LastName",(String)null);
                intent.putExtra("UserEmail",(String)null);
                intent.putExtra("AddressId",(String)null);
                intent.putExtra("Logo",logo);
                intent.putExtra("CompanyName", companyName);
                intent.putExtra("KEY_COMPANYID",companyId);
                intent.putExtra("AppId",appId);
                intent.putExtra("bgColor", backgroundColor);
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
                intent.putExtra("LogoVisible",logoVisible);
                intent.putExtra("LocationId",locationId);
                intent.putExtra("Restaurant", restName);
                intent.putExtra("imgtxt", imgtxt);
                intent.putExtra("Line1", line1);
                intent.putExtra("citysatarzip", citystate);
                intent.putExtra("Miles", miles);
                intent.putExtra("openclose", openclose);
                intent.putExtra("userReview", apprating);
                intent.putExtra("appdescription", appdescription);
                intent.putExtra("appcuisintypes", cuisinetype);
                intent.putExtra("BackString", reviewBack);
                intent.putExtra("FromNotification", "No");
                startActivity(intent);
            }
        }else{finish();}
    }

    /**
     * A non-static inner task, so it reads and writes the enclosing activity's fields directly.
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread between them. That is why all view work sits in the first and last.
     */
    public class ReviewsLoader extends AsyncTask<Void, Boolean, Void>  {
        /**
         * Inside the task a plain reviews names this field, which is the enclosing activity, not
         * the list. The list is always reached as Reviews.this.reviews.
         */
        public final Reviews reviews = Reviews.this;
        public KProgressHUD progressHud;
        public String appId,locationId;
        /**
         * Starts at 0. It stays 0 when no GetReviewsList element is found or an exception stops
         * parsing before any review. Otherwise the value left by the last GetReviewsList element
         * decides whether the message shows.
         */
        public int hasReviews;
        /**
         * Set only by the catch in doInBackground, and read only to pick the message text in
         * onPostExecute.
         */
        private boolean loadFailed;
        /**
         * These fields shadow the activity's fields of the same names. Inside the task, appId and
         * locationId are therefore the values passed here, and later changes to the activity's
         * fields do not reach this request.
         */
        public ReviewsLoader(String appId,String locationId) {
            this.appId=appId;
            this.locationId=locationId;
        }
        @Override
        public void onPreExecute() {
            // The spinner shown here stays up until onPostExecute, even when the request fails,
            // because the catch lets doInBackground return normally.
            super.onPreExecute();
            KProgressHUD hud = new KProgressHUD(Reviews.this);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5F);
            // The instance is kept in a field so that onPostExecute calls dismiss() on the same
            // object that show() was called on here.
            progressHud = hud;
            hud.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            System.out.println("Appid "+appId);
            try{
                XmlParser parser=new XmlParser(22);
                HttpClient httpclient = new DefaultHttpClient();
                // Each id goes through TextUtils.htmlEncode before it is concatenated into the
                // XML, so appId "a&b" is sent as a&amp;b. A null id skips encoding, and string
                // concatenation then writes the text null into the element.
                String req = "<GetReviewRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<AppId>"+(appId == null ? null : TextUtils.htmlEncode(appId))+"</AppId>"
                        + "<GetAction>GetRevieswByLocationId</GetAction>"
                        + "<LocationId>"+(locationId == null ? null : TextUtils.htmlEncode(locationId))+"</LocationId>"
                        + "<UserId>00000000-0000-0000-0000-000000000000</UserId>"
                        + "</GetReviewRequest>";
                HttpPost httppost = new HttpPost("https://reviews.example/Services/ReviewService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                System.out.println("GetRevieswByLocation " +req);
                Log.i("WCFS",httppost.getMethod()+" "+httppost.getURI().getPath());
                StringEntity entity = new StringEntity(req,"UTF-8");
                entity.setContentType("text/xml");
                httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
                httppost.setEntity(entity);
                // A blocking call on the worker thread. The status line is only logged, and the
                // body is parsed whatever the status code is.
                HttpResponse response = httpclient.execute(httppost);
                Log.i("WCFS",response.getStatusLine().toString());
                HttpEntity resEntity = response.getEntity();
                // EntityUtils.toString reads the whole response body into one string before any
                // parsing starts.
                String xmlResult=EntityUtils.toString(resEntity);
                Document doc = parser.parse(xmlResult);
                // getElementsByTagName matches GetReviewsList elements at any depth below the
                // root, in document order. The direct child nodes of each one are treated as
                // reviews.
                NodeList nl = doc.getDocumentElement().getElementsByTagName("GetReviewsList");
                NodeList n2;
                System.out.println(nl.getLength());
                for(int i=0;i<nl.getLength();i++){
                    n2 = nl.item(i).getChildNodes();
                    System.out.println(n2.getLength());
                    // Counts child nodes of every type, so the count is zero only when the element
                    // has no children at all.
                    if(n2.getLength()==0){
                        hasReviews=0;
                    }else{
                        for(int j=0;j<n2.getLength();j++){
                            hasReviews=1;
                            // Every review gets its own map. The map keys are the XML tag names,
                            // and a value is whatever getValue returns for that tag.
                            currentReview =  new HashMap<String, String>();
                            Element ele = (Element) n2.item(j);
                            currentReview.put("Rating", parser.getValue(ele, "Rating"));
                            System.out.println("KEY_REVIEWSRATING "+parser.getValue(ele, "Rating"));
                            currentReview.put("ReviewImageUrl", parser.getValue(ele, "ReviewImageUrl"));
                            currentReview.put("Description", parser.getValue(ele, "Description"));
                            System.out.println("KEY_REVIEWTEXT "+parser.getValue(ele, "Description"));
                            currentReview.put("UserName", parser.getValue(ele, "UserName"));
                            System.out.println("KEY_REVIEWUSERNAME "+parser.getValue(ele, "UserName"));
                            currentReview.put("CreatedDateTime", parser.getValue(ele,"CreatedDateTime"));
                            System.out.println("KEY_REVIEWDATE "+parser.getValue(ele, "CreatedDateTime"));
                            currentReview.put("UserId", parser.getValue(ele, "UserId"));
                            currentReview.put("UserImageUrl", parser.getValue(ele, "UserImageUrl"));
                            currentReview.put("State", parser.getValue(ele, "State"));
                            currentReview.put("City", parser.getValue(ele, "City"));
                            System.out.println("KEY_REVIEWPROVIDERID "+parser.getValue(ele, "UserId"));
                            // Appended from the worker thread. The UI reads the list only in
                            // onPostExecute, after this method has returned.
                            Reviews.this.reviews.add(currentReview);
                        }
                    }
                }
            }
            catch(Exception e){loadFailed=true;System.out.println("Service error");e.printStackTrace();}
            return null;}
        @Override
        public void onPostExecute(Void t) {
            super.onPostExecute(t);
            progressHud.dismiss();
            // The list view is looked up here, not in onCreate, so reviewList stays null until the
            // first load completes.
            reviewList=(ListView) findViewById(R.id.listview);
            // Example: a failed request leaves hasReviews 0 and loadFailed true, which gives the
            // "Could not load reviews" text. A response whose GetReviewsList has no children gives
            // hasReviews 0, loadFailed false and the "No reviews yet" text.
            if(hasReviews==0){
                noReviewsView.setVisibility(View.VISIBLE);
                fontPath = "fonts/nirmala_ui.ttf";
                // The typeface is built from the app's assets on each call and applied only to the
                // message view.
                typeface = Typeface.createFromAsset(getAssets(), fontPath);
                noReviewsView.setText(loadFailed ? "Could not load reviews. Please try again later." : "No reviews yet... Be the first to add a review.");
                noReviewsView.setTypeface(typeface);
            }else{
                noReviewsView.setVisibility(View.GONE);
            }
            reviewList.setCacheColorHint(Color.TRANSPARENT);
            // The adapter is set in both cases, so the list view is always bound, even to an empty
            // list.
            ReviewsAdapter adapter=new ReviewsAdapter(Reviews.this, Reviews.this.reviews, userId, reviewList,firstName);
            reviewList.setAdapter(adapter);
            // The click listener is given this task rather than the activity.
            reviewList.setOnItemClickListener(new ReviewItemClickListener2(this));
        }
    }
}
