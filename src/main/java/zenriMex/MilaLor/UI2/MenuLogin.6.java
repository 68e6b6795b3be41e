package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import app.ui.AppState;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;
import location.LocationApiClient;
import base.BaseActivity;

// Login screen that, once the user is known, hands the order and the app's styling on to the order screens.
public class MenuLogin extends BaseActivity implements LocationApiClient.ActivityCallback{
    public String appId,addressId2,orderType,locationId,backgroundColor,appName,buttonTextColor,backDummy,requireUserAccount;
    public String foreColour, headerTextColor;
    public String totalSum,orderNote,tabColor,userId,firstName,lastName,userEmail,orderData,fbPhoneNo,addressLine1,addressLine,cityName;
    /**
     * These four lists go to the next screen under the keys Name, Price, Quantity and Id on every
     * path.
     */
    public ArrayList<String> itemNames = new ArrayList<String>();
    public ArrayList<String> itemPrices = new ArrayList<String>();
    public ArrayList<String> itemQuantities = new ArrayList<String>();
    public ArrayList<String> itemIds = new ArrayList<String>();
    public TextView forgotPasswordText;
    public Button actionButton;
    public Button confirmButton;
    /**
     * LoginTask2 sets this back to true when it finishes, whichever way it finishes.
     */
    public boolean autoSignInFlag = true;
    public AlertDialog loginDialog;
    public AlertDialog.Builder dialogBuilder;
    public String phoneNo,accountFlag,userType;
    public int accountMode;
    /**
     * LoginTask2 declares its own attemptCount, and its onPostExecute checks that one, not this
     * field.
     */
    public int attemptCount = 0;
    public CountryCodePicker countryCodePicker;
    /**
     * Starts as "false" and is rewritten to "Yes" or "No" the first time LoginTask2 finishes.
     * After that it no longer holds "true" or "false".
     */
    public String fontSize,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight,addressId, loginType, autoLoginFlag = "false", titleVisible, logoVisible;
    /**
     * Set only when the phone dialog opens. It holds userId for attempt 1 and the task's newUserId
     * for attempt 2, and stays null until then.
     */
    public String pendingUserId = null;
    public AlertDialog alertDialog;

    /**
     * Background login step whose result decides whether the order goes on to SubmitOrder or
     * OrderView, or waits for a phone number first.
     */
    public class LoginTask2 extends AsyncTask<String, String, Object>
    {
        /**
         * Inside this task, unqualified firstName and lastName refer to these fields, not the
         * activity's. Code that wants the activity's values must write MenuLogin.this.firstName.
         */
        public String firstName,lastName,email,newUserId;
        public KProgressHUD progressHud;
        /**
         * This counter shadows MenuLogin.attemptCount, so every attemptCount check in
         * onPostExecute reads the task's own value, not the activity's. It selects the data
         * source: 1 uses the activity's user fields, 2 uses the task's firstName, lastName, email
         * and newUserId. Any other value starts no screen and fills no names.
         */
        public int attemptCount = 0;

