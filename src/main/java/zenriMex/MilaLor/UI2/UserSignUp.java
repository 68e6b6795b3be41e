/*
 * Shows a sign-up form, checks its fields in a fixed order when submit is tapped, and then runs
 * SignUpTask to post an XML registration request and read the XML reply. The submit handler writes
 * the chosen phone string into txtPhoneNo just before starting the task. doInBackground reads the
 * form widgets and maps a Count value in the reply to responseCode, which onPostExecute turns into
 * a field error, an activation dialog or a toast. The country-code popup and dispatchTouchEvent
 * share the popupReady flag, so a new popup is built only after a touch-up lands outside the
 * focused text field. The date field opens a picker through showDialog(999) and onCreateDialog,
 * and the picker's listener writes the chosen values back into the year, month and day fields.
 */
package zenriMex.MilaLor.UI2;
import zenriMex.MilaLor.LocalZest.R;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.AppState;
import app.ui.CountryCodeItemClickListener;
import app.ui.HelperUtils;
import app.ui.StyledTextAdapter;

import com.kaopiz.kprogresshud.KProgressHUD;

import validation.ViewUtils;

import base.BaseActivity;

import java.io.IOException;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps the form widgets and launch extras in fields so that the anonymous listeners, the inner
 * SignUpTask and the activation-dialog listeners built from that task can all reach the same
 * instances.
 */
public class UserSignUp extends BaseActivity {

    /**
     * Reassigned each time onPostExecute builds an activation dialog. Because it is static, it can
     * be read through the class name without holding this activity.
     */
    public static EditText activationCodeInput;
    public EditText firstNameField, lastNameField, emailField, passwordField, confirmPasswordField,
            phoneField;
    /**
     * txtPhoneNo is set by the submit handler right before SignUpTask.execute(), and
     * doInBackground reads it for the PhoneNo element. It must be set first, or the request
     * carries a stale or null value.
     */
    public String OrderType, TotalSum, txtPhoneNo;
    public Button submitButton, accountButton;
    public RadioGroup genderGroup;
    public RadioButton selectedGender;
    public EditText dateField;
    /**
     * These hold the last date picked, and they start at 0 until one is picked. onCreateDialog
     * passes them to the picker as its starting date, and the month is zero-based, as DatePicker
     * uses it.
     */
    public int year, month, day;
    public String GuestName, GuestRegister,
            GuestEmail, GuestPhone, Menulogin;
    /**
     * Copied from the launching intent's extras in onCreate.
     */
    public String Order, BACKDUMMY, companyId, appId, locationId;
    public Button countryCodeButton;
    /**
     * Rebuilt from a fresh two-item list each time the country-code popup is opened.
     */
    public String countryChoices[];
    public PopupWindow countryPopup;
    /**
     * Both are written during submit validation. hasSpecialChars is reused, first for the first
     * name and then for the last name.
     */
    public boolean emailValid, hasSpecialChars;
    /**
     * Raised by one for each failed check the submit handler reaches. The country-code toast and
     * the phone-format error do not raise it.
     */
    public int errorCount = 0;
    /**
     * These initial empty lists are replaced in onCreate by the intent's array-list extras.
     * getStringArrayListExtra returns null when an extra is absent, so after onCreate these can be
     * null.
     */
    public ArrayList<String> Name = new ArrayList<String>();

    public ArrayList<String> Price = new ArrayList<String>();

    public ArrayList<String> Quantity = new ArrayList<String>();

