/*
 * Handles a response listing notification devices. When NotificationDeviceList is empty, it
 * registers this device through milaLor.insertAppDevice with the appid_id string resource, the
 * device token and the device id. A non-empty list does nothing, and a missing list or any other
 * failure only prints the stack trace.
 */
package app.milalor.ui;

import zenriMex.MilaLor.LocalZest.MilaLor;
import zenriMex.MilaLor.LocalZest.R;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationRegistrationHandler implements Response.Listener {
	public final MilaLor milaLor;
	public final String deviceToken;
	public final String deviceId;

	@Override
	public void onResponse(final Object response) {
		final JSONObject json = (JSONObject) response;

		System.out.println("response" + json);

		try {
			final JSONArray array = json.getJSONArray("NotificationDeviceList");

			if (array.length() == 0) {
				milaLor.insertAppDevice(milaLor.getResources().getString(
						R.string.appid_id), deviceToken, deviceId);

			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	public NotificationRegistrationHandler(MilaLor milaLor, String deviceToken, String deviceId) {
		this.milaLor = milaLor;
		this.deviceToken = deviceToken;
		this.deviceId = deviceId;
	}

}
