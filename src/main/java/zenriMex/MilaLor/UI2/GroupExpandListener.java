/*
 * Keeps at most one group of the shared menu list expanded at a time, tracking the open group in
 * static fields on BusinessAppMain.
 */
package zenriMex.MilaLor.UI2;

import android.widget.ExpandableListView;

public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public GroupExpandListener(BusinessAppMain.LoadMenuTask loadMenuTask) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // A value of -1 means no group has been opened yet. Expanding the already-open group again
        // collapses nothing.
        if (BusinessAppMain.lastExpandedGroup != -1 && groupPosition != BusinessAppMain.lastExpandedGroup) {
            BusinessAppMain.menuListView.collapseGroup(BusinessAppMain.lastExpandedGroup);
        }
        BusinessAppMain.menuListView.setSelection(groupPosition);
        BusinessAppMain.lastExpandedGroup = groupPosition;
    }
}
