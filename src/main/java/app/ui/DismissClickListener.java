/*
 * Handles a click by first calling the dialog listener's onClicked and then dismissing the
 * TimeSlotListener3 dialog, in that order.
 */
package app.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final TimeSlotListener3 dialog;

    public DismissClickListener(TimeSlotListener3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.listener.onClicked();
        dialog.dismiss();
    }
}
