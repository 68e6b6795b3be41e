/*
 * Receives location updates for a SubmitOrder, stores the newest position on the order and then
 * asks the order to reverse-geocode it.
 */
package app.ui;

import com.google.android.gms.location.LocationResult;

import zenriMex.MilaLor.UI2.SubmitOrder;
import com.google.android.gms.location.LocationCallback;

import java.text.DateFormat;
import java.util.Date;

public class OrderLocationCallback extends LocationCallback {
    public final SubmitOrder order;

    public OrderLocationCallback(SubmitOrder order) {
        super();
        this.order = order;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        order.lastLocation = locationResult.getLastLocation();
        DateFormat.getTimeInstance().format(new Date());
        order.reverseGeocode();
    }
}
