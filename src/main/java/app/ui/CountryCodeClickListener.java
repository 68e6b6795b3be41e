/*
 * Handles a pick from the profile's country-code popup list. It closes the popup, sets
 * phonePickerEnabled back to true and writes the chosen dial prefix onto the profile's
 * country-code button.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserProfile;

public class CountryCodeClickListener implements AdapterView.OnItemClickListener {
    public final UserProfile profile;

    public CountryCodeClickListener(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long row) {
        profile.popupWindow.dismiss();
        profile.phonePickerEnabled =true;
        // The cast requires each list row to be a TextView itself.
        String selectedItemText = ((TextView) v).getText().toString();
        System.out.println("selectedItemText " + selectedItemText);
        Button button = profile.countryCodeButton;
        // Only these two labels are matched, ignoring case. Any other row text leaves the button
        // unchanged.
        if(selectedItemText.equalsIgnoreCase("+91 INDIA")){
            button.setText("+91");
        }else if(selectedItemText.equalsIgnoreCase("+1 US")) {
            button.setText("+1");
        }
    }

}
