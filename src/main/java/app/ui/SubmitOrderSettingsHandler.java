/*
 * Volley success callback for SubmitOrder that turns the PickUpAdvancedSettingsByLocationId array
 * into one string map per entry, appends the maps to submitOrder.settingsList and derives the
 * string flags deliveryEnabled and deliveryEnabled2 from the whole list. After a successful parse
 * it dismisses the progress HUD and calls SubmitOrder.loadGeneralSettings with the same request
 * tag, so that load follows this one. An empty array sets both flags to null and stops; an
 * exception is printed, hides the HUD and also stops before the general settings load.
 */
package app.ui;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SubmitOrder;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitOrderSettingsHandler implements Response.Listener {
    public final SubmitOrder submitOrder;
    public final KProgressHUD progressHud;
    public final String requestTag;

    public SubmitOrderSettingsHandler(SubmitOrder submitOrder, KProgressHUD progressHud, String requestTag) {
        this.submitOrder = submitOrder;
        this.progressHud = progressHud;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A missing key throws JSONException here and ends in the catch block.
            JSONArray pickUpAdvancedSettingsByLocationId = jsonObject.getJSONArray("PickUpAdvancedSettingsByLocationId");
            // Returning early means null, not "false", is what both flags hold after an empty
            // response, and loadGeneralSettings is not called.
            if (pickUpAdvancedSettingsByLocationId.length() == 0) {
                submitOrder.deliveryEnabled = null;
                submitOrder.deliveryEnabled2 = null;
                progressHud.dismiss();
                return;
            }

            for (int i = 0; i < pickUpAdvancedSettingsByLocationId.length(); i++) {

                JSONObject jsonObjectZoneDetails = pickUpAdvancedSettingsByLocationId.getJSONObject(i);

                // Each field uses the same three checks: has avoids a JSONException for an absent
                // key, isNull catches a JSON null, and isEmpty treats "" alike, so each of those
                // cases stores "".
                String createdDate = "";
                if (jsonObjectZoneDetails.has("CreatedDateTimestr") && !jsonObjectZoneDetails.isNull("CreatedDateTimestr") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("CreatedDateTimestr"))) {
                    createdDate = jsonObjectZoneDetails.getString("CreatedDateTimestr");
                }

                String lastUpdatedDate = "";
                if (jsonObjectZoneDetails.has("LastUpdatedDateTimestr") && !jsonObjectZoneDetails.isNull("LastUpdatedDateTimestr") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("LastUpdatedDateTimestr"))) {
                    lastUpdatedDate = jsonObjectZoneDetails.getString("LastUpdatedDateTimestr");
                }

                String customOrderTypeName = "";
                if (jsonObjectZoneDetails.has("CustomOrderTypeName") && !jsonObjectZoneDetails.isNull("CustomOrderTypeName") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("CustomOrderTypeName"))) {
                    customOrderTypeName = jsonObjectZoneDetails.getString("CustomOrderTypeName");
                }

                String dropDownOptions = "";
                if (jsonObjectZoneDetails.has("DropDownOptions") && !jsonObjectZoneDetails.isNull("DropDownOptions") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("DropDownOptions"))) {
                    dropDownOptions = jsonObjectZoneDetails.getString("DropDownOptions");
                }

                String id = "";
                if (jsonObjectZoneDetails.has("Id") && !jsonObjectZoneDetails.isNull("Id") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("Id"))) {
                    id = jsonObjectZoneDetails.getString("Id");
                }

                String indicationMethod = "";
                if (jsonObjectZoneDetails.has("IndicationMethod") && !jsonObjectZoneDetails.isNull("IndicationMethod") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("IndicationMethod"))) {
                    indicationMethod = jsonObjectZoneDetails.getString("IndicationMethod");
                }

                String isSettingsExist = "";
                if (jsonObjectZoneDetails.has("IsSettingsExist") && !jsonObjectZoneDetails.isNull("IsSettingsExist") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("IsSettingsExist"))) {
                    isSettingsExist = jsonObjectZoneDetails.getString("IsSettingsExist");
                }

                String locationLabel = "";
                if (jsonObjectZoneDetails.has("LocationLabel") && !jsonObjectZoneDetails.isNull("LocationLabel") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("LocationLabel"))) {
                    locationLabel = jsonObjectZoneDetails.getString("LocationLabel");
                }

                String specificLocation = "";
                if (jsonObjectZoneDetails.has("SpecificLocation") && !jsonObjectZoneDetails.isNull("SpecificLocation") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("SpecificLocation"))) {
                    specificLocation = jsonObjectZoneDetails.getString("SpecificLocation");
                }

                String textBoxInstructions = "";
                if (jsonObjectZoneDetails.has("TextBoxInstructions") && !jsonObjectZoneDetails.isNull("TextBoxInstructions") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("TextBoxInstructions"))) {
                    textBoxInstructions = jsonObjectZoneDetails.getString("TextBoxInstructions");
                }

                String textboxRangeFrom = "";
                if (jsonObjectZoneDetails.has("TextboxRangeFrom") && !jsonObjectZoneDetails.isNull("TextboxRangeFrom") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("TextboxRangeFrom"))) {
                    textboxRangeFrom = jsonObjectZoneDetails.getString("TextboxRangeFrom");
                }

                String textboxRangeTo = "";
                if (jsonObjectZoneDetails.has("TextboxRangeTo") && !jsonObjectZoneDetails.isNull("TextboxRangeTo") && !TextUtils.isEmpty(jsonObjectZoneDetails.getString("TextboxRangeTo"))) {
                    textboxRangeTo = jsonObjectZoneDetails.getString("TextboxRangeTo");
                }

                // Every map holds "" rather than null for the response fields, so the
                // equalsIgnoreCase calls below can't fail on them; OrderType is copied from
                // submitOrder.orderType for each entry.
                HashMap<String, String> map = new HashMap<>();
                map.put("CustomOrderTypeName", customOrderTypeName);
                map.put("DropDownOptions", dropDownOptions);
                map.put("Id", id);
                map.put("IndicationMethod", indicationMethod);
                map.put("IsSettingsExist", isSettingsExist);
                map.put("LocationLabel", locationLabel);
                map.put("OrderType", submitOrder.orderType);
                map.put("SpecificLocation", specificLocation);
                map.put("TextBoxInstructions", textBoxInstructions);
                map.put("TextboxRangeFrom", textboxRangeFrom);
                map.put("TextboxRangeTo", textboxRangeTo);

                // The list is appended to and not cleared here, so the scan below covers every map
                // it holds, including any added before this response.
                submitOrder.settingsList.add(map);
            }

            if (submitOrder.settingsList.size() != 0) {
                // Both flags start at "false" and only flip to "true", so one qualifying entry
                // anywhere in the list is enough.
                submitOrder.deliveryEnabled = "false";
                submitOrder.deliveryEnabled2 = "false";

                for (int i = 0; i < submitOrder.settingsList.size(); i++) {
                    // An entry counts only when its Id equals the fixed constant compared here;
                    // e.g. entries named "Delivery" and "Shipping" with that Id set
                    // deliveryEnabled to "true" and leave deliveryEnabled2 "false".
                    if (submitOrder.settingsList.get(i).get("CustomOrderTypeName").equalsIgnoreCase("Delivery") && submitOrder.settingsList.get(i).get("Id").equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                        submitOrder.deliveryEnabled = "true";
                    } else if (!submitOrder.settingsList.get(i).get("CustomOrderTypeName").equalsIgnoreCase("Delivery") && !submitOrder.settingsList.get(i).get("CustomOrderTypeName").equalsIgnoreCase("Shipping") && submitOrder.settingsList.get(i).get("Id").equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                        // Any other type name with that Id sets deliveryEnabled2; a "Shipping"
                        // entry sets neither flag.
                        submitOrder.deliveryEnabled2 = "true";
                    }
                }
            }

            // Dismissal comes before the follow-up load, and that load is reached only when
            // nothing above threw.
            progressHud.dismiss();

            SubmitOrder.loadGeneralSettings(submitOrder, requestTag);
        } catch (Exception e) {
            // Parsing stops at the first failure, so maps already added for earlier entries stay
            // in settingsList while the flags keep their previous values.
            e.printStackTrace();
            progressHud.dismiss();
        }
    }
}
