/*
 * Copies loyalty option flags from the server's LoyaltyLookUpTypesList onto LoyaltyActivity as
 * strings, then uses them to show or hide the online and in-store radios and the bill-image row.
 * Whichever radio ends up shown decides the next request: orders for online, available amount for
 * in-store. If neither is shown, a no-loyalty message appears instead. On any exception the
 * activity's HUD is only dismissed, if it is showing.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

public class LoyaltyLookupCallback implements Response.Listener {
    public final LoyaltyActivity loyaltyActivity;

    public LoyaltyLookupCallback(LoyaltyActivity loyaltyActivity) {
        this.loyaltyActivity = loyaltyActivity;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject response1= (JSONObject) response;
        try {
            System.out.println("response " + response1);
            JSONArray jsonArray1 = response1.getJSONArray("LoyaltyLookUpTypesList");
            // Any element may set any subset of flags, and later elements overwrite earlier ones.
            // isNull is true for both an absent key and a JSON null, so such keys leave the
            // activity's previous value in place.
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONObject jsonObj = jsonArray1.getJSONObject(j);
                if (!jsonObj.isNull("DeliveryOrder")) {
                    loyaltyActivity.deliveryOrderFlag = jsonObj.getString("DeliveryOrder");
                }
                if (!jsonObj.isNull("InstoreOrder")) {
                    loyaltyActivity.instoreOrderFlag = jsonObj.getString("InstoreOrder");
                }
                if (!jsonObj.isNull("InstoreOrderWithImage")) {
                    loyaltyActivity.billRequired = jsonObj.getString("InstoreOrderWithImage");
                }
                if (!jsonObj.isNull("InstoreOrderwithOrderIdAmount")) {
                    loyaltyActivity.orderIdAmountFlag = jsonObj.getString("InstoreOrderwithOrderIdAmount");
                }
                if (!jsonObj.isNull("InstoreOrderRequireOrderId")) {
                    loyaltyActivity.orderIdRequiredFlag = jsonObj.getString("InstoreOrderRequireOrderId");
                }
                if (!jsonObj.isNull("PickUpOrder")) {
                    loyaltyActivity.pickUpOrderFlag = jsonObj.getString("PickUpOrder");
                }
            }
            // Comparison ignores case. For example, "false" with "False" hides the online radio,
            // while "true" on either key shows and checks it. A flag still null here throws, which
            // ends in the catch block.
            if (loyaltyActivity.deliveryOrderFlag.equalsIgnoreCase("false")&&loyaltyActivity.pickUpOrderFlag.equalsIgnoreCase("false")){
                loyaltyActivity.onlineOrderRadio.setVisibility(View.GONE);
            }
            else{
                loyaltyActivity.onlineOrderRadio.setVisibility(View.VISIBLE);
                loyaltyActivity.onlineOrderRadio.setChecked(true);
            }
            // The in-store radio is hidden only when all four in-store flags read "false". Any
            // other value, such as "true" or "", shows it.
            if (loyaltyActivity.instoreOrderFlag.equalsIgnoreCase("false") && loyaltyActivity.billRequired.equalsIgnoreCase("false") && loyaltyActivity.orderIdAmountFlag.equalsIgnoreCase("false")&&loyaltyActivity.orderIdRequiredFlag.equalsIgnoreCase("false")){
                loyaltyActivity.instoreOrderRadio.setVisibility(View.GONE);
            }else {
                loyaltyActivity.instoreOrderRadio.setVisibility(View.VISIBLE);
                loyaltyActivity.instoreOrderRadio.setChecked(true);
                System.out.println("InstoreOrderWithImage " + loyaltyActivity.billRequired);
                // The bill-image row appears only for an exact case-insensitive "true". It is not
                // touched when the in-store radio is hidden.
                if (loyaltyActivity.billRequired.equalsIgnoreCase("true")) {
                    loyaltyActivity.billImageRow.setVisibility(View.VISIBLE);
                } else {
                    loyaltyActivity.billImageRow.setVisibility(View.GONE);
                }
            }
            System.out.println("Check States "+loyaltyActivity.onlineOrderRadio.isShown()+" "+loyaltyActivity.instoreOrderRadio.isShown());
            // isShown is true only when the view and all its ancestors are visible in an attached
            // window. Online takes priority when both radios are shown.
            if (loyaltyActivity.onlineOrderRadio.isShown()){
                LoyaltyActivity.fetchUserOrders(loyaltyActivity, loyaltyActivity.appId, loyaltyActivity.userId);
            }else if (loyaltyActivity.instoreOrderRadio.isShown()){
                loyaltyActivity.loyaltyRequestButton.setVisibility(View.VISIBLE);
                loyaltyActivity.text2View.setVisibility(View.VISIBLE);
                LoyaltyActivity.fetchOrderAvailableAmount(loyaltyActivity, loyaltyActivity.appId, loyaltyActivity.userId);
            }else {
                // Only this branch dismisses the HUD on success. The two fetch branches leave it
                // as it is.
                if (loyaltyActivity.progressHud!= null && loyaltyActivity.progressHud.isShowing()) {
                    loyaltyActivity.progressHud.dismiss();
                }
                loyaltyActivity.loyaltyScrollView.setVisibility(View.GONE);
                loyaltyActivity.noLoyaltyText.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            if (loyaltyActivity.progressHud!= null && loyaltyActivity.progressHud.isShowing()) {
                loyaltyActivity.progressHud.dismiss();
            }
        }
    }
}
