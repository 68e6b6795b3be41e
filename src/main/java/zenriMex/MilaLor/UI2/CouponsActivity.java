/*
 * Shows the coupons of one location. onCreate reads the caller's extras, sets up the header and
 * back button, and sends a Volley GET for the location's coupons while a progress HUD is on
 * screen. The response and any error go to CouponsLoadCallback and ErrorDismissCallback, each
 * given this activity and the HUD. onRestart checks whether the app's process is in the foreground
 * and, if so, interrupts countdownTimer.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.CouponsLoadCallback;
import app.ui.ErrorDismissCallback;
import app.ui.IdleWaiter;
import com.kaopiz.kprogresshud.KProgressHUD;
import base.BaseActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import text.TextBuilder;
import validation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponsActivity extends BaseActivity {

    /**
     * Public and not filled in this class; the request callbacks receive this activity.
     */
    public ArrayList<HashMap<String, String>> reviews = new ArrayList<HashMap<String, String>>();

    public ListView listView;

    public IdleWaiter countdownTimer = new IdleWaiter(60000L, this);
    public String userId;
    public String locationId;
    public TextView noReviewsText;
    public String appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.review_view);

        Intent activityData = getIntent();

        String viewType = activityData.getStringExtra("PageName");
        String AppName = activityData.getStringExtra("AppName");
        String CompanyName = activityData.getStringExtra("CompanyName");
        userId = activityData.getStringExtra("UserId");
        System.out.println(TextBuilder.of("USER ID ").append(userId).toString());
        String FirstName = activityData.getStringExtra("FirstName");
        ViewUtils.readExtras(activityData, "LastName", "UserEmail", "AddressId", "EMPLOYEEUSERID");
        ViewUtils.readExtras(activityData, "EMPLOYEEMAILID", "EMPLOYEENAME", "EMPLOYEEADDRID", "KEY_COMPANYID");

        String companyLogo = activityData.getStringExtra("Logo");
        appId = activityData.getStringExtra("AppId");
        locationId = activityData.getStringExtra("LocationId");

        ViewUtils.readExtras(activityData, "FontSize", "FontStyle", "FontWeight", "ButtonFontSize");
        ViewUtils.readExtras(activityData, "ButtonFontStyle", "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle");
        ViewUtils.readExtras(activityData, "HeaderFontWeight", "ButtonTextColor", "LogoVisible", "TitleVisible");
        ViewUtils.readExtras(activityData, "TabColor", "bgColor", "ForeColour", "HeaderTextColor");

        TextView pageTitle = (TextView) findViewById(R.id.Header);
        noReviewsText = (TextView) findViewById(R.id.noReviews);
        // The empty-list message is set before loading, so it is already correct whenever it
        // becomes visible.
        noReviewsText.setText("Currently no coupons available");
        pageTitle.setText("Coupons");

        ImageView btnBack = (ImageView) findViewById(R.id.tbackbtn);
        Button btnHome = (Button) findViewById(R.id.button1);
        btnHome.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponsActivity.this.finish();
            }
        });

        // Load the location's coupons while the progress indicator is shown
        KProgressHUD progressHud = new KProgressHUD(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5F);
        progressHud.show();
        // locationId goes straight into the query string, so a missing extra appears there as the
        // text "null".
        try {
            String url = "https://services.example/Services/PromotionCodeService.svc/json/RestaurantPromotionCodes?AppId=00000000-0000-0000-0000-000000000000&LocationId="
                    + locationId
                    + "&PromotionId=00000000-0000-0000-0000-000000000000&Action=Coupon&Type=Coupon&APIKEY=YOUR_API_KEY";
            Request couponsRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new CouponsLoadCallback(this, progressHud), new ErrorDismissCallback(this, progressHud));
            System.out.println("JSONjsonObjReq" + couponsRequest);
            // Volley retry policy with an initial timeout of 0 ms, one retry and a backoff
            // multiplier of 1.0.
            couponsRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            // The request is queued under the tag "json_obj_req" on the shared AppController
            // queue; the callbacks dismiss the HUD, or the catch block below does if building or
            // queuing throws.
            AppController.getInstance().addToRequestQueue(couponsRequest, "json_obj_req");
        } catch (Exception e) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart() {

        super.onRestart();
        System.out.println("onStop");
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean foreground = false;
        // Every running process with this app's uid is checked, and one at foreground importance
        // is enough to set foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.uid == getApplicationInfo().uid) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                }
            }
        }
        ViewUtils.printLabeled("foregroun", foreground, System.out);

        // The interrupt happens only when the app has come back to the foreground; otherwise
        // countdownTimer is not touched.
        if (foreground) {
            countdownTimer.interrupt();

        }
    }

    /**
     * Only delegates to the superclass; nothing is saved or released here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
