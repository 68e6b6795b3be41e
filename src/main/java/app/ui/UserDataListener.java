/*
 * Handles the user-profile response for SubmitOrder: it takes the phone number from
 * UserProfileList and places it in the order form. An empty list clears phoneNo and leaves the
 * form as it is. For a delivery order it clears the contact address fields and shows the phone
 * number. Otherwise it fills the phone field when exactly one of userId and employeeUserId is set.
 * A JSON error is shown as a long toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import zenriMex.MilaLor.UI2.SubmitOrder;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataListener implements Response.Listener {
    public final SubmitOrder submitOrder;

    public UserDataListener(SubmitOrder order) {
        this.submitOrder = order;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to JSONObject, so this listener fits only a request that delivers
        // one, such as a JsonObjectRequest.
        JSONObject jsonObj = (JSONObject) response;
        try {
            JSONArray data = jsonObj.getJSONArray("UserProfileList");
            System.out.println("GetUserDataByUserId "
                    + data.length());
            if (data.length() == 0) {
                submitOrder.phoneNo = null;
            }
            else {
                // Every entry overwrites phoneNo, so when there are several profiles the last
                // one's number wins.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);

                    submitOrder.phoneNo =
                            c.getString("PhoneNo")
                                    .toString();

                }
                if (submitOrder.isDelivery) {
                    submitOrder.contactLine1View.setText(null);
                    submitOrder.contactCityView.setText(null);
                    submitOrder.contactPhoneView
                            .setText(submitOrder.phoneNo);
                    // When neither a user id nor an employee id is set, the order table and its
                    // two rows are hidden.
                    if (submitOrder.userId == null
                            && submitOrder.employeeUserId == null) {

                        submitOrder.orderTable.setVisibility(View.GONE);
                        submitOrder.tableRowOne.setVisibility(View.GONE);
                        submitOrder.tableRowTwo.setVisibility(View.GONE);
                    }

                }
                else {
                    // The two checks below exclude each other; when both ids are set or both are
                    // null, the phone field is left unchanged.
                    if (submitOrder.userId != null
                            && submitOrder.employeeUserId == null) {

                        submitOrder.phoneEditText
                                .setText(submitOrder.phoneNo);
                    }
                    if (submitOrder.userId == null
                            && submitOrder.employeeUserId != null) {
                        submitOrder.phoneEditText
                                .setText(submitOrder.phoneNo);
                    }
                }
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            // A missing UserProfileList or PhoneNo key also lands here, since getJSONArray and
            // getString throw JSONException.
            Toast.makeText(submitOrder.getApplicationContext(),
                    "Error: " + e.getMessage(), Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }

    }

}
