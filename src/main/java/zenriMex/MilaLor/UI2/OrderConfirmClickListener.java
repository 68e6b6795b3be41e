/*
 * Dismisses the owner's dialog, then runs a new OrderNotifyTask created from the owner. The held
 * task is used only to reach that owner.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class OrderConfirmClickListener implements View.OnClickListener {

    public final OrderView.OrderNotifyTask task;

    public OrderConfirmClickListener(OrderView.OrderNotifyTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final View v) {
        task.owner.dialog.dismiss();
        task.owner.new OrderNotifyTask().execute();
    }
}
