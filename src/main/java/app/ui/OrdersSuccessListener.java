/*
 * Handles the Volley response listing a user's order ids for a restaurant. Each id is appended to
 * the activity's orderList. If there is at least one id, the first is shown in the order field and
 * all ids are copied into onlineOrderIds; if there are none, the order, loyalty-request and text
 * views are hidden. Either way the next request, fetchOrderAvailableAmount, then runs with the two
 * stored arguments.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersSuccessListener implements Response.Listener {
    public final LoyaltyActivity activity;
    public final String firstArg;
    public final String secondArg;

    public OrdersSuccessListener(LoyaltyActivity activity, String firstArg, String secondArg) {
        this.activity = activity;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
    @Override public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        try {
            System.out.println("response " + jsonResponse);
            JSONArray OrderListJSON = jsonResponse.getJSONArray("UserListofOrdersForRestaurantList");

            for (int i = 0; i < OrderListJSON.length(); i++) {
                System.out.println("OrderId " + OrderListJSON.get(i));
               // Each element must be an int, or getInt throws and the catch below ends
               // processing. The list is only appended to, so ids from an earlier response remain.
               activity.orderList.add(String.valueOf(OrderListJSON.getInt(i)));

            }

            if (activity.orderList.size() != 0) {
                activity.onlineOrderEdit.setVisibility(View.VISIBLE);
                activity.onlineOrderRadio.setVisibility(View.VISIBLE);
                activity.onlineOrderEdit.setText(activity.orderList.get(0));
                System.out.println("OrderIdList " + activity.orderList);
                // Sized to the whole list, so toArray fills this array instead of allocating a new
                // one.
                activity.onlineOrderIds = new String[activity.orderList.size()];
               activity.orderList.toArray(activity.onlineOrderIds);
            }
            else {
                activity.onlineOrderEdit.setVisibility(View.GONE);
                activity.onlineOrderRadio.setVisibility(View.GONE);
                activity.loyaltyRequestButton.setVisibility(View.GONE);
                activity.text2View.setVisibility(View.GONE);
            }
            LoyaltyActivity.fetchOrderAvailableAmount(activity, this.firstArg, this.secondArg);
        }
        catch (Exception e) {
            e.printStackTrace();
            // A parse failure skips the follow-up request, so the HUD is dismissed here.
            if (activity.progressHud != null && activity.progressHud.isShowing()) {
                activity.progressHud.dismiss();
            }
        }
    }
}
