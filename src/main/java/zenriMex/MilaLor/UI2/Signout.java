/*
 * Asks the user to confirm signing out as soon as the activity is created, with the dialog as its
 * only UI. On YES it deletes every entry of the app's data directory except "lib", stores the
 * sign-in flag as "false" and opens Milalor_Home with the company and app ids. On NO only the
 * dialog closes. onStop and onRestart share sessionTimer: leaving the app starts the 60000 idle
 * waiter, and returning with the app in front interrupts it, with isAppInForeground giving the
 * test for both.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.IdleWaiter;

import validation.ViewUtils;

import java.io.File;
import java.util.List;

public class Signout extends base.BaseActivity {
    public static final int DEFAULT_MODE = 0;

    public Signout() {
    }

    /**
     * Built with 60000 and this activity when the activity object is made; onStop may replace it
     * with a new instance.
     */
    public IdleWaiter sessionTimer = new IdleWaiter(60000, this);

    /**
     * From the "AppId" extra; passed on to the home screen after sign-out.
     */
    public String appId;

    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * non-empty directory. For a directory a holding x and y it deletes a/x, a/y, then a. The
     * first failed delete returns false at once, leaving later siblings and every parent in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * True if any running process has this app's uid and IMPORTANCE_FOREGROUND; the loop keeps
     * scanning after a match, but the answer only changes from false to true.
     */
    public final boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) Signout.this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = activityManager
                .getRunningAppProcesses();
        boolean isActivityFound = false;

        for (int j = 0; j < services.size(); j++) {
            if (services.get(j).uid == Signout.this.getApplicationInfo().uid
                    && services.get(j).importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isActivityFound = true;
            }

        }

        return isActivityFound;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String userId = in.getStringExtra("UserId");
        String firstName = in.getStringExtra("FirstName");
        String lastName = in.getStringExtra("LastName");
        String emailId = in.getStringExtra("UserEmail");
        String empId = in.getStringExtra("EmployeeId");
        String id = in.getStringExtra("Id");
        String rolename = in.getStringExtra("RoleName");
        String addressId = in.getStringExtra("AddressId");
        String companyId = in.getStringExtra("KEY_COMPANYID");
        String bg_image_url = in.getStringExtra("BgImage");
        String empUserId = in.getStringExtra("EMPLOYEEUSERID");
        String empEmailId = in.getStringExtra("EMPLOYEEMAILID");
        String empName = in.getStringExtra("EMPLOYEENAME");
        String addId = in.getStringExtra("AddressId");
        appId = in.getStringExtra("AppId");
        String bgColor = in.getStringExtra("bgColor");
        String foreColor = in.getStringExtra("ForeColour");
        String headertextcolor = in.getStringExtra("HeaderTextColor");
        String fontsize = in.getStringExtra("FontSize");
        String fontstyle = in.getStringExtra("FontStyle");
        String fontweight = in.getStringExtra("FontWeight");
        String buttonFontSize = in.getStringExtra("ButtonFontSize");
        String buttonFontStyle = in.getStringExtra("ButtonFontStyle");
        String buttonFontWeight = in
                .getStringExtra("ButtonFontWeight");
        String headerSize = in.getStringExtra("HeaderFontSize");
        String headerStyle = in.getStringExtra("HeaderFontStyle");
        String headerWeight = in
                .getStringExtra("HeaderFontWeight");
        String ButtonTextColor = in.getStringExtra("ButtonTextColor");
        String TabColor = in.getStringExtra("TabColor");
        String appname = in.getStringExtra("AppName");
        String logo = in.getStringExtra("Logo");
        String comName = in.getStringExtra("CompanyName");
        String logovisible = in
                .getStringExtra("LogoVisible");
        String TitleVisible = in
                .getStringExtra("TitleVisible");
        // Shown straight from onCreate with no content view set, so this dialog is the whole
        // screen.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                Signout.this);
        alertDialogBuilder.setTitle("Confirm Signout...");
        alertDialogBuilder.setMessage("Are you sure you want to Signout?");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The cache directory's parent is the app's data directory, and each entry
                        // except "lib" is deleted with its contents.
                        File f1 = Signout.this.getCacheDir(); // picks up /data/data/APP_PACKAGE/cache
                        File pkg1 = new File(f1.getParent()); // goes up one level, to /data/data/APP_PACKAGE
                        if (pkg1.exists()) {
                            String[] fileList = pkg1.list();
                            for (String file : fileList) {
                                if (!file.equals("lib")) {
                                    File f = new File(pkg1, file);
                                    // The boolean result is ignored, so a failed entry does not
                                    // stop the loop and the log line below prints either way.
                                    deleteRecursive(f);
                                    Log.i("TAG", "**** File " + "/data/data/APP_PACKAGE/" + file + " DELETED ****");
                                }
                            }
                        }


                        // Written after the file deletion; the flag is the string "false", not a
                        // boolean, and commit writes it synchronously before the home screen
                        // starts.
                        SharedPreferences prefs = getSharedPreferences("Signindetails", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("signinval", "false");
                        editor.commit();

                        // Only KEY_COMPANYID and AppId go to the home screen, and this activity is
                        // not finished here.
                        Intent intent = new Intent(getApplicationContext(),
                                Milalor_Home.class);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("AppId", appId);
                        startActivity(intent);
                    }
                });

        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    public void onRestart() {
        // Interrupts the idle waiter only when the whole app, not just this activity, is back in
        // the foreground.
        super.onRestart();
        System.out.println("onStop");
        boolean foreground = isAppInForeground();
        ViewUtils.printLabeled("foregroun", foreground, System.out);
        if (foreground) {
            sessionTimer.interrupt();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        System.out.println("onStop");
        boolean foreground = isAppInForeground();
        ViewUtils.printLabeled("foregroun", foreground, System.out);

        // The waiter starts only when no process of this app is in the foreground; if start
        // throws, a fresh IdleWaiter with the same 60000 argument replaces the field and is
        // started.
        if (!foreground) {
            // default idle t.o set to 60sec
            try {
                sessionTimer.start();
            } catch (Exception e) {
                sessionTimer = new IdleWaiter(60000, Signout.this);
                sessionTimer.start();
            }

        }
    }
}
