/*
 * Collapsing a group scrolls the static menu list to select that group's position; the constructor
 * ignores its argument.
 */
package zenriMex.MilaLor.UI2;

import android.widget.ExpandableListView;

public class GroupCollapseSyncListener implements ExpandableListView.OnGroupCollapseListener {
    public GroupCollapseSyncListener(BusinessAppMain.LoadMenuTask loadMenuTask) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        BusinessAppMain.menuListView.setSelection(groupPosition);
    }
}
