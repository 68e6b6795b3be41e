/*
 * Handles a tap in the country-code popup by closing the popup, setting the owner's popupReady
 * flag and copying the tapped row's dialing prefix onto the country code button.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserSignUp;

public class CountryCodeItemClickListener implements AdapterView.OnItemClickListener {
    public final UserSignUp owner;

    public CountryCodeItemClickListener(UserSignUp owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.countryPopup.dismiss();

        owner.popupReady = true;

        String selectedItemText = ((TextView) view).getText().toString();

        System.out.println("selectedItemText " + selectedItemText);

        // Matching ignores case, so "+1 us" gives "+1"; any other row text leaves the button
        // unchanged.
        if (selectedItemText.equalsIgnoreCase("+91 INDIA"))
            owner.countryCodeButton.setText("+91");
        else if (selectedItemText.equalsIgnoreCase("+1 US"))
            owner.countryCodeButton.setText("+1");
    }
}
