package app.ui;

import android.util.Log;

import app.common.LocationFailure;
import app.location.LocationApiClient;

/**
 * Logs the failure's message at debug level under the tag "Location error". No other action is
 * taken.
 */
public class LocationErrorLogger implements LocationApiClient.ActivityCallback
{

	@Override
	public void onLocationError(LocationFailure error)
	{
		Log.d("Location error", "Location error " + error.message);
	}

	// the owner is not used
	public LocationErrorLogger(LocationHelper owner)
	{
	}

}
