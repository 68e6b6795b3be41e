/*
 * Handles the loyalty-list JSON response for LoyaltyActivity. It first reads every entry of
 * LoyaltyIdList into four strings: amounts and visit counts. Then activity.loyaltyType, compared
 * ignoring case, picks "Order" or "Amount" mode. The chosen mode sets the progress bar and seek
 * bar maximum, progress and thumb, fills in the goal and expiry labels, and ends by calling
 * LoyaltyActivity.fetchRedeemDetails for that mode. Any other type updates no views. A
 * JSONException is logged, and the activity's HUD is dismissed if it is showing.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

import com.android.volley.Response;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyResponseHandler implements Response.Listener {

    public final LoyaltyActivity activity;

    public LoyaltyResponseHandler(LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object aResult) {
        JSONObject jObj = (JSONObject) aResult;

        try {
            System.out.println("response " + jObj);

            // getJSONArray throws JSONException if the key is missing or is not an array, which
            // sends control to the catch below.
            JSONArray data = jObj.getJSONArray("LoyaltyIdList");

            // These defaults are what the later parsing sees when the list is empty or a field is
            // null in every entry.
            String userAmount = "0.0";
            String totalAmount = "0.0";
            String loyaltyCount = "0";
            String userCount = "0";

            // Each pass overwrites the values, so the last entry with a non-null field wins for
            // userAmount, loyaltyCount and userCount.
            for (int i = 0; i < data.length(); i++) {
                JSONObject subList = data.getJSONObject(i);

                if (!subList.isNull("UserPurchasedAmount")) {
                    userAmount = subList.getString("UserPurchasedAmount");
                }

                // Reset on every pass. If the last entry has a null TotalBill, the result is
                // activity.totalBill even when an earlier entry had its own TotalBill.
                totalAmount = activity.totalBill;
                if (!subList.isNull("TotalBill")) {
                    totalAmount = subList.getString("TotalBill");
                }

                if (!subList.isNull("VisitCount")) {
                    loyaltyCount = subList.getString("VisitCount");
                }

                if (!subList.isNull("UserVisitCount")) {
                    userCount = subList.getString("UserVisitCount");
                }
            }

            if (activity.loyaltyType.equalsIgnoreCase("Order")) {
                System.out.println("Amounts " + loyaltyCount + " " + userCount);
                if (loyaltyCount != null && !loyaltyCount.equalsIgnoreCase("")) {
                    // VisitCount must be a plain integer string here. Integer.parseInt throws
                    // NumberFormatException otherwise, and the JSONException handler does not
                    // catch that.
                    activity.progressBar.setMax(Integer.parseInt(loyaltyCount));
                    activity.customSeekBar.setMax(Integer.parseInt(loyaltyCount));
                }

                if (userCount != null && !userCount.equalsIgnoreCase("")) {
                    // With zero visits the thumb is removed, so no label drawable appears on the
                    // seek bar.
                    if (!userCount.equalsIgnoreCase("0")) {
                        activity.progressBar.setProgress(Integer.parseInt(userCount));
                        activity.customSeekBar.setProgress(Integer.parseInt(userCount));
                        activity.customSeekBar.setThumb(activity.createProgressDrawable(userCount, "Order"));
                    } else {
                        activity.progressBar.setProgress(Integer.parseInt(userCount));
                        activity.customSeekBar.setProgress(0);
                        activity.customSeekBar.setThumb(null);
                    }
                }
                // For loyaltyCount "10" and userCount "3", orderDiff is 7.0. The round trip
                // through String.valueOf and parseDouble on the next line gives back 7.0
                // unchanged.
                double orderDiff = Integer.parseInt(loyaltyCount) - Integer.parseInt(userCount);
                activity.orderExpiryText.setText("Reach this goal by " + activity.expiryDate + " to not lose your accumulated Orders");
                activity.orderText.setText("Request " + LoyaltyActivity.formatNumber(Double.parseDouble(String.valueOf(orderDiff))) + " Orders more to Redeem: " + activity.rewardText1 + "(" + loyaltyCount + " Orders)");

                activity.seekbarMaxText.setText(loyaltyCount);
                activity.seekbarMinText.setText("0");

                LoyaltyActivity.fetchRedeemDetails(activity, "Order");
            } else if (activity.loyaltyType.equalsIgnoreCase("Amount")) {
                // "##.00" always prints two decimals and allows no integer digit, so 12.5 formats
                // as "12.50" and 0.5 as ".50".
                DecimalFormat df = new DecimalFormat("##.00");
                SharedPreferences sPrefs = activity.getSharedPreferences("RestaurantCurrency", Context.MODE_PRIVATE);
                activity.currencySymbol = sPrefs.getString("Currency", "");

                // A missing or empty stored currency falls back to "$".
                if (activity.currencySymbol != null) {
                    if (activity.currencySymbol.equalsIgnoreCase(""))
                        activity.currencySymbol = "$";
                } else {
                    activity.currencySymbol = "$";
                }

                // whole-number parts of the amounts, used for the progress bars and labels
                String userPoint;
                if (userAmount != null && !userAmount.equalsIgnoreCase("")) {
                    if (!userAmount.equalsIgnoreCase("0")) {
                        // Cuts the value at the first dot, so "45.75" becomes "45". The
                        // exact-string test above means "0.0" takes this branch too: progress
                        // becomes 0 and the thumb label becomes ".00".
                        userPoint = userAmount.indexOf('.') < 0 ? userAmount : userAmount.substring(0, userAmount.indexOf('.'));
                        activity.progressBar.setProgress(Integer.parseInt(userPoint));
                        activity.customSeekBar.setProgress(Integer.parseInt(userPoint));
                        activity.customSeekBar.setThumb(activity.createProgressDrawable(df.format(Double.parseDouble(userAmount)), "Amount"));
                    } else {
                        activity.progressBar.setProgress(Integer.parseInt("0"));
                        activity.customSeekBar.setProgress(Integer.parseInt("0"));
                        activity.customSeekBar.setThumb(null);
                        userPoint = "0";
                    }
                } else {
                    userPoint = "0";
                }

                String totalPoint;
                if (totalAmount != null && !totalAmount.equalsIgnoreCase("")) {
                    totalPoint = totalAmount.indexOf('.') < 0 ? totalAmount : totalAmount.substring(0, totalAmount.indexOf('.'));
                    // Progress is set again after the new maximum because ProgressBar clamps
                    // progress to the current max. A value set earlier, under a smaller max, would
                    // otherwise stay clamped.
                    activity.progressBar.setMax(Integer.parseInt(totalPoint));
                    activity.customSeekBar.setMax(Integer.parseInt(totalPoint));
                    activity.progressBar.setProgress(Integer.parseInt(userPoint));
                    activity.customSeekBar.setProgress(Integer.parseInt(userPoint));
                } else {
                    totalPoint = "0";
                }

                System.out.println("Amounts " + totalPoint + " " + userPoint);
                // For total "100.00" and user "45.75" this is 54.25. The label below then shows,
                // for example, "$" plus the formatted difference and "($100)", using the
                // whole-number totalPoint.
                double orderDiff = Double.parseDouble(totalAmount) - Double.parseDouble(userAmount);
                activity.orderExpiryText.setText("Reach this goal by " + activity.expiryDate + " to not lose your accumulated Orders");
                activity.orderText.setText("Request " + activity.currencySymbol + LoyaltyActivity.formatNumber(orderDiff) + " more to Redeem: " + activity.rewardText1 + "(" + activity.currencySymbol + totalPoint + ")");

                activity.seekbarMaxText.setText(activity.currencySymbol + totalPoint);
                activity.seekbarMinText.setText("0");

                LoyaltyActivity.fetchRedeemDetails(activity, "Amount");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a non-null HUD that is still showing is dismissed.
            if (activity.progressHud != null && activity.progressHud.isShowing()) {
                activity.progressHud.dismiss();
            }
        }
    }
}
