/*
 * Handles a tap on a contact list row by looking up the adapter's item at the tapped position and
 * treating it as a ContactItem.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ContactItem;

public
class ContactItemClickListener implements AdapterView.OnItemClickListener {
  public ContactItemClickListener(ContactsListActivityEmail.ContactsLoadTask contactsLoadTask) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {

    // Adapter items must be ContactItem instances, or this cast throws ClassCastException.
    ContactItem selectedContact = (ContactItem) parent.getItemAtPosition(position);
  }
}
