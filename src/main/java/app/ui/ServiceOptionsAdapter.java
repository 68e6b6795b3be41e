/*
 * Serves two different lists through one adapter, selected by a mode fixed in the constructor:
 * mode 0 lists a menu item's option groups with their chosen choices, and mode 1 lists a company's
 * services. Every override switches on mode. optionsByItem, optionTexts and selection hold
 * different kinds of objects in each mode, so they are typed Object and cast where used. Option
 * rows label each group as required, optional or answered, based on the selections stored for its
 * OptionId. Service rows show name, description, duration, price and id.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.CompanyServices;
import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceOptionsAdapter extends BaseAdapter {

    /**
     * 0 means option groups and 1 means services. Each switch sends any value other than 0 to its
     * default branch.
     */
    public final int mode;
    public LayoutInflater inflater;
    public ArrayList items;
    /**
     * In mode 0, a map from OptionId to the list of chosen choices. In mode 1, a String.
     */
    public Object optionsByItem;
    /**
     * In mode 0, a map from OptionId to the display text of the chosen choices. In mode 1, a
     * String.
     */
    public Object optionTexts;
    /**
     * Mode 0 overwrites this in every getView call with the current group's selections. Mode 1
     * starts it as a String.
     */
    public Object selection;

    /**
     * Option-group mode. Both maps are stored by reference as given.
     */
    public ServiceOptionsAdapter(FoodOrderingCategeryItemDetails a, ArrayList menuItems,
                                 final HashMap optionsByItem, HashMap optionTexts) {
        this.mode = 0;
        items = menuItems;
        this.optionsByItem = optionsByItem;
        this.optionTexts = optionTexts;
        inflater = (LayoutInflater) a.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Services mode, set to 1. The three strings are stored in the Object fields that option mode
     * uses for maps.
     */
    public ServiceOptionsAdapter(CompanyServices companyServices, ArrayList menuItems, int mode,
                                 String selectedOptions, String optionsText, String optionDatas) {
        this.mode = 1;
        this.items = menuItems;
        this.selection = selectedOptions;
        this.optionsByItem = optionsText;
        this.optionTexts = optionDatas;
        this.inflater = (LayoutInflater) companyServices.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both modes count the same items list.
     */
    public int getCount() {
        switch (mode) {
            case 0:

                return items.size();
            default:

                return items.size();
        }
    }

    public Object getItem(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    public long getItemId(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                // Option rows always inflate a new view and never reuse convertView, so nothing
                // from an earlier row carries over.
                View vi = inflater.inflate(R.layout.options_name_items, null);
                TextView OptionNametxt = (TextView) vi.findViewById(R.id.OptinName);
                TextView option = (TextView) vi.findViewById(R.id.Optionchoiceslist);
                TextView SelectionActivetxt = (TextView) vi.findViewById(R.id.SelectionActive);
                TextView MenuItemIdtxt = (TextView) vi.findViewById(R.id.MenuItemId);
                TextView Selectionstxt = (TextView) vi.findViewById(R.id.Selections);
                TextView OptionsIdtxt = (TextView) vi.findViewById(R.id.OptionsId);
                TextView OptionName1txt = (TextView) vi.findViewById(R.id.OptinName1);
                TextView Minsizetxt = (TextView) vi.findViewById(R.id.Minsize);

                HashMap<String, String> temp = new HashMap<>();
                temp = (HashMap<String, String>) items.get(position);

                // A group with no entry yields null, which the checks below treat the same as an
                // empty selection.
                selection = (List) ((HashMap) optionsByItem).get(temp.get("OptionId").toString());
                String optionstxt = ((HashMap<String, String>) optionTexts).get(temp.get("OptionId").toString());
                System.out.println("optionstxt" + optionstxt);
                // Setting all values in listview
                SelectionActivetxt.setText(temp.get("Active").toString());
                MenuItemIdtxt.setText(temp.get("MenuItemId").toString());
                Selectionstxt.setText(temp.get("MultipleSelections").toString());

                OptionName1txt.setText(temp.get("OptionName").toString());

                // Radio and dropdown groups are single choice. If a choice is selected, the row
                // shows "Name:" with its text. If none is selected, the name gets a red (Req)
                // marker and the choice text is cleared.
                if (temp.get("MultipleSelections").toString().equalsIgnoreCase("Radio Buttons") ||
                        temp.get("MultipleSelections").toString().equalsIgnoreCase("Dropdown")) {
                    if (((List<?>) selection) != null && !((List<?>) selection).isEmpty()) {
                        OptionNametxt.setText(new StringBuilder().append(temp.get("OptionName").toString()).append(":").toString());
                        option.setText(optionstxt);
                    } else {
                        OptionNametxt.setText(Html.fromHtml(new StringBuilder().append(temp.get("OptionName").toString()).append("<font color='#ff0000'>(Req)</font>").toString()));
                        option.setText("");
                    }


                } else if (temp.get("MultipleSelections").toString().equalsIgnoreCase("CheckBoxes")) {
                    // A checkbox group with nothing chosen is marked optional only when MinSize is
                    // "0": "0" gives a green (Opt) and "2" gives a red (Req). A MultipleSelections
                    // value other than the three handled here sets neither label.
                    if (((List<?>) selection) != null && !((List<?>) selection).isEmpty()) {
                        option.setText(optionstxt);
                        OptionNametxt.setText(new StringBuilder().append(temp.get("OptionName").toString()).append(":").toString());
                    } else {
                        Minsizetxt.setText(temp.get("MinSize"));
                        if (temp.get("MinSize").toString().equalsIgnoreCase("0"))
                            OptionNametxt.setText(Html.fromHtml(new StringBuilder().append(temp.get("OptionName").toString()).append("<font color='#16A047'>(Opt)</font>").toString()));
                        else
                            OptionNametxt.setText(Html.fromHtml(new StringBuilder().append(temp.get("OptionName").toString()).append("<font color='#ff0000'>(Req)</font>").toString()));
                        option.setText("");
                    }
                }


                // The group id is written to the row so it can be read back from the view.
                OptionsIdtxt.setText(temp.get("OptionId").toString());

                return vi;

            default:
                // Service rows reuse convertView when one is given, so each field below is
                // overwritten for every position.
                View vi1 = convertView;
                if (vi1 == null)
                    vi1 = inflater.inflate(R.layout.services_items, null);
                TextView Headertxt = (TextView) vi1.findViewById(R.id.lblListHeader);
                TextView Headerdestxt = (TextView) vi1.findViewById(R.id.lblListHeaderdes);
                TextView Durationtxt = (TextView) vi1.findViewById(R.id.duration);
                TextView pricetxt = (TextView) vi1.findViewById(R.id.price);
                TextView ServicIdtxt = (TextView) vi1.findViewById(R.id.serviecid);

                HashMap<String, String> temp1 = new HashMap<String, String>();
                temp1 = (HashMap<String, String>) items.get(position);
                Headertxt.setText(temp1.get("ServiceName").toString());
                Headerdestxt.setText(temp1.get("ServiceDescription").toString());
                String Durationtxtval = temp1.get("Duration").toString();
                String pricetxtval = temp1.get("Price").toString();
                String Servictxtval = temp1.get("ServiceId").toString();
                // Duration gets a fixed " mm" suffix, so "30" shows as "30 mm". Price and id are
                // shown as stored.
                Durationtxt.setText(Durationtxtval + " mm");
                pricetxt.setText(pricetxtval);
                ServicIdtxt.setText(Servictxtval);
                return vi1;
        }
    }
}
