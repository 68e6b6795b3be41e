/*
 * Array adapter for the address editor that builds a white, centered TextView for each string row.
 * Text size and padding are chosen from the display width, which is read through the editor
 * activity's window manager.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserAddressEdit;

import validation.ViewUtils;

public class AddressListAdapter extends ArrayAdapter<String> {
    public final UserAddressEdit edit;

    public AddressListAdapter(UserAddressEdit edit, Context context, int layoutResourceId, String[] data) {
        super(context, layoutResourceId, data);
        this.edit = edit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        Display display = edit.getWindowManager().getDefaultDisplay();
        int widthPixels = ViewUtils.getDisplaySize(display).x;
        // convertView is not reused, so every call creates a new TextView bound to the editor.
        TextView textView = new TextView(edit);
        textView.setText(item);
        int padding;
        // The test is strictly greater than 400 pixels. For example, a 480-pixel-wide display gets
        // 16sp text with 18px padding, while a 400-pixel or 320-pixel display gets 12sp text with
        // 10px padding.
        if (widthPixels > 400) {
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            padding = 18;
        } else {
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            padding = 10;
        }
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        return textView;
    }
}
