/*
 * Volley success listener that turns the coupons response into list rows for CouponsActivity. It
 * clears the activity's reviews list and hides the progress HUD. It then reads the
 * AllPromotionCodeList array into one string map per entry, appends each map to reviews, and binds
 * a new CouponsAdapter over that list to the activity's list view. An empty array shows
 * noReviewsText instead. Any parse or view failure is caught and only printed, so the screen keeps
 * whatever the earlier steps already did.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.CouponsActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsLoadCallback implements Response.Listener {
    /**
     * May be null; every use below checks it before calling isShowing() or dismiss().
     */
    public final KProgressHUD progressHud;
    /**
     * Owner of the reviews list, noReviewsText and listView that this callback fills.
     */
    public final CouponsActivity activity;

    @Override
    public void onResponse(Object response) {
        // Assumes the request delivers a JSONObject. Any other type throws ClassCastException
        // here, outside the try, so nothing below runs.
        JSONObject jObject = (JSONObject) response;
        System.out.println("response"+jObject);
        // Clearing first means each response replaces the earlier coupons rather than adding to
        // them.
        activity.reviews.clear();
        // progressHud may be null; dismiss() is called only when isShowing() reports true. The same guard
        // repeats after parsing.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            System.out.println("response "+jObject.isNull("AllPromotionCode"));
            // getJSONArray throws when the key is missing or is not an array. The catch then
            // prints the error, leaving reviews empty and the HUD already dismissed.
            JSONArray AllPromotionCodeListArray = jObject.getJSONArray("AllPromotionCodeList");
            if(AllPromotionCodeListArray.length() != 0) {
                activity.noReviewsText.setVisibility(View.GONE);
                for (int u = 0; u < AllPromotionCodeListArray.length(); u++) {
                    JSONObject AllPromotionCodeListObject = AllPromotionCodeListArray.getJSONObject(u);
                    // Each map always gets all eleven keys, whether or not the entry carries them.
                    HashMap<String, String> map = new HashMap<>();
                    // A key that is absent, JSON null or an empty string stores "". For example,
                    // {"DiscountAmount":"5","DiscountType":null} gives DiscountAmount "5" and
                    // DiscountType "".
                    if (!AllPromotionCodeListObject.isNull("DiscountAmount") && !AllPromotionCodeListObject.getString("DiscountAmount").toString().equalsIgnoreCase("")) {
                        map.put("DiscountAmount", AllPromotionCodeListObject.getString("DiscountAmount").toString());
                    }else{
                        map.put("DiscountAmount", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("DiscountType") && !AllPromotionCodeListObject.getString("DiscountType").toString().equalsIgnoreCase("")) {
                        map.put("DiscountType", AllPromotionCodeListObject.getString("DiscountType").toString());
                    }else{
                        map.put("DiscountType", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("Description") && !AllPromotionCodeListObject.getString("Description").toString().equalsIgnoreCase("")) {
                        map.put("Description", AllPromotionCodeListObject.getString("Description").toString());
                    }else{
                        map.put("Description", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("ExpiryDate") && !AllPromotionCodeListObject.getString("ExpiryDate").toString().equalsIgnoreCase("")) {
                        map.put("ExpiryDate", AllPromotionCodeListObject.getString("ExpiryDate").toString());
                    }else{
                        map.put("ExpiryDate", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("StartDate") && !AllPromotionCodeListObject.getString("StartDate").toString().equalsIgnoreCase("")) {
                        map.put("StartDate", AllPromotionCodeListObject.getString("StartDate").toString());
                    }else{
                        map.put("StartDate", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("PromotionId") && !AllPromotionCodeListObject.getString("PromotionId").toString().equalsIgnoreCase("")) {
                        map.put("PromotionId", AllPromotionCodeListObject.getString("PromotionId").toString());
                    }else{
                        map.put("PromotionId", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("PromocodeImageUrl") && !AllPromotionCodeListObject.getString("PromocodeImageUrl").toString().equalsIgnoreCase("")) {
                        map.put("PromocodeImageUrl", AllPromotionCodeListObject.getString("PromocodeImageUrl").toString());
                    }else{
                        map.put("PromocodeImageUrl", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("PromotionName") && !AllPromotionCodeListObject.getString("PromotionName").toString().equalsIgnoreCase("")) {
                        map.put("PromotionName", AllPromotionCodeListObject.getString("PromotionName").toString());
                    }else{
                        map.put("PromotionName", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("PromotionType") && !AllPromotionCodeListObject.getString("PromotionType").toString().equalsIgnoreCase("")) {
                        map.put("PromotionType", AllPromotionCodeListObject.getString("PromotionType").toString());
                    }else{
                        map.put("PromotionType", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("PromoCode") && !AllPromotionCodeListObject.getString("PromoCode").toString().equalsIgnoreCase("")) {
                        map.put("PromoCode", AllPromotionCodeListObject.getString("PromoCode").toString());
                    }else{
                        map.put("PromoCode", "");
                    }
                    if (!AllPromotionCodeListObject.isNull("Status") && !AllPromotionCodeListObject.getString("Status").toString().equalsIgnoreCase("")) {
                        map.put("Status", AllPromotionCodeListObject.getString("Status").toString());
                    }else{
                        map.put("Status", "");
                    }

                    // Entries keep the array's order in reviews.
                    activity.reviews.add(map);
                }

                // The list view is looked up on every non-empty response and stored back on the
                // activity, where the click listener line below reads it.
                activity.listView = (ListView) activity.findViewById(R.id.listview);
                activity.listView.setCacheColorHint(Color.TRANSPARENT);
                // A new adapter is built for each response, over the same reviews list the loop
                // just filled.
                CouponsAdapter adapter = new CouponsAdapter(activity, activity.reviews);
                activity.listView.setAdapter(adapter);
            }else{
                activity.noReviewsText.setVisibility(View.VISIBLE);
            }
            // The item click listener is given this callback as its host.
            activity.listView.setOnItemClickListener(new CouponsItemClickListener(this));
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            // Covers JSON errors and view errors alike; nothing is shown to the user.
            e.printStackTrace();
        }
    }

    public CouponsLoadCallback(CouponsActivity activity, KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }
}
