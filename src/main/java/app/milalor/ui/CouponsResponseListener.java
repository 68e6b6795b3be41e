/*
 * Volley success callback that fills the coupon details screen from the JSON reply. It first
 * closes the progress HUD, then sets the header from the screen's title and reads the
 * "PromotionDetailsListByPromotionId" array. Each entry's promo code, image, name, expiry and
 * description go into the screen's views. An empty array sends the user to the home activity
 * instead. Any JSON or view error is caught, printed and followed by another HUD dismissal.
 */
package app.milalor.ui;
import com.android.volley.Response;

import android.content.Intent;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.CouponsDetails;
import zenriMex.MilaLor.activity.Milalor_Home;

import org.json.JSONArray;
import org.json.JSONObject;

import text.TextBuilder;

import validation.ViewUtils;

public class CouponsResponseListener implements Response.Listener {
    public final CouponsDetails details;
    
    public final KProgressHUD progressHud;

    public CouponsResponseListener(CouponsDetails details, KProgressHUD progressHud) {
        super();
        this.details = details;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object json) {
        // The cast sits outside the try block, so a reply that is not a JSONObject throws a
        // ClassCastException to the caller rather than being caught below.
        JSONObject response = (JSONObject) json;
        ViewUtils.logObject(response, TextBuilder.of("response"),
                System.out);
        // The HUD is closed before parsing so it goes away whether or not the JSON turns out to be
        // usable.
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }

        try {
            // getJSONArray throws if the key is missing or not an array; that lands in the catch
            // block and leaves the views unchanged.
            JSONArray jsonArray = response.getJSONArray("PromotionDetailsListByPromotionId");
            details.headerView.setText(details.title);
            if (jsonArray.length() != 0) {
                // Every entry writes to the same views, so with several entries only the last
                // one's values stay visible.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // A null or empty field blanks the view instead of leaving text from an
                    // earlier entry or the layout; the same rule holds for each field below.
                    if (jsonObj.isNull("PromoCode") == false && !jsonObj.getString("PromoCode").toString().equalsIgnoreCase("")) {
                        details.codeButton.setText(jsonObj.getString("PromoCode").toString());
                    } else {
                        details.codeButton.setText("");
                    }
                    //=======setting imaage===========================start==//
                    if (jsonObj.isNull("PromocodeImageUrl") == false && !jsonObj.getString("PromocodeImageUrl").toString().equalsIgnoreCase("")) {
                        details.imageView.setVisibility(View.VISIBLE);
                        // Glide is bound to the details activity, and DiskCacheStrategy.ALL keeps
                        // the downloaded image on disk for later loads.
                        com.bumptech.glide.Glide.with(details).load(jsonObj.getString("PromocodeImageUrl").toString()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .into(details.imageView);
                    } else {
                        details.imageView.setVisibility(View.GONE);
                    }
                    //==========end==================end=================
                    if (jsonObj.isNull("PromotionName") == false && !jsonObj.getString("PromotionName").toString().equalsIgnoreCase("")) {
                        details.nameView.setText(jsonObj.getString("PromotionName").toString());
                    } else {
                        details.nameView.setText("");
                    }
                    if (jsonObj.isNull("ExpiryDate") == false && !jsonObj.getString("ExpiryDate").toString().equalsIgnoreCase("")) {
                        details.expiresView.setText(jsonObj.getString("ExpiryDate").toString());
                    } else {
                        details.expiresView.setText("");
                    }
                    if (jsonObj.isNull("Description") == false && !jsonObj.getString("Description").toString().equalsIgnoreCase("")) {
                        details.descView.setText(jsonObj.getString("Description").toString());
                    } else {
                        details.descView.setText("");
                    }
                }
            } else {
                // No promotions means there is nothing to show, so the home screen is opened with
                // an empty "BackString" extra.
                Intent home = new Intent(details.getApplicationContext(), Milalor_Home.class);
                home.putExtra("BackString", "");
                details.startActivity(home);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The HUD was already dismissed at the top, so this check normally finds it hidden and
            // does nothing.
            if (progressHud != null) {
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }
            }
        }
    }
}
