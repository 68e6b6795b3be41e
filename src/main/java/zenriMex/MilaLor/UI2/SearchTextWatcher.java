/*
 * Filters the contacts list as the user types. On each text change it rebuilds filteredContacts
 * from the full contacts list, keeping names that contain the trimmed search text without regard
 * to case. It then sorts the matches by name and installs a fresh adapter on the list view. All
 * state lives on the activity reached through the load task.
 */
package zenriMex.MilaLor.UI2;

import android.text.Editable;
import android.text.TextWatcher;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.ContactItem;

import java.util.Collections;
import java.util.Comparator;

public class SearchTextWatcher implements TextWatcher {
    public SearchTextWatcher(ContactsListActivityEmail.ContactsLoadTask contactsLoadTask){
        this.host = contactsLoadTask;
    }

    public void afterTextChanged(Editable s) {

    }
    public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {

    }
    public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
        // Removes any drawable icons around the search box once typing changes its text.
        this.host.activity.searchBar.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        int textlength = this.host.activity.searchBar.getText().toString().trim().length();
        // Cleared first so matches from the previous keystroke do not pile up; empty text matches
        // every name, since every name contains the empty string.
        this.host.activity.filteredContacts.clear();
        int i =0;
        while (i<this.host.activity.contacts.size()) {
            // The length check and the match both use the trimmed text. For
            // example, "Al " (2 characters once trimmed) keeps the name "Al" (2 characters).
            if(textlength <= this.host.activity.contacts.get(i).name.length()) {
                if(this.host.activity.contacts.get(i).name.toString().toLowerCase().contains(this.host.activity.searchBar.getText().toString().toLowerCase().trim())){
                    this.host.activity.filteredContacts.add(this.host.activity.contacts.get(i));
                }
            }
            i += 1;
        }
        Collections.sort(this.host.activity.filteredContacts, new Comparator() {
            @Override
            public int compare(java.lang.Object o, java.lang.Object o1) {
                return ((ContactItem) o).name.toLowerCase().compareTo(((ContactItem) o1).name.toLowerCase());
            }
        });
        // A new adapter over the filtered list is built on each change rather than refreshing the
        // old one.
        this.host.activity.adapter = this.host.activity.new ContactsAdapter(this.host.activity, R.layout.state_info, this.host.activity.filteredContacts);
        this.host.activity.listView.setAdapter(this.host.activity.adapter);
    }

    public final ContactsListActivityEmail.ContactsLoadTask host;

}
