/*
 * Turns a time picked in a TimePickerDialog into a new named reminder. When the name field holds
 * non-blank text, it appends a Reminder to the list in the preferences' reminder store, saves the
 * list, and schedules an alarm in the repeat mode of the checked radio button. A blank name only
 * shows a Toast, and nothing is stored or scheduled.
 */
package app.milalor.ui;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import app.reminder.ReminderAlarms;
import app.reminder.ReminderStore;
import zenriMex.MilaLor.LocalZest.AlarmReceiver;
import zenriMex.MilaLor.LocalZest.UserPreferences;
import app.model.Reminder;
import validation.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NamedTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    /**
     * preferences supplies the log tag and the reminder store, and it is also passed to
     * Toast.makeText, so it must be a Context.
     */
    public final UserPreferences preferences;
    public final EditText nameField;

    public final RadioGroup repeatGroup;

    public NamedTimeSetListener(UserPreferences preferences, EditText nameField,
                                RadioGroup repeatGroup) {
        this.preferences = preferences;
        this.nameField = nameField;
        this.repeatGroup = repeatGroup;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        Log.d(preferences.logTag, "onTimeSet: hour " + hour);
        Log.d(preferences.logTag, "onTimeSet: min " + minute);

        // A name of only spaces counts as empty, but a name that passes is stored as typed, with
        // any surrounding spaces kept.
        if (!TextUtils.isEmpty(nameField.getText().toString().trim())) {
            Reminder reminder = new Reminder();
            reminder.hour = hour;
            reminder.minute = minute;
            reminder.name = nameField.getText().toString();
            // Casting the millisecond clock to int keeps only its low 32 bits, so the value can be
            // negative and repeats about every 49.7 days (2^32 ms). The same value is both the
            // reminder id and the id argument to scheduleAlarm.
            int time = (int) new Date().getTime();
            ViewUtils.printLabeled("long in class ", time, System.out);
            reminder.id = time;
            ReminderStore store = preferences.reminderDb;
            List<Reminder> reminderList = store.loadReminders(preferences);
            // A null result is treated as no saved reminders yet, so the first reminder starts a
            // fresh list.
            if (reminderList == null) {
                reminderList = new ArrayList<>();
            }
            reminderList.add(reminder);
            store.saveReminders(preferences, reminderList);
            preferences.loadReminders();

            int selectedId = repeatGroup.getCheckedRadioButtonId();
            ViewUtils.printLabeled("selectedId ", selectedId, System.out);
            RadioButton radioButton = repeatGroup.findViewById(selectedId);
            // Labels are compared without regard to case. A label other than these two leaves the
            // reminder saved but with no alarm.
            if (radioButton.getText().toString().equalsIgnoreCase("Only Once")) {
                System.out.println("Only Once");
                ReminderAlarms.scheduleAlarm(preferences, AlarmReceiver.class, hour, minute, "Only Once",
                        "OtherReminder", time, nameField.getText().toString());
            } else if (radioButton.getText().toString().equalsIgnoreCase("Daily")) {
                System.out.println("Daily");
                ReminderAlarms.scheduleAlarm(preferences, AlarmReceiver.class, hour, minute, "Daily",
                        "OtherReminder", time, nameField.getText().toString());
            }
        } else {
            Toast.makeText(preferences, "Please enter Reminder Name", Toast.LENGTH_LONG).show();
        }
    }
}
