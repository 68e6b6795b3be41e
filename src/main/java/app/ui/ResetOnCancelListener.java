/*
 * On dialog cancel, this dismisses the reviews dialog on the fetch task's outer object and resets
 * its clickEnabled flag to true, matching DismissClickListener3.
 */
package app.ui;

import android.content.DialogInterface;

public class ResetOnCancelListener implements DialogInterface.OnCancelListener {
    public final DriverAdapter.FetchReviewsTask owner;

    public ResetOnCancelListener(DriverAdapter.FetchReviewsTask task) {
        this.owner = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.outer.reviewsDialog.dismiss();
        owner.outer.clickEnabled = true;
    }
}
