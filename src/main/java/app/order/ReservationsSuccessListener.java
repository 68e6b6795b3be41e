/*
 * Handles a successful reservation-history response: it reads ReservedTablesHistoryList, turns
 * each entry into a map of flat string fields, appends the maps to the fragment's reservations
 * list and binds them to reservationList through a ReservationsAdapter together with the
 * fragment's stored user details. An empty array shows a message in emptyText instead, and a JSON
 * error shows a different message. The empty, filled and JSON-error paths each dismiss the
 * progress HUD that the fragment created, showed and passed in.
 */
package app.order;
import com.android.volley.Response;

import android.view.View;

import app.ui.ReservationsAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fragment whose list, text view and user fields it fills, and the HUD it must dismiss.
 */
public class ReservationsSuccessListener implements Response.Listener {

    public final ReservationsFragment fragment;
    public final KProgressHUD progressHud;

    @Override
    public void onResponse(Object result) {
        // The cast holds because the request is a JsonObjectRequest, which delivers a JSONObject.
        JSONObject response = (JSONObject) result;
        try {
            // A missing or non-array "ReservedTablesHistoryList" throws, which is caught below.
            // The HUD is then dismissed with no adapter set and an error message shown.
            JSONArray jsonArray = response.getJSONArray("ReservedTablesHistoryList");
            if (jsonArray.length() == 0) {
                progressHud.dismiss();
                this.fragment.emptyText.setVisibility(View.VISIBLE);
                this.fragment.emptyText.setText("You don't have any reservations yet.");
            } else {
                // Any getString or getJSONObject call below throws JSONException for a missing
                // key; rows added before that entry stay in fragment.reservations, but no adapter
                // is set and the catch shows the error message.
                fragment.emptyText.setVisibility(View.GONE);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("UserEmail", jsonObject.getString("UserEmail"));
                    map.put("Name", jsonObject.getString("Name"));
                    map.put("PhoneNo", jsonObject.getString("PhoneNo"));
                    JSONObject narjson = jsonObject.getJSONObject("Address");
                    map.put("Line1", narjson.getString("Line1"));

                    String Line1 = narjson.getString("Line1").toString();

                    map.put("City", narjson.getString("City"));
                    // city, address and partySize are overwritten on each pass, so after the loop
                    // they hold the last entry's values.
                    fragment.city = narjson.getString("City").toString();
                    map.put("State", narjson.getString("State"));
                    // address is built in two steps; for City "Austin", State "TX" and Zip "78701"
                    // it becomes "Austin, TX 78701".
                    fragment.address = fragment.city + ", " + narjson.getString("State").toString();
                    map.put("Zip", narjson.getString("Zip"));
                    fragment.address = fragment.address + " " + narjson.getString("Zip").toString();
                    JSONObject reservejson = jsonObject.getJSONObject("ReservedTablesHistory");
                    map.put("AppointmentId", reservejson.getString("Id"));
                    String Reservid = reservejson.getString("Id").toString();
                    map.put("Date", reservejson.getString("RequiredDate"));
                    String date = reservejson.getString("RequiredDate").toString();
                    fragment.partySize = reservejson.getString("PartySize").toString();
                    map.put("PartySize", fragment.partySize);
                    map.put("Status", reservejson.getString("Status"));
                    String status = reservejson.getString("Status").toString();
                    map.put("StartTime", reservejson.getString("StartTime"));
                    String time = reservejson.getString("StartTime").toString();
                    map.put("AppName", reservejson.getString("AppName"));
                    String AppName = reservejson.getString("AppName").toString();

                    fragment.reservations.add(map);
                }
                // The adapter gets the whole accumulated list plus the user details read from
                // preferences in onCreateView.
                ReservationsAdapter adapter = new ReservationsAdapter(fragment.getActivity(),
                        fragment.reservations, fragment.firstName, fragment.lastName, fragment.userId, fragment.userEmail);
                fragment.reservationList.setAdapter(adapter);

                progressHud.dismiss();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            progressHud.dismiss();
            fragment.emptyText.setVisibility(View.VISIBLE);
            fragment.emptyText.setText("Couldn't load your reservations.");
        }
    }

    public ReservationsSuccessListener(ReservationsFragment fragment, KProgressHUD progressHud) {
        this.fragment = fragment;
        this.progressHud = progressHud;
    }
}
