package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import app.ui.AppState;
import com.hbb20.CountryCodePicker;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;

/**
 * Screen that, when LoadPersonTask finishes, either passes the order, address and styling values
 * on to the next screen or first asks for a phone number.
 */
public class MenuLogin  extends AppCompatActivity implements y3.e_2.c_2 {

	public String backgroundColor;
	public String userName;
	public String orderData;
	public String fbEmail;
	public String appName;
	public String buttonTextColor;
	public String tabColor;
	public String phoneNo;
	public String orderType;
	public String gmailEmail;
	public String totalSum;
	public String cityName;
	public String addressLine1;
	public String addressLine;
	public CountryCodePicker countryCodePicker;
	public String orderNote;
	public AlertDialog alertDialog;
	public Button buttonGo;
	public String guestUserId;
	public String phoneNumber;
	public String logoVisible;
	public String titleVisible;
	public String locationId;
	public String fontSize;
	public String fontStyle;
	public String backDummy;
	public String fontWeight;
	public String buttonFontSize;
	public String buttonFontStyle;
	public String buttonFontWeight;
	/**
	 * A value of 1 sends the user straight to SubmitOrder, whatever autoLoginFlag holds.
	 */
	public int accountMode;
	public String headerFontSize;
	public String headerFontStyle;
	public String headerFontWeight;
	public String addressId;
	public String requireUserAccount;
	public AlertDialog loginDialog;
	public AlertDialog.Builder dialogBuilder;
	public String appId;
	public String addressId2;
	public String userId;
	public String firstName;
	public String lastName;
	public String userEmail;
	public String foreColour;
	public String headerTextColor;
	public Button btLogin;
	/**
	 * The item lists are sent as-is under "Name", "Price", "Quantity" and "Id". This class never
	 * adds to or removes from them.
	 */
	public ArrayList<String> itemNames = new ArrayList<String>();
	public ArrayList<String> itemPrices = new ArrayList<String>();
	public ArrayList<String> itemQuantities = new ArrayList<String>();
	public ArrayList<String> itemIds = new ArrayList<String>();
	/**
	 * Left at 0, the result step starts no screen even when a phone number is present.
	 */
	public int loginType = 0;
	public boolean buttonEnabled = true;
	/**
	 * Assigned only on the popup path, from userId or guestUserId depending on loginType.
	 */
	public String pendingUserId = null;
	/**
	 * Only "true", in any letter case, counts as yes. null, empty or any other text is treated as
	 * "No".
	 */
	public String autoLoginFlag = "false";

	/**
	 * Its result step routes on phoneNo, loginType, accountMode, autoLoginFlag and orderType.
	 * AsyncTask runs that step on the main thread, which starting a screen and showing a dialog
	 * both need.
	 */
	public class LoadPersonTask extends AsyncTask {

		public KProgressHUD progressHud;

