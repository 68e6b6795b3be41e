/*
 * Handles the sign-up details response by reading the ResponseErrors array under
 * Already10Questions. An empty array only dismisses the HUD and re-enables submit. Otherwise the
 * last element's ErrorMessage becomes the activity's savedText. "Successfully Updated", in any
 * case, stores the user's details in SharedPreferences and opens home. Any other text is shown in
 * a dialog whose OK handler is EnableButtonClickListener2. A parse error only dismisses the HUD.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zenriMex.MilaLor.UI2.SignUp_Details;
import zenriMex.MilaLor.activity.Milalor_Home;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpResponseCallback2 implements Response.Listener {

    /**
     * The user values are captured at request time and written to preferences only on the success
     * path.
     */
    public final SignUp_Details signUpDetails;
    public final KProgressHUD progressHud;
    public final String email;
    public final String firstName;
    public final String userId;
    public final String lastName;

    public SignUpResponseCallback2(SignUp_Details signUpDetails, KProgressHUD progressHud, String email, String firstName, String userId, String lastName) {
        this.signUpDetails = signUpDetails;
        this.progressHud = progressHud;
        this.email = email;
        this.firstName = firstName;
        this.userId = userId;
        this.lastName = lastName;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject response1=(JSONObject)response;
        try {
            JSONObject jsonObj1=response1.getJSONObject("Already10Questions");
            JSONArray jArray = jsonObj1.getJSONArray("ResponseErrors");
            // With no entries there is no message to act on, so the user stays on this screen with
            // submit enabled.
            if(jArray.length() == 0) {
                progressHud.dismiss();
                signUpDetails.submitButton.setEnabled(true);
            }else {
                // Each pass overwrites savedText, so only the last element counts. For two
                // entries, only the second message is shown or tested.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject aJsonObj = jArray.getJSONObject(i);
                    if (!aJsonObj.isNull("ErrorMessage")) {
                        // Both a JSON null and an empty message become "", and "" never matches
                        // the success text.
                        if (TextUtils.isEmpty(aJsonObj.getString("ErrorMessage"))) {
                            signUpDetails.savedText = "";
                        } else {
                            signUpDetails.savedText = aJsonObj.getString("ErrorMessage");
                        }
                    } else {
                        signUpDetails.savedText = "";
                    }
                }
                progressHud.dismiss();
                signUpDetails.submitButton.setEnabled(true);
                // Success arrives as an entry inside ResponseErrors, so this check runs only when
                // the array is non-empty.
                if (signUpDetails.savedText.equalsIgnoreCase("Successfully Updated")) {
                    // commit() writes synchronously, so every value is
                    // stored before home starts.
                    SharedPreferences settings = signUpDetails.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("emailid", email);
                    editor.putString("firstName", firstName);
                    editor.putString("UserImage", "");
                    editor.putString("Phonestatus", "true");
                    editor.putString("Userstatus", "true");
                    editor.commit();
                    SharedPreferences refreshInfo = signUpDetails.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = refreshInfo.edit();
                    editor1.putString("emailid", email);
                    editor1.commit();
                    // The "Usertrue" value under signinval records in Signindetails that a user
                    // has signed in.
                    SharedPreferences signinDetails = signUpDetails.getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = signinDetails.edit();
                    editor2.putString("signinval", "Usertrue");
                    editor2.commit();
                    // SigninUserdetails gets the id, names and email under the same key names that
                    // AddressItemClickListener2 uses for its extras.
                    SharedPreferences UserDetailsInfo = signUpDetails.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = UserDetailsInfo.edit();
                    editor3.putString("UserId", userId);
                    editor3.putString("FirstName", firstName);
                    editor3.putString("LastName", lastName);
                    editor3.putString("UserEmail", email);
                    editor3.commit();
                    // Home is started without finishing this activity.
                    Intent theinent = new Intent(signUpDetails, Milalor_Home.class);
                    signUpDetails.startActivity(theinent);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(signUpDetails);
                    alertDialogBuilder.setMessage("" + signUpDetails.savedText);
                    // Passing this gives the OK handler access to the activity and its submit
                    // button.
                    alertDialogBuilder.setPositiveButton("OK", new EnableButtonClickListener2(this));
                    // Back or an outside tap cannot close the dialog, so OK is the only way out.
                    alertDialogBuilder.setCancelable(false);
                    AlertDialog alert11 = alertDialogBuilder.create();
                    alert11.show();
                }
            }
        }catch(Exception ex){
            // A missing key or a wrong cast ends here, with the HUD dismissed but the submit
            // button's state left unchanged.
            ex.printStackTrace();
            progressHud.dismiss();
        }
    }
}
