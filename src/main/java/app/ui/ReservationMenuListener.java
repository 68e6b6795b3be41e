/*
 * Handles taps in the share popup of UserReservationDetails and chooses an action from the text of
 * the tapped row. The popup is dismissed first. "Call Restaurant" opens the dialer, "Share to
 * Contacts" opens ContactsListActivity with the booking details, and "Directions" opens directions
 * only when a network is connected. Labels are matched ignoring case, and any other label only
 * closes the popup.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.ContactsListActivity;
import zenriMex.MilaLor.UI2.UserReservationDetails;

public class ReservationMenuListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the popup, the phone number and the booking details, all read on each tap.
     */
    public final UserReservationDetails activity;

    public ReservationMenuListener(UserReservationDetails userReservationDetails) {

        activity = userReservationDetails;

    }

    @Override
    public void onItemClick(AdapterView<?> parentAdapter, View view, int position,
                            long id) {

        activity.sharePopup.dismiss();
        // Each row of the popup list must be a TextView, since the view is cast directly.
        TextView text = (TextView) view;
        if (text.getText().toString().equalsIgnoreCase("Call Restaurant")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only fills in the dialer with the number; the user still places the
            // call.
            intent.setData(Uri.parse("tel:" + activity.phoneNumber));
            activity.startActivity(intent);

        } else if (text.getText().toString()
                .equalsIgnoreCase("Share to Contacts")) {
            Intent intent = new Intent(activity, ContactsListActivity.class);
            intent.putExtra("RestaurantName", activity.restaurantName);
            String reservationDate = activity.bookDate;
            intent.putExtra("BookDate", reservationDate);
            String bookTime = activity.bookTime;
            intent.putExtra("BookTime", bookTime);
            // On this path "TABLE" is always the literal "Table".
            intent.putExtra("TABLE", "Table");
            activity.startActivity(intent);

        } else if (text.getText().toString().equalsIgnoreCase("Directions")) {
            ConnectivityManager connMgr = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi, mobile and the active network are checked separately. Any one of them being
            // connected is enough, so a connected active network of another type also counts.
            boolean isWiFi = networkInfo != null && networkInfo.isConnected();

            NetworkInfo networkInfo1 = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean is3g = networkInfo1 != null && networkInfo1.isConnected();

            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();

            boolean isConnected = false;
            if (is3g || isWiFi
                    || activeNetInfo != null && activeNetInfo.isConnected()) {
                isConnected = true;

            }
            if (isConnected) {
                // openDirections is static and takes the activity as its argument.
                UserReservationDetails.openDirections(activity);
            } else {
                // Without a connection, a dialog asks the user to check it; its single OK button
                // only cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(
                                "Please check your connection/signal to the internet.")
                        .setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            }

            return;
        }

    }
}
