/*
 * Volley success callback for LoyaltyActivity: it reads the first entry of the response's
 * LoyaltyStatusList array and, when true, removes the activity's pending runnable from mainHandler
 * and leaves thirdLayout as the only visible layout.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Switches the loyalty layouts once the response reports an active loyalty status.
 */
public class LoyaltyStatusHandler implements Response.Listener {
    public final LoyaltyActivity activity;

    public LoyaltyStatusHandler(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        final JSONObject jsonObject = (JSONObject) response;
        System.out.println("responce " + jsonObject);
        try {
            final JSONArray loyaltyStatArray = jsonObject.getJSONArray("LoyaltyStatusList");
            final boolean loyltyStatus = loyaltyStatArray.getBoolean(0);
            System.out.println("loyltyStatus " + loyltyStatus);
            // Both conditions are needed; with no pending runnable, a true status changes nothing
            // here.
            if (loyltyStatus) {
                if (activity.pendingRunnable != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingRunnable);
                    activity.thirdLayout.setVisibility(View.VISIBLE);
                    activity.secondLayout.setVisibility(View.GONE);
                    activity.firstLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A missing LoyaltyStatusList, an empty array or a first entry not readable as a
            // boolean lands here, is printed, and leaves the layouts untouched.
            e.printStackTrace();
        }
    }
}
