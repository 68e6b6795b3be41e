/*
 * Shows one row per working-day map, with the weekday, an optional time-period name and an opening
 * and closing time. getView builds each time from an hour string such as "9 AM" and a separate
 * minute string, and colors the row whose weekday matches currentDayName. Every call inflates a
 * fresh row and does not reuse convertView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for displaying restaurant working days in a list format
 * Shows day name, time period, and opening/closing hours
 */
public class WorkingDaysAdapter extends BaseAdapter {

    public ArrayList<HashMap<String, String>> workingDaysList;
    public LayoutInflater layoutInflater;
    public String currentDayName = "";

    public WorkingDaysAdapter(Activity activity, ArrayList<HashMap<String, String>> workingDaysList,
                              String currentDay) {
        this.workingDaysList = workingDaysList;
        this.currentDayName = currentDay;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return workingDaysList.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the day's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = layoutInflater.inflate(R.layout.workingdays_list, null);

        TextView dayNameTextView = (TextView) rowView.findViewById(R.id.weekday);
        TextView openTimeTextView = (TextView) rowView.findViewById(R.id.open);
        TextView closeTimeTextView = (TextView) rowView.findViewById(R.id.close);
        TextView timePeriodTextView = (TextView) rowView.findViewById(R.id.TimePeriodName);

        HashMap<String, String> dayData = new HashMap<String, String>();
        dayData = workingDaysList.get(position);

        dayNameTextView.setText(dayData.get("WeekDay"));

        System.out.println("Current Day " + currentDayName);
        System.out.println("Weekday in WorkingDays2 " + dayNameTextView.getText().toString());

        // An empty TimePeriodName hides that view entirely, so rows without a period take no space
        // for it.
        if (dayData.get("TimePeriodName").toString().equalsIgnoreCase("")) {
            timePeriodTextView.setVisibility(View.GONE);
        } else {
            timePeriodTextView.setText(dayData.get("TimePeriodName"));
        }

        String fromTime = dayData.get("FromHour").toString();
        String toTime = dayData.get("ToHour").toString();
        // Hour strings must hold the hour and a suffix separated by a space; index 1 is read
        // below, so a string without a space throws ArrayIndexOutOfBoundsException.
        final String fromTimeArr[] = fromTime.split(" ");
        final String toTimeArr[] = toTime.split(" ");

        String toTimeString = "";
        String fromTimeString = "";

        // A minute of "0" gets an extra "0" so it reads as two digits: hour "9 AM" with minute "0"
        // gives "9:00AM", minute "30" gives "9:30AM", and the space before the suffix is dropped.
        if (dayData.get("ToMinute").toString().equalsIgnoreCase("0")) {
            toTimeString = toTimeArr[0] + ":" + dayData.get("ToMinute").toString() + "0" + toTimeArr[1];
        } else {
            toTimeString = toTimeArr[0] + ":" + dayData.get("ToMinute").toString() + toTimeArr[1];
        }

        if (dayData.get("FromMinute").toString().equalsIgnoreCase("0")) {
            fromTimeString = fromTimeArr[0] + ":" + dayData.get("FromMinute").toString() + "0" + fromTimeArr[1];
        } else {
            fromTimeString = fromTimeArr[0] + ":" + dayData.get("FromMinute").toString() + fromTimeArr[1];
        }

        openTimeTextView.setText(fromTimeString);
        closeTimeTextView.setText(" - " + toTimeString);

        // Matching is case-insensitive on the displayed weekday text; only the current day's name,
        // opening and closing views turn the fixed highlight color.
        if (currentDayName.equalsIgnoreCase(dayNameTextView.getText().toString())) {
            dayNameTextView.setTextColor(Color.parseColor("#567EFE"));
            openTimeTextView.setTextColor(Color.parseColor("#567EFE"));
            closeTimeTextView.setTextColor(Color.parseColor("#567EFE"));
        }


        return rowView;
    }
}
