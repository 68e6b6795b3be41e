/*
 * Item-click listener for the contact list; it takes the MilaLorRewardsContacts holder without
 * keeping it, and its only action is reading the clicked entry as a ContactEntry.
 */
package zenriMex.MilaLor.LocalZest;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ContactEntry;

public class ContactItemClickListener implements AdapterView.OnItemClickListener {
	public ContactItemClickListener(MilaLorRewardsContacts.ContactListHolder owner) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// the clicked item is cast but not otherwise used
		ContactEntry item = (ContactEntry) parent.getItemAtPosition(position);

	}
}
