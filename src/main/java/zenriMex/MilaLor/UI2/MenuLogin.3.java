package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.hbb20.CountryCodePicker;
import xml.XmlParser;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Login screen. It looks up the signed-in e-mail at the user service, registers a new user when
 * there is not exactly one match, and stores the session in SharedPreferences.
 */
public class MenuLogin extends AppCompatActivity implements y3.e_2.c_2 {
	public static EditText inputOtp;
	public EditText inputEmail;

	public String appName, foreColour, backgroundColor, headerTextColor, fontSize, fontStyle, fontWeight, buttonFontSize, buttonFontStyle, buttonFontWeight, headerFontSize, headerFontStyle, headerFontWeight, tabColor, buttonTextColor, logoVisible, titleVisible, appId, locationId;
	public String cartTitle, userId, appId1, title, backgroundColor1, firstName, lastName, addressId;
	public String userEmail, roleName, userImageUrl;
	public String phoneStatus, phoneNo, phoneNumber;

	public CountryCodePicker countryCodePicker;
	public String orderType, autoLoginFlag = "false";

	public boolean buttonEnabled = true;
	public boolean enabled = true;
	public String guestUserId, pendingAction;

	public boolean autoSignIn = true;

	public int accountMode;
	public int loginState = 0;
	public y3.e_2 apiClient;
	public l2.f_2 activityResultHandler;

	@Override
	public void onStart() {
		super.onStart();

		u3.a_2 authApi = t3.a_2.b;
		y3.e_2 client = apiClient;
		// If pendingResult.f() is true, the result is handled right away through e(). Otherwise
		// handleSignInResult runs later from the callback.
		y3.f_2<u3.c_2> pendingResult = ((v3.g_2) authApi).d(client);

		if (pendingResult.f()) {
			Log.d("MainActivity", "Got cached sign-in");
			handleSignInResult(pendingResult.e());
		} else {

			y3.k_2 resultCallback = new y3.k_2() {
				@Override
				public void a(y3.j_2 result) {
					handleSignInResult((u3.c_2) result);
				}
			};
			((z3.m) pendingResult).a.d(resultCallback);
		}
	}

	/**
	 * Forwards to checkPromoCodeLimit on the given instance. extra is not passed on.
	 */
	public static void runPromoCodeCheck(MenuLogin login, String action, String userId, String extra) {
		login.checkPromoCodeLimit(action, userId);
	}

