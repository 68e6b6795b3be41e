/*
 * Collapses the previously expanded group of the food-ordering list whenever another group
 * expands, tracking that group in a static field of FoodOrderingCategeryItemDetails.
 */
package zenriMex.MilaLor.UI2;

import android.widget.ExpandableListView;

public class FoodOrderingGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final FoodOrderingCategeryItemDetails.ChoicesLoader task;

    public FoodOrderingGroupExpandListener(FoodOrderingCategeryItemDetails.ChoicesLoader task) {
        this.task = task;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        int previousSelectedGroupPosition = FoodOrderingCategeryItemDetails.selectedGroupPosition;
        // -1 means no group is recorded yet, and re-expanding the recorded group skips the
        // collapse. Example: with 2 recorded, expanding 5 collapses group 2 and stores 5.
        if (previousSelectedGroupPosition != -1 && groupPosition != previousSelectedGroupPosition) {
            task.details.expandableListView.collapseGroup(previousSelectedGroupPosition);
        }
        FoodOrderingCategeryItemDetails.selectedGroupPosition = groupPosition;
    }
}
