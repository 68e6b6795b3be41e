/*
 * Time picker callback that saves a lunch or dinner reminder time and schedules its alarm. The
 * reminder type fixed at construction chooses which preference keys and which label on the
 * UserPreferences screen are updated. The checked radio button's text ("Only Once" or "Daily") is
 * stored as the repeat mode. The alarm is then scheduled with values read back from the reminder
 * store. Types other than "Lunch" and "Dinner" do nothing.
 */
package app.milalor.ui;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import app.reminder.ReminderAlarms;

import zenriMex.MilaLor.LocalZest.AlarmReceiver;
import zenriMex.MilaLor.LocalZest.UserPreferences;

import validation.ViewUtils;

public class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final UserPreferences preferences;
    
    public final RadioGroup radioGroup;
    
    public final String reminderType;

    public ReminderTimeListener(UserPreferences preferences, RadioGroup radioGroup, String reminderType) {
        super();
        this.preferences = preferences;
        this.radioGroup = radioGroup;
        this.reminderType = reminderType;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Log.d(preferences.logTag, "onTimeSet: hour " + hourOfDay);
        Log.d(preferences.logTag, "onTimeSet: min " + minute);
        // The checked button's id is looked up inside the group, and its label decides the repeat
        // mode below.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        ViewUtils.printLabeled("selectedId ", selectedId,
                System.out);
        RadioButton rdbtn = radioGroup.findViewById(selectedId);
        if (reminderType.equalsIgnoreCase("Lunch")) {
            // Each put is committed on its own, so hour and minute are written synchronously
            // before the store's getters read them back for scheduling.
            preferences.reminderStore.reminderEditor.putInt("hour", hourOfDay).commit();
            preferences.reminderStore.reminderEditor.putInt("min", minute).commit();
          
            preferences.lunchReminderText.setText(preferences.formatTime(hourOfDay, minute));
            // A label other than "Only Once" or "Daily" returns before scheduling, but the hour,
            // minute and on-screen text have already been updated by then.
            if (rdbtn.getText().toString().equalsIgnoreCase("Only Once")) {
                preferences.reminderStore.reminderEditor.putString("reminderType", "Only Once").commit();
                System.out.println("Only Once");
            } else if (rdbtn.getText().toString().equalsIgnoreCase("Daily")) {
                System.out.println("Daily");
                preferences.reminderStore.reminderEditor.putString("reminderType", "Daily").commit();
             
            } else {
              return;
            }
          // Scheduling uses the store's getters rather than the picker arguments, so it sees what
          // was just committed; lunch passes 100 where dinner passes 200.
          ReminderAlarms.scheduleAlarm(preferences, AlarmReceiver.class, preferences.reminderStore.getHour(), preferences.reminderStore.getMinute(), preferences.reminderStore.getReminderType(), "Lunch", 100, "Lunch");	
        } else if (reminderType.equalsIgnoreCase("Dinner")) {
            // Dinner uses its own editor and "dinner"-prefixed keys, so lunch and dinner settings
            // never overwrite each other.
            preferences.reminderStore.dinnerEditor.putInt("dinnerhour", hourOfDay).commit();
            preferences.reminderStore.dinnerEditor.putInt("dinnermin", minute).commit();
         
            preferences.dinnerReminderText.setText(preferences.formatTime(hourOfDay, minute));
            if (rdbtn.getText().toString().equalsIgnoreCase("Only Once")) {
                preferences.reminderStore.dinnerEditor.putString("dinnerreminderType", "Only Once").commit();
                System.out.println("Only Once");
            } else if (rdbtn.getText().toString().equalsIgnoreCase("Daily")) {
                System.out.println("Daily");
                preferences.reminderStore.dinnerEditor.putString("dinnerreminderType", "Daily").commit();
            } else {
              return;
            }
          ReminderAlarms.scheduleAlarm(preferences, AlarmReceiver.class, preferences.reminderStore.getDinnerHour(), preferences.reminderStore.getDinnerMinute(), preferences.reminderStore.getDinnerReminderType(), "Dinner", 200, "Dinner");
        }
    }
}
