/*
 * Handles the server's reply to a mobile-number login lookup. An empty UserProfileList shows a
 * non-cancelable not-registered alert. Otherwise each profile's email, phone, names and user id
 * are copied into fields of the login screen. The spinner then closes, the login button is
 * re-enabled and UserLogin.requestRandomCode is called with the screen's country name and the
 * number. A malformed reply shows a retry alert instead, and both alerts re-enable the button only
 * through their OK handler.
 */
package app.ui;
import com.android.volley.Response;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.UserLogin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginResponseListener implements Response.Listener {
    public final UserLogin loginScreen;
    public final KProgressHUD progress;
    public final String mobileNumber;

    public UserLoginResponseListener(UserLogin loginContext, KProgressHUD progress, String mobileNumber) {
        this.loginScreen = loginContext;
        this.progress = progress;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onResponse(Object response) {
        final JSONObject jObj = (JSONObject) response;
        try {
            final JSONArray recArray = jObj.getJSONArray("UserProfileList");
            if (recArray.length() == 0) {
                this.progress.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.loginScreen);
                builder.setMessage("This Mobile Number is not registered. Please create an account");
                // setCancelable(false) below leaves OK as the only way out, so
                // EnableButtonListener2 is what re-enables the login button.
                builder.setPositiveButton("OK", new EnableButtonListener2(this));
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            } else {

                // With several records each pass overwrites the same fields, so the last record's
                // values remain.
                for (int i = 0; i < recArray.length(); i++) {
                    final JSONObject obj = recArray.getJSONObject(i);
                    // isNull is true for a missing key as well as a JSON null, so absent fields
                    // become empty strings instead of throwing.
                    if (obj.isNull("UserEmail") || TextUtils.isEmpty("UserEmail")) {
                        this.loginScreen.profileEmail = "";
                    } else {
                        this.loginScreen.profileEmail = obj.getString("UserEmail");
                    }


                    if (obj.isNull("PhoneNo") || TextUtils.isEmpty("PhoneNo")) {
                        this.loginScreen.phoneNo = "";
                    } else {
                        this.loginScreen.phoneNo = obj.getString("PhoneNo");
                    }

                    if (obj.isNull("FirstName") || TextUtils.isEmpty("FirstName")) {
                        this.loginScreen.profileFirstName = "";
                    } else {
                        this.loginScreen.profileFirstName = obj.getString("FirstName");
                    }
                    if (obj.isNull("LastName") || TextUtils.isEmpty("LastName")) {
                        this.loginScreen.profileLastName = "";
                    } else {
                        this.loginScreen.profileLastName = obj.getString("LastName");
                    }
                    if (obj.isNull("UserId") || TextUtils.isEmpty("UserId")) {
                        this.loginScreen.profileUserId = "";
                    } else {
                        this.loginScreen.profileUserId = obj.getString("UserId");
                    }
                }
                this.progress.dismiss();
                this.loginScreen.login_button.setEnabled(true);
                // Runs only after the profile fields are filled, so requestRandomCode can use them
                // from loginScreen.
                UserLogin.requestRandomCode(loginScreen, loginScreen.countryName, this.mobileNumber);
            }
        } catch (JSONException e) {
            // Reached when UserProfileList is missing or not an array, or an element is not an
            // object; the spinner is dismissed here because the normal path never reached its own
            // dismiss.
            e.printStackTrace();
            this.progress.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.loginScreen);
            builder.setMessage("Unable to verify this Mobile Number. Please try again");
            builder.setPositiveButton("OK", new EnableButtonListener2(this));
            builder.setCancelable(false);
            builder.create().show();
        }
    }
}
