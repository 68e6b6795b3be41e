package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.Reminder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user-named reminders as one JSON array in the "OtherRemindersPref" preferences
 * (cf. ReminderPrefs, which holds the lunch and dinner reminders).
 */
public class ReminderStore {

    /**
     * Returns null when nothing has been saved yet, so callers can tell that case from an empty
     * list.
     */
    public ArrayList<Reminder> loadReminders(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OtherRemindersPref", Context.MODE_PRIVATE);
        String saved = prefs.getString("reminders", null);
        if (saved == null) {
            return null;
        }
        ArrayList<Reminder> reminders = new ArrayList<Reminder>();
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Reminder reminder = new Reminder();
                reminder.id = item.getInt("id");
                reminder.hour = item.getInt("hour");
                reminder.minute = item.getInt("minute");
                reminder.name = item.optString("name", "");
                reminders.add(reminder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reminders;
    }

    /**
     * Replaces the saved list with reminders, in the given order.
     */
    public void saveReminders(Context context, List<Reminder> reminders) {
        JSONArray array = new JSONArray();
        try {
            for (Reminder reminder : reminders) {
                JSONObject item = new JSONObject();
                item.put("id", reminder.id);
                item.put("hour", reminder.hour);
                item.put("minute", reminder.minute);
                item.put("name", reminder.name);
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.getSharedPreferences("OtherRemindersPref", Context.MODE_PRIVATE).edit().putString("reminders", array.toString()).commit();
    }
}
