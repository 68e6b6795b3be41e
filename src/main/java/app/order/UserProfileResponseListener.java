/*
 * Handles the profile lookup for a phone number at login. An empty UserProfileList means the
 * number is not registered, and an alert says so; its OK re-enables login. Otherwise each
 * profile's email, phone, names and user id are copied onto the LoginFragment, and a verification
 * code is requested for the phone. JSON errors close the HUD, re-enable login and show a toast.
 */
package app.order;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponseListener implements Response.Listener {
	public final String phone;
	public final LoginFragment fragment;
	public final KProgressHUD progressHud;

	@Override
	public void onResponse(Object response) {
		JSONObject responseObject = (JSONObject) response;
		try {
			// getJSONArray throws if UserProfileList is missing, which sends control to the catch
			// block.
			JSONArray jArray = responseObject.getJSONArray("UserProfileList");
			int i = 0;
			if (jArray.length() == 0) {
				this.progressHud.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
				alertDialogBuilder.setMessage("This Mobile Number is not registered. Please create an account");
				alertDialogBuilder.setPositiveButton("OK", new DismissEnableDialogListener(this));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.create().show();
			} else {
				// Each entry overwrites the same fragment fields, so with several profiles only
				// the last one's values remain.
				while (i < jArray.length()) {
					JSONObject json = jArray.getJSONObject(i);
					if (json.isNull("UserEmail") || TextUtils.isEmpty("UserEmail")) {
						this.fragment.profileEmail = "";
					} else {
						// The isNull check keeps a JSON null from being stored as the text null.
						this.fragment.profileEmail = json.getString("UserEmail");
					}
					if (json.isNull("PhoneNo") || TextUtils.isEmpty("PhoneNo")) {
						this.fragment.phoneNumber = "";
					} else {
						this.fragment.phoneNumber = json.getString("PhoneNo");
					}
					if (json.isNull("FirstName") || TextUtils.isEmpty("FirstName")) {
						this.fragment.profileFirstName = "";
					} else {
						this.fragment.profileFirstName = json.getString("FirstName");
					}
					if (json.isNull("LastName") || TextUtils.isEmpty("LastName")) {
						this.fragment.profileLastName = "";
					} else {
						this.fragment.profileLastName = json.getString("LastName");
					}
					if (json.isNull("UserId") || TextUtils.isEmpty("UserId")) {
						this.fragment.profileUserId = "";
					} else {
						this.fragment.profileUserId = json.getString("UserId");
					}
					i++;
				}
				this.progressHud.dismiss();
				this.fragment.loginButton.setEnabled(true);
				LoginFragment loginFragment = this.fragment;
				// The code request uses the country name stored on the fragment and the phone
				// number this listener was built with.
				LoginFragment.requestRandomCode(loginFragment, loginFragment.selectedCountryName2, this.phone);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.progressHud.dismiss();
			this.fragment.loginButton.setEnabled(true);
			Toast.makeText(this.fragment.getActivity(), "Unable to sign in. Please try again.", Toast.LENGTH_LONG).show();
		}
	}

	public UserProfileResponseListener(LoginFragment fragment, KProgressHUD progressHud, String phone) {
		this.fragment = fragment;
		this.progressHud = progressHud;
		this.phone = phone;
	}
}