	/**
	 * Request bodies are built by string concatenation, so markup characters are encoded first:
	 * "a<b&c" becomes "a&lt;b&amp;c". Null is returned as null, and concatenation then writes the
	 * text "null".
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Does work only when starting is true; the sign-in callbacks below pass false, so they return
	 * at once instead of starting another lookup. It makes blocking HTTP calls, and LoadPersonTask
	 * calls it from doInBackground. userEmail, firstName and lastName should be set first, since
	 * they go into both request bodies.
	 */
	public final void loadUserSession(boolean starting) {

		if (starting) {

			Intent intent = getIntent();
			final String employeeId = intent.getStringExtra("EmployeeId");
			final String AppId = intent.getStringExtra("Id");
			final String timeStart = intent.getStringExtra("TimeStart");
			String BookedDate = intent.getStringExtra("BOOKEDDATE");

			final String Name = intent.getStringExtra("Name");
			final String company = intent.getStringExtra("CompanyName");

			final String city = intent.getStringExtra("City");
			final String state = intent.getStringExtra("State");
			final String line1 = intent.getStringExtra("Line1");
			final String line2 = intent.getStringExtra("Line2");
			final String zip = intent.getStringExtra("Zip");
			final String companyName = intent.getStringExtra("CompanyName");
			final String companyId = intent.getStringExtra("KEY_COMPANYID");

			String appLogo = intent.getStringExtra("Logo");

			String intentUserId = intent.getStringExtra("UserId");
			String allWorkDays = intent.getStringExtra("WORKDAYS");

			String spesialities = intent.getStringExtra("SPECIALITIES");
			String visitReason = intent.getStringExtra("VisitReason");

			try {

				XmlParser xmlParser = new XmlParser(null);

				String xml2 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserDetailsByUserEmail</GetAction><UserEmail>" + escapeXml(userEmail) + "</UserEmail></GetUserRequest>";

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"https://www.backend.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_SERVICE_API_KEY");

				// getPath() leaves out the query string, so the APIKEY parameter never reaches the
				// log.
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

				StringEntity se = null;
				try {
					// The body is encoded as UTF-8 to match the charset in the Content-Type
					// header.
					se = new StringEntity(xml2, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				se.setContentType("text/xml");

				// HttpClient adds the entity's content type only when the request has no
				// Content-Type header, so this header value is the one sent.
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

				httpPost.setEntity(se);

				HttpResponse httpResponse = httpClient.execute(httpPost);

				Log.i("WCFS", httpResponse.getStatusLine().toString());

				NodeList ListLocationList = xmlParser.parse(EntityUtils.toString(httpResponse.getEntity()))
						.getDocumentElement().getElementsByTagName("AlreadyUserEmailList");

				System.out.println("AlreadyUserEmailList " + ListLocationList.getLength());

				// Each AlreadyUserEmailList element is handled on its own. Exactly one child node
				// counts as an existing account and anything else starts a registration. DOM child
				// nodes include text nodes, so whitespace inside the element changes this count.
				// With no such element at all, neither branch runs.
				for (int j1 = 0; j1 < ListLocationList.getLength(); j1++) {

					NodeList UserList = ListLocationList.item(j1).getChildNodes();

					System.out.println("AlreadyUserEmailList User " + UserList.getLength());

					if (UserList.getLength() == 1) {
						for (int j = 0; j < UserList.getLength(); j++) {

							Element ele1 = (Element) UserList.item(j);

							userId = xmlParser.getText(ele1, "UserId").toString();
							System.out.println("USERID " + userId);
							userEmail = xmlParser.getText(ele1, "UserEmail").toString();
							userImageUrl = xmlParser.getText(ele1, "UserImageUrl").toString();
							phoneStatus = xmlParser.getText(ele1, "PhoneStatus").toString();
							phoneNo = xmlParser.getText(ele1, "PhoneNo").toString();

							roleName = "User";
							phoneNumber = phoneNo;
							System.out.println("USER PHONE NO " + phoneNumber);
							// Session data is spread over three preference files, with different
							// keys for the same value (for example "emailid" and "UserEmail").
							// commit() writes each file synchronously before the next step.
							SharedPreferences.Editor editor1 = getSharedPreferences("Rolename", 0).edit();
							editor1.putString("rolename", roleName);
							editor1.putString("emailid", userEmail);
							editor1.putString("UserImage", userImageUrl);
							editor1.putString("firstName", firstName);
							editor1.putString("Phonestatus", phoneStatus);
							editor1.putString("PhoneNo", phoneNo);
							editor1.commit();

							SharedPreferences.Editor edit = getSharedPreferences("Signindetails", 0).edit();
							edit.putString("signinval", "Usertrue");
							edit.putString("ID", userId);
							edit.commit();

							SharedPreferences.Editor editor = getSharedPreferences("SigninUserdetails", 0).edit();
							editor.putString("UserId", userId);
							editor.putString("FirstName", firstName);
							editor.putString("LastName", lastName);
							editor.putString("UserEmail", userEmail);
							editor.putString("RoleName", roleName);
							editor.putString("Logo", appLogo);
							editor.putString("CompanyName", companyName);
							editor.putString("KEY_COMPANYID", companyId);
							editor.putString("AppId", appId);
							editor.putString("bgColor", backgroundColor);
							editor.putString("ForeColour", foreColour);
							editor.putString("HeaderTextColor", headerTextColor);
							editor.putString("AppName", appName);
							editor.putString("CompanyName", companyName);
							editor.putString("ButtonTextColor", buttonTextColor);
							editor.putString("TabColor", tabColor);
							editor.putString("FontSize", fontSize);
							editor.putString("FontStyle", fontStyle);
							editor.putString("FontWeight", fontWeight);
							editor.putString("ButtonFontSize", buttonFontSize);
							editor.putString("ButtonFontStyle", buttonFontStyle);
							editor.putString("ButtonFontWeight", buttonFontWeight);
							editor.putString("HeaderFontSize", headerFontSize);
							editor.putString("HeaderFontStyle", headerFontStyle);
							editor.putString("HeaderFontWeight", headerFontWeight);
							editor.putString("TitleVisible", titleVisible);
							editor.putString("LogoVisible", logoVisible);
							editor.putString("LocationId", locationId);
							editor.commit();

							u3.a_2 authApi = t3.a_2.b;
							y3.e_2 client = apiClient;
							((v3.g_2) authApi).c(client).d(new y3.k_2() {
								@Override
								public void a(y3.j_2 result) {
									loadUserSession(false);
								}
							});

							String regId = getSharedPreferences("MilaLor_firebase", 0).getString("REG_ID", "");

							System.out.println("reg_id in userlogin " + regId);

							// A device is registered for notifications only when a non-empty
							// REG_ID is stored.
							if (regId != null && !regId.equalsIgnoreCase("")) {
								registerDeviceNotification(regId, userId);
							}

							// Turns "true" (any case) into "Yes" and everything else, null
							// included, into "No". Because of this, a second run in the same
							// instance sees "Yes", not "true", and stores "No".
							if (autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")) {
								autoLoginFlag = "Yes";
							} else {
								autoLoginFlag = "No";
							}

							System.out.println("EMAILID " + userEmail);

							// A pendingAction set before login is checked against the signed-in
							// user's id.
							if (this.pendingAction != null) {
								checkPromoCodeLimit(this.pendingAction, this.userId);
							}

							// loginState is 1 after signing in an existing account and 2 after
							// registering a new one.
							this.loginState = 1;

							// accountMode 1 or an auto login skips the order-status lookup.
							// orderType must be non-null whenever this test is reached.
							if (accountMode != 1 && !autoLoginFlag.equalsIgnoreCase("Yes")
									&& orderType.equalsIgnoreCase("Delivery") && getUserOrderStatus(userId) != null) {

								SharedPreferences shareddelivery = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", 0);
								shareddelivery.edit();
								shareddelivery.getString("SUBTOTAL", "");
								shareddelivery.getString("TAXFEE", "");
								shareddelivery.getString("DELIVERYFEE", "");
							}
						}
					} else {
						// no single matching account for this e-mail: register a new user

						guestUserId = UUID.randomUUID().toString();

						System.out.println("Random UUID String = " + guestUserId);

						System.out.println("EMAIL " + userEmail);

						roleName = "User";

						XmlParser registrationParser = new XmlParser(null);

						String registeredSite = getResources().getString(R.string.app_name) + " Android App";

						// A new account's UserId is the random UUID created above. FirstName,
						// LastName and UserEmail are escaped. RegisteredSite comes from a string
						// resource and is inserted as is.
						String serviceURL = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertUserFromFaceBook</InsertAction><User><Address></Address><AffiliateId></AffiliateId><Code></Code><DOB></DOB><FirstName>" + escapeXml(firstName) + "</FirstName><Gender></Gender><LastName>" + escapeXml(lastName) + "</LastName><PhoneNo></PhoneNo><RegisteredSite>" + registeredSite + "</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId></RoleType><UserEmail>" + escapeXml(userEmail) + "</UserEmail><UserId>" + guestUserId + "</UserId></User></PostUserRegistrationRequest>";

						HttpClient registrationClient = new DefaultHttpClient();
						HttpPost registrationPost = new HttpPost(
								"https://www.backend.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY");

						Log.i("WCFS", registrationPost.getMethod() + " " + registrationPost.getURI().getPath());

						StringEntity registrationEntity = null;
						try {
							registrationEntity = new StringEntity(serviceURL, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}

						registrationEntity.setContentType("text/xml");

						registrationPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

						registrationPost.setEntity(registrationEntity);

						// count stays null if the registration request throws. The failure is
						// printed and the lookup response's status still decides the next step.
						String count;
						try {
							HttpResponse registrationResponse = registrationClient.execute(registrationPost);

							Log.i("WCFS", registrationResponse.getStatusLine().toString());

							Element ele2 = registrationParser.parse(EntityUtils.toString(registrationResponse.getEntity()))
									.getDocumentElement();

							System.out.println("COUNT " + registrationParser.getText(ele2, "Count").toString());

							count = registrationParser.getText(ele2, "Count").toString();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							count = null;
						} catch (IOException e) {
							e.printStackTrace();
							count = null;
						}

						// the status line checked here is the one of the user lookup request
						if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

							if (count != null) {
								// Only a Count of exactly "5" is treated as a completed
								// registration. Any other non-null value shows the failure toast.
								// A null count, from a failed request, shows nothing.
								if (count.equalsIgnoreCase("5")) {
									phoneStatus = "false";
									phoneNo = "";
									SharedPreferences.Editor editor1 = getSharedPreferences("Rolename", 0).edit();
									editor1.putString("rolename", roleName);
									editor1.putString("emailid", userEmail);
									editor1.putString("firstName", firstName);
									editor1.putString("Phonestatus", phoneStatus);
									editor1.putString("PhoneNo", phoneNo);
									editor1.commit();

									u3.a_2 authApi = t3.a_2.b;
									y3.e_2 client = apiClient;
									((v3.g_2) authApi).c(client).d(new y3.k_2() {
										@Override
										public void a(y3.j_2 result) {
											loadUserSession(false);
										}
									});

									SharedPreferences.Editor edit = getSharedPreferences("Signindetails", 0).edit();
									edit.putString("signinval", "Usertrue");
									edit.putString("ID", userId);
									edit.commit();

									SharedPreferences.Editor editor = getSharedPreferences("SigninUserdetails", 0).edit();
									editor.putString("UserId", guestUserId);
									editor.putString("FirstName", firstName);
									editor.putString("LastName", lastName);
									editor.putString("UserEmail", userEmail);
									editor.putString("RoleName", roleName);
									editor.putString("Logo", appLogo);
									editor.putString("CompanyName", companyName);
									editor.putString("KEY_COMPANYID", companyId);
									editor.putString("AppId", appId);
									editor.putString("bgColor", backgroundColor);
									editor.putString("ForeColour", foreColour);
									editor.putString("HeaderTextColor", headerTextColor);
									editor.putString("AppName", appName);
									editor.putString("CompanyName", companyName);
									editor.putString("ButtonTextColor", buttonTextColor);
									editor.putString("TabColor", tabColor);
									editor.putString("FontSize", fontSize);
									editor.putString("FontStyle", fontStyle);
									editor.putString("FontWeight", fontWeight);
									editor.putString("ButtonFontSize", buttonFontSize);
									editor.putString("ButtonFontStyle", buttonFontStyle);
									editor.putString("ButtonFontWeight", buttonFontWeight);
									editor.putString("HeaderFontSize", headerFontSize);
									editor.putString("HeaderFontStyle", headerFontStyle);
									editor.putString("HeaderFontWeight", headerFontWeight);
									editor.putString("TitleVisible", titleVisible);
									editor.putString("LogoVisible", logoVisible);
									editor.putString("LocationId", locationId);
									editor.commit();

									String regId = getSharedPreferences("MilaLor_firebase", 0).getString("REG_ID", "");

									System.out.println("reg_id in userlogin " + regId);

									if ((regId != null) && (!regId.equalsIgnoreCase(""))) {
										registerDeviceNotification(regId, guestUserId);
									}

									// New accounts use guestUserId for notifications and the
									// promo-code check.
									this.loginState = 2;
									if (autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")) {
										autoLoginFlag = "Yes";
									} else {
										autoLoginFlag = "No";
									}
									if (this.pendingAction != null) {
										checkPromoCodeLimit(this.pendingAction, guestUserId);
									}

									if (this.accountMode != 1 && !autoLoginFlag.equalsIgnoreCase("Yes")
											&& orderType.equalsIgnoreCase("Delivery")) {

										if (getUserOrderStatus(guestUserId) != null) {

											SharedPreferences shareddelivery = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", 0);
											shareddelivery.edit();
											shareddelivery.getString("SUBTOTAL", "");
											shareddelivery.getString("TAXFEE", "");
											shareddelivery.getString("DELIVERYFEE", "");
										}
										System.out.println("AddressId1 in Menulogin " + addressId);
									}
								} else {
									Toast.makeText(getBaseContext(), "Registration Failed. Please try Again Later.",
											Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills firstName, lastName and userEmail, then always calls loadUserSession(true). Any
	 * exception is printed and does not stop that call.
	 */
	public class LoadPersonTask extends AsyncTask<Void, Void, Void> {
		public KProgressHUD mProgressHud;

		@Override
		public Void doInBackground(Void... params) {
			try {
				g5.c_2 peopleClient = f5.a_2.a(apiClient, true);
				peopleClient.w();
				if (peopleClient.R != null) {
					g5.c_2 personClient = f5.a_2.a(apiClient, true);
					personClient.w();
					h5.a_2 currentPerson = personClient.R;
					// Only the first space splits the name. "Ann Marie Lee" gives firstName "Ann"
					// and lastName "Marie", and "Lee" is dropped. A single word gives lastName "".
					String[] repl = (firstName = ((w4.c_2) currentPerson).u).split(" ");
					firstName = repl[0];
					lastName = repl.length > 1 ? repl[1] : "";

					System.out.println("currentPerson.getDisplayName()" + ((w4.c_2) currentPerson).u);
					String personPhotoUrl = ((w4.c_2) currentPerson).x.n;

					a4.b_2 accountClient = f5.a_2.a(apiClient, true);
					accountClient.w();
					String email;
					try {
						email = ((g5.a_2) accountClient.D()).K();
					} catch (RemoteException ex) {
						// Rethrown unchecked so the catch below handles it. The remaining fields
						// keep their earlier values.
						throw new IllegalStateException(ex);
					}
					userEmail = email;
					personPhotoUrl.substring(0, personPhotoUrl.length() - 2);
				} else {
					Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whether or not the profile lookup succeeded. After a failure, the lookup uses
			// whatever userEmail already held.
			loadUserSession(true);
			return null;
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void q(x3.b_2 result) {
		Log.d("MainActivity", "onConnectionFailed:" + result);
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		((w2.d) activityResultHandler).a(requestCode, responseCode, intent);
		// Request code 0 goes to handleSignInResult. Every request code is first passed to
		// activityResultHandler.
		switch (requestCode) {
			case 0:
				handleSignInResult(((v3.g_2) t3.a_2.b).b(intent));
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		y3.e_2 client = apiClient;
		// Skipped when apiClient has not been set.
		if (client != null) {
			client.r(this);
			apiClient.f();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!apiClient.o()) {
			apiClient.e();
		}
	}
}
