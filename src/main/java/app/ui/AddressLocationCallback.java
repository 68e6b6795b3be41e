package app.ui;

import com.google.android.gms.location.LocationResult;

import zenriMex.MilaLor.UI2.UserAddressEdit;
import z4.b_2;

import java.text.DateFormat;
import java.util.Date;

public class AddressLocationCallback extends b_2 {
    public final UserAddressEdit activity;

    public AddressLocationCallback(UserAddressEdit activity) {
        this.activity = activity;
    }

    @Override
    public void a(LocationResult locationResult) {
        // Stores the location on the activity first, so it is already set when reverseGeocode is
        // called.
        activity.lastLocation = locationResult.t();
        DateFormat.getTimeInstance().format(new Date());
        activity.reverseGeocode();
    }
}
