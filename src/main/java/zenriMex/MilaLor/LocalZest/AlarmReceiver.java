/*
 * Handles two kinds of broadcast. After a device boot it reschedules the lunch and dinner
 * reminders from the times stored in two preferences files, falling back to defaults when nothing
 * is stored. Any other broadcast is treated as a fired reminder: it picks a random message and
 * shows a notification titled by the request code. The codes 100 and 200 passed when scheduling
 * are the same values the title branch tests for.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import zenriMex.MilaLor.activity.Milalor_Home;
import app.reminder.ReminderAlarms;

import java.util.ArrayList;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    public String tag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Action and context are null-checked before the comparison, and the boot action is
        // matched ignoring case; a null action falls to the reminder branch.
        if (intent.getAction() != null && context != null
                && intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            Log.d(tag, "onReceive: BOOT_COMPLETED");
            // set all the alarm after device rebooted

            SharedPreferences RemindMeSettings = context.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = RemindMeSettings.edit();

            SharedPreferences RemindMeSettingsDinner = context.getSharedPreferences("DinnerRemindMePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorDinner = RemindMeSettingsDinner.edit();

            // Without saved values the lunch reminder defaults to 12:00 and "Daily"; 100 is the
            // code the title branch below maps to the lunch title.
            ReminderAlarms.scheduleAlarm(context, AlarmReceiver.class, RemindMeSettings.getInt("hour", 12), RemindMeSettings.getInt("min", 0),
                    RemindMeSettings.getString("reminderType", "Daily"), "Lunch", 100, "Lunch");

            // Dinner uses its own file and keys, defaulting to 20:00 and "Daily", with code 200.
            ReminderAlarms.scheduleAlarm(context, AlarmReceiver.class, RemindMeSettingsDinner.getInt("dinnerhour", 20), RemindMeSettingsDinner.getInt("dinnermin", 0),
                    RemindMeSettingsDinner.getString("dinnerreminderType", "Daily"), "Dinner", 200, "Dinner");

        } else {
            // Without the extra the code is 1, which matches neither 100 nor 200, so the title
            // comes from reminderName.
            int requestCode = intent.getIntExtra("requestCode", 1);
            String reminderName = intent.getStringExtra("reminderName");

            Log.d(tag, "onReceive: " + requestCode);
            // The 17 messages are rebuilt on every broadcast.
            ArrayList<String> msgList = new ArrayList<>();
            msgList.add("Your stomach can't feed itself, allow us to Help");
            msgList.add("Dinner won't deliver itself, order NOW!");
            msgList.add("Your stomach called, it's in the mood for something new and delicious");
            msgList.add("Don't let hunger win, order NOW!");
            msgList.add("Life's too short, order something delicious NOW!");
            msgList.add("What's your favorite food...? Order it NOW!");
            msgList.add("It's about that time, to Order your favorite meal");
            msgList.add("So much taste out there.. Such little time. Don't waste it, order NOW!");
            msgList.add("You know that one place you've been thinking about trying... STOP thinking and order NOW!");
            msgList.add("Don't get up! Order for Delivery NOW!");
            msgList.add("Because waiting in line for food is never fun, skip the line and order ahead");
            msgList.add("Your time is precious, don't waste it waiting in line for food. Order ahead and have it ready for your arrival");
            msgList.add("Because life is too short to keep the same routine, try something new, order NOW!");
            msgList.add("Because you deserve it");
            msgList.add("Did you forget to stop at the store on the way home from work again... Don't worry, order NOW!");
            msgList.add("Because cleaning up is never fun");
            msgList.add("It's about that time... Order NOW!");

            Random rand = new Random();
            // nextInt(17) returns 0 to 16, so each message is equally likely.
            String reminderMessage = msgList.get(rand.nextInt(msgList.size()));
            // A code other than 100 or 200 with no reminderName extra produces the title "null
            // Reminder from MilaLor".
            if (requestCode == 100)
                reminderName = "Lunch Reminder from MilaLor";
            else if (requestCode == 200)
                reminderName = "Dinner Reminder from MilaLor";
            else
                reminderName = reminderName + " Reminder from MilaLor";

            ReminderAlarms.showNotification(context, Milalor_Home.class, reminderName, reminderMessage, requestCode);
        }
    }
}
