package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ContactEntry;

public
class ContactItemClickListener implements AdapterView.OnItemClickListener {
  public ContactItemClickListener(ContactsListActivityEmail.ContactsLoadTask contactsLoadTask) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {

    // Adapter items must be ContactEntry instances, or this cast throws ClassCastException.
    ContactEntry selectedContact = (ContactEntry) parent.getItemAtPosition(position);
  }
}
