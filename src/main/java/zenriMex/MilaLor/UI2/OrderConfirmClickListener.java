package zenriMex.MilaLor.UI2;

import android.view.View;

public class OrderConfirmClickListener implements View.OnClickListener {

    public final OrderView.OrderNotifyTask owner;

    public OrderConfirmClickListener(OrderView.OrderNotifyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // Dismisses the dialog, then runs a new OrderNotifyTask on the owner instead of the task
        // held here.
        owner.owner.dialog.dismiss();
        owner.owner.new OrderNotifyTask().execute();
    }
}