    public ArrayList<String> Id = new ArrayList<String>();
    /**
     * Gates the country-code popup. A touch builds one popup and sets this to false, and
     * dispatchTouchEvent sets it back to true after an ACTION_UP outside the focused EditText, so
     * repeated touches do not stack popups.
     */
    public boolean popupReady = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout picks up the
        // no-action-bar theme.
        setTheme(zenriMex.MilaLor.LocalZest.R.style.AppTheme_NoActionBar);
        setContentView(zenriMex.MilaLor.LocalZest.R.layout.sign_up);
        Intent shareIntent = getIntent();
        String Logo = shareIntent.getStringExtra("Logo");
        appId = shareIntent.getStringExtra("AppId");
        String bgColor = shareIntent.getStringExtra("bgColor");
        String FColor = shareIntent.getStringExtra("ForeColour");
        String HTextColor = shareIntent.getStringExtra("HeaderTextColor");
        String FontSize = shareIntent.getStringExtra("FontSize");
        String FontStyle = shareIntent.getStringExtra("FontStyle");
        String FontWeight = shareIntent.getStringExtra("FontWeight");
        String ButtonFontSize = shareIntent.getStringExtra("ButtonFontSize");
        String ButtonFontStyle = shareIntent.getStringExtra("ButtonFontStyle");
        String ButtonFontWeight = shareIntent.getStringExtra("ButtonFontWeight");
        String HeaderFontSize = shareIntent.getStringExtra("HeaderFontSize");
        String HeaderFontStyle = shareIntent.getStringExtra("HeaderFontStyle");
        String HeaderFontWeight = shareIntent.getStringExtra("HeaderFontWeight");
        String LogoVisible = shareIntent.getStringExtra("LogoVisible");
        String TitleVisible = shareIntent.getStringExtra("TitleVisible");
        String AppName = shareIntent.getStringExtra("AppName");
        String ButtonTextColor = shareIntent.getStringExtra("ButtonTextColor");
        String tabColor = shareIntent.getStringExtra("TabColor");
        locationId = shareIntent.getStringExtra("LocationId");
        // GuestRegister is dereferenced below without a null check. If the "GuestRegister" extra
        // is missing, the resulting NullPointerException is caught at the end of onCreate and the
        // error screen opens.
        GuestName = shareIntent.getStringExtra("GuestName");
        GuestRegister = shareIntent.getStringExtra("GuestRegister");
        String country = shareIntent.getStringExtra("country");
        GuestEmail = shareIntent.getStringExtra("GuestEmail");
        GuestPhone = shareIntent.getStringExtra("GuestPhone");
        Menulogin = shareIntent.getStringExtra("Menulogin");
        String tabs = shareIntent.getStringExtra("Main");
        String Header = shareIntent.getStringExtra("Table");
        Order = shareIntent.getStringExtra("ORDER");
        OrderType = shareIntent.getStringExtra("OrderType");
        TotalSum = shareIntent.getStringExtra("TotalSum");
        BACKDUMMY = shareIntent.getStringExtra("BACKDUMMY");
        companyId = shareIntent.getStringExtra("KEY_COMPANYID");
        Name = getIntent().getStringArrayListExtra("Name");
        Price = getIntent().getStringArrayListExtra("Price");
        Quantity = getIntent().getStringArrayListExtra("Quantity");
        Id = getIntent().getStringArrayListExtra("Id");

