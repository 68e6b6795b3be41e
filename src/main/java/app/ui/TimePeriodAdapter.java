/*
 * Supplies the rows of a time-period drop-down. Each row of the list is a map with "FromHour" and
 * "TimePeriodId" keys, and both values are shown in a reused or newly inflated drop_down_list_row
 * view.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TableListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TimePeriodAdapter extends BaseAdapter {

    /**
     * Each adapter keeps its own inflater, set by its constructor.
     */
    public LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy. The caller's changes appear once
     * notifyDataSetChanged is called.
     */
    public ArrayList<HashMap<String, String>> rows;

    public TimePeriodAdapter(TableListActivity context, ArrayList<HashMap<String, String>> list) {
        rows = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row map. Callers read rows.get(position) to get the
        // data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is, and only a missing one is inflated. No parent is
        // passed, so the layout's own root parameters are not applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.drop_down_list_row, null);

        TextView text = (TextView) convertView.findViewById(R.id.tablesize);
        TextView id = (TextView) convertView.findViewById(R.id.timeperiodid);

        HashMap<String, String> row = new HashMap<String, String>();
        // A missing key makes get return null, and the TextView then shows empty text.
        row = rows.get(position);
        text.setText(row.get("FromHour"));
        id.setText(row.get("TimePeriodId"));


        return convertView;
    }
}
