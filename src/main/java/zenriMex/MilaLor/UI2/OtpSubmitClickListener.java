/*
 * Handles the submit button of the one-time-code dialog shown during sign-up. A click checks the
 * static code field of UserSignUp, wraps the code in an XML UpdateUserRequest with the action
 * ActivateUserAccountByMessage, posts it to the user service and reads ErrorMessage from the XML
 * reply. Only a 200 reply with an empty ErrorMessage closes the dialog, saves the email and first
 * name to the Rolename preferences and opens the next screen, handing on the order data held by
 * the sign-up activity. Every other outcome leaves the dialog open, with a field error, a toast or
 * only a printed log.
 */
package zenriMex.MilaLor.UI2;
import validation.ViewUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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

public class OtpSubmitClickListener implements View.OnClickListener
{
    /**
     * Supplies the sign-up activity, reached as userSignUp, whose fields fill the preferences and
     * extras, and request_id, which is sent on as the user id.
     */
    public final UserSignUp.SignUpTask signUpHolder;
    /**
     * The dialog that holds the code field; it is dismissed only on success, so the user can try
     * again after any failure.
     */
    public final Dialog dialog;

    public OtpSubmitClickListener(UserSignUp.SignUpTask holder, Dialog dialog)
    {
        this.signUpHolder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)  {
        // An empty code marks the field with an error and returns without sending any request.
        if(ViewUtils.textLength(UserSignUp.activationCodeInput)== 0) {
            UserSignUp.activationCodeInput.setError(Html.fromHtml("<font color='red'>Enter OTP</font>"));
        } else {
            try {
                xml.XmlParser myXMLHandler = new xml.XmlParser(null);
                // "&" is escaped before "<" and ">". Reversing the order would escape the "&"
                // inside "&lt;" a second time. Example: "a<b" becomes "a&lt;b".
                String requestXml = "<UpdateUserRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><User>"
                        + "<Action>ActivateUserAccountByMessage</Action>"
                        + "<Code>" + UserSignUp.activationCodeInput.getText().toString()
                                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Code>"
                        + "<Status>true</Status>" + "</User></UpdateUserRequest>";
                // A new client is made for each click, and the request runs on the thread that
                // delivered the click.
                org.apache.http.client.HttpClient otpService = new DefaultHttpClient();
                HttpPost otpRequest = new HttpPost(
                        "https://www.orders.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
                StringEntity searchEntity;
                // getPath leaves out the query string, so the logged line holds only the method
                // and the path.
                Log.i("WCFS", otpRequest.getMethod() + " " + otpRequest.getURI().getPath());
                try {
                    searchEntity = new StringEntity(requestXml, "UTF-8");
                } catch (Exception e) {
                    searchEntity = null;
                    e.printStackTrace();
                }
                // Two content types are set: the entity says text/xml, and the request header says
                // application/xml with UTF-8. HttpClient adds the entity's type only when the
                // request has no Content-Type header, so the explicit header is the one sent.
                searchEntity.setContentType("text/xml");
                otpRequest.setHeader("Content-Type", "application/xml;charset=UTF-8");
                otpRequest.setEntity(searchEntity);
                HttpResponse otpResult = null;
                String errorMessage = null;
                // Network errors are printed. otpResult or errorMessage can stay null; then the check
                // below shows a failure toast and ends the click.
                try {
                    // execute blocks until the reply arrives, and EntityUtils.toString then reads
                    // the whole body into one string for the XML parser.
                    otpResult = otpService.execute(otpRequest);
                    Log.i("WCFS", otpResult.getStatusLine().toString());
                    String searchResult = EntityUtils.toString(otpResult
                            .getEntity());
                    Document searchData = myXMLHandler.parse(searchResult);
                    Element searchElement = searchData.getDocumentElement();
                    System.out.println("ErrorMessage "
                            + myXMLHandler.getValue(searchElement, "ErrorMessage")
                            .toString());
                    System.out.println("SuccessMsg "
                            + myXMLHandler.getValue(searchElement, "SuccessMsg")
                            .toString());
                    // errorMessage holds the server's ErrorMessage; an empty value means the code was
                    // accepted.
                    errorMessage = myXMLHandler.getValue(searchElement, "ErrorMessage")
                            .toString();
                    myXMLHandler.getValue(searchElement, "SuccessMsg");
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (otpResult == null || errorMessage == null) {
                    Toast.makeText(signUpHolder.userSignUp, "User Activation Failed", Toast.LENGTH_LONG).show();
                    return;
                }
                // The whole status line is compared as text, so only a reply whose line reads
                // exactly HTTP/1.1 200 OK counts; another reason phrase or protocol version falls
                // to the else branch.
                if (otpResult.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    if (errorMessage.equalsIgnoreCase("")) {
                        // The dialog closes before the next screen starts, in both order-type
                        // branches.
                        dialog.dismiss();
                        // OrderType picks the target, ignoring case: Delivery goes to
                        // UserAddresses, and anything else goes to OrderView. Both branches save
                        // the same preferences and put the same extras, so an extra added to one
                        // branch reaches only that screen unless it is added to the other branch
                        // too.
                        if (this.signUpHolder.userSignUp.OrderType.equalsIgnoreCase("Delivery")) {
                            // The file is private to the app. commit writes synchronously, so the
                            // values are saved before the next screen starts.
                            SharedPreferences settings = this.signUpHolder.userSignUp.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("emailid", this.signUpHolder.userSignUp.emailField.getText().toString());
                            editor.putString("firstName", this.signUpHolder.userSignUp.firstNameField.getText().toString());
                            editor.commit();
                            Intent intent = new Intent(this.signUpHolder.userSignUp.getApplicationContext(), UserAddresses.class);
                            // The new account's id is the holder's request_id.
                            intent.putExtra("UserId", this.signUpHolder.request_id);
                            intent.putExtra("FirstName", this.signUpHolder.userSignUp.firstNameField.getText().toString());
                            intent.putExtra("LastName", this.signUpHolder.userSignUp.lastNameField.getText().toString());
                            intent.putExtra("UserEmail", this.signUpHolder.userSignUp.emailField.getText().toString());
                            // Guestlogin is sent empty for an account made through sign-up.
                            intent.putExtra("Guestlogin", "");
                            intent.putExtra("OrderType", this.signUpHolder.userSignUp.OrderType);
                            intent.putExtra("TotalSum", this.signUpHolder.userSignUp.TotalSum);
                            intent.putExtra("BACKDUMMY", this.signUpHolder.userSignUp.BACKDUMMY);
                            intent.putExtra("ORDER", this.signUpHolder.userSignUp.Order);
                            intent.putExtra("LocationId", this.signUpHolder.userSignUp.locationId);
                            intent.putExtra("AppId", this.signUpHolder.userSignUp.appId);
                            intent.putExtra("KEY_COMPANYID", this.signUpHolder.userSignUp.companyId);
                            // The Name, Price, Quantity and Id lists of the sign-up activity go on
                            // under the same keys, next to the TotalSum and ORDER values.
                            intent.putStringArrayListExtra("Name", this.signUpHolder.userSignUp.Name);
                            intent.putStringArrayListExtra("Price", this.signUpHolder.userSignUp.Price);
                            intent.putStringArrayListExtra("Quantity", this.signUpHolder.userSignUp.Quantity);
                            intent.putStringArrayListExtra("Id", this.signUpHolder.userSignUp.Id);
                            this.signUpHolder.userSignUp.startActivity(intent);
                        } else {
                            // These are the same preference writes as in the Delivery branch; only
                            // the target screen differs.
                            SharedPreferences settings = this.signUpHolder.userSignUp.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("emailid", this.signUpHolder.userSignUp.emailField.getText().toString());
                            editor.putString("firstName", this.signUpHolder.userSignUp.firstNameField.getText().toString());
                            editor.commit();
                            Intent intent = new Intent(this.signUpHolder.userSignUp.getApplicationContext(), OrderView.class);
                            intent.putExtra("UserId", this.signUpHolder.request_id);
                            intent.putExtra("FirstName", this.signUpHolder.userSignUp.firstNameField.getText().toString());
                            intent.putExtra("LastName", this.signUpHolder.userSignUp.lastNameField.getText().toString());
                            intent.putExtra("UserEmail", this.signUpHolder.userSignUp.emailField.getText().toString());
                            intent.putExtra("Guestlogin", "");
                            intent.putExtra("OrderType", this.signUpHolder.userSignUp.OrderType);
                            intent.putExtra("TotalSum", this.signUpHolder.userSignUp.TotalSum);
                            intent.putExtra("BACKDUMMY", this.signUpHolder.userSignUp.BACKDUMMY);
                            intent.putExtra("ORDER", this.signUpHolder.userSignUp.Order);
                            intent.putExtra("LocationId", this.signUpHolder.userSignUp.locationId);
                            intent.putExtra("AppId", this.signUpHolder.userSignUp.appId);
                            intent.putExtra("KEY_COMPANYID", this.signUpHolder.userSignUp.companyId);
                            intent.putStringArrayListExtra("Name", this.signUpHolder.userSignUp.Name);
                            intent.putStringArrayListExtra("Price", this.signUpHolder.userSignUp.Price);
                            intent.putStringArrayListExtra("Quantity", this.signUpHolder.userSignUp.Quantity);
                            intent.putStringArrayListExtra("Id", this.signUpHolder.userSignUp.Id);
                            this.signUpHolder.userSignUp.startActivity(intent);
                        }
                    } else {
                        // The server's message is shown in red on the code field, and the dialog
                        // stays open for another try.
                        UserSignUp.activationCodeInput.setError(Html
                                .fromHtml("<font color='red'>" + errorMessage
                                        + "</font>"));
                    }
                } else {
                    // A reply other than the exact 200 line only prints a message; the user sees
                    // no change.
                    System.out
                            .println("USER REGISTRATION ID NOT INSERTED ");
                }
            }
            catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }
        }
    }
}
