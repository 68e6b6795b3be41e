/*
 * Shows saved reminders as list rows with the name, hour, minute, id and a 12-hour time string.
 * Rows whose reminder has an empty name are hidden rather than dropped from the list. Each row's
 * remove button deletes the reminder at that position from the list saved by ReminderStore,
 * cancels its alarm through ReminderAlarms and AlarmReceiver, removes it from the in-memory list
 * and refreshes the display.
 */
package app.nearby;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.AlarmReceiver;
import zenriMex.MilaLor.LocalZest.R;

import app.model.Reminder;

import app.reminder.ReminderAlarms;
import app.reminder.ReminderStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ReminderAdapter extends ArrayAdapter<Reminder> {
    public Context context;
    public ArrayList<Reminder> reminders;

    public ReminderAdapter(Context context, int resource, ArrayList<Reminder> objects) {
        super(context, resource, objects);
        this.context     = context;
        this.reminders = objects;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final Reminder reminder = reminders.get(position);
        System.out.println("Reminderhour " + +reminder.hour);
        if (v == null) {
            // The context is cast to Activity, so the adapter must be built with an Activity or
            // this throws ClassCastException.
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.reminders_list_row, parent, false);
        }
        TextView reminderName = (TextView) v.findViewById(R.id.NewReminderName);
        TextView new_reminder_text = (TextView) v.findViewById(R.id.new_reminder_text);

        // Getting id's value and set to corresponding fields.
        TextView reminderHour = (TextView) v.findViewById(R.id.reminder_hour);
        TextView reminderMin = (TextView) v.findViewById(R.id.reminder_min);
        TextView reminderId = (TextView) v.findViewById(R.id.reminder_id);
        ImageView ivreminderrightArrow = (ImageView) v.findViewById(R.id.NewReminderarrow);
        ImageView ivreminderCross = (ImageView) v.findViewById(R.id.removeReminder);

        ImageView removeButton = (ImageView) v.findViewById(R.id.removeReminder);
        final LinearLayout rowLayout = (LinearLayout) v.findViewById(R.id.row_layout);

        if (!TextUtils.isEmpty(reminder.name)) {
            rowLayout.setVisibility(View.VISIBLE);
            reminderName.setText(reminder.name);
            // Get data from reminder and set it to text view.
            reminderHour.setText(String.valueOf(reminder.hour));
            reminderMin.setText(String.valueOf(reminder.minute));
            reminderId.setText(String.valueOf(reminder.id));

            // The parts are not zero-padded: hour 9 and minute 5 give "9:5", which the HH:mm parse
            // below still accepts. Hour 21 and minute 30 give "21:30", which is reformatted to
            // 09:30 PM in an English locale.
            String time = "" + reminder.hour + ":" + reminder.minute;

            // Converting hour and min from 24 hours format to 12 hours format.
            String New_date = "";
            try {
                SimpleDateFormat sdf;
                // Android N and later expose a LocaleList, whose first entry is the user's
                // top-ranked locale. Older versions fall back to the single locale in the
                // configuration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList locales = this.context.getResources().getConfiguration().getLocales();
                    Locale locale = locales.get(0);
                    sdf = new SimpleDateFormat("HH:mm", locale);
                } else {
                    Locale locale = this.context.getResources().getConfiguration().locale;
                    sdf = new SimpleDateFormat("HH:mm", locale);
                }
                final Date dateObj = sdf.parse(time);
                sdf.applyPattern("hh:mm a");
                New_date = sdf.format(dateObj);

            } catch (Exception e) {
                e.printStackTrace();
            }

            new_reminder_text.setText(New_date);
        } else {
            rowLayout.setVisibility(View.GONE);
        }


        // The listener is replaced on each getView call, so a reused row removes the reminder at
        // the position it currently shows.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Remove reminder when click on cancel (x) button.
                ReminderStore store = new ReminderStore();
                ArrayList<Reminder> savedReminders = store.loadReminders(context);
                if (savedReminders != null) {
                    // The saved list is indexed by the same position as the adapter's list, so
                    // both must hold the same order. When the saved list is null the store is left
                    // alone, but the alarm is still cancelled and the row removed.
                    savedReminders.remove(position);
                    store.saveReminders(context, savedReminders);
                }
                // The alarm is found by the reminder's id, not by its position in either list.
                ReminderAlarms.cancelAlarm(context, AlarmReceiver.class, reminder.id);
                reminders.remove(position);
                notifyDataSetChanged();
            }
        });

        return v;

    }
}
