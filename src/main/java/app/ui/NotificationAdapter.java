/*
 * Serves two lists with one adapter: the constructor that is called fixes the final mode field.
 * Mode 0 binds each map's "Description" and "CreatedDateTime" into the notification_items layout.
 * Mode 1 binds "TimeStart" into the gettime_list layout. getItem and getItemId return the
 * position.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.NotificationList;
import zenriMex.MilaLor.UI2.TableDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "SetTextI18n", "InflateParams" })
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NotificationAdapter extends BaseAdapter {

	// 0: notification list, 1: table time list
	public final int mode;
	// A raw list whose elements are cast to HashMap in getView, so each element must be a HashMap
	// with String values.
	public ArrayList items;
	public LayoutInflater inflater;

	// Built from NotificationList, this constructor always sets mode 0.
	public NotificationAdapter(NotificationList context,
			ArrayList gettimelist, int type, String firstKey, String secondKey) {

		mode = 0;
		items = gettimelist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	// Built from TableDetailsActivity, this constructor always sets mode 1.
	public NotificationAdapter(TableDetailsActivity context,
			ArrayList timelist, int type, String firstKey, String secondKey) {

		mode = 1;
		items = timelist;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// mode never changes, so a recycled convertView always comes from the same layout this
		// branch inflates.
		if (mode == 0) {
			if (vi == null) {
				vi = inflater.inflate(R.layout.notification_items, null);
			}
			TextView desc = (TextView) vi.findViewById(R.id.desctription);
			TextView dateandttime = (TextView) vi.findViewById(R.id.dateandtime);

			HashMap<String, String> hList = new HashMap<String, String>();

			hList = (HashMap) items.get(position);

			// Both keys must be present, since toString() on a missing value throws a
			// NullPointerException.
			String description = hList.get("Description")
					.toString();
			String time = hList.get("CreatedDateTime")
					.toString();
			desc.setText(description);
			dateandttime.setText(time);

			return vi;
		}

		if (vi == null) {
			vi = inflater.inflate(R.layout.gettime_list, null);
		}
		TextView timeText = (TextView) vi.findViewById(R.id.time);

		HashMap<String, String> hList = new HashMap<String, String>();

		hList = (HashMap) items.get(position);

		// "TimeStart" must be present in every map for the table time list.
		timeText.setText(hList.get("TimeStart").toString());

		return vi;

	}

}
