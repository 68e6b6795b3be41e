/*
 * Handles the Verify tap on the activation-code dialog. After a non-empty check it posts an
 * ActivateUserAccountByMessage request with the typed code, parses the XML reply and reads
 * ErrorMessage and SuccessMsg from it. Success needs an exact status line and an empty
 * ErrorMessage; it then closes the dialog, saves name and email to preferences and starts
 * Milalor_Home with the user's details. The code field is the static
 * UserSignUp.activationCodeInput, and the form values come from signUpTask.owner, so both must be
 * set before a click reaches this handler.
 */
package zenriMex.MilaLor.UI2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.activity.Milalor_Home;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import xml.XmlParser;

/**
 * Verify button of the code dialog. It posts the typed code, and on an empty ErrorMessage it saves
 * the name and email, then opens Milalor_Home.
 */
public class OtpVerifyClickListener implements View.OnClickListener {
    /**
     * Source of request_id and of the owner activity whose name and email fields are read on
     * success.
     */
    public final UserSignUp.SignUpTask signUpTask;
    /**
     * The code dialog; it is dismissed only on the success path, so after any error it stays open
     * for another try.
     */
    public final Dialog dialog;

    public OtpVerifyClickListener(UserSignUp.SignUpTask signUpTask, Dialog dialog) {
        this.signUpTask = signUpTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty field stops here with a red inline error and no network call; whitespace-only
        // input counts as non-empty and is sent.
        if (UserSignUp.activationCodeInput.getText().toString().length() == 0) {
            UserSignUp.activationCodeInput.setError(Html.fromHtml("<font color='red'>Enter OTP</font>"));
        } else {

            try {

                // Stays null unless a reply was parsed, which the null check after the request
                // relies on.
                String errorMessage = null;
                XmlParser parser = new XmlParser(null);
                // the code is user input, so it is escaped before going into the XML
                String body = "<UpdateUserRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<User>" +
                        "<Action>ActivateUserAccountByMessage</Action>" +
                        "<Code>" + TextUtils.htmlEncode(UserSignUp.activationCodeInput.getText().toString()) + "</Code>" +
                        "<Status>true</Status>" +
                        "</User>" +
                        "</UpdateUserRequest>";

                // The request runs on the thread that delivers the click, so the current thread
                // policy is copied with network access added; without this StrictMode can reject
                // the call.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://www.service.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");

                //POST the envelope
                // the query string carries the API key, so only the method and path are logged
                Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

                //the entity holds the request
                StringEntity entity = null;
                try {
                    entity = new StringEntity(body, "UTF-8");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                entity.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");

                //add the entity to the post
                post.setEntity(entity);

                HttpResponse response = null;
                try {
                    response = httpClient.execute(post);
                    Log.i("WCFS", response.getStatusLine().toString());

                    // The whole reply body is read as a string and parsed to a DOM, and
                    // ErrorMessage and SuccessMsg are looked up under its root element.
                    Document doc = parser.parse(EntityUtils.toString(response.getEntity())); // getting DOM element
                    Element e = doc.getDocumentElement();

                    String strError = parser.getValue(e, "ErrorMessage");
                    String strMessage = parser.getValue(e, "SuccessMsg");

                    System.out.println("ErrorMessage " + strError.toString());
                    System.out.println("SuccessMsg " + strMessage.toString());
                    // If execute throws, response and errorMessage stay null, and the check
                    // below shows a failure toast and ends the click.
                    errorMessage = strError.toString();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response == null || errorMessage == null) {
                    Toast.makeText(signUpTask.owner, "User Activation Failed", Toast.LENGTH_LONG).show();
                    return;
                }

                // The whole status line must match exactly, so "HTTP/1.1 200 OK" passes but
                // "HTTP/1.0 200 OK" or a 200 with another reason phrase goes to the else branch
                // and only prints a message.
                if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

                    // An empty ErrorMessage is the success signal; any other text is shown in red
                    // on the code field instead.
                    if (errorMessage.equalsIgnoreCase("")) {
                        dialog.dismiss();
                        // Saved in the "Rolename" preferences under firstName and emailid; commit
                        // writes synchronously, before the next screen is started.
                        SharedPreferences.Editor userdata = signUpTask.owner.getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
                        userdata.putString("firstName", signUpTask.owner.firstNameField.getText().toString());
                        userdata.putString("emailid", signUpTask.owner.emailField.getText().toString());

                        userdata.commit();
                        Intent intent = new Intent(signUpTask.owner.getApplicationContext(), Milalor_Home.class);
                        // The user id passed on is signUpTask.request_id, not a value from this
                        // response.
                        intent.putExtra("UserId", signUpTask.request_id);
                        intent.putExtra("FirstName", signUpTask.owner.firstNameField.getText().toString());
                        intent.putExtra("LastName", signUpTask.owner.lastNameField.getText().toString());
                        intent.putExtra("UserEmail", signUpTask.owner.emailField.getText().toString());
                        signUpTask.owner.startActivity(intent);

                    } else {
                        // The server's ErrorMessage becomes the code field's error, and the dialog
                        // stays open.
                        UserSignUp.activationCodeInput.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                    }
                } else {
                    System.out.println("USER REGISTRATION ID NOT INSERTED ");
                }

            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();

            }
        }
    }
}
