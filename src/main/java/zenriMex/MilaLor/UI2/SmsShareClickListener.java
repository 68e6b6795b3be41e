/*
 * Shares an invitation by SMS with the contacts ticked in the activity's contact adapter. A first
 * click checks the selection and the stored profile phone number, then opens a dialog that offers
 * three message texts. Its send button builds a PostUserPointsRequest in the activity's requestXml
 * field with one entry per selected contact, posts it synchronously and parses the per-number
 * results into the activity's contactRows. Those results are matched back to the selected contacts
 * and shown in one toast. The activity's contactAdapter must be set before a click, since its
 * items are read at once.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.ContactEntry;
import validation.ViewUtils;
import xml.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SmsShareClickListener implements View.OnClickListener
{
	private final ContactsListActivity activity;

	public SmsShareClickListener(ContactsListActivity activity)
	{
		this.activity=activity;
	}
	public void onClick(View v) {
		int i;
		// Joins the names of selected contacts with ", ". The first name is only assigned when
		// index 0 is selected; otherwise the join starts from null. For example, items [Ann, Bob,
		// Cy] with Bob and Cy ticked give "null, Bob, Cy", which the To line cleans up below.
		String selectedContact1=null;
		ArrayList<ContactEntry> selectedContacts= activity.contactAdapter.items;
		for (i = 0; i < selectedContacts.size(); i++) {
			ContactEntry singleUser = selectedContacts.get(i);
			if (singleUser.selected == true) {
				if (i == 0)
					selectedContact1 = singleUser.displayName;
				else
					selectedContact1 = selectedContact1 + ", "
							+ singleUser.displayName;

			}

		}
		// Null here means no contact is ticked, which leads to the prompt at the end.
		if (selectedContact1!= null) {
			LayoutInflater factory = activity.getLayoutInflater();

			final View dialogView = factory.inflate(
					R.layout.send_sms_screen, null);
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);
			Button findSelected=(Button)dialogView.findViewById(R.id.findSelected);
			TextView cancel=(TextView)dialogView.findViewById(R.id.Cancel);
			final RadioButton radio1=(RadioButton)dialogView.findViewById(R.id.radiobtn1);
			final RadioButton radio2=(RadioButton)dialogView.findViewById(R.id.radiobtn2);
			final RadioButton radio3=(RadioButton)dialogView.findViewById(R.id.radiobtn3);
			TextView selectedText=(TextView)dialogView.findViewById(R.id.To);

			// Name, email and phone come from the "Rolename" preferences, and an unset phone reads
			// as an empty string.
			SharedPreferences role= activity.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
			String userEmail1= role.getString("emailid", "");
			String firstName = role.getString("firstName", "");
			String phnNo = role.getString("PhoneNo", "");
			System.out.println("PhoneNo" + phnNo);
			// Without a stored phone number only the prompt to update the profile appears, and the
			// share dialog is built but never shown.
			if (phnNo.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Please update your Phone Number in your Profile to share")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK button
								dialog.dismiss();

							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// Masks the user's number by removing brackets, dashes and spaces and replacing
				// the last three characters with ###, so "(555) 123-4567" becomes "5551234567" and
				// then "5551234###". The stripped number needs at least three characters or
				// substring throws.
				String masked = phnNo;
				masked = masked.replace("(", "");
				masked = masked.replace(")", "");
				masked = masked.replace("-", "");
				masked = masked.replace(" ", "");
				masked = masked.substring(0, masked.length() - 3);
				masked = masked + "###";
				String sms1 = firstName + " ("+ masked +") is giving you 50 free Munchies to use toward free food. Create an account with lunchapp.example to redeem. Pass it on to get more.";
				// Each option shows the name and masked number before its message, but only the
				// message part is sent later.
				radio1.setText(sms1);
				String sms2 = firstName + " ("+ masked +") " + ": Help me get a free lunch from MilaLor – Download the app at lunchapp.example and share with your friends! ";
				radio2.setText(sms2);
				String sms3 = firstName + " ("+ masked +") " + ": I’m eating free lunch daily with lunchapp.example by sharing with friends. Can you top that? Here is 50 Munchies to catch up.";
				radio3.setText(sms3);
				// Removes the "null," left by the join above, so "null, Bob, Cy" is shown as "To:
				// Bob, Cy".
				if(selectedContact1.contains("null,"))
					selectedText.setText("To:"+selectedContact1.replace("null,", ""));
				else
					selectedText.setText("To:"+selectedContact1);
				cancel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.cancel();

					}

				});

				// to contact server to send sms
				findSelected.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						RadioGroup radioGroup=(RadioGroup)dialogView.findViewById(R.id.radiogroup);
						int id=radioGroup.getCheckedRadioButtonId();
						// Maps the checked radio to its message text; with no option checked none
						// match and smstext stays null.
						String smstext = null;
						if(id == radio1.getId())
						{
							smstext = "is giving you 50 free Munchies to use toward free food. Create an account with lunchapp.example to redeem. Pass it on to get more.";
						}
						else if(id == radio2.getId())
						{
							smstext = ": Help me get a free lunch from MilaLor – Download the app at lunchapp.example and share with your friends!";
						}
						else if(id == radio3.getId())
						{
							smstext = ": I’m eating free lunch daily with lunchapp.example by sharing with friends. Can you top that? Here is 50 Munchies to catch up.";
						}
						ViewUtils.printLabeled("SMSTXT ",smstext,System.out);
						// get selected item from my list
						int i;
						final ArrayList<ContactEntry> selectedContacts= activity.contactAdapter.items;
						// The request body is built in activity.requestXml, which is reset here on
						// every send.
						activity.requestXml = "<PostUserPointsRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
						activity.requestXml =  activity.requestXml + "<PostAction>InsertUserPointsForSharedvalues</PostAction>";
						activity.requestXml =  activity.requestXml + "<UserPointDetails>";
						activity.requestXml =  activity.requestXml + "<UserId>";
						activity.requestXml =  activity.requestXml + activity.userId;
						activity.requestXml =  activity.requestXml + "</UserId>";

						activity.requestXml =  activity.requestXml + "</UserPointDetails>";
						// This outer UserSharedValues element wraps one inner element of the same
						// name for each selected contact.
						activity.requestXml =  activity.requestXml + "<UserSharedValues>";
						for (i = 0; i < selectedContacts.size(); i++) {


							ContactEntry singleUser = selectedContacts.get(i);

							if (singleUser.selected == true) {
								try {
									// Set before each contact and reset to 0 if building that
									// entry throws, so after the loop it reflects the last
									// selected contact. It is not reset beforehand, so it keeps
									// any earlier value when nothing is selected.
									activity.sharedValueAdded = 1;
									activity.requestXml =  activity.requestXml + "<UserSharedValues>";
									activity.requestXml =  activity.requestXml + "<SharedType>";
									activity.requestXml =  activity.requestXml + "PhoneNumber";
									activity.requestXml =  activity.requestXml + "</SharedType>";
									// Contact numbers are stripped the same way as the user's own,
									// and +91 is added when the activity's countryCode is +91 (any
									// case), so "98765 43210" becomes "+919876543210".
									String sharedValue = singleUser.phoneNumber;
									sharedValue = sharedValue.replace("(", "");
									sharedValue = sharedValue.replace(")", "");
									sharedValue = sharedValue.replace("-", "");
									sharedValue = sharedValue.replace(" ", "");
									if (activity.countryCode.equalsIgnoreCase("+91")) {
										sharedValue = "+91" + sharedValue;
									}
									activity.requestXml =  activity.requestXml + "<SharedValue>";
									activity.requestXml =  activity.requestXml + sharedValue;
									activity.requestXml =  activity.requestXml + "</SharedValue>";
									activity.requestXml =  activity.requestXml + "<UserId>";
									activity.requestXml =  activity.requestXml + activity.userId;
									activity.requestXml =  activity.requestXml + "</UserId>";
									activity.requestXml =  activity.requestXml + "<SMSText>";
									activity.requestXml =  activity.requestXml + smstext;
									activity.requestXml =  activity.requestXml + "</SMSText>";
									activity.requestXml =  activity.requestXml + "</UserSharedValues>";
								} catch (Exception ex) {
									activity.sharedValueAdded = 0;
									ex.printStackTrace();
								}

							}

						}
						activity.requestXml =  activity.requestXml + "</UserSharedValues></PostUserPointsRequest>";
						System.out.println(activity.requestXml);
						if(activity.sharedValueAdded == 1)
						{
							HttpResponse response = null;

							// Results from any earlier send are dropped, so only this response's
							// rows are matched.
							activity.contactRows.clear();
							try {
								// Permits network on the current thread so the blocking execute
								// inside this click handler is allowed.
								StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
								HttpClient httpClient = new DefaultHttpClient();
								//http client
								HttpPost httpPost = new HttpPost("https://www.service.example/Services/UserPointsService.svc/json/PostXml"+"?APIKEY="+"YOUR_POINTS_API_KEY");
								// Log the request without its query string, which carries the API key
								Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
								StringEntity entity=null;
								try {
									entity = new StringEntity(activity.requestXml, HTTP.UTF_8);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								entity.setContentType("text/xml");
								httpPost.setHeader("Content-Type",
										"application/xml;charset=UTF-8");
								httpPost.setEntity(entity);
								try {
									XmlParser xmlParser=new XmlParser(null);
									response = httpClient.execute(httpPost);
									Log.i("WCFS", response.getStatusLine().toString());
									// Each child of every UserpointSharedValueSuccessList element
									// becomes one map holding its Message and SharedValue.
									NodeList smsresponse = xmlParser.parse(EntityUtils.toString(response.getEntity())).getDocumentElement().getElementsByTagName("UserpointSharedValueSuccessList");
									System.out.println(smsresponse.getLength());
									for (int k = 0; k < smsresponse.getLength(); k++) {
										NodeList x = smsresponse.item(k).getChildNodes();
										System.out.println(x.getLength());
										if (x.getLength() != 0) {
											for (int l = 0; l < x.getLength(); l++) {

												// A new map is needed for each child because
												// contactRows keeps references, and reusing one map
												// would leave every row holding the last values.
												activity.contactMap = new HashMap<String, String>();
												Element e = (Element) x.item(l);

												activity.contactMap.put("Message", xmlParser.getValue(e,"Message"));
												activity.contactMap.put("SharedValue", xmlParser.getValue(e,"SharedValue"));
												activity.contactRows.add(activity.contactMap);
											}

										}
									}

								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Any status line without "200" ends the handler silently, with
								// the dialog still open.
								if (!response.getStatusLine().toString().contains("200")) {
									return;
								} else {
									System.out.println("Inserted ");


									StringBuffer alertString=new StringBuffer();
									// For each returned row, every selected contact whose stripped
									// number appears inside the server's SharedValue adds a line
									// of its name and Message. Matching by containment lets
									// "+919876543210" match a contact stored as "98765 43210".
									for(int p=0;p<activity.contactRows.size();p++)
									{
										try {
											for(int q=0;q<selectedContacts.size();q++)
											{
												ContactEntry singleUser = selectedContacts.get(q);

												if (singleUser.selected == true)
												{
													String statecode=singleUser.phoneNumber;
													statecode=statecode.replace("(", "");
													statecode=statecode.replace(")", "");
													statecode=statecode.replace("-", "");
													statecode=statecode.replace(" ", "");
													System.out.println("State code "+statecode);
													System.out.println("server phone "+activity.contactRows.get(p).get("SharedValue").toString());
													if(activity.contactRows.get(p).get("SharedValue").toString().contains(statecode))
													{

														alertString.append(singleUser.displayName+" "+activity.contactRows.get(p).get("Message").toString()+"\n");
													}
												}
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}

									// One toast lists all matched lines, and the dialog is
									// cancelled only on this success path.
									Toast.makeText(activity.getApplicationContext(), alertString, Toast.LENGTH_LONG).show();
									dialog.cancel();
								}


							}

							catch(Exception ex) {
								// Any other failure during the request or the matching is only
								// printed, with no message to the user.
								ex.printStackTrace();
							}
						}
						else
						{
							// Shown when sharedValueAdded is not 1, and in that case no request is
							// sent.
							Toast.makeText(activity.getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
						}

					}
				});

				dialog.show();
			}
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "Please Select Contacts You Want to Share", Toast.LENGTH_LONG).show();
		}

	}
}
