package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;
import zenriMex.MilaLor.LocalZest.R;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import xml.XmlParser;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuLogin extends AppCompatActivity implements y3.e_2.c_2
{
	public String phoneNo;
	public EditText emailInput2;
	public String userId,roleName,logo,companyName,companyId,appName,headerTextColor,backgroundColor,foreColour,buttonTextColor,tabColor,fontSize,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight,logoVisible,locationId,cartTitle,firstName,lastName;
	public String autoLoginFlag="false";
	public boolean buttonEnabled=true;
	public String pendingAction;
	public String userEmail;
	public int accountMode;
	public String fbPhoneNo;
	public String addressId;
	public String orderType;
	public String titleVisible;
	public String statusText;

	public boolean autoSignIn=true;
	public String appId;
	public String userImageUrl;
	public String phoneStatus;

	/**
	 * Looks up the account for the given email. Exactly one entry under AlreadyUserEmailList signs
	 * that user in. Any other count, zero included, registers a new user from the same names and
	 * email. Both paths persist the session to SharedPreferences.
	 */
	public class LoginTask2 extends AsyncTask<Void, Void, Void> {

		public int attemptCount = 0;
		public KProgressHUD progressHud;
		public String newUserId,firstName,lastName,email;

		/**
		 * These three values feed both the lookup and the registration request. The names are also
		 * what gets stored, whatever the server returns.
		 */
		public LoginTask2(String fName,String lname,String id)
		{
			firstName=fName;
			lastName=lname;
			email=id;

		}


		@Override
		public void onPreExecute() {
			super.onPreExecute();

			KProgressHUD hud = new KProgressHUD(MenuLogin.this);
			hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			hud.setAnimationSpeed(2);
			hud.setDimAmount(0.5f);
			progressHud = hud;

			hud.show();
			// Cleared on the UI thread before doInBackground starts, so it is already false while
			// the request runs.
			autoSignIn=false;
		}

		// Escapes XML special characters so user data cannot change the request structure
		private String escapeXml(String value) {
			// A null value stays null, and string concatenation then writes the literal text
			// "null" into the XML.
			return value == null ? null : TextUtils.htmlEncode(value);
		}

		@Override
		public Void doInBackground(Void... params) {

			try {
				XmlParser parser;
				parser = new XmlParser(null);

				String query = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/Vendor.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserDetailsByUserEmail</GetAction><UserEmail>"+escapeXml(email)+"</UserEmail></GetUserRequest>";
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost("https://www.shop-services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_SERVICE_API_KEY");

				// The query string carries the API key, so only method and path are logged
				Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

				StringEntity entity = null;
				try {
					// Encoded as UTF-8 to match the charset declared in the Content-Type header
					// below.
					entity = new StringEntity(query, HTTP.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
				entity.setContentType("text/xml");
				post.setHeader("Content-Type","application/xml;charset=UTF-8");
				post.setEntity(entity);

				try {

					HttpResponse response = client.execute(post);
					Log.i("WCFS", response.getStatusLine().toString());
					Document doc = parser.getDocument(EntityUtils.toString(response.getEntity()));
					Element userResult = doc.getDocumentElement();
					NodeList users=userResult.getElementsByTagName("AlreadyUserEmailList");
					System.out.println("AlreadyUserEmailList "+users.getLength());
					for (int i = 0; i < users.getLength(); i++) {
						Node userNode=users.item(i);
						NodeList ntable=userNode.getChildNodes();
						System.out.println("AlreadyUserEmailList User "+ntable.getLength());
						// Only a count of exactly one is an existing account. The cast below takes
						// that single child as the user element.
						if(ntable.getLength()==1)
						{

							for (int j = 0; j < ntable.getLength(); j++) {
								Element userOther = (Element) ntable.item(j);
								userId = parser.getValue(userOther, "UserId").toString();
								System.out.println("USERID " + userId);
								userEmail = parser.getValue(userOther, "UserEmail").toString();
								userImageUrl = parser.getValue(userOther, "UserImageUrl").toString();
								phoneStatus = parser.getValue(userOther, "PhoneStatus").toString();
								// Copies the names passed to the task, not values from the
								// response.
								MenuLogin.this.firstName=firstName;
								MenuLogin.this.lastName=lastName;
								phoneNo= parser.getValue(userOther, "PhoneNo").toString();
								// Role is fixed to "User" on both the sign-in and the registration
								// path.
								roleName="User";
								fbPhoneNo=phoneNo;
								System.out.println("USER FBPHONE NO "+fbPhoneNo);
								// Mode 0 is the same as MODE_PRIVATE, so all three preference
								// files are app-private.
								SharedPreferences.Editor editor = getSharedPreferences("Rolename", 0).edit();
								editor.putString("rolename", roleName);
								editor.putString("emailid", userEmail);
								editor.putString("UserImage", userImageUrl);
								editor.putString("firstName", firstName);
								editor.putString("Phonestatus", phoneStatus);
								editor.putString("PhoneNo", phoneNo);
								// commit() writes synchronously, which is acceptable here because
								// this runs off the UI thread.
								editor.commit();


								SharedPreferences.Editor editor1 = getSharedPreferences(
										"Signindetails", MODE_PRIVATE).edit();
								editor1.putString("signinval", "Usertrue");
								editor1.putString("ID", userId);
								editor1.commit();

								SharedPreferences.Editor userDetailsEditor = getSharedPreferences("SigninUserdetails", 0).edit();
								userDetailsEditor.putString("UserId", userId);
								userDetailsEditor.putString("FirstName", firstName);
								userDetailsEditor.putString("LastName", lastName);
								userDetailsEditor.putString("UserEmail", userEmail);
								userDetailsEditor.putString("RoleName", roleName);

								// These branding values come from the outer activity's fields, not
								// from this response. A null value passed to putString removes the
								// key.
								userDetailsEditor.putString("Logo", logo);
								userDetailsEditor.putString("CompanyName", companyName);
								userDetailsEditor.putString("KEY_COMPANYID", companyId);
								userDetailsEditor.putString("AppId", appId);
								userDetailsEditor.putString("bgColor", backgroundColor);
								userDetailsEditor.putString("ForeColour", foreColour);
								userDetailsEditor.putString("HeaderTextColor", headerTextColor);
								userDetailsEditor.putString("AppName",appName);
								userDetailsEditor.putString("CompanyName",companyName);
								userDetailsEditor.putString("ButtonTextColor",buttonTextColor);
								userDetailsEditor.putString("TabColor",tabColor);
								userDetailsEditor.putString("FontSize", fontSize);
								userDetailsEditor.putString("FontStyle", fontStyle);
								userDetailsEditor.putString("FontWeight", fontWeight);
								userDetailsEditor.putString("ButtonFontSize", buttonFontSize);
								userDetailsEditor.putString("ButtonFontStyle", buttonFontStyle);
								userDetailsEditor.putString("ButtonFontWeight", buttonFontWeight);
								userDetailsEditor.putString("HeaderFontSize", headerFontSize);
								userDetailsEditor.putString("HeaderFontStyle", headerFontStyle);
								userDetailsEditor.putString("HeaderFontWeight", headerFontWeight);
								userDetailsEditor.putString("TitleVisible",titleVisible);
								userDetailsEditor.putString("LogoVisible",logoVisible);
								userDetailsEditor.putString("LocationId",locationId);

								userDetailsEditor.commit();

								SharedPreferences pref=getSharedPreferences("MilaLor_firebase", 0);
								// An empty default means no push token has been saved yet, so
								// device registration is skipped.
								String regId=pref.getString("REG_ID", "");

								System.out.println("reg_id in userlogin "+regId);

								if(regId!=null && !regId.equalsIgnoreCase("")){
									registerDeviceNotification(regId, userId);
								}
								System.out.println("EMAILID " + userEmail);
								// Normalises the flag to "Yes" or "No". Any-case "true" becomes
								// "Yes"; null, empty or any other text becomes "No". The initial
								// "false" gives "No". A flag already set to "Yes" also becomes
								// "No" if this runs again.
								if(autoLoginFlag!=null)
								{
									if(!autoLoginFlag.equalsIgnoreCase(""))
									{
										if(autoLoginFlag.equalsIgnoreCase("true"))
										{
											autoLoginFlag="Yes";
										}
										else
										{
											autoLoginFlag="No";
										}
									}
									else
									{
										autoLoginFlag="No";
									}
								}
								else
								{
									autoLoginFlag="No";
								}

								// Forwards the login only when an action is waiting. It passes the
								// phone number read from the response.
								if(pendingAction!=null)
								{
									sendLogin(MenuLogin.this, pendingAction, userId, fbPhoneNo);

								}
								// 1 marks sign-in of an existing user; the registration path sets
								// 2.
								attemptCount = 1;
								// Skipped when accountMode is 1 or when auto login applies.
								// Otherwise orderType must be non-null here.
								if ((accountMode != 1)&& !autoLoginFlag.equalsIgnoreCase("Yes"))
								{
									if (orderType.equalsIgnoreCase("Delivery")) {
										if(getUserOrderStatus( userId)!=null)
										{
											SharedPreferences subTaxshared = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", 0);
											SharedPreferences.Editor editor2 = subTaxshared.edit();
											String subTotal = subTaxshared.getString("SUBTOTAL", "");
											String taxFee = subTaxshared.getString("TAXFEE", "");
											String deliveryFee = subTaxshared.getString("DELIVERYFEE", "");
										}
										System.out.println("AddressId1 in Menulogin " + addressId);
									}
								}
							}

						}else{

							// The client chooses the new user's id and sends it as UserId in the
							// registration request.
							newUserId = UUID.randomUUID().toString();
							System.out.println("Random UUID String = " + newUserId);
							roleName = "User";

							// WCF Call here to Sign Up with FB Details as User
							XmlParser parser1 = new XmlParser(null);
							// For example, an app_name of "Foo" gives "Foo Android App".
							String sourceSite = MenuLogin.this.getResources().getString(
									R.string.app_name) + " Android App";
							// Fields the flow does not collect are sent as empty elements. Only
							// the names and email are escaped.
							String query1 = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/Vendor.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertUserFromFaceBook</InsertAction><User><Address></Address><AffiliateId></AffiliateId><Code></Code><DOB></DOB><FirstName>"
									+ escapeXml(firstName)
									+ "</FirstName><Gender></Gender><LastName>"
									+ escapeXml(lastName)
									+ "</LastName><PhoneNo></PhoneNo><RegisteredSite>"+sourceSite+"</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId></RoleType><UserEmail>"
									+ escapeXml(email)
									+ "</UserEmail><UserId>"
									+ newUserId
									+ "</UserId>"
									+ "</User></PostUserRegistrationRequest>";

							HttpClient client1 = new DefaultHttpClient();
							HttpPost post1 = new HttpPost(
									"https://www.shop-services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY");
							// The query string carries the API key, so only method and path are logged
							Log.i("WCFS", post1.getMethod() + " " + post1.getURI().getPath());

							StringEntity entity1 = null;
							try {
								entity1 = new StringEntity(query1, HTTP.UTF_8);
							} catch (Exception e) {
								e.printStackTrace();
							}
							entity1.setContentType("text/xml");
							post1.setHeader("Content-Type",
									"application/xml;charset=UTF-8");
							post1.setEntity(entity1);

							// Stays null if the request throws, and a null count skips both
							// storing and the failure toast.
							String count = null;
							try {
								HttpResponse response1 = client1.execute(post1);
								Log.i("WCFS", response1.getStatusLine().toString());
								Document doc1 = parser1.getDocument(EntityUtils.toString(response1
										.getEntity()));
								Element userResult1 = doc1.getDocumentElement();
								System.out.println("COUNT " + parser1.getValue(userResult1, "Count").toString());
								count = parser1.getValue(userResult1, "Count")
										.toString();

							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							// The whole status line must match exactly, so "HTTP/1.0 200 OK" or a
							// different reason phrase takes the else branch.
							if (response.getStatusLine().toString()
									.equals("HTTP/1.1 200 OK")) {

								if (count != null) {
									// Only a Count of "5" counts as a successful registration; any
									// other value shows the failure toast.
									if (count.equalsIgnoreCase("5")) {
										// A new account starts with no phone number and a phone
										// status of "false".
										phoneNo="";
										phoneStatus="false";

										SharedPreferences.Editor editor = getSharedPreferences("Rolename", 0).edit();
										editor.putString("rolename", roleName);
										// Stores the email the task was given, since no user
										// record was parsed on this path.
										editor.putString("emailid", email);
										editor.putString("firstName", firstName);
										editor.putString("Phonestatus", phoneStatus);
										editor.putString("PhoneNo", phoneNo);
										editor.commit();

										SharedPreferences.Editor editor1 = getSharedPreferences(
												"Signindetails", MODE_PRIVATE).edit();
										editor1.putString("signinval", "Usertrue");
										editor1.putString("ID", userId);
										editor1.commit();

										SharedPreferences.Editor userDetailsEditor = getSharedPreferences("SigninUserdetails", 0).edit();
										// The id generated above becomes the stored user id.
										userDetailsEditor.putString("UserId", newUserId);
										userDetailsEditor.putString("FirstName", firstName);
										userDetailsEditor.putString("LastName", lastName);
										userDetailsEditor.putString("UserEmail", email);
										userDetailsEditor.putString("RoleName", roleName);

										userDetailsEditor.putString("Logo", logo);
										userDetailsEditor.putString("CompanyName", companyName);
										userDetailsEditor.putString("KEY_COMPANYID",companyId);
										userDetailsEditor.putString("AppId", appId);
										userDetailsEditor.putString("bgColor", backgroundColor);
										userDetailsEditor.putString("ForeColour", foreColour);
										userDetailsEditor.putString("HeaderTextColor", headerTextColor);
										userDetailsEditor.putString("AppName", appName);
										userDetailsEditor.putString("CompanyName", companyName);
										userDetailsEditor.putString("ButtonTextColor", buttonTextColor);
										userDetailsEditor.putString("TabColor", tabColor);
										userDetailsEditor.putString("FontSize", fontSize);
										userDetailsEditor.putString("FontStyle", fontStyle);
										userDetailsEditor.putString("FontWeight", fontWeight);
										userDetailsEditor.putString("ButtonFontSize", buttonFontSize);
										userDetailsEditor.putString("ButtonFontStyle", buttonFontStyle);
										userDetailsEditor.putString("ButtonFontWeight", buttonFontWeight);
										userDetailsEditor.putString("HeaderFontSize", headerFontSize);
										userDetailsEditor.putString("HeaderFontStyle", headerFontStyle);
										userDetailsEditor.putString("HeaderFontWeight", headerFontWeight);
										userDetailsEditor.putString("TitleVisible",titleVisible);
										userDetailsEditor.putString("LogoVisible",logoVisible);
										userDetailsEditor.putString("LocationId",locationId);

										userDetailsEditor.commit();

										SharedPreferences pref=getSharedPreferences("MilaLor_firebase", 0);
										String regId=pref.getString("REG_ID", "");

										System.out.println("reg_id in userlogin "+regId);

										if(regId!=null && !regId.equalsIgnoreCase("")){
											registerDeviceNotification(regId, newUserId);
										}
										if(autoLoginFlag!=null)
										{
											if(!autoLoginFlag.equalsIgnoreCase(""))
											{
												if(autoLoginFlag.equalsIgnoreCase("true"))
												{
													autoLoginFlag="Yes";
												}
												else
												{
													autoLoginFlag="No";
												}
											}
											else
											{
												autoLoginFlag="No";
											}
										}
										else
										{
											autoLoginFlag="No";
										}
										if(pendingAction!=null)
										{
											// Passes an empty phone number because a fresh account
											// has none.
											sendLogin(MenuLogin.this, pendingAction, newUserId,"");

										}
										attemptCount = 2;
										if ((accountMode != 1)&& !autoLoginFlag.equalsIgnoreCase("Yes"))
										{
											if (orderType.equalsIgnoreCase("Delivery")) {
												if(getUserOrderStatus(newUserId)!=null)
												{
													SharedPreferences subTaxshared = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", 0);
													SharedPreferences.Editor editor2 = subTaxshared.edit();
													String subTotal = subTaxshared.getString("SUBTOTAL", "");
													String taxFee = subTaxshared.getString("TAXFEE", "");
													String deliveryFee = subTaxshared.getString("DELIVERYFEE", "");
												}
											}
										}
									} // End of if Count = 5
									else {
										Toast.makeText(getBaseContext(), "Registration Failed. Please try Again Later.", Toast.LENGTH_LONG).show();
									}
								}
							} // End of response 200 OK if
							else {
								Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG).show();
							}

						}
					} // End of parser for loop

				} catch (ClientProtocolException e) {
					// Network errors are only printed; nothing is stored and the task still
					// returns null.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				// Catches everything else, including parse failures, so doInBackground always ends
				// by returning null.
				e.printStackTrace();
			}
			return null;
		}
	}

	public class LoginTask extends AsyncTask<Void, Void, Void> {

		public KProgressHUD progressHud;
		/**
		 * Starts at 0.
		 */
		public int loginResult=0;



	}
}
