/*
 * Dismisses the owner's dialog, then runs a new OrderSubmitTask created from the owner. The held
 * task only supplies that owner.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class OrderDialogClickListener implements View.OnClickListener {

    public final OrderView.OrderSubmitTask task;

    public OrderDialogClickListener(OrderView.OrderSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final View v) {
        task.owner.dialog.dismiss();
        task.owner.new OrderSubmitTask().execute();
    }
}
