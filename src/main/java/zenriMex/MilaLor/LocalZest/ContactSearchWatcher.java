/*
 * Filters the contact list as the search text changes. Each change clears the search bar's
 * compound drawables and rebuilds filteredList from contactList by a case-insensitive substring
 * match on displayName. The list is then sorted by name and shown through a new
 * ContactListAdapter; the other TextWatcher callbacks do nothing.
 */
package zenriMex.MilaLor.LocalZest;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.ContactEntry;

import java.util.Collections;
import java.util.Comparator;

public class ContactSearchWatcher implements TextWatcher {
	public final MilaLorRewardsContacts.ContactListHolder owner;

	public ContactSearchWatcher(MilaLorRewardsContacts.ContactListHolder owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence userinput, int start, int before,
			int count) {

		owner.activity.searchBar.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				0, 0);

		// Empty or all-space input gives length 0, and contains("") is true, so every contact is
		// kept.
		int textlength = owner.activity.searchBar.getText().toString().trim().length();
		owner.activity.filteredList.clear();

		for (int i = 0; i < owner.activity.contactList.size(); i++) {
			// Names shorter than the trimmed search text are skipped. This length uses the same
			// trimmed text as the match below.
			if (textlength <= owner.activity.contactList.get(i).displayName.length()) {
				// Example: input " Ann" trims to "ann" (length 3), so "Joanne" is kept, while "Al"
				// (length 2) is skipped before matching.
				if (owner.activity.contactList.get(i).displayName
						.toString()
						.toLowerCase()
						.contains(
								owner.activity.searchBar.getText().toString()
										.toLowerCase().trim())) {
					owner.activity.filteredList
							.add(owner.activity.contactList.get(i));
				}
			}
		}

		// Both names are lowercased, so case does not affect the order; filteredList must hold
		// only ContactEntry objects because the raw Comparator casts each element.
		Collections.sort(owner.activity.filteredList, new Comparator() {// by
																		// name,
																		// ascending

					@Override
					public int compare(Object o1, Object o2) {
						ContactEntry p1 = (ContactEntry) o1;
						ContactEntry p2 = (ContactEntry) o2;
						return p1.displayName.toLowerCase().compareTo(
								p2.displayName.toLowerCase());
					}
				});

		owner.activity.adapter = owner.activity.new ContactListAdapter(owner.activity,
				owner.activity.filteredList);
		owner.activity.listView.setAdapter(owner.activity.adapter);
	}
}
