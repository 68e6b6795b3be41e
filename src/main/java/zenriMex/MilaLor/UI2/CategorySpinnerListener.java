/*
 * Records a spinner choice by replacing the owner's selectedChoices3 with a new list that holds
 * only the chosen entry from items.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.AdapterView;

import app.ui.MenuItemData;

import java.util.ArrayList;

public class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
            public final FoodOrderingCategeryItemDetails.ChoicesLoader owner;
            public final ArrayList items;

            public CategorySpinnerListener(FoodOrderingCategeryItemDetails.ChoicesLoader choicesLoader, ArrayList list) {
                this.owner = choicesLoader;
                this.items = list;
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A fresh list on each selection means selectedChoices3 holds exactly one entry
                // afterwards. The position must index items in the same order as the spinner's
                // adapter.
                owner.owner.selectedChoices3 = new ArrayList<MenuItemData>();
                owner.owner.selectedChoices3.add((MenuItemData) items.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }
