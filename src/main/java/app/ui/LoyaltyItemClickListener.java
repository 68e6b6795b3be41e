/*
 * Handles a pick from the loyalty options popup. It closes the popup, lets it open again through
 * popupAllowed, and writes the chosen row's text into onlineOrderEdit.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

public class LoyaltyItemClickListener implements AdapterView.OnItemClickListener {
    public final LoyaltyActivity activity;

    public LoyaltyItemClickListener(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.popupWindow.dismiss();
        activity.popupAllowed = true;
        // Row views must be TextViews; any other view throws ClassCastException.
        String selectedItem = ((TextView) view).getText().toString();
        /** Setting the selected item on the appropriate mode edittext */
        activity.onlineOrderEdit.setText(selectedItem);
    }
}
