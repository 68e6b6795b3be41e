/*
 * Receives location updates for the address-edit screen. It stores the latest fix on the
 * activity's lastLocation field and then asks the activity to reverse-geocode, so reverseGeocode
 * sees the new value.
 */
package app.ui;

import com.google.android.gms.location.LocationResult;

import zenriMex.MilaLor.UI2.UserAddressEdit;
import com.google.android.gms.location.LocationCallback;

import java.text.DateFormat;
import java.util.Date;

public class AddressLocationCallback extends LocationCallback {
    public final UserAddressEdit activity;

    public AddressLocationCallback(UserAddressEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        activity.lastLocation = locationResult.getLastLocation();
        DateFormat.getTimeInstance().format(new Date());
        activity.reverseGeocode();
    }
}
