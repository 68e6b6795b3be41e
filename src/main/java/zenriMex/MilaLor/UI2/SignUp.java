package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.MilaLorPolicies;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.FormatUtils;
import app.ui.OtpResponseHandler;
import app.ui.OtpResponseHandler2;
import app.ui.SignUpErrorCallback;
import app.ui.SignUpErrorListener;
import app.ui.SignUpErrorListener2;
import app.ui.SignUpErrorListener3;
import app.ui.SignUpResponseHandler;
import app.ui.UserProfileResponseHandler;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;

import validation.ViewUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class SignUp extends BaseActivity {

    public EditText mobileNumberInput;
    public TextView agreeText;
    public TextView linkTxt;
    public Button continueButton;
    public CountryCodePicker countryCodePicker;

    public String lastCode;
    public String verifiedCountry;
    public String verifiedPhone;
    public String mobileNumber;
    public String userEmail;
    public String otpCode;
    public String pendingToken;
    public String lastError;

    public Button skipButton;
    public String otpError;
    public String appId,
    backgroundColor,
    foreColour,
    headerTextColor,
    fontSize,
    fontStyle,
    fontWeight,
    buttonFontSize,
    buttonFontStyle,
    buttonFontWeight,
    headerFontSize,
    headerFontStyle,
    headerFontWeight;

    public String logoVisible;
    public String titleVisible;

    public String  ErrorMessage,appName,buttonTextColor,tabColor, newUserId;
    public String countryName, companyId;
    public TextView titleText;
    public String accountError, phoneNo, firstName, lastName, userId, userImageUrl;

    public SignUp() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_sign_up);

        Intent signUp = getIntent();
        String signInLogoName = signUp.getStringExtra("Logo");

        appId = signUp.getStringExtra("AppId");
        backgroundColor = signUp.getStringExtra("bgColor");
        foreColour = signUp.getStringExtra("ForeColour");
        headerTextColor = signUp.getStringExtra("HeaderTextColor");
        fontSize = signUp.getStringExtra("FontSize");
        fontStyle = signUp.getStringExtra("FontStyle");
        fontWeight = signUp.getStringExtra("FontWeight");
        buttonFontSize = signUp.getStringExtra("ButtonFontSize");
        buttonFontStyle = signUp.getStringExtra("ButtonFontStyle");
        buttonFontWeight = signUp.getStringExtra("ButtonFontWeight");
        headerFontSize = signUp.getStringExtra("HeaderFontSize");
        headerFontStyle = signUp.getStringExtra("HeaderFontStyle");
        headerFontWeight = signUp.getStringExtra("HeaderFontWeight");
        logoVisible = signUp.getStringExtra("LogoVisible");
        titleVisible = signUp.getStringExtra("TitleVisible");

        appName = signUp.getStringExtra("AppName");
        buttonTextColor = signUp.getStringExtra("ButtonTextColor");
        tabColor = signUp.getStringExtra("TabColor");

        String LocationId =signUp.getStringExtra("LocationId");

        String GuestName = signUp.getStringExtra("GuestName");
        String GuestRegister = signUp.getStringExtra("GuestRegister");
        String country = signUp.getStringExtra("country");
        String GuestEmail = signUp.getStringExtra("GuestEmail");
        String GuestPhone = signUp.getStringExtra("GuestPhone");
        String Menulogin = signUp.getStringExtra("Menulogin");
        String Main = signUp.getStringExtra("Main");
        String TableNumber = signUp.getStringExtra("Table");
        String OrderInformation = signUp.getStringExtra("ORDER");
        String OrderTypeForCompany = signUp.getStringExtra("OrderType");
        String TotalSum = signUp.getStringExtra("TotalSum");
        String BackDummy = signUp.getStringExtra("BACKDUMMY");
        companyId = signUp.getStringExtra("KEY_COMPANYID");

        ArrayList<String> NameLists = getIntent().getStringArrayListExtra("Name");


        ArrayList<String> PriceLists = getIntent().getStringArrayListExtra("Price");

        ArrayList<String> QuantityLists = getIntent().getStringArrayListExtra("Quantity");

        ArrayList<String> CategoryIdLists = getIntent().getStringArrayListExtra("Id");

        ImageView backBtn = findViewById(R.id.tbackbtn);

        RelativeLayout titleUIChanger = findViewById(R.id.title);

        TextView titleText = findViewById(R.id.Header);

        continueButton = findViewById(R.id.continuebtn);
        TextView remindTextView = findViewById(R.id.text1);
        TextView remindText2View = findViewById(R.id.text2);
        TextView remindText3View = findViewById(R.id.text3);

        agreeText = findViewById(R.id.agree_text);
        mobileNumberInput = findViewById(R.id.user_mobile_number);
        countryCodePicker =  findViewById(R.id.country_code_picker);

        CheckBox agreeCheckBox = findViewById(R.id.agree_check_box);
        agreeCheckBox.setVisibility(View.GONE);

        SpannableString spanStringSignIn = new SpannableString("By Creating an account, you agree to MilaLor's Conditions of Use and Privacy Notice.");

        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(SignUp.this, MilaLorPolicies.class);
                intent.putExtra("MilaLorPolicies","TermsandConditions");
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(SignUp.this, MilaLorPolicies.class);
                intent.putExtra("MilaLorPolicies","PrivacyPolicy");
                startActivity(intent);
            }
        };


        spanStringSignIn.setSpan(clickableSpanTerms, 36, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStringSignIn.setSpan(clickableSpanPrivacy, 69, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.setText(spanStringSignIn);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setEnabled(false);
                if (!(ViewUtils.textLength(mobileNumberInput) == 0)) {
                    if(ViewUtils.textLength(mobileNumberInput) ==10){
                        countryName  = countryCodePicker.getSelectedCountryEnglishName();
                        mobileNumber = mobileNumberInput.getText().toString();
                        continueButton.setEnabled(false);
                        String number = mobileNumber;
                        KProgressHUD progHud = new KProgressHUD(SignUp.this);
                        progHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        progHud.setAnimationSpeed(2);
                        FormatUtils.configureProgressHud(progHud, false, 0.5F);

                        try {
                            // Look up whether a user already exists for this phone number
                            String url2 = "https://www.cloudservices.example/Services/Userservice.svc/json/GetUserDetails/?APIKEY=YOUR_API_KEY&UserId=00000000-0000-0000-0000-000000000000&Email&Phonenumber=" + URLEncoder.encode(number, "UTF-8");
                            Request jsObjRequest2 = new JsonObjectRequest(Request.Method.GET, url2, null, new UserProfileResponseHandler(SignUp.this, progHud, number), new SignUpErrorListener(SignUp.this, progHud));
                            jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(0,
                                    1, 1.0f));
                            AppController.getInstance().addToRequestQueue(jsObjRequest2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progHud.dismiss();
                        }
                    }
                    else{
                        continueButton.setEnabled(true);
                        mobileNumberInput.setError("Please Enter Valid Mobile Phone Number");
                    }


                } else {
                    continueButton.setEnabled(true);
                    mobileNumberInput.setError("Please Enter Mobile Phone Number");
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                super.onKeyDown(keycode, e);
                return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        continueButton.setEnabled(true);
        final View rootView = findViewById(android.R.id.content);
    }

    public void registerDevice(String reg_id, String userId2) {
        // Device registration is skipped when running on an emulator
        boolean isEmulator = Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("Andy")
                || Build.PRODUCT.contains("ttVM_Hdragon")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("Droid4X")
                || Build.PRODUCT.contains("nox")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("vbox86p");
        isEmulator |= Build.MANUFACTURER.equals("unknown")
                || Build.MANUFACTURER.equals("Genymotion")
                || Build.MANUFACTURER.contains("Andy")
                || Build.MANUFACTURER.contains("MIT")
                || Build.MANUFACTURER.contains("nox")
                || Build.MANUFACTURER.contains("TiantianVM");
        isEmulator |= Build.BRAND.equals("generic")
                || Build.BRAND.equals("generic_x86")
                || Build.BRAND.equals("TTVM")
                || Build.BRAND.contains("Andy");
        isEmulator |= Build.DEVICE.contains("generic")
                || Build.DEVICE.contains("generic_x86")
                || Build.DEVICE.contains("Andy")
                || Build.DEVICE.contains("ttVM_Hdragon")
                || Build.DEVICE.contains("Droid4X")
                || Build.DEVICE.contains("nox")
                || Build.DEVICE.contains("generic_x86_64")
                || Build.DEVICE.contains("vbox86p");
        isEmulator |= Build.MODEL.equals("sdk")
                || Build.MODEL.equals("google_sdk")
                || Build.MODEL.contains("Droid4X")
                || Build.MODEL.contains("TiantianVM")
                || Build.MODEL.contains("Andy")
                || Build.MODEL.equals("Android SDK built for x86_64")
                || Build.MODEL.equals("Android SDK built for x86");
        isEmulator |= Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("vbox86")
                || Build.HARDWARE.contains("nox")
                || Build.HARDWARE.contains("ttVM_x86");
        isEmulator |= Build.FINGERPRINT.contains("generic/sdk/generic")
                || Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
                || Build.FINGERPRINT.contains("Andy")
                || Build.FINGERPRINT.contains("ttVM_Hdragon")
                || Build.FINGERPRINT.contains("generic_x86_64")
                || Build.FINGERPRINT.contains("generic/google_sdk/generic")
                || Build.FINGERPRINT.contains("vbox86p")
                || Build.FINGERPRINT.contains("generic/vbox86p/vbox86p");

        ViewUtils.printLabeled("emulator ", isEmulator, System.out);

        if (!isEmulator) {
            ViewUtils.printLabeled("reg_id ", reg_id, System.out);
            System.out.println("userId2 " + userId2);
            String regIdWCFUrl = "https://www.cloudservices.example/Services/AppNotificationservice.svc/json/UpdateUserinfoToDevice?APIKEY=YOUR_API_KEY";

            String myxml ="<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<AppId>"+ this.getResources().getString(R.string.appid_id)+"</AppId>" +
                    "<DeviceReqId>"+reg_id+"</DeviceReqId>" +
                    "<UserId>"+userId2 +"</UserId>" +
                    "</PutAppNotificationRequest>";


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost req =new HttpPost(regIdWCFUrl);
            System.out.println("myxml " +myxml);
            Log.i("WCFS", req.toString());

            StringEntity se =null;
            try {
                se = new StringEntity(myxml,HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            se.setContentType("text/xml");
            req.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
            req.setEntity(se);


            try {

                HttpResponse response = httpclient.execute(req);

                Log.i("WCFS", response.getStatusLine().toString());
                if (response.getStatusLine() != null && !response.getStatusLine().toString().equalsIgnoreCase("") )
                    if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

                        System.out.println("USER REGISTRATION ID INSERTED SUCCESSFULL");
                    } else {
                        System.out.println("USER REGISTRATION ID NOT INSERTED ");
                    }

            } catch (ClientProtocolException e) {
                // Log exception
                e.printStackTrace();
            } catch (IOException e) {
                // Log exception
                e.printStackTrace();
            }
        }

    }

    public static void requestRandomCodeFallback(final SignUp signUp, String Country, String number) {
        KProgressHUD progHud = new KProgressHUD(signUp);
        progHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progHud, false, 0.5F);

        try {

            String url = "https://www.cloudservices.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone=" + Uri.encode(number) + "&Country=" + Uri.encode(Country) + "&SiteName=MilaLor";

            Request jsObjRequest2 = new JsonObjectRequest(Request.Method.GET, url, null, new SignUpResponseHandler(signUp, progHud), new SignUpErrorListener2(signUp, progHud));
            jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(0,
                    1, 1.f));
            AppController.getInstance().addToRequestQueue(jsObjRequest2);

        } catch (Exception e) {
            e.printStackTrace();
            progHud.dismiss();
        }

    }

    public static void requestRandomCodeRetry(final SignUp signUp, String Country, String number) {
        KProgressHUD progHud = new KProgressHUD(signUp);
        progHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progHud, false, 0.5F);

        try {
            String url = "https://www.cloudservices.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone=" + Uri.encode(number) + "&Country=" + Uri.encode(Country) + "&SiteName=MilaLor";

            Request jsObjRequest2 = new JsonObjectRequest(Request.Method.GET, url, null, new OtpResponseHandler(signUp, progHud, number), new SignUpErrorListener3(signUp, progHud));
            jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(0,
                    1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsObjRequest2);

        } catch (Exception e) {
            e.printStackTrace();
            progHud.dismiss();
        }
    }

    public static void requestRandomCode(final SignUp signUp, String Country, String number) {
        KProgressHUD progHud = new KProgressHUD(signUp);
        progHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progHud, false, 0.5F);

        try {
            String url = "https://www.cloudservices.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone=" + Uri.encode(number) + "&Country=" + Uri.encode(Country) + "&SiteName=MilaLor";

            Request jsObjRequest2 = new JsonObjectRequest(Request.Method.GET, url, null, new OtpResponseHandler2(signUp, progHud, number), new SignUpErrorCallback(signUp, progHud));
            jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(0,
                    1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsObjRequest2);

        } catch (Exception e) {
            e.printStackTrace();
            progHud.dismiss();
        }
    }
}
