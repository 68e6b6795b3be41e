/*
 * Binds a list of event maps to rows of the event_item layout, one row per map in items. getView
 * looks up each text view and copies the map's values into it. The two date fields pass through
 * formatDate so that only the date part is shown. currentItem is reassigned on each getView call,
 * so it holds the map of the row bound most recently.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.EventActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EventsAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default with the caller's list, so the adapter shows whatever
     * that list holds when getCount and getView run.
     */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public LayoutInflater inflater;
    public HashMap<String, String> currentItem;

    /**
     * userEmail is accepted but not kept.
     */
    public EventsAdapter(EventActivity activity,
                         ArrayList<HashMap<String, String>> items, String userEmail) {
        this.items = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses the yyyy-MM-dd'T'HH:mm:ss form and writes back only the yyyy-MM-dd part, so a value
     * ending in "T18:30:00" keeps its date and drops "18:30:00". On a ParseException it logs the
     * error and returns null, which setText shows as empty text. Any text after the seconds, such
     * as a fraction, is ignored, because parse reads only from the start of the string.
     */
    public final String formatDate(String dateStr) {

        String formattedDate = null;
        Date finalDate = null;
        String DataType = "yyyy-MM-dd";
        String from = "yyyy-MM-dd'T'HH:mm:ss";

        SimpleDateFormat simpleDateFormat = null;
        SimpleDateFormat posTime = null;
        // Both formatters use the default time zone, so parsing and re-formatting in the same zone
        // keeps the calendar date unchanged.
        posTime = new SimpleDateFormat(from);
        simpleDateFormat = new SimpleDateFormat(DataType);

        try {
            finalDate = posTime.parse(dateStr);
            formattedDate = simpleDateFormat.format(finalDate);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }

        return formattedDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // The list hands back recycled rows as convertView; only a missing row is inflated.
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.event_item, null);

        }
        TextView eventName = (TextView) rowView
                .findViewById(R.id.event_name);
        TextView address = (TextView) rowView
                .findViewById(R.id.event_location);
        TextView eventdays = (TextView) rowView
                .findViewById(R.id.event_days);
        TextView eventId = (TextView) rowView.findViewById(R.id.event_id);
        TextView startDate = (TextView) rowView
                .findViewById(R.id.event_start_date);
        TextView endDate = (TextView) rowView
                .findViewById(R.id.event_end_date);
        TextView organizer = (TextView) rowView
                .findViewById(R.id.event_organizer);
        TextView description = (TextView) rowView
                .findViewById(R.id.event_desc);

        TextView imageName = (TextView) rowView.findViewById(R.id.event_image);
        TextView startTime = (TextView) rowView
                .findViewById(R.id.event_starttime);
        TextView endTime = (TextView) rowView
                .findViewById(R.id.event_endtime);

        currentItem = new HashMap<String, String>();

        // Every key read below must be present, because toString() is called on each value and a
        // missing key throws NullPointerException.
        currentItem = items.get(position);
        eventName.setText(currentItem.get("EventName").toString());
        address.setText(currentItem.get("Address").toString());

        eventdays.setText(currentItem.get("EVENTDAYS").toString());

        eventId.setText(currentItem.get("EventId").toString());

        // Start and end dates go through formatDate, while the start and end times are shown as
        // received.
        String startDateStr = formatDate(currentItem.get("EventDate")
                .toString());
        String endDateStr = formatDate(currentItem.get("EventEndDate")
                .toString());

        System.out.println("DATES " + startDateStr + " " + endDateStr);

        startDate.setText(startDateStr);
        endDate.setText(endDateStr);
        startTime.setText(currentItem.get("EventTime").toString());
        endTime.setText(currentItem.get("EventEndTime").toString());
        organizer.setText(currentItem.get("EventOrganizer").toString());
        description.setText(currentItem.get("Description").toString());
        imageName.setText(currentItem.get("EventImage").toString());

        return rowView;

    }
}
