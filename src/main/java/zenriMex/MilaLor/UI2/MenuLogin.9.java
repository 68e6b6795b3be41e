package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import app.ui.AppState;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;

public class MenuLogin extends AppCompatActivity implements y3.e_2.c_2 {
	public static EditText activationCodeInput;
	public String backgroundColor;
	public String userName;
	public String orderData;
	public String userPassword;
	public String appName;
	public String buttonTextColor;
	public String addressLine;
	public String tabColor;
	public String phoneNo;
	public String orderType;
	public String cityName;
	public String totalSum;
	public String addressLine1;
	public String roleName;
	public String language;
	public String userStatus;
	public String currency;
	public String phoneStatus;
	public CountryCodePicker ccp;
	public String orderNote;
	public AlertDialog alertDialog;
	public Button confirmButton;
	public String logoVisible;
	public String titleVisible;
	public String locationId;
	public String fontSize;
	public String fontStyle;
	public String backDummy;
	public String fontWeight;
	public String buttonFontSize;
	public String buttonFontStyle;
	public String pendingAction;
	public String buttonFontWeight;
	public int accountMode;
	public String headerFontSize;
	public String headerFontStyle;
	public String headerFontWeight;
	public String addressId;
	public String requireUserAccount;
	public String logo;
	public String appId;
	public String addressId2;
	public String userId;
	public String firstName;
	public String lastName;
	public String userEmail;
	public String foreColour;
	public String headerTextColor;
	public String phoneNo2;
	public Button btn_signin;
	public String companyName;
	public String companyId;
	public ArrayList<String> itemNames = new ArrayList<>();
	public ArrayList<String> itemPrices = new ArrayList<>();
	public ArrayList<String> itemQuantities = new ArrayList<>();
	public ArrayList<String> itemIds = new ArrayList<>();
	public String autoLoginFlag = "false";

	/**
	 * Handles the result of a sign-in attempt: shows a progress indicator while it runs, then
	 * either reports bad credentials, routes an activated user onward, or asks for an activation
	 * code.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Void> {
			public KProgressHUD progressHud;
			/**
			 * 0 reports invalid credentials and 1 continues the sign-in. Any other value makes
			 * onPostExecute do nothing beyond dismissing the progress indicator.
			 */
			public int loginResult = 0;

			@Override
			public void onPreExecute() {
				super.onPreExecute();

				KProgressHUD hud = new KProgressHUD(MenuLogin.this);
				hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				hud.setAnimationSpeed(2);
				hud.setDimAmount(0.5f);
				// Kept in a field because onPostExecute needs it. AsyncTask always runs
				// onPreExecute before onPostExecute on the UI thread, so it is set by then.
				progressHud = hud;
				hud.show();

			}
			@Override
			public void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressHud.dismiss();

				if (loginResult == 0) {
					Toast signin_toast = Toast.makeText(
							MenuLogin.this.getBaseContext(),
							"Invalid Username / Password",
							Toast.LENGTH_LONG
					);
					signin_toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					signin_toast.show();
				}

