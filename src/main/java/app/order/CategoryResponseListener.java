package app.order;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the GetCategories answer for the "Business Type" code type: each entry's Code is added to
 * NearbyRestaurantsFragment.businessTypes, which the filter sheet offers.
 */
public class CategoryResponseListener implements Response.Listener {
    public final NearbyRestaurantsFragment owner;

    public CategoryResponseListener(NearbyRestaurantsFragment nearbyRestaurantsFragment) {
        this.owner = nearbyRestaurantsFragment;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        try {
            JSONArray categoryList = response.getJSONArray("lookupcategorylist");
            for (int k = 0; k < categoryList.length(); k++) {
                JSONObject category = categoryList.getJSONObject(k);
                NearbyRestaurantsFragment.businessTypes.add(category.getString("Code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
