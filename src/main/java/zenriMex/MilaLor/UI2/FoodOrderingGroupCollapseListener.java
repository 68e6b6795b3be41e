/*
 * Handles group collapse in the food-ordering list by doing nothing, and the constructor discards
 * its loader argument.
 */
package zenriMex.MilaLor.UI2;

import android.widget.ExpandableListView;

public class FoodOrderingGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public FoodOrderingGroupCollapseListener(FoodOrderingCategeryItemDetails.ChoicesLoader task) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
