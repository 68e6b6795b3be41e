/*
 * Reads the signinval flag from Signindetails and, for Emptrue or Usertrue compared
 * case-insensitively, starts Milalor_Home with the matching employee or user details from
 * preferences. Any other flag leaves the click without effect.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Dialog click handler that returns to Milalor_Home with the stored sign-in extras. It follows the
 * same flow as the "Every Food Order" action in ActionPopupClickListener.
 */
public class RestaurantReviewOkListener implements DialogInterface.OnClickListener {
	/**
	 * Only its activity is used, as the context for reading preferences and for starting
	 * Milalor_Home.
	 */
	public final ReviewRestaurants.NearbyRestaurantsTask owner;

	public RestaurantReviewOkListener(ReviewRestaurants.NearbyRestaurantsTask owner) {
		this.owner = owner;
	}

	/**
	 * The dialog and the button index are ignored, so any button wired to this listener gives the
	 * same result.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences sigindetails4 = owner.activity.getSharedPreferences(
				"Signindetails", Context.MODE_PRIVATE);
		String signInVal = sigindetails4.getString("signinval", "");
		// A missing flag reads as the empty default, which matches neither branch, so a click with
		// no stored sign-in opens nothing.
		if (signInVal.equalsIgnoreCase("Emptrue")) {
			SharedPreferences signdetails4 = owner.activity
					.getSharedPreferences("SigninEmpdetail",
							Context.MODE_PRIVATE);
			// Each extra falls back to an empty string when its key is missing from
			// SigninEmpdetail.
			Intent homeIntent = new Intent(owner.activity, Milalor_Home.class);
			homeIntent
					.putExtra("EMPLOYEEUSERID",
							signdetails4.getString("EMPLOYEEUSERID", ""));
			homeIntent.putExtra("EMPLOYEENAME",
					signdetails4.getString("EMPLOYEENAME", ""));
			homeIntent.putExtra("EMPLOYEEMAILID",
					signdetails4.getString("EMPLOYEEMAILID", ""));
			homeIntent.putExtra("AppName",
					signdetails4.getString("AppName", ""));
			homeIntent.putExtra("KEY_COMPANYID",
					signdetails4.getString("KEY_COMPANYID", ""));
			homeIntent
					.putExtra("RoleName", signdetails4.getString("RoleName", ""));
			homeIntent.putExtra("UserEmail",
					signdetails4.getString("UserEmail", ""));
			// unused read of Milalor_Home's static field
			String homeTag = Milalor_Home.homeTag;
			homeIntent.putExtra("AppId",
					signdetails4.getString("AppId", ""));
			// AppName is put again with the same value; extras hold one value per key, so
			// Milalor_Home sees a single AppName.
			homeIntent.putExtra("AppName",
					signdetails4.getString("AppName", ""));
			homeIntent.putExtra("AppName",
					signdetails4.getString("AppName", ""));
			owner.activity.startActivity(homeIntent);
		} else if (signInVal.equalsIgnoreCase("Usertrue")) {
			// User sign-ins send UserId, first and last name and AddressId instead of the
			// EMPLOYEE* keys, read from SigninUserdetails.
			SharedPreferences sigindetails5 = owner.activity
					.getSharedPreferences("SigninUserdetails",
							Context.MODE_PRIVATE);
			Intent homeIntent = new Intent(owner.activity,
					Milalor_Home.class);
			homeIntent.putExtra("UserId",
					sigindetails5.getString("UserId", ""));
			homeIntent.putExtra("FirstName",
					sigindetails5.getString("FirstName", ""));
			homeIntent.putExtra("LastName",
					sigindetails5.getString("LastName", ""));
			homeIntent.putExtra("UserEmail",
					sigindetails5.getString("UserEmail", ""));
			homeIntent.putExtra("RoleName",
					sigindetails5.getString("RoleName", ""));
			homeIntent.putExtra("AddressId",
					sigindetails5.getString("AddressId", ""));
			homeIntent.putExtra("AppName",
					sigindetails5.getString("AppName", ""));
			homeIntent.putExtra("KEY_COMPANYID",
					sigindetails5.getString("KEY_COMPANYID", ""));
			// unused read of Milalor_Home's static field
			String homeTag = Milalor_Home.homeTag;
			homeIntent.putExtra("AppId",
					sigindetails5.getString("AppId", ""));
			homeIntent.putExtra("AppName",
					sigindetails5.getString("AppName", ""));
			homeIntent.putExtra("AppName",
					sigindetails5.getString("AppName", ""));
			owner.activity.startActivity(homeIntent);
		}
	}
}
