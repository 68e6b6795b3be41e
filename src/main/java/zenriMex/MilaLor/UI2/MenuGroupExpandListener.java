/*
 * Collapses the previously expanded menu group when a different one opens, then scrolls to the new
 * group and records it in lastExpandedGroup.
 */
package zenriMex.MilaLor.UI2;

import android.widget.ExpandableListView;

public class MenuGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

        @Override
        public void onGroupExpand(int groupPosition) {
            // -1 means no group is recorded yet. Expanding 2 then 5 collapses 2 and stores 5, and
            // re-expanding 5 collapses nothing.
            if(BusinessAppMain.lastExpandedGroup != -1 && groupPosition != BusinessAppMain.lastExpandedGroup) {
                BusinessAppMain.menuListView.collapseGroup(BusinessAppMain.lastExpandedGroup);
            }
            BusinessAppMain.menuListView.setSelection(groupPosition);
            BusinessAppMain.lastExpandedGroup = groupPosition;
        }

        public MenuGroupExpandListener(BusinessAppMain.MenuLoadListener menuLoadListener) {
        }
    }
