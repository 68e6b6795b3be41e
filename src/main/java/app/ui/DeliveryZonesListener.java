/*
 * Volley response handler for a GetDeliveryZones reply. It stores the delivery time in the lookup
 * task's deliveryTime field, then copies that value into AppState.appId. An empty array stores
 * "0".
 */
package app.ui;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryZonesListener implements Response.Listener {
    public final DeliveryZoneAdapter.ZoneLookupTask2 deliveryForm;

    public DeliveryZonesListener(DeliveryZoneAdapter.ZoneLookupTask2 deliveryForm) {
        this.deliveryForm = deliveryForm;
    }

    @Override
    public void onResponse(Object response) {
        final JSONObject jObj = (JSONObject) response;
        try {
            final JSONArray recArray = jObj.getJSONArray("GetDeliveryZones");
            if (recArray.length() == 0) {
                this.deliveryForm.deliveryTime = "0";
            } else {
                // Each record overwrites deliveryTime, so only the last record's DeliveryTime is
                // kept.
                for (int i = 0; i < recArray.length(); i++) {
                    final JSONObject obj = recArray.getJSONObject(i);
                    this.deliveryForm.deliveryTime = obj.getString("DeliveryTime");
                }
            }
            AppState.appId = deliveryForm.deliveryTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
