/*
 * Confirms a one-time code: the typed entry is checked against the expected code, and on a match
 * both dialogs close and a POST marks the user's phone number as verified. The reply goes to
 * UpdateResponseListener, which reaches back through this object's public profile and dialog
 * fields.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.AppController;

import org.json.JSONObject;

public class OtpClickListener implements View.OnClickListener {
    public final UserProfile profile;
    public final String otp;
    public final String phoneNo;
    public final Dialog dialog;

    @Override
    public void onClick(final View view) {
        // A blank or whitespace-only entry shows an inline error and stops; nothing is sent.
        if (UserProfile.activationCodeInput.getText().toString().trim().length() == 0) {
            UserProfile.activationCodeInput.setError(Html.fromHtml("<font color='red'>Enter OTP</font>"));
            return;
        }
        // The entry is compared without trimming, so it must equal the expected code exactly.
        if (this.otp.equals(UserProfile.activationCodeInput.getText().toString())) {
            this.dialog.dismiss();
            this.profile.phoneDialog.dismiss();
            String country;
            // The country comes from the selected dialling code: "+91", in any case, gives India;
            // every other code gives United States.
            if (this.profile.countryCodeButton.getText().toString().equalsIgnoreCase("+91")) {
                country = "India";
            }
            else {
                country = "United States";
            }
            JSONObject object;
            try {
                // The phone number is user input, so it is quoted as a JSON string value
                object = new JSONObject("{\n  \"User\":{\n    \"Address\":{\n      \"AddressId\":\"" + this.profile.addressId + "\",\n      \"Country\":\"" + country + "\"\n    },\n    \"UserId\":\"" + this.profile.userId + "\",\n    \"PhoneStatus\":\"true\",\n    \"PhoneNo\":" + JSONObject.quote(this.phoneNo) + "\n  }\n}");
                // A successful reply is parsed by UpdateResponseListener; any network or server
                // error only shows a toast, and the dialogs stay closed.
                final Request request = new JsonObjectRequest(Request.Method.POST, "https://www.api-host.example/Services/UserService.svc/json/UpdatePhoneandPhoneStatus?APIKEY=YOUR_API_KEY", object,  new UpdateResponseListener(this),  new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        Toast.makeText(view.getContext(), "Could not update phone number. Please try again.", Toast.LENGTH_LONG).show();
                    }
                });
                System.out.println("JSONjsonObjReq" + request);
                // These are the values passed to DefaultRetryPolicy: an initial timeout of 0 ms,
                // one retry and a backoff multiplier of 1.0.
                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(request, "json_obj_req");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        // Reached when the entry is non-blank but does not match.
        UserProfile.activationCodeInput.setError(Html.fromHtml("<font color='red'>Please Enter valid OTP</font>"));
    }

    /**
     * The parameter order (profile, code, dialog, number) differs from the field order, so callers
     * must pass the code before the dialog.
     */
    public OtpClickListener(final UserProfile profile, final String otp, final Dialog dialog, final String phoneNo) {
        this.profile = profile;
        this.otp = otp;
        this.dialog = dialog;
        this.phoneNo = phoneNo;
    }
}
