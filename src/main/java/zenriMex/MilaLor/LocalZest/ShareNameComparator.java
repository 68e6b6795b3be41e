/*
 * Comparator that ShareSearchWatcher passes to Collections.sort to reorder shareList after each
 * search filter.
 */
package zenriMex.MilaLor.LocalZest;

import app.milalor.ui.ShareEntry;

import java.util.Comparator;

/**
 * Orders reward-share contacts by display name ignoring case.
 */
public class ShareNameComparator implements Comparator<ShareEntry> {
	/**
	 * The task argument is not stored, since the comparison needs no state.
	 */
	public ShareNameComparator(MilaLorRewardShare.ShareDataTask shareDataTask) {
	}

	@Override
	public int compare(ShareEntry first, ShareEntry second) {
		// Both names are lowercased with the default locale, so "bob" and "Bob" compare as 0; a
		// null displayName throws NullPointerException.
		return first.displayName.toLowerCase().compareTo(second.displayName.toLowerCase());
	}
}