        View main = findViewById(zenriMex.MilaLor.LocalZest.R.id.randomViewInMainLayout);
        main = main.getRootView();
        RelativeLayout bodyview = (RelativeLayout) findViewById(zenriMex.MilaLor.LocalZest.R.id.tabsLayout);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.title);
        ImageView btnBack = (ImageView) findViewById(zenriMex.MilaLor.LocalZest.R.id.tbackbtn);
        final TextView txtTitle = (TextView) findViewById(zenriMex.MilaLor.LocalZest.R.id.Header);

        // Everything from here to the end of onCreate runs inside this try. Any exception while
        // wiring views starts ErrorHandleClass with a fixed message, and listeners attached before
        // the failure stay in place.
        try {
            btnBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this screen and returns to whatever started it.
                        finish();
                    }
                });
            // The layout ids are numbered rather than named. The variable names record which id is
            // which input, and the rest of the class goes by these variables.
            emailField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.editText1);
            firstNameField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.editText2);
            lastNameField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.editText3);
            passwordField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.editText4);
            confirmPasswordField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.editText5);
            phoneField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.editText6);
            submitButton = (Button) findViewById(zenriMex.MilaLor.LocalZest.R.id.imageView1);
            accountButton = (Button) findViewById(zenriMex.MilaLor.LocalZest.R.id.imageView2);
            dateField = (EditText) findViewById(zenriMex.MilaLor.LocalZest.R.id.date);
            // Both checks are independent and case-insensitive. "GuestRegister" pre-fills email,
            // first name and phone from the extras, "HomeScreen" only changes the email hint, and
            // any other value leaves the form blank.
            if (GuestRegister.equalsIgnoreCase("GuestRegister")) {
                emailField.setText(GuestEmail);
                firstNameField.setText(GuestName);
                phoneField.setText(GuestPhone);
            }
            if (GuestRegister.equalsIgnoreCase("HomeScreen")) {
                emailField.setHint(Html.fromHtml("Enter Your Email<b>(This will be your Log In)</b>"));
            }
            genderGroup = (RadioGroup) findViewById(zenriMex.MilaLor.LocalZest.R.id.radioGender);
            RadioButton male = (RadioButton) findViewById(zenriMex.MilaLor.LocalZest.R.id.radioMale);
            RadioButton female = (RadioButton) findViewById(zenriMex.MilaLor.LocalZest.R.id.radioFemale);
            // showDialog(999) reaches onCreateDialog case 999. Under the managed-dialog API, the
            // dialog is created on the first call for an id and reused on later calls.
            dateField.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    public void onClick(View v) {
                        showDialog(999);
                    }
                });

            // Shared by the email, name and phone fields, and it fires on both gaining and losing
            // focus. It rechecks both password fields and flags a non-empty one shorter than 5
            // characters. When both are at least 5 long but differ, as with "abcde" and "abcdf",
            // it marks a mismatch on the confirm field.
            OnFocusChangeListener focusListener = new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (ViewUtils.textLength(confirmPasswordField) != 0 && ViewUtils.textLength(confirmPasswordField) < 5)
                        confirmPasswordField.setError(Html.fromHtml("<font color='red'>Passwords must be at least 5 Characters</font>"));
                    if (ViewUtils.textLength(passwordField) != 0 && ViewUtils.textLength(passwordField) < 5)
                        passwordField.setError(Html.fromHtml("<font color='red'>Password must be atleast 5 Characters</font>"));
                    if (ViewUtils.textLength(passwordField) > 4 && ViewUtils.textLength(confirmPasswordField) > 4)
                        if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString()))
                            confirmPasswordField.setError(Html.fromHtml("<font color='red'>Password mismatch</font>"));
                }
            };
            emailField.setOnFocusChangeListener(focusListener);
            firstNameField.setOnFocusChangeListener(focusListener);
            lastNameField.setOnFocusChangeListener(focusListener);
            phoneField.setOnFocusChangeListener(focusListener);

            // The password field's own focus listener replaces the shared one for that field. It
            // checks only the confirm field, so moving focus in or out of the password field flags
            // a short confirmation.
            passwordField.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (ViewUtils.textLength(confirmPasswordField) != 0 && ViewUtils.textLength(confirmPasswordField) < 5)
                        confirmPasswordField.setError(Html.fromHtml("<font color='red'>Password must be atleast 5 Characters</font>"));
                }
            });
            // The mirror of the password listener: focus changes on the confirm field check only
            // the length of the password field.
            confirmPasswordField.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (ViewUtils.textLength(passwordField) != 0 && ViewUtils.textLength(passwordField) < 5)
                        passwordField.setError(Html.fromHtml("<font color='red'>Password must be atleast 5 Characters</font>"));
                }
            });
            // Only afterTextChanged acts. Once an edit leaves the password empty, the "create a
            // password" error appears right away.
            passwordField.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (ViewUtils.textLength(passwordField) == 0)
                            passwordField.setError(Html.fromHtml("<font color='red'>Please Create a Password</font>"));
                    }

                });
            // Same rule as the password watcher: emptying the confirm field shows the re-enter
            // error right away.
            confirmPasswordField.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (ViewUtils.textLength(confirmPasswordField) == 0)
                            confirmPasswordField.setError(Html.fromHtml("<font color='red'>Please Re-Enter Password</font>"));
                    }

                });
            accountButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the home activity with the "My Account" marker. This screen is not
                        // finished, so Back returns to the form.
                        Intent fbIntent = new Intent(UserSignUp.this,
                                                     Milalor_Home.class);
                        fbIntent.putExtra("KEY_DUMMY", "My Account");
                        startActivity(fbIntent);
                    }
                });
            countryCodeButton = (Button) findViewById(zenriMex.MilaLor.LocalZest.R.id.autoCompleteTextView1);
            // countryName is read as a static field, and the getInstance() call's result is not
            // kept.
            AppState.getInstance();
            String countryName = AppState.countryName;
            System.out.println("code " + countryName);
            // "India", in any case, gives "+91", and any other non-null name gives "+1". A null
            // name leaves the button with the text from the layout, and the submit handler toasts
            // if that text is blank.
            if (countryName != null)
                if (countryName.equalsIgnoreCase("India"))
                    countryCodeButton.setText("+91");
                else
                    countryCodeButton.setText("+1");

            countryCodeButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the first touch after popupReady is re-armed builds a popup. The
                        // listener returns false, so the touch still reaches the button's normal
                        // handling.
                        if (popupReady) {
                            popupReady = false;
                            ArrayList<String> name = new ArrayList<String>();
                            name.add("+1 US");
                            name.add("+91 INDIA");
                            // The popup offers exactly these two entries.
                            // CountryCodeItemClickListener gets this activity so that it can act
                            // on the choice.
                            countryChoices = new String[name.size()];
                            name.toArray(countryChoices);
                            PopupWindow popup = new PopupWindow(UserSignUp.this);
                            ListView listView = new ListView(UserSignUp.this);
                            listView.setDivider(new ColorDrawable(getResources()
                                    .getColor(zenriMex.MilaLor.LocalZest.R.color.button)));
                            listView.setDividerHeight(1);
                            listView.setAdapter(new StyledTextAdapter(UserSignUp.this, UserSignUp.this,
                                    zenriMex.MilaLor.LocalZest.R.layout.share_items, countryChoices));
                            listView.setOnItemClickListener(new CountryCodeItemClickListener(UserSignUp.this));
                            popup.setFocusable(true);
                            // Uses the display width in pixels. On a 1080-pixel-wide display the
                            // corner radius is 14 and the popup is 540 wide, and at 400 pixels or
                            // less the radius drops to 8.
                            int width = ViewUtils.getDisplaySize(getWindowManager().getDefaultDisplay()).x;
                            StateListDrawable background;
                            // Wider screens get a larger corner radius
                            if (width > 400) {
                                GradientDrawable shape = new GradientDrawable();
                                background = ViewUtils.createStateDrawable("#303030", shape, 14.0F);
                                // An empty state set matches every state, so this shape becomes
                                // the drawable's fallback whatever createStateDrawable added
                                // before it.
                                background.addState(new int[0], shape);
                            } else {
                                GradientDrawable shape = new GradientDrawable();
                                background = ViewUtils.createStateDrawable("#303030", shape, 8.0F);
                                background.addState(new int[0], shape);
                            }
                            popup.setBackgroundDrawable(background);
                            popup.setWidth(width / 2);
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setContentView(listView);
                            countryPopup = popup;
                            // The listener is only set on the country-code button here, so this id
                            // check matches that button. The -5 x-offset nudges the dropdown
                            // slightly left of the button's edge.
                            if (v.getId() == zenriMex.MilaLor.LocalZest.R.id.autoCompleteTextView1) {
                                countryPopup.showAsDropDown(v, -5, 0);
                            }
                        }
                        return false;
                    }
                });
            submitButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Wi-Fi is checked first, then mobile, then the active network. The empty
                        // branches stop at the first connected network, so nInfo ends as the last
                        // one queried, and the test below decides between validation and the
                        // no-connection dialog.
                        ConnectivityManager CManager = (ConnectivityManager) UserSignUp.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo nInfo = CManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (nInfo != null && nInfo.isConnected()) {
                        } else {
                            nInfo = CManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            if (nInfo != null && nInfo.isConnected()) {
                            } else {
                                nInfo = CManager.getActiveNetworkInfo();
                                if (nInfo != null && nInfo.isConnected()) {
                                } else {
                                }
                            }
                        }

                        if (nInfo != null && nInfo.isConnected()) {
                            String email = emailField.getText().toString();
                            String firstName = firstNameField.getText().toString();
                            String lastName = lastNameField.getText().toString();
                            String password = passwordField.getText().toString();
                            String password2 = confirmPasswordField.getText().toString();
                            // Validation stops at the first failing rule, and each failure marks
                            // one field. The order is: email empty or malformed, first name empty,
                            // shorter than 2 or non-letter, last name empty or non-letter,
                            // password empty or shorter than 5, confirmation empty or shorter than
                            // 5, mismatch, blank country code, and then the phone rules.
                            if (ViewUtils.textLength(emailField) == 0) {


                                emailField.setError(Html.fromHtml("<font color='red'>Please Enter Email</font>"));
                                errorCount++;
                            } else {

                                // Matches against Android's built-in email-address pattern. The
                                // emptiness test repeats the length check above and never fails at
                                // this point.
                                emailValid = !(TextUtils.isEmpty(email)) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
                                if (!emailValid) {
                                    emailField.setError(Html.fromHtml("<font color='red'>Enter Valid Email</font>"));
                                    errorCount++;
                                } else {

                                    if (ViewUtils.textLength(firstNameField) == 0) {
                                        firstNameField.setError(Html.fromHtml("<font color='red'>Please Enter First Name</font>"));
                                        errorCount++;
                                    } else if (ViewUtils.textLength(firstNameField) < 2) {
                                        firstNameField.setError(Html.fromHtml("<font color='red'>First Name must be minimum Two Characters</font>"));
                                        errorCount++;
                                    } else {
                                        // The pattern finds any character outside ASCII letters in
                                        // the trimmed text. "Anne Marie" fails on the space, and
                                        // so do hyphens, apostrophes, digits and accented letters.
                                        String textField = HelperUtils.getTrimmedText(firstNameField);

                                        Pattern pattern = Pattern.compile("[^A-Za-z]");
                                        Matcher matcher = pattern.matcher(textField);

                                        hasSpecialChars = matcher.find();
                                        if (hasSpecialChars) {
                                            firstNameField.setError(Html.fromHtml("<font color='red'>Special Characters are not allowed.</font>"));
                                            errorCount++;
                                        } else {
                                            if (ViewUtils.textLength(lastNameField) == 0) {
                                                lastNameField.setError(Html.fromHtml("<font color='red'>Please Enter Last Name</font>"));
                                                errorCount++;
                                            } else {
                                                // The last name only has to be non-empty and
                                                // letters-only. Unlike the first name there is no
                                                // minimum length, so a single letter passes.
                                                textField = HelperUtils.getTrimmedText(lastNameField);
                                                pattern = Pattern.compile("[^A-Za-z]");
                                                matcher = pattern.matcher(textField);

                                                hasSpecialChars = matcher.find();
                                                if (hasSpecialChars) {
                                                    lastNameField.setError(Html.fromHtml("<font color='red'>Special Characters are not allowed.</font>"));
                                                    errorCount++;
                                                } else {
                                                    if (ViewUtils.textLength(passwordField) == 0) {
                                                        passwordField.setError(Html.fromHtml("<font color='red'>Please Create a Password</font>"));
                                                        errorCount++;
                                                    } else if (ViewUtils.textLength(passwordField) < 5) {
                                                        passwordField.setError(Html.fromHtml("<font color='red'>Password must be atleast 5 Characters</font>"));
                                                        errorCount++;
                                                    } else if (ViewUtils.textLength(confirmPasswordField) == 0) {
                                                        confirmPasswordField.setError(Html.fromHtml("<font color='red'>Please Re-Enter Password</font>"));
                                                        errorCount++;
                                                    } else if (ViewUtils.textLength(confirmPasswordField) < 5) {
                                                        confirmPasswordField.setError(Html.fromHtml("<font color='red'>Passwords must be at least 5 Characters</font>"));
                                                        errorCount++;
                                                    } else {
                                                        // Compares the raw texts, so spaces count. "abcde "
                                                        // and "abcde" are a mismatch.
                                                        if (password.equals(password2)) {
                                                            // A blank country code toasts and returns without
                                                            // marking any field or raising errorCount.
                                                            if (countryCodeButton.getText().toString().trim().length() == 0) {
                                                                Toast.makeText(getApplicationContext(), "Please Select Your Country Code", Toast.LENGTH_LONG).show();
                                                                return;
                                                            }
                                                            // With a "+1" prefix, the ten characters after the
                                                            // first two must follow. "+12125550123" leaves
                                                            // "2125550123", which is 10 long, so the full text
                                                            // including "+1" becomes txtPhoneNo and the task
                                                            // starts.
                                                            if (ViewUtils.textLength(phoneField) != 0) {
                                                                if (phoneField.getText().toString().trim().startsWith("+1")) {
                                                                    txtPhoneNo = phoneField.getText().toString().substring(2, phoneField.length());
                                                                    if (txtPhoneNo.length() == 10) {
                                                                        txtPhoneNo = phoneField.getText().toString();
                                                                        SignUpTask signUpTask = new SignUpTask();
                                                                        signUpTask.execute();
                                                                        return;
                                                                    }
                                                                } else if (phoneField.getText().toString().trim()
                                                                           .startsWith("+91")) {
                                                                    // With a "+91" prefix, the part after the first
                                                                    // three characters must be 10 long. "+919876543210"
                                                                    // passes, and the trimmed full text, prefix
                                                                    // included, is sent.
                                                                    txtPhoneNo = HelperUtils.getTrimmedText(phoneField).substring(3, phoneField
                                                                                                                                   .length());
                                                                    if (txtPhoneNo.length() == 10) {
                                                                        txtPhoneNo = HelperUtils.getTrimmedText(phoneField);
                                                                        SignUpTask signUpTask = new SignUpTask();
                                                                        signUpTask.execute();
                                                                        return;
                                                                    }
                                                                } else if (ViewUtils.textLength(phoneField) == 10) {
                                                                    AppState.getInstance();
                                                                    String countryName = AppState.countryName;
                                                                    System.out.println("Country Code "
                                                                                       + countryCodeButton.getText().toString());
                                                                    System.out.println("code " + countryName);
                                                                    if (countryName != null) {
                                                                        if (!countryName.equalsIgnoreCase("India"))

                                                                            txtPhoneNo = HelperUtils.getTrimmedText(phoneField);
                                                                        else{

                                                                            txtPhoneNo = "+91" + phoneField.getText().toString()
                                                                                .trim();

                                                                        }
                                                                    } else
                                                                        txtPhoneNo = countryCodeButton.getText().toString().trim() + phoneField.getText().toString()
                                                                            .trim();

                                                                    SignUpTask signUpTask = new SignUpTask();
                                                                    signUpTask.execute();
                                                                    return;
                                                                }
                                                                // Reached when a prefixed number has the wrong
                                                                // length after its prefix, or when an unprefixed
                                                                // number is not exactly 10 characters. This error
                                                                // does not raise errorCount.
                                                                phoneField.setError(Html.fromHtml("<font color='red'>Please Enter Valid Phone Number</font>"));
                                                            } else {
                                                                phoneField.setError(Html.fromHtml("<font color='red'>Please Enter Phone Number</font>"));
                                                                errorCount++;
                                                            }
                                                        } else {
                                                            confirmPasswordField.setError(Html.fromHtml("<font color='red'>Password mismatch</font>"));
                                                            errorCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no connected network found, only this dialog appears, and none
                            // of the form is validated.
                            AlertDialog.Builder builder = new AlertDialog.Builder(UserSignUp.this);
                            builder.setMessage("Please check your connection/signal to the internet.")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
            // Sends the user to the error screen with a fixed message whatever the exception was.
            Intent objIntent2 = new Intent(getApplicationContext(), ErrorHandleClass.class);
            objIntent2.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
            startActivity(objIntent2);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before dispatching because the touch may move focus. The EditText test
        // uses the old focus, and the bounds test uses the view focused after dispatch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        // Hide the keyboard when touching outside the focused field
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the focused view's parent coordinates, the same
            // space as getLeft and getTop. With the view at screen x 100, left 20 and right 220, a
            // raw x of 350 gives 270, which is outside.
            final float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            final float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only a finger lift outside the field hides the keyboard and re-arms popupReady. Down
            // and move events inside or outside the field are ignored.
            if (ev.getAction() == MotionEvent.ACTION_UP
                && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                popupReady = true;
            }
        }
        return ret;
    }

    /**
     * The one network path for sign-up. onPreExecute shows a spinner, doInBackground builds and
     * posts the request and sets responseCode, and onPostExecute reacts on the UI thread. The
     * codes are 0 for no result, 1 for email taken, 2 for success, 3 for phone taken and 4 for an
     * unparsable reply.
     */
    public class SignUpTask extends AsyncTask<Void, Void, Void> {
        /**
         * Four final names for the same enclosing activity instance.
         */
        public final UserSignUp userSignUp = UserSignUp.this, activity = UserSignUp.this, outer = UserSignUp.this, owner = UserSignUp.this;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so onPreExecute has to run
         * first.
         */
        public KProgressHUD progressDialog;


        /**
         * Stays 0 when the request or parsing throws before a code is set. onPostExecute then only
         * hides the spinner and shows nothing else.
         */
        public int responseCode = 0;
        /**
         * A fresh random UUID for each run, sent as the new user's UserId.
         */
        public String request_id;

        @Override
        public Void doInBackground(Void... arg0) {
            UUID uniqueKey = UUID.randomUUID();
            request_id = uniqueKey.toString();
            System.out.println(request_id);
            String code = "";
            String CAPTCHA_CHARS = "a,b,c,d,e,f,g,h,j,k,m,n,p,q,r,s,t,u,v,w,x,y,z,A,B,C,D,E,F,G,H,J,K,L,M,N,P," + "Q,R,S,T,U,V,W,X,Y,Z,2,3,4,5,6,7,8,9";
            String[] captchaChars = CAPTCHA_CHARS.split(",");
            Random rand = new SecureRandom();
            for (int i = 0; i < 6; i++) {
                int randIndex = rand.nextInt(captchaChars.length);
                code += captchaChars[randIndex];
            }
            // A radio button must be checked, because the checked id is looked up and its hint is
            // dereferenced. The gender sent is the hint's first character, so a hint starting with
            // "F" sends "F".
            int selectedId = genderGroup.getCheckedRadioButtonId();
            String gender = null;
            selectedGender = (RadioButton) findViewById(selectedId);
            System.out.println(selectedGender.getHint());
            gender = ((String) selectedGender.getHint()).substring(0, 1);
            System.out.println(gender);
            System.out.println(emailField.getText() + " " + firstNameField
                               .getText() + " " + lastNameField.getText());
            // Maps the button text back to a country name: "+91" gives India and "+1" gives United
            // States. Any other text gives null, which string concatenation writes into the XML as
            // the text "null".
            String strCountry = null;
            if (countryCodeButton.getText().toString().equalsIgnoreCase("+91"))
                strCountry = "India";
            else if (countryCodeButton.getText().toString()
                     .equalsIgnoreCase("+1"))
                strCountry = "United States";
            else
                strCountry = null;

            // The app's name resource plus " Android App" is sent as RegisteredSite.
            // resendActivation builds the same value.
            String CompanyName = UserSignUp.this.getResources().getString(R.string.app_name) + " Android App";
            // Built by string concatenation. Only Password and PhoneNo pass through
            // TextUtils.htmlEncode, and the other values are inserted as typed. The letters-only
            // name rule and the email pattern are what limit the characters that reach FirstName,
            // LastName and UserEmail.
            String myxml1
                    = "<PostUserRegistrationRequest xmlns="
                      + "'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'"
                      + " xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                      + "<EmailAction>SendEmail</EmailAction> "
                      + "<InsertAction>InsertUser</InsertAction> <User> "
                      + "<Address><Country>"
                      + strCountry
                      + "</Country></Address> "
                      + "<AffiliateId></AffiliateId>" + "<Code>"
                      + code
                      + "</Code><FirstName>"
                      + firstNameField.getText()
                      + "</FirstName><Gender>" + gender + "</Gender><LastName>"
                      + lastNameField.getText()
                      + "</LastName><Password>"
                      + TextUtils.htmlEncode(passwordField.getText().toString())
                      + "</Password><PhoneNo>"
                      + TextUtils.htmlEncode(txtPhoneNo)
                      + "</PhoneNo><RegisteredSite>"
                      + CompanyName
                      + "</RegisteredSite>"
                      + "<RoleType><RoleTypeId>07bb14fd-fb55-439f-af78-9033b68b47d2</RoleTypeId></RoleType>"
                      + "<UserEmail>" + emailField.getText()
                      + "</UserEmail><UserId>" + request_id
                      + "</UserId></User></PostUserRegistrationRequest>";

            // A new client for each run. Nothing closes or reuses it afterwards.
            HttpClient client = new DefaultHttpClient();
            String responseBody = null;
            Document xmlDocument = null;

            HttpPost httppost = new HttpPost(
                "https://www.registration-service.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_SIGNUP_API_KEY");
            Log.i("WCFS", httppost.toString());

            // set the Content-Type
            StringEntity reqEntity1 = null;
            try {
                // The XML is encoded as UTF-8 bytes to match the charset named in the Content-Type
                // header set on the request.
                reqEntity1 = new StringEntity(myxml1, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }
            reqEntity1.setContentType("text/xml");
            httppost.setHeader("Content-Type",
                               "application/xml;charset=UTF-8");

            httppost.setEntity(reqEntity1);
            try {
                HttpResponse response = null;
                try {
                    response = client.execute(httppost);
                    Log.i("WCFS", response.getStatusLine().toString());
                    // Get hold of the response entity
                    HttpEntity entity = response.getEntity();
                    // Reads the whole response body into one string before it is parsed.
                    responseBody = EntityUtils.toString(entity);

                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                    DocumentBuilder db = null;
                    try {
                        db = dbf.newDocumentBuilder();
                        InputSource iSource = new InputSource();
                        iSource.setCharacterStream(new StringReader(
                                                       responseBody));
                        // Any parser configuration, syntax or read failure leaves xmlDocument
                        // null, and that is turned into response code 4 just below.
                        xmlDocument = db.parse(iSource);

                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (xmlDocument == null) {
                        responseCode = 4;
                        return null;
                    }
                    // Searches every AlreadyEmailErrorMessages element under the root. When
                    // several exist, the Count of the last one wins.
                    Element elem = xmlDocument.getDocumentElement();
                    NodeList nodelist = elem
                        .getElementsByTagName("AlreadyEmailErrorMessages");
                    System.out.println("AlreadyEmailErrorMessages "
                                       + nodelist.getLength());
                    String strCount = null;
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Element myRequests = (Element) nodelist.item(i);
                        Node adElem = myRequests.getElementsByTagName("Count")
                            .item(0);
                        // Joins only the text children of the first Count element. A missing or
                        // empty Count gives "", which later falls to success code 2.
                        if (adElem != null && adElem.hasChildNodes()) {
                            // Join the text children of the Count element
                            StringBuilder text = new StringBuilder();
                            for (Node child = adElem.getFirstChild(); child != null; child = child.getNextSibling()) {
                                if (child.getNodeType() == Node.TEXT_NODE) {
                                    text.append(child.getNodeValue());
                                }
                            }
                            strCount = text.toString();
                        } else {
                            strCount = "";
                        }
                        strCount = strCount.toString();
                        System.out.println("COUNT " + strCount);
                    }
                    // When no AlreadyEmailErrorMessages element exists, strCount is still null
                    // here. The call then throws, the outer catch takes it and responseCode stays
                    // 0. Otherwise "3" gives 1, "7" gives 3 and anything else, for example "0",
                    // gives 2.
                    if (strCount.equals("3")) {
                        // Email already registered
                        responseCode = 1;
                    } else if (strCount.equals("7")) {
                        // Phone number already registered
                        responseCode = 3;
                    } else
                        responseCode = 2;
                } catch (ClientProtocolException e) {
                    // Transport failures leave responseCode at 0, so the user only sees the
                    // spinner go away.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground. The spinner is dismissed first, whatever
            // the code.
            super.onPostExecute(result);

            submitButton.setVisibility(View.VISIBLE);

            progressDialog.dismiss();
            // The codes are tested in separate ifs, but only one code is set per run, so at most
            // one branch acts.
            if (responseCode == 1)
                emailField.setError(Html.fromHtml("<font color='red'>This email already exists. Please use another email to register</font>"));

            if (responseCode == 3) {
                phoneField.setError(Html.fromHtml("<font color='red'>This phone number already has an account. We have sent text to help you login using this phone number.</font>"));
            }
            if (responseCode == 2) {

                final Dialog dialogActivation;
                System.out.println("Menulogin " + Menulogin);
                // Both branches inflate the same activation layout. A non-null Menulogin extra
                // selects one set of four listener classes and a null one selects the other, and
                // each listener receives this task rather than the activity.
                if (Menulogin != null) {
                    dialogActivation = new Dialog(UserSignUp.this);
                    dialogActivation.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogActivation.setContentView(zenriMex.MilaLor.LocalZest.R.layout.user_account_activation);
                    // Not cancelable, so Back and touches outside the dialog do not close it. It
                    // closes only through whatever its own button listeners do.
                    dialogActivation.setCancelable(false);
                    // Points the static field at this dialog's code input, replacing any earlier
                    // dialog's view.
                    activationCodeInput = (EditText) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.ActivationCode);
                    Button btnActivate = (Button) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.Activate);
                    Button btnSignIn = (Button) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.SignIn);
                    TextView txtresActivationMessage = (TextView) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.ResendActivationMsg);
                    TextView txtresActivationEmail = (TextView) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.ResendActivationEmail);
                    btnActivate.setOnClickListener(new OtpSubmitClickListener(this, dialogActivation));
                    btnSignIn.setOnClickListener(new SignUpDismissClickListener(this, dialogActivation));
                    txtresActivationMessage.setOnClickListener(new SignUpTextListener(this));
                    txtresActivationEmail.setOnClickListener(new SignUpEmailClickListener(this));

                } else {
                    dialogActivation = new Dialog(UserSignUp.this);
                    dialogActivation.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogActivation.setContentView(zenriMex.MilaLor.LocalZest.R.layout.user_account_activation);
                    dialogActivation.setCancelable(false);
                    activationCodeInput = (EditText) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.ActivationCode);
                    Button btnActivate = (Button) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.Activate);
                    Button btnSignIn = (Button) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.SignIn);
                    TextView txtresActivationMessage = (TextView) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.ResendActivationMsg);
                    TextView txtresActivationEmail = (TextView) dialogActivation.findViewById(zenriMex.MilaLor.LocalZest.R.id.ResendActivationEmail);
                    btnActivate.setOnClickListener(new OtpVerifyClickListener(this, dialogActivation));
                    btnSignIn.setOnClickListener(new DismissAndFinishClickListener(this, dialogActivation));
                    txtresActivationMessage.setOnClickListener(new TextMessageClickListener(this));
                    txtresActivationEmail.setOnClickListener(new SendEmailClickListener2(this));

                }

                // The success toast appears together with the dialog.
                dialogActivation.show();
                Toast.makeText(getBaseContext(),
                               "You have successfully created account with Tastely. You have been awarded 50 points for creating account",
                               Toast.LENGTH_LONG).show();
            }
            // Code 4 means the reply could not be parsed as XML. The toast shows this fixed status
            // text whatever status the server actually returned.
            if (responseCode == 4)
                Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG)
                    .show();

        }

        /**
         * Posts a resend request whose Action is ACTIVATION for the given email. The network call
         * runs on the calling thread and the toasts are shown from that thread. Any exception is
         * caught here and only logged.
         */
        public void resendActivation(String EMAIL, String ACTIVATION) {
            System.out.println("EMAILID " + EMAIL);
            System.out.println("ACTIVATION STRING " + ACTIVATION);

            String myxml, CompanyName, URL;

            StringEntity reqEntity1;
            HttpResponse response = null;

            try {
                CompanyName = UserSignUp.this.getResources().getString(R.string.app_name) + " Android App";

                myxml = "<PostUserRegistrationRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                    + "<InsertAction>ResendEmailAndTextMessageToUser</InsertAction>"
                    + "<User>"
                    + "<Action>" + ACTIVATION + "</Action>"
                    + "<RegisteredSite>" + CompanyName + "</RegisteredSite>"
                    + "<UserEmail>" + EMAIL + "</UserEmail>"
                    + "</User>"
                    + "</PostUserRegistrationRequest>";

                HttpClient client = new DefaultHttpClient();
                URL = "https://www.registration-service.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_RESEND_API_KEY";
                HttpPost httppost = new HttpPost(URL);
                Log.i("WCFS", httppost.toString());
                reqEntity1 = null;
                try {
                    reqEntity1 = new StringEntity(myxml, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reqEntity1.setContentType("text/xml");
                httppost.setHeader("Content-Type",
                                   "application/xml;charset=UTF-8");
                httppost.setEntity(reqEntity1);
                try {
                    // If execute throws, response stays null. The status check below then throws,
                    // and the outer catch logs "Service error".
                    response = client.execute(httppost);
                    Log.i("WCFS", response.getStatusLine().toString());
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Compares the whole status line as text, so only an exact "HTTP/1.1 200 OK"
                // counts. A 200 with another protocol version or reason phrase goes to the else
                // branch.
                if (response.getStatusLine().toString()
                    .equals("HTTP/1.1 200 OK")) {
                    // Compared case-insensitively. Any ACTIVATION other than "TextMessage" or
                    // "SendEmail" succeeds without a toast.
                    if (ACTIVATION.equalsIgnoreCase("TextMessage")) {
                        Toast.makeText(UserSignUp.this, "Activation Code Send", Toast.LENGTH_LONG).show();
                    } else if (ACTIVATION.equalsIgnoreCase("SendEmail")) {
                        Toast.makeText(UserSignUp.this, "Activation Email Send", Toast.LENGTH_LONG).show();
                    }
                } else {
                    System.out.println("USER REGISTRATION ID NOT INSERTED ");
                }
            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            submitButton.setVisibility(View.VISIBLE);
            KProgressHUD hud = new KProgressHUD(UserSignUp.this);
            // An indeterminate spinner at animation speed 2 with the screen behind it dimmed by
            // half.
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setAnimationSpeed(2);
            hud.setDimAmount(0.5F);
            this.progressDialog = hud;
            hud.show();

        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 999, the date field's id, produces a dialog, and every other id returns null.
        // The picker opens on the stored year, month and day, which are all 0 before any date is
        // picked.
        switch (id) {
        case 999:
            return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // Stores the pick so the next dialog creation starts from it, then writes
                // year/month/day with a trailing space. Month is shown plus one, so selectedMonth
                // 0 shows as 1.
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                // år-månad-dag
                dateField.setText(new StringBuilder()
                                  // Month is 0 based so add 1
                                  .append(year).append("/").append(month + 1)
                                  .append("/").append(day).append(" "));
            }
        };

    @Override
    public void onRestart() {
        // Only delegates to the superclass and writes a log line.
        super.onRestart();
        System.out.println("onStop");
    }

    @Override
    public void onStop() {
        // Only delegates to the superclass and writes a log line.
        super.onStop();
        System.out.println("onStop");
    }

}
