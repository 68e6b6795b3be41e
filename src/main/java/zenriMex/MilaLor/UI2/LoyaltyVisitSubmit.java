/*
 * Shows a loyalty customer's visit-based progress. onCreate reads the launching Intent's extras,
 * writes the visit count and reward into the layout, colours the title bar and makes the back
 * button close the screen. onStop and onRestart share the iw field: it is started when the app
 * leaves the foreground and interrupted when the app returns. A waiter that cannot be started
 * again is replaced by a new started one.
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

public class LoyaltyVisitSubmit extends AppCompatActivity {
    /**
     * reward and visit hold the Reward and visit extras shown by onCreate, and are null when the
     * launcher omits them.
     */
    public String reward;
    public TextView ThemeHeaderText;
    public View mainLayoutView;
    public String visit;
    /**
     * Same lifecycle as in the purchase screen: onStop starts it, onRestart interrupts it, and a
     * failed restart leads to a replacement.
     */
    public IdleWaiter iw = new IdleWaiter(60000, LoyaltyVisitSubmit.this);

    public LoyaltyVisitSubmit() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses this theme.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.loyality_visit_submit);

        // Allows the calling thread to do disk or network work without StrictMode flagging it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Intent intent=getIntent();
        String Id=intent.getStringExtra("Id");
        String CompName=intent.getStringExtra("CompanyName");
        String UserId=intent.getStringExtra("UserId");
        String firstName=intent.getStringExtra("FirstName");
        String LastName=intent.getStringExtra("LastName");
        String emailid=intent.getStringExtra("UserEmail");
        String EMPLOYEEUSERID=intent.getStringExtra("EMPLOYEEUSERID");
        String EMPLOYEENAME=intent.getStringExtra("EMPLOYEENAME");
        String EMPLOYEEMAILID=intent.getStringExtra("EMPLOYEEMAILID");
        ViewUtils.readExtras(intent, "AddressId", "Logo", "KEY_COMPANYID", "RoleName");
        ViewUtils.readExtras(intent, "PAGECONTENT", "PageName", "bgColor", "AppId");
        String ForeColor=intent.getStringExtra("ForeColour");
        String HeaderTextColor=intent.getStringExtra("HeaderTextColor");
 
        mainLayoutView = findViewById(R.id.randomViewInMainLayout);
        ViewUtils.readExtras(intent, "AppName", "ButtonTextColor", "TabColor", "FontSize");
        ViewUtils.readExtras(intent, "FontStyle", "FontWeight", "ButtonFontSize", "ButtonFontStyle");
        ViewUtils.readExtras(intent, "ButtonFontWeight", "HeaderFontSize", "HeaderFontStyle", "HeaderFontWeight");
        String LogoVisible=intent.getStringExtra("LogoVisible");
        String TitleVisible=intent.getStringExtra("TitleVisible");
        intent.getStringExtra("Price");
        reward = intent.getStringExtra("Reward");
        // The visit extra is the value shown in the purchases field, in place of a dollar amount.
        visit = intent.getStringExtra("visit");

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
        TextView Notificationtxt = findViewById(R.id.notificationtxt);
        TextView rewardhead = findViewById(R.id.rewardtext);
        TextView rewards = findViewById(R.id.reward);
        RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
        RelativeLayout titleL = (RelativeLayout) findViewById(R.id.title);

        GradientDrawable shape = new GradientDrawable();
        String titleColor = "#8B0000";
        StateListDrawable states = ViewUtils.createStateDrawable(titleColor,shape);

        // The empty state set matches every state. Since StateListDrawable uses the first match,
        // this entry is only the fallback because it comes after the states from createStateDrawable.
        states.addState(new int[]{}, shape);
        // The title background is the state list with the catch-all entry appended last.
        titleL.setBackgroundDrawable(states);
        ThemeHeaderText.setTextColor(Color.WHITE);

        // The greeting is gated on UserId but built from firstName, so a missing FirstName extra
        // gives "null's Progress".
        if(UserId != null){
            usernametext.setText(firstName+"'s Progress");
        }
        // Shown as given, with no currency prefix. A null extra leaves the field empty rather than
        // printing "null".
        TotalPurchase.setText(visit);

        rewards.setText(reward);

        Button backBtn = (Button) findViewById(R.id.tbackbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Uses the same 60000 argument and owner as the field's first waiter, so every
                // replacement matches it.
                IdleWaiter waiter = new IdleWaiter(60000, LoyaltyVisitSubmit.this);
                waiter.start();
                this.iw = waiter;
            }
        }
    }

    /**
     * Returns true as soon as a running process shares this app's uid and has
     * IMPORTANCE_FOREGROUND. Any other result, including an app that only runs in the background,
     * returns false.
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
