/*
 * Receives alarm broadcasts, loads order details saved in the "AdminNotification" preferences
 * file, and posts them as JSON to an order-notification service through the shared Volley queue.
 * The preferences file is the state shared across calls: onReceive reads it on every broadcast,
 * and the response callback clears it only when the reply reports success, so a failed or
 * unexpected reply leaves the same order to be resent by a later alarm.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminNotificationReceiver extends BroadcastReceiver {
	/**
	 * Overwritten from preferences on each broadcast; successMsg is written inside the response
	 * callback.
	 */
	public String successMsg, orderId, orderType, appId, locationId, orderInsert;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Keys that are not present come back as "", so an empty file still produces a request
		// with empty values.
		SharedPreferences OrderSettings = context.getSharedPreferences("AdminNotification",
				Context.MODE_PRIVATE);

		orderId = OrderSettings.getString("OrderId", "");
		orderType = OrderSettings.getString("OrderType", "");
		appId = OrderSettings.getString("AppId", "");
		locationId = OrderSettings.getString("LocationId", "");
		orderInsert = OrderSettings.getString("OrderInsert", "");

		String action = intent.getAction();

		// The four actions share one handler; since the strings differ, at most one branch runs
		// per broadcast, and any other action only reaches the log line.
		if ("zenriMex.MilaLor.ADMINNOTIFICATION1".equals(action)) {

			sendAdminNotification(orderId, orderType, appId, locationId, context);

		}

		if ("zenriMex.MilaLor.ADMINNOTIFICATION2".equals(action)) {

			sendAdminNotification(orderId, orderType, appId, locationId, context);

		}

		if ("zenriMex.MilaLor.ADMINNOTIFICATION3".equals(action)) {

			sendAdminNotification(orderId, orderType, appId, locationId, context);
		}

		if ("zenriMex.MilaLor.ADMINNOTIFICATION4".equals(action)) {

			sendAdminNotification(orderId, orderType, appId, locationId, context);
		}

		System.out.println("ADMINNOTIFICATION" + orderId + "  " + orderType + "  " + appId + "  " + locationId + "  "
				+ orderInsert);

	}

	public final void sendAdminNotification(final String orderId, final String orderType, final String appId,
			final String locationId, final Context context) {

		JSONObject jsonObj;

		try {
			// Built by concatenation, with the order id sent under the key GenerateId; for example
			// appId "7", orderId "A1", locationId "3", orderType "Pickup" gives
			// {"Orders":{"AppId":"7","GenerateId":"A1","LocationId":"3","OrderType":"Pickup"}}.
			String jsonString = "{\"Orders\":{\"AppId\": \"" + appId + "\"," + "\"GenerateId\": \"" + orderId + "\","
					+ "\"LocationId\": \"" + locationId + "\"," + "\"OrderType\": \"" + orderType + "\"" + "}}";

			jsonObj = new JSONObject(jsonString);
			String URL = "https://api.example/Services/OrderService.svc/json/SendNotificationsToAdminsAboutOrder?APIKEY=YOUR_API_KEY";
			// Log the endpoint without its API key
			System.out.println("URLJSON" + URL.substring(0, URL.indexOf('?')));
			System.out.println("OrderEm NOTIFICATION msg resobject " + jsonObj);

			// JSON POST request notifying the admins about the order
			Request jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObj,
					new Response.Listener() {
						@Override
						public void onResponse(Object response) {

							JSONObject obj = (JSONObject) response;
							System.out.println("response" + obj);

							try {
								// Saved order details are cleared only when the reply's
								// ResponseErrors carry SuccessMsg "Successfully Inserted"; any
								// other reply or shape keeps them stored, and the next alarm
								// resends them.
								JSONObject object = obj.getJSONObject("Already10Questions");

								if (object.length() != 0) {
									for (int i = 0; i < object.length(); i++) {
										JSONArray data = object.getJSONArray("ResponseErrors");
										System.out.println("RES" + data.length());

										for (int j = 0; j < data.length(); j++) {

											JSONObject obje = data.getJSONObject(j);
											// After the loop successMsg holds the value from the
											// last array element only.
											successMsg = obje.getString("SuccessMsg");
											// getString throws a JSONException when the key is
											// absent, which jumps to the catch and skips the
											// clearing step.
											obje.getString("ErrorMessage");

										}

										// To Clear the Order Message details with the Alarm received
										SharedPreferences LocationSettings = context.getSharedPreferences(
												"AdminNotification", Context.MODE_PRIVATE);
										// Calling equalsIgnoreCase on the literal keeps the check
										// from throwing when successMsg is null.
										if ("Successfully Inserted".equalsIgnoreCase(successMsg)) {
											SharedPreferences.Editor editor = LocationSettings.edit();
											// clear removes every key in the file, including
											// OrderInsert, not just the four values sent.
											editor.clear();
											// commit writes synchronously on the callback thread,
											// so the file is empty before the callback returns.
											editor.commit();
										}

									}

								}
							} catch (Exception e) {
								e.printStackTrace();

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
			// Volley retry policy with an initial timeout of 0 ms, one retry and a backoff
			// multiplier of 1.0.
			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			System.out.println("JSON" + "jsonObjReq" + jsonObjReq);
			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
