/*
 * Handles the Volley response of a phone-number availability check. The HUD is dismissed first. A
 * non-empty ExistPhoneNumberList marks the field with an in-use error; an empty list generates a
 * random code through UserProfile and sends it with the number to verify. A missing or null list
 * does nothing.
 */
package app.ui;

import android.text.Html;
import android.widget.EditText;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserProfile;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneVerifyListener implements Response.Listener {
    public final UserProfile profile;
    public final KProgressHUD progressHud;
    public final EditText phoneField;
    public final String phoneNumber;

    public PhoneVerifyListener(UserProfile profile, KProgressHUD progressHud, EditText phoneField, String phoneNumber) {
        this.profile = profile;
        this.progressHud = progressHud;
        this.phoneField = phoneField;
        this.phoneNumber = phoneNumber;
    }
    @Override public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        System.out.println("response" + jsonResponse);
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        try {
            JSONArray checkPhoneNumberJson;
            // A missing or null key leaves both the field and the verification flow untouched.
            if (!jsonResponse.isNull("ExistPhoneNumberList")) {
                checkPhoneNumberJson = jsonResponse.getJSONArray("ExistPhoneNumberList");
                if (checkPhoneNumberJson.length() != 0) {
                    phoneField.setError(Html.fromHtml("<font color='red'>This Phone Number is already in use by another user.</font>"));
                } else {
                    String random = UserProfile.generateRandomCode(profile);
                    System.out.println("RandomCode and Number " + random + " " + phoneNumber);
                    // Passes the stored number and the field's current text separately; the two
                    // may differ if the user edited the field after the request was sent.
                    profile.sendVerificationCode(random, phoneNumber, phoneField.getText().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
