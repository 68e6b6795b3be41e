/*
 * Keeps at most one group of the shared BusinessAppMain.menuListView expanded: each expansion
 * collapses the group recorded in BusinessAppMain.lastExpandedGroup, scrolls to the new group and
 * records it.
 */
package app.ui;

import android.widget.ExpandableListView;

import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.MenuLoadCallback;

public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public GroupExpandListener(MenuLoadCallback menuLoadCallback) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {

            // A value of -1 means no group is recorded yet, and re-expanding the recorded group
            // collapses nothing.
            if (BusinessAppMain.lastExpandedGroup != -1 && groupPosition != BusinessAppMain.lastExpandedGroup) {
                BusinessAppMain.menuListView.collapseGroup(BusinessAppMain.lastExpandedGroup);
            }
            BusinessAppMain.menuListView.setSelection(groupPosition);
            BusinessAppMain.lastExpandedGroup = groupPosition;

    }
}
