/*
 * Confirm-button handler for an order dialog. It dismisses the dialog and stops the order screen's
 * countdown timer. It then either opens SubmitOrder, carrying the screen's user, employee,
 * company, address and app values as intent extras, or finishes the order screen when no user id
 * is set. Every value is read from the OrderView reached through the holder.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

public class OrderViewConfirmClickListener implements DialogInterface.OnClickListener {
    public final OrderViewConfirmHolder confirmHandler;

    public OrderViewConfirmClickListener(OrderViewConfirmHolder confirmHandler) {
        this.confirmHandler = confirmHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The timer can be unset, hence the null check. Cancelling it before the branch stops it
        // on both paths, including the one that finishes the screen.
        CountDownTimer countDownTimer = confirmHandler.orderView.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        OrderView orderView = confirmHandler.orderView;

        // Only a null userId finishes the screen; an empty string still goes on to SubmitOrder.
        if (orderView.userId != null) {
            // Intent extras are looked up by exact key string, so the receiving screen no longer
            // finds a renamed key under its old name.
            Intent intent = new Intent(confirmHandler.orderView.getApplicationContext(), SubmitOrder.class);

            intent.putExtra("CompanyName", confirmHandler.orderView.companyName);
            intent.putExtra("EMPLOYEEUSERID", confirmHandler.orderView.employeeUserId);
            intent.putExtra("EMPLOYEENAME", confirmHandler.orderView.employeeName);
            intent.putExtra("EMPLOYEEMAILID", confirmHandler.orderView.employeeMailId);

            intent.putExtra("UserId", confirmHandler.orderView.userId);
            intent.putExtra("FirstName", confirmHandler.orderView.firstName);
            intent.putExtra("LastName", confirmHandler.orderView.lastName);
            intent.putExtra("UserEmail", confirmHandler.orderView.userEmail);
            intent.putExtra("Logo", confirmHandler.orderView.logo);
            intent.putExtra("AddressId", confirmHandler.orderView.addressId);
            intent.putExtra("KEY_COMPANYID", confirmHandler.orderView.companyId);
            intent.putExtra("LocationId", confirmHandler.orderView.locationId);

            intent.putExtra("City", confirmHandler.orderView.city);
            intent.putExtra("State", confirmHandler.orderView.state);
            intent.putExtra("Line1", confirmHandler.orderView.line1);
            intent.putExtra("Line2", confirmHandler.orderView.line2);
            intent.putExtra("Zip", confirmHandler.orderView.zip);
            intent.putExtra("DzoneDoorNo", confirmHandler.orderView.doorNo);
            intent.putExtra("DzoneLandMark", confirmHandler.orderView.landMark);
            intent.putExtra("AddressId1", confirmHandler.orderView.addressId1);
            intent.putExtra("PageName", confirmHandler.orderView.pageName);
            intent.putExtra("AppId", confirmHandler.orderView.appId);
            intent.putExtra("AppName", confirmHandler.orderView.appName);
            intent.putExtra("REORDER", confirmHandler.orderView.reorder);

            // The order screen is not finished on this path.
            confirmHandler.orderView.startActivity(intent);
        } else {
            // With no user id, the screen closes without starting SubmitOrder.
            orderView.finish();
        }
    }
}