				if(loginResult == 1) {

					System.out.println("USER ID "+userId);
					System.out.println("FIRST NAME "+firstName);
					System.out.println("LAST NAME "+lastName);
					System.out.println("EMAIL ID "+userEmail);
					System.out.println("USER STATUS "+userStatus);
					System.out.println("USER PHONENO "+phoneNo);

					// Either flag being "true" in any case counts as activated. userStatus must be
					// non-null. phoneStatus is read only when userStatus is not "true", because ||
					// short-circuits.
					if (userStatus.equalsIgnoreCase("true") || phoneStatus.equalsIgnoreCase("true")) {
						SharedPreferences inclass = getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
						SharedPreferences.Editor incless = inclass.edit();
						incless.putString("signinval","Usertrue");
						incless.putString("ID", userId);
						// commit() writes synchronously, so the signed-in marker and ID are stored
						// before any activity below starts and reads them.
						incless.commit();

						final SharedPreferences userdetails = getSharedPreferences("SigninUserdetails",Context.MODE_PRIVATE);
						// This local copy of the field is what the Delivery and PickUp routes send
						// as USERPHONENO and PhoneNo.
						String phoneNo = MenuLogin.this.phoneNo;

						System.out.println("USER PHONE NO "+phoneNo);


						String regId = getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).getString("REG_ID", "");
						System.out.println("reg_id in userlogin "+regId);
						// Registration is skipped when no token has been stored under REG_ID,
						// since the read falls back to "".
						if(regId!=null && !regId.equalsIgnoreCase("")) {
							registerDeviceNotification(regId, userId);
						}

						// phoneNo must be non-null here. An empty number still saves the profile
						// (else branch) but starts no activity; it only asks the user to add a
						// contact number.
						if(!phoneNo.equals("")) {
							SharedPreferences.Editor prefsEditor = userdetails.edit();
							prefsEditor.putString("UserId", userId);
							prefsEditor.putString("FirstName", firstName);
							prefsEditor.putString("LastName", lastName);
							prefsEditor.putString("UserEmail", userEmail);
							prefsEditor.putString("RoleName", roleName);
							prefsEditor.putString("AddressId", addressId2);
							prefsEditor.putString("Logo", logo);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("KEY_COMPANYID", companyId);
							prefsEditor.putString("AppId", appId);
							prefsEditor.putString("bgColor", backgroundColor);
							prefsEditor.putString("ForeColour", foreColour);
							prefsEditor.putString("HeaderTextColor", headerTextColor);
							prefsEditor.putString("AppName", appName);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("ButtonTextColor", buttonTextColor);
							prefsEditor.putString("TabColor", tabColor);
							prefsEditor.putString("FontSize", fontSize);
							prefsEditor.putString("FontStyle", fontStyle);
							prefsEditor.putString("FontWeight", fontWeight);
							prefsEditor.putString("ButtonFontSize", buttonFontSize);
							prefsEditor.putString("ButtonFontStyle", buttonFontStyle);
							prefsEditor.putString("ButtonFontWeight", buttonFontWeight);
							prefsEditor.putString("HeaderFontSize", headerFontSize);
							prefsEditor.putString("HeaderFontStyle", headerFontStyle);
							prefsEditor.putString("HeaderFontWeight", headerFontWeight);
							prefsEditor.putString("TitleVisible", titleVisible);
							prefsEditor.putString("LogoVisible", logoVisible);

							prefsEditor.putString("LocationId", locationId);
							prefsEditor.commit();

							if (autoLoginFlag != null) {
								if (!autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")) {
									autoLoginFlag = "Yes";
								} else {
									autoLoginFlag = "No";
								}
							} else {
								autoLoginFlag = "No";
							}
							// Runs before navigation so the code check starts while this activity
							// is still in front.
							if (pendingAction != null) {
								checkPromotionCode(pendingAction, userId);
							}
							Intent view_intent;
							// accountMode 1 or auto-login wins over orderType, so such users go to
							// SubmitOrder whatever the order type is.
							if (MenuLogin.this.accountMode == 1 || autoLoginFlag.equalsIgnoreCase("Yes")) {
								view_intent = new Intent(getApplicationContext(), SubmitOrder.class);
								view_intent.putExtra("UserId", userId);
								view_intent.putExtra("KEY_COMPANYID", companyId);
								view_intent.putExtra("BACKDUMMY", backDummy);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("Guestlogin", "Guest");
								view_intent.putExtra("FirstName", firstName);
								view_intent.putExtra("LastName", lastName);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("AppId", appId);
								// This route sends phoneNo2 as PhoneNo. The other two routes end
								// up sending phoneNo because they put PhoneNo a second time.
								view_intent.putExtra("PhoneNo", phoneNo2);
								view_intent.putExtra("AddressId", addressId2);
								view_intent.putExtra("CompanyName", companyName);
								view_intent.putExtra("LocationId", locationId);
								view_intent.putExtra("ForeColour", foreColour);
								view_intent.putExtra("Logo", logo);
								view_intent.putExtra("HeaderTextColor", headerTextColor);
								view_intent.putExtra("bgColor", backgroundColor);
								view_intent.putExtra("AppName", appName);
								view_intent.putExtra("ButtonTextColor", buttonTextColor);
								view_intent.putExtra("TabColor", tabColor);
								// The four item lists always travel together as the Name, Price,
								// Quantity and Id extras, in every route.
								view_intent.putStringArrayListExtra("Name", itemNames);
								view_intent.putStringArrayListExtra("Price", itemPrices);
								view_intent.putStringArrayListExtra("Quantity", itemQuantities);
								view_intent.putStringArrayListExtra("Id", itemIds);
								view_intent.putExtra("OrderType", orderType);
								view_intent.putExtra("TotalSum", totalSum);
								view_intent.putExtra("NOTE", orderNote);
								view_intent.putExtra("FontSize", fontSize);
								view_intent.putExtra("FontStyle", fontStyle);
								view_intent.putExtra("FontWeight", fontWeight);
								view_intent.putExtra("ButtonFontSize", buttonFontSize);
								view_intent.putExtra("ButtonFontStyle", buttonFontStyle);
								view_intent.putExtra("ButtonFontWeight", buttonFontWeight);
								view_intent.putExtra("HeaderFontSize", headerFontSize);
								view_intent.putExtra("HeaderFontStyle", headerFontStyle);
								view_intent.putExtra("HeaderFontWeight", headerFontWeight);
								view_intent.putExtra("TitleVisible", titleVisible);
								view_intent.putExtra("LogoVisible", logoVisible);
								startActivity(view_intent);
							}else if(orderType.equalsIgnoreCase("Delivery")) {
								String useroderids = getUserOrderStatus(userId);
								if (useroderids != null) {
									SharedPreferences sp = getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", 0);
									SharedPreferences.Editor prfedt = sp.edit();
									String subtotal = sp.getString("SUBTOTAL", "");
									String taxfee = sp.getString("TAXFEE", "");
									String deliveryfee = sp.getString("DELIVERYFEE", "");

								}
								System.out.println("AddressId1 in Menulogin111 "+addressId);
								// Fills the shared delivery address fields read below
								AppState.loadAddress();
								// Must come after AppState.loadAddress(), otherwise the address
								// extras below would carry whatever AppState held before.
								view_intent = new Intent(getApplicationContext(), OrderView.class);
								view_intent.putExtra("City", AppState.city);
								view_intent.putExtra("State", AppState.state);
								view_intent.putExtra("Line1", AppState.line1);
								view_intent.putExtra("Line2", AppState.line2);
								view_intent.putExtra("Zip", AppState.zip);
								view_intent.putExtra("DzoneDoorNo", AppState.doorNo);
								view_intent.putExtra("DzoneLandMark", AppState.landMark);
								System.out.println("AddressId1 in Menulogin111 "+addressId);
								view_intent.putExtra("AddressId1", addressId);
								System.out.println("AddressId1 in Menulogin111 "+addressId);
								view_intent.putExtra("UserId", userId);
								view_intent.putExtra("KEY_COMPANYID", companyId);
								view_intent.putExtra("Guestlogin", "Guest");
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("BACKDUMMY", backDummy);
								view_intent.putExtra("FirstName", firstName);
								view_intent.putExtra("LastName", lastName);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("AppId", appId);
								view_intent.putExtra("PhoneNo", phoneNo2);
								view_intent.putExtra("AddressId", addressId2);
								view_intent.putExtra("CompanyName", companyName);
								view_intent.putExtra("LocationId", locationId);
								view_intent.putExtra("USERPHONENO", phoneNo);
								// Overwrites the PhoneNo put a few lines above. For an Intent
								// extra the last put wins, so OrderView receives phoneNo and not
								// phoneNo2.
								view_intent.putExtra("PhoneNo", phoneNo);
								view_intent.putExtra("ForeColour", foreColour);
								view_intent.putExtra("Logo", logo);
								view_intent.putExtra("HeaderTextColor", headerTextColor);
								view_intent.putExtra("bgColor", backgroundColor);
								view_intent.putExtra("AppName", appName);
								view_intent.putExtra("ButtonTextColor", buttonTextColor);
								view_intent.putExtra("TabColor", tabColor);
								view_intent.putStringArrayListExtra("Name", itemNames);
								view_intent.putStringArrayListExtra("Price", itemPrices);
								view_intent.putStringArrayListExtra("Quantity", itemQuantities);
								view_intent.putStringArrayListExtra("Id", itemIds);
								view_intent.putExtra("OrderType", orderType);
								view_intent.putExtra("TotalSum", totalSum);
								view_intent.putExtra("NOTE", orderNote);
								view_intent.putExtra("FontSize", fontSize);
								view_intent.putExtra("FontStyle", fontStyle);
								view_intent.putExtra("FontWeight", fontWeight);
								view_intent.putExtra("ButtonFontSize", buttonFontSize);
								view_intent.putExtra("ButtonFontStyle", buttonFontStyle);
								view_intent.putExtra("ButtonFontWeight", buttonFontWeight);
								view_intent.putExtra("HeaderFontSize", headerFontSize);
								view_intent.putExtra("HeaderFontStyle", headerFontStyle);
								view_intent.putExtra("HeaderFontWeight", headerFontWeight);
								view_intent.putExtra("TitleVisible", titleVisible);
								view_intent.putExtra("LogoVisible", logoVisible);
								view_intent.putExtra("Requireuseraccount", requireUserAccount);
						        // Only the Delivery route sends ORDER. The PickUp route omits it.
						        view_intent.putExtra("ORDER",orderData);
							    startActivity(view_intent);
							}else if(orderType.equalsIgnoreCase("PickUp")){
								System.out.println("AddressId1 in Menulogin "+addressId);
								view_intent = new Intent(getApplicationContext(), OrderView.class);
								view_intent.putExtra("UserId", userId);
								view_intent.putExtra("KEY_COMPANYID", companyId);
								view_intent.putExtra("BACKDUMMY", backDummy);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("Guestlogin", "Guest");
								view_intent.putExtra("FirstName", firstName);
								view_intent.putExtra("LastName", lastName);
								view_intent.putExtra("UserEmail", userEmail);
								view_intent.putExtra("AppId", appId);
								view_intent.putExtra("PhoneNo", phoneNo2);
								view_intent.putExtra("AddressId", addressId2);
								view_intent.putExtra("CompanyName", companyName);
								view_intent.putExtra("LocationId", locationId);
								view_intent.putExtra("USERPHONENO", phoneNo);
								// Same overwrite as in the Delivery route: PhoneNo ends up as
								// phoneNo.
								view_intent.putExtra("PhoneNo", phoneNo);
								view_intent.putExtra("ForeColour", foreColour);
								view_intent.putExtra("Logo", logo);
								view_intent.putExtra("HeaderTextColor", headerTextColor);
								view_intent.putExtra("bgColor", backgroundColor);
								view_intent.putExtra("AppName", appName);
								view_intent.putExtra("ButtonTextColor", buttonTextColor);
								view_intent.putExtra("TabColor", tabColor);
								view_intent.putStringArrayListExtra("Name", itemNames);
								view_intent.putStringArrayListExtra("Price", itemPrices);
								view_intent.putStringArrayListExtra("Quantity", itemQuantities);
								view_intent.putStringArrayListExtra("Id", itemIds);
								view_intent.putExtra("OrderType", orderType);
								view_intent.putExtra("TotalSum", totalSum);
								view_intent.putExtra("NOTE", orderNote);
								view_intent.putExtra("FontSize", fontSize);
								view_intent.putExtra("FontStyle", fontStyle);
								view_intent.putExtra("FontWeight", fontWeight);
								view_intent.putExtra("ButtonFontSize", buttonFontSize);
								view_intent.putExtra("ButtonFontStyle", buttonFontStyle);
								view_intent.putExtra("ButtonFontWeight", buttonFontWeight);
								view_intent.putExtra("HeaderFontSize", headerFontSize);
								view_intent.putExtra("HeaderFontStyle", headerFontStyle);
								view_intent.putExtra("HeaderFontWeight", headerFontWeight);
								view_intent.putExtra("TitleVisible", titleVisible);
								view_intent.putExtra("LogoVisible", logoVisible);
								view_intent.putExtra("Requireuseraccount", requireUserAccount);
								startActivity(view_intent);
							}

						}else{
							// The profile is stored even without a contact number, so the saved
							// sign-in details stay consistent with the marker written above.
							SharedPreferences.Editor prefsEditor = userdetails.edit();
							prefsEditor.putString("UserId", userId);
							prefsEditor.putString("FirstName", firstName);
							prefsEditor.putString("LastName", lastName);
							prefsEditor.putString("UserEmail", userEmail);
							prefsEditor.putString("RoleName", roleName);
							prefsEditor.putString("AddressId", addressId2);
							prefsEditor.putString("Logo", logo);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("KEY_COMPANYID", companyId);
							prefsEditor.putString("AppId", appId);
							prefsEditor.putString("bgColor", backgroundColor);
							prefsEditor.putString("ForeColour", foreColour);
							prefsEditor.putString("HeaderTextColor", headerTextColor);
							prefsEditor.putString("AppName", appName);
							prefsEditor.putString("CompanyName", companyName);
							prefsEditor.putString("ButtonTextColor", buttonTextColor);
							prefsEditor.putString("TabColor", tabColor);
							prefsEditor.putString("FontSize", fontSize);
							prefsEditor.putString("FontStyle", fontStyle);
							prefsEditor.putString("FontWeight", fontWeight);
							prefsEditor.putString("ButtonFontSize", buttonFontSize);
							prefsEditor.putString("ButtonFontStyle", buttonFontStyle);
							prefsEditor.putString("ButtonFontWeight", buttonFontWeight);
							prefsEditor.putString("HeaderFontSize", headerFontSize);
							prefsEditor.putString("HeaderFontStyle", headerFontStyle);
							prefsEditor.putString("HeaderFontWeight", headerFontWeight);
							prefsEditor.putString("TitleVisible", titleVisible);
							prefsEditor.putString("LogoVisible", logoVisible);

							prefsEditor.putString("LocationId", locationId);
							prefsEditor.commit();

							System.out.println("Please Update your contact number in your profile before  Ordering");
							Toast.makeText(MenuLogin.this.getBaseContext(), "Please Update your contact number in your profile before Menu Ordering", Toast.LENGTH_LONG).show();
						}


					}else{
						// An unactivated account gets an activation prompt instead of navigation.
						// It cannot be cancelled, so the user has to use one of its buttons or
						// links to leave it.
						Dialog dialog = new Dialog(MenuLogin.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.user_account_activation);
						dialog.setCancelable(false);
						// Stored in the static field so the activation listeners can read the
						// entered code after this method returns.
						activationCodeInput = (EditText)dialog.findViewById(R.id.ActivationCode);
						Button activateButton = (Button)dialog.findViewById(R.id.Activate);
						Button skipButton = (Button)dialog.findViewById(R.id.SignIn);
						TextView tv_resend_msg = (TextView)dialog.findViewById(R.id.ResendActivationMsg);
						TextView tv_resend_email = (TextView)dialog.findViewById(R.id.ResendActivationEmail);
						// The listeners receive this task, not the activity, together with the
						// dialog they act on.
						activateButton.setOnClickListener(new OtpActivationClickListener(this,dialog));
						skipButton.setOnClickListener(new DismissAndFinishListener(this,dialog));
						tv_resend_msg.setOnClickListener(new SendTextMessageListener(this));
						tv_resend_email.setOnClickListener(new LoginEmailClickListener(this));
						dialog.show();
					}
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			// Forwards to the enclosing activity's promotion code check
			private void forwardPromotionCode(String code, String userId) {
				MenuLogin.this.checkPromotionCode(code, userId);
			}

			/**
			 * Static entry point that reaches the enclosing activity's check through the given
			 * task. task must be non-null, and extra is not passed on.
			 */
			public static void runPromotionCheck(LoginTask task, String code, String userId, String extra) {
				task.forwardPromotionCode(code, userId);
			}
		}

}
