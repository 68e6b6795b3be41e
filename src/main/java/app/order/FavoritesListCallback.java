/*
 * Turns the favorites response into row maps for the fragment's list and wires up its list view.
 * onResponse reads the "GetUserFavorateAppsList" array and either shows the fragment's empty view
 * or appends one string map per entry to activity.favoriteApps. It then sorts that list with a
 * MilesComparator, installs a FavoritesAdapter and a RestaurantItemClickListener, and dismisses
 * the progress HUD.
 */
package app.order;

import android.view.View;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.milalor.ui.FavoritesAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;

public class FavoritesListCallback implements Response.Listener {
    public final FavoritesFragment activity;
    public final KProgressHUD progressHud;

    public FavoritesListCallback(FavoritesFragment activity, KProgressHUD progressHud) {
        this.activity=activity;this.progressHud=progressHud;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject responses=(JSONObject)response;
        try{
            // getJSONArray throws JSONException if the key is missing or is not an array, which
            // lands in the catch, where only the HUD is dismissed.
            JSONArray arrayRes=responses.getJSONArray("GetUserFavorateAppsList");
            HashMap<String, String> map;
            // On an empty array the sort and adapter steps below still run, so the list view gets
            // an adapter over whatever favoriteApps already holds.
            if(arrayRes.length()==0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.emptyView.setText("You don't have any favorites yet.");
            }else {
                for(int restCnt=0;restCnt < arrayRes.length();restCnt++ ){
                    // Each entry gets a fresh map; reusing one map would make every row share the
                    // last entry's values.
                    map = new HashMap<String, String>();
                    JSONObject jsonObj=arrayRes.getJSONObject(restCnt);
                    JSONObject address=jsonObj.getJSONObject("Address");
                    // getString turns a JSON null into the text "null" rather than throwing, which
                    // is why four of these values are overwritten below; Country and Miles are
                    // kept as returned.
                    String city=address.getString("City");
                    String country=address.getString("Country");
                    String line1=address.getString("Line1");
                    String miles=address.getString("Miles");
                    String state=address.getString("State");
                    String zip=address.getString("Zip");
                    // Null address parts are stored as empty strings
                    if (address.isNull("Line1")) {
                        line1 = "";
                    }
                    if (address.isNull("City")) {
                        city = "";
                    }
                    if (address.isNull("State")) {
                        state = "";
                    }
                    if (address.isNull("Zip")) {
                        zip = "";
                    }

                    map.put("City", city);
                    map.put("Country", country);
                    map.put("Line1", line1);
                    map.put("Miles", miles);
                    map.put("State", state);
                    map.put("Zip", zip);
                    map.put("AppCuisineTypes", jsonObj.getString("AppCuisineTypes"));
                    map.put("AppId", jsonObj.getString("AppId"));
                    // The app name is stored under "WatchListName" and Description is always
                    // empty, so the map's keys don't all match the JSON field names.
                    map.put("WatchListName", jsonObj.getString("AppName"));
                    map.put("CompanyHours", jsonObj.getString("CompanyHours"));
                    map.put("CompanyId", jsonObj.getString("CompanyId"));
                    map.put("HaveDelivery", jsonObj.getString("HaveDelivery"));
                    map.put("HavePickUp", jsonObj.getString("HavePickUp"));
                    map.put("LocationId", jsonObj.getString("LocationId"));
                    map.put("LocationName", jsonObj.getString("LocationName"));
                    map.put("AppIconURL", jsonObj.getString("AppIconURL"));
                    map.put("HaveCoupons", jsonObj.getString("HaveCoupons"));
                    map.put("HaveTables", jsonObj.getString("HaveTables"));
                    map.put("Description", "");
                    map.put("UserReview", jsonObj.getString("UserReview"));
                    map.put("WatchListId", jsonObj.getString("WatchListId"));
                    // Rows are appended, and favoriteApps is never cleared here, so a second
                    // response adds to the rows from the first.
                    activity.favoriteApps.add(map);
                    System.out.println("list1 "+activity.favoriteApps);
                }
            }

            Collections.sort(activity.favoriteApps, new MilesComparator(this));

            FavoritesAdapter excel = new FavoritesAdapter(activity.getActivity(), activity.favoriteApps, "main");
            activity.favoritesListView.setAdapter(excel);
            activity.favoritesListView.setOnItemClickListener(new RestaurantItemClickListener(this));
            progressHud.dismiss();
        }catch(JSONException jex){
            // If a field is missing partway through, the rows already added stay in favoriteApps,
            // but no adapter or click listener is set.
            jex.printStackTrace();
            // progressHud.dismiss() is called on both the success and the failure path.
            progressHud.dismiss();
        }
    }

}
