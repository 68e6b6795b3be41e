/*
 * Handles the profile lookup during sign-up. An empty UserProfileList sends the phone to
 * SignUp.requestRandomCode. Otherwise the last entry's fields are read, and a non-empty UserId
 * sends the phone to SignUp.requestRandomCodeRetry instead. The continue button is disabled before
 * each request. The HUD is dismissed on every path, including a JSONException.
 */
package app.ui;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponseHandler implements Response.Listener {
    public final SignUp signUp;
    public final KProgressHUD progressHud;
    public final String phoneNumber;

    public UserProfileResponseHandler(SignUp activity, KProgressHUD progressHud, String phoneNumber) {
        this.signUp = activity;
        this.progressHud = progressHud;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(Object data) {
        JSONObject jObj = (JSONObject) data;

        try {
            JSONArray userArray = jObj.getJSONArray("UserProfileList");

            // The HUD is dismissed before the code request is handed off.
            if (userArray.length() == 0) {
                progressHud.dismiss();
                signUp.continueButton.setEnabled(false);
                SignUp.requestRandomCode(signUp, signUp.countryName, phoneNumber);
            } else {
                String userId = "";
                String firstName = "";
                String lastName = "";
                String email = "";

                // Each entry overwrites the values, so only the last entry's fields reach the
                // decision below.
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject subList = userArray.getJSONObject(i);

                    // Only isNull decides here, because the isEmpty argument is the key name
                    // itself. A null field yields an empty string.
                    email = !subList.isNull("UserEmail") && !TextUtils.isEmpty("UserEmail") ? subList.getString("UserEmail") : "";
                    if (!subList.isNull("PhoneNo") && !TextUtils.isEmpty("PhoneNo")) {
                        subList.getString("PhoneNo");
                    }
                    firstName = !subList.isNull("FirstName") && !TextUtils.isEmpty("FirstName") ? subList.getString("FirstName") : "";
                    lastName = !subList.isNull("LastName") && !TextUtils.isEmpty("LastName") ? subList.getString("LastName") : "";
                    userId = !subList.isNull("UserId") && !TextUtils.isEmpty("UserId") ? subList.getString("UserId") : "";
                }

                progressHud.dismiss();

                // A non-empty userId leads to requestRandomCodeRetry whatever the name and email
                // fields hold. An empty one falls back to requestRandomCode, the same as an empty
                // list.
                if (!userId.isEmpty()) {
                    if (!firstName.isEmpty() && !lastName.isEmpty() && !email.isEmpty()) {
                        signUp.continueButton.setEnabled(false);
                        SignUp.requestRandomCodeRetry(signUp, signUp.countryName, phoneNumber);
                    } else {
                        signUp.continueButton.setEnabled(false);
                        SignUp.requestRandomCodeRetry(signUp, signUp.countryName, phoneNumber);
                    }
                } else {
                    signUp.continueButton.setEnabled(false);
                    SignUp.requestRandomCode(signUp, signUp.countryName, phoneNumber);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The HUD is dismissed on a parse failure too, but no code request is made.
            progressHud.dismiss();
        }
    }
}
