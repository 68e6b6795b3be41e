/*
 * Orders contact items by name without regard to case, for sorting contact lists alphabetically.
 */
package zenriMex.MilaLor.UI2;

import app.ui.ContactItem;

import java.util.Comparator;

public class NameComparator implements Comparator {
    public NameComparator(ContactsListActivityEmail.ContactsLoadTask contactsLoadTask) {

    }


    public int compare(java.lang.Object o, java.lang.Object o1) {
        ContactItem first = (ContactItem)o;
        ContactItem second = (ContactItem)o1;
        // Lowercasing both names puts "alice" before "Bob", where a plain compareTo would put the
        // uppercase "Bob" first.
        int ret=first.name.toLowerCase().compareTo(second.name.toLowerCase());
        return ret;
    }
}
