/*
 * Shows one coupon, in a mode chosen by the FromNotification extra. With "Yes" it reads the coupon
 * id from a preferences file named after uniqueId, shows a progress HUD and posts that id to the
 * promotion service, handing the HUD to the response and error listeners. With any other non-null
 * value it fills the views straight from the intent extras and loads the image with Glide. With
 * null it fills nothing, and the views keep their layout contents. The toolbar back image and the
 * back key follow the same rule: from a notification they start BusinessAppMain, otherwise they
 * finish this screen.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kaopiz.kprogresshud.KProgressHUD;
import app.milalor.ui.CouponsErrorListener;
import app.milalor.ui.CouponsResponseListener;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CouponsDetails extends BaseActivity {

    public ImageView imageView;
    /**
     * fromNotification and uniqueId are kept in fields because both back handlers read them after
     * onCreate.
     */
    public String id, title, description, code, userId, imageUrl, toDate, fromNotification, uniqueId;

    public TextView nameView, descView, expiresView, headerView;
    public Button codeButton;

    public CouponsDetails() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setTheme(R.style.AppTheme_NoActionBar);
        // To hide title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // To set Xml layout
        setContentView(R.layout.coupon_details);

        headerView = (TextView) findViewById(R.id.Header);

        imageView = (ImageView) findViewById(R.id.coupon_image);
        nameView = (TextView) findViewById(R.id.coupon_name);
        expiresView = (TextView) findViewById(R.id.coupon_Expires);
        codeButton = (Button) findViewById(R.id.coupon_code);

        descView = (TextView) findViewById(R.id.coupon_desc);

        Intent in = getIntent();
        id = in.getStringExtra("Id");
        title = in.getStringExtra("Title");
        description = in.getStringExtra("Description");
        String str = in.getStringExtra("Discount");
        code = in.getStringExtra("code");
        imageUrl = in.getStringExtra("CouponsImagetxt");
        toDate = in.getStringExtra("ToDate");
        String fromdate = in.getStringExtra("FromDate");
        String pagename = in.getStringExtra("PageName");
        String appname = in.getStringExtra("AppName");
        String company = in.getStringExtra("CompanyName");
        userId = in.getStringExtra("UserId");
        System.out.println("USER ID " + userId);
        String firstname = in.getStringExtra("FirstName");
        String lastname = in.getStringExtra("LastName");
        String useremail = in.getStringExtra("UserEmail");
        String addressid = in.getStringExtra("AddressId");
        String employeeUserId = in.getStringExtra("EMPLOYEEUSERID");
        String Employeemailid = in.getStringExtra("EMPLOYEEMAILID");
        String employeename = in.getStringExtra("EMPLOYEENAME");
        String employeeaddrid = in.getStringExtra("EMPLOYEEADDRID");
        String COMPANYID = in.getStringExtra("KEY_COMPANYID");
        String logo = in.getStringExtra("Logo");
        String appid = in.getStringExtra("AppId");
        String fontsize = in.getStringExtra("FontSize");
        String fontstyle = in.getStringExtra("FontStyle");
        String fontweight = in.getStringExtra("FontWeight");
        String buttonfontstyle = in.getStringExtra("ButtonFontSize");
        String buttonfontsize = in.getStringExtra("ButtonFontStyle");
        String buttonfontweight = in.getStringExtra("ButtonFontWeight");
        String Headerfontstyle = in.getStringExtra("HeaderFontSize");
        String HeaderFontSize = in.getStringExtra("HeaderFontStyle");
        String HeaderFontWeight = in.getStringExtra("HeaderFontWeight");
        String ButtonTextColor = in.getStringExtra("ButtonTextColor");
        String LogoVisible = in.getStringExtra("LogoVisible");
        String TitleVisible = in.getStringExtra("TitleVisible");
        String TabColor = in.getStringExtra("TabColor");
        String bgColor = in.getStringExtra("bgColor");
        String ForeColor = in.getStringExtra("ForeColour");
        String HeaderTextColor = in.getStringExtra("HeaderTextColor");

        fromNotification = in.getStringExtra("FromNotification");
        System.out.println("FromNotification " + fromNotification);
        uniqueId = in.getStringExtra("uniqueId");
        System.out.println("uniqueId " + uniqueId);
        System.out.println("Couponimage " + imageUrl);

        // The outer null check keeps equalsIgnoreCase from being called on null.
        if (fromNotification != null) {
            if (fromNotification.equalsIgnoreCase("Yes")) {

                // Getting sharedPreferences
                SharedPreferences sp = getSharedPreferences("Notification_locationid" + uniqueId, Context.MODE_PRIVATE);
                id = sp.getString("ID", "");
                System.out.println("CouponId" + id);

                String couponId = id;

                // Shown before the request is built; the catch below dismisses it when building or
                // queuing the request throws.
                final KProgressHUD progressHud = new KProgressHUD(this);
                progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                progressHud.setAnimationSpeed(2);
                progressHud.setDimAmount(0.5f);
                progressHud.show();

                final Request jsonObjReq;

                JSONObject jsonObj;
                // Build the JSON request for the promotion details
                try {
                    // For coupon id "12" this yields {"PromotionId":"12"}.
                    String jsonreq = "{" + "\"PromotionId\":\"" + couponId + "\"" + "}";

                    jsonObj = new JSONObject(jsonreq);

                    String url = "https://api.example/Services/PromotionCodeService.svc/json/GetPromotionalDetailsByPromotionId?APIKEY=YOUR_API_KEY";

                    jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
                            new CouponsResponseListener(CouponsDetails.this, progressHud), new CouponsErrorListener(CouponsDetails.this, progressHud));
                    System.out.println("JSONjsonObjReq" + jsonObjReq);
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

                    // The tag is not kept by AppController, so it has no effect on the request.
                    AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
                } catch (Exception e) {

                    // The isShowing check means dismiss is only called when the HUD is actually
                    // visible.
                    if (progressHud.isShowing()) {
                        progressHud.dismiss();
                    }

                    e.printStackTrace();
                }

            } else {


                nameView.setText(title);
                descView.setText(description);
                codeButton.setText(code);
                // A missing ToDate extra shows as "Expires :null".
                expiresView.setText("Expires :" + toDate);

                Context context = this.getApplicationContext();

                // Image caches, created but not kept
                Collections.synchronizedMap(new HashMap<>());
                Collections.synchronizedMap(new WeakHashMap<>());

                File cacheDir;
                if (Environment.getExternalStorageState().equals("mounted")) {
                    cacheDir = new File(Environment.getExternalStorageDirectory(), "TempImages");
                } else {
                    cacheDir = context.getCacheDir();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                // Creates a thread pool that reuses a fixed number of
                // threads operating off a shared unbounded queue.
                Executors.newFixedThreadPool(5);

                // A null or empty URL sets the image view to GONE so it takes no layout space;
                // otherwise Glide loads the image.
                if (imageUrl == null || imageUrl.equalsIgnoreCase("")) {
                    imageView.setVisibility(View.GONE);

                } else {

                    // Glide.with(this) ties the load to this activity's lifecycle.
                    Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);

                }

                // The header shows the coupon title only in this branch.
                headerView.setText(title);
            }
        }

        // Code Back
        ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This is the same condition onBackPressed uses; BusinessAppMain is started with
                // an empty BackString and this screen is not finished.
                if (fromNotification != null && fromNotification.equalsIgnoreCase("Yes")) {
                    Intent in = new Intent(CouponsDetails.this, BusinessAppMain.class);
                    in.putExtra("BackString", "");
                    in.putExtra("FromNotification", "Yes");
                    in.putExtra("uniqueId", uniqueId);
                    startActivity(in);
                } else {
                    finish();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super is not called. From a notification, back reopens BusinessAppMain; otherwise the
        // screen finishes, as the toolbar back button does.
        if (fromNotification != null) {
            if (fromNotification.equalsIgnoreCase("Yes")) {
                Intent in = new Intent(CouponsDetails.this, BusinessAppMain.class);
                in.putExtra("BackString", "");
                in.putExtra("FromNotification", "Yes");
                in.putExtra("uniqueId", uniqueId);
                startActivity(in);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");

    }

}
