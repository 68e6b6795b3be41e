/*
 * Renders each string of an array as a centered white TextView whose text size and padding depend
 * on the display width read through the UserProfile activity.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserProfile;

import validation.ViewUtils;

public class StringArrayAdapter extends ArrayAdapter<String> {

    public final UserProfile profile;

    public StringArrayAdapter(UserProfile profile, Context context, int resource, String[] btname) {
        super(context, resource, btname);
        this.profile = profile;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);

        Display display = profile.getWindowManager().getDefaultDisplay();

        Point size = ViewUtils.getDisplaySize(display);
        int width = size.x;

        TextView text;
        // A new view is built on every call, and convertView is never reused.
        text = new TextView(profile);

        text.setText(item);

        int padding = 0;
        // The test is strictly greater than 400: a width of 720 gives text size 16 and padding 18,
        // while exactly 400 gives 12 and 10.
        if (width > 400) {
            text.setTextSize(16);
            text.setGravity(Gravity.CENTER);
            padding = 18;
        }
        else {
            text.setTextSize(12);
            text.setGravity(Gravity.CENTER);
            padding = 10;
        }

        text.setPadding(padding, padding, padding, padding); // padding in Pixels
        text.setTextColor(Color.WHITE);
        return text;
    }

}
