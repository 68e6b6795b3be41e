/*
 * Volley success callback for the delivery-zone request: it stores a delivery time on the owning
 * task and then copies it into the shared AppState.appId field.
 */
package app.ui;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryZonesResponseListener implements Response.Listener {
    public final ConnectScreen.DeliveryZoneTask holder;

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        try {
            JSONArray array = jsonResponse.getJSONArray("GetDeliveryZones");
            // An empty array yields "0". Otherwise the loop overwrites the value for each entry,
            // so the last zone's DeliveryTime wins.
            if (array.length() == 0) {
                holder.deliveryTime = "0";
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject another_json_object = array.getJSONObject(i);
                    holder.deliveryTime = another_json_object.getString("DeliveryTime");
                }
            }
            AppState.appId = holder.deliveryTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DeliveryZonesResponseListener(ConnectScreen.DeliveryZoneTask holder) {
        this.holder = holder;
    }
}
