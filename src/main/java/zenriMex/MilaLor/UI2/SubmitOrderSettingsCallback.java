/*
 * Handles a Volley response for the SubmitOrder screen by filling its delivery fee, surcharge and
 * minimum order. With an empty settings list, the fee falls back to a two-decimal markup fee from
 * SharedPreferences and the other two are cleared. With a non-empty list, surcharge and minimum
 * order are copied from the screen's own delivery-zone fields. The fee then depends on whether the
 * cart is empty, and that same test shows or hides the clear-cart button. Only the non-empty path
 * then starts LoadSettingsTask on the SubmitOrder instance, after closing the HUD.
 */
package zenriMex.MilaLor.UI2;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

/**
 * Applies the "DeliverysettingsList" response to a SubmitOrder screen. Every path inside the try,
 * including the catch, reaches progressHud.dismiss().
 */
public class SubmitOrderSettingsCallback implements Response.Listener {
    /**
     * Progress indicator closed by onResponse; this class never shows it.
     */
    public final KProgressHUD progressHud;
    /**
     * Screen whose fee fields and clearCartButton this listener writes; it is also the outer
     * instance for LoadSettingsTask.
     */
    public final SubmitOrder order;

    /**
     * Only stores both references; nothing is read until onResponse runs.
     */
    public SubmitOrderSettingsCallback(SubmitOrder order, KProgressHUD progressHud) {
        this.order = order;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object response) {
        // Precondition: response is a JSONObject. The cast sits outside the try, so any other type
        // leaves this method before progressHud.dismiss() is reached.
        final JSONObject jObject = (JSONObject) response;
        try {
            // A missing or non-array "DeliverysettingsList" throws JSONException and goes straight
            // to the catch with no field of order changed.
            final JSONArray jArray = jObject.getJSONArray("DeliverysettingsList");
            if (jArray.length() == 0) {
                // All three fields are cleared before the fallback so no value from an earlier
                // response survives; surchargeAmount and minimumOrder stay null on this path.
                order.deliveryFee2 = null;
                order.surchargeAmount = null;
                order.minimumOrder = null;
                // The markup fee is read from the private "PartnerUrlList" preferences, defaulting
                // to "0.00" when MarkUpFee is absent.
                final SharedPreferences prefs = order.getSharedPreferences("PartnerUrlList",
                        android.content.Context.MODE_PRIVATE);

                final String markUpFee = prefs.getString("MarkUpFee", "0.00");
                // Two-decimal output: "5" gives "5.00" and "3.5" gives "3.50". A non-numeric value
                // makes parseDouble throw, leaving deliveryFee2 null before the catch dismisses
                // the HUD.
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                order.deliveryFee2 = df.format(Double.parseDouble(markUpFee));
                // No LoadSettingsTask is started when the list is empty.
                progressHud.dismiss();
            } else {
                // Each item gets the same key test: present, not JSON null, then non-empty text,
                // with && stopping at the first failed test.
                for (int i = 0; i < jArray.length(); i++) {
                    final JSONObject itemObj = jArray.getJSONObject(i);

                    if (itemObj.has("AcceptDelivery") && !itemObj.isNull("AcceptDelivery")
                            && !TextUtils.isEmpty(itemObj.getString("AcceptDelivery"))) {
                        itemObj.getString("AcceptDelivery");
                    }

                    if (itemObj.has("AdditionalDeliveryTime") && !itemObj.isNull("AdditionalDeliveryTime")
                            && !TextUtils.isEmpty(itemObj.getString("AdditionalDeliveryTime"))) {
                        itemObj.getString("AdditionalDeliveryTime");
                    }

                    if (itemObj.has("AllowOutsideOrders") && !itemObj.isNull("AllowOutsideOrders")
                            && !TextUtils.isEmpty(itemObj.getString("AllowOutsideOrders"))) {
                        itemObj.getString("AllowOutsideOrders");
                    }

                    if (itemObj.has("AvailableWeekDays") && !itemObj.isNull("AvailableWeekDays")
                            && !TextUtils.isEmpty(itemObj.getString("AvailableWeekDays"))) {
                        itemObj.getString("AvailableWeekDays");
                    }

                    if (itemObj.has("ClosedMessage") && !itemObj.isNull("ClosedMessage")
                            && !TextUtils.isEmpty(itemObj.getString("ClosedMessage"))) {
                        itemObj.getString("ClosedMessage");
                    }
                    // surchargeAmount and minimumOrder are copied from the screen's own
                    // delivery-zone values, not from itemObj, on every pass.
                    order.surchargeAmount = order.deliveryZone;

                    order.minimumOrder = order.deliveryZoneMinimumOrder;

                    if (itemObj.has("CustomizeWord") && !itemObj.isNull("CustomizeWord")
                            && !TextUtils.isEmpty(itemObj.getString("CustomizeWord"))) {
                        itemObj.getString("CustomizeWord");
                    }

                    if (itemObj.has("DeliveredType") && !itemObj.isNull("DeliveredType")
                            && !TextUtils.isEmpty(itemObj.getString("DeliveredType"))) {
                        itemObj.getString("DeliveredType");
                    }

                    if (itemObj.has("DeliveryServiceBy") && !itemObj.isNull("DeliveryServiceBy")
                            && !TextUtils.isEmpty(itemObj.getString("DeliveryServiceBy"))) {
                        itemObj.getString("DeliveryServiceBy");
                    }

                    if (itemObj.has("DisableDateTime") && !itemObj.isNull("DisableDateTime")
                            && !TextUtils.isEmpty(itemObj.getString("DisableDateTime"))) {
                        itemObj.getString("DisableDateTime");
                    }

                    if (itemObj.has("Email") && !itemObj.isNull("Email")
                            && !TextUtils.isEmpty(itemObj.getString("Email"))) {
                        itemObj.getString("Email");
                    }

                    if (itemObj.has("EnableCashPayment") && !itemObj.isNull("EnableCashPayment")
                            && !TextUtils.isEmpty(itemObj.getString("EnableCashPayment"))) {
                        itemObj.getString("EnableCashPayment");
                    }
                    if (itemObj.has("EnableOnlinePayment") && !itemObj.isNull("EnableOnlinePayment")
                            && !TextUtils.isEmpty(itemObj.getString("EnableOnlinePayment"))) {
                        itemObj.getString("EnableOnlinePayment");
                    }

                    if (itemObj.has("FaxNumbers") && !itemObj.isNull("FaxNumbers")
                            && !TextUtils.isEmpty(itemObj.getString("FaxNumbers"))) {
                        itemObj.getString("FaxNumbers");
                    }

                    if (itemObj.has("MileageCharge") && !itemObj.isNull("MileageCharge")
                            && !TextUtils.isEmpty(itemObj.getString("MileageCharge"))) {
                        itemObj.getString("MileageCharge");
                    }

                    if (itemObj.has("MinimumDriverFee") && !itemObj.isNull("MinimumDriverFee")
                            && !TextUtils.isEmpty(itemObj.getString("MinimumDriverFee"))) {
                        itemObj.getString("MinimumDriverFee");
                    }

                    if (itemObj.has("MinimumOrder") && !itemObj.isNull("MinimumOrder")
                            && !TextUtils.isEmpty(itemObj.getString("MinimumOrder"))) {
                        itemObj.getString("MinimumOrder");
                    }

                    if (itemObj.has("MyDrivers") && !itemObj.isNull("MyDrivers")
                            && !TextUtils.isEmpty(itemObj.getString("MyDrivers"))) {
                        itemObj.getString("MyDrivers");
                    }

                    if (itemObj.has("Notes") && !itemObj.isNull("Notes")
                            && !TextUtils.isEmpty(itemObj.getString("Notes"))) {
                        itemObj.getString("Notes");
                    }

                    if (itemObj.has("OrderConfirmationEmailMessage") && !itemObj.isNull("OrderConfirmationEmailMessage")
                            && !TextUtils.isEmpty(itemObj.getString("OrderConfirmationEmailMessage"))) {
                        itemObj.getString("OrderConfirmationEmailMessage");
                    }

                    if (itemObj.has("OrderConfirmationScreenMessage")
                            && !itemObj.isNull("OrderConfirmationScreenMessage") && !TextUtils
                            .isEmpty(itemObj.getString("OrderConfirmationScreenMessage"))) {
                        itemObj.getString("OrderConfirmationScreenMessage");
                    }

                    if (itemObj.has("Ordersettingstimeperiodslist") && !itemObj.isNull("Ordersettingstimeperiodslist")
                            && !TextUtils.isEmpty(itemObj.getString("Ordersettingstimeperiodslist"))) {
                        itemObj.getString("Ordersettingstimeperiodslist");
                    }

                    if (itemObj.has("OtherDeliveryServices") && !itemObj.isNull("OtherDeliveryServices")
                            && !TextUtils.isEmpty(itemObj.getString("OtherDeliveryServices"))) {
                        itemObj.getString("OtherDeliveryServices");
                    }

                    if (itemObj.has("PhoneNumbers") && !itemObj.isNull("PhoneNumbers")
                            && !TextUtils.isEmpty(itemObj.getString("PhoneNumbers"))) {
                        itemObj.getString("PhoneNumbers");
                    }

                    if (itemObj.has("PostMates") && !itemObj.isNull("PostMates")
                            && !TextUtils.isEmpty(itemObj.getString("PostMates"))) {
                        itemObj.getString("PostMates");
                    }

                    if (itemObj.has("ReduceDeliveryTime") && !itemObj.isNull("ReduceDeliveryTime")
                            && !TextUtils.isEmpty(itemObj.getString("ReduceDeliveryTime"))) {
                        itemObj.getString("ReduceDeliveryTime");
                    }

                    if (itemObj.has("ReducePreparationTime") && !itemObj.isNull("ReducePreparationTime")
                            && !TextUtils.isEmpty(itemObj.getString("ReducePreparationTime"))) {
                        itemObj.getString("ReducePreparationTime");
                    }

                    if (itemObj.has("SettingId") && !itemObj.isNull("SettingId")
                            && !TextUtils.isEmpty(itemObj.getString("SettingId"))) {
                        itemObj.getString("SettingId");
                    }

                    if (itemObj.has("Subsidizes") && !itemObj.isNull("Subsidizes")
                            && !TextUtils.isEmpty(itemObj.getString("Subsidizes"))) {
                        itemObj.getString("Subsidizes");
                    }

                    if (itemObj.has("TextNumbers") && !itemObj.isNull("TextNumbers")
                            && !TextUtils.isEmpty(itemObj.getString("TextNumbers"))) {
                        itemObj.getString("TextNumbers");
                    }

                    if (itemObj.has("Tip") && !itemObj.isNull("Tip")
                            && !TextUtils.isEmpty(itemObj.getString("Tip"))) {
                        itemObj.getString("Tip");
                    }

                    if (itemObj.has("Tracking") && !itemObj.isNull("Tracking")
                            && !TextUtils.isEmpty(itemObj.getString("Tracking"))) {
                        itemObj.getString("Tracking");
                    }

                    if (itemObj.has("UberRush") && !itemObj.isNull("UberRush")
                            && !TextUtils.isEmpty(itemObj.getString("UberRush"))) {
                        itemObj.getString("UberRush");
                    }

                    if (itemObj.has("WithInDistance") && !itemObj.isNull("WithInDistance")
                            && !TextUtils.isEmpty(itemObj.getString("WithInDistance"))) {
                        itemObj.getString("WithInDistance");
                    }
                }

                // Runs once after the loop. Quantity 0 gives fee "0.00" and a hidden clear-cart
                // button. Any other quantity takes deliveryZoneFee and shows the button; for
                // example, quantity 2 with deliveryZoneFee "4.00" gives "4.00".
                if (order.cartTotalQuantity == 0) {
                    order.deliveryFee2 = "0.00";
                    order.clearCartButton.setVisibility(View.GONE);
                } else {
                    order.deliveryFee2 = order.deliveryZoneFee;
                    order.clearCartButton.setVisibility(View.VISIBLE);
                }

                // Dismissed before LoadSettingsTask is created; an exception in the loop or in the
                // cart check skips both and reaches the catch instead.
                progressHud.dismiss();

                // Inner-class instance bound to order, started only on the non-empty path.
                order.new LoadSettingsTask().execute();
            }
        } catch (Exception e) {
            // Fields written before the failure stay written, and clearCartButton keeps its
            // earlier visibility if the exception came before the cart check.
            e.printStackTrace();
            progressHud.dismiss();
        }
    }
}
