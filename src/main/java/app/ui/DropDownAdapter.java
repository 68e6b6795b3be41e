/*
 * Shows a fixed list of strings, one per row, in a single TextView. The adapter copies the list
 * once at construction and reuses rows through a ViewHolder stored as the view tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;

public class DropDownAdapter extends BaseAdapter {
    public ArrayList<String> items;
    public LayoutInflater inflater;
    /**
     * One shared holder field, reassigned on each getView call; it only carries the current row's
     * label between the branch and setText.
     */
    public DropDownAdapter.ViewHolder holder;

    public DropDownAdapter(Context con,ArrayList<String> items){
        // Copies the items, so later changes to the caller's list are not shown.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        inflater = LayoutInflater.from(con);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered; callers use the position with their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new DropDownAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.drop_down_list_row, null);
            holder.label = (TextView) convertView.findViewById(R.id.tablesize);

            convertView.setTag(holder);
        } else {
            holder = (DropDownAdapter.ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));
        return convertView;
    }
    public class ViewHolder {
        public TextView label;
    }
}
