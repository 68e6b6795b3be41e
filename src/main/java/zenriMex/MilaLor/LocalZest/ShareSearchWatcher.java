package zenriMex.MilaLor.LocalZest;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Collections;

/**
 * Filters the reward-share list on every change of the search text: the rows whose display name
 * contains the text, ignoring case, go into shareList, which replaces the shown adapter.
 */
public class ShareSearchWatcher implements TextWatcher {
	public final MilaLorRewardShare.ShareDataTask host;

	public ShareSearchWatcher(MilaLorRewardShare.ShareDataTask host) {
		this.host = host;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MilaLorRewardShare activity = host.activity;
		String query = activity.searchBar.getText().toString().toLowerCase().trim();
		activity.shareList.clear();
		for (int i = 0; i < activity.displayList.size(); i++) {
			if (activity.displayList.get(i).displayName.toLowerCase().contains(query))
				activity.shareList.add(activity.displayList.get(i));
		}
		Collections.sort(activity.shareList, new ShareNameComparator(host));
		activity.adapter = activity.new ShareListAdapter(activity, activity.shareList);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
