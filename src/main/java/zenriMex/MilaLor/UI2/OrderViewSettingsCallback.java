/*
 * Handles a Volley response for the OrderView screen by copying delivery settings into that
 * screen's public fields. When the settings list has items, they are scanned in order, so later
 * items overwrite fields set by earlier ones. The fees come from AppState, while email, payment
 * flags, tip and the custom word come from each item. The custom word is then shown in
 * customizeWordText, and a DeliveryTask for orderView.companyId follows. An empty list clears
 * those fields and uses a two-decimal markup fee read from SharedPreferences instead. OrderView
 * holds all the state written here; this listener keeps only the view and the progress HUD it must
 * close.
 */
package zenriMex.MilaLor.UI2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.AppState;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

/**
 * Applies the "DeliverysettingsList" response to an OrderView screen: fees, payment flags, tip,
 * email and the custom word. Every path inside the try, including the catch, reaches
 * progressHud.dismiss().
 */
public class OrderViewSettingsCallback implements Response.Listener {
    /**
     * Progress indicator that onResponse dismisses; this class never shows it.
     */
    public final KProgressHUD progressHud;
    /**
     * Screen whose public fields and customizeWordText this listener writes; it is also the outer
     * instance for the DeliveryTask started afterwards.
     */
    public final OrderView orderView;

    /**
     * Only stores both references; nothing is read until onResponse runs.
     */
    public OrderViewSettingsCallback(OrderView view, KProgressHUD progressHud) {
        this.orderView = view;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object response) {
        // Precondition: response is a JSONObject. The cast sits outside the try, so any other type
        // leaves before progressHud.dismiss() is reached.
        final JSONObject jObject = (JSONObject) response;
        try {
            // getJSONArray throws JSONException when the key is missing or does not hold an array;
            // the catch then only prints and dismisses, so every orderView field keeps its
            // previous value.
            final JSONArray jArray = jObject.getJSONArray("DeliverysettingsList");
            // A non-empty list copies per-item settings and starts the delivery task; an empty
            // list clears the settings fields and falls back to the stored markup fee.
            if (jArray.length() != 0) {
                // Declared outside the loop so the last item's value survives it; for item A with
                // "Hi" and item B without the key, B resets it to "" and nothing is shown.
                String customizeWord = null;
                for (int i = 0; i < jArray.length(); i++) {
                    final JSONObject itemObj = jArray.getJSONObject(i);
                    // These three fields come from AppState rather than from itemObj, so each pass
                    // rewrites them from AppState whatever the item holds.
                    AppState.getInstance();
                    orderView.deliveryFee = AppState.deliveryFee;
                    // Each value is printed to standard output once per item.
                    System.out.println("KEY_DELIVERYFEE " + orderView.deliveryFee);

                    orderView.certainAmount = AppState.getEmployeeAddressId();
                    System.out.println("KEY_CERTAINAMOUNT " + orderView.certainAmount);

                    orderView.orderDeliveryTime = AppState.getAppId();
                    System.out.println("KEY_ORDERDELIVERYTIME " + orderView.orderDeliveryTime);

                    // Each key gets the same test: present, not JSON null, then non-empty text;
                    // the && chain stops at the first failed test, so getString runs only on a
                    // non-null value.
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

                    // The else resets customizeWord for an item without the key, so a later item
                    // lacking it discards an earlier item's word.
                    if (itemObj.has("CustomizeWord") && !itemObj.isNull("CustomizeWord")
                            && !TextUtils.isEmpty(itemObj.getString("CustomizeWord"))) {
                        customizeWord = itemObj.getString("CustomizeWord");
                    } else {
                        customizeWord = "";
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

                    // email, cashPayment, onlinePayment and tip follow one rule: the item's text
                    // when present, otherwise "", never null on this path; the last item decides
                    // the final value.
                    if (itemObj.has("Email") && !itemObj.isNull("Email")
                            && !TextUtils.isEmpty(itemObj.getString("Email"))) {
                        orderView.email = itemObj.getString("Email");
                    } else {
                        orderView.email = "";
                    }

                    // The payment flag is kept as the raw response string; it is not parsed to a
                    // boolean here.
                    if (itemObj.has("EnableCashPayment") && !itemObj.isNull("EnableCashPayment")
                            && !TextUtils.isEmpty(itemObj.getString("EnableCashPayment"))) {
                        orderView.cashPayment = itemObj.getString("EnableCashPayment");
                    } else {
                        orderView.cashPayment = "";
                    }

                    if (itemObj.has("EnableOnlinePayment") && !itemObj.isNull("EnableOnlinePayment")
                            && !TextUtils.isEmpty(itemObj.getString("EnableOnlinePayment"))) {
                        orderView.onlinePayment = itemObj.getString("EnableOnlinePayment");
                    } else {
                        orderView.onlinePayment = "";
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
                        orderView.tip = itemObj.getString("Tip");
                    } else {
                        orderView.tip = "";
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

                // customizeWord cannot be null here because the loop ran at least once; an empty
                // word leaves customizeWordText with whatever text it already had.
                if (customizeWord == null || customizeWord.equalsIgnoreCase(""))
                {
                }
                else {
                    orderView.customizeWordText.setText(customizeWord);
                }

                progressHud.dismiss();

                // Started only on the non-empty path, after progressHud.dismiss() and after all fields
                // are set. An exception earlier in the loop prevents it from starting.
                orderView.new DeliveryTask(orderView.companyId).execute();
            } else {
                // Every settings field is cleared first, so an empty list never keeps values from
                // an earlier response.
                orderView.deliveryFee = null;
                orderView.certainAmount = null;
                orderView.orderDeliveryTime = null;

                orderView.onlinePayment = null;
                orderView.cashPayment = null;
                orderView.tip = null;
                orderView.email = null;

                // The markup fee comes from the private "PartnerUrlList" preferences; a missing
                // MarkUpFee key yields "0.00".
                final SharedPreferences prefs = orderView.getSharedPreferences("PartnerUrlList",
                        android.content.Context.MODE_PRIVATE);

                final String markUpFee = prefs.getString("MarkUpFee", "0.00");
                // Formats to exactly two decimals: "5" gives "5.00" and "3.5" gives "3.50". A
                // non-numeric value makes parseDouble throw, deliveryFee stays null and the catch
                // dismisses the HUD.
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                orderView.deliveryFee = df.format(Double.parseDouble(markUpFee));

                // No DeliveryTask is started on this path.
                progressHud.dismiss();
            }
        } catch (Exception e) {
            // Items processed before the failure keep their writes, so orderView can hold a mix of
            // new and old values; no task is started.
            e.printStackTrace();
            progressHud.dismiss();
        }
    }
}
