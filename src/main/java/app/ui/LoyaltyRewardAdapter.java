/*
 * Binds a list of reward maps to loyalty rows and lets the user redeem one. getView fills each row
 * from the map at that position. The LoyaltyStatus value picks between a pending notice and a
 * redeem button, and the type given to the constructor picks between an amount and a visit count.
 * Tapping redeem posts the row's id with status Pending through the app's shared Volley queue
 * while a progress spinner shows. On success the activity finishes and starts rewardIntent; on
 * error only the spinner closes.
 */
package app.ui;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.LoyaltyActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LoyaltyRewardAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Intent rewardIntent;
	/**
	 * Held by reference from the constructor, so changes the activity makes to its list appear
	 * after notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, String>> rewards = new ArrayList<HashMap<String, String>>();
	public Activity activity;
	/**
	 * Compared case-insensitively with "Order" to pick which field the visits label shows.
	 */
	public String orderType;

	public LoyaltyRewardAdapter(LoyaltyActivity loyaltyActivity, ArrayList<HashMap<String, String>> rewards, String rewardType) {
		this.activity = loyaltyActivity;
		this.rewards = rewards;
		this.orderType = rewardType;
		inflater = (LayoutInflater) loyaltyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the reward map; callers needing the data must
		// index rewards.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView redeemId;
		View vi = convertView;
		// Reuses a recycled row when one is passed in and inflates loyal_reward_items only for a
		// new row.
		if (convertView == null)
			vi = inflater.inflate(R.layout.loyal_reward_items, null);

		final TextView RedeemGift = (TextView) vi.findViewById(R.id.RedeemGift);
		final TextView RedeemVisits = (TextView) vi.findViewById(R.id.RedeemVisits);
		redeemId = (TextView) vi.findViewById(R.id.RedeemId);
		final LinearLayout RedeemPendingText = (LinearLayout) vi.findViewById(R.id.RedeemPendingText);
		TextView ReadytoRedeem = (TextView) vi.findViewById(R.id.ReadytoRedeem);
		final Button RedeemReward = (Button) vi.findViewById(R.id.ReddemReward);
		SharedPreferences settings = activity.getSharedPreferences("PageStyles", Context.MODE_PRIVATE);
		settings.getString("PageStylesBodyFont", "");
		settings.getString("PageStylesBodyTextColor", "");

		settings.getString("PageStylesButtonHighlightColor", "");
		settings.getString("PageStylesButtonOpacity", "");
		settings.getString("PageStylesButtonShadowColor", "");
		settings.getString("PageStylesButtonTextColor", "");
		settings.getString("PageStylesButtonTextFont", "");
		settings.getString("PageStylesButtonColor", "");


		HashMap<String, String> rewardItem = rewards.get(position);
		// Both branches set both views, because a recycled row may still carry the visibility set
		// for a different reward.
		if (rewardItem.get("LoyaltyStatus").equalsIgnoreCase("Pending")) {
			RedeemPendingText.setVisibility(View.VISIBLE);
			RedeemReward.setVisibility(View.GONE);

		} else {
			RedeemPendingText.setVisibility(View.GONE);
			RedeemReward.setVisibility(View.VISIBLE);
		}

		RedeemGift.setText(rewardItem.get("Reward"));
		redeemId.setText(rewardItem.get("RedeemId"));
		if (orderType.equalsIgnoreCase("Order")) {
			RedeemVisits.setText(rewardItem.get("RedeemAmount"));
		} else {
			// Visits values get a suffix only when it is missing: "5" becomes "5 Visits", while "5
			// Visits" is shown unchanged.
			if (!rewardItem.get("Visits").contains("Visits")) {
				RedeemVisits.setText(rewardItem.get("Visits") + " Visits");
			} else {
				RedeemVisits.setText(rewardItem.get("Visits"));
			}
		}

		// A new listener is set on every bind, replacing any left on a recycled row, and it reads
		// the id from this row's redeemId view at click time.
		RedeemReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final KProgressHUD progressDialog = new KProgressHUD(activity);
				progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				progressDialog.setAnimationSpeed(2);
				progressDialog.setDimAmount(0.5f);
				progressDialog.show();
				String rId = redeemId.getText().toString();
				try {
					JSONObject request = new JSONObject();
					JSONObject userRedeemLoyalty = new JSONObject();
					// The inner object is attached before its fields are set; org.json keeps the
					// reference, so the posted body still reads
					// {"UserRedeemLoyalty":{"RedeemId":id,"Status":"Pending"}}.
					request.put("UserRedeemLoyalty", userRedeemLoyalty);
					userRedeemLoyalty.put("RedeemId", rId);
					userRedeemLoyalty.put("Status", "Pending");
					String url = "https://api.example/Services/LoyaltyService.svc/json/"
							+ "UpdateLoyaltyRedeemStatus" + "?APIKEY=" + "YOUR_API_KEY";
					Request req = new JsonObjectRequest(Request.Method.POST, url, request, new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							final JSONObject jObj = (JSONObject) response;
							try {
								// The dialog is checked before dismissing, so a callback arriving
								// after it was closed leaves it alone.
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// Closes this activity and starts rewardIntent; the response body
								// itself is not read.
								activity.finish();
								activity.startActivity(rewardIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError NetworkError) {
							NetworkError.printStackTrace();
							// On failure the screen stays open and only the spinner is closed.
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					});


					DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(0, 1, 1f);
					req.setRetryPolicy(mRetryPolicy);
					AppController.getInstance().addToRequestQueue(req);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return vi;
	}

}
