/*
 * Shows a reminder message, received through the launching intent, in a dialog the user must
 * answer with one of three buttons. Order opens Milalor_Home and passes along sign-in details read
 * from one of two preference files, chosen by the stored sign-in status. Snooze sets a wake-up
 * alarm five minutes ahead that broadcasts to AlarmReceiver with an action picked from the
 * reminder type, then sends the user to the launcher. Dismiss closes the dialog and goes to the
 * launcher without scheduling anything. Each button closes the dialog before doing its own work.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;
import zenriMex.MilaLor.activity.Milalor_Home;

public class ReminderOutPut extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it; setting it
        // after inflation would not restyle views that already exist.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.reminder_output);

        Intent intent = getIntent();
        // The extra under "content" becomes the dialog message, and "content1" is the reminder
        // type that Snooze later compares, ignoring case, against two fixed titles.
        String text = intent.getStringExtra("content");
        final String reminderType = intent.getStringExtra("content1");

        final Dialog dialog = new Dialog(ReminderOutPut.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reminder_dialog);
        // A non-cancelable dialog ignores back presses and outside touches, so the dialog only
        // closes through one of the three buttons below.
        dialog.setCancelable(false);
        TextView Message = (TextView) dialog
                .findViewById(R.id.NotificationMessage);
        Button Order=(Button)dialog.findViewById((R.id.OrderBtn));
        Button SnoozeBtn=(Button)dialog.findViewById((R.id.SnoozeBtn));
        Button DismissBtn=(Button)dialog.findViewById((R.id.DismissBtn));

        Message.setText(text);
        Order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent orderIntent;
                // The sign-in status decides which preference file supplies the extras; when no
                // status is stored the default "" matches neither branch, so the else branch opens
                // the home screen with no extras.
                SharedPreferences sharedpreferences = getSharedPreferences(
                        "Signindetails", Context.MODE_PRIVATE);
                String status = sharedpreferences.getString(
                        "signinval", "");
                // The "Emptrue" status reads the employee preference file and forwards employee
                // identity keys plus the shared branding, colour and font keys; any key missing
                // from the file is sent as an empty string.
                if(status.equalsIgnoreCase("Emptrue")){
                    SharedPreferences prefs = getSharedPreferences("SigninEmpdetail",MODE_PRIVATE);
                    orderIntent = new Intent(getApplicationContext(),Milalor_Home.class);
                    orderIntent.putExtra("EMPLOYEEUSERID", prefs.getString("EMPLOYEEUSERID", ""));
                    orderIntent.putExtra("EMPLOYEENAME", prefs.getString("EMPLOYEENAME", ""));
                    orderIntent.putExtra("EMPLOYEEMAILID", prefs.getString("EMPLOYEEMAILID", ""));
                    orderIntent.putExtra("AddressId", prefs.getString("AddressId",""));
                    orderIntent.putExtra("Logo", prefs.getString("Logo",""));
                    orderIntent.putExtra("CompanyName", prefs.getString("CompanyName",""));
                    orderIntent.putExtra("KEY_COMPANYID", prefs.getString("KEY_COMPANYID",""));
                    orderIntent.putExtra("RoleName", prefs.getString("RoleName",""));
                    orderIntent.putExtra("UserEmail", prefs.getString("UserEmail",""));
                    orderIntent.putExtra("AppId", prefs.getString("AppId",""));

                    orderIntent.putExtra("bgColor", prefs.getString("bgColor",""));
                    orderIntent.putExtra("ForeColour", prefs.getString("ForeColour",""));
                    orderIntent.putExtra("HeaderTextColor", prefs.getString("HeaderTextColor",""));
                    orderIntent.putExtra("AppName", prefs.getString("AppName",""));
                    // CompanyName is put a second time with the same key and value, so the extra
                    // ends up unchanged.
                    orderIntent.putExtra("CompanyName", prefs.getString("CompanyName",""));

                    orderIntent.putExtra("ButtonTextColor", prefs.getString("ButtonTextColor",""));
                    orderIntent.putExtra("TabColor", prefs.getString("TabColor",""));

                    orderIntent.putExtra("FontSize", prefs.getString("FontSize",""));
                    orderIntent.putExtra("FontStyle", prefs.getString("FontStyle",""));
                    orderIntent.putExtra("FontWeight", prefs.getString("FontWeight",""));

                    orderIntent.putExtra("ButtonFontSize", prefs.getString("ButtonFontSize",""));
                    orderIntent.putExtra("ButtonFontStyle", prefs.getString("ButtonFontStyle",""));
                    orderIntent.putExtra("ButtonFontWeight", prefs.getString("ButtonFontWeight",""));

                    orderIntent.putExtra("HeaderFontSize", prefs.getString("HeaderFontSize",""));
                    orderIntent.putExtra("HeaderFontStyle", prefs.getString("HeaderFontStyle",""));
                    orderIntent.putExtra("HeaderFontWeight", prefs.getString("HeaderFontWeight",""));
                    startActivity(orderIntent);
                }else if(status.equalsIgnoreCase("Usertrue")){
                    SharedPreferences prefs = getSharedPreferences("SigninUserdetails",MODE_PRIVATE);
                    orderIntent = new Intent(getApplicationContext(),Milalor_Home.class);
                    orderIntent.putExtra("UserId", prefs.getString("UserId",""));
                    orderIntent.putExtra("FirstName", prefs.getString("FirstName",""));
                    orderIntent.putExtra("LastName", prefs.getString("LastName",""));
                    orderIntent.putExtra("UserEmail", prefs.getString("UserEmail",""));
                    orderIntent.putExtra("RoleName", prefs.getString("RoleName",""));
                    orderIntent.putExtra("AddressId", prefs.getString("AddressId",""));
                    orderIntent.putExtra("Logo", prefs.getString("Logo",""));
                    orderIntent.putExtra("CompanyName", prefs.getString("CompanyName",""));
                    orderIntent.putExtra("KEY_COMPANYID", prefs.getString("KEY_COMPANYID",""));
                    orderIntent.putExtra("AppId", prefs.getString("AppId",""));

                    orderIntent.putExtra("bgColor", prefs.getString("bgColor",""));
                    orderIntent.putExtra("ForeColour", prefs.getString("ForeColour",""));
                    orderIntent.putExtra("HeaderTextColor", prefs.getString("HeaderTextColor",""));
                    orderIntent.putExtra("AppName", prefs.getString("AppName",""));
                    orderIntent.putExtra("CompanyName", prefs.getString("CompanyName",""));

                    orderIntent.putExtra("ButtonTextColor", prefs.getString("ButtonTextColor",""));
                    orderIntent.putExtra("TabColor", prefs.getString("TabColor",""));


                    orderIntent.putExtra("FontSize", prefs.getString("FontSize",""));
                    orderIntent.putExtra("FontStyle", prefs.getString("FontStyle",""));
                    orderIntent.putExtra("FontWeight", prefs.getString("FontWeight",""));

                    orderIntent.putExtra("ButtonFontSize", prefs.getString("ButtonFontSize",""));
                    orderIntent.putExtra("ButtonFontStyle", prefs.getString("ButtonFontStyle",""));
                    orderIntent.putExtra("ButtonFontWeight", prefs.getString("ButtonFontWeight",""));

                    orderIntent.putExtra("HeaderFontSize", prefs.getString("HeaderFontSize",""));
                    orderIntent.putExtra("HeaderFontStyle", prefs.getString("HeaderFontStyle",""));
                    orderIntent.putExtra("HeaderFontWeight", prefs.getString("HeaderFontWeight",""));
                    startActivity(orderIntent);
                }else{
                    // Any other status, including an empty one, still opens the home screen, but
                    // Milalor_Home receives no sign-in or styling extras.
                    orderIntent = new Intent(getApplicationContext(), Milalor_Home.class);
                    startActivity(orderIntent);
                }

            }
        });
        SnoozeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                long timeNow;
                Time t;
                // 1000 * 60 * 5 = 300000 milliseconds, which is five minutes; the product fits
                // easily in an int before it is widened to long.
                long interval = 1000*60*5;     //snooze Interval;
                //get current time and add 5 mins(in millis) to it
                timeNow = System.currentTimeMillis();
                t = new Time();
                t.set(timeNow + interval);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent =null;
                // The reminder type picks the broadcast action and request code, so lunch uses
                // action "zenriMex.MilaLor.ACTION" with requestCode 100 and dinner uses
                // "zenriMex.MilaLor.ACTION1" with requestCode 200, letting AlarmReceiver tell the
                // two apart.
                if(reminderType.equalsIgnoreCase("Lunch Reminder from MilaLor")){
                    alarmIntent= new Intent(ReminderOutPut.this, AlarmReceiver.class);
                    alarmIntent.setAction("zenriMex.MilaLor.ACTION");
                    alarmIntent.putExtra("requestCode", 100);

                }else if(reminderType.equalsIgnoreCase("Dinner Reminder from MilaLor")){
                    alarmIntent = new Intent(ReminderOutPut.this, AlarmReceiver.class);
                    alarmIntent.setAction("zenriMex.MilaLor.ACTION1");
                    alarmIntent.putExtra("requestCode", 200);
                }
                // Both types use request code 0, but PendingIntent matching compares the action,
                // so lunch and dinner snoozes stay separate entries. Extras are not part of that
                // match, and without FLAG_UPDATE_CURRENT an existing matching PendingIntent is
                // returned with its original extras. FLAG_IMMUTABLE keeps the extras from being
                // changed by the sender.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ReminderOutPut.this, 0,
                        alarmIntent, PendingIntent.FLAG_IMMUTABLE);

                // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
                // Calling set again with a matching PendingIntent replaces the earlier alarm, so
                // snoozing the same reminder twice moves it to five minutes after the second press
                // instead of adding a second alarm.
                alarmManager.set(AlarmManager.RTC_WAKEUP,timeNow + interval, pendingIntent);
                // Launching the HOME category sends the user to the launcher.
                // FLAG_ACTIVITY_NEW_TASK starts the launcher in its own task, so it is not placed
                // on top of this activity's task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        DismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismiss only leaves for the launcher and sets no alarm, so this reminder does
                // not come back through this screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // The dialog is shown only after all three listeners are attached, so no button can be
        // pressed before its handler is set.
        dialog.show();
    }
}
