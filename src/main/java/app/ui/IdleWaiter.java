/*
 * Background thread that waits out an idle timeout and then opens the home screen, restoring the
 * signed-in profile from shared preferences. run() records a start time once, then every 5 seconds
 * compares the elapsed time with idleTimeout. When the elapsed time exceeds it, launchHome reads
 * which kind of sign-in was saved and copies the matching stored profile fields into the launch
 * intent. The context is held only weakly, so this thread never keeps it alive. An interrupt
 * during the sleep ends the loop.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import zenriMex.MilaLor.activity.Milalor_Home;
import validation.ViewUtils;

import java.lang.ref.WeakReference;

public class IdleWaiter extends Thread {

    public static final String TAG = IdleWaiter.class.getName();

    public final WeakReference<Context> contextRef;
    /**
     * Epoch milliseconds from which idleness is measured. run() sets it once on entry, under this
     * thread's own lock.
     */
    public long lastActiveTime;
    /**
     * Idle limit in milliseconds. The loop launches home only when the measured idle time is
     * strictly greater than this value.
     */
    public long idleTimeout;
    /**
     * Loop exit flag. It is set after a launch or an interrupt, and cleared again if the interrupt
     * flag is still raised right after a launch.
     */
    public boolean finished;

    public IdleWaiter(long idleTimeoutInMs, Context context) {
        super();
        this.idleTimeout = idleTimeoutInMs;
        this.finished = false;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void run() {
        synchronized (this) {
            this.lastActiveTime = System.currentTimeMillis();
        }
        do {
            // Measured before the sleep, so the launch comes up to 5 seconds after the limit is
            // seen. With a 60000 ms timeout, an idle of 60001 ms read here still waits the full 5
            // second sleep before launchHome runs.
            long idle = System.currentTimeMillis() - lastActiveTime;
            Log.d(TAG, "Application is idle for " + idle + " ms");
            try {
                Thread.sleep(5000); // check again in 5 sec
                if (idle > idleTimeout) {
                    // If the context has been collected, the launch is skipped but finished is
                    // still set, so the thread ends anyway.
                    Context context = contextRef.get();
                    if (context != null) {
                        launchHome(context);
                    }
                    finished = true;
                    // A pending interrupt here keeps the loop alive for one more pass. The next
                    // Thread.sleep then throws at once, and the catch ends the loop before any
                    // second launch.
                    if (this.isInterrupted()) {
                        finished = false;
                    }
                }
            } catch (InterruptedException e1) {
                // Thread.sleep clears the interrupt flag when it throws, so the exit depends on
                // this assignment rather than on isInterrupted().
                Log.d(TAG, "Waiter interrupted!");
                finished = true;
            }
        } while (!finished);
        Log.d(TAG, "Finishing Waiter thread");
    }

    /**
     * Chooses the launch intent from the sign-in type stored under signinval. "Emptrue" and
     * "Usertrue" copy the matching saved profile into extras, and anything else starts the home
     * activity with no extras. Each profile value falls back to "" when its key is absent.
     */
    public final void launchHome(Context context) {
        // Get the SharedPreferences
        SharedPreferences pref = context.getSharedPreferences("Signindetails", context.MODE_PRIVATE);
        // A missing key gives an empty value, which matches neither branch and falls through to
        // the launch with no extras.
        String SignInPrefvalue = pref.getString("signinval", "");

        ViewUtils.printLabeled("SIGNIN VAL IS in apptheme:", SignInPrefvalue, System.out);
        System.out.println("VALUES IN PREF: " + pref.getAll());
        // The comparison ignores case, so a stored "EMPTRUE" also selects this branch.
        if (SignInPrefvalue.equalsIgnoreCase("Emptrue")) {
            SharedPreferences pref1 = context.getSharedPreferences("SigninEmpdetail", context.MODE_PRIVATE);

            // The intent is built from the application context. Both branches target the same home
            // screen, but the identity keys differ: EMPLOYEEUSERID, EMPLOYEENAME and
            // EMPLOYEEMAILID here, and UserId, FirstName and LastName in the user branch.
            Intent i = new Intent(context.getApplicationContext(), Milalor_Home.class);
            i.putExtra("EMPLOYEEUSERID", pref1.getString("EMPLOYEEUSERID", ""));
            i.putExtra("EMPLOYEENAME", pref1.getString("EMPLOYEENAME", ""));
            i.putExtra("EMPLOYEEMAILID", pref1.getString("EMPLOYEEMAILID", ""));
            i.putExtra("AddressId", pref1.getString("AddressId", ""));
            i.putExtra("Logo", pref1.getString("Logo", ""));
            i.putExtra("CompanyName", pref1.getString("CompanyName", ""));
            i.putExtra("KEY_COMPANYID", pref1.getString("KEY_COMPANYID", ""));
            i.putExtra("RoleName", pref1.getString("RoleName", ""));
            i.putExtra("UserEmail", pref1.getString("UserEmail", ""));

            i.putExtra("AppId", pref1.getString("AppId", ""));
            i.putExtra("bgColor", pref1.getString("bgColor", ""));
            i.putExtra("ForeColour", pref1.getString("ForeColour", ""));
            i.putExtra("HeaderTextColor", pref1.getString("HeaderTextColor", ""));
            i.putExtra("AppName", pref1.getString("AppName", ""));
            i.putExtra("CompanyName", pref1.getString("CompanyName", ""));

            i.putExtra("ButtonTextColor", pref1.getString("ButtonTextColor", ""));
            i.putExtra("TabColor", pref1.getString("TabColor", ""));

            i.putExtra("FontSize", pref1.getString("FontSize", ""));
            i.putExtra("FontStyle", pref1.getString("FontStyle", ""));
            i.putExtra("FontWeight", pref1.getString("FontWeight", ""));

            i.putExtra("ButtonFontSize", pref1.getString("ButtonFontSize", ""));
            i.putExtra("ButtonFontStyle", pref1.getString("ButtonFontStyle", ""));
            i.putExtra("ButtonFontWeight", pref1.getString("ButtonFontWeight", ""));

            i.putExtra("HeaderFontSize", pref1.getString("HeaderFontSize", ""));
            i.putExtra("HeaderFontStyle", pref1.getString("HeaderFontStyle", ""));
            i.putExtra("HeaderFontWeight", pref1.getString("HeaderFontWeight", ""));

            context.startActivity(i);
        } else if (SignInPrefvalue.equalsIgnoreCase("Usertrue")) {
            SharedPreferences pref2 = context.getSharedPreferences("SigninUserdetails", context.MODE_PRIVATE);

            Intent i = new Intent(context.getApplicationContext(), Milalor_Home.class);
            i.putExtra("UserId", pref2.getString("UserId", ""));
            i.putExtra("FirstName", pref2.getString("FirstName", ""));
            i.putExtra("LastName", pref2.getString("LastName", ""));
            i.putExtra("UserEmail", pref2.getString("UserEmail", ""));
            i.putExtra("RoleName", pref2.getString("RoleName", ""));
            i.putExtra("AddressId", pref2.getString("AddressId", ""));
            i.putExtra("Logo", pref2.getString("Logo", ""));
            i.putExtra("CompanyName", pref2.getString("CompanyName", ""));
            i.putExtra("KEY_COMPANYID", pref2.getString("KEY_COMPANYID", ""));

            i.putExtra("AppId", pref2.getString("AppId", ""));
            i.putExtra("bgColor", pref2.getString("bgColor", ""));
            i.putExtra("ForeColour", pref2.getString("ForeColour", ""));
            i.putExtra("HeaderTextColor", pref2.getString("HeaderTextColor", ""));
            i.putExtra("AppName", pref2.getString("AppName", ""));
            i.putExtra("CompanyName", pref2.getString("CompanyName", ""));

            i.putExtra("ButtonTextColor", pref2.getString("ButtonTextColor", ""));
            i.putExtra("TabColor", pref2.getString("TabColor", ""));

            i.putExtra("FontSize", pref2.getString("FontSize", ""));
            i.putExtra("FontStyle", pref2.getString("FontStyle", ""));
            i.putExtra("FontWeight", pref2.getString("FontWeight", ""));

            i.putExtra("ButtonFontSize", pref2.getString("ButtonFontSize", ""));
            i.putExtra("ButtonFontStyle", pref2.getString("ButtonFontStyle", ""));
            i.putExtra("ButtonFontWeight", pref2.getString("ButtonFontWeight", ""));

            i.putExtra("HeaderFontSize", pref2.getString("HeaderFontSize", ""));
            i.putExtra("HeaderFontStyle", pref2.getString("HeaderFontStyle", ""));
            i.putExtra("HeaderFontWeight", pref2.getString("HeaderFontWeight", ""));

            context.startActivity(i);
        } else {
            // Go home without any options
            context.startActivity(new Intent(context.getApplicationContext(), Milalor_Home.class));
        }
    }
}
