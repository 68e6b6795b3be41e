/*
 * An array adapter over strings that builds a new white, centered TextView for each row instead of
 * inflating the given resource. Text size and padding depend on the display width reported by
 * ViewUtils.getDisplaySize. A width above 400 gives text size 24 with padding 18, and any other
 * width gives size 19 with padding 10.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserSignUp;

import validation.ViewUtils;

public class StyledTextAdapter extends ArrayAdapter<String> {
    public final UserSignUp activity;

    public StyledTextAdapter(UserSignUp signup, Context context, int resource, String[] genders) {
        super(context, resource, genders);
        this.activity = signup;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);

        // The width is measured again on every call, so each row follows the display size at the
        // moment it is built.
        final int deviceWidth = ViewUtils.getDisplaySize(activity.getWindowManager().getDefaultDisplay()).x;

        // convertView is never reused, so every call creates a new TextView.
        TextView textView = new TextView(activity);
        textView.setText(item);
        // For example, a width of 480 takes the larger style, while exactly 400 takes the smaller
        // one.
        if (deviceWidth > 400) {
            textView.setTextSize(24);
            textView.setGravity(Gravity.CENTER);
            int padding = 18;
            textView.setPadding(padding, padding, padding, padding);
        }else {
            textView.setTextSize(19);
            textView.setGravity(Gravity.CENTER);
            int padding = 10;
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setTextColor(Color.WHITE);
        return textView;
    }
}
