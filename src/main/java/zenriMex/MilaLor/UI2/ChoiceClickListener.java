/*
 * On click, reads the option and child selections kept on holder.outer and validates them when the
 * group is of the radio kind. It then rewrites the shared maps choicesMap, childChoices2 and
 * childChoicesByMenuId, which record what was chosen. Next it sums option prices from choicesMap
 * and child prices from childChoicesByMenuId, and builds a text label that it stores under
 * holder.cacheKey. The new unit price goes to updateItemPrice, which sets the line total. All
 * state lives on holder.outer, so the maps must be rewritten before the pricing and label loops
 * read them. The dialog in holder.outer.alertDialog is dismissed only when isSubmitting ends true.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;
import android.widget.Toast;

import app.ui.MenuEntry;
import app.ui.FormatUtils;
import app.ui.MenuItemData;
import app.ui.OptionItem;
import validation.ViewUtils;
import text.TextBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoiceClickListener implements View.OnClickListener{
    /**
     * All state read and written by the click lives on holder.outer. holder.cacheValue picks the
     * radio or non-radio path. holder.cacheKey is the key this click uses in childChoices2,
     * choicesByOption and optionLabels, and is matched against descriptions in choicesMap.
     */
    public final FoodOrderingCategeryItemDetails.ItemDetailsHolder holder;
    /**
     * Raw list whose elements are cast to OptionItem when iterated in onClick. Their names are
     * removed from childChoicesByMenuId before the map is rebuilt on the radio path. An element of
     * another type would throw ClassCastException at that cast.
     */
    public final ArrayList subChoices;

    public ChoiceClickListener(FoodOrderingCategeryItemDetails.ItemDetailsHolder holder, ArrayList subChoices) {
        super();
        this.holder = holder;
        this.subChoices=subChoices;
    }

    /**
     * Returns a new list of the entries in all whose imageUrl equals name, ignoring case, in their
     * original order. The result is empty when none match, and a null entry imageUrl simply does
     * not match. onClick uses it to split one shared list into per-group lists.
     */
    private static ArrayList<MenuEntry> childrenOf(List<MenuEntry> all, String name) {
        ArrayList<MenuEntry> own = new ArrayList<MenuEntry>();
        for (MenuEntry child : all) {
            if (name.equalsIgnoreCase(child.getImageUrl())) {
                own.add(child);
            }
        }
        return own;
    }

    /**
     * Called from onClick right after itemPriceTotal is reassigned, so total always reflects the
     * unit price just computed.
     */
    public final void updateItemPrice(){
        int quantity=Integer.parseInt(holder.outer.quantityView.getText().toString());
        FormatUtils.appendDoublePrint(TextBuilder.of("item_prise in changeItem "), holder.outer.itemPriceTotal, System.out);
        // Line total is quantity times unit price. Worked example: quantity 3 at 7.25 gives 21.75.
        // The quantity is read from quantityView's text, and parseInt throws NumberFormatException
        // unless that text is a plain integer.
        holder.outer.total=quantity*holder.outer.itemPriceTotal;
    }

    /**
     * Rebuilds selections, price and label in a fixed order. Validation on the radio path can
     * clear isSubmitting, but the pricing and label steps after the branch still run on every
     * click, whatever the outcome.
     */
    @Override
    public void onClick(View v) {
        // Set at the start of every click, before any validation, so it stays true even when the
        // dialog is kept open.
        holder.outer.allowChoices=true;
        System.out.println(TextBuilder.of("wantToCloseDialog ").append(holder.outer.isSubmitting).toString());

        // Running sum of option prices. choicesMap prices are added first and child-entry
        // descriptions after, so the unit price becomes Price0 plus this sum.
        double item_prise=0;
        // Case-insensitive, so "radio buttons" also takes this validating path. Any other value
        // takes the else path, which commits without checks.
        if(holder.cacheValue.equalsIgnoreCase("Radio Buttons")){

            // Copies all six selection lists into allChildChoices. This method never clears that
            // list, so it keeps growing across clicks, and its size decides the branch further
            // down.
            for (MenuEntry child : holder.outer.pendingSelections) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.pendingChoices) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedLevel2Children) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedFourthOptions) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedFifthOptions) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedLevel5Children) {
                holder.outer.allChildChoices.add(child);
            }

            // Emptied first so that after the loop it holds exactly the groups marked available in
            // the current adapter.
            holder.outer.selectedChoices3.clear();;
            ArrayList<MenuItemData> s2=  FoodOrderingCategeryItemDetails.ChoiceListProvider.getGroups(holder.outer.optionsAdapter);
            // set per item: true when any of its sub-option groups is not CheckBoxes
            boolean needsChildChoice=false;
            // Both flags are overwritten for each available item, so they reflect the last such
            // item, not all of them. Example: A is plain and B needs a child choice. A sets both
            // true, then B sets both false.
            boolean anyChoiceSelected=false;
            boolean wantToCloseDialog=false;
            for (int i1 = 0; i1 < s2.size(); i1++)
            {
                MenuItemData data = s2.get(i1);
                // An available entry counts as chosen. It is added to selectedChoices3 before the
                // child checks, so it stays there even when a continue below skips the rest.
                if (data.isAvailable())
                {
                    holder.outer.selectedChoices3.add(data);
                    anyChoiceSelected=true;
                    wantToCloseDialog=true;
                    // An image URL of "true" marks a choice that has child options. The same test
                    // decides child handling in the later loops and in the label.
                    if( data.getImageUrl().equalsIgnoreCase("true")) {
                        // Once any child entry has been collected, the item is taken as chosen.
                        // The dialog is held open so child maps get rebuilt below. The continue
                        // skips adding its description to the required and selected lists.
                        if(holder.outer.allChildChoices.size()!=0) {
                            ArrayList<OptionItem> s = FoodOrderingCategeryItemDetails.SubChoiceListProvider.getGroups(holder.outer.childAdapter);
                            for (int is = 0; is < s.size(); is++) {
                                OptionItem st = s.get(is);
                                if (st.isEnabled()) {
                                    st.getValue().equalsIgnoreCase("Radio Buttons");
                                }
                            }
                            // anyChoiceSelected stays true so the commit branch runs, while
                            // wantToCloseDialog false routes to the child-map rebuild.
                            anyChoiceSelected = true;
                            wantToCloseDialog = false;
                            continue;
                        }
                        // Reached only when no child entry exists yet. The sub-option groups
                        // decide whether one is needed before the item can be accepted.
                        ArrayList<OptionItem> s = FoodOrderingCategeryItemDetails.SubChoiceListProvider.getGroups(holder.outer.childAdapter);
                        needsChildChoice = false;
                        for (int is = 0; is < s.size(); is++) {
                            OptionItem st = s.get(is);
                            System.out.println(TextBuilder.of("state1 ").append(st.getValue()).toString());
                            needsChildChoice = needsChildChoice || !st.getValue().equalsIgnoreCase("CheckBoxes");
                        }
                        // Example: group values ["CheckBoxes", "Radio Buttons"] make
                        // needsChildChoice true. The user is prompted and the item is not counted.
                        if (needsChildChoice) {
                            holder.outer.isSubmitting=false;
                            Toast.makeText(holder.outer.getApplicationContext(), "Please select " + data.getCode() + "'s options", Toast.LENGTH_LONG).show();
                            anyChoiceSelected = false;
                            wantToCloseDialog = false;
                            continue;
                        }
                    }
                    // Both lists receive the same description together here, so within this method
                    // they grow in step.
                    holder.outer.requiredOptionIds2.add(data.getDescription());
                    holder.outer.selectedItemNames.add(data.getDescription());
                }
            }
            System.out.println(TextBuilder.of("selectedoptionradioid:").append(holder.outer.selectedItemNames).toString());
            System.out.println(TextBuilder.of("requiredoptionradioid").append(holder.outer.requiredOptionIds2).toString());
            // Three outcomes. With nothing chosen, isSubmitting goes false with no message. If a
            // required id is missing from the selected names, a toast is shown. Otherwise the
            // selection is committed and isSubmitting ends true.
            if (!anyChoiceSelected) {// at least one
                // option
                // must
                // be
                // cliked
                holder.outer.isSubmitting = false;
            }else if(!holder.outer.selectedItemNames.containsAll(holder.outer.requiredOptionIds2)){

                    holder.outer.isSubmitting=false;
                Toast.makeText(holder.outer.getApplicationContext(), "Please select required options", Toast.LENGTH_LONG).show();
            }else {
                // Commit path: the accepted names are recorded in selectedOptionIds2 before the
                // maps are rewritten.
                holder.outer.selectedOptionIds2.addAll(holder.outer.selectedItemNames);
                // Drops every choicesMap entry whose list holds a choice described as cacheKey.
                // The iterator's remove avoids ConcurrentModificationException. Lists put by this
                // method hold one element each, so remove runs at most once per entry.
                Iterator<Map.Entry<String, ArrayList<MenuItemData>>> it = holder.outer.choicesMap.entrySet().iterator();
                while(it.hasNext()) {
                    Map.Entry<String, ArrayList<MenuItemData>> entry = it.next();
                    String key = entry.getKey();
                    List<MenuItemData> values = entry.getValue();
                    for(MenuItemData values2 : values) {
                        if(values2.getDescription().equalsIgnoreCase(holder.cacheKey)){
                            it.remove();
                        }
                    }
                }
                // Each chosen item goes under its own title as a one-element list. A second item
                // with the same title replaces the first.
                for (MenuItemData data : holder.outer.selectedChoices3) {

                    ArrayList<MenuItemData> temp = new ArrayList<MenuItemData>();
                    temp.add(data);
                    FormatUtils.appendListSize(holder.outer.selectedChoices3, TextBuilder.of("added_choices"), System.out);
                    // The remove and put leave the same result as a plain put: the title maps to
                    // the new one-item list. The log lines only show map sizes around it.
                    if (holder.outer.choicesMap.get(data.getTitle()) != null) {
                        FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add before:"), System.out);
                        holder.outer.choicesMap.remove(data.getTitle());
                        FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add removerd:"), System.out);
                        holder.outer.choicesMap.put(data.getTitle(), temp);
                        FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add after:"), System.out);
                    } else {
                        holder.outer.choicesMap.put(data.getTitle(), temp);
                        FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add:"), System.out);
                    }
                }
                // No child selections remain for this group. The per-group child entries go first,
                // because their names are read from childChoices2[cacheKey] before that key is
                // removed.
                if(wantToCloseDialog==true){
                    if(holder.outer.childChoices2.get(holder.cacheKey)!=null) {
                        // Iterates a copy of the stored list, so the loop does not walk the live
                        // list while removing from childChoicesByMenuId.
                        for (OptionItem childs : new ArrayList<>(holder.outer.childChoices2.get(holder.cacheKey))) {
                            {
                                holder.outer.childChoicesByMenuId.remove(childs.getName());
                            }
                        }
                    }
                    holder.outer.childChoices2.remove(holder.cacheKey);
                    System.out.println(" no childs");

                }else{
                    // Keeps the groups whose description equals the choice's description, ignoring
                    // case. They are stored under the choice's title, and only when at least one
                    // matched, so a choice with no groups leaves its old entry in place.
                    for(int i=0;i<holder.outer.selectedChoices3.size();i++) {
                        ArrayList<OptionItem> temp = new ArrayList<OptionItem>();
                        boolean itemvalid=false;
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                System.out.println(holder.outer.selectedGroups.get(j).getName());
                                System.out.println(holder.outer.selectedGroups.get(j).getDescription());
                                if (holder.outer.selectedChoices3.get(i).getDescription().equalsIgnoreCase(holder.outer.selectedGroups.get(j).getDescription())) {
                                    temp.add(holder.outer.selectedGroups.get(j));
                                    itemvalid=true;
                                }
                            }
                            if(itemvalid==true) {
                                if (holder.outer.childChoices2.get(holder.outer.selectedChoices3.get(i).getTitle()) != null) {
                                    FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add before:"), System.out);
                                    holder.outer.childChoices2.remove(holder.outer.selectedChoices3.get(i).getTitle());
                                    FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                                    holder.outer.childChoices2.put(holder.outer.selectedChoices3.get(i).getTitle(), temp);
                                    FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add after:"), System.out);
                                } else {
                                    holder.outer.childChoices2.put(holder.outer.selectedChoices3.get(i).getTitle(), temp);
                                    FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add:"), System.out);
                                }
                            }

                    }
                }

                // Child map rebuild: the names in subChoices are removed first, so entries from an
                // earlier click do not survive beside the new ones.
                if(wantToCloseDialog==false){
                    for (OptionItem childs : (ArrayList<OptionItem>) subChoices) {
                        holder.outer.childChoicesByMenuId.remove(childs.getName());
                    }
                    for (int i = 0; i < holder.outer.selectedChoices3.size(); i++) {
                        // Only choices flagged as having children are scanned. The five passes
                        // below differ only in which selection list they read.
                        if (holder.outer.selectedChoices3.get(i).getImageUrl().equalsIgnoreCase("true")) {


                            // One temp list gathers matches from all five child levels and from
                            // every group. Each key stored below in childChoicesByMenuId is then
                            // given its own list of that group's matches. validChild is reset only between levels, not
                            // between groups. So once a level finds a match, every later group in
                            // that level is stored too.
                            ArrayList<MenuEntry> temp = new ArrayList<MenuEntry>();
                            boolean validChild=false;
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                for (int k = 0; k < holder.outer.pendingSelections.size(); k++) {
                                    System.out.println(holder.outer.selectedGroups.get(j).getName());
                                    System.out.println(holder.outer.pendingSelections.get(k).getImageUrl());
                                    if (holder.outer.selectedGroups.get(j).getName().equalsIgnoreCase(holder.outer.pendingSelections.get(k).getImageUrl())) {
                                        temp.add(holder.outer.pendingSelections.get(k));
                                        validChild=true;
                                    }
                                }
                                if(validChild==true){
                                    if (holder.outer.childChoicesByMenuId.get(holder.outer.selectedGroups.get(j).getName().toString()) != null) {
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add before:"), System.out);
                                        holder.outer.childChoicesByMenuId.remove(holder.outer.selectedGroups.get(j).getName().toString());
                                        FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add after:"), System.out);
                                    } else {
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add:"), System.out);
                                    }
                                }
                            }

                            // Second pass, over pendingChoices. Matches are appended to the same
                            // temp list, and the flag is reset so only groups matched from here on
                            // are stored by this pass.
                            validChild=false;
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                for (int k = 0; k < holder.outer.pendingChoices.size(); k++) {
                                    System.out.println(holder.outer.selectedGroups.get(j).getName());
                                    System.out.println(holder.outer.pendingChoices.get(k).getImageUrl());

                                    if (holder.outer.selectedGroups.get(j).getName().equalsIgnoreCase(holder.outer.pendingChoices.get(k).getImageUrl())) {
                                        temp.add(holder.outer.pendingChoices.get(k));
                                        validChild=true;
                                    }
                                }
                                if(validChild==true){
                                    if (holder.outer.childChoicesByMenuId.get(holder.outer.selectedGroups.get(j).getName().toString()) != null) {
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add before:"), System.out);
                                        holder.outer.childChoicesByMenuId.remove(holder.outer.selectedGroups.get(j).getName().toString());
                                        FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add after:"), System.out);
                                    } else {
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add:"), System.out);
                                    }
                                }
                            }
                            // Third pass, over selectedLevel2Children, with the same shared list
                            // and flag reset.
                            validChild=false;
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                for (int k = 0; k < holder.outer.selectedLevel2Children.size(); k++) {
                                    System.out.println(holder.outer.selectedGroups.get(j).getName());
                                    System.out.println(holder.outer.selectedLevel2Children.get(k).getImageUrl());

                                    if (holder.outer.selectedGroups.get(j).getName().equalsIgnoreCase(holder.outer.selectedLevel2Children.get(k).getImageUrl())) {
                                        temp.add(holder.outer.selectedLevel2Children.get(k));
                                        validChild=true;
                                    }
                                }
                                if(validChild==true){
                                    if (holder.outer.childChoicesByMenuId.get(holder.outer.selectedGroups.get(j).getName().toString()) != null) {
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add before:"), System.out);
                                        holder.outer.childChoicesByMenuId.remove(holder.outer.selectedGroups.get(j).getName().toString());
                                        FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add after:"), System.out);
                                    } else {
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add:"), System.out);
                                    }
                                }
                            }
                            // Fourth pass, over selectedFourthOptions.
                            validChild=false;
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                for (int k = 0; k < holder.outer.selectedFourthOptions.size(); k++) {
                                    System.out.println(holder.outer.selectedGroups.get(j).getName());
                                    System.out.println(holder.outer.selectedFourthOptions.get(k).getImageUrl());

                                    if (holder.outer.selectedGroups.get(j).getName().equalsIgnoreCase(holder.outer.selectedFourthOptions.get(k).getImageUrl())) {
                                        temp.add(holder.outer.selectedFourthOptions.get(k));
                                        validChild=true;
                                    }
                                }
                                if(validChild==true){
                                    if (holder.outer.childChoicesByMenuId.get(holder.outer.selectedGroups.get(j).getName().toString()) != null) {
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add before:"), System.out);
                                        holder.outer.childChoicesByMenuId.remove(holder.outer.selectedGroups.get(j).getName().toString());
                                        FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add after:"), System.out);
                                    } else {
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add:"), System.out);
                                    }
                                }
                            }
                            // Fifth pass, over selectedFifthOptions.
                            validChild=false;
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                for (int k = 0; k < holder.outer.selectedFifthOptions.size(); k++) {
                                    System.out.println(holder.outer.selectedGroups.get(j).getName());
                                    System.out.println(holder.outer.selectedFifthOptions.get(k).getImageUrl());

                                    if (holder.outer.selectedGroups.get(j).getName().equalsIgnoreCase(holder.outer.selectedFifthOptions.get(k).getImageUrl())) {
                                        temp.add(holder.outer.selectedFifthOptions.get(k));
                                        validChild=true;
                                    }
                                }
                                if(validChild==true){
                                    if (holder.outer.childChoicesByMenuId.get(holder.outer.selectedGroups.get(j).getName().toString()) != null) {
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add before:"), System.out);
                                        holder.outer.childChoicesByMenuId.remove(holder.outer.selectedGroups.get(j).getName().toString());
                                        FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add after:"), System.out);
                                    } else {
                                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(j).getName().toString(), temp);
                                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add:"), System.out);
                                    }
                                }
                            }
                            // Example: groups G1 and G2, with e1 in pendingSelections tagged G1
                            // and e2 in selectedLevel2Children tagged G2. Pass one stores temp
                            // under G1 and G2, and pass three stores it under G2 again, so temp is
                            // [e1, e2]. Here G1 becomes [e1] and G2 becomes [e2]. The == identity
                            // test leaves entries that point at another list alone.
                            for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                                String groupName = holder.outer.selectedGroups.get(j).getName().toString();
                                if (holder.outer.childChoicesByMenuId.get(groupName) == temp) {
                                    holder.outer.childChoicesByMenuId.put(groupName, childrenOf(temp, groupName));
                                }
                            }
                        }
                    }
                }

                // Set only on the commit path of the radio branch. The two validation failures
                // above leave it false.
                holder.outer.isSubmitting=(true);
            }
        }
        else{
            // Non-radio path: no validation. selectedChoices3 is not rebuilt here, so it keeps
            // whatever it already held.
            for (MenuEntry child : holder.outer.pendingSelections) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.pendingChoices) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedLevel2Children) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedFourthOptions) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedFifthOptions) {
                holder.outer.allChildChoices.add(child);
            }
            for (MenuEntry child : holder.outer.selectedLevel5Children) {
                holder.outer.allChildChoices.add(child);
            }
            // Same one-element-list-per-title update as on the radio commit path.
            for (MenuItemData data : holder.outer.selectedChoices3) {

                ArrayList<MenuItemData> temp=new ArrayList<MenuItemData>();
                temp.add(data);
                FormatUtils.appendListSize(holder.outer.selectedChoices3, TextBuilder.of("added_choices"), System.out);
                if(holder.outer.choicesMap.get(data.getTitle())!=null){
                    FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add before:"), System.out);
                    holder.outer.choicesMap.remove(data.getTitle());
                    FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add removerd:"), System.out);
                    holder.outer.choicesMap.put(data.getTitle(), temp);
                    FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add after:"), System.out);
                }else{
                    holder.outer.choicesMap.put(data.getTitle(), temp);
                    FormatUtils.appendMapSize(holder.outer.choicesMap, TextBuilder.of("add:"), System.out);
                }
            }
            FormatUtils.appendListSize(holder.outer.selectedGroups, TextBuilder.of("added_choicesSubChilds:       "), System.out);
            // Here groups are tied to a choice by comparing the choice's title with the group's
            // extra value, not by description as on the radio path.
            for(int i=0;i<holder.outer.selectedChoices3.size();i++) {
                if (holder.outer.selectedChoices3.get(i).getImageUrl().equalsIgnoreCase("true")) {

                    ArrayList<OptionItem> temp = new ArrayList<OptionItem>();
                    boolean itemvalid=false;
                    for (int j = 0; j < holder.outer.selectedGroups.size(); j++) {
                        if (holder.outer.selectedChoices3.get(i).getTitle().equalsIgnoreCase(holder.outer.selectedGroups.get(j).getExtra())) {
                            temp.add(holder.outer.selectedGroups.get(j));
                            itemvalid=true;
                        }
                    }
                    if (itemvalid == true) {
                        if (holder.outer.childChoices2.get(holder.outer.selectedChoices3.get(i).getTitle()) != null) {
                            FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add before:"), System.out);
                            holder.outer.childChoices2.remove(holder.outer.selectedChoices3.get(i).getTitle());
                            FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                            holder.outer.childChoices2.put(holder.outer.selectedChoices3.get(i).getTitle(), temp);
                            FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add after:"), System.out);
                        } else {
                            holder.outer.childChoices2.put(holder.outer.selectedChoices3.get(i).getTitle(), temp);
                            FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add:"), System.out);
                        }
                    }
                }
            }
            FormatUtils.appendListSize(holder.outer.selectedGroups, TextBuilder.of("added_choicesSubChilds"), System.out);
            FormatUtils.appendListSize(holder.outer.pendingSelections, TextBuilder.of("added_choicesChilds01"), System.out);
            // A fresh list per group, so each key gets only its own matches. Only
            // pendingSelections is scanned on this path.
            for(int i=0;i<holder.outer.selectedGroups.size();i++) {

                ArrayList<MenuEntry> temp1=new ArrayList<MenuEntry>();
                boolean validChild=false;
                for (int j = 0; j < holder.outer.pendingSelections.size(); j++) {
                    System.out.println(holder.outer.selectedGroups.get(i).getName());
                    System.out.println(holder.outer.pendingSelections.get(j).getImageUrl());
                    if (holder.outer.selectedGroups.get(i).getName().equalsIgnoreCase(holder.outer.pendingSelections.get(j).getImageUrl())) {
                        temp1.add(holder.outer.pendingSelections.get(j));
                        validChild=true;
                    }
                }
                if (validChild == true) {
                    ViewUtils.printLabeled("i value", i, System.out);
                    if (holder.outer.childChoicesByMenuId.get(holder.outer.selectedGroups.get(i).getName().toString()) != null) {
                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add before:"), System.out);
                        holder.outer.childChoicesByMenuId.remove(holder.outer.selectedGroups.get(i).getName().toString());
                        FormatUtils.appendMapSize(holder.outer.childChoices2, TextBuilder.of("add removerd:"), System.out);
                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(i).getName().toString(), temp1);
                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add after:"), System.out);
                    } else {
                        holder.outer.childChoicesByMenuId.put(holder.outer.selectedGroups.get(i).getName().toString(), temp1);
                        FormatUtils.appendMapSize(holder.outer.childChoicesByMenuId, TextBuilder.of("add:"), System.out);
                    }
                }
            }

            // Set on every click that takes this path, so the dialog is always dismissed at the
            // end.
            holder.outer.isSubmitting=(true);
        }


        // Pricing starts here on every path, including a failed radio validation. It reads
        // whatever the maps hold at this point.
        System.out.println("item_prisefinal before"+item_prise);
        // Each option price is parsed as a double. Example: prices "1.50" and "0.75" give 2.25. A
        // non-numeric price throws NumberFormatException.
        for (Map.Entry<String, ArrayList<MenuItemData>> entry : holder.outer.choicesMap.entrySet()) {
            String key = entry.getKey();
            List<MenuItemData> values = entry.getValue();
            System.out.println("Key = '" + key + "' has values: " + values);
            for(MenuItemData value : values) {
                System.out.println(value.getPrice());
                item_prise=item_prise+Double.parseDouble(value.getPrice().toString());
            }
        }
        System.out.println("item_prisefinal after"+item_prise);
        // Log only: nothing here changes the price or the maps.
        for (Map.Entry<String, ArrayList<OptionItem>> entry : holder.outer.childChoices2.entrySet()) {
            String key = entry.getKey();
            List<OptionItem> values = entry.getValue();
            System.out.println("Key = '" + key + "' has values: " + values);
            for(int i=0;i<values.size();i++){
                System.out.println(TextBuilder.of("values:    ").append(values.get(i).getKey()).toString());
            }
        }
        // Adds every child choice under every key. Each key holds only its own children, so each
        // child is summed once.
        for (Map.Entry<String, ArrayList<MenuEntry>> entry : holder.outer.childChoicesByMenuId.entrySet()) {
            String key = entry.getKey();
            List<MenuEntry> values = entry.getValue();
            System.out.println("Key = '" + key + "' has values: " + values);
            for(MenuEntry value : values) {
                System.out.println(value.getDescription()+" "+value.getCode());
                // A child's price is read from its description field. Example: a child described
                // "0.50" adds 0.50 to the sum.
                item_prise=item_prise+Double.parseDouble(value.getDescription().toString());
            }
        }
        System.out.println("item_prisefinal after child"+item_prise);
        // Label built from chosen items. Example: item "Burger" with group key "Sauce" and child
        // "Mayo" becomes "Burger /Sauce:Mayo " after the final trim.
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<holder.outer.selectedChoices3.size();i++) {
            // Only selected items that still have an entry in choicesMap appear in the label.
            // Items dropped from the map on a failed path are skipped.
            if(holder.outer.choicesMap.get(holder.outer.selectedChoices3.get(i).getTitle())!=null) {
                for (MenuItemData childChoice : holder.outer.choicesMap.get(holder.outer.selectedChoices3.get(i).getTitle())) {
                    sb.append(childChoice.getCode() + ", ");
                    if(childChoice.getImageUrl().equalsIgnoreCase("true")) {
                        if (holder.outer.childChoices2.get(childChoice.getTitle()) != null) {
                            // drop the comma just appended
                            sb.deleteCharAt(sb.length() - 2);
                            for (OptionItem child1 : holder.outer.childChoices2.get(childChoice.getTitle())) {

                                // Each child group opens with a slash and its key, followed by the
                                // codes of that group's children.
                                sb.append(TextBuilder.of("/").append(child1.getKey()).append(":").toString());
                                System.out.println(TextBuilder.of("parent1 ").append(child1.getName()).toString());
                                System.out.println(TextBuilder.of("parent1 ").append(child1.getExtra()).toString());
                                System.out.println(TextBuilder.of("parent1 ").append(child1.getDescription()).toString());
                                if (holder.outer.childChoicesByMenuId.get(child1.getName()) != null) {
                                    for (MenuEntry child0 : holder.outer.childChoicesByMenuId.get(child1.getName())) {
                                        // Only entries whose imageUrl names this group are
                                        // printed, ignoring case.
                                        if (child1.getName().equalsIgnoreCase(child0.getImageUrl())) {
                                            sb.append(child0.getCode() + ", ");
                                        }
                                        System.out.println(TextBuilder.of("child1 ").append(child0.getImageUrl()).toString());
                                        System.out.println(TextBuilder.of("child1 ").append(child0.getTitle()).toString());
                                    }
                                }
                            }
                        }
                    }
                    else{
                        System.out.println("false");
                    }
                }
            }
        }
        // Skipped unless the label ends with ", ", so an empty selection gives an empty label.
        if(sb.toString().endsWith(", ")){
            sb.deleteCharAt(sb.length() - 2);
        }
        // Stores a copy of selectedChoices3. The radio branch clears and refills that field on
        // its next click, and this stored value stays as it was.
        holder.outer.choicesByOption.put(holder.cacheKey, new ArrayList<>(holder.outer.selectedChoices3));
        // The label is stored under the same key as the copied choices. notifyDataSetChanged then
        // makes the adapter redraw with it.
        holder.outer.optionLabels.put(holder.cacheKey, sb.toString());
        holder.outer.detailsInfo.notifyDataSetChanged();
        System.out.println("item_prisefinal after chioces"+item_prise);

        FormatUtils.appendListSize(holder.outer.selectedItems, TextBuilder.of("SelectedItemslist Size"), System.out);

        // Every row whose MenuId equals itemId, ignoring case, resets the unit price. Example:
        // Price0 "4.00" plus a sum of 1.50 gives 5.50. With several matches the last one wins.
        // With none, total keeps its earlier value.
        for(int i=0;i<holder.outer.selectedItems.size();i++){
            ViewUtils.appendAndPrint(TextBuilder.of("MenuId"), holder.outer.itemId, System.out);
            System.out.println(TextBuilder.of("SelectedItemslist1.get(i).get('Price0').toString()").append(holder.outer.selectedItems.get(i).get("MenuId").toString()).toString());
            if(holder.outer.selectedItems.get(i).get("MenuId").equalsIgnoreCase(holder.outer.itemId)){
                ViewUtils.appendAndPrint(TextBuilder.of("MenuId"), holder.outer.itemId, System.out);
                System.out.println(TextBuilder.of("SelectedItemslist1.get(i).get('Price0').toString()").append(holder.outer.selectedItems.get(i).get("MenuId").toString()).toString());
                holder.outer.itemPriceTotal=Double.valueOf(holder.outer.selectedItems.get(i).get("Price0").toString())+item_prise;
                System.out.println(TextBuilder.of("item_prise:").append(holder.outer.itemPriceTotal).toString());
                updateItemPrice();
            }
        }

        System.out.println("item_prisefinal after item"+item_prise);
        // Always two decimals: 5.5 shows as "5.50" and 3 as "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        String totalOptionsPrice=df.format(holder.outer.total);
        ViewUtils.printLabeled("totalOptionsPrice ", totalOptionsPrice, System.out);
        // Writes the currency and the formatted total into itemCostView. This happens even when
        // the dialog stays open.
        ViewUtils.setFormattedText(new StringBuilder(), holder.outer.currency, totalOptionsPrice, holder.outer.itemCostView);
        // Only a committed selection closes the dialog and sets allowOrder. A failed validation
        // leaves the dialog open, showing the message from above.
        if(holder.outer.isSubmitting==(true)){
            holder.outer.alertDialog.dismiss();
            holder.outer.allowOrder=true;
        }
    }


}
