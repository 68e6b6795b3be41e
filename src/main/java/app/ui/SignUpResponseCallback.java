package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SignUp;
import zenriMex.MilaLor.UI2.SignUp_Details;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Shows any ErrorMessage entries from "Already10Questions", then opens SignUp_Details when "user"
 * carries a UserId.
 */
public class SignUpResponseCallback implements Response.Listener {
    public final KProgressHUD hud;
    public final SignUp signUp;

    public SignUpResponseCallback(SignUp signUp, KProgressHUD hud) {
        this.signUp = signUp;
        this.hud = hud;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jObject = (JSONObject) response;

        try {
            // Both "Already10Questions" and "user" are required. A missing key throws into the
            // catch, which calls hud.dismiss() but leaves the skip button as it was.
            JSONObject Already10QuestionsObject = jObject.getJSONObject("Already10Questions");
            JSONArray ResponseErrors = Already10QuestionsObject.getJSONArray("ResponseErrors");
            if (ResponseErrors.length() == 0) {
                hud.dismiss();
                signUp.skipButton.setEnabled(true);
            } else {
                for (int l = 0; l < ResponseErrors.length(); l++) {
                    JSONObject jobject1 = ResponseErrors.getJSONObject(l);
                    if (!jobject1.isNull("SuccessMsg") && !TextUtils.isEmpty(jobject1.getString("SuccessMsg"))) {
                        jobject1.getString("SuccessMsg");
                    }

                    if (!jobject1.isNull("ErrorMessage") && !TextUtils.isEmpty(jobject1.getString("ErrorMessage"))) {
                        // One alert is shown per entry that has a message. accountError ends up
                        // holding the last entry's message, or "" if that entry has none.
                        signUp.accountError = jobject1.getString("ErrorMessage");
                        AlertDialog.Builder builder = new AlertDialog.Builder(signUp);
                        builder.setMessage(signUp.accountError + "");
                        builder.setPositiveButton("OK", new DismissEnableListener(this));
                        // Not cancelable, so only OK closes it, and OK also re-enables the skip
                        // button.
                        builder.setCancelable(false);
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        signUp.accountError = "";
                    }
                }
            }
            JSONObject jsonObject = jObject.getJSONObject("user");
            if (!jsonObject.isNull("UserId") && !TextUtils.isEmpty(jsonObject.getString("UserId"))) {
                // newUserId holds the UserId passed to SignUp_Details, or "" when it is
                // missing.
                signUp.newUserId = jsonObject.getString("UserId");
                Intent intent = new Intent(signUp, SignUp_Details.class);
                intent.putExtra("UserId", signUp.newUserId);
                signUp.startActivity(intent);
            } else {
                signUp.newUserId = "";
            }
            // Reached from both branches above, so with an empty error list hud.dismiss() and the button
            // enable run twice.
            hud.dismiss();
            signUp.skipButton.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
            hud.dismiss();

        }
    }
}
