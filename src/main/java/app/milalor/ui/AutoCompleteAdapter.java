/*
 * Supplies autocomplete suggestions from an AutoCompleteApi search to a dropdown. The filter runs
 * the search in performFiltering. publishResults then swaps in the returned list and calls
 * notifyDataSetChanged. This class overrides notifyDataSetChanged to copy items.size() into count
 * before the superclass notifies observers. getCount reports that cached count rather than the
 * list size, so the reported length follows items only through that notify path. Each row is
 * inflated fresh from autocomplete_list_item and given the string at its position.
 */
package app.milalor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter{
	
	public AutoCompleteApi api = new AutoCompleteApi();

	public ArrayList<String> items = new ArrayList<String>();
	/**
	 * Cached row count returned by getCount. It is updated only in notifyDataSetChanged, so
	 * replacing items alone does not change it.
	 */
	public int count = 0;
	public Context context;


	public AutoCompleteAdapter(Context context, int row) {
		super(context,row);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int index) {
		// An out-of-range index yields null instead of throwing.
		String val = null;
		try { 
			val = items.get(index);
		} catch (Exception ex) {	
		} 
		return val;
	}

	@Override
	public Filter getFilter() {
		Filter nameFilter = new Filter() {
			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null && constraint.length() != 0) {
					  ArrayList<String> found = api.search(constraint.toString());
					  filterResults.values = found;
					  filterResults.count = found.size();
				} else {
					try {
						ArrayList<String> found = api.search(constraint.toString());
						filterResults.values = found;
						filterResults.count = found.size();
					} catch (Exception ex) {
						
						ex.printStackTrace();

						ArrayList<String> found = api.search(constraint.toString());
						filterResults.values = found;
						filterResults.count = found.size();
					}
				}
				return filterResults;
			}


			@Override
			public void publishResults(CharSequence constraint,
					FilterResults results) {
				try {
					if (results != null && results.values != null) {
						items = (ArrayList<String>) results.values;
					}
					// A non-empty result refreshes count through the override below; an empty one
					// invalidates the list instead.
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				} catch (Exception ex) { }
			}
		};
		return nameFilter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row view is inflated on every call; convertView is not reused.
		View v = mInflater.inflate(R.layout.autocomplete_list_item, null);
			
		TextView tv = (TextView) v.findViewById(R.id.autocompleteText);
		try {
			// The size check leaves the row text empty when there are no items.
			if (items.size() != 0) {
				tv.setText(items.get(position));
			}
		} catch (Exception ex) { }

		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		this.count = this.items.size();
		super.notifyDataSetChanged();
	}

}
