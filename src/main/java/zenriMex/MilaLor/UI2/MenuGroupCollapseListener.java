/*
 * When a menu group collapses, the shared menu list scrolls so that group's row is selected. The
 * constructor argument is not kept.
 */
package zenriMex.MilaLor.UI2;

import android.widget.ExpandableListView;

public class MenuGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

        public MenuGroupCollapseListener(BusinessAppMain.MenuLoadListener menuLoadListener) {
        }

        @Override
        public void onGroupCollapse(int groupPosition) {
            BusinessAppMain.menuListView.setSelection(groupPosition);
        }
    }
