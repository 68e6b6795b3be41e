/*
 * Reads the reply to the phone-update request. On the expected success text it closes the code
 * dialog, saves the entered name and email to preferences and reloads the profile; otherwise it
 * shows the server's error text.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponseListener implements Response.Listener {
    public final OtpClickListener parent;

    @Override
    public void onResponse(final Object o) {
        final JSONObject response = (JSONObject)o;
        String message = null;
        String errorMessage = null;
        System.out.println("response" + response);
        try {
            // The reply must hold Already10Questions.ResponseErrors; if either key is missing, a
            // JSONException is thrown and printed, and the user sees nothing.
            final JSONArray array = response.getJSONObject("Already10Questions").getJSONArray("ResponseErrors");
            // An empty array means there is no result to report, so nothing happens.
            if (array.length() != 0) {
                final JSONObject object2 = array.getJSONObject(0);
                if (!object2.isNull("SuccessMsg")) {
                    message = object2.getString("SuccessMsg");
                }
                if (!object2.isNull("ErrorMessage")) {
                    errorMessage = object2.getString("ErrorMessage");
                }
                // Success needs this exact text, ignoring case. A different SuccessMsg falls back
                // to ErrorMessage, and with neither nothing is shown.
                if (message != null) {
                    if (message.equalsIgnoreCase("Successfully updated")) {
                        this.parent.dialog.dismiss();
                        // Stores the typed first name and email in the Rolename preferences;
                        // commit writes them synchronously, before activationAllowed is set and
                        // ProfileLoadTask starts.
                        final SharedPreferences.Editor edit = this.parent.profile.getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
                        edit.putString("firstName", this.parent.profile.firstNameInput.getText().toString());
                        edit.putString("emailid", this.parent.profile.emailInput.getText().toString());
                        edit.commit();
                        this.parent.profile.activationAllowed = true;
                        this.parent.profile.new ProfileLoadTask().execute(new Void[0]);
                    }
                    else if (errorMessage != null) {
                        Toast.makeText(this.parent.profile, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
                else if (errorMessage != null) {
                    Toast.makeText(this.parent.profile, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public UpdateResponseListener(final OtpClickListener parent) {
        this.parent = parent;
    }
}
