/*
 * Tests the meal reminders from setting an alarm to what the user sees. Alarms are set by clicking
 * UserPreferences controls or by a boot broadcast, and read back through ShadowAlarmManager. They
 * are fired by sending their PendingIntent, so the manifest's receiver runs as on a device, and
 * each is judged by the notification it posts. ReminderOutPut is started with the extras an alarm
 * carries, to test its message, snooze and order buttons.
 */
package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.model.Reminder;
import app.reminder.ReminderStore;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.AlarmReceiver;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.ReminderOutPut;
import zenriMex.MilaLor.LocalZest.UserPreferences;
import zenriMex.MilaLor.UI2.OrderReminderOutPut;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * J29, J25 and jobs-ui2 job 43: the meal reminders. The alarms are set from the preferences
 * screen (J10) or at boot, and fire into AlarmReceiver as the host fires them; a fired reminder can
 * be shown in ReminderOutPut.
 */
public class RemindersTest extends PreferencesTestSupport {

    /**
     * Opens preferences for DANA, who has no saved preferences, so the first click on a reminder
     * box switches it on.
     */
    private UserPreferences preferences() {
        return start(new Intent(app, UserPreferences.class).putExtra("UserId", DANA), UserPreferences.class);
    }

    /** Fires an alarm as the host does: its PendingIntent is sent. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // send() delivers the PendingIntent's saved broadcast. The receiver only runs once the
        // main looper is idled.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLunchReminderAlarmPostsItsNotification() throws Exception {
        UserPreferences screen = preferences();
        // Ticking the lunch box sets an alarm at 12 o'clock that repeats every day.
        screen.lunchReminderCheck.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        // INTERVAL_DAY marks a repeating alarm; a one-off alarm has interval 0, as the boot test
        // shows.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        fire(alarm);

        List<Notification> posted = notifications(app);
        assertEquals(1, posted.size());
        // The title names the reminder type, the body must not be empty, and tapping opens the
        // home screen.
        assertEquals("Lunch Reminder from MilaLor", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().isEmpty());
        assertEquals(Milalor_Home.class.getName(), tap(posted.get(0)).getComponent().getClassName());
    }

    @Test
    public void switchingTheLunchReminderOffCancelsItsAlarm() {
        UserPreferences screen = preferences();
        screen.lunchReminderCheck.performClick();
        // The second click switches the reminder off again: the alarm is cancelled, and
        // "reminderStatus" is saved as false. The default of true in getBoolean makes a missing
        // key fail the check.
        screen.lunchReminderCheck.performClick();
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());
        assertFalse(app.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE).getBoolean("reminderStatus", true));
    }

    @Test
    public void bootReArmsLunchAndDinnerAtTheSavedTimes() {
        // Saved lunch time 13:30 with "Only Once"; the boot receiver reads these when it re-arms
        // the alarms.
        app.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE).edit().putInt("hour", 13).putInt("min", 30)
                .putString("reminderType", "Only Once").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // Boot sets two alarms. Request code 100 is lunch at the saved 13:30 with no repeat; 200
        // is dinner at 20:00, repeating daily, though no dinner time was saved.
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms(app).getScheduledAlarms();
        assertEquals(2, armed.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // The alarms are told apart by the "requestCode" extra of the saved intent. A missing
            // extra reads as 0, falls into the else branch and fails there.
            int code = shadowOf(alarm.operation).getSavedIntent().getIntExtra("requestCode", 0);
            if (code == 100) {
                assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(30, at.get(Calendar.MINUTE));
                assertEquals(0, alarm.interval);
            } else {
                assertEquals(200, code);
                assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            }
        }
    }

    @Test
    public void aNamedReminderIsListedAndItsAlarmBearsItsName() throws Exception {
        UserPreferences screen = preferences();
        screen.addReminderButton.performClick();
        // The add button opens a TimePickerDialog whose own view holds the name field.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.newreminderName)).setText("Gym");
        // 18:30 is shown in the list in 12-hour form as "06:30 PM".
        picker.updateTime(18, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // ReminderStore reads the reminders saved on the device, apart from the screen, so the
        // save itself is checked.
        List<Reminder> saved = new ReminderStore().loadReminders(app);
        assertEquals(1, saved.size());
        assertEquals("Gym", saved.get(0).name);
        // populateItems lays out the ListView's rows; the new reminder's time is read from the row
        // at child index 1.
        shadowOf(screen.remindersListView).populateItems();
        TextView time = screen.remindersListView.getChildAt(1).findViewById(R.id.new_reminder_text);
        assertEquals("06:30 PM", time.getText().toString());

        // The named reminder's alarm puts the name in front of "Reminder from MilaLor" in the
        // notification title.
        fire(alarms(app).peekNextScheduledAlarm());
        assertEquals("Gym Reminder from MilaLor", notifications(app).get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aReminderWithoutANameIsRefused() {
        UserPreferences screen = preferences();
        screen.addReminderButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.newreminderName)).setText("  ");
        // A name of only spaces counts as empty, so confirming shows a toast and saves nothing.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please enter Reminder Name", ShadowToast.getTextOfLatestToast());
        // loadReminders gives null, not an empty list, when no reminder was ever stored.
        assertNull(new ReminderStore().loadReminders(app));
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());
    }

    /**
     * Starts ReminderOutPut with what an alarm passes, "content" as the message and "content1" as
     * the title. It checks the message and returns the dialog shown.
     */
    private Dialog reminderDialog(String title) {
        Intent intent = new Intent(app, ReminderOutPut.class).putExtra("content", "Don't let hunger win, order NOW!")
                .putExtra("content1", title);
        start(intent, ReminderOutPut.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Don't let hunger win, order NOW!", ((TextView) dialog.findViewById(R.id.NotificationMessage)).getText().toString());
        return dialog;
    }

    @Test
    public void snoozeRingsTheReminderAgainInFiveMinutes() throws Exception {
        Dialog dialog = reminderDialog("Lunch Reminder from MilaLor");
        // now is taken just before the click. The check allows 5 seconds either side of now plus
        // 300000 ms, which is five minutes.
        long now = System.currentTimeMillis();
        dialog.findViewById(R.id.SnoozeBtn).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).peekNextScheduledAlarm();
        assertTrue(Math.abs(alarm.triggerAtTime - (now + 5 * 60 * 1000)) < 5000);
        // The snooze alarm carries the action "zenriMex.MilaLor.ACTION". Pressing snooze also
        // sends the user to the home launcher and closes the dialog.
        assertEquals("zenriMex.MilaLor.ACTION", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());

        // Firing the snooze alarm posts the original title, so the title travels with the snoozed
        // alarm.
        fire(alarm);
        assertEquals("Lunch Reminder from MilaLor", notifications(app).get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void orderFromAReminderOpensHomeAsTheSignedInUser() {
        // The Order button reads the signed-in flag and the user's details from these preferences.
        // It passes UserId and FirstName on to Milalor_Home.
        app.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit().putString("signinval", "Usertrue").commit();
        app.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit().putString("UserId", DANA)
                .putString("FirstName", "Dana").commit();
        Dialog dialog = reminderDialog("Lunch Reminder from MilaLor");
        dialog.findViewById(R.id.OrderBtn).performClick();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals(DANA, home.getStringExtra("UserId"));
        assertEquals("Dana", home.getStringExtra("FirstName"));
    }

    @Test
    public void orderReminderOutPutOpens() {
        // Only checks that the screen starts and does not finish itself at once.
        OrderReminderOutPut screen = Robolectric.buildActivity(OrderReminderOutPut.class).setup().get();
        assertFalse(screen.isFinishing());
    }
}
