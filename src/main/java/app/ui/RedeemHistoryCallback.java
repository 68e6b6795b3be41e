/*
 * Parses a redeem-history JSON response for the loyalty screen and fills its lists and views. Each
 * UserRedeemHistory entry becomes a string map: approved entries go into rewardsList, which feeds
 * the history list, and all others go into redeemHistory, which feeds the rewards list. The mode
 * decides how RedeemAmount is rendered and which progress indicator is dismissed at the end,
 * whether parsing succeeds or throws a JSONException. Both lists are only appended to here.
 */
package app.ui;

import android.view.View;

import zenriMex.MilaLor.UI2.LoyaltyActivity;
import com.android.volley.Response;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistoryCallback implements Response.Listener {
    public final LoyaltyActivity activity;
    /**
     * Compared against Amount and Order, ignoring case; any other value adds no RedeemAmount and
     * dismisses orderProgressHud instead of progressHud.
     */
    public final String mode;

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;

        try {
            JSONArray jsonRewarsList = response.getJSONArray("UserRedeemHistory");

            if (jsonRewarsList.length() != 0) {
                // The pattern gives exactly two decimals with optional integer digits: 5 becomes
                // "5.00", 12.5 becomes "12.50" and 0.5 becomes ".50".
                DecimalFormat df = new DecimalFormat("##.00");
                for (int l = 0; l < jsonRewarsList.length(); l++) {
                    JSONObject resultobj = jsonRewarsList.getJSONObject(l);

                    // Every key read for an entry must exist, or getString throws and the catch
                    // ends parsing; entries added before the failing one stay in the lists.
                    if (resultobj.getString("LoyaltyStatus").equalsIgnoreCase("Approved")) {
                        // A new map is made for each entry because the list keeps a reference to
                        // it; reusing one map would make every row show the last entry.
                        activity.extraFields = new HashMap<String, String>();
                        activity.extraFields.put("LoyaltyStatus", resultobj.getString("LoyaltyStatus"));

                        if (mode.equalsIgnoreCase("Amount")) {
                            // Example: currency symbol "$" and RedeemAmount "12.5" give "$12.50".
                            // Numeric strings that fail to parse throw NumberFormatException,
                            // which the JSONException handler does not catch.
                            activity.extraFields.put("RedeemAmount", activity.currencySymbol + "" + df.format(Double.parseDouble(resultobj.getString("RedeemAmount"))));
                        } else if (mode.equalsIgnoreCase("Order")) {
                            activity.extraFields.put("RedeemAmount", String.valueOf(LoyaltyActivity.formatNumber(Double.parseDouble(resultobj.getString("Orders")))) + " Orders");
                        }

                        activity.extraFields.put("RedeemId", resultobj.getString("RedeemId"));
                        activity.extraFields.put("Reward", resultobj.getString("Reward"));
                        activity.extraFields.put("UserName", resultobj.getString("UserName"));
                        activity.extraFields.put("Visits", resultobj.getString("Visits"));
                        activity.extraFields.put("ApprovedDateTimestr", resultobj.getString("ApprovedDateTimestr"));
                        activity.rewardsList.add(activity.extraFields);
                    } else {
                        activity.extraFields = new HashMap<String, String>();
                        activity.extraFields.put("LoyaltyStatus", resultobj.getString("LoyaltyStatus"));
                        activity.extraFields.put("Reward", resultobj.getString("Reward"));
                        activity.extraFields.put("Visits", resultobj.getString("Visits"));
                        activity.extraFields.put("RedeemId", resultobj.getString("RedeemId"));

                        if (mode.equalsIgnoreCase("Amount")) {
                            activity.extraFields.put("RedeemAmount", activity.currencySymbol + "" + df.format(Double.parseDouble(resultobj.getString("RedeemAmount"))));
                        } else if (mode.equalsIgnoreCase("Order")) {
                            activity.extraFields.put("RedeemAmount", String.valueOf(LoyaltyActivity.formatNumber(Double.parseDouble(resultobj.getString("Orders")))) + " Orders");
                        }

                        // After the loop, this holds the Reward of the last non-approved entry,
                        // which the Visit message below quotes.
                        activity.rewardText1 = resultobj.getString("Reward");
                        activity.redeemHistory.add(activity.extraFields);
                    }
                }
            }

            // An empty array hides both list views and shows both empty-state texts without
            // looking at what the lists already hold.
            if (jsonRewarsList.length() == 0) {
                activity.noRewardsText.setVisibility(View.VISIBLE);
                activity.rewardsListView.setVisibility(View.GONE);
                activity.historyListView.setVisibility(View.GONE);
                activity.noHistoryText.setVisibility(View.VISIBLE);
            } else {
                String previousRewardId = null;
                // previousRewardId is passed to both adapters: "Order" for Amount or Order
                // loyalty, "Visit" for Visit loyalty, and null for any other type.
                if (activity.loyaltyType.equalsIgnoreCase("Amount") || activity.loyaltyType.equalsIgnoreCase("Order")) {
                    previousRewardId = "Order";

                } else if (activity.loyaltyType.equalsIgnoreCase("Visit")) {
                    previousRewardId = "Visit";
                    activity.requiredVisits = activity.visitsPerReward;

                    // Example: visitsPerReward "10" and userVisitCount "3" give 10 - 3 = 7, so the
                    // text reads "7 More Visits to Redeem: <reward>(10 Visits)". With a count of
                    // "0", this branch sets the text and the next branch sets the same message
                    // again. Both values must be integer text.
                    if (activity.userVisitCount.equalsIgnoreCase("0")) {
                        activity.userVisitCount = "0";
                        activity.loyaltyText.setText(activity.requiredVisits + " More Visits to Redeem: " + activity.rewardText1 + "(" + activity.requiredVisits + " Visits)");
                    }

                    if (Integer.parseInt(activity.userVisitCount) < Integer.parseInt(activity.requiredVisits)) {
                        int morevisits = Integer.parseInt(activity.requiredVisits) - Integer.parseInt(activity.userVisitCount);
                        activity.loyaltyText.setText(String.valueOf(morevisits) + " More Visits to Redeem: " + activity.rewardText1 + "(" + activity.requiredVisits + " Visits)");
                    }
                }


                // Each list view gets a new adapter only when its list has rows; setListViewHeight
                // runs after setAdapter, so it works with the new adapter.
                if (activity.rewardsList.size() == 0) {
                    activity.historyListView.setVisibility(View.GONE);
                    activity.noHistoryText.setVisibility(View.VISIBLE);
                } else {
                    activity.noHistoryText.setVisibility(View.GONE);
                    activity.historyListView.setVisibility(View.VISIBLE);
                    LoyaltyHistoryAdapter historyAdapter = new LoyaltyHistoryAdapter(activity, activity.rewardsList, previousRewardId);
                    activity.historyListView.setAdapter(historyAdapter);
                    LoyaltyActivity.setListViewHeight(activity.historyListView);
                }

                if (activity.redeemHistory.size() == 0) {
                    activity.noRewardsText.setVisibility(View.VISIBLE);
                    activity.rewardsListView.setVisibility(View.GONE);
                } else {
                    activity.noRewardsText.setVisibility(View.GONE);
                    activity.rewardsListView.setVisibility(View.VISIBLE);
                    System.out.println("rewardslist " + activity.redeemHistory);
                    LoyaltyRewardAdapter adapter = new LoyaltyRewardAdapter(activity, activity.redeemHistory, previousRewardId);

                    adapter.rewardIntent = activity.getIntent();

                    activity.rewardsListView.setAdapter(adapter);
                    LoyaltyActivity.setListViewHeight(activity.rewardsListView);


                }

            }
            // Amount and Order modes dismiss progressHud, and any other mode dismisses
            // orderProgressHud; each is checked for null and visibility first, so a missing or
            // closed indicator is left alone.
            if (mode.equalsIgnoreCase("Order") || mode.equalsIgnoreCase("Amount")) {

                if (activity.progressHud != null && activity.progressHud.isShowing()) {
                    activity.progressHud.dismiss();
                }
            } else {
                if (activity.orderProgressHud != null && activity.orderProgressHud.isShowing()) {
                    activity.orderProgressHud.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // The same dismissal runs on a parse failure so the indicator does not stay on screen;
            // rows parsed before the failure stay in the lists, but no adapter is set.
            if (mode.equalsIgnoreCase("Order") || mode.equalsIgnoreCase("Amount")) {

                if (activity.progressHud != null && activity.progressHud.isShowing()) {
                    activity.progressHud.dismiss();
                }
            } else {
                if (activity.orderProgressHud != null && activity.orderProgressHud.isShowing()) {
                    activity.orderProgressHud.dismiss();
                }
            }
        }
    }

    public RedeemHistoryCallback(LoyaltyActivity activity, String mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
