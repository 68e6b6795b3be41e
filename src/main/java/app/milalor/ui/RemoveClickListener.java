/*
 * Handles a tap on a row's unfavorite icon by showing a confirm dialog on the adapter's activity.
 * Yes passes this listener to ConfirmRemoveListener, which reads adapter, watchListIdView and
 * position to delete the favorite. No cancels the dialog.
 */
package app.milalor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class RemoveClickListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    /**
     * Holds the view itself, so the id is read from its text only when Yes is pressed.
     */
    public final TextView watchListIdView;
    public final int position;

    public RemoveClickListener(FavoritesAdapter adapter, TextView watchListIdView, int position) {
        this.adapter = adapter;
        this.watchListIdView = watchListIdView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only Yes or No ends it.
        builder.setMessage("Are you sure to remove this restaurant from your favorites?")
                .setCancelable(false)
                .setPositiveButton("Yes", new ConfirmRemoveListener(this))
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }
}
