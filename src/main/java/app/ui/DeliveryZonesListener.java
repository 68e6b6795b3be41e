package app.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryZonesListener implements i1.o_2.b_2 {
    public final Checkout.DeliveryForm deliveryForm;

    public DeliveryZonesListener(Checkout.DeliveryForm deliveryForm) {
        this.deliveryForm = deliveryForm;
    }

    @Override
    public void a(Object response) {
        final JSONObject jObj = (JSONObject) response;
        try {
            final JSONArray recArray = jObj.getJSONArray("GetDeliveryZones");
            // With no zones the time is "0"; otherwise the last zone's DeliveryTime wins.
            if (recArray.length() == 0) {
                this.deliveryForm.deliveryTime = "0";
            } else {
                for (int i = 0; i < recArray.length(); i++) {
                    final JSONObject obj = recArray.getJSONObject(i);
                    this.deliveryForm.deliveryTime = obj.getString("DeliveryTime");
                }
            }
            // Runs only if parsing succeeded, so a JSONException leaves appId unchanged.
            AppState.appId = deliveryForm.deliveryTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
