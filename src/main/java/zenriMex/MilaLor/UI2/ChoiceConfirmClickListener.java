/*
 * Runs when the user confirms the choices picked for one option of a menu item. It marks the
 * option as chosen, replaces the stored choices in the owner's choicesMap, sums the prices of all
 * stored choices and builds the option's label from their codes. It then recomputes the displayed
 * item cost as (base price + choices) × quantity. All state lives on holder.owner and is shared
 * with the item-details screen, while holder.cacheKey names the option being confirmed. choicesMap
 * must be pruned and refilled before the price sum and the label are built from it.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

import app.ui.MenuItemData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoiceConfirmClickListener implements View.OnClickListener {

    /**
     * Loader for the option being confirmed; its owner holds every collection and view this
     * listener updates, and its cacheKey identifies the option.
     */
    public final FoodOrderingCategeryItemDetails.ChoicesLoader holder;

    public ChoiceConfirmClickListener(FoodOrderingCategeryItemDetails.ChoicesLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        System.out.println(new StringBuilder("wantToCloseDialog ")
                .append(holder.owner.isSubmitting).toString());
        // The progress HUD is dismissed first, before any of the work below.
        holder.owner.progressHud.dismiss();
        Double total = 0.0;

        holder.owner.allowChoices =true;
        // cacheKey is added only when absent, so confirming the same option again leaves a single
        // entry.
        if (!holder.owner.selectedOptionIds2.contains(holder.cacheKey)) {
            holder.owner.selectedOptionIds2.add(holder.cacheKey);

        }
        {
            // Drop previously stored choices that belong to this option
            Iterator<Map.Entry<String, ArrayList<MenuItemData>>> it
                    = holder.owner.choicesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<MenuItemData>> pairs = it.next();
                String choicesloadalreadyLoaded
                        = pairs.getKey();
                // An entry is dropped when any choice in its list has a description equal to
                // cacheKey (ignoring case), so choice descriptions are expected to name their
                // option.
                for (MenuItemData c : pairs.getValue()) {
                    if (c.description.equalsIgnoreCase(holder.cacheKey)) {
                        it.remove();
                    }
                }
            }
        }

        // Each selected choice gets its own one-element list under its title, so a later choice
        // with the same title replaces an earlier one and each title keeps one choice.
        for (MenuItemData c : holder.owner.selectedChoices3) {

            ArrayList<MenuItemData> added_choices = new ArrayList<>();

            added_choices.add(c);
            System.out.println(new StringBuilder("added_choices")
                    .append(holder.owner.selectedChoices3.size()).toString());
            if (holder.owner.choicesMap.get(c.title) != null) {
                System.out.println(new StringBuilder("add before:")
                        .append(holder.owner.choicesMap.size()).toString());

                // Removing before put ends in the same state as the plain put in the else branch:
                // only added_choices under c.title.
                holder.owner.choicesMap.remove(c.title);
                System.out.println(new StringBuilder("add removerd:")
                        .append(holder.owner.choicesMap.size()).toString());

                holder.owner.choicesMap.put(c.title, added_choices);

                System.out.println(new StringBuilder("add after:")
                        .append(holder.owner.choicesMap.size()).toString());

            } else {
                holder.owner.choicesMap.put(c.title, added_choices);
                System.out.println(new StringBuilder("add:")
                        .append(holder.owner.choicesMap.size()).toString());

            }


        }
        System.out.println(new StringBuilder("selected_grandparentchoices_by_menuid ")
                .append(holder.owner.choicesMap).toString());

        System.out.println("item_prisefinal before" + total);
        // The sum covers every choice in choicesMap, not only this option's, so choices confirmed
        // earlier for other options count too, e.g. prices "1.50" and "0.75" give 2.25.
        Iterator<Map.Entry<String, ArrayList<MenuItemData>>> entries = holder.owner.choicesMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ArrayList<MenuItemData>> entry = entries.next();
            String key = entry.getKey();
            List<MenuItemData> value = entry.getValue();
            System.out.println("Key = '" + key + "' has values: " + value);
            for (MenuItemData choic : value) {
                System.out.println(choic.price);
                // Each price must be numeric text, because it goes through Double.parseDouble.
                total = total + Double.parseDouble(choic.price.toString());

            }
        }
        System.out.println("item_prisefinal after" + total);
        StringBuilder option_splitter_string_builder = new StringBuilder();
        // Only selected choices whose title still has an entry in choicesMap add their codes to
        // the label.
        for (MenuItemData choices : holder.owner.selectedChoices3) {
            if (holder.owner.choicesMap.get(choices.title) != null) {
                for (MenuItemData choic : holder.owner.choicesMap.get(choices.title)) {
                    option_splitter_string_builder.append(choic.code + ", ");
                }
            }
        }
        // Codes are joined as "A, B, "; deleting at length - 2 removes the last comma and leaves
        // "A, B " with a trailing space. The length check keeps an empty builder from reaching a
        // negative index.
        if (option_splitter_string_builder.length() != 0)
            option_splitter_string_builder.deleteCharAt(option_splitter_string_builder.length() - 2);
        // Both maps are keyed by cacheKey; notifyDataSetChanged lets the detailsInfo adapter
        // redraw the option rows with the new label.
        holder.owner.choicesByOption.put(holder.cacheKey, holder.owner.selectedChoices3);
        holder.owner.optionLabels.put(holder.cacheKey, option_splitter_string_builder.toString());
        holder.owner.detailsInfo.notifyDataSetChanged();
        int quantity;
        System.out.println("item_prisefinal after chioces" + total);

        System.out.println(new StringBuilder("SelectedItemslist Size").append(holder.owner.selectedItems.size()).toString());

        for (int i = 0; i < holder.owner.selectedItems.size(); i++) {
            System.out.println(new StringBuilder("MenuId").append(holder.owner.itemId).toString());
            System.out.println(new StringBuilder("SelectedItemslist1.get(i).get('Price0').toString()").append(holder.owner.selectedItems.get(i).get("MenuId").toString()).toString());
            // Only the selectedItems row whose "MenuId" equals itemId (ignoring case) updates the
            // price; if none matches, owner.total keeps its earlier value and that value is what
            // gets shown.
            if (holder.owner.selectedItems.get(i).get("MenuId").equalsIgnoreCase(holder.owner.itemId)) {
                System.out.println(new StringBuilder("MenuId").append(holder.owner.itemId).toString());

                System.out.println(new StringBuilder("SelectedItemslist1.get(i).get('Price0').toString()")
                        .append(holder.owner.selectedItems.get(i).get("MenuId").toString()).toString());
                // Base "Price0" plus all choice prices, e.g. 4.00 + 2.25 = 6.25.
                holder.owner.itemPriceTotal = Double.valueOf(holder.owner.selectedItems.get(i).get("Price0").toString()) + total;
                System.out.println(new StringBuilder("item_prise:").append(holder.owner.itemPriceTotal).toString());

                // The quantity comes from quantityView's text and must be a plain integer. For
                // example, 2 × 6.25 = 12.50.
                quantity = Integer.parseInt(holder.owner.quantityView.getText().toString());
                System.out.println(new StringBuilder("item_prise in changeItem ").append(holder.owner.itemPriceTotal).toString());

                holder.owner.total = quantity * holder.owner.itemPriceTotal;

            }
        }
        System.out.println("item_prisefinal after item" + total);
        // The "0.00" pattern always shows two decimals, e.g. 12.5 becomes "12.50", and the
        // currency text is prefixed with no separator.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        String totalOptionsPrice = df.format(holder.owner.total);
        System.out.println("totalOptionsPrice " + totalOptionsPrice);

        holder.owner.itemCostView.setText(holder.owner.currency + totalOptionsPrice);


        if (holder.owner.isSubmitting = true) {

            holder.owner.alertDialog.dismiss();
            holder.owner.allowOrder = true;
        }
    }
}
