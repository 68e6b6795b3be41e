/*
 * Carries a sign-in through fields shared by the UI thread, the AsyncTasks and the response
 * listeners. The phone path sets selectedCountryName2 and hands the GetUserDetails answer to
 * UserProfileResponseListener. The Google and Facebook paths run signInByEmail in the background;
 * it sets userId, userEmail, phoneNo, randomUserId and roleName, which onPostExecute then reads.
 * storeSession reads roleName and phoneNo from the fields, so both must be set before it writes
 * the preferences. onActivityResult must see every result, because it feeds the Facebook callback
 * manager and also handles the Google request code 7.
 */
package app.order;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.SignUp;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.FormatUtils;
import validation.ViewUtils;
import xml.XmlParser;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The sign-in page shown inside Milalor_Home for the tabs that need a signed-in user (arguments
 * "Table" = the tab, "Main" = "Main"). The user signs in with a mobile number and a code sent by
 * text (GetUserDetails, then GenerateRandomCode; the listeners in this package carry the flow on),
 * or with Google or Facebook (looked up or registered by email, then asked for a phone number when
 * the account has none). A finished sign-in stores the session and opens the requested tab.
 */
public class LoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

	/** The screen to open after sign-in ("Main" = Milalor_Home); "VIP" opens nothing. */
	public String mainTarget;
	/** The tab asked for, sent on as KEY_DUMMY. */
	public String screenType;
	/**
	 * Filled by signInByEmail for a known account, then read by the tasks' onPostExecute and by
	 * openTarget.
	 */
	public String userId;
	public String firstName;
	public String lastName;
	public String userEmail;
	public String roleName;
	public String addressId;
	/**
	 * Null or empty means the account has no phone yet. storeSession writes this value, and both
	 * tasks show the phone popup in that case.
	 */
	public String phoneNo;
	public String phoneNumber;
	/** Country of the mobile number, sent with GenerateRandomCode. */
	public String selectedCountryName2;
	public String selectedCountryName;
	/** The code the server sent (compared with the typed one), and its error text. */
	public String otpCode;
	public String otpError;
	/** The profile read by the phone sign-in: email, first name, last name, user id, picture. */
	public String profileEmail;
	public String profileFirstName;
	public String profileLastName;
	public String profileUserId;
	public String profileImageUrl;
	/** Answers of the name/phone update: AuthorizationError and SuccessMsg. */
	public String authorizationError;
	public String successMessage;
	public String pageType;
	/** The id a Google sign-in registered, and the id whose name and phone the popup updates. */
	public String randomUserId;
	public String selectedUserId;
	/** 1 = a Google account already known, 2 = registered now. */
	public int loginState = 0;
	/** Lets a Facebook profile start its sign-in task; false while one runs. */
	public boolean facebookSignInAllowed = true;
	/** Lets the name/phone popup send its update. */
	public boolean isInitialised = true;
	/**
	 * Sent on as BackString by openTarget.
	 */
	public String backString = "";
	public String reviewBackString = "Review";
	public Button loginButton;
	public Button submitCodeButton;
	public TextView resendCodeView;
	public AlertDialog userFbDialog;
	public EditText mobileNumberField;
	public CountryCodePicker countryCodePicker;
	/**
	 * Built in onCreateView and auto-managed by the activity; onPause releases it.
	 */
	public GoogleApiClient googleApiClient;
	public CallbackManager callbackManager;

	/** Booking, deal, coupon, restaurant and styling values passed on to the opened screen. */
	public String appId;
	public String appName;
	public String companyId;
	public String companyName;
	public String companyNameMain;
	public String locationId;
	public String locationIdLower;
	public String logo;
	public String bgColor;
	public String foreColour;
	public String headerTextColor;
	public String buttonTextColor;
	public String tabColor;
	public String fontSize;
	public String fontStyle;
	public String fontWeight;
	public String buttonFontSize;
	public String buttonFontStyle;
	public String buttonFontWeight;
	public String headerFontSize;
	public String headerFontStyle;
	public String headerFontWeight;
	public String titleVisible;
	public String logoVisible;
	public String bookingId;
	public String bookedDate;
	public String employeeId;
	public String entityId;
	public String fromHour;
	public String timePeriodId;
	public String keyEndTime;
	public String keyAddress;
	public String name;
	public String city;
	public String state;
	public String zip;
	public String addressLine1;
	public String userLine1;
	public String userLine2;
	public String searchLine1;
	public String tableId;
	public String tableName;
	public String tableImage;
	public String tableLine1;
	public String tableLine2;
	public String partySize;
	public String workDays;
	public String specialities;
	public String visitReason;
	public String imageUrl;
	public String imageText;
	public String miles;
	public String restaurantName;
	public String dealAppId;
	public String dealAppName;
	public String dealId;
	public String dealImage;
	public String dealTitle;
	public String dealsFrom;
	public String description;
	public String toDate;
	public String couponCode;
	public String couponDescription;
	public String couponExpiryDate;
	public String couponFromDate;
	public String couponName;
	public String encodedImage;

	/**
	 * No arguments are set here. Without them, screenType and mainTarget stay null, so the heading
	 * keeps its layout text and openTarget opens nothing.
	 */
	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	/**
	 * Asks the server to text a sign-in code to the number; OtpResponseListener shows the code
	 * dialog (or the server's error).
	 */
	public static void requestRandomCode(LoginFragment fragment, String country, String phone) {
		KProgressHUD progressHud = new KProgressHUD(fragment.getActivity());
		progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
		progressHud.setAnimationSpeed(2);
		FormatUtils.configureProgressHud(progressHud, false, 0.5F);
		try {
			// Phone and country are URL-encoded, so a country such as "United States" is sent as
			// United%20States.
			String url = "https://www.backend.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone="
					+ Uri.encode(phone) + "&Country=" + Uri.encode(country) + "&SiteName=MilaLor";
			// The HUD goes to both listeners. This method only dismisses it when building or
			// queuing the request throws.
			Request request = new JsonObjectRequest(Request.Method.GET, url, null,
					new OtpResponseListener(fragment, progressHud, phone),
					new ProgressErrorListener3(fragment, progressHud));
			// Volley gets a 0 ms initial timeout, at most one retry and a backoff multiplier of
			// 1.0, so the timeout does not grow between attempts.
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
			AppController.getInstance().addToRequestQueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			progressHud.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login, container, false);
		if (getArguments() != null) {
			// A missing key gives null, which later selects the default heading and the
			// no-navigation case of openTarget.
			screenType = getArguments().getString("Table");
			mainTarget = getArguments().getString("Main");
		}
		// Lifts all thread-policy checks for this thread, so network calls made on it are not
		// stopped by StrictMode.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		try {
			mobileNumberField = (EditText) rootView.findViewById(R.id.user_mobile_number);
			countryCodePicker = (CountryCodePicker) rootView.findViewById(R.id.country_code_picker);
			loginButton = (Button) rootView.findViewById(R.id.login);
			TextView loginHeading = (TextView) rootView.findViewById(R.id.LoginHeading);
			RelativeLayout gmail = (RelativeLayout) rootView.findViewById(R.id.gmail);
			RelativeLayout facebook = (RelativeLayout) rootView.findViewById(R.id.facebook);
			Button signUp = (Button) rootView.findViewById(R.id.signUpBtn);
			// Guest booking, password reset and the screen's own back button belong to the
			// booking sign-in (UserLogin); in the home screen's tabs they are hidden.
			rootView.findViewById(R.id.Guestlogin).setVisibility(View.GONE);
			rootView.findViewById(R.id.Forgot).setVisibility(View.GONE);
			rootView.findViewById(R.id.username).setVisibility(View.GONE);
			rootView.findViewById(R.id.password).setVisibility(View.GONE);
			rootView.findViewById(R.id.lbackbtn).setVisibility(View.GONE);

			// Only these four tabs change the heading; any other value keeps the layout's text.
			if ("Orders".equals(screenType)) {
				loginHeading.setText("Please Login to Check Your Orders");
			} else if ("Favorites".equals(screenType)) {
				loginHeading.setText("Please Login to Check Your Favorites");
			} else if ("Reservations".equals(screenType)) {
				loginHeading.setText("Please Login to Check Your Reservations");
			} else if ("My Account".equals(screenType)) {
				loginHeading.setText("Please Login to Check Your Account");
			}

			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled at once so repeated taps do not queue a second lookup. Each
					// validation failure turns it back on before returning.
					loginButton.setEnabled(false);
					if (ViewUtils.trimmedLength(mobileNumberField) == 0) {
						mobileNumberField.setError("Please Enter Mobile Phone Number");
						loginButton.setEnabled(true);
					} else if (ViewUtils.textLength(mobileNumberField) != 10) {
						// Only ten digit numbers are looked up on the server
						mobileNumberField.setError("Please Enter Valid Mobile Phone Number");
						loginButton.setEnabled(true);
					} else {
						// Taken from the picker at tap time, so the GenerateRandomCode step sends
						// the country chosen for this number.
						selectedCountryName2 = countryCodePicker.getSelectedCountryEnglishName();
						String phone = mobileNumberField.getText().toString();
						KProgressHUD progressHud = new KProgressHUD(getActivity());
						progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
						progressHud.setAnimationSpeed(2);
						FormatUtils.configureProgressHud(progressHud, false, 0.5F);
						try {
							String url = "https://www.services.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber="
									+ phone;
							// The listener receives the HUD and the typed number along with the
							// answer.
							Request request = new JsonObjectRequest(Request.Method.GET, url, null,
									new UserProfileResponseListener(LoginFragment.this, progressHud, phone),
									new ProgressErrorListener(LoginFragment.this, progressHud));
							request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
							AppController.getInstance().addToRequestQueue(request);
						} catch (Exception e) {
							e.printStackTrace();
							progressHud.dismiss();
						}
					}
				}
			});

			signUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), SignUp.class);
					intent.putExtra("COUNT", "1");
					intent.putExtra("GuestRegister", "");
					intent.putExtra("VIPRegister", "");
					startActivity(intent);
				}
			});

			// Default sign-in options extended with the email scope
			GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
			// enableAutoManage ties the client's connection to the activity's lifecycle and
			// reports connection failures to onConnectionFailed.
			googleApiClient = new GoogleApiClient.Builder(getActivity())
					.enableAutoManage(getActivity(), this)
					.addApi(Auth.GOOGLE_SIGN_IN_API, options)
					.build();
			gmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 7 is the value onActivityResult checks for the Google result.
					startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 7);
				}
			});

			// Created before registerCallback. onActivityResult forwards every result to it so a
			// Facebook login can finish.
			callbackManager = CallbackManager.Factory.create();
			facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "email"));
				}
			});
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					// The profile goes to ProfileResponseListener. The fields list asks for id,
					// name, email and a 120 by 120 picture.
					GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new ProfileResponseListener(LoginFragment.this));
					Bundle parameters = new Bundle();
					parameters.putString("fields", "id,name,email,picture.width(120).height(120)");
					request.setParameters(parameters);
					request.executeAsync();
				}

				@Override
				public void onCancel() {
					System.out.println("FACE Cancel");
				}

				@Override
				public void onError(FacebookException exception) {
					System.out.println("FACE " + exception);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first, for every request code, so a Facebook result reaches its callback.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 7) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// A cancelled or failed Google sign-in ends here without any message.
			if (result.isSuccess()) {
				GoogleSignInAccount account = result.getSignInAccount();
				// Only the first space splits the name; a single word gives an empty last name.
				String[] parts = account.getDisplayName().split(" ", 2);
				firstName = parts[0];
				lastName = parts.length > 1 ? parts[1] : "";
				userEmail = account.getEmail();
				// The names and email go through the fields, because SignInTask reads firstName,
				// lastName and userEmail from the fragment.
				new SignInTask().execute();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (googleApiClient != null) {
			// Releases the activity's auto-manage slot, so the next onCreateView can register a
			// fresh client with enableAutoManage.
			googleApiClient.stopAutoManage(getActivity());
			googleApiClient.disconnect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("LoginFragment", "onConnectionFailed:" + connectionResult);
	}

	/**
	 * Attaches this device's push registration to the signed-in user. Devices that look like
	 * emulators are not registered, as in the launcher.
	 */
	public void registerDeviceForNotifications(String regId, String userId) {
		String[] emulatorProducts = {"sdk", "Andy", "ttVM_Hdragon", "google_sdk", "Droid4X", "nox", "sdk_x86", "sdk_google", "vbox86p"};
		// Any single match marks the device as an emulator. The product list is tested by
		// substring, so a PRODUCT of "sdk_gphone_x86" matches "sdk".
		boolean emulator = Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")
				|| Build.BRAND.startsWith("generic") || Build.DEVICE.startsWith("generic")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86")
				|| Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.startsWith("Android SDK built for")
				|| Build.FINGERPRINT.startsWith("generic");
		for (String product : emulatorProducts) {
			emulator |= Build.PRODUCT.contains(product);
		}
		ViewUtils.printLabeled("emulator ", emulator, System.out);
		if (!emulator) {
			// regId and userId go into the XML as given; the app id comes from the appid_id string
			// resource.
			String requestData = "<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<AppId>" + getResources().getString(R.string.appid_id) + "</AppId><DeviceReqId>" + regId
					+ "</DeviceReqId><UserId>" + userId + "</UserId>"
					+ "</PutAppNotificationRequest>";
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost("https://www.services.example/Services/AppNotificationservice.svc/json/PutXml?APIKEY=YOUR_API_KEY");
				StringEntity data = new StringEntity(requestData, "UTF-8");
				data.setContentType("text/xml");
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				httpPost.setEntity(data);
				// The status line is only logged; the caller gets no result either way.
				HttpResponse response = httpClient.execute(httpPost);
				Log.i("WCFS", response.getStatusLine().toString());
				if (response.getEntity() != null) {
					// The body is consumed before finally shuts the connection manager down.
					// finally also runs after an exception.
					response.getEntity().consumeContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Looks the email up (UserDetailsByUserEmail) and registers a new user when it is unknown
	 * (InsertUserFromFaceBook); stores the session either way. Returns 1 for a known user (userId,
	 * userEmail and phoneNo set), 2 for a new one (randomUserId set, no phone yet), 0 on failure.
	 * Runs off the main thread.
	 */
	public int signInByEmail(String first, String last, String email) {
		// Stays 0 unless a branch below completes.
		int result = 0;
		try {
			XmlParser parser = new XmlParser(null);
			String getXml = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
					+ "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<GetAction>UserDetailsByUserEmail</GetAction>"
					+ "<UserEmail>" + android.text.TextUtils.htmlEncode(email) + "</UserEmail>"
					+ "</GetUserRequest>";
			// postXml blocks, so this method must stay off the main thread. The email is
			// HTML-escaped so that characters such as & or < do not break the XML.
			HttpResponse response = postXml("https://www.services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_USER_API_KEY", getXml);
			NodeList users = parser.parse(EntityUtils.toString(response.getEntity()))
					.getDocumentElement().getElementsByTagName("AlreadyUserEmailList");
			// Set before either branch calls storeSession, which writes roleName into two
			// preference files.
			roleName = "User";
			// With no AlreadyUserEmailList element the loop never runs and the result is 0. With
			// several, the last one decides the result.
			for (int i = 0; i < users.getLength(); i++) {
				NodeList nodes = users.item(i).getChildNodes();
				// Exactly one child node is taken as the existing user record; any other count,
				// including none, registers the email as new.
				if (nodes.getLength() != 1) {
					// No existing account: register a new one
					randomUserId = UUID.randomUUID().toString();
					// The new account gets a fresh six-character code from generateRandomCode, an
					// empty phone number and randomUserId as its id. The names and email are
					// HTML-escaped, as in the lookup.
					String registerXml = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'"
							+ " xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
							+ "<InsertAction>InsertUserFromFaceBook</InsertAction>"
							+ "<User><Address></Address><AffiliateId></AffiliateId><Code>" + generateRandomCode() + "</Code><DOB></DOB><FirstName>" + android.text.TextUtils.htmlEncode(first)
							+ "</FirstName><Gender></Gender><LastName>" + android.text.TextUtils.htmlEncode(last)
							+ "</LastName><PhoneNo></PhoneNo><RegisteredSite>" + getResources().getString(R.string.app_name) + " Android App"
							+ "</RegisteredSite><RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId>"
							+ "</RoleType><UserEmail>" + android.text.TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + randomUserId
							+ "</UserId></User></PostUserRegistrationRequest>";
					HttpResponse registered = postXml("https://www.services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_REGISTRATION_API_KEY", registerXml);
					Element answer = parser.parse(EntityUtils.toString(registered.getEntity())).getDocumentElement();
					// Count 5 is the server's "registered" answer
					if (registered.getStatusLine().toString().equals("HTTP/1.1 200 OK")
							&& parser.getValue(answer, "Count").toString().equalsIgnoreCase("5")) {
						// phoneNo must be empty before storeSession, which reads it from the
						// field. The empty value also makes the task's onPostExecute show the
						// phone popup.
						phoneNo = "";
						storeSession(randomUserId, first, last, email, "false", "");
						// Reached only on a 200 status with Count 5. Any other answer leaves the
						// result 0 and stores nothing.
						result = 2;
					}
				} else {
					Element user = (Element) nodes.item(0);
					// userId, userEmail and phoneNo are kept in the fields for onPostExecute and
					// openTarget. phoneNo must be set before storeSession, which reads it from the
					// field.
					userId = parser.getValue(user, "UserId").toString();
					userEmail = parser.getValue(user, "UserEmail").toString();
					phoneNo = parser.getValue(user, "PhoneNo").toString();
					storeSession(userId, first, last, userEmail, parser.getValue(user, "PhoneStatus").toString(),
							parser.getValue(user, "UserImageUrl").toString());
					// Only a stored, non-empty push registration is attached to the user. Without
					// one, the sign-in still returns 1.
					String regId = getActivity().getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("regId", "");
					if (!regId.equalsIgnoreCase("")) {
						registerDeviceForNotifications(regId, userId);
					}
					result = 1;
				}
			}
		} catch (Exception e) {
			// Any failure, including a parse error, is printed, and the method returns the result
			// reached so far.
			e.printStackTrace();
		}
		return result;
	}

	/** Writes the three sign-in preference files every screen reads. */
	public void storeSession(String id, String first, String last, String email, String phoneStatus, String userImage) {
		// commit writes each file synchronously, so the session is on disk before the caller opens
		// the next screen. For a new account Phonestatus is the text "false".
		SharedPreferences.Editor role = getActivity().getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit();
		role.putString("rolename", roleName);
		role.putString("emailid", email);
		role.putString("firstName", first);
		role.putString("UserImage", userImage);
		role.putString("Phonestatus", phoneStatus);
		role.putString("PhoneNo", phoneNo);
		role.commit();
		SharedPreferences.Editor signin = getActivity().getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit();
		signin.putString("signinval", "Usertrue");
		signin.putString("ID", id);
		signin.commit();
		SharedPreferences.Editor user = getActivity().getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit();
		user.putString("UserId", id);
		user.putString("FirstName", first);
		user.putString("LastName", last);
		user.putString("UserEmail", email);
		user.putString("RoleName", roleName);
		user.commit();
	}

	/** Opens the tab the user signed in for (mainTarget "Main"); "VIP" stays here. */
	public void openTarget(String id, String first, String last, String email) {
		// Any other mainTarget, including VIP or null, opens nothing and leaves the user on this
		// page.
		if (mainTarget != null && mainTarget.equalsIgnoreCase("Main")) {
			Intent intent = new Intent(getActivity(), Milalor_Home.class);
			// screenType, read from the Table argument, goes out as KEY_DUMMY.
			intent.putExtra("KEY_DUMMY", screenType);
			intent.putExtra("UserId", id);
			intent.putExtra("FirstName", first);
			intent.putExtra("LastName", last);
			intent.putExtra("UserEmail", email);
			intent.putExtra("BackString", backString);
			startActivity(intent);
		}
	}

	/**
	 * Shows the popup asking a social sign-in for its phone number and name, with the given
	 * button handler.
	 */
	public View showPhonePopup(String first, String last) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View popup = getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
		builder.setView(popup);
		((EditText) popup.findViewById(R.id.fbfirstname)).setText(first);
		((EditText) popup.findViewById(R.id.fblastname)).setText(last);
		userFbDialog = builder.create();
		// Not cancelable, so back and outside taps do not close it; userFbDialog keeps the
		// reference needed to close it.
		userFbDialog.setCancelable(false);
		userFbDialog.show();
		// The view is returned so the caller can attach the fblogin handler and read the edited
		// fields.
		return popup;
	}

	public final String generateRandomCode() {
		// 23 lower-case letters, 24 upper-case letters and the digits 2 to 9 give 55 symbols. Six
		// uniform draws give 55^6, about 2.77e10, possible codes.
		String[] split = ("a,b,c,d,e,f,g,h,j,k,m,n,p,q,r,s,t,u,v,w,x,y,z,"
				+ "A,B,C,D,E,F,G,H,J,K,L,M,N,P,Q,R,S,T,U,V,W,X,Y,Z,2,3,4,5,6,7,8,9").split(",");
		SecureRandom random = new SecureRandom();
		String code = "";
		for (int i = 0; i < 6; i++) {
			code = code + split[random.nextInt(split.length)];
		}
		return code;
	}

	/**
	 * Used by both the email lookup and the registration; it blocks until the response arrives.
	 */
	public static HttpResponse postXml(String url, String xml) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		StringEntity data = new StringEntity(xml, "UTF-8");
		data.setContentType("text/xml");
		httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
		httpPost.setEntity(data);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpPost);
			if (response.getEntity() != null) {
				// The body is copied into memory because finally shuts the connection manager down
				// before callers run EntityUtils.toString on it.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The Google sign-in: looks the account up by email (or registers it), then opens the tab, or
	 * first asks for the phone number (ProfileSaveListener) when the account has none.
	 */
	public class SignInTask extends AsyncTask<Void, Void, Void> {
		public final LoginFragment loginFragment = LoginFragment.this;
		public KProgressHUD progressHud;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Shown before the background lookup and dismissed in onPostExecute whatever the
			// result.
			progressHud = new KProgressHUD(getActivity());
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5F);
			progressHud.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// signInByEmail blocks on the network here. Its result is read from loginState in
			// onPostExecute.
			loginState = signInByEmail(firstName, lastName, userEmail);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressHud.dismiss();
			// 0 covers both a failed lookup and a failed registration.
			if (loginState == 0) {
				Toast.makeText(getActivity(), "Registration Failed. Please try Again Later.", Toast.LENGTH_LONG).show();
			} else if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
				openTarget(userId, firstName, lastName, userEmail);
			} else {
				// A known account without a phone updates its own userId; a new one updates the
				// randomUserId just registered.
				selectedUserId = loginState == 1 ? userId : randomUserId;
				View popup = showPhonePopup(firstName, lastName);
				// ProfileSaveListener gets this task and the popup's phone, first-name and
				// last-name fields.
				popup.findViewById(R.id.fblogin).setOnClickListener(new ProfileSaveListener(this,
						(EditText) popup.findViewById(R.id.fbphoneNo), (EditText) popup.findViewById(R.id.fbfirstname),
						(EditText) popup.findViewById(R.id.fblastname)));
			}
		}
	}

	/**
	 * The Facebook sign-in, started by ProfileResponseListener with the profile's name and email;
	 * the same steps as SignInTask, with UserNameUpdateListener on the phone popup.
	 */
	public class FacebookSignInTask extends AsyncTask<Void, Void, Void> {
		public final LoginFragment loginFragment = LoginFragment.this;
		public KProgressHUD progressHud;
		/**
		 * These shadow the fragment's fields of the same names. The task's names and email come
		 * from the Facebook profile, while userId, userEmail and phoneNo are still read from the
		 * fragment.
		 */
		public String firstName;
		public String lastName;
		public String email;
		public String newUserId;
		public int registrationState = 0;

		public FacebookSignInTask(String firstName, String lastName, String email) {
			this.firstName = firstName;
			this.lastName = lastName;
			this.email = email;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressHud = new KProgressHUD(getActivity());
			progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			progressHud.setAnimationSpeed(2);
			progressHud.setDimAmount(0.5F);
			progressHud.show();
			// Reset in onPostExecute before the result is checked, so another profile can start a
			// sign-in after a failure.
			facebookSignInAllowed = false;
		}

		@Override
		public Void doInBackground(Void... params) {
			registrationState = signInByEmail(firstName, lastName, email);
			// Copied right after the lookup, so selectedUserId later gets the id registered by
			// this run.
			newUserId = randomUserId;
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressHud.dismiss();
			facebookSignInAllowed = true;
			if (registrationState == 0) {
				Toast.makeText(getActivity(), "Registration Failed. Please try Again Later.", Toast.LENGTH_LONG).show();
			} else if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
				// openTarget gets this task's Facebook names, but userId and userEmail as
				// signInByEmail set them on the fragment for a known account.
				openTarget(userId, firstName, lastName, userEmail);
			} else {
				// A new account has no phone, so it always arrives here and uses newUserId.
				selectedUserId = registrationState == 1 ? userId : newUserId;
				View popup = showPhonePopup(firstName, lastName);
				popup.findViewById(R.id.fblogin).setOnClickListener(new UserNameUpdateListener(this,
						(EditText) popup.findViewById(R.id.fbphoneNo), (EditText) popup.findViewById(R.id.fbfirstname),
						(EditText) popup.findViewById(R.id.fblastname)));
			}
		}
	}
}
