/*
 * Handles a Volley response for delivery zones. It reads GetDeliveryZones, writes a delivery time
 * into the ZoneLookupTask given at construction, and then copies that value into AppState.appId.
 * If the JSON cannot be read, the error is printed and AppState.appId is not updated.
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class DeliveryTimeResponseHandler implements Response.Listener {
    public final DeliveryZoneAdapter.ZoneLookupTask target;

    public DeliveryTimeResponseHandler(DeliveryZoneAdapter.ZoneLookupTask target) {
        this.target = target;
    }

    @Override
    public void onResponse(final Object response) {
        // The cast requires a JSONObject response; any other type throws ClassCastException, which
        // the catch below does not cover.
        final JSONObject result = (JSONObject) response;
        try {
            JSONArray jArray2 = result.getJSONArray("GetDeliveryZones");
            // With no zones, deliveryTime is "0"; otherwise the last zone's DeliveryTime wins.
            if (jArray2.length() == 0) {
                target.deliveryTime = "0";
            } else {
                for (int k = 0; k < jArray2.length(); k++) {
                    final JSONObject geozone = jArray2.getJSONObject(k);
                    target.deliveryTime = geozone.getString("DeliveryTime");
                }
            }
            AppState.appId = target.deliveryTime;
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
