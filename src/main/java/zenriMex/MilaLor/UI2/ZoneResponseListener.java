/*
 * Handles the delivery-zone JSON reply: it takes the DeliveryTime of the last GetDeliveryZones
 * entry, or "0" when the array is empty, stores it in AppState.appId and on OrderView, then asks
 * OrderView to rebuild its time slots in one of two formats.
 */
package zenriMex.MilaLor.UI2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppState;
import com.android.volley.Response;

public class ZoneResponseListener implements Response.Listener {
	public final AddressSubmitListener submitListener;
	
	public ZoneResponseListener(AddressSubmitListener submitListener){
		this.submitListener = submitListener;
	}

	@Override
	public void onResponse(Object obj) {
		JSONObject jobject = (JSONObject) obj;
		String deliveryTime = null;
		try {
			JSONArray array = jobject.getJSONArray("GetDeliveryZones");
			// If the response is empty.
			if (array.length() == 0) {
				deliveryTime = "0";
			} else {
				// Each pass overwrites deliveryTime, so entries "30" then "45" give "45".
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					deliveryTime = object.getString("DeliveryTime");
				}
			}
			AppState.appId = deliveryTime;

			submitListener.addressDialog.orderView.deliveryTime = deliveryTime;

			Calendar cal = Calendar.getInstance();
			// The current time is formatted only to see how the default locale writes the AM/PM
			// marker; locales writing "a.m." or "p.m." get the dotted time-slot builder.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			String strDate = sdf.format(cal.getTime());
			if (strDate.contains("p.m.") || strDate.contains("a.m.")) {
				submitListener.addressDialog.orderView.setTimeSlotsForDottedFormat();
			} else {
				submitListener.addressDialog.orderView.setTimeSlots();
			}
		} catch (JSONException e) {
	e.printStackTrace();
	}
		
	}

}
