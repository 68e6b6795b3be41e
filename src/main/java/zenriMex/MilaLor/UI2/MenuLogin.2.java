package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.hbb20.CountryCodePicker;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.BundleUtils;
import app.ui.FormatUtils;
import app.ui.LoginErrorCallback;
import app.ui.LoginResponseHandler3;
import validation.ViewUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * This is the login screen reached before an order is placed. It forwards the order, cart and
 * styling extras it received to sign-up, guest checkout or back navigation. It offers
 * email/password, phone lookup, Google and Facebook sign-in.
 */
public class MenuLogin extends AppCompatActivity implements y3.e_2.c_2 {

    public EditText emailInput2,tempEditText,passwordField,emailField,emailInput;
    public Button loginButton,signUpButton,actionButton;
    public TextView signUpText,forgotPasswordText;
    public CountryCodePicker countryCodePicker;
    public AlertDialog alertDialog,forgotDialog;
    public boolean enabled = true;
    public String userName,countryName,countryName2;
    public Button confirmButton;
    public RelativeLayout gmailLayout,facebookLayout;
    public String appId, companyId;
    public String userId,orderNote, orderType,totalSum ;
    public String fontSize,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight,logoVisible,titleVisible,cartTitle,addressId;
    public ArrayList<String> itemNames = new ArrayList<>();
    public ArrayList<String> itemPrices = new ArrayList<>();
    public ArrayList<String> itemQuantities= new ArrayList<>();
    public ArrayList<String> itemIds= new ArrayList<>();
    public String orderData,backDummy,userPromo,foreColour,headerTextColor,logo,backgroundColor,companyName;
    public String requireUserAccount,userEmail,addressLine1,addressLine,cityName,phoneNo2,locationId;
    public y3.e_2 apiClient;
    public int loginType = 0;
    public boolean buttonEnabled = true;
    public String accountFlag;
    public l2.f_2 activityResultHandler;
    public String pendingAction;
    public boolean emailValid;
    public String appName, buttonTextColor,tabColor,autoLoginFlag="false";

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.menu_login);

        final Intent intent = getIntent();
        final String employeeId = intent.getStringExtra("EmployeeId");
        final String idValue = intent.getStringExtra("Id");
        final String timeStart = intent.getStringExtra("TimeStart");
        final String bookedDate =intent.getStringExtra("BOOKEDDATE");
        final String name = intent.getStringExtra("Name");
        final String city =intent.getStringExtra("City");
        final String state = intent.getStringExtra("State");
        final String line1 = intent.getStringExtra("Line1");
        final String line2 = intent.getStringExtra("Line2");
        final String zip = intent.getStringExtra("Zip");
        final String workDays = intent.getStringExtra("WORKDAYS");
        final String specialities =intent.getStringExtra("SPECIALITIES");
        final String visitReason = intent.getStringExtra("VisitReason");
        intent.getStringExtra("KEY_ENDTIME");
        intent.getStringExtra("Image");
        companyName =intent.getStringExtra("CompanyName");
        companyId =intent.getStringExtra("KEY_COMPANYID");
        logo =intent.getStringExtra("Logo");
        intent.getStringExtra("UserId");
        appId = intent.getStringExtra("AppId");
        foreColour = intent.getStringExtra("ForeColour");
        headerTextColor = intent.getStringExtra("HeaderTextColor");
        backgroundColor = intent.getStringExtra("bgColor");
        phoneNo2 = intent.getStringExtra("PhoneNo");
        appName =intent.getStringExtra("AppName");
        buttonTextColor =intent.getStringExtra("ButtonTextColor");
        tabColor =intent.getStringExtra("TabColor");
        orderNote = intent.getStringExtra("NOTE");
        orderType = intent.getStringExtra("OrderType");
        totalSum = intent.getStringExtra("TotalSum");
        orderData = intent.getStringExtra("ORDER");

        fontSize = intent.getStringExtra("FontSize");
        fontStyle = intent.getStringExtra("FontStyle");
        fontWeight = intent.getStringExtra("FontWeight");

        buttonFontSize = intent.getStringExtra("ButtonFontSize");
        buttonFontStyle = intent.getStringExtra("ButtonFontStyle");
        buttonFontWeight = intent.getStringExtra("ButtonFontWeight");

        headerFontSize = intent.getStringExtra("HeaderFontSize");
        headerFontStyle = intent.getStringExtra("HeaderFontStyle");
        headerFontWeight = intent.getStringExtra("HeaderFontWeight");

        logoVisible = intent.getStringExtra("LogoVisible");
        titleVisible = intent.getStringExtra("TitleVisible");
        locationId=intent.getStringExtra("LocationId");
        backDummy = intent.getStringExtra("BACKDUMMY");
        userPromo = intent.getStringExtra("USERPROMO");
        addressId = intent.getStringExtra("AddressId1");
        requireUserAccount = intent.getStringExtra("Requireuseraccount");
        System.out.println("AddressId1 in Menulogin " +addressId);
        System.out.println("UserPromo " +userPromo);
        System.out.println("BACKDUMMY " +backDummy);
        System.out.println("ORDER TYPE in Menulogin" +orderType);

        // "Name" and "Id" are also read above as plain strings. A bundle key holds one value of
        // one type, so for each of these keys one of the two reads returns null. The lists may
        // also be null when the caller sent none; they are passed on unchanged.
        itemNames = getIntent().getStringArrayListExtra("Name");
        itemPrices = getIntent().getStringArrayListExtra("Price");
        itemQuantities = getIntent().getStringArrayListExtra("Quantity");
        itemIds = getIntent().getStringArrayListExtra("Id");

        // This view is created in code and never added to the layout.
        tempEditText = new EditText(this);

        final View layout = findViewById(R.id.randomViewInMainLayout);
        layout.getRootView();

        emailInput2 = (EditText)findViewById(R.id.user_mobile_number);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.country_code_picker);

        try {

            System.out.println("KEYCOMPANYID "+companyId);
            final ImageView circularImageView = (ImageView)findViewById(R.id.llogo);
            final TextView or = (TextView) findViewById(R.id.or);
            signUpText =(TextView)findViewById(R.id.signUp);
            signUpButton =(Button) findViewById(R.id.signupbtn);
            final TextView LoginHeading =(TextView)findViewById(R.id.LoginHeading);
            LoginHeading.setText("Please Login to Order the Menu");
            forgotPasswordText =(TextView)findViewById(R.id.Forgot);
            gmailLayout =(RelativeLayout) findViewById(R.id.gmail);
            facebookLayout =(RelativeLayout) findViewById(R.id.facebook);

            final ImageView lbackButton = (ImageView)findViewById(R.id.lbackbtn);
            lbackButton.setOnClickListener( new View.OnClickListener () {
                @Override
                public void onClick ( View view ) {
                    AppState.getInstance();

                    // Only location, app and company ids go back to SubmitOrder, not the order
                    // extras. This activity is not finished, so it stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(), SubmitOrder.class);
                    intent.putExtra("LocationId", locationId);
                    intent.putExtra("AppId", appId);
                    intent.putExtra("KEY_COMPANYID", companyId);
                    startActivity(intent);
                }
            });

            // This sign-up path carries the cart, order type, total and a "Menulogin" marker. That
            // lets the sign-up screen return to this ordering flow. The sign-up text below sends
            // none of these.
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("SIGN UP");
                    Intent intent1 = new Intent(MenuLogin.this, SignUp.class);
                    intent1.putExtra("COUNT", "1");
                    intent1.putExtra("LocationId", locationId);
                    intent1.putExtra("EmployeeId", employeeId);
                    intent1.putExtra("TimeStart", timeStart);
                    intent1.putExtra("BOOKEDDATE", bookedDate);
                    intent1.putExtra("AppId", appId);
                    intent1.putExtra("City", city);
                    intent1.putExtra("State", state);
                    intent1.putExtra("Line1", line1);
                    intent1.putExtra("Line2", line2);
                    intent1.putExtra("Zip", zip);
                    intent1.putExtra("Name", name);
                    intent1.putExtra("WORKDAYS", workDays);
                    intent1.putExtra("SPECIALITIES", specialities);
                    intent1.putExtra("VisitReason", visitReason);
                    intent1.putExtra("CompanyName", companyName);
                    intent1.putExtra("KEY_COMPANYID", companyId);
                    intent1.putExtra("Logo", logo);
                    intent1.putExtra("ForeColour", foreColour);
                    intent1.putExtra("HeaderTextColor", headerTextColor);
                    intent1.putExtra("bgColor", backgroundColor);

                    intent1.putExtra("FontSize", fontSize);
                    intent1.putExtra("FontStyle", fontStyle);
                    intent1.putExtra("FontWeight", fontWeight);

                    intent1.putExtra("ButtonFontSize", buttonFontSize);
                    intent1.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent1.putExtra("ButtonFontWeight", buttonFontWeight);

                    intent1.putExtra("HeaderFontSize", headerFontSize);
                    intent1.putExtra("HeaderFontStyle", headerFontStyle);
                    intent1.putExtra("HeaderFontWeight", headerFontWeight);

                    intent1.putExtra("TitleVisible", titleVisible);
                    intent1.putExtra("LogoVisible", logoVisible);
                    intent1.putExtra("GuestRegister","");
                    intent1.putExtra("Menulogin", "Menulogin");
                    // LocationId, KEY_COMPANYID and CompanyName were already put above. Putting
                    // them again overwrites them with the same values.
                    intent1.putExtra("LocationId", locationId);
                    intent1.putExtra("KEY_COMPANYID", companyId);
                    intent1.putExtra("CompanyName", companyName);
                    intent1.putExtra("OrderType", orderType);
                    intent1.putExtra("TotalSum", totalSum);
                    intent1.putExtra("BACKDUMMY", backDummy);
                    intent1.putExtra("ORDER", orderData);
                    intent1.putStringArrayListExtra("Name", itemNames);
                    intent1.putStringArrayListExtra("Price", itemPrices);
                    intent1.putStringArrayListExtra("Quantity", itemQuantities);
                    intent1.putStringArrayListExtra("Id", itemIds);
                    intent1.putExtra("VIPRegister","");
                    startActivity(intent1);

                }
            });
            forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.forgot_pass, null);
                    forgotDialog = new android.app.AlertDialog.Builder(MenuLogin.this).setView(alertLayout)
                            .setTitle("Email to reset Password").setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(android.R.string.cancel, null).create();
                    emailInput = (EditText) alertLayout.findViewById(R.id.forgotemail);
                    // emailField is assigned further down in onCreate. This handler only runs on a
                    // click after onCreate has finished, so the field is set by then. Moving the
                    // click wiring out of onCreate would break that.
                    if (!emailField.getText().toString().equals(""))
                        emailInput.setText(emailField.getText().toString());
                    forgotDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {

                            // The positive button's click handler is replaced only once the dialog
                            // is shown, because getButton returns null before show. A listener
                            // given to setPositiveButton would close the dialog on every press.
                            // This one closes it only after the email passes the pattern check.
                            Button b = forgotDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // An empty field is reported separately, so the pattern check
                                    // below only ever sees non-empty text.
                                    if (emailInput.getText().toString().equals("")) {

                                        emailInput.setError(Html.fromHtml("<font color='red'>Please Enter Email</font>"));
                                    } else {
                                        final String emailStr = emailInput.getText().toString();
                                        // emailValid is a field that the login button also reads.
                                        // A result left here stays there until it is overwritten.
                                        emailValid = !TextUtils.isEmpty(emailStr) && Patterns.EMAIL_ADDRESS.matcher(emailStr).matches();

                                        if (emailValid) {
                                            dialog.dismiss();
                                            // The dialog is dismissed before the reset task
                                            // starts. A second press cannot start it again from
                                            // this dialog.
                                            new ForgotPasswordTask().execute();
                                        } else {
                                            emailInput.setError(Html.fromHtml("<font color='red'>Enter Valid Emailid</font>"));

                                        }
                                    }

                                }
                            });
                        }
                    });
                    forgotDialog.show();
                }
            });
            emailField = (EditText) findViewById(R.id.username);
            passwordField = (EditText) findViewById(R.id.password);
            loginButton = (Button) findViewById(R.id.login);

            final Button Guestloginbtn = (Button) findViewById(R.id.Guestlogin);
            final TextView OrTxt = (TextView) findViewById(R.id.OrTxt);

            AppState.getInstance();
            // The pending slide-menu state is read once, at creation. Later changes to it do not
            // alter the guest button's visibility.
            pendingAction = AppState.slideMenuState;
            System.out.println("Promocode in MenuLogin " +pendingAction + " " +requireUserAccount);
            // The guest button is shown when no slide-menu state is pending, or when the account
            // flag equals "false" in any letter case. A null or empty flag with a pending state
            // hides it.
            if (pendingAction == null || (!TextUtils.isEmpty(requireUserAccount) && requireUserAccount.equalsIgnoreCase("false"))) {
                Guestloginbtn.setVisibility(View.VISIBLE);
                OrTxt.setVisibility(View.VISIBLE);
            } else {
                Guestloginbtn.setVisibility(View.GONE);
                OrTxt.setVisibility(View.GONE);
            }

            Guestloginbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // orderType comes straight from the intent. equalsIgnoreCase is called on it,
                    // so the caller must always supply "OrderType" before this button can be
                    // pressed.
                    if(orderType.equalsIgnoreCase("Delivery")) {

                        System.out.println("AddressId1 in Menulogin "+addressId);

                        // Delivery guests get the address held in AppState plus the incoming
                        // AddressId1. The other branch sends no address and sends a phone number
                        // instead.
                        Intent intent = new Intent(getApplicationContext(), OrderView.class);
                        intent.putExtra("Guestlogin", "Guestlogin");
                        intent.putExtra("EMPLOYEEUSERID", userId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("BACKDUMMY", backDummy);
                        // Guests have no name, so an explicit null is sent under this key.
                        intent.putExtra("EMPLOYEENAME", (String) null);
                        intent.putExtra("EMPLOYEEMAILID", userEmail);
                        intent.putExtra("City", AppState.city);
                        intent.putExtra("State", AppState.state);
                        intent.putExtra("Line1", AppState.line1);
                        intent.putExtra("Line2", AppState.line2);
                        intent.putExtra("Zip", AppState.zip);
                        intent.putExtra("DzoneDoorNo", AppState.doorNo);
                        intent.putExtra("DzoneLandMark", AppState.landmark);
                        intent.putExtra("AddressId1", addressId);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("AppId", appId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", backgroundColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("LocationId", locationId);
                        intent.putStringArrayListExtra("Name", itemNames);
                        intent.putStringArrayListExtra("Price", itemPrices);
                        intent.putStringArrayListExtra("Quantity", itemQuantities);
                        intent.putStringArrayListExtra("Id", itemIds);
                        intent.putExtra("OrderType", orderType);
                        intent.putExtra("TotalSum", totalSum);
                        intent.putExtra("NOTE", orderNote);

                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);

                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);

                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);

                        intent.putExtra("ORDER", orderData);

                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);

                        intent.putExtra("Requireuseraccount", requireUserAccount);
                        startActivity(intent);
                    }else {

                        System.out.println("AddressId1 in Menulogin "+addressId);

                        // The non-delivery guest branch sends no address, only the phone extras
                        // and the same order and style data.
                        Intent intent = new Intent(getApplicationContext(), OrderView.class);
                        intent.putExtra("EMPLOYEEUSERID", userId);
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("Guestlogin", "Guestlogin");
                        intent.putExtra("BACKDUMMY", backDummy);
                        intent.putExtra("EMPLOYEENAME", (String) null);
                        intent.putExtra("EMPLOYEEMAILID", userEmail);
                        intent.putExtra("CompanyName", companyName);
                        intent.putExtra("AppId", appId);
                        // tempEditText is never attached to the layout, so only text set on it in
                        // code reaches these two extras.
                        intent.putExtra("EMPLOYEEPHONENO", tempEditText.getText().toString());
                        intent.putExtra("PhoneNo", tempEditText.getText().toString());
                        intent.putExtra("KEY_COMPANYID", companyId);
                        intent.putExtra("Logo", logo);
                        intent.putExtra("ForeColour", foreColour);
                        intent.putExtra("HeaderTextColor", headerTextColor);
                        intent.putExtra("bgColor", backgroundColor);
                        intent.putExtra("AppName", appName);
                        intent.putExtra("ButtonTextColor", buttonTextColor);
                        intent.putExtra("TabColor", tabColor);
                        intent.putExtra("LocationId", locationId);
                        intent.putStringArrayListExtra("Name", itemNames);
                        intent.putStringArrayListExtra("Price", itemPrices);
                        intent.putStringArrayListExtra("Quantity", itemQuantities);
                        intent.putStringArrayListExtra("Id", itemIds);
                        intent.putExtra("OrderType", orderType);
                        intent.putExtra("TotalSum", totalSum);
                        intent.putExtra("NOTE", orderNote);
                        intent.putExtra("FontSize", fontSize);
                        intent.putExtra("FontStyle", fontStyle);
                        intent.putExtra("FontWeight", fontWeight);

                        intent.putExtra("ButtonFontSize", buttonFontSize);
                        intent.putExtra("ButtonFontStyle", buttonFontStyle);
                        intent.putExtra("ButtonFontWeight", buttonFontWeight);

                        intent.putExtra("HeaderFontSize", headerFontSize);
                        intent.putExtra("HeaderFontStyle", headerFontStyle);
                        intent.putExtra("HeaderFontWeight", headerFontWeight);

                        intent.putExtra("TitleVisible", titleVisible);
                        intent.putExtra("LogoVisible", logoVisible);

                        intent.putExtra("Requireuseraccount", requireUserAccount);
                        startActivity(intent);
                    }

                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each empty field gets its own error mark. Both can be marked in the same
                    // click.
                    if (ViewUtils.textLength(emailField) == 0) {

                        emailField.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));

                    }
                    if (ViewUtils.textLength(passwordField) == 0) {

                        passwordField.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));
                    }

                    // Any non-empty email counts as valid for this path. No address-pattern check
                    // is made here, unlike the forgot-password dialog.
                    if (ViewUtils.textLength(emailField)!= 0) {
                        emailValid = true;

                    }
                    // The email/password task starts only when both fields have text.
                    if (emailValid && ViewUtils.textLength(passwordField) != 0) {
                        new LoginTask().execute();
                    }

                    // This phone-number check runs on every login click, whether or not the
                    // email/password task above was started. One click can therefore start both
                    // lookups, or start one and flag the other field.
                    if (ViewUtils.inputLength(emailInput2) == 0) {

                        loginButton.setEnabled(true);
                        emailInput2.setError(("Please Enter Mobile Phone Number"));
                    } else if (ViewUtils.textLength(emailInput2) == 10) {
                        countryName = countryCodePicker.getSelectedCountryEnglishName();

                        userName = emailInput2.getText().toString();
                        final String Phonenumber = userName;

                        // The HUD is created per click, so each phone lookup has its own
                        // indicator.
                        final KProgressHUD progressHud = new KProgressHUD(MenuLogin.this);
                        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        progressHud.setAnimationSpeed(2);
                        FormatUtils.configureProgressHud(progressHud, false, 0.50f);
                        // If building or queuing the request throws, the stack trace is printed
                        // and the HUD is handled in the catch.
                        try {

                            String url = "https://services.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber="
                                    + Uri.encode(Phonenumber);
                            // The response and error handlers are given the progress HUD, and the
                            // success handler also gets the phone number, so each outcome has what
                            // it needs to finish the request.
                            final Request jsonObjReq = new JsonObjectRequest(0,url,null,
                                    new LoginResponseHandler3(MenuLogin.this,progressHud,Phonenumber),new LoginErrorCallback(MenuLogin.this,progressHud));
                            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0,
                                    1,
                                    1.0f));
                            // The request is only queued here. Its outcome arrives later through
                            // the two handlers above, not in this method.
                            AppController.getInstance().addToRequestQueue(jsonObjReq);

                        } catch ( Exception e ) {
                            e.printStackTrace();
                            progressHud.dismiss();
                        }

                    } else {

                        loginButton.setEnabled(true);
                        emailInput2.setError(("Please Enter Valid Mobile Phone Number"));
                    }

                }
            });
            // Google sign-in options: default options plus the email scope
            GoogleSignInOptions gso = GoogleSignInOptions.v;
            new HashSet<>();
            new HashMap<>();
            Objects.requireNonNull(gso, "null reference");
            // The scopes are copied into a new set so that adding and removing scopes below leaves
            // the shared default options unchanged.
            HashSet<Scope> scopes = new HashSet<>(gso.m);
            boolean requestId = gso.p;
            boolean requestProfile = gso.q;
            boolean requestEmail = gso.o;
            String hasId = gso.r;
            Account account = gso.n;
            String idToken = gso.s;
            Map optionsMap = GoogleSignInOptions.v(gso.t);
            String serverClientId = gso.u;

            scopes.add(GoogleSignInOptions.x);
            // The second scope is dropped only when the first one checked is present. When the
            // first is absent, the set keeps whatever it held.
            if (scopes.contains(GoogleSignInOptions.A)) {
                Scope scope = GoogleSignInOptions.z;
                if (scopes.contains(scope)) {
                    scopes.remove(scope);
                }
            }
            // The email-related scope is added only when the defaults request email and either no
            // account is fixed or some scope is already present.
            if (requestEmail && (account == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.y);
            }
            // The scope set is turned into a list here, so duplicates removed by the set stay
            // removed.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes),
                    account, requestEmail, requestId, requestProfile, hasId, idToken, optionsMap, serverClientId);

            // This activity is passed twice to the builder. The client is built once here and
            // reused by every Google sign-in click below.
            y3.e_2.a_2 builder = new y3.e_2.a_2(this);
            builder.f(this, this);
            builder.b(t3.a_2.a, googleSignInOptions);
            apiClient = builder.e();

            gmailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    u3.a_2 signInApi = t3.a_2.b;
                    y3.e_2 client = apiClient;
                    Intent signInIntent = ((v3.g_2) signInApi).a(client);
                    // The result of this launch comes back to onActivityResult with request code
                    // 0.
                    startActivityForResult(signInIntent, 0);
                }
            });

            // This path sends the incoming "Id" string and the appointment fields but no cart or
            // order data, unlike the sign-up button above.
            signUpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("SIGN UP");
                    Intent intent1 = new Intent(v.getContext(), SignUp.class);
                    intent1.putExtra("COUNT", "1");
                    intent1.putExtra("Id", idValue);
                    intent1.putExtra("EmployeeId", employeeId);
                    intent1.putExtra("TimeStart", timeStart);
                    intent1.putExtra("BOOKEDDATE", bookedDate);
                    intent1.putExtra("AppId", appId);
                    intent1.putExtra("City", city);
                    intent1.putExtra("State", state);
                    intent1.putExtra("Line1", line1);
                    intent1.putExtra("Line2", line2);
                    intent1.putExtra("Zip", zip);
                    intent1.putExtra("Name", name);
                    intent1.putExtra("WORKDAYS", workDays);
                    intent1.putExtra("SPECIALITIES", specialities);
                    intent1.putExtra("VisitReason", visitReason);
                    intent1.putExtra("CompanyName", companyName);
                    intent1.putExtra("KEY_COMPANYID", companyId);
                    intent1.putExtra("Logo", logo);
                    intent1.putExtra("ForeColour", foreColour);
                    intent1.putExtra("HeaderTextColor", headerTextColor);
                    intent1.putExtra("bgColor", backgroundColor);

                    intent1.putExtra("FontSize", fontSize);
                    intent1.putExtra("FontStyle", fontStyle);
                    intent1.putExtra("FontWeight", fontWeight);

                    intent1.putExtra("ButtonFontSize", buttonFontSize);
                    intent1.putExtra("ButtonFontStyle", buttonFontStyle);
                    intent1.putExtra("ButtonFontWeight", buttonFontWeight);

                    intent1.putExtra("HeaderFontSize", headerFontSize);
                    intent1.putExtra("HeaderFontStyle", headerFontStyle);
                    intent1.putExtra("HeaderFontWeight", headerFontWeight);

                    intent1.putExtra("TitleVisible", titleVisible);
                    intent1.putExtra("LogoVisible", logoVisible);
                    intent1.putExtra("GuestRegister","");
                    intent1.putExtra("VIPRegister", "");
                    startActivity(intent1);

                }
            });

            // This object must exist before the callback registration below, which is handed the
            // same instance.
            activityResultHandler = new w2.d();

            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The login manager is fetched afresh on each click. The same call below is
                    // used to register the result callback.
                    final a3.q_2 manager = a3.q_2.b();
                    // The same permission list is given to both manager calls, so the request asks
                    // for exactly public_profile and email.
                    final List<String> permissions = Arrays.asList("public_profile", "email");
                    manager.h(permissions);
                    a3.n_2.d loginRequest = manager.a(permissions);
                    manager.g(new a3.q_2.c_2(MenuLogin.this), loginRequest);

                }
            });
            // Facebook results are delivered to this callback. On success a follow-up request is
            // made with the returned token. Cancel and error are only printed.
            a3.q_2.b().f(activityResultHandler, new l2.h_2() {
                @Override
                public void d ( Object result) {
                    a3.t_2 loginResult = (a3.t_2) result;
                    System.out.println("FACE "+loginResult);

                    l2.r_2 m = l2.r_2.m(
                            loginResult.a,
                            new LoginResponseHandler(MenuLogin.this));

                    // Only these fields are requested: id, name, email and a 120x120 picture. The
                    // response handler sees nothing else.
                    m.e = BundleUtils.of("fields", "id,name,email,picture.width(120).height(120)");
                    m.e();

                }
                @Override
                public void a() {
                    System.out.println("FACE Cancel");
                }

                @Override
                public void e ( l2.j_2 error) {
                    System.out.println("FACE "+error);
                }
            });

        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }
}
