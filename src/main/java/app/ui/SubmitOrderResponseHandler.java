/*
 * A Volley listener for the general settings used when submitting an order. It reads
 * GeneralsettingsList to set the order's taxPercent and the static SubmitOrder.taxRate. When
 * userId is set and gpsEnabledFlag is "true", it also fills minimumOrderAmount and deliveryFee2
 * from the currency symbol and commissionPercentage2. It then dismisses the progress hud and loads
 * delivery or pickup settings based on the order's type. Any exception is printed and also
 * dismisses the hud.
 */
package app.ui;

import android.text.TextUtils;

import zenriMex.MilaLor.UI2.SubmitOrder;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitOrderResponseHandler implements Response.Listener {
    public final SubmitOrder order;
    public final KProgressHUD progressHud;
    /**
     * Passed on to the settings loaders; the choice between delivery and pickup tests
     * order.orderType, not this field.
     */
    public final String orderType;

    public SubmitOrderResponseHandler(SubmitOrder order, KProgressHUD progressHud, String orderType) {
        this.order = order;
        this.progressHud = progressHud;
        this.orderType = orderType;
    }

    @Override
    public void onResponse(final Object response) {
        final JSONObject result = (JSONObject) response;
        try {
            JSONArray jArray2 = result.getJSONArray("GeneralsettingsList");
            // An empty list nulls taxPercent and loads no delivery or pickup settings;
            // taxRate keeps its earlier value.
            if (jArray2.length() == 0) {
                order.taxPercent = null;
                progressHud.dismiss();
            } else {
                // With several entries, the last one decides taxPercent and taxRate.
                for (int k = 0; k < jArray2.length(); k++) {
                    JSONObject ordertax = jArray2.getJSONObject(k);
                    // Tax is used only when the key is present, not JSON null and not empty;
                    // otherwise taxPercent becomes the empty string, which differs from the null
                    // set for an empty list.
                    if (ordertax.has("Tax") && !ordertax.isNull("Tax") && !TextUtils.isEmpty(ordertax.getString("Tax"))) {
                        order.taxPercent = ordertax.getString("Tax");
                    } else {
                        order.taxPercent = "";
                    }
                    SubmitOrder.taxRate = order.taxPercent;

                    if (ordertax.has("Taxlabel") && !ordertax.isNull("Taxlabel") && !TextUtils.isEmpty(ordertax.getString("Taxlabel"))) {
                        ordertax.getString("Taxlabel");
                    }
                }

                // Any flag other than "true", compared without case, skips both amount settings,
                // so minimumOrderAmount and deliveryFee2 keep their earlier values.
                if ((order.userId != null) && (order.gpsEnabledFlag != null) && (!order.gpsEnabledFlag.equalsIgnoreCase(""))
                        && (order.gpsEnabledFlag.equalsIgnoreCase("true"))) {
                    if ((order.currencySymbol != null) && (!order.currencySymbol.equalsIgnoreCase(""))) {
                        // Only "$" and the rupee sign set a minimum; for example, "$" gives
                        // "10.00", and any other symbol leaves minimumOrderAmount unchanged.
                        if (order.currencySymbol.equalsIgnoreCase("$")) {
                            order.minimumOrderAmount = "10.00";
                        } else if (order.currencySymbol.equalsIgnoreCase("₹")) {
                            order.minimumOrderAmount = "100.00";
                        }
                    }

                    // "Yes" sets the fee to "0.00" whatever the currency; "No" with "$" gives
                    // "3.99" and with the rupee sign "25.00"; other values leave deliveryFee2
                    // unchanged.
                    if ((order.commissionPercentage2 != null) && (!order.commissionPercentage2.equalsIgnoreCase(""))) {
                        if (order.commissionPercentage2.equalsIgnoreCase("Yes")) {
                            order.deliveryFee2 = "0.00";
                        } else if (order.commissionPercentage2.equalsIgnoreCase("No")) {
                            if ((order.currencySymbol != null) && (!order.currencySymbol.equalsIgnoreCase(""))) {
                                if (order.currencySymbol.equalsIgnoreCase("$")) {
                                    order.deliveryFee2 = "3.99";
                                } else if (order.currencySymbol.equalsIgnoreCase("₹")) {
                                    order.deliveryFee2 = "25.00";
                                }
                            }
                        }
                    }
                }

                // The hud is dismissed before a settings loader is chosen; the empty-list path
                // dismisses it too but starts neither loader.
                progressHud.dismiss();

                // A null order.orderType throws here, and the catch then calls dismiss on the hud
                // a second time.
                if (order.orderType.equalsIgnoreCase("Delivery")) {
                    SubmitOrder.loadDeliverySettings(order, orderType);
                } else {
                    SubmitOrder.loadPickupSettings(order, orderType);
                }
            }
        } catch (final Exception e) {
            // Any failure, including a missing GeneralsettingsList, still reaches progressHud.dismiss().
            e.printStackTrace();
            progressHud.dismiss();
        }
    }
}
