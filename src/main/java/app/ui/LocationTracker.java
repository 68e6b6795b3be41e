package app.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Reads one fix from the network or GPS provider during construction. The listener callbacks below
 * leave location untouched.
 */
public class LocationTracker extends Service implements LocationListener {
	 public final Context context;

	// flag for GPS status
	public boolean gpsEnabled = false;

	public Location location; // location
	public double latitude; // latitude
	public double longitude; // longitude

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meters

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES =200 * 1;

	// Declaring a Location Manager
	public LocationManager locationManager;

	public	LocationTracker(Context context) {
		this.context = context;
		try {
			locationManager = (LocationManager)context.getSystemService(LOCATION_SERVICE);

			// getting GPS and network status
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// With neither provider enabled, location stays null and latitude and longitude stay
			// 0.0.
			if (!gpsEnabled && !isNetworkEnabled){
				// no network provider is enabled
			} else {

				// Network is tried first, and its last known fix, if any, is used instead of GPS.
				if (isNetworkEnabled) {
						locationManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER,
								MIN_TIME_BW_UPDATES,
								MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						Log.d("Network", "Network");
						if (locationManager != null) {
							location = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							if (location != null) {
								latitude = location.getLatitude();
								longitude = location.getLongitude();
							}
						}
					 }

				// GPS is only asked when the network gave no location
				if (gpsEnabled && location == null) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								MIN_TIME_BW_UPDATES,
								MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						Log.d("GPS Enabled", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (location != null) {
								latitude = location.getLatitude();
								longitude = location.getLongitude();
							}
						}
					}
				}
		 
		} catch (Exception e) {
			// Any failure, such as a missing location permission, is only printed. Fields keep
			// whatever was read before the failure.
			e.printStackTrace();
		}
	}

 

	/**
	 * Refreshes from location when present. Otherwise returns the stored value, which is 0.0 if no
	 * fix was ever read.
	 */
	public double getLatitude(){
		if(location != null){
			latitude = location.getLatitude();
		}

		// return latitude
		return latitude;
	}

	public double getLongitude(){
		if(location != null){
			longitude = location.getLongitude();
		}

		// return longitude
		return longitude;
	}

 

	@Override
	public void onLocationChanged(Location newLocation) {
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

 

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused by returning null.
		return null;
	}
	
}
