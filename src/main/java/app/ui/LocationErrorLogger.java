/*
 * Logs Google API client connection failures at debug level with the result's error message, and
 * does nothing else.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationErrorLogger implements GoogleApiClient.OnConnectionFailedListener
{

	@Override
	public void onConnectionFailed(ConnectionResult error)
	{
		Log.d("Location error", "Location error " + error.getErrorMessage());
	}

	// the owner is not used
	public LocationErrorLogger(ConnectScreen owner)
	{
	}

}