        @Override
        public void onPostExecute(Object file_url){
            super.onPostExecute(file_url);
            System.out.println("PhoneNo " + phoneNo);
            if(phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
                // Order, address, company and logo details are read from the intent that opened
                // this screen. They are passed on unchanged, except on Delivery paths, where the
                // address comes from AppState.
                Intent intent = getIntent();
                String orderEmail = intent.getStringExtra("EmployeeId");
                String orderTime = intent.getStringExtra("TimeStart");
                String orderDate = intent.getStringExtra("BOOKEDDATE");
                String shipName = intent.getStringExtra("Name");
                intent.getStringExtra("CompanyName");
                String city = intent.getStringExtra("City");
                String state = intent.getStringExtra("State");
                String address1 = intent.getStringExtra("Line1");
                String address2 = intent.getStringExtra("Line2");
                String pincode = intent.getStringExtra("Zip");
                String companyName = intent.getStringExtra("CompanyName");
                String companyId = intent.getStringExtra("KEY_COMPANYID");
                String logo = intent.getStringExtra("Logo");
                intent.getStringExtra("UserId");
                intent.getStringExtra("WORKDAYS");
                intent.getStringExtra("SPECIALITIES");
                intent.getStringExtra("VisitReason");
                AppState appState = AppState.getInstance();
                if (attemptCount == 1) {
                    // Normalise the auto-login flag to "Yes" or "No"
                    if(autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")){
                        autoLoginFlag = "Yes";
                    } else {
                        autoLoginFlag = "No";
                    }
                    // An account mode of 1 or auto-login goes straight to SubmitOrder. Everything
                    // else goes to OrderView, with the address source chosen by orderType.
                    if (accountMode == 1 || autoLoginFlag.equalsIgnoreCase("Yes") ) {
                        Intent in = new Intent(MenuLogin.this, SubmitOrder.class);
                        in.putExtra("UserId",userId);
                        in.putExtra("KEY_COMPANYID",companyId);
                        in.putExtra("Guestlogin","Guest");
                        in.putExtra("BACKDUMMY",backDummy);
                        in.putExtra("EmployeeId",orderEmail);
                        in.putExtra("UserEmail",userEmail);
                        in.putExtra("TimeStart",orderTime);
                        in.putExtra("BOOKEDDATE",orderDate);
                        // The qualifier is needed here because a bare firstName would resolve to
                        // the task's field, which the attemptCount 1 path does not use.
                        in.putExtra("FirstName",MenuLogin.this.firstName);
                        in.putExtra("LastName",MenuLogin.this.lastName);
                        in.putExtra("UserEmail",userEmail);
                        in.putExtra("City",city);
                        in.putExtra("AppId",appId);
                        in.putExtra("State",state);
                        in.putExtra("Line1",address1);
                        in.putExtra("AddressId",addressId2);
                        in.putExtra("Line2",address2);
                        in.putExtra("Zip",pincode);
                        in.putExtra("CompanyName",companyName);
                        in.putExtra("Name",shipName);
                        in.putExtra("ForeColour",foreColour);
                        in.putExtra("Logo",logo);
                        in.putExtra("HeaderTextColor",headerTextColor);
                        in.putExtra("bgColor",backgroundColor);
                        in.putExtra("AppName",appName);
                        in.putExtra("ButtonTextColor",buttonTextColor);
                        in.putExtra("TabColor",tabColor);
                        in.putStringArrayListExtra("Name",itemNames);
                        in.putStringArrayListExtra("Price",itemPrices);
                        in.putStringArrayListExtra("Quantity",itemQuantities);
                        in.putStringArrayListExtra("Id",itemIds);
                        in.putExtra("OrderType",orderType);
                        in.putExtra("TotalSum",totalSum);
                        in.putExtra("NOTE",orderNote);
                        in.putExtra("FontSize",fontSize);
                        in.putExtra("FontStyle",fontStyle);
                        in.putExtra("FontWeight",fontWeight);
                        in.putExtra("ButtonFontSize", buttonFontSize);
                        in.putExtra("ButtonFontStyle", buttonFontStyle);
                        in.putExtra("ButtonFontWeight", buttonFontWeight);
                        in.putExtra("HeaderFontSize", headerFontSize);
                        in.putExtra("HeaderFontStyle", headerFontStyle);
                        in.putExtra("HeaderFontWeight", headerFontWeight);
                        in.putExtra("TitleVisible", titleVisible);
                        in.putExtra("LogoVisible", logoVisible);
                        in.putExtra("LocationId",locationId);
                        startActivity(in);
                    } else {
                        // orderType must be non-null once this branch is reached, since
                        // equalsIgnoreCase is called on it. Any value other than "Delivery",
                        // ignoring case, takes the else branch below.
                        if (orderType.equalsIgnoreCase("Delivery")) {
                            // Delivery takes its address fields from the AppState singleton, not
                            // from this screen's intent. Whatever AppState holds at this moment is
                            // what OrderView receives.
                            System.out.println("ADDRESS CHECK "+appState.firstName +" "+appState.lastName+" "+appState.addressLine2+" "+appState.userId+" "+appState.userEmail);
                            Intent in1 = new Intent(getApplicationContext(), OrderView.class);
                            in1.putExtra("UserId",userId);
                            in1.putExtra("KEY_COMPANYID",companyId);
                            in1.putExtra("Guestlogin","Guest");
                            in1.putExtra("EmployeeId",orderEmail);
                            in1.putExtra("BACKDUMMY",backDummy);
                            in1.putExtra("UserEmail",userEmail);
                            in1.putExtra("City",appState.firstName);
                            in1.putExtra("State",appState.lastName);
                            in1.putExtra("Line1",appState.addressLine2);
                            in1.putExtra("Line2",appState.userId);
                            in1.putExtra("Zip",appState.userEmail);
                            in1.putExtra("DzoneDoorNo",appState.addressId);
                            in1.putExtra("DzoneLandMark",appState.employeeEmailId);
                            in1.putExtra("AddressId1", addressId);
                            in1.putExtra("TimeStart",orderTime);
                            in1.putExtra("BOOKEDDATE", orderDate);
                            in1.putExtra("FirstName",MenuLogin.this.firstName);
                            in1.putExtra("LastName",MenuLogin.this.lastName);
                            in1.putExtra("UserEmail",userEmail);
                            in1.putExtra("AppId",appId);
                            // The attemptCount 1 paths send fbPhoneNo under both phone keys. The
                            // attemptCount 2 paths send phoneNo, the value checked at the top of
                            // this method.
                            in1.putExtra("USERPHONENO",fbPhoneNo);
                            in1.putExtra("PhoneNo",fbPhoneNo);
                            in1.putExtra("LocationId",locationId);
                            in1.putExtra("AddressId",addressId2);
                            in1.putExtra("CompanyName",companyName);
                            in1.putExtra("Name",shipName);
                            in1.putExtra("ForeColour",foreColour);
                            in1.putExtra("Logo",logo);
                            in1.putExtra("HeaderTextColor",headerTextColor);
                            in1.putExtra("bgColor",backgroundColor);
                            in1.putExtra("AppName",appName);
                            in1.putExtra("ButtonTextColor",buttonTextColor);
                            in1.putExtra("TabColor",tabColor);
                            in1.putStringArrayListExtra("Name",itemNames);
                            in1.putStringArrayListExtra("Price",itemPrices);
                            in1.putStringArrayListExtra("Quantity",itemQuantities);
                            in1.putStringArrayListExtra("Id",itemIds);
                            in1.putExtra("OrderType",orderType);
                            in1.putExtra("TotalSum",totalSum);
                            in1.putExtra("NOTE",orderNote);
                            in1.putExtra("FontSize",fontSize);
                            in1.putExtra("FontStyle",fontStyle);
                            in1.putExtra("FontWeight",fontWeight);
                            in1.putExtra("ButtonFontSize", buttonFontSize);
                            in1.putExtra("ButtonFontStyle", buttonFontStyle);
                            in1.putExtra("ButtonFontWeight", buttonFontWeight);
                            in1.putExtra("HeaderFontSize", headerFontSize);
                            in1.putExtra("HeaderFontStyle", headerFontStyle);
                            in1.putExtra("HeaderFontWeight", headerFontWeight);
                            in1.putExtra("TitleVisible", titleVisible);
                            in1.putExtra("LogoVisible", logoVisible);
                            // ORDER goes only to the delivery OrderView. The pickup OrderView and
                            // SubmitOrder never receive it.
                            in1.putExtra("ORDER", orderData);
                            // Requireuseraccount goes to both OrderView paths but never to
                            // SubmitOrder.
                            in1.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in1);
                        } else {

                            System.out.println("AddressId1 in Menulogin " + addressId);
                            Intent in = new Intent(MenuLogin.this, OrderView.class);
                            in.putExtra("UserId",userId);
                            in.putExtra("KEY_COMPANYID",companyId);
                            in.putExtra("Guestlogin","Guest");
                            in.putExtra("BACKDUMMY",backDummy);
                            in.putExtra("EmployeeId",orderEmail);
                            in.putExtra("UserEmail",userEmail);
                            in.putExtra("TimeStart",orderTime);
                            in.putExtra("BOOKEDDATE",orderDate);
                            in.putExtra("FirstName",MenuLogin.this.firstName);
                            in.putExtra("LastName",MenuLogin.this.lastName);
                            in.putExtra("UserEmail",userEmail);
                            in.putExtra("City",city);
                            in.putExtra("AppId",appId);
                            in.putExtra("State",state);
                            in.putExtra("Line1",address1);
                            in.putExtra("USERPHONENO",fbPhoneNo);
                            in.putExtra("PhoneNo",fbPhoneNo);
                            in.putExtra("AddressId",addressId2);
                            in.putExtra("Line2",address2);
                            in.putExtra("Zip",pincode);
                            in.putExtra("CompanyName",companyName);
                            in.putExtra("Name",shipName);
                            in.putExtra("ForeColour",foreColour);
                            in.putExtra("Logo",logo);
                            in.putExtra("HeaderTextColor",headerTextColor);
                            in.putExtra("bgColor",backgroundColor);
                            in.putExtra("AppName",appName);
                            in.putExtra("ButtonTextColor",buttonTextColor);
                            in.putExtra("TabColor",tabColor);
                            in.putStringArrayListExtra("Name",itemNames);
                            in.putStringArrayListExtra("Price",itemPrices);
                            in.putStringArrayListExtra("Quantity",itemQuantities);
                            in.putStringArrayListExtra("Id",itemIds);
                            in.putExtra("OrderType",orderType);
                            in.putExtra("TotalSum",totalSum);
                            in.putExtra("NOTE",orderNote);
                            in.putExtra("FontSize",fontSize);
                            in.putExtra("FontStyle",fontStyle);
                            in.putExtra("FontWeight",fontWeight);
                            in.putExtra("ButtonFontSize", buttonFontSize);
                            in.putExtra("ButtonFontStyle", buttonFontStyle);
                            in.putExtra("ButtonFontWeight", buttonFontWeight);
                            in.putExtra("HeaderFontSize", headerFontSize);
                            in.putExtra("HeaderFontStyle", headerFontStyle);
                            in.putExtra("HeaderFontWeight", headerFontWeight);
                            in.putExtra("LocationId",locationId);
                            in.putExtra("TitleVisible", titleVisible);
                            in.putExtra("LogoVisible", logoVisible);
                            in.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in);

                        }
                    }
                } else if(attemptCount == 2){
                    // Normalise the auto-login flag to "Yes" or "No"
                    if(autoLoginFlag != null && !autoLoginFlag.equalsIgnoreCase("") && autoLoginFlag.equalsIgnoreCase("true")){
                        autoLoginFlag = "Yes";
                    } else {
                        autoLoginFlag = "No";
                    }
                    if (accountMode == 1 || autoLoginFlag.equalsIgnoreCase("Yes") ) {
                        // The attemptCount 2 screens are started from the application context,
                        // while the attemptCount 1 SubmitOrder and pickup paths start from the
                        // activity.
                        Intent in = new Intent(getApplicationContext(), SubmitOrder.class);
                        in.putExtra("UserId",newUserId);
                        in.putExtra("KEY_COMPANYID",companyId);
                        in.putExtra("Guestlogin","Guest");
                        in.putExtra("BACKDUMMY",backDummy);
                        in.putExtra("EmployeeId",orderEmail);
                        in.putExtra("TimeStart",orderTime);
                        in.putExtra("BOOKEDDATE",orderDate);
                        // Unqualified names here are the task's fields, as are email and
                        // newUserId, so this path sends the task's user data rather than the
                        // activity's userId and userEmail.
                        in.putExtra("FirstName",firstName);
                        in.putExtra("LastName",lastName);
                        in.putExtra("UserEmail",email);
                        in.putExtra("City",city);
                        in.putExtra("AppId",appId);
                        in.putExtra("State",state);
                        in.putExtra("Line1",address1);
                        in.putExtra("AddressId",addressId2);
                        in.putExtra("Line2",address2);
                        in.putExtra("Zip",pincode);
                        in.putExtra("CompanyName",companyName);
                        in.putExtra("Name",shipName);
                        in.putExtra("ForeColour",foreColour);
                        in.putExtra("Logo",logo);
                        in.putExtra("HeaderTextColor",headerTextColor);
                        in.putExtra("bgColor",backgroundColor);
                        in.putExtra("AppName",appName);
                        in.putExtra("ButtonTextColor",buttonTextColor);
                        in.putExtra("TabColor",tabColor);
                        in.putStringArrayListExtra("Name",itemNames);
                        in.putStringArrayListExtra("Price",itemPrices);
                        in.putStringArrayListExtra("Quantity",itemQuantities);
                        in.putStringArrayListExtra("Id",itemIds);
                        in.putExtra("OrderType",orderType);
                        in.putExtra("TotalSum",totalSum);
                        in.putExtra("NOTE",orderNote);
                        in.putExtra("FontSize",fontSize);
                        in.putExtra("FontStyle",fontStyle);
                        in.putExtra("FontWeight",fontWeight);
                        in.putExtra("ButtonFontSize", buttonFontSize);
                        in.putExtra("ButtonFontStyle", buttonFontStyle);
                        in.putExtra("ButtonFontWeight", buttonFontWeight);
                        in.putExtra("HeaderFontSize", headerFontSize);
                        in.putExtra("HeaderFontStyle", headerFontStyle);
                        in.putExtra("HeaderFontWeight", headerFontWeight);
                        in.putExtra("LocationId",locationId);
                        in.putExtra("TitleVisible", titleVisible);
                        in.putExtra("LogoVisible", logoVisible);
                        startActivity(in);
                    } else {
                        // Same split as the attemptCount 1 branch. Delivery reads its address from
                        // AppState, and any other orderType reads it from the intent.
                        if (orderType.equalsIgnoreCase("Delivery")) {
                            // The address id from the activity is sent as AddressId1, separately
                            // from addressId2, which goes under AddressId.
                            System.out.println("AddressId1 in Menulogin " + addressId);
                            Intent in1 = new Intent(getApplicationContext(), OrderView.class);
                            in1.putExtra("UserId",newUserId);
                            in1.putExtra("FirstName",firstName);
                            in1.putExtra("LastName",lastName);
                            in1.putExtra("UserEmail",email);
                            in1.putExtra("City",appState.firstName);
                            in1.putExtra("State",appState.lastName);
                            in1.putExtra("Line1",appState.addressLine2);
                            in1.putExtra("Line2",appState.userId);
                            in1.putExtra("Zip",appState.userEmail);
                            in1.putExtra("DzoneDoorNo",appState.addressId);
                            in1.putExtra("DzoneLandMark",appState.employeeEmailId);
                            in1.putExtra("AddressId1", addressId);
                            in1.putExtra("BACKDUMMY",backDummy);
                            in1.putExtra("Guestlogin","Guest");
                            in1.putExtra("KEY_COMPANYID",companyId);
                            in1.putExtra("EmployeeId",orderEmail);
                            in1.putExtra("TimeStart",orderTime);
                            in1.putExtra("BOOKEDDATE",orderDate);
                            in1.putExtra("AppId",appId);
                            in1.putExtra("USERPHONENO",phoneNo);
                            in1.putExtra("PhoneNo",phoneNo);
                            in1.putExtra("AddressId",addressId2);
                            in1.putExtra("CompanyName",companyName);
                            in1.putExtra("Name",shipName);
                            in1.putExtra("ForeColour",foreColour);
                            in1.putExtra("Logo",logo);
                            in1.putExtra("HeaderTextColor",headerTextColor);
                            in1.putExtra("bgColor",backgroundColor);
                            in1.putExtra("AppName",appName);
                            in1.putExtra("ButtonTextColor",buttonTextColor);
                            in1.putExtra("TabColor",tabColor);
                            in1.putStringArrayListExtra("Name",itemNames);
                            in1.putStringArrayListExtra("Price",itemPrices);
                            in1.putStringArrayListExtra("Quantity",itemQuantities);
                            in1.putStringArrayListExtra("Id",itemIds);
                            in1.putExtra("OrderType",orderType);
                            in1.putExtra("TotalSum",totalSum);
                            in1.putExtra("NOTE",orderNote);
                            in1.putExtra("FontSize",fontSize);
                            in1.putExtra("FontStyle",fontStyle);
                            in1.putExtra("FontWeight",fontWeight);
                            in1.putExtra("ButtonFontSize", buttonFontSize);
                            in1.putExtra("ButtonFontStyle", buttonFontStyle);
                            in1.putExtra("ButtonFontWeight", buttonFontWeight);
                            in1.putExtra("HeaderFontSize", headerFontSize);
                            in1.putExtra("HeaderFontStyle", headerFontStyle);
                            in1.putExtra("HeaderFontWeight", headerFontWeight);
                            in1.putExtra("LocationId",locationId);
                            in1.putExtra("TitleVisible", titleVisible);
                            in1.putExtra("LogoVisible", logoVisible);
                            in1.putExtra("ORDER", orderData);
                            in1.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in1);
                        }
                        else
                        {
                            Intent in = new Intent(getApplicationContext(), OrderView.class);
                            in.putExtra("UserId",newUserId);
                            in.putExtra("KEY_COMPANYID",companyId);
                            in.putExtra("Guestlogin","Guest");
                            in.putExtra("BACKDUMMY",backDummy);
                            in.putExtra("EmployeeId",orderEmail);
                            in.putExtra("TimeStart",orderTime);
                            in.putExtra("BOOKEDDATE",orderDate);
                            in.putExtra("FirstName",firstName);
                            in.putExtra("LastName",lastName);
                            in.putExtra("UserEmail",email);
                            in.putExtra("City",city);
                            in.putExtra("AppId",appId);
                            in.putExtra("State",state);
                            in.putExtra("Line1",address1);
                            in.putExtra("USERPHONENO",phoneNo);
                            in.putExtra("PhoneNo",phoneNo);
                            in.putExtra("AddressId",addressId2);
                            in.putExtra("Line2",address2);
                            in.putExtra("Zip",pincode);
                            in.putExtra("CompanyName",companyName);
                            in.putExtra("Name",shipName);
                            in.putExtra("ForeColour",foreColour);
                            in.putExtra("Logo",logo);
                            in.putExtra("HeaderTextColor",headerTextColor);
                            in.putExtra("bgColor",backgroundColor);
                            in.putExtra("AppName",appName);
                            in.putExtra("ButtonTextColor",buttonTextColor);
                            in.putExtra("TabColor",tabColor);
                            in.putStringArrayListExtra("Name",itemNames);
                            in.putStringArrayListExtra("Price",itemPrices);
                            in.putStringArrayListExtra("Quantity",itemQuantities);
                            in.putStringArrayListExtra("Id",itemIds);
                            in.putExtra("OrderType",orderType);
                            in.putExtra("TotalSum",totalSum);
                            in.putExtra("NOTE",orderNote);
                            in.putExtra("FontSize",fontSize);
                            in.putExtra("FontStyle",fontStyle);
                            in.putExtra("FontWeight",fontWeight);
                            in.putExtra("ButtonFontSize", buttonFontSize);
                            in.putExtra("ButtonFontStyle", buttonFontStyle);
                            in.putExtra("ButtonFontWeight", buttonFontWeight);
                            in.putExtra("HeaderFontSize", headerFontSize);
                            in.putExtra("HeaderFontStyle", headerFontStyle);
                            in.putExtra("HeaderFontWeight", headerFontWeight);
                            in.putExtra("LocationId",locationId);
                            in.putExtra("TitleVisible", titleVisible);
                            in.putExtra("LogoVisible", logoVisible);
                            in.putExtra("Requireuseraccount",requireUserAccount);
                            startActivity(in);

                        }
                    }
                }

