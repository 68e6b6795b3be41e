/*
 * Lists party sizes in a drop-down: each row shows a size with a person label and also the bare
 * size in a second text view. Rows come from a list of maps keyed by "PartySize".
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

public class PartySizeAdapter extends BaseAdapter {

	public ArrayList<HashMap<String, String>> items;
	/**
	 * Each instance keeps its own inflater, set by its constructor.
	 */
	public LayoutInflater inflater = null;

	public PartySizeAdapter(final TableListActivity activity,
			ArrayList<HashMap<String, String>> d) {
		items = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the index rather than the map, so callers must look up items themselves.
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row view is reused; only a new row is inflated.
		if (convertView == null)
			vi = inflater.inflate(R.layout.drop_down_list_row, null);
		
		TextView tableSize = (TextView) vi.findViewById(R.id.tablesize);
		TextView partSize = (TextView) vi.findViewById(R.id.partysize);
		HashMap<String, String> map = new HashMap<String, String>();
		map = items.get(position);

		// The singular label depends on the row index, not on the value. If row 0 holds "1" it
		// shows "1 Person", and row 2 holding "3" shows "3 People".
		if(position == 0){
			tableSize.setText(map.get("PartySize") + " Person");
		}else{
			tableSize.setText(map.get("PartySize") + " People");
		}

		// The bare number is kept in its own view so that a selection handler can read it without
		// the label.
		partSize.setText(map.get("PartySize"));
		
		return vi;
	}
}
