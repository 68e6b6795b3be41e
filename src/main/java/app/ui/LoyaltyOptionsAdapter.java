/*
 * Array adapter that draws each string option as a plain black TextView, with text size and
 * padding set by the width of the given activity's display.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.LoyaltyActivity;
import validation.ViewUtils;

public class LoyaltyOptionsAdapter extends ArrayAdapter<String> {

    public final LoyaltyActivity activity;

    public LoyaltyOptionsAdapter(LoyaltyActivity activity, Context context, int resource,
                          String[] objects) {
        super(context, resource, objects);

        this.activity = activity;

    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        String fnlObj = getItem(pos);
        int width = ViewUtils.getDisplaySize(activity.getWindowManager().getDefaultDisplay()).x;
        int size = 0;
        // A fresh TextView is built on every call, so convertView plays no part.
        TextView valueTV = new TextView(activity);
        valueTV.setText(fnlObj);
        // A width of 720 gives text size 24 sp and padding 18 px on every side. A width of exactly
        // 400 falls to 19 sp and 10 px.
        if (width > 400) {
            valueTV.setTextSize(24);
            size = 18;
        } else {
            valueTV.setTextSize(19);
            size = 10;
        }
        valueTV.setPadding(size, size, size, size);
        valueTV.setTextColor(Color.BLACK);
        return valueTV;
    }
}
