package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Positive-button handler for the order confirmation dialog. It either passes the order context on
 * to SubmitOrder or closes the order screen.
 */
public class OrderViewConfirmClickListener implements DialogInterface.OnClickListener {
    public final OrderViewConfirmHolder confirmHandler;

    public OrderViewConfirmClickListener(OrderViewConfirmHolder confirmHandler) {
        this.confirmHandler = confirmHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss first, so the dialog is gone before this activity can finish below.
        dialog.dismiss();

        // The timer is stopped on both paths, so it does not keep running after leaving for
        // SubmitOrder or closing. It may never have been created, hence the null check.
        CountDownTimer countDownTimer = confirmHandler.orderView.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        OrderView orderView = confirmHandler.orderView;

        // A null userId means no user to submit for, so the screen is only closed.
        if (orderView.userId != null) {
            Intent orderview = new Intent(confirmHandler.orderView.getApplicationContext(), SubmitOrder.class);

            // The receiving activity can read these values back only under these exact,
            // case-sensitive key strings.
            orderview.putExtra("CompanyName", confirmHandler.orderView.companyName);
            orderview.putExtra("EMPLOYEEUSERID", confirmHandler.orderView.employeeUserId);
            orderview.putExtra("EMPLOYEENAME", confirmHandler.orderView.employeeName);
            orderview.putExtra("EMPLOYEEMAILID", confirmHandler.orderView.employeeMailId);

            orderview.putExtra("UserId", confirmHandler.orderView.userId);
            orderview.putExtra("FirstName", confirmHandler.orderView.firstName);
            orderview.putExtra("LastName", confirmHandler.orderView.lastName);
            orderview.putExtra("UserEmail", confirmHandler.orderView.userEmail);
            orderview.putExtra("Logo", confirmHandler.orderView.logo);
            orderview.putExtra("AddressId", confirmHandler.orderView.addressId);
            orderview.putExtra("KEY_COMPANYID", confirmHandler.orderView.companyId);
            orderview.putExtra("LocationId", confirmHandler.orderView.locationId);

            orderview.putExtra("City", confirmHandler.orderView.city);
            orderview.putExtra("State", confirmHandler.orderView.state);
            orderview.putExtra("Line1", confirmHandler.orderView.line1);
            orderview.putExtra("Line2", confirmHandler.orderView.line2);
            orderview.putExtra("Zip", confirmHandler.orderView.zip);
            orderview.putExtra("DzoneDoorNo", confirmHandler.orderView.doorNo);
            orderview.putExtra("DzoneLandMark", confirmHandler.orderView.landMark);
            orderview.putExtra("AddressId1", confirmHandler.orderView.addressId1);
            orderview.putExtra("PageName", confirmHandler.orderView.pageName);
            orderview.putExtra("AppId", confirmHandler.orderView.appId);
            orderview.putExtra("AppName", confirmHandler.orderView.appName);
            orderview.putExtra("REORDER", confirmHandler.orderView.reorder);

            confirmHandler.orderView.startActivity(orderview);
        } else {
            orderView.finish();
        }
    }
}
