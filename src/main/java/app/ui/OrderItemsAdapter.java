/*
 * Builds the rows of an order summary list, one row per entry in itemNames, from comma-separated
 * line strings in itemDetails and per-position option maps copied from ListStore. getView parses
 * each line into name, option id, price, quantity and a tag, fills the name and quantity views,
 * accumulates a price that includes priced child options, builds a modifier text row, and writes a
 * total into the third text view. The activity-taking constructors differ only in the mode,
 * highlight, total mode and font flag they set. Built rows are cached per position in viewMap.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.OrderView;
import zenriMex.MilaLor.UI2.SubmitOrder;
import zenriMex.MilaLor.UI2.UserFoodOrderDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderItemsAdapter extends BaseAdapter {

    public Activity activity;
    public LayoutInflater inflater;

    /**
     * Only its size is used: it sets the row count returned by getCount.
     */
    public ArrayList<String> itemNames = new ArrayList<String>();

    /**
     * One list of line strings per position; each line is "name,optionId,price,quantity,tag", with
     * any comma inside the name written as "*&".
     */
    public ArrayList<ArrayList<String>> itemDetails = new ArrayList<ArrayList<String>>();
    public ArrayList<String> items = new ArrayList<String>();

    /**
     * Per-position copies of ListStore.childMapsA/B/C, replaced in getView: option lists keyed by
     * option id, their choices keyed by option title, and child choices keyed by choice name.
     */
    public HashMap<String, ArrayList<MenuItemData>> optionsList = new HashMap<String, ArrayList<MenuItemData>>();
    public HashMap<String, ArrayList<OptionItem>> optionChoices = new HashMap<String, ArrayList<OptionItem>>();
    public HashMap<String, ArrayList<MenuEntry>> childOptionChoices = new HashMap<String, ArrayList<MenuEntry>>();

    /**
     * When "yes" in any case, each row's table gets a white background; only the
     * UserFoodOrderDetails constructor sets it.
     */
    public String highlight;

    /**
     * viewCount and viewList are static, so they are shared by every adapter instance and reset by
     * each constructor; they count and collect the rows inflated since then.
     */
    public static int viewCount;
    /**
     * Static font flag where 1 applies the bundled asset font; only the FragmentActivity
     * constructor sets it, so the other constructors inherit whatever an earlier adapter left, 0
     * if none.
     */
    public static int useNirmalaFont;

    public HashMap<String, View> viewMap;

    /**
     * One of "success", "orderview" or "order"; only "orderview" changes rendering, by showing
     * Item lines alone.
     */
    public String mode;

    /**
     * When "Yes" the total is the accumulated price alone; otherwise it is multiplied by the
     * displayed quantity.
     */
    public String totalMode;

    public static ArrayList<View> viewList = new ArrayList<View>();

    public OrderItemsAdapter() {
    }


    public OrderItemsAdapter(androidx.fragment.app.FragmentActivity a, ArrayList<String> itemList, ArrayList<ArrayList<String>> itemsArrayList,
                             String highlightB, int fontType, String tmode) {
        // Resets the shared view counter and list before this adapter builds any rows, and
        // switches the shared font flag on.
        mode = "success";
        Object cartManager = ListStore.instance;
        activity = a;
        itemNames = itemList;
        viewCount = 0;
        viewList.clear();
        useNirmalaFont = 1;
        viewMap = new HashMap<String, View>();
        totalMode = "No";

        itemDetails = itemsArrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public OrderItemsAdapter(OrderView a, ArrayList<String> itemList, ArrayList<ArrayList<String>> itemsArrayList,
                             String highlightB, int fontType, String tmode){
        Object cartManager = ListStore.instance;
        mode = "orderview";
        activity = a;
        itemNames = itemList;

        viewCount = 0;
        viewList.clear();
        totalMode = "No";

        viewMap = new HashMap<String, View>();

        System.out.println("ItemNames AT OrderItems Constructor :" + itemNames);

        itemDetails = itemsArrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public OrderItemsAdapter(SubmitOrder a, ArrayList<String> itemList, ArrayList<ArrayList<String>> itemsArrayList,
                             String highlightB, int fontType, String tmode){
        Object cartManager = ListStore.instance;
        mode = "order";
        activity = a;
        itemNames = itemList;

        viewCount = 0;
        viewList.clear();
        viewMap = new HashMap<String, View>();
        totalMode = "No";

        itemDetails = itemsArrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public OrderItemsAdapter(UserFoodOrderDetails a, ArrayList<String> itemList, ArrayList<ArrayList<String>> itemsArrayList){
        highlight = "yes";
        mode = "success";
        Object cartManager = ListStore.instance;
        activity = a;
        itemDetails = itemsArrayList;
        itemNames = itemList;
        viewCount = 0;
        viewList.clear();
        // Only this constructor sets totalMode "Yes" and highlight "yes", so its totals omit the
        // quantity multiplier and its rows are white.
        totalMode = "Yes";
        viewMap = new HashMap<String, View>();
        itemDetails = itemsArrayList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        System.out.println( " getCount() SIZE:"+ itemNames.size());
        return itemNames.size();

    }

    /**
     * Returns the position rather than the line data; getItemId below returns 0 for every row.
     */
    public Object getItem(int position) {
        System.out.println("  getItem"+position);
        return position;
    }

    public long getItemId(int position) {

        System.out.println("getItemId" + position);
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Each position is built once per adapter: later calls return the cached row and ignore
        // convertView, so data changes after the first display show only in a new adapter.
        if(viewMap.containsKey(String.valueOf(position))){
            View v;
            if(viewCount == 1)
                v = viewMap.get(String.valueOf(position));
            else
                v = viewMap.get(String.valueOf(position));

            return v;
        }
        System.out.println("INSIDE VI NULL");

            // A fresh row is always inflated for an uncached position, overwriting whatever
            // convertView was passed.
            convertView = inflater.inflate(R.layout.order_items_list, null,false);
        viewList.add(convertView);
        viewCount++;

        // When itemDetails is empty, items keeps its value from the previous call and that list is
        // rendered again.
        if(itemDetails.size() != 0) {
            items = itemDetails.get(position);
        }
        // Each map is copied only when its ListStore list is non-empty; otherwise the copy from
        // the previous call stays in use.
        if(ListStore.childMapsA.size() != 0)
        optionsList = new HashMap<String, ArrayList<MenuItemData>>(ListStore.childMapsA.get(position));

        if(ListStore.childMapsB.size() != 0)
        optionChoices = new HashMap<String, ArrayList<OptionItem>>(ListStore.childMapsB.get(position));

        if(ListStore.childMapsC.size() != 0)
        childOptionChoices = new HashMap<String, ArrayList<MenuEntry>>(ListStore.childMapsC.get(position));

        StringBuilder modifiers = new StringBuilder();

        String itemN = "";
        String itemP = "";
        String itemQ = "";
        String itemNameVal = null;
        String optionN = "";


        TableLayout itemsTable;
        itemsTable = (TableLayout)convertView.findViewById(R.id.itemstable);

        if(this.highlight != null) {
            if (this.highlight.equalsIgnoreCase("yes")) {
                itemsTable.setBackgroundColor(Color.WHITE);
            }
        }

        AppState.getInstance();
        final String generateId = AppState.currencySymbol;

        TextView ttextView1= (TextView)convertView.findViewById(R.id.text1);
        TextView ttextView2= (TextView)convertView.findViewById(R.id.text2);

        TextView textView1=(TextView)convertView.findViewById(R.id.text3);

        if(useNirmalaFont == 1){
            Typeface fontPath = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
            ttextView1.setTypeface(fontPath);
            ttextView2.setTypeface(fontPath);
            textView1.setTypeface(fontPath);
        }

        // Accumulates across every line of this position rather than per line, so the total below
        // covers the whole row.
        double itemPrice = 0;

        for(int i = 0 ; i < items.size() ; i++){
            TableRow tableRow = new TableRow(activity);
            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams leftRowParams =new TableRow.LayoutParams(220, ViewGroup.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams rightRowParams =new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

            TableRow.LayoutParams leftRowParams2 =new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            TableRow.LayoutParams rightRowParams2 =new TableRow.LayoutParams(25 , 25, 1.0f);

            TextView qtyTxt= new TextView(activity);
            qtyTxt.setGravity(Gravity.CENTER);

            if(useNirmalaFont == 1){
                Typeface fontPath = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
                ttextView1.setTypeface(fontPath);
                ttextView2.setTypeface(fontPath);
                textView1.setTypeface(fontPath);
                qtyTxt.setTypeface(fontPath);
            }

            // Fields are index 0 name, 1 option id, 2 price, 3 quantity, 4 tag; a line with fewer
            // than five fields throws ArrayIndexOutOfBoundsException.
            String[] itemNameValsArray = items.get(i).split(",");
            itemN = itemNameValsArray[0];
            itemP = itemNameValsArray[2];
            itemQ = itemNameValsArray[3];

            optionN = itemNameValsArray[1];

            String tagItemVal = itemNameValsArray[4];


            System.out.println("itemN :" + itemN);
            System.out.println("itemP :" + itemP);
            System.out.println("itemQ :" + itemQ);
            System.out.println("optionid: " +optionN );
            System.out.println("CATEGORY :" + tagItemVal);

            // Restores commas that were encoded as "*&" to keep them out of the field separator,
            // e.g. "Salt*& pepper" becomes "Salt, pepper".
            if(itemN.contains("*&")){
                itemN = itemN.replace("*&", ",");
            }

            // Drops only the first character, which assumes the symbol is a single leading
            // character, e.g. a symbol before "4.50" leaves "4.50" for parseDouble.
            if(itemP.contains(generateId)){
                itemP = itemP.substring(1);
            }

            System.out.println("PRICE AND QUANTITY :" + itemP+" ," + itemQ);


            System.out.println("ItemPrice in OrderitemsAdapter1 "+ itemPrice );

            // Empty or "0.00" prices add nothing and skip the option lookup, so options on such
            // lines are neither priced nor listed.
            if(!itemP.equalsIgnoreCase("") && !itemP.equalsIgnoreCase("0.00")) {
                if (optionsList.get(optionN) != null) {
                    // Each option's code is appended with ", "; when its imageUrl field is "true"
                    // and it has choices, that comma is removed and each choice follows as "/key:"
                    // plus matching child codes, e.g. "Size, " becomes "Size /L:" and then "Size
                    // /L:Large, ".
                    for (MenuItemData choiceItem : optionsList.get(optionN)) {
                        modifiers.append(choiceItem.code + ", ");
                        if (choiceItem.imageUrl.equalsIgnoreCase("true")) {
                            if (optionChoices.get(choiceItem.title) != null) {
                                modifiers.deleteCharAt(modifiers.length() - 2);
                                for (OptionItem optionItem : optionChoices.get(choiceItem.title)) {
                                    modifiers.append("/" + optionItem.key + ":");
                                    if (childOptionChoices.get(optionItem.name) != null) {
                                        for (MenuEntry childChoice : childOptionChoices.get(optionItem.name)) {
                                            // Every child choice's description is added to the
                                            // price, but only children whose imageUrl equals the
                                            // choice name, ignoring case, are listed in the text.
                                            itemPrice = itemPrice + Double.parseDouble(childChoice.description);
                                            if (optionItem.name.equalsIgnoreCase(childChoice.imageUrl))
                                                modifiers.append(childChoice.code + ", ");
                                        }
                                    }
                                }
                            }
                        }else {
                            System.out.println("false");
                        }
                    }

                }
                // The line's own price is added after its options, e.g. options worth 1.50 and a
                // price of 4.00 raise itemPrice by 5.50.
                itemPrice = Double.parseDouble(itemP) + itemPrice;

            }else{
                itemPrice =itemPrice + 0;
            }

            // In "orderview" mode only Item lines are shown and no modifier row is built; the
            // other modes also build one for lines tagged neither Item nor Option.
            if(this.mode.equalsIgnoreCase("orderview")){
                // Do not display items of type Option on Order
                // confirmation/Order status screen

                if(tagItemVal.equalsIgnoreCase("Item")) {
                    // Each Item line overwrites the same two views, so the last Item line's name
                    // and quantity remain.
                    ttextView1.setText(Html.fromHtml(itemN));
                    ttextView2.setText(itemQ);
                }

            }else {

                if (tagItemVal.equalsIgnoreCase("Item")) {

                    ttextView1.setText(Html.fromHtml(itemN));
                    ttextView2.setText(itemQ);

                } else if (tagItemVal.equalsIgnoreCase("Option")) {

                    System.out.println("ITEM VALS VALUE OPTION:" + itemNameVal);
                } else {
                    // Names of such lines are joined into itemNameVal, but a modifier row is added
                    // only when the line is the last of the position.
                    System.out.println("ITEM VALS VALUE :" + itemNameVal);
                    if (itemNameVal != null && !itemNameVal.equalsIgnoreCase("")) {
                        itemNameVal = itemNameVal + ", " + itemN;
                        System.out.println("ITEM VALS 1 " + itemNameVal);
                        if (i == items.size() - 1) {
                            System.out.println("ITEM VALS " + itemNameVal);
                            TextView info = new TextView(activity);
                            // Removes the character two from the end, which is the comma when the
                            // text ends with ", ".
                            if (modifiers.length() != 0)
                                modifiers.deleteCharAt(modifiers.length() - 2);
                            info.setText(modifiers.toString());
                            info.setPadding(5, 0, 5, 0);
                            info.setTextSize(12);

                            TextView te = new TextView(activity);
                            if (useNirmalaFont == 1) {
                                Typeface fontPathn = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
                                te.setTypeface(fontPathn);
                                info.setTypeface(fontPathn);
                            }

                            te.setGravity(Gravity.CENTER);
                            // The invisible second view only takes up the right-hand column's
                            // space beside the modifier text.
                            te.setVisibility(View.INVISIBLE);

                            tableRow.setLayoutParams(tableRowParams);
                            tableRow.addView(info, leftRowParams);
                            tableRow.addView(te, leftRowParams2);

                            itemsTable.addView(tableRow, params);
                        }
                    } else {

                        itemNameVal = new String("");
                        itemNameVal = itemNameVal + itemN;
                        if (i == items.size() - 1) {
                            System.out.println("ITEM VALS " + itemNameVal);
                            TextView info = new TextView(activity);
                            if (modifiers.length() != 0)
                                modifiers.deleteCharAt(modifiers.length() - 2);
                            info.setText(modifiers.toString());
                            info.setPadding(5, 0, 5, 0);
                            info.setTextSize(12);

                            TextView te = new TextView(activity);
                            if (useNirmalaFont == 1) {
                                Typeface fontPathn = Typeface.createFromAsset(activity.getAssets(), "fonts/nirmala_ui.ttf");
                                te.setTypeface(fontPathn);
                                info.setTypeface(fontPathn);
                            }

                            te.setGravity(Gravity.CENTER);
                            te.setVisibility(View.INVISIBLE);

                            tableRow.setLayoutParams(tableRowParams);
                            tableRow.addView(info, leftRowParams);
                            tableRow.addView(te, leftRowParams2);

                            itemsTable.addView(tableRow, params);
                            itemNameVal = new String("");
                        }
                    }
                }
            }
            System.out.println("ItemPrice "+ itemPrice );
            qtyTxt.setText(generateId+ String.valueOf(itemPrice));

        }

        StringBuilder sb =new StringBuilder();
        DecimalFormat df = FormatUtils.createFormatWithDigits("0.00",2);

        // With totalMode "Yes" the accumulated price is shown as is; otherwise it is multiplied by
        // the quantity left in text2, e.g. quantity "2" and itemPrice 12.5 give 25.0 before
        // formatting, and text2 must then hold a number or parseDouble throws.
        if(!TextUtils.isEmpty(this.totalMode) && this.totalMode.equalsIgnoreCase("Yes")){
            sb.append(generateId);
            sb.append(df.format(itemPrice));
        }else
        sb.append(generateId+df.format(Double.parseDouble(ttextView2.getText().toString())*itemPrice));
        textView1.setText(sb.toString());

        viewMap.put(String.valueOf(position), convertView);
        return convertView;
    }

}
