/*
 * Handles a pick from the country list in UserProfile's popup. It closes the popup, copies the
 * tapped row's text into countryInput and profile.country, and clears any error on that field.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserProfile;
import validation.ViewUtils;

public class CountryItemClickListener implements AdapterView.OnItemClickListener
{
    public final UserProfile profile;

    public CountryItemClickListener(UserProfile profile)
    {
        this.profile = profile;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        profile.popupWindow.dismiss();
        profile.countryPickerEnabled = true;
        // The clicked row view is cast to TextView, so every row of the list must be a TextView.
        String selectedItemText = ((TextView)view).getText().toString();
        ViewUtils.printLabeled("selectedItemText ", selectedItemText, System.out);
        profile.countryInput.setText(selectedItemText);
        profile.countryInput.setError(null);
        profile.country = selectedItemText;
        ViewUtils.printLabeled("  country5 : ", profile.country, System.out);
        // useCountryFlag is a string, and it is set to "false" after a manual pick.
        profile.useCountryFlag = "false";
    }
}
