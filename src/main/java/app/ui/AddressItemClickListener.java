/*
 * Handles a tap on a country row in the address editor's popup list. It closes the popup, sets the
 * editor's countryListPending flag, copies the row's text into the country field and clears any
 * error shown on that field.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.UserAddressEdit;

import validation.ViewUtils;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    public final UserAddressEdit editor;

    public AddressItemClickListener(UserAddressEdit outer) {
        this.editor = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editor.countryPopup.dismiss();
        editor.countryListPending = true;
        // The cast requires the tapped row view to be a TextView; any other row type throws
        // ClassCastException.
        String selectedItemText = ((TextView) view).getText().toString();
        ViewUtils.printLabeled("selectedItemText ", selectedItemText, System.out);
        editor.countryEdit.setText(selectedItemText);
        try {
            editor.countryEdit.setError(null);
        } catch (Exception e) {
        }
    }
}
