/*
 * Applies a pickup-settings reply to OrderView and then starts its PickupTask. Each entry of
 * "PickupsettingsList" is checked key by key. CustomizeWord, Email, EnableCashPayment,
 * EnableOnlinePayment and Tip are copied onto OrderView fields, with "" for a key that is missing,
 * JSON null or empty. A non-empty list ends by showing the customize word and running PickupTask.
 * An empty list sets the four OrderView fields to null instead, and a failure only dismisses the
 * progress HUD.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSettingsHandler implements Response.Listener {
    /**
     * Screen that receives the settings and owns customizeWordView, pickupTaskInput and the
     * PickupTask inner class.
     */
    public final OrderView orderView;
    /**
     * Progress indicator shown while the request runs; each branch inside the try dismisses it.
     */
    public final KProgressHUD progressHud;

    public OrderSettingsHandler(OrderView orderView, KProgressHUD progressHud) {
        this.orderView = orderView;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object obj) {
        // Stays null only when no entry is processed; the first loop pass always sets it to a
        // value or to "".
        String customizeWord = null;
        // The cast is outside the try, so a reply that isn't a JSONObject throws out of onResponse
        // and the HUD is not dismissed here.
        JSONObject jsonObject = (JSONObject) obj;
        try {
            // A reply without this key makes getJSONArray throw; the catch then dismisses the HUD
            // and leaves OrderView's fields untouched.
            JSONArray jsonArray = jsonObject.getJSONArray("PickupsettingsList");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject settings = jsonArray.getJSONObject(i);
                    // Guard used for every key: has() first because getString throws on a missing
                    // key, isNull() because getString turns a JSON null into the text "null", and
                    // isEmpty() to drop "". Example: "Tip": 2 passes as "2", while "Tip": null
                    // falls to the else.
                    if (settings.has("CreatedDateTimestr") && !settings.isNull("CreatedDateTimestr") && !TextUtils.isEmpty(settings.getString("CreatedDateTimestr"))) {
                        String createdDateTime = settings.getString("CreatedDateTimestr");
                    }
                    if (settings.has("LastUpdatedDateTimestr") && !settings.isNull("LastUpdatedDateTimestr") && !TextUtils.isEmpty(settings.getString("LastUpdatedDateTimestr"))) {
                        String lastUpdatedDateTime = settings.getString("LastUpdatedDateTimestr");
                    }
                    if (settings.has("AcceptPickUp") && !settings.isNull("AcceptPickUp") && !TextUtils.isEmpty(settings.getString("AcceptPickUp"))) {
                        String acceptPickUp = settings.getString("AcceptPickUp");
                    }
                    if (settings.has("AvailableWeekDays") && !settings.isNull("AvailableWeekDays") && !TextUtils.isEmpty(settings.getString("AvailableWeekDays"))) {
                        String availableWeekDays = settings.getString("AvailableWeekDays");
                    }
                    if (settings.has("ButtonName") && !settings.isNull("ButtonName") && !TextUtils.isEmpty(settings.getString("ButtonName"))) {
                        String buttonName = settings.getString("ButtonName");
                    }
                    if (settings.has("Closedmessage") && !settings.isNull("Closedmessage") && !TextUtils.isEmpty(settings.getString("Closedmessage"))) {
                        String closedMessage = settings.getString("Closedmessage");
                    }
                    // Every entry reassigns this, so with several entries the last one decides,
                    // and a last entry lacking CustomizeWord resets it to "".
                    if (settings.has("CustomizeWord") && !settings.isNull("CustomizeWord") && !TextUtils.isEmpty(settings.getString("CustomizeWord"))) {
                        customizeWord = settings.getString("CustomizeWord");
                    } else {
                        customizeWord = "";
                    }
                    if (settings.has("DisableDateTime") && !settings.isNull("DisableDateTime") && !TextUtils.isEmpty(settings.getString("DisableDateTime"))) {
                        String disableDateTime = settings.getString("DisableDateTime");
                    }
                    if (settings.has("Email") && !settings.isNull("Email") && !TextUtils.isEmpty(settings.getString("Email"))) {
                        // Same last-entry-wins rule as the other copied keys; missing or empty
                        // becomes "", not null.
                        this.orderView.pickupEmail = settings.getString("Email");
                    } else {
                        this.orderView.pickupEmail = "";
                    }
                    // Payment flags are kept as the raw strings the server sent, not parsed to
                    // booleans.
                    if (settings.has("EnableCashPayment") && !settings.isNull("EnableCashPayment") && !TextUtils.isEmpty(settings.getString("EnableCashPayment"))) {
                        this.orderView.enableCashPayment = settings.getString("EnableCashPayment");
                    } else {
                        this.orderView.enableCashPayment = "";
                    }
                    if (settings.has("EnableOnlinePayment") && !settings.isNull("EnableOnlinePayment") && !TextUtils.isEmpty(settings.getString("EnableOnlinePayment"))) {
                        this.orderView.enableOnlinePayment = settings.getString("EnableOnlinePayment");
                    } else {
                        this.orderView.enableOnlinePayment = "";
                    }
                    if (settings.has("Fax") && !settings.isNull("Fax") && !TextUtils.isEmpty(settings.getString("Fax"))) {
                        String fax = settings.getString("Fax");
                    }
                    if (settings.has("MinimumAmount") && !settings.isNull("MinimumAmount") && !TextUtils.isEmpty(settings.getString("MinimumAmount"))) {
                        String minimumAmount = settings.getString("MinimumAmount");
                    }
                    if (settings.has("Notes") && !settings.isNull("Notes") && !TextUtils.isEmpty(settings.getString("Notes"))) {
                        String notes = settings.getString("Notes");
                    }
                    if (settings.has("OrderConfirmationEmailMessage") && !settings.isNull("OrderConfirmationEmailMessage") && !TextUtils.isEmpty(settings.getString("OrderConfirmationEmailMessage"))) {
                        String orderConfirmationEmailMessage = settings.getString("OrderConfirmationEmailMessage");
                    }
                    if (settings.has("OrderConfirmationScreenMessage") && !settings.isNull("OrderConfirmationScreenMessage") && !TextUtils.isEmpty(settings.getString("OrderConfirmationScreenMessage"))) {
                        String orderConfirmationScreenMessage = settings.getString("OrderConfirmationScreenMessage");
                    }
                    if (settings.has("Ordersettingstimeperiodslist") && !settings.isNull("Ordersettingstimeperiodslist") && !TextUtils.isEmpty(settings.getString("Ordersettingstimeperiodslist"))) {
                        String orderSettingsTimePeriods = settings.getString("Ordersettingstimeperiodslist");
                    }
                    if (settings.has("Phone") && !settings.isNull("Phone") && !TextUtils.isEmpty(settings.getString("Phone"))) {
                        String phone = settings.getString("Phone");
                    }
                    if (settings.has("ReducePreparationTime") && !settings.isNull("ReducePreparationTime") && !TextUtils.isEmpty(settings.getString("ReducePreparationTime"))) {
                        String reducePreparationTime = settings.getString("ReducePreparationTime");
                    }
                    if (settings.has("SettingId") && !settings.isNull("SettingId") && !TextUtils.isEmpty(settings.getString("SettingId"))) {
                        String settingId = settings.getString("SettingId");
                    }
                    if (settings.has("Textnumbers") && !settings.isNull("Textnumbers") && !TextUtils.isEmpty(settings.getString("Textnumbers"))) {
                        String textNumbers = settings.getString("Textnumbers");
                    }
                    // Tip is kept as text; a numeric JSON value arrives here already converted by
                    // getString.
                    if (settings.has("Tip") && !settings.isNull("Tip") && !TextUtils.isEmpty(settings.getString("Tip"))) {
                        this.orderView.tip = settings.getString("Tip");
                    } else {
                        this.orderView.tip = "";
                    }
                }
                // An empty word leaves customizeWordView with whatever text it already had.
                if (customizeWord != null && !customizeWord.equalsIgnoreCase("")) {
                    this.orderView.customizeWordView.setText(customizeWord);
                }
                // progressHud.dismiss() runs before the PickupTask starts.
                progressHud.dismiss();
                // Runs only after the loop has written all fields, so PickupTask sees their final
                // values; it takes the input stored on OrderView.
                this.orderView.new PickupTask(this.orderView.pickupTaskInput).execute(new Void[0]);
            } else {
                // These four become null, which differs from the "" the loop writes for a missing
                // key; no PickupTask is started.
                this.orderView.enableOnlinePayment = null;
                this.orderView.enableCashPayment = null;
                this.orderView.pickupEmail = null;
                this.orderView.tip = null;
                progressHud.dismiss();
            }
        } catch (Exception exception) {
            // Fields already written by earlier loop passes keep their new values; PickupTask is
            // not started.
            exception.printStackTrace();
            progressHud.dismiss();
        }
    }
}
