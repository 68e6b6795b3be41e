/*
 * Volley success callback that reads MarkUpFee from each PartnerUrlList entry into the static
 * NearbyRestaurantsFragment.markupFee. A missing, null or empty fee becomes "0". The value is then
 * saved in the "PartnerUrlList" preferences, using the application context when the fragment has
 * no activity.
 */
package app.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenriMex.MilaLor.LocalZest.AppController;

public class MarkUpFeeListener implements Response.Listener {
    public final NearbyRestaurantsFragment owner;
    public MarkUpFeeListener(NearbyRestaurantsFragment nearbyRestaurantsFragment) {
        this.owner = nearbyRestaurantsFragment;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        try {
            JSONArray PartnerUrlList = response.getJSONArray("PartnerUrlList");
            // Every entry overwrites the fee, so the last one wins;
            // [{"MarkUpFee":"2.5"},{"MarkUpFee":null}] stores "0". An empty array leaves the
            // previous static value, which is still saved.
            for (int k = 0; k < PartnerUrlList.length(); k++) {
                JSONObject partnerUrl = PartnerUrlList.getJSONObject(k);
                if (partnerUrl.isNull("MarkUpFee") || TextUtils.isEmpty(partnerUrl.getString("MarkUpFee"))) {
                    NearbyRestaurantsFragment.markupFee = "0";
                } else {
                    NearbyRestaurantsFragment.markupFee = partnerUrl.getString("MarkUpFee");
                }
            }
            // A fragment that has left its activity stores the fee through the application.
            Context context = this.owner.getActivity() != null ? this.owner.getActivity() : AppController.getInstance();
            SharedPreferences mPupSharedPref = context.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);
            SharedPreferences.Editor Edit = mPupSharedPref.edit();
            Edit.putString("MarkUpFee", NearbyRestaurantsFragment.markupFee);
            Edit.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
