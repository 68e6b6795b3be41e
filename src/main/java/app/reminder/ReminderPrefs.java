/*
 * Reads two reminder settings, each from its own SharedPreferences file, and exposes their editors
 * so callers can write the same keys. Each getter returns a default when its key is absent. Both
 * reminders are off, the first fires at 12:00 and the dinner one at 20:00, and both types are
 * "Daily".
 */
package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;

public class ReminderPrefs {

    public SharedPreferences reminderPrefs,dinnerPrefs;
    /**
     * Each editor is created once in the constructor, and changes made through it take effect only
     * after the caller commits or applies them.
     */
    public SharedPreferences.Editor reminderEditor,dinnerEditor;

    public ReminderPrefs(Context context) {
        // MODE_PRIVATE keeps both files private to the app; the two reminders use separate files and
        // different key names.
        reminderPrefs = context.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
        reminderEditor = reminderPrefs.edit();
        dinnerPrefs = context.getSharedPreferences("DinnerRemindMePref", Context.MODE_PRIVATE);
        dinnerEditor = dinnerPrefs.edit();
    }


    public boolean isReminderEnabled(){
        return reminderPrefs.getBoolean("reminderStatus",false);
    }
    public boolean isDinnerReminderEnabled(){
        return dinnerPrefs.getBoolean("dinnerreminderStatus",false);
    }

    public int getHour() {
        return reminderPrefs.getInt("hour", 12);
    }

    public int getMinute() {
        return reminderPrefs.getInt("min", 0);
    }
    public int getDinnerHour() {
        return dinnerPrefs.getInt("dinnerhour", 20);
    }

    public int getDinnerMinute() {
        return dinnerPrefs.getInt("dinnermin", 0);
    }


    public String getReminderType() {
        return reminderPrefs.getString("reminderType", "Daily");
    }
    public String getDinnerReminderType() {
        return dinnerPrefs.getString("dinnerreminderType", "Daily");
    }

}
