package app.milalor.ui;

/**
 * One phone contact of the reward-share list. shared is "true" once the contact has been shared
 * with; checked is the row's check box; ordered marks a contact that has ordered.
 */
public class ShareEntry {
    public String phoneNumber;
    public String displayName;
    public String shared;
    public boolean checked;
    public boolean ordered;

    public ShareEntry(String phoneNumber, String displayName, String shared, boolean checked, boolean ordered) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.shared = shared;
        this.checked = checked;
        this.ordered = ordered;
    }
}
