package app.ui;

/**
 * One phone contact of the contact pickers: number, display name and whether it is selected.
 */
public class ContactEntry {
    public String phoneNumber;
    public String displayName;
    public boolean selected;

    public ContactEntry(String phoneNumber, String displayName, boolean selected) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.selected = selected;
    }
}
