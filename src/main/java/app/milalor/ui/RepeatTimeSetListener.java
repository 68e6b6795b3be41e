/*
 * Replaces a stored reminder once the user picks a new time. It cancels an alarm, removes the old
 * entry from the stored list by position, then appends a new Reminder with the picked time and the
 * name shown in nameView. It saves the list and schedules an alarm for the checked repeat mode.
 * The picked time arrives as the onTimeSet parameters, which shadow the hour and minute fields of
 * the same names.
 */
package app.milalor.ui;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import text.TextBuilder;
import app.reminder.ReminderAlarms;
import app.reminder.ReminderStore;
import zenriMex.MilaLor.LocalZest.AlarmReceiver;
import zenriMex.MilaLor.LocalZest.UserPreferences;
import app.model.Reminder;
import validation.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RepeatTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final UserPreferences preferences;
    /**
     * Despite the name, hour holds the 1-based list position of the reminder to replace. Only the
     * this-prefixed reads in onTimeSet use it.
     */
    public final int hour;
    /**
     * Despite the name, minute holds the value passed to cancelAlarm, not a minute of the day.
     */
    public final int minute;
    public final TextView nameView;
    public final RadioGroup repeatGroup;

    public RepeatTimeSetListener(UserPreferences preferences, int hour, int minute,
                                 TextView nameView, RadioGroup repeatGroup) {
        this.preferences = preferences;
        this.hour = hour;
        this.minute = minute;
        this.nameView = nameView;
        this.repeatGroup = repeatGroup;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        Log.d(preferences.logTag, "onTimeSet: hour " + hour);
        Log.d(preferences.logTag, "onTimeSet: min " + minute);
        ViewUtils.appendAndPrint(TextBuilder.of("POSITION "), this.hour, System.out);

        // Replace the existing reminder: cancel its alarm and drop it from the stored list (1-based position)
        ReminderAlarms.cancelAlarm(preferences, AlarmReceiver.class, this.minute);
        ReminderStore store = preferences.reminderDb;
        List<Reminder> reminders = store.loadReminders(preferences);
        // Removal is by index, so a position of 3 drops the element at index 2. List.remove throws
        // if the position is outside 1 to the list size.
        if (reminders != null) {
            reminders.remove(this.hour - 1);
            store.saveReminders(preferences, reminders);
        }

        Reminder reminder = new Reminder();
        reminder.hour = hour;
        reminder.minute = minute;
        reminder.name = nameView.getText().toString();
        // The clock is cut to its low 32 bits, as in the new-reminder listener. The result serves
        // as both the reminder id and the alarm argument.
        int time = (int) new Date().getTime();
        ViewUtils.printLabeled("long in class ", time, System.out);
        reminder.id = time;
        // Reloading after the save returns the list without the old entry. The new reminder goes
        // at the end, so an edited reminder moves from its old position to the last one.
        List<Reminder> reminderList = store.loadReminders(preferences);
        if (reminderList == null) {
            reminderList = new ArrayList<>();
        }
        reminderList.add(reminder);
        store.saveReminders(preferences, reminderList);
        preferences.loadReminders();

        int selectedId = repeatGroup.getCheckedRadioButtonId();
        ViewUtils.printLabeled("selectedId ", selectedId, System.out);
        RadioButton radioButton = repeatGroup.findViewById(selectedId);
        // Any label other than Only Once or Daily schedules nothing, though the old alarm is
        // already cancelled and the replacement reminder is already saved.
        if (radioButton.getText().toString().equalsIgnoreCase("Only Once")) {
            System.out.println("Only Once");
            ReminderAlarms.scheduleAlarm(preferences, AlarmReceiver.class, hour, minute, "Only Once",
                    "OtherReminder", time, nameView.getText().toString());
        } else if (radioButton.getText().toString().equalsIgnoreCase("Daily")) {
            System.out.println("Daily");
            ReminderAlarms.scheduleAlarm(preferences, AlarmReceiver.class, hour, minute, "Daily",
                    "OtherReminder", time, nameView.getText().toString());
        }

    }
}
