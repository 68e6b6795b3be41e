/*
 * Gates order submission on a pickup-settings reply: the "PickupsettingsList" array is walked
 * entry by entry and, when every entry parses, SubmitOrder's OrderSubmitTask is started. Values
 * read from the entries are held only in locals inside each check, and none is written to
 * SubmitOrder. Submission therefore depends only on the list being present, non-empty and made of
 * JSON objects.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a JSON response carrying "PickupsettingsList". A non-empty list starts a new
 * OrderSubmitTask on the SubmitOrder this handler was built with. Every path that enters the try
 * calls progressHud.dismiss() exactly once.
 */
public class PickupSettingsHandler implements Response.Listener {
    /**
     * Screen whose OrderSubmitTask inner class is started when the list is non-empty.
     */
    public final SubmitOrder submitOrder;
    /**
     * Indicator dismissed on the empty, non-empty and exception paths.
     */
    public final KProgressHUD progressHud;

    /**
     * Both references are stored as given; neither is checked for null.
     */
    public PickupSettingsHandler(SubmitOrder submitOrder, KProgressHUD progressHud) {
        this.submitOrder = submitOrder;
        this.progressHud = progressHud;
    }

    /**
     * Called by Volley with the parsed reply; the branch taken depends only on the list's length
     * and on whether parsing throws.
     */
    @Override
    public void onResponse(Object obj) {
        // Outside the try: a reply that isn't a JSONObject throws before any dismiss call.
        JSONObject jsonObject = (JSONObject) obj;
        try {
            // A reply missing "PickupsettingsList" throws here, so the catch dismisses the HUD and
            // no order is submitted.
            JSONArray jsonArray = jsonObject.getJSONArray("PickupsettingsList");
            // An empty list only calls progressHud.dismiss() and submits nothing.
            if (jsonArray.length() != 0) {
                // The loop covers every entry before submitting, so the order goes out once per
                // reply, not once per entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that is not a JSON object throws here and skips the submit even
                    // when earlier entries were fine; with entries [{}, 5] the second one aborts.
                    JSONObject settings = jsonArray.getJSONObject(i);
                    // Each key passes only if present, not JSON null and not ""; the isNull check
                    // matters because getString would return the text "null" for a JSON null.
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
                    // Unlike OrderView's settings handler, this one keeps CustomizeWord local and
                    // updates no view.
                    if (settings.has("CustomizeWord") && !settings.isNull("CustomizeWord") && !TextUtils.isEmpty(settings.getString("CustomizeWord"))) {
                        String customizeWord = settings.getString("CustomizeWord");
                    }
                    if (settings.has("DisableDateTime") && !settings.isNull("DisableDateTime") && !TextUtils.isEmpty(settings.getString("DisableDateTime"))) {
                        String disableDateTime = settings.getString("DisableDateTime");
                    }
                    if (settings.has("Email") && !settings.isNull("Email") && !TextUtils.isEmpty(settings.getString("Email"))) {
                        String email = settings.getString("Email");
                    }
                    if (settings.has("EnableCashPayment") && !settings.isNull("EnableCashPayment") && !TextUtils.isEmpty(settings.getString("EnableCashPayment"))) {
                        String enableCashPayment = settings.getString("EnableCashPayment");
                    }
                    if (settings.has("EnableOnlinePayment") && !settings.isNull("EnableOnlinePayment") && !TextUtils.isEmpty(settings.getString("EnableOnlinePayment"))) {
                        String enableOnlinePayment = settings.getString("EnableOnlinePayment");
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
                    // Tip is the last key checked; once every entry has gone through these checks
                    // the loop ends and submission follows.
                    if (settings.has("Tip") && !settings.isNull("Tip") && !TextUtils.isEmpty(settings.getString("Tip"))) {
                        String tip = settings.getString("Tip");
                    }
                }
                // progressHud.dismiss() runs before the submit task is started.
                progressHud.dismiss();
                // Starts a new OrderSubmitTask inner instance of the stored SubmitOrder; reached
                // only when the loop finished every entry without throwing.
                this.submitOrder.new OrderSubmitTask().execute(new Void[0]);
            } else {
                // No retry is made; from the user's side an empty list only closes the HUD.
                progressHud.dismiss();
            }
        } catch (Exception exception) {
            // Logs the failure; no OrderSubmitTask is started when the throw came from parsing the
            // reply.
            exception.printStackTrace();
            progressHud.dismiss();
        }
    }
}