                // Called on both outcomes, before the flag reset and, on the dialog path, before
                // the dialog is built.
                progressHud.dismiss();
                // autoSignInFlag is set back to true on both outcomes, whether a screen was
                // started or the dialog was shown.
                autoSignInFlag = true;
            }
            else
            {
                // No phone number on record: ask the user for it before going on
                progressHud.dismiss();

                autoSignInFlag = true;
                dialogBuilder = new AlertDialog.Builder(MenuLogin.this);
                // The dialog is built fresh each time this branch runs, and dialogBuilder and
                // loginDialog are replaced with the new objects.
                final View alertlogin =  getLayoutInflater().inflate(R.layout.userfb_login_popup, null);
                dialogBuilder.setView(alertlogin);


                // getWindow() here resolves to MenuLogin's window, so this resizes the activity's
                // window to full height, not the dialog's.
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.height = height;
                getWindow().setAttributes(attributes);
                final EditText phone = (EditText) alertlogin.findViewById(R.id.fbphoneNo);
                final EditText firstname = (EditText) alertlogin.findViewById(R.id.fbfirstname);
                final EditText lastname = (EditText) alertlogin.findViewById(R.id.fblastname);
                final Button login = (Button) alertlogin.findViewById(R.id.fblogin);

                // Pre-fills the names and records which user id the dialog applies to. Attempt 1
                // uses the activity's userId and names, attempt 2 uses the task's newUserId and
                // names. Any other count leaves both fields empty and pendingUserId unchanged.
                if(attemptCount == 1)
                {
                    firstname.setText(MenuLogin.this.firstName);
                    lastname.setText(MenuLogin.this.lastName);
                    // pendingUserId is kept on the activity so it is still available after this
                    // task has finished and the dialog is being answered.
                    pendingUserId = userId;
                }
                else if(attemptCount == 2)
                {
                    firstname.setText(firstName);
                    lastname.setText(lastName);
                    pendingUserId = newUserId;
                }

                // The listener is given the task itself together with the three input fields.
                login.setOnClickListener(new NameUpdateClickListener2(this,phone, firstname,
                        lastname));
                loginDialog = dialogBuilder.create();
                // A non-cancelable AlertDialog ignores the back key and outside touches, so the
                // user has to go on through the dialog's button.
                loginDialog.setCancelable(false);
                loginDialog.show();
            }

        }
    }

}
