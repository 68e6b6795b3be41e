/*
 * Loads the device's contacts once the contacts permission is granted, keeps each contact that has
 * a phone number, sorts them by name and binds them to the activity's list through a new
 * ContactAdapter. The activity's allContacts list is filled in place and then handed to the
 * adapter, so any entries already in it stay. A permanent denial opens this app's system settings
 * page, and a rationale request just lets the permission request go on.
 */
package zenriMex.MilaLor.UI2;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.ContactEntry;

import java.util.Collections;
import java.util.Comparator;

public class ContactsPermissionListener implements PermissionListener {
    /**
     * Activity whose content resolver, allContacts list, adapter field and list view this listener
     * reads and writes.
     */
    private final ContactsListActivity activity;

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        try {


            ContentResolver cr = activity.getContentResolver();
            Cursor curContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // With an empty contacts table moveToFirst is false, so nothing is added, but the list
            // is still sorted and bound below.
            if (curContact.moveToFirst()) {
                do {
                    String cID = curContact.getString(curContact.getColumnIndex(ContactsContract.Contacts._ID));
                    String cDisplayName = curContact.getString(curContact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String cHasPhoneNumber = curContact.getString(curContact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is read as text such as "1" or "0", and only contacts above
                    // zero get the second query.
                    if (Integer.parseInt(cHasPhoneNumber) > 0) {
                        Cursor curPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{cID}, null);
                        // Only the first phone row of a contact is used, so a contact with two
                        // numbers gives one entry, and every new entry starts unselected.
                        if (curPhone.moveToNext()) {

                            String cPhoneNumber = curPhone.getString(curPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            ContactEntry contactEntry = new ContactEntry(cPhoneNumber, cDisplayName, false);
                            activity.allContacts.add(contactEntry);
                        }
                        curPhone.close();

                    }
                } while (curContact.moveToNext());
            }
            curContact.close();
            System.out.println("alContacts " + activity.allContacts);
            // Compares lower-cased display names, so "bob" sorts before "Carol", although plain
            // compareTo would put the uppercase C first.
            Collections.sort(activity.allContacts, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ContactEntry ds1 = (ContactEntry) o1;
                    ContactEntry ds2 = (ContactEntry) o2;
                    return ds1.displayName.toLowerCase().compareTo(ds2.displayName.toLowerCase());
                }
            });
			activity.contactAdapter = activity.new  ContactAdapter(activity, R.layout.state_info, activity.allContacts);
			activity.contactsList.setAdapter(activity.contactAdapter);
			activity.contactsList.setFastScrollEnabled(true);
        } catch (Exception e) {
            // A failure anywhere in loading or binding is only printed, and the list gets no new
            // adapter.
            e.printStackTrace();
        }

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        // A denial that is not permanent does nothing, so the request can be made again later.
        if (permissionDeniedResponse.isPermanentlyDenied()) {

            // Open this app's system settings so the permission can be granted there
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "zenriMex.MilaLor.LocalZest", null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }



    public ContactsPermissionListener(ContactsListActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        // No rationale is shown, and the pending request goes straight on to the system dialog.
        permissionToken.continuePermissionRequest();

    }

}
