/*
 * Click handler that closes the reviews dialog on the fetch task's outer object and sets its
 * clickEnabled flag back to true.
 */
package app.ui;

import android.view.View;

public class DismissClickListener3 implements View.OnClickListener {
    public final DriverAdapter.FetchReviewsTask owner;

    public DismissClickListener3(DriverAdapter.FetchReviewsTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(View v) {
        owner.outer.reviewsDialog.dismiss();
        owner.outer.clickEnabled = true;
    }
}
