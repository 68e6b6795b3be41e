package app.milalor.ui;

/**
 * One phone contact of the reward-share list. shared is "true" once the contact has been shared
 * with; ordered marks a contact that has ordered; checked is the row's check box.
 */
public class ShareEntry {
    public String phoneNumber;
    public String displayName;
    public String shared;
    public boolean checked;
    public boolean ordered;

    public ShareEntry(String phoneNumber, String displayName, String shared, boolean ordered, boolean checked) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.shared = shared;
        this.checked = checked;
        this.ordered = ordered;
    }
}
