/*
 * Handles a dialog button by setting allowOrder and allowChoices on the holder's owner, closing
 * the dialog, marking every item in the owner's options adapter unavailable, then notifying the
 * adapter so the list redraws with the new flags.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;

import app.ui.MenuItemData;

import java.util.ArrayList;

public class ClearSelectionDialogListener implements DialogInterface.OnClickListener {


    public ClearSelectionDialogListener(FoodOrderingCategeryItemDetails.ItemDetailsHolder f) {
        owner = f;
    }
    public final FoodOrderingCategeryItemDetails.ItemDetailsHolder owner;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.allowOrder = true;
        owner.owner.allowChoices = true;
        dialog.dismiss();
        ArrayList<MenuItemData> items = owner.owner.optionsAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).available = false;
        }
        owner.owner.optionsAdapter.notifyDataSetChanged();
    }
}
