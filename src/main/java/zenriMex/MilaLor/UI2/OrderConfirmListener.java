/*
 * Confirm button handler for an order dialog. It dismisses the dialog, stops the order view's
 * countdown timer if one exists, and then either starts SubmitOrder with the order view's user,
 * company, address and app fields or, when no user id is set, closes the order view.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;
import android.content.Intent;

public class OrderConfirmListener implements DialogInterface.OnClickListener {
    public final OrderViewDialogHost owner;

    public OrderConfirmListener(final OrderViewDialogHost owner){
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        // The timer is cancelled before either exit so it does not keep running after the user has
        // confirmed.
        if ((owner.parent.orderView.countDownTimer) != null) {
            owner.parent.orderView.countDownTimer.cancel();
        }

        // A null userId skips submission and just finishes the order view.
        if (owner.parent.orderView.userId != null) {
            // The Intent's context is the application context, while the launch goes through the
            // order view activity.
            final Intent in = new Intent(owner.parent.orderView.getApplicationContext(), SubmitOrder.class);
            in.putExtra("CompanyName", owner.parent.orderView.companyName);
            in.putExtra("EMPLOYEEUSERID", owner.parent.orderView.employeeUserId);
            in.putExtra("EMPLOYEENAME", owner.parent.orderView.employeeName);
            in.putExtra("EMPLOYEEMAILID", owner.parent.orderView.employeeMailId);
            in.putExtra("UserId", owner.parent.orderView.userId);
            in.putExtra("FirstName", owner.parent.orderView.firstName);
            in.putExtra("LastName", owner.parent.orderView.lastName);
            in.putExtra("UserEmail", owner.parent.orderView.userEmail);
            in.putExtra("Logo", owner.parent.orderView.logo);
            in.putExtra("AddressId", owner.parent.orderView.addressId);
            in.putExtra("KEY_COMPANYID", owner.parent.orderView.companyId);
            in.putExtra("LocationId", owner.parent.orderView.locationId);
            // Delivery address parts, including door number, landmark and the second address id,
            // are forwarded along with the user fields.
            in.putExtra("City", owner.parent.orderView.city);
            in.putExtra("State", owner.parent.orderView.state);
            in.putExtra("Line1", owner.parent.orderView.line1);
            in.putExtra("Line2", owner.parent.orderView.line2);
            in.putExtra("Zip", owner.parent.orderView.zip);
            in.putExtra("DzoneDoorNo", owner.parent.orderView.dzoneDoorNo);
            in.putExtra("DzoneLandMark", owner.parent.orderView.dzoneLandMark);
            in.putExtra("AddressId1", owner.parent.orderView.addressId1);
            in.putExtra("PageName", owner.parent.orderView.pageName);
            in.putExtra("AppId", owner.parent.orderView.appId);
            in.putExtra("AppName", owner.parent.orderView.appName);
            // REORDER carries the order view's reorder value to the submit screen.
            in.putExtra("REORDER", owner.parent.orderView.reorder);
            owner.parent.orderView.startActivity(in);

        } else {
            owner.parent.orderView.finish();
        }
    }
}
