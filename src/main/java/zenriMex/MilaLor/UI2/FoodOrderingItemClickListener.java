/*
 * Handles a tap on a food-ordering option row. It shows a spinner HUD on the details screen, gives
 * the screen fresh selection lists, reads the tapped option's values from text views inside the
 * row, and starts a ChoicesLoader for that option when ordering is allowed. The details object is
 * state shared with the loader, so each list reset here replaces what an earlier tap left behind.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;

import validation.ViewUtils;

public class FoodOrderingItemClickListener implements AdapterView.OnItemClickListener {
    public final FoodOrderingCategeryItemDetails.FoodOrderingItemHolder itemHolder;

    public FoodOrderingItemClickListener(FoodOrderingCategeryItemDetails.FoodOrderingItemHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // allowChoices is a one-shot gate. It is cleared here and set back in this listener only when
        // no loader runs, so otherwise later taps do nothing until it is true again.
        if (itemHolder.details.allowChoices) {
            itemHolder.details.allowChoices = false;

            // The HUD is stored on the details object rather than kept local, and the dismiss call
            // below goes through that field.
            KProgressHUD progressHud = new KProgressHUD(itemHolder.details);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            itemHolder.details.progressHud = progressHud;

            itemHolder.details.progressHud.show();

            // Each list is replaced by a new empty instance rather than cleared, so anything still
            // holding an old list keeps its old contents.
            itemHolder.details.selectedChoices3 = new ArrayList();
            new ArrayList();
            itemHolder.details.selectedGroups = new ArrayList();

            itemHolder.details.pendingSelections = new ArrayList();
            itemHolder.details.pendingChoices = new ArrayList();
            itemHolder.details.selectedLevel2Children = new ArrayList();
            itemHolder.details.allChildChoices = new ArrayList();
            itemHolder.details.choiceList = new ArrayList();
            new ArrayList();
            new ArrayList();
            new ArrayList();

            itemHolder.details.choiceItems = new ArrayList();
            itemHolder.details.requiredOptionIds2 = new ArrayList();

            itemHolder.details.selectedItemNames = new ArrayList();
            itemHolder.details.selectedFourthOptions = new ArrayList();
            itemHolder.details.selectedFifthOptions = new ArrayList();
            itemHolder.details.selectedLevel5Children = new ArrayList();

            // Values are read from the row's views by resource id. If the row layout lacks one of
            // these ids, findViewById returns null and the getText call throws.
            String name = ((TextView) view.findViewById(R.id.OptinName1)).getText().toString();
            String active = ((TextView) view.findViewById(R.id.SelectionActive)).getText().toString();
            String menuItemId = ((TextView) view.findViewById(R.id.MenuItemId)).getText().toString();
            String selections = ((TextView) view.findViewById(R.id.Selections)).getText().toString();
            String optionId = ((TextView) view.findViewById(R.id.OptionsId)).getText().toString();
            // minSize is the only value stored on the details object. Name, active flag and menu
            // item id are only printed, and optionId and selections go to the loader.
            itemHolder.details.minSize = ((TextView) view.findViewById(R.id.Minsize)).getText().toString();

            ViewUtils.printLabeled("OptinName", name, System.out);
            ViewUtils.printLabeled("SelectionActive", active, System.out);
            ViewUtils.printLabeled("MenuItemId", menuItemId, System.out);
            ViewUtils.printLabeled("Selections", selections, System.out);
            ViewUtils.printLabeled("OptionsId", optionId, System.out);

            // With allowOrder false no loader runs, so the HUD is dismissed and allowChoices is set back.
            if (itemHolder.details.allowOrder) {
                // ChoicesLoader is an inner class of the details screen, so it is created with a
                // qualified new. It gets the option id, the raw selections text and the details
                // object.
                itemHolder.details.new ChoicesLoader(optionId, selections, itemHolder.details).execute(new Void[0]);
            } else {
                itemHolder.details.progressHud.dismiss();
                itemHolder.details.allowChoices = true;
            }
        }
    }
}
