/*
 * Shows reservation detail entries as centred white text rows. Each entry string is split into a
 * shown key and a value stored as the view's tag.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserReservationDetails;

public class ReservationDetailsAdapter extends ArrayAdapter<String> {

    public final UserReservationDetails details;

    public ReservationDetailsAdapter(UserReservationDetails details, Context context, int resourceId, String[] items) {
        super(context, resourceId, items);
        this.details = details;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        // Each item must contain "::" followed by a non-empty value. For example, "Guests::4"
        // shows "Guests" and stores "4" as the tag.
        String[] parts = item.split("::");
        String key = parts[0];
        String value = parts[1];
        // A fresh TextView is built on every call and convertView is not reused; the view is
        // created with the details activity as its context.
        TextView tv = new TextView(details);
        tv.setText(key);
        tv.setTag(value);
        tv.setTextSize(16f);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextColor(Color.WHITE);
        return tv;
    }
}
