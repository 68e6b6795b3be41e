/*
 * Supplies the rows of a list of MenuItemData choices, each showing the item's code and, unless it
 * is empty or zero, its price with the currency symbol held in AppState. Each row is inflated once
 * and then reused through a ViewHolder stored as the view's tag.
 */
package app.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;

import app.ui.MenuItemData;
import app.ui.FormatUtils;
import app.ui.AppState;

import java.util.ArrayList;

/**
 * Adapter for the list of choices with their prices.
 */
public class PriceItemAdapter extends BaseAdapter {
    public ArrayList<MenuItemData> items;
    public LayoutInflater inflater;

    public PriceItemAdapter(FoodOrderingCategeryItemDetails context, ArrayList<MenuItemData> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.spinner_adapter_items, null);
            holder.name = (TextView) vi.findViewById(R.id.Optionname);
            holder.price = (TextView) vi.findViewById(R.id.code);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        MenuItemData item = items.get(position);
        // Only the exact texts "", "0", "0.0" and "0.00" hide the price. Any other text, such as
        // 4.5, is parsed with Double.valueOf and formatted to two decimals, giving $4.50 when the
        // symbol is $.
        if (item.price.toString().equalsIgnoreCase("") || item.price.toString().equalsIgnoreCase("0.0")
                || item.price.toString().equalsIgnoreCase("0.00") || item.price.toString().equalsIgnoreCase("0")) {
            holder.price.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a reused row may have been hidden for a
            // zero-priced item.
            holder.price.setVisibility(View.VISIBLE);
            AppState.getInstance();
            String currency = AppState.currencySymbol;
            String price = FormatUtils.createFormatWithDigits("0.00", 2).format(Double.valueOf(item.price.toString()));
            holder.price.setText(currency + price);
        }
        holder.name.setText(item.code);
        return vi;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView price;
    }
}
