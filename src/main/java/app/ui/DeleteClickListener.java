/*
 * Runs when a row's delete button is pressed and asks the user to confirm. The row's adapter,
 * address id view and position are kept for ConfirmDeleteListener, which does the deletion on YES.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class DeleteClickListener implements View.OnClickListener {

    /**
     * This is the row index at bind time; UserAddressAdapter creates a new listener each time it
     * binds a row, so the index stays current after refreshes.
     */
    public final int position;
    public final UserAddressAdapter adapter;
    public final TextView addressIdView;

    public DeleteClickListener(UserAddressAdapter adapter, TextView addressIdView, int position) {
        this.adapter = adapter;
        this.addressIdView = addressIdView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.setMessage("Are you sure you want to delete this address?");
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling only closes the dialog; no request is sent and the list is left as it
                // is.
                dialog.cancel();
            }
        });
        // Passing this object lets the confirm handler reach the same adapter, id view and
        // position.
        builder.setPositiveButton("YES", new ConfirmDeleteListener(
                DeleteClickListener.this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
