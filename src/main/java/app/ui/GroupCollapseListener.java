/*
 * When a group in the expandable menu list collapses, this selects that group's position on the
 * shared static menu list view.
 */
package app.ui;

import android.widget.ExpandableListView;

import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.MenuLoadCallback;

public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public GroupCollapseListener(MenuLoadCallback callback) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        BusinessAppMain.menuListView.setSelection(groupPosition);
    }
}
