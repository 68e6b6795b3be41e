/*
 * Volley success handler for a phone-number login lookup on MenuLogin. An empty UserProfileList
 * means the number is unknown, so it shows a notice that cannot be cancelled and whose OK goes to
 * DismissEnableListener2. Otherwise it copies the email, phone, names and user id from the
 * profiles onto MenuLogin, re-enables loginButton and calls MenuLogin.requestRandomCode.
 * Unreadable JSON ends in an error dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.UI2.MenuLogin;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler3 implements Response.Listener
{
    public final MenuLogin login;
    public final KProgressHUD progressHud;
    public final String phoneNo;

    public LoginResponseHandler3(MenuLogin login, KProgressHUD progressHud, String phoneNo)
    {
        this.login = login;
        this.progressHud = progressHud;
        this.phoneNo = phoneNo;
    }

    @Override
    public void onResponse(Object response)
    {
        // Any response that is not a JSONObject throws ClassCastException here, before the try
        // block is reached.
        JSONObject jsonMainNode = (JSONObject) response;

        try
        {
            // A missing UserProfileList throws JSONException. The catch dismisses the
            // progress indicator, shows a message and enables loginButton.
            JSONArray jsonArray = jsonMainNode.getJSONArray("UserProfileList");
            if (jsonArray.length() == 0)
            {
                // This path does not touch loginButton itself; the OK handler receives this
                // listener instead.
                progressHud.dismiss();
                android.app.AlertDialog.Builder alertDialogBuilder1 = new android.app.AlertDialog.Builder(login);
                alertDialogBuilder1.setMessage("This Mobile Number is not registered. Please create an account");
                alertDialogBuilder1.setPositiveButton("OK", new DismissEnableListener2(this));
                // The dialog cannot be cancelled, so the OK button is the only way out.
                alertDialogBuilder1.setCancelable(false);
                alertDialogBuilder1.create().show();
            }
            else
            {
                // With several profiles each field is overwritten, so the last profile's values
                // are kept: entries with UserId 5 and 9 leave profileUserId as 9.
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // A JSON null becomes an empty string instead of the text "null" that
                    // getString would return.
                    if (c.isNull("UserEmail") || android.text.TextUtils.isEmpty("UserEmail"))
                    {
                        login.email = "";
                    }
                    else
                    {
                        login.email = c.getString("UserEmail");
                    }
                    if (c.isNull("PhoneNo") || android.text.TextUtils.isEmpty("PhoneNo"))
                    {
                        login.phoneNo = "";
                    }
                    else
                    {
                        login.phoneNo = c.getString("PhoneNo");
                    }
                    if (c.isNull("FirstName") || android.text.TextUtils.isEmpty("FirstName"))
                    {
                        login.profileFirstName = "";
                    }
                    else
                    {
                        login.profileFirstName = c.getString("FirstName");
                    }
                    if (c.isNull("LastName") || android.text.TextUtils.isEmpty("LastName"))
                    {
                        login.profileLastName = "";
                    }
                    else
                    {
                        login.profileLastName = c.getString("LastName");
                    }
                    if (c.isNull("UserId") || android.text.TextUtils.isEmpty("UserId"))
                    {
                        login.profileUserId = "";
                    }
                    else
                    {
                        login.profileUserId = c.getString("UserId");
                    }
                }
                progressHud.dismiss();
                login.loginButton.setEnabled(true);
                // This call comes only after every field is set and the button is re-enabled. It
                // passes this listener's phoneNo, not login.phoneNo read from the response.
                MenuLogin.requestRandomCode(login, login.countryName, phoneNo);
            }
        }
        catch(JSONException ex)
        {
            ex.printStackTrace();
            progressHud.dismiss();
            login.loginButton.setEnabled(true);
            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(login);
            errorDialogBuilder.setMessage("Login details could not be read. Please try again.");
            // With no listener attached, OK only closes the dialog.
            errorDialogBuilder.setPositiveButton("OK", null);
            errorDialogBuilder.create().show();
        }
    }
}
