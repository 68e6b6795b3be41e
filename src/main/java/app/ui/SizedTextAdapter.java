/*
 * Array adapter for the order screen that builds a new black TextView for each string row. Text
 * size and padding are chosen from the display width, which is read through the order screen's
 * window manager.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.OrderView;

import validation.ViewUtils;

public class SizedTextAdapter extends ArrayAdapter<String> {
    public final OrderView orderView;

    public SizedTextAdapter(OrderView activity, Context context, int layoutResourceId, String[] data) {
        super(context, layoutResourceId, data);
        this.orderView = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        Display display = orderView.getWindowManager().getDefaultDisplay();
        int widthPixels = ViewUtils.getDisplaySize(display).x;
        // convertView is not reused, so every row gets a fresh view with default gravity.
        TextView textView = new TextView(orderView);
        textView.setText(item);
        int padding;
        // Widths above 400 pixels get 24sp text and 18px padding. A 400-pixel display falls to the
        // else branch with 19sp text and 10px padding, because the test is strictly greater.
        if (widthPixels > 400) {
            textView.setTextSize(24);
            padding = 18;
        } else {
            textView.setTextSize(19);
            padding = 10;
        }
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.BLACK);
        return textView;
    }
}
