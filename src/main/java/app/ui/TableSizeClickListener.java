package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TableListActivity;

public class TableSizeClickListener implements AdapterView.OnItemClickListener {
	public final TableListActivity activity;
	public TableSizeClickListener(final TableListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
		// Takes the visible label of the tapped row, not its position.
		String item = ((TextView) view.findViewById(R.id.tablesize)).getText().toString();
		// Stores the choice, shows it on the guests button, then hides the list.
		activity.pendingSelection = item;
		activity.guestsButton.setText(activity.pendingSelection);		
		activity.listView2.setVisibility(View.GONE);
		activity.timeItems.size();
	}
}
