/*
 * Shows a loyalty customer's spend-based progress. onCreate reads the launching Intent's extras,
 * writes the purchased amount, price, reward and today's bill into the layout, colours the title
 * bar and makes the back button close the screen. The lifecycle hooks share the iw field. onStop
 * starts it once isAppForeground reports that the app has left the foreground, and onRestart
 * interrupts it when the app is back in front. Since onStop can run many times, a waiter whose
 * start throws is swapped for a freshly started one.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zenriMex.MilaLor.LocalZest.R;
import app.ui.IdleWaiter;
import validation.ViewUtils;

public class LoyaltySubmit extends AppCompatActivity {
    /**
     * These values come straight from Intent extras and stay null when the launcher does not
     * supply them. onCreate renders them as text.
     */
    public String price;
    public String reward;
    public String userPurchasedAmount;
    public View mainLayoutView;
    public TextView ThemeHeaderText;
    public String loyaltyTodaysBill;

    /**
     * Built together with the activity. onStop starts it, onRestart interrupts it, and onStop
     * replaces it when starting it again throws.
     */
    public IdleWaiter iw = new IdleWaiter(60000, LoyaltySubmit.this);

    public LoyaltySubmit() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout inflated next is styled
        // with it.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.loyalty_request_submit);
        // permitAll lifts StrictMode's thread checks for the calling thread, so disk or network
        // work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Intent intent = getIntent();
        String Id = intent.getStringExtra("Id");
        String CompName = intent.getStringExtra("CompanyName");
        String UserId = intent.getStringExtra("UserId");
        String firstName = intent.getStringExtra("FirstName");
        String LastName = intent.getStringExtra("LastName");
        String emailid = intent.getStringExtra("UserEmail");
        String EMPLOYEEUSERID = intent.getStringExtra("EMPLOYEEUSERID");
        String EMPLOYEENAME = intent.getStringExtra("EMPLOYEENAME");
        String EMPLOYEEMAILID = intent.getStringExtra("EMPLOYEEMAILID");
        ViewUtils.readExtras(intent, "AddressId", "Logo", "KEY_COMPANYID", "RoleName");
        ViewUtils.readExtras(intent, "PAGECONTENT", "PageName", "bgColor", "AppId");
        String ForeColor = intent.getStringExtra("ForeColour");
        String HeaderTextColor = intent.getStringExtra("HeaderTextColor");
        mainLayoutView = findViewById(R.id.randomViewInMainLayout);
        ViewUtils.readExtras(intent, "AppName", "ButtonTextColor", "TabColor", "FontSize");
        ViewUtils.readExtras(intent, "FontStyle", "FontWeight", "ButtonFontSize", "ButtonFontStyle");
        ViewUtils.readExtras(intent, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");
        String LogoVisible = intent.getStringExtra("LogoVisible");
        String TitleVisible = intent.getStringExtra("TitleVisible");
        // Only these four extras are kept in fields, and they feed the amounts shown further down.
        price = intent.getStringExtra("Price");
        reward = intent.getStringExtra("Reward");
        userPurchasedAmount = intent.getStringExtra("UserPurchasedAmount");
        loyaltyTodaysBill = intent.getStringExtra("KEY_LOYALITYTODYSBILL");

        System.out.println("Icon color bg");
        ViewUtils.printLabeled("firstName",firstName,System.out);
        ViewUtils.printLabeled("lastName",LastName,System.out);
        ViewUtils.printLabeled("emailid",emailid,System.out);
        ViewUtils.printLabeled("userId",UserId,System.out);

        View rootView = mainLayoutView.getRootView();

        ThemeHeaderText=findViewById(R.id.Header);
        TextView text1 = findViewById(R.id.text1);
        TextView text2 = findViewById(R.id.text2);
        TextView usernametext = findViewById(R.id.usernametext);
        TextView TPhead = findViewById(R.id.totalpurchasetext);
        EditText TotalPurchase = findViewById(R.id.totalpurchases);
        TextView totalamtReward = findViewById(R.id.totalamtrewardtext);
        EditText totalamount = findViewById(R.id.totalamtreward);
        TextView Amountpend = findViewById(R.id.amountpendingtxt);
        EditText amountpending = findViewById(R.id.amountpending);
        TextView Notificationtxt = findViewById(R.id.notificationtxt);
        TextView rewardhead = findViewById(R.id.rewardtext);
        TextView rewards = findViewById(R.id.reward);
        RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout titleL = (RelativeLayout) findViewById(R.id.title);

        GradientDrawable shape = new GradientDrawable();
        String titleColor = "#8B0000";
        StateListDrawable states = ViewUtils.createStateDrawable(titleColor,shape);

        // An empty state set matches every state, and StateListDrawable takes the first match.
        // This entry works as a fallback only because it is added after the states from
        // createStateDrawable.
        states.addState(new int[]{}, shape);
        // The title bar gets the state list, which ends with the fallback entry added just above.
        titleL.setBackgroundDrawable(states);
        ThemeHeaderText.setTextColor(Color.WHITE);

        // The check is on UserId, but the text uses firstName, so a present UserId with a missing
        // FirstName extra shows "null's Progress".
        if(UserId != null){
            usernametext.setText(firstName+"'s Progress");
        }
        // String concatenation turns a missing extra into "$null"; a UserPurchasedAmount of
        // "12.50" shows as "$12.50".
        TotalPurchase.setText("$"+userPurchasedAmount);
        totalamount.setText("$"+price);
        rewards.setText(reward);
        amountpending.setText("$"+loyaltyTodaysBill);


        Button backBtn = (Button) findViewById(R.id.tbackbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish ends this activity and returns to the one beneath it in the back stack.
                finish();
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        boolean foreGround = isAppForeground();
        ViewUtils.printLabeled("foregroun",foreGround,System.out);
        if (foreGround) {
            iw.interrupt();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
        boolean foreGround = isAppForeground();
        ViewUtils.printLabeled("foregroun", foreGround, System.out);
        if (!foreGround) {
            // A thread can only be started once, so a fresh waiter replaces a used one
            try {
                this.iw.start();
            } catch (Exception e) {

                // The replacement gets the same 60000 argument and this activity, just like the
                // field initializer.
                IdleWaiter waiter = new IdleWaiter(60000, LoyaltySubmit.this);
                waiter.start();
                this.iw = waiter;
            }
        }
    }

    /**
     * Walks the running processes and returns true on the first one whose uid equals this app's
     * uid and whose importance is IMPORTANCE_FOREGROUND. A matching process at a lower importance,
     * or no match at all, gives false.
     */
    public final boolean isAppForeground() {
        ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mgr.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.uid == getApplicationInfo().uid) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }
}