		@Override
		public void onPostExecute(Object result) {
			// The cast needs result to be null, because Void has no instances. Any other value
			// from the background step throws ClassCastException here.
			super.onPostExecute((Void) result);
			System.out.println("PhoneNo "+phoneNo);
			// A null or empty phoneNo leads to the phone popup below instead of the next screen.
			if (phoneNo!=null&&!phoneNo.equalsIgnoreCase("")) {
				// Values from the intent that opened this screen are read here and copied into a
				// new intent for the next screen.
				Intent intent=getIntent();
				String final_employeeId=intent.getStringExtra("EmployeeId");
				intent.getStringExtra("Id");
				String time=intent.getStringExtra("TimeStart");
				String date=intent.getStringExtra("BOOKEDDATE");
				String eName=intent.getStringExtra("Name");
				intent.getStringExtra("CompanyName");
				String city=intent.getStringExtra("City");
				String state=intent.getStringExtra("State");
				String add1=intent.getStringExtra("Line1");
				String add2=intent.getStringExtra("Line2");
				String zip=intent.getStringExtra("Zip");
				String comName=intent.getStringExtra("CompanyName");
				String COMPANYID=intent.getStringExtra("KEY_COMPANYID");
				String logo=intent.getStringExtra("Logo");
				intent.getStringExtra("UserId");
				intent.getStringExtra("WORKDAYS");
				intent.getStringExtra("SPECIALITIES");
				intent.getStringExtra("VisitReason");
				AppState.getInstance();



				// loginType 1 forwards userId and phoneNumber, and loginType 2 forwards
				// guestUserId and phoneNo. Any other value starts no screen but still runs the two
				// lines after the branches.
				if (loginType==1)
				{

					// Normalize the auto-login flag to "Yes"/"No"
					if(autoLoginFlag!=null&& !autoLoginFlag.equalsIgnoreCase("")) {

						// A flag already rewritten to "Yes" is not "true", so if this method runs
						// again on the same instance the flag becomes "No". Set it back to "true"
						// or "false" before each run.
						if (autoLoginFlag.equalsIgnoreCase("true")) {
							autoLoginFlag = "Yes";
						} else {
							autoLoginFlag = "No";
						}

					} else {
						autoLoginFlag = "No";
					}


					// accountMode 1 or an auto-login "Yes" goes straight to SubmitOrder. The
					// SubmitOrder intent carries no phone or "Requireuseraccount" extras, and only
					// the delivery branch adds "ORDER".
					if(accountMode==1||autoLoginFlag.equalsIgnoreCase("Yes")) {


						Intent iLogin = new Intent(MenuLogin.this, SubmitOrder.class);
						iLogin.putExtra("UserId",userId);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("Guestlogin",
								"Guest");
						iLogin.putExtra("BACKDUMMY",backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail",userEmail);
						iLogin.putExtra("TimeStart",
								time);
						iLogin.putExtra("BOOKEDDATE",
								date);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("AddressId",addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName",
								comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo",logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",
								tabColor);
						iLogin.putStringArrayListExtra("Name",
								itemNames);
						iLogin.putStringArrayListExtra("Price",
								itemPrices);
						iLogin.putStringArrayListExtra("Quantity",
								itemQuantities);
						iLogin.putStringArrayListExtra("Id",
								itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						startActivity(iLogin);

					}else if(orderType.equalsIgnoreCase("Delivery")) {

						System.out.println("AddressId1 in Menulogin "+addressId);

						// In this branch the City, State, Line1, Line2 and Zip extras come from
						// AppState static fields, not from the incoming intent.
						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(), OrderView.class);
						iLogin.putExtra("UserId",userId);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("Guestlogin", "Guest");
						iLogin.putExtra("BACKDUMMY", backDummy);
						iLogin.putExtra("EmployeeId",final_employeeId);
						iLogin.putExtra("UserEmail",userEmail);
						iLogin.putExtra("City", AppState.firstName);
						iLogin.putExtra("State",AppState.lastName);
						iLogin.putExtra("Line1", AppState.addressLine2);
						iLogin.putExtra("Line2",AppState.userId);
						iLogin.putExtra("Zip", AppState.userEmail);

						// These two extras and "AddressId1" are added only in the delivery
						// branches.
						iLogin.putExtra("DzoneDoorNo", AppState.addressId);

						iLogin.putExtra("DzoneLandMark", AppState.employeeEmailId);



						iLogin.putExtra("AddressId1", addressId);



						iLogin.putExtra("TimeStart",time);
						iLogin.putExtra("BOOKEDDATE",date);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("USERPHONENO",phoneNumber);
						iLogin.putExtra("PhoneNo",phoneNumber);
						iLogin.putExtra("LocationId", locationId);
						iLogin.putExtra("AddressId", addressId2);
						iLogin.putExtra("CompanyName",comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo", logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",tabColor);
						iLogin.putStringArrayListExtra("Name",itemNames);
						iLogin.putStringArrayListExtra("Price",itemPrices);
						iLogin.putStringArrayListExtra("Quantity",itemQuantities);
						iLogin.putStringArrayListExtra("Id",itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("ORDER",orderData);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						iLogin.putExtra("Requireuseraccount",requireUserAccount);
						startActivity(iLogin);
					}
					else {

						Intent iLogin = new Intent(MenuLogin.this,
								OrderView.class);
						iLogin.putExtra("UserId", userId);
						iLogin.putExtra("KEY_COMPANYID", COMPANYID);
						iLogin.putExtra("Guestlogin", "Guest");
						iLogin.putExtra("BACKDUMMY", backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("TimeStart", time);
						iLogin.putExtra("BOOKEDDATE", date);
						iLogin.putExtra("FirstName", firstName);
						iLogin.putExtra("LastName", lastName);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("USERPHONENO",phoneNumber);
						iLogin.putExtra("PhoneNo",phoneNumber);
						iLogin.putExtra("AddressId", addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName", comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo", logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName", appName);
						iLogin.putExtra("ButtonTextColor", buttonTextColor);
						iLogin.putExtra("TabColor", tabColor);
						iLogin.putStringArrayListExtra("Name", itemNames);
						iLogin.putStringArrayListExtra("Price", itemPrices);
						iLogin.putStringArrayListExtra("Quantity",itemQuantities);
						iLogin.putStringArrayListExtra("Id", itemIds);
						iLogin.putExtra("OrderType", orderType);
						iLogin.putExtra("TotalSum", totalSum);
						iLogin.putExtra("NOTE", orderNote);
						iLogin.putExtra("FontSize", fontSize);
						iLogin.putExtra("FontStyle", fontStyle);
						iLogin.putExtra("FontWeight", fontWeight);
						iLogin.putExtra("ButtonFontSize", buttonFontSize);
						iLogin.putExtra("ButtonFontStyle", buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight", buttonFontWeight);
						iLogin.putExtra("HeaderFontSize", headerFontSize);
						iLogin.putExtra("HeaderFontStyle", headerFontStyle);
						iLogin.putExtra("HeaderFontWeight", headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						iLogin.putExtra("Requireuseraccount",requireUserAccount);
						startActivity(iLogin);
					}
				}
				else if (loginType==2)
				{

					// Normalize the auto-login flag to "Yes"/"No"
					if(autoLoginFlag!=null&& !autoLoginFlag.equalsIgnoreCase("")) {

						if (autoLoginFlag.equalsIgnoreCase("true")) {
							autoLoginFlag = "Yes";
						} else {
							autoLoginFlag = "No";
						}

					} else {
						autoLoginFlag = "No";
					}


					// Same routing as the loginType 1 path, but the guest id goes out as "UserId".
					if(accountMode==1||autoLoginFlag.equalsIgnoreCase("Yes")) {


						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(), SubmitOrder.class);
						iLogin.putExtra("UserId",guestUserId);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("Guestlogin",
								"Guest");
						iLogin.putExtra("BACKDUMMY",backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail",userEmail);
						iLogin.putExtra("TimeStart",
								time);
						iLogin.putExtra("BOOKEDDATE",
								date);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("AddressId",addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName",
								comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo",logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",
								tabColor);
						iLogin.putStringArrayListExtra("Name",
								itemNames);
						iLogin.putStringArrayListExtra("Price",
								itemPrices);
						iLogin.putStringArrayListExtra("Quantity",
								itemQuantities);
						iLogin.putStringArrayListExtra("Id",
								itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						startActivity(iLogin);

					}else if(orderType.equalsIgnoreCase("Delivery")) {

						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(), OrderView.class);
						iLogin.putExtra("UserId",guestUserId);
						iLogin.putExtra("FirstName",firstName);
						iLogin.putExtra("LastName",lastName);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("City", AppState.firstName);
						iLogin.putExtra("State", AppState.lastName);
						iLogin.putExtra("Line1", AppState.addressLine2);
						iLogin.putExtra("Line2", AppState.userId);
						iLogin.putExtra("Zip", AppState.userEmail);

						iLogin.putExtra("DzoneDoorNo", AppState.addressId);
						iLogin.putExtra("AddressId1", addressId);

						iLogin.putExtra("DzoneLandMark", AppState.employeeEmailId);


						iLogin.putExtra("BACKDUMMY",backDummy);
						iLogin.putExtra("KEY_COMPANYID",COMPANYID);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("TimeStart",
								time);
						iLogin.putExtra("BOOKEDDATE",
								date);
						iLogin.putExtra("AppId",
								appId);
						iLogin.putExtra("UserEmail",
								userEmail);
						iLogin.putExtra("Guestlogin",
								"Guest");
						// Both phone keys carry phoneNo, the value tested at the top. The
						// loginType 1 branches send phoneNumber under the same keys.
						iLogin.putExtra("USERPHONENO",phoneNo);
						iLogin.putExtra("PhoneNo",phoneNo);
						iLogin.putExtra("AddressId",addressId2);
						iLogin.putExtra("CompanyName",
								comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo",logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName",appName);
						iLogin.putExtra("ButtonTextColor",buttonTextColor);
						iLogin.putExtra("TabColor",
								tabColor);
						iLogin.putStringArrayListExtra("Name",
								itemNames);
						iLogin.putStringArrayListExtra("Price",
								itemPrices);
						iLogin.putStringArrayListExtra("Quantity",
								itemQuantities);
						iLogin.putStringArrayListExtra("Id",
								itemIds);
						iLogin.putExtra("OrderType",orderType);
						iLogin.putExtra("TotalSum",totalSum);
						iLogin.putExtra("NOTE",orderNote);
						iLogin.putExtra("FontSize",fontSize);
						iLogin.putExtra("FontStyle",fontStyle);
						iLogin.putExtra("FontWeight",fontWeight);
						iLogin.putExtra("ButtonFontSize",buttonFontSize);
						iLogin.putExtra("ButtonFontStyle",buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight",buttonFontWeight);
						iLogin.putExtra("HeaderFontSize",headerFontSize);
						iLogin.putExtra("HeaderFontStyle",headerFontStyle);
						iLogin.putExtra("HeaderFontWeight",headerFontWeight);
						iLogin.putExtra("LocationId",locationId);
						iLogin.putExtra("TitleVisible",titleVisible);
						iLogin.putExtra("LogoVisible",logoVisible);
						iLogin.putExtra("ORDER",orderData);
						iLogin.putExtra("Requireuseraccount",requireUserAccount);
						startActivity(iLogin);
					}
					else {
						Intent iLogin = new Intent(MenuLogin.this.getApplicationContext(),
								OrderView.class);
						iLogin.putExtra("UserId", guestUserId);
						iLogin.putExtra("KEY_COMPANYID", COMPANYID);
						iLogin.putExtra("Guestlogin", "Guest");
						iLogin.putExtra("BACKDUMMY", backDummy);
						iLogin.putExtra("EmployeeId",
								final_employeeId);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("TimeStart", time);
						iLogin.putExtra("BOOKEDDATE", date);
						iLogin.putExtra("FirstName", firstName);
						iLogin.putExtra("LastName", lastName);
						iLogin.putExtra("UserEmail", userEmail);
						iLogin.putExtra("City", city);
						iLogin.putExtra("AppId", appId);
						iLogin.putExtra("State", state);
						iLogin.putExtra("Line1", add1);
						iLogin.putExtra("USERPHONENO",phoneNo);
						iLogin.putExtra("PhoneNo",phoneNo);
						iLogin.putExtra("AddressId", addressId2);
						iLogin.putExtra("Line2", add2);
						iLogin.putExtra("Zip", zip);
						iLogin.putExtra("CompanyName", comName);
						iLogin.putExtra("Name", eName);
						iLogin.putExtra("ForeColour", foreColour);
						iLogin.putExtra("Logo", logo);
						iLogin.putExtra("HeaderTextColor", headerTextColor);
						iLogin.putExtra("bgColor", backgroundColor);
						iLogin.putExtra("AppName", appName);
						iLogin.putExtra("ButtonTextColor", buttonTextColor);
						iLogin.putExtra("TabColor", tabColor);
						iLogin.putStringArrayListExtra("Name", itemNames);
						iLogin.putStringArrayListExtra("Price", itemPrices);
						iLogin.putStringArrayListExtra("Quantity",itemQuantities);
						iLogin.putStringArrayListExtra("Id", itemIds);
						iLogin.putExtra("OrderType", orderType);
						iLogin.putExtra("TotalSum", totalSum);
						iLogin.putExtra("NOTE", orderNote);
						iLogin.putExtra("FontSize", fontSize);
						iLogin.putExtra("FontStyle", fontStyle);
						iLogin.putExtra("FontWeight", fontWeight);
						iLogin.putExtra("ButtonFontSize", buttonFontSize);
						iLogin.putExtra("ButtonFontStyle", buttonFontStyle);
						iLogin.putExtra("ButtonFontWeight", buttonFontWeight);
						iLogin.putExtra("HeaderFontSize", headerFontSize);
						iLogin.putExtra("HeaderFontStyle", headerFontStyle);
						iLogin.putExtra("HeaderFontWeight", headerFontWeight);
						iLogin.putExtra("LocationId", locationId);
						iLogin.putExtra("TitleVisible", titleVisible);
						iLogin.putExtra("LogoVisible", logoVisible);
						iLogin.putExtra("Requireuseraccount", requireUserAccount);
						startActivity(iLogin);
					}
				}

				progressHud.dismiss();
				// buttonEnabled goes back to true only on this path. The popup path leaves it
				// unchanged.
				buttonEnabled = true;

			} else {
				// No phone number yet: ask for it in a popup
				progressHud.dismiss();
				dialogBuilder = new AlertDialog.Builder(MenuLogin.this);
				View promptView = getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
				dialogBuilder.setView(promptView);
				// getWindow() resolves to the enclosing screen, so this sets the height on the
				// screen's own window, not on the popup's.
				WindowManager.LayoutParams lp =getWindow().getAttributes();
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				getWindow().setAttributes(lp);
				final EditText edt = (EditText) promptView.findViewById(R.id.fbphoneNo);
				final EditText  fbfirstname = (EditText) promptView.findViewById(R.id.fbfirstname);
				final EditText  fblastname = (EditText) promptView.findViewById(R.id.fblastname);
				final Button b = (Button) promptView.findViewById(R.id.fblogin);

				if(loginType==1)
				{
					// The name fields are prefilled from this screen's fields, and the phone field
					// starts empty.
					fbfirstname.setText(firstName);
					fblastname.setText(lastName);
					// Records which id the popup belongs to. For a loginType other than 1 or 2 it
					// keeps whatever value it held before.
					pendingUserId=userId;
				}
				else if(loginType==2)
				{
					fbfirstname.setText(firstName);
					fblastname.setText(lastName);
					pendingUserId=guestUserId;
				}



				// Here this is the LoadPersonTask, not the screen. The listener gets the three
				// fields so it can read what was typed into them.
				b.setOnClickListener(new LoginClickListener(this,edt,fbfirstname,fblastname));
				loginDialog = dialogBuilder.create();
				// Back presses and outside touches cannot close the dialog, so the listener on b
				// is the only way out of it.
				loginDialog.setCancelable(false);
				loginDialog.show();

			}


		}
	}
}
