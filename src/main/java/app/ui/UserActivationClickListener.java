/*
 * Click handler in the profile's activation dialog that sends the entered code to the user service
 * and acts on the reply. An empty code field only gets an inline error. Otherwise it builds an XML
 * UpdateUserRequest with the action ActivateUserAccountByMessage, posts it synchronously with
 * Apache HttpClient, parses the XML reply and reads its ErrorMessage. A 200 status with an empty
 * message saves the user's name and email and closes the profile. A non-empty message is shown on
 * the code field.
 */
package app.ui;
import xml.XmlParser;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zenriMex.MilaLor.UI2.UserProfile;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;

public class UserActivationClickListener implements View.OnClickListener
{
    public final UserProfile profile;
    public final Dialog dialog;

    public UserActivationClickListener(UserProfile profile, Dialog dialog)
    {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The code is read from the static activationCodeInput field on UserProfile, not from the
        // dialog passed in.
        if (validation.ViewUtils.textLength(UserProfile.activationCodeInput) == 0)
        {
            UserProfile.activationCodeInput.setError(Html.fromHtml("<font color='red'>Enter OTP</font>"));
        } else
        {
            try
            {
                String Err = null;
                XmlParser parser = new XmlParser(null);

                // htmlEncode escapes the typed code, so characters such as < or & in it cannot
                // break the XML body.
                String data = "<UpdateUserRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<User><Action>ActivateUserAccountByMessage</Action><Code>" + TextUtils.htmlEncode(UserProfile.activationCodeInput.getText().toString()) + "</Code><Status>true</Status></User>" +
                        "</UpdateUserRequest>";

                HttpClient client = new DefaultHttpClient();
                HttpPost updateApi = new HttpPost("https://www.ordering-service.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");

                Log.i("WCFS", updateApi.getMethod() + " " + updateApi.getURI().getPath());
                StringEntity entity = null;
                try
                {
                    // The body is encoded as UTF-8, matching the charset declared in the request's
                    // Content-Type header below.
                    entity = new StringEntity(data, "UTF-8");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                entity.setContentType("text/xml");
                updateApi.setHeader("Content-Type", "application/xml;charset=UTF-8");
                updateApi.setEntity(entity);

                HttpResponse getResponse = null;
                try
                {
                    getResponse = client.execute(updateApi);
                    Log.i("WCFS", getResponse.getStatusLine().toString());
                    String responseBody = EntityUtils.toString(getResponse.getEntity());
                    // parse turns the reply text into a DOM document, and its root element is
                    // where ErrorMessage and SuccessMsg are looked up.
                    org.w3c.dom.Document doc = parser.parse(responseBody);
                    Element root = doc.getDocumentElement();

                    System.out.println("ErrorMessage " + parser.getValue(root, "ErrorMessage").toString());
                    System.out.println("SuccessMsg " + parser.getValue(root, "SuccessMsg").toString());

                    // Err is assigned last in this block, so any failure before this point leaves
                    // it null.
                    Err = parser.getValue(root, "ErrorMessage").toString();
                } catch (ClientProtocolException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                // A null response or a null Err means the exchange did not finish; the user sees a
                // failure toast and nothing else changes.
                if (getResponse == null || Err == null)
                {
                    Toast.makeText(profile, "User Activation Failed", Toast.LENGTH_LONG).show();
                    return;
                }
                // The status is matched against the exact status-line text. For example, a reply
                // whose status line is HTTP/1.1 201 Created goes to the else branch and only
                // prints a message.
                if (getResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
                {

                    // An empty ErrorMessage is treated as success; any other text is shown on the
                    // code field instead.
                    if (Err.equalsIgnoreCase(""))
                    {
                        dialog.dismiss();

                        // The first name and email typed on the profile are stored under the keys
                        // firstName and emailid in the private Rolename preferences.
                        SharedPreferences settings = profile.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("firstName", profile.firstNameInput.getText().toString());
                        editor.putString("emailid", profile.emailInput.getText().toString());
                        // commit writes the values synchronously, before the flag is set and the
                        // activity finishes.
                        editor.commit();
                        profile.activationAllowed = true;
                        profile.finish();
                    } else
                    {

                        // The server's message is wrapped in red font markup and set as the code
                        // field's error.
                        UserProfile.activationCodeInput
                                .setError(Html
                                        .fromHtml("<font color='red'>"
                                                + Err
                                                + "</font>"));

                    }

                } else
                {
                    System.out.println("USER REGISTRATION ID NOT INSERTED ");
                }

            } catch (Exception e)
            {
                // catches raised errors
                System.out.println("Service error");
                e.printStackTrace();
            }
        }
    }
}
