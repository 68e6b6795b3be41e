/*
 * Gets a one-time device position when constructed. It checks which providers are on, then
 * registers itself for updates from the network provider. It registers with GPS too if the network
 * gave no last known fix. It copies whichever last known fix it finds into latitude and longitude.
 * Callers then read getLatitude and getLongitude, which return 0.0 when no fix was found. Although
 * it extends Service, it is built directly with a Context, and onBind returns null.
 */
package app.milalor.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationTracker extends Service implements LocationListener {
    /**
     * Supplies the LocationManager; LOCATION_SERVICE is the constant inherited from Context.
     */
    public final Context context;
    /**
     * Stays null when no provider had a last known fix, or when the constructor failed.
     */
    public Location lastLocation;
    public double latitude;
    public double longitude;

    /**
     * True only if the GPS provider was enabled when this object was built; it is not updated
     * later.
     */
    public boolean gpsEnabled = false;
    public LocationManager locationManager;

    public LocationTracker(Context context) {
        this.context = context;
        // Any exception, such as a SecurityException when location permission is missing, is only
        // printed. The fields then keep their defaults: null location and 0.0 coordinates.
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {
                if (networkEnabled) {
                    // Asks for updates at most every 60000 ms (one minute) and only after 10
                    // metres of movement, delivered to this object's onLocationChanged.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 60000L, 10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // GPS is only asked when the network gave no location
                if (gpsEnabled) {
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000L, 10, this);
						Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-reads from lastLocation when one exists, otherwise returns the stored field. Since
     * lastLocation never changes after construction, the value is fixed for this instance.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * Same rule as getLatitude, applied to longitude.
     */
    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * The location argument is not stored, so this instance's getters keep the fix read in the
     * constructor.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The first fix becomes the provider's last known location, which the next tracker reads,
        // so the registration is then dropped.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Returning null means clients cannot bind to it as a service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
