/*
 * List adapter that renders one comment per row from a list of string maps, showing the
 * "FirstName" value followed by " :" and then the "Comments" value.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter{

	/**
	 * Each instance keeps the inflater set by its own constructor.
	 */
	public LayoutInflater inflater;
	public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();


	public CommentAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		items = d;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count follows the list passed to the constructor, which is held by reference,
		// not copied.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View vi, ViewGroup parent) {

		View view = vi;


		// A recycled row is reused as is; both text views are overwritten below, so no stale text
		// survives.
		if (vi == null)
			view = inflater.inflate(R.layout.talk_view_inneritems, null);

		TextView commenterName = (TextView) view.findViewById(R.id.commentername);
		TextView commenterComment = (TextView) view.findViewById(R.id.commentercomment);

		HashMap<String, String> tableDetails = new HashMap<String, String>();
		tableDetails = items.get(position);
		// A map without FirstName shows "null :", since string concatenation turns a null value
		// into "null".
		commenterName.setText(tableDetails.get("FirstName")+" :");
		commenterComment.setText(tableDetails.get("Comments"));


		return view;
	}
}
