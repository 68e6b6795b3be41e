/*
 * Array adapter whose items are "text::label" strings; each row is a new centred white TextView
 * showing the text part, with the label part set as the view's tag.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ItemTagAdapter extends ArrayAdapter<String> {
    public final ReservationsAdapter owner;

    public ItemTagAdapter(ReservationsAdapter owner, Context terminals, int resource, String[] stringLabels) {
        super(terminals, resource, stringLabels);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item needs the "::" separator, else index 1 is missing and
        // ArrayIndexOutOfBoundsException is thrown; e.g. "Table 4::T4" shows "Table 4" with tag
        // "T4".
        final String[] stringTextAndLabel = getItem(position).split("::");
        final String stringText = stringTextAndLabel[0];
        final String stringLabel = stringTextAndLabel[1];

        TextView textView = new TextView(owner.activity);
        textView.setText(stringText);
        textView.setTag(stringLabel);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);

        textView.setPadding(10, 10, 10, 10);
        textView.setTextColor(Color.WHITE);

        return textView;
    }
}
