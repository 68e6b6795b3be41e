/*
 * Shows and edits a user's profile (name, email, phone, country, city, password and picture) by
 * exchanging XML bodies with remote services. onCreate reads the launching intent and the
 * "Rolename" preferences, binds the views and their listeners, and starts ProfileLoadTask, whose
 * onPostExecute fills the form and the email and phone verification labels. A save runs in order:
 * the save button's field checks, a lookup of who owns the entered phone number, then
 * ProfileUpdateTask, which checks the old password in the background and, in onPostExecute,
 * fetches the role, builds one UpdateUserRequest body and posts it. Activity fields carry state
 * between these steps: imageSource, encodedImage and imagePicked decide which picture is sent, and
 * the countryPickerEnabled, phonePickerEnabled and activationAllowed guards are reset by
 * dispatchTouchEvent. Several HTTP posts run synchronously on the main thread, which the
 * StrictMode policy set in onCreate allows.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.content.ContextCompat;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import imaging.ImageProcessor;
import picker.ImagePicker;
import app.ui.CountryCodeClickListener;
import app.ui.CountryItemClickListener;
import app.ui.DismissAndFinishListener;
import app.ui.HudDismissCallback;
import app.ui.IdleWaiter;
import app.ui.PhoneVerifyListener;
import app.ui.ProfileDismissListener;
import app.ui.ProfilePermissionListener;
import app.ui.SendEmailClickListener;
import app.ui.SendTextMessageListener;
import app.ui.StringArrayAdapter;
import app.ui.UserActivationClickListener;
import app.ui.NavigationHelper;
import xml.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implements ImagePicker.ImagePickerListener through onImageSelected below. The same instance is
 * handed to new ImagePicker(this) in onCreate, and the activity forwards activity results and
 * permission results to that helper.
 */
public class UserProfile extends AppCompatActivity implements ImagePicker.ImagePickerListener {

    /**
     * Items of whichever picker popup is being built. Both touch listeners replace the array just
     * before creating their popup, and the StringArrayAdapter receives the array when the popup is
     * created.
     */
    public String[] countryOptions;
    /**
     * Most recently created popup. createNoticePopup and createNumberPopup each assign it as well
     * as returning it, so the touch listeners and the popup builders refer to the same object.
     */
    public PopupWindow popupWindow;
    /**
     * Address id parsed from the AddressId element by ProfileLoadTask. The User-role update bodies
     * read it as UserProfile.this.addressId, which is a different value from ProfileUpdateTask's
     * own addressId field, read from addressIdView.
     */
    public String addressId;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText countryInput;
    public EditText cityInput;
    /**
     * Hidden carrier for the address id. ProfileLoadTask's onPostExecute writes passedAddressId
     * into it, and ProfileUpdateTask reads it back as text for the CompanyAdmin body.
     */
    public TextView addressIdView;
    /**
     * Values parsed from the load response and copied into the inputs by
     * ProfileLoadTask.onPostExecute. phoneStatus equal to "true" in any case marks the phone
     * verified. When phoneStatus is null or empty, the phone verify button does nothing.
     */
    public String firstName, lastName, serverEmail, country, phoneStatus;
    public String homeTown;
    /**
     * Id of the user being edited, taken from the UserId extra. It goes unescaped into the load,
     * role, password-check, update and code-sending bodies. It selects branches in the load and
     * the update, and it is compared with the owner of a phone number before a save.
     */
    public String userId;
    public String line1, line2, state, city, zip, phoneNo;
    /**
     * Base64 text of the picture to upload. It is set by onImageSelected for a newly picked
     * bitmap, or by encodeUrlImage when the server's existing picture is downloaded again.
     */
    public String encodedImage;
    /**
     * Null when the server returned no picture, and "URL" when ProfileLoadTask found one. At save
     * time "URL" is replaced by the Base64 text from encodeUrlImage. For example, a first save
     * turns "URL" into the encoded bytes, and a second save in the same activity finds no "URL"
     * and sends those bytes again without downloading.
     */
    public String imageSource;
    public String imageUrl;
    public String appId;
    public String foreColor;
    public String backgroundColor;
    public Button saveButton;

    /**
     * Static, so it refers to the activation-code field of the most recently shown activation
     * dialog, whichever UserProfile instance showed it.
     */
    public static EditText activationCodeInput;
    public TextView emailStatusView;
    /**
     * UserId of the last child in the phone lookup response. It is compared with userId, ignoring
     * case, to tell the user's own number from another user's.
     */
    public String phoneUserId;
    public TextView phoneStatusView;
    public Button verifyPhoneButton;
    public Button verifyEmailButton;
    public Button countryCodeButton;
    /**
     * Employee extras. A non-null employeeUserId makes the load read the Image element instead of
     * UserImageUrl. With userId null, it selects the employee layout of the form.
     */
    public String employeeName;
    public String roleName;
    public String employeeEmailId;
    public String userEmail;
    public String employeeUserId;
    /**
     * AddressId extra. After a load it is shown in addressIdView, which is where ProfileUpdateTask
     * picks it up.
     */
    public String passedAddressId;

    public ImageView addImageView;
    public ImageView profileImageView;
    public ImageView expandedImageView;
    public String headerTextColor;
    /**
     * Result of the last email check in the save handler. It is empty-aware and matched with
     * Patterns.EMAIL_ADDRESS, and it is part of the condition that allows the phone lookup and the
     * update.
     */
    public boolean emailValid;
    public ImagePicker imageHelper;
    /**
     * 0 until onImageSelected sets it to 1. With 0, the update bodies take the picture from
     * imageSource. With 1, they take it from encodedImage.
     */
    public int imagePicked = 0;
    public Dialog phoneDialog;
    public ImageView editPhoneIcon;
    /**
     * Spinner for the current profile load. It is created in ProfileLoadTask.onPreExecute and
     * dismissed once the form is filled. onPause dismisses it and sets it to null, after which the
     * null checks in onPostExecute skip dismissal.
     */
    public KProgressHUD progressHud;
    /**
     * Set to "User" in ProfileUpdateTask. This is the role string that selects the
     * UpdateUserProfile bodies.
     */
    public String defaultRole;
    /**
     * Built with 60 * 1000L = 60000 milliseconds and this activity. onRestart interrupts it when
     * the app's process is in the foreground.
     */
    public IdleWaiter idleWaiter = new IdleWaiter(60 * 1000L, this);
    /**
     * One-shot guard for verification requests. A verify click sets it false before sending. It
     * becomes true again after a successful text-message resend, after the email dialog's Ok
     * button, or after a tap outside the focused EditText in dispatchTouchEvent.
     */
    public boolean activationAllowed = true;
    /**
     * Stops the country popup from being rebuilt on every touch event of one gesture. The touch
     * listener clears it, and dispatchTouchEvent sets it again on a tap outside the focused field.
     */
    public boolean countryPickerEnabled = true;
    /**
     * Same one-shot guard for the country-code popup in the phone dialog. It is cleared when the
     * popup opens and set again by the dialog's close image or by dispatchTouchEvent.
     */
    public boolean phonePickerEnabled = true;
    /**
     * Inline progress view. ProfileUpdateTask.onPreExecute shows it, and its onPostExecute hides
     * it again.
     */
    public LinearLayout progressLayout;
    /**
     * onCreate starts ProfileLoadTask only while this is true. onPreExecute clears it and
     * onPostExecute sets it again, so it is false only while a load runs.
     */
    public boolean profileLoadPending = true;
    /**
     * Text of the Status element from the load. "true" in any case marks the email verified. It
     * stays null until a load has parsed a Status element.
     */
    public String emailStatus;
    /**
     * Compared with "true", ignoring case, only in the load's by-id branch, where it decides
     * whether countryInput receives the server's country.
     */
    public String useCountryFlag = "true";


    /**
     * Does not call super, so this activity is not finished here. It calls the static
     * NavigationHelper.onBackPressed and then starts Milalor_Home with KEY_DUMMY set to "My
     * Account", the same extra the toolbar back image sends.
     */
    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();
        Intent page = new Intent(this, Milalor_Home.class);
        page.putExtra("KEY_DUMMY", "My Account");

        startActivity(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != progressHud && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        progressHud = null;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> alltasks = mngr
                .getRunningAppProcesses();
        boolean foreground = false;

        // Looks for a process entry that has this app's uid and importance IMPORTANCE_FOREGROUND.
        // The first match ends the scan.
        for (ActivityManager.RunningAppProcessInfo aTask : alltasks) {
            if (aTask.uid == getApplicationInfo().uid
                    && aTask.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                foreground = true;
                break;
            }
        }

        System.out.println("foregroun" + foreground);

        // Only when such an entry was found is idleWaiter interrupted. Otherwise it is left
        // untouched.
        if (foreground) {
            idleWaiter.interrupt();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    /**
     * Posts a GetAdminRequest for the given user id synchronously on the caller's thread
     * (ProfileUpdateTask.onPostExecute calls it on the main thread) and reads the role from the
     * XML reply. It returns null when the reply holds no CompanyAdminProfileandAddressList element
     * or a client or IO error occurs, "User" when such a list is empty, and otherwise the RoleName
     * text of the last child read. Any other exception also starts ErrorHandleClass.
     */
    public String fetchRoleName(String userId) {
        String result = "";
        String roleName = null;
        // The user id is spliced into the body as it is, between UserId tags.
        String Tmpxml = "<GetAdminRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                + "<UserId>" + userId + "</UserId></GetAdminRequest>";
        String myxml = Tmpxml;
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        HttpPost httppost = new HttpPost(
                "https://api.service.example/Services/AdminService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

        Log.i("WCFS", httppost.toString());
        StringEntity se = null;

        try {
            // The body is encoded as UTF-8 to match the charset declared in the header set below.
            se = new StringEntity(myxml, HTTP.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        se.setContentType("text/xml");
        // HttpClient adds the entity's own text/xml type only when no Content-Type header is
        // present, so this explicit header is the one sent.
        httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

        httppost.setEntity(se);
        try {
            httpResponse = httpclient.execute(httppost);
            Log.i("WCFS", httpResponse.getStatusLine().toString());

            // Reads the whole response body into one string. EntityUtils uses the entity's
            // declared charset, or ISO-8859-1 when none is declared.
            String xmlData = EntityUtils.toString(httpResponse.getEntity());

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            Document doc = null;
            try {
                DocumentBuilder docBuilder = docBuilderFactory
                        .newDocumentBuilder();
                InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(xmlData));

                // Parse errors are only printed and leave doc null. The dereference below then
                // throws, and that exception lands in the generic catch.
                doc = docBuilder.parse(inputSource);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Each matching list element is checked in turn. For example, one list whose two
            // children carry RoleName "User" and then "CompanyAdmin" ends with roleName
            // "CompanyAdmin", because later children overwrite earlier ones.
            NodeList nodeList = doc.getDocumentElement()
                    .getElementsByTagName("CompanyAdminProfileandAddressList");
            System.out.println(nodeList.getLength());
            for (int j = 0; j < nodeList.getLength(); j++) {

                NodeList elem = nodeList.item(j).getChildNodes();
                System.out.println(elem.getLength());
                // A list with no child nodes means no admin record, so the role falls back to
                // "User".
                if (elem.getLength() == 0) {

                    result = "User";
                    roleName = result;


                } else {
                    for (int l = 0; l < elem.getLength(); l++) {
                        Element event1 = (Element) elem.item(l);
                        StringBuilder roleNameBuffer = new StringBuilder();

                        // Only the first RoleName descendant of each child is read. Its text nodes
                        // are concatenated so that text split across several nodes is still
                        // joined, and a missing or empty element gives "".
                        Node value = event1.getElementsByTagName("RoleName").item(0);
                        if (value != null && value.hasChildNodes()) {
                            Node child = value.getFirstChild();

                            while (child != null) {
                                if (child.getNodeType() == Node.TEXT_NODE) {
                                    roleNameBuffer.append(child.getNodeValue());
                                }
                                child = child.getNextSibling();
                            }
                        }
                        roleName = roleNameBuffer.toString();

                        System.out.println("ROLENAME " + roleName);
                    }
                }

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
            intent.putExtra("bgColor", backgroundColor);
            intent.putExtra("ForeColour", foreColor);
            intent.putExtra("HeaderTextColor", headerTextColor);
            String ResultEntity = httpResponse.getStatusLine().toString();
            intent.putExtra("ERROR_MESSAGE", ResultEntity);
            startActivity(intent);
        }
        return roleName;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature can only be requested before content is added, so this call has to
        // precede setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.user_edit_profile);
        // Lifting the thread policy lets the synchronous HTTP posts made from click handlers and
        // onPostExecute run on the main thread without StrictMode rejecting them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent passedIntent = getIntent();

        // Extras from the launching screen. Many are read into locals that are only logged or
        // passed on to the error screen.
        userId = passedIntent.getStringExtra("UserId");
        System.out.println("UserId in user profile" + userId);
        String FirstName = passedIntent.getStringExtra("FirstName");
        String LastName = passedIntent.getStringExtra("LastName");
        userEmail = passedIntent.getStringExtra("UserEmail");
        passedAddressId = passedIntent.getStringExtra("AddressId");
        employeeUserId = passedIntent.getStringExtra("EMPLOYEEUSERID");
        System.out.println("EMPLOYEEUSERID in user profile" + employeeUserId);
        employeeEmailId = passedIntent.getStringExtra("EMPLOYEEMAILID");
        employeeName = passedIntent.getStringExtra("EMPLOYEENAME");
        roleName = passedIntent.getStringExtra("RoleName");
        String companyName = passedIntent.getStringExtra("CompanyName");
        String companyId = passedIntent.getStringExtra("KEY_COMPANYID");
        String getCompanyLogo = passedIntent.getStringExtra("Logo");
        String AddressId = passedIntent.getStringExtra("AddressId");
        appId = passedIntent.getStringExtra("AppId");
        backgroundColor = passedIntent.getStringExtra("bgColor");
        foreColor = passedIntent.getStringExtra("ForeColour");
        headerTextColor = passedIntent.getStringExtra("HeaderTextColor");
        String AppName = passedIntent.getStringExtra("AppName");
        String ButtonTextColor = passedIntent.getStringExtra("ButtonTextColor");
        String TabColor = passedIntent.getStringExtra("TabColor");
        String FontSize = passedIntent.getStringExtra("FontSize");
        String FontStyle = passedIntent.getStringExtra("FontStyle");
        String FontWeight = passedIntent.getStringExtra("FontWeight");
        String ButtonFontSize = passedIntent.getStringExtra("ButtonFontSize");
        String ButtonFontStyle = passedIntent.getStringExtra("ButtonFontStyle");
        String ButtonFontWeight = passedIntent.getStringExtra("ButtonFontWeight");
        String HeaderFontSize = passedIntent.getStringExtra("HeaderFontSize");
        String HeaderFontStyle = passedIntent.getStringExtra("HeaderFontStyle");
        String HeaderFontWeight = passedIntent.getStringExtra("HeaderFontWeight");
        String logoVisible = passedIntent.getStringExtra("LogoVisible");
        String titleVisible = passedIntent.getStringExtra("TitleVisible");

        // Values stored in the private "Rolename" preferences win over the extras, which serve
        // only as defaults. employeeEmailId and userEmail both read the same "emailid" key, so
        // once it is stored the two end up equal.
        SharedPreferences helper = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
        roleName = helper.getString("rolename", roleName);
        employeeEmailId = helper.getString("emailid", employeeEmailId);
        userEmail = helper.getString("emailid", userEmail);
        final ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
        final View mainLayout = findViewById(R.id.randomViewInMainLayout);
        verifyEmailButton = (Button) findViewById(R.id.Email_verify);
        verifyPhoneButton = (Button) findViewById(R.id.Number_verify);
        emailStatusView = (TextView) findViewById(R.id.Emailtext);
        phoneStatusView = (TextView) findViewById(R.id.mobiletext);
        editPhoneIcon = (ImageView) findViewById(R.id.edit_phonenumber);
        countryInput = (EditText) findViewById(R.id.Country);

        // The image helper is created before any listener that uses it. The tap handlers call
        // pickImage(1), and onActivityResult, onRequestPermissionsResult and onImageSelected work
        // with the same instance.
        imageHelper = new ImagePicker(this);

        System.out.println("Employee ADDRESS ID " + AddressId);

        try {

            Button userBackButton = (Button) findViewById(R.id.ubackbtn);

            // The toolbar back image starts Milalor_Home with the same "My Account" extra as
            // onBackPressed but skips NavigationHelper.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent page = new Intent(UserProfile.this, Milalor_Home.class);
                    page.putExtra("KEY_DUMMY", "My Account");

                    startActivity(page);


                }
            });

            final ImageView userImageView = (ImageView) findViewById(R.id.ulogo);
            profileImageView = (ImageView) findViewById(R.id.imageView_round);
            expandedImageView = (ImageView) findViewById(R.id.expanded_image);
            addImageView = (ImageView) findViewById(R.id.addImage);
            // Both picture views get a context menu on long press (camera or gallery, built in
            // onCreateContextMenu) and call pickImage(1) on a plain tap.
            registerForContextMenu(profileImageView);
            profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageHelper.pickImage(1);
                }
            });
            registerForContextMenu(addImageView);
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageHelper.pickImage(1);
                }
            });

            /* Identifying progress layout */
            progressLayout = (LinearLayout) findViewById(R.id.progress);

            System.out.println(employeeUserId + " " + employeeEmailId + " " + employeeName);
            emailInput = (EditText) findViewById(R.id.EmailAddress);
            oldPasswordInput = (EditText) findViewById(R.id.OldPassword);
            newPasswordInput = (EditText) findViewById(R.id.NewPassword);
            firstNameInput = (EditText) findViewById(R.id.userFirstName);
            lastNameInput = (EditText) findViewById(R.id.userLastName);
            cityInput = (EditText) findViewById(R.id.City);
            phoneInput = (EditText) findViewById(R.id.PhoneNumber);
            addressIdView = (TextView) findViewById(R.id.addressid);
            saveButton = (Button) findViewById(R.id.userProfileSave);

            // onTouch fires for every event of a gesture, down and up alike, so the guard lets
            // only the first event build the popup. Returning false leaves the EditText's own
            // touch handling (focus, cursor) intact.
            countryInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (countryPickerEnabled) {
                        countryPickerEnabled = false;
                        List<String> listnation = new ArrayList<String>();
                        listnation.add("United States");
                        listnation.add("India");

                        countryOptions = new String[listnation.size()];
                        listnation.toArray(countryOptions);
                        popupWindow = createNoticePopup();

                        if (v.getId() == R.id.Country) {
                            // The country list is shown under the field, shifted 5 pixels to the
                            // left.
                            popupWindow.showAsDropDown(v, -5, 0);

                        }

                    }
                    return false;
                }
            });

            System.out.println(userId + " " + FirstName + " " + LastName + " " + userEmail);
            System.out.println("USER ROLENAME " + roleName);
            TableLayout ratePlanTable = (TableLayout) findViewById(R.id.frameLayout1);
            // A verified email only logs. Otherwise, one request is allowed per guard cycle: the
            // button is made unclickable and resendVerification sends the "SendEmail" action for
            // the address currently typed in the email field.
            verifyEmailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Status " + emailStatus);
                    System.out.println("activationcode " + activationAllowed);
                    if (emailStatus.equalsIgnoreCase("true")) {
                        System.out.println("Email_verify");
                    } else {
                        if (activationAllowed) {
                            activationAllowed = false;
                            verifyEmailButton.setClickable(false);
                            resendVerification(emailInput.getText().toString(), "SendEmail");
                        }
                    }
                }
            });
            // Each tap builds a new, non-cancelable phone dialog. countryCodeButton is rebound to
            // that dialog's button, and the save handler reads its text later.
            editPhoneIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    phoneDialog = new Dialog(UserProfile.this);
                    phoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    phoneDialog.setContentView(R.layout.user_edit_phonenumber);
                    phoneDialog.setCancelable(false);

                    phoneDialog.show();
                    final EditText phnumber = (EditText) phoneDialog.findViewById(R.id.edittext);
                    final Button saveBtn = (Button) phoneDialog.findViewById(R.id.edittext_save);
                    ImageView closeImg = (ImageView) phoneDialog.findViewById(R.id.close_image);
                    countryCodeButton = (Button) phoneDialog.findViewById(R.id.country_text);
                    // Same one-shot pattern as the country field. The list here holds
                    // dialling-code entries, and the popup comes from createNumberPopup, which
                    // also attaches a dismiss listener.
                    countryCodeButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (phonePickerEnabled) {
                                phonePickerEnabled = false;

                                List<String> listnation = new ArrayList<String>();
                                listnation.add("+1 US");
                                listnation.add("+91 INDIA");

                                countryOptions = new String[listnation.size()];
                                listnation.toArray(countryOptions);
                                popupWindow = createNumberPopup();


                                if (v.getId() == R.id.country_text) {
                                    popupWindow.showAsDropDown(v, -5, 0);
                                }
                            }
                            return false;
                        }
                    });

                    // Closing the dialog also re-arms the code picker so it opens again next time.
                    closeImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phonePickerEnabled = true;
                            phoneDialog.dismiss();
                        }
                    });
                    saveBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Checks run in order, and a later setError replaces an earlier one.
                            // An empty field fails both checks and ends showing "Enter valid
                            // Mobile Number". "12345" fails only the second check. "5551234567"
                            // passes both because its length is exactly 10.
                            if ((phnumber.getText().toString().length() == 0)) {

                                phnumber.setError(Html.fromHtml("<font color='red'>" + "Enter Mobile Number" + "</font>"));
                            }
                            if ((phnumber.getText().toString().trim().length() < 10)) {

                                phnumber.setError(Html.fromHtml("<font color='red'>" + "Enter valid Mobile Number" + "</font>"));
                            }

                            if ((phnumber.getText().toString().length() != 0) && (phnumber.getText().toString().length() >= 10)) {
                                // With a long enough number, an empty code button only shows a
                                // toast. Otherwise the trimmed code and the trimmed number are
                                // joined with no separator: a button reading "+91" and the number
                                // "9876543210" give "+919876543210".
                                if (countryCodeButton.getText().toString().trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), "Please Select Your Country Code", Toast.LENGTH_LONG).show();

                                } else {
                                    executeUpdatePhoneNumber(countryCodeButton.getText().toString().trim() + phnumber.getText().toString().trim(), phnumber);

                                }
                            }

                        }
                    });
                }

            });
            // Only acts when a phone status was loaded and is not "true". It then sends the
            // TextMessage resend action inline and, on success, opens the activation dialog.
            // activationAllowed stays false afterwards until dispatchTouchEvent resets it.
            verifyPhoneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneStatus != null && !phoneStatus.equalsIgnoreCase("")) {
                        if (phoneStatus.equalsIgnoreCase("true")) {
                            System.out.println("Number_verify");
                        } else {
                            if (activationAllowed) {
                                activationAllowed = false;
                                String emailId = emailInput.getText().toString();
                                System.out.println("EMAILID " + emailId);
                                System.out.println("ACTIVATION STRING TextMessage");
                                String siteName;
                                try {

                                    // The registered-site value is the app name from resources
                                    // followed by " Android App". Only the email is HTML-encoded.
                                    siteName = getResources().getString(R.string.app_name) + " Android App";
                                    String regXml = "<PostUserRegistrationRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                            + "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>ResendEmailAndTextMessageToUser</InsertAction><User>"
                                            + "<Action>TextMessage</Action><RegisteredSite>"
                                            + siteName + "</RegisteredSite><UserEmail>"
                                            + TextUtils.htmlEncode(emailId) + "</UserEmail></User></PostUserRegistrationRequest>";
                                    HttpClient httpclient = new DefaultHttpClient();
                                    HttpPost httppost = new HttpPost(
                                            "https://api.service.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_API_KEY");

                                    Log.i("WCFS", httppost.toString());
                                    StringEntity se = null;

                                    try {
                                        se = new StringEntity(regXml, HTTP.UTF_8);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    se.setContentType("text/xml");
                                    httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                                    HttpResponse httpresponse = null;

                                    httppost.setEntity(se);
                                    try {
                                        httpresponse = httpclient.execute(httppost);
                                        Log.i("WCFS", httpresponse.getStatusLine().toString());
                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                    // The whole status line string is compared, so only exactly
                                    // "HTTP/1.1 200 OK" opens the dialog. Any other status,
                                    // protocol version or reason phrase only logs.
                                    if (httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

                                        Toast.makeText(UserProfile.this, "Activation Code Send",
                                                Toast.LENGTH_LONG).show();
                                        // Cancelable activation dialog. The email-activation texts
                                        // and the resend-email link are hidden, so only the code
                                        // field, the Activate button, Cancel and resend-text
                                        // remain in use.
                                        final Dialog dialog = new Dialog(UserProfile.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.user_account_activation);
                                        dialog.setCancelable(true);
                                        dialog.show();
                                        activationCodeInput = (EditText) dialog.findViewById(R.id.ActivationCode);
                                        Button activate = (Button) dialog.findViewById(R.id.Activate);
                                        Button signin = (Button) dialog.findViewById(R.id.SignIn);
                                        TextView sendactmsg = (TextView) dialog.findViewById(R.id.ResendActivationMsg);
                                        TextView sendactemail = (TextView) dialog.findViewById(R.id.ResendActivationEmail);
                                        TextView activatetxtor = (TextView) dialog.findViewById(R.id.EmailActivate_txtor);
                                        TextView activatetxt = (TextView) dialog.findViewById(R.id.EmailActivate_txt);

                                        activatetxtor.setVisibility(View.GONE);
                                        activatetxt.setVisibility(View.GONE);
                                        sendactemail.setVisibility(View.GONE);

                                        // Activate, Cancel and resend-text are handed to separate
                                        // listener classes that receive this activity and, for the
                                        // first two, the dialog. The SignIn button is relabelled
                                        // "Cancel" before its listener is set.
                                        activate.setOnClickListener(new UserActivationClickListener(UserProfile.this, dialog));
                                        signin.setText("Cancel");
                                        signin.setOnClickListener(new DismissAndFinishListener(UserProfile.this, dialog));
                                        sendactmsg.setOnClickListener(new SendTextMessageListener(UserProfile.this));
                                        sendactemail.setOnClickListener(new SendEmailClickListener(UserProfile.this));
                                    } else {
                                        System.out.println("USER REGISTRATION ID NOT INSERTED ");

                                    }


                                } catch (Exception ex) {
                                    System.out.println("Service error");
                                    ex.printStackTrace();

                                }

                            }
                        }
                    }

                }
            });
            // The first load is started from onCreate while the flag is still true.
            if (profileLoadPending) {
                new ProfileLoadTask().execute();
            }

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#8B0000"));
            GradientDrawable shape1 = new GradientDrawable();
            shape1.setColor(Color.parseColor("#8B0000"));
            StateListDrawable states1 = new StateListDrawable();
            states1.addState(new int[]{}, shape);
            System.out.println("image " + imageUrl);
            System.out.println("encodedImage1 " + imageSource);

            // Validation shows an error on each failing field, then one combined condition decides
            // whether to continue. Only then does a synchronous ExistPhoneNumberSelect lookup run,
            // and its answer decides whether ProfileUpdateTask starts.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((emailInput.getText().toString().length() == 0)) {

                        emailInput.setError(Html.fromHtml("<font color='red'>" + "Enter Emailid" + "</font>"));
                    }
                    String email = emailInput.getText().toString();
                    // Empty text is rejected before the pattern is applied, so an empty field ends
                    // with the "Enter Valid Emailid" error replacing "Enter Emailid".
                    emailValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
                    if (!emailValid) {
                        emailInput.setError(Html.fromHtml("<font color='red'>" + "Enter Valid Emailid" + "</font>"));
                    }
                    if ((firstNameInput.getText().toString().trim().length() == 0)) {
                        firstNameInput.setError(Html.fromHtml("<font color='red'>" + "Enter FirstName" + "</font>"));
                    }
                    if ((lastNameInput.getText().toString().trim().length() == 0)) {
                        lastNameInput.setError(Html.fromHtml("<font color='red'>" + "Enter LastName" + "</font>"));
                    }
                    if ((phoneInput.getText().toString().length() == 0)) {

                        phoneInput.setError(Html.fromHtml("<font color='red'>" + "Enter Mobile Number" + "</font>"));
                    }
                    if ((phoneInput.getText().toString().trim().length() < 10)) {

                        phoneInput.setError(Html.fromHtml("<font color='red'>" + "Enter valid Mobile Number" + "</font>"));
                    }


                    // Country is the only field whose error is cleared explicitly when it is
                    // filled.
                    if ((countryInput.getText().toString().length() == 0)) {
                        countryInput.setError(Html.fromHtml("Please select Country"));
                    } else {
                        countryInput.setError(null);
                    }

                    // Every field check is repeated here because the setError calls above do not
                    // stop the flow. The email and name checks use trimmed text. The phone length
                    // check does not trim.
                    if ((emailInput.getText().toString().trim().length() != 0) && (firstNameInput.getText().toString().trim().length() != 0)
                            && (lastNameInput.getText().toString().trim().length() != 0)
                            && (countryInput.getText().toString().length() != 0)
                            && (phoneInput.getText().toString().length() != 0) && (phoneInput.getText().toString().length() >= 10)
                            && emailValid) {
                        HttpClient httpclient = null;
                        try {
                            String xmlData;
                            httpclient = new DefaultHttpClient();


                            // The phone number is HTML-encoded into an ExistPhoneNumberSelect
                            // request, which asks which user, if any, already has it.
                            String phonesms = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                                    + "<GetAction>ExistPhoneNumberSelect</GetAction><PhoneNumber>" + TextUtils.htmlEncode(phoneInput.getText().toString()) + "</PhoneNumber></GetUserRequest>";
                            HttpPost httpPostPhone = new HttpPost(
                                    "https://api.service.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                            Log.i("WCFS", httpPostPhone.toString());
                            StringEntity se = null;
                            se = new StringEntity(phonesms, HTTP.UTF_8);
                            se.setContentType("text/xml");
                            httpPostPhone.setHeader("Content-Type", "application/xml;charset=UTF-8");

                            httpPostPhone.setEntity(se);

                            HttpResponse httpResponse = httpclient.execute(httpPostPhone);
                            Log.i("WCFS", httpResponse.getStatusLine().toString());

                            xmlData = EntityUtils.toString(httpResponse.getEntity());


                            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                                    .newInstance();
                            Document doc = null;
                            try {
                                DocumentBuilder docBuilder = docBuilderFactory
                                        .newDocumentBuilder();
                                InputSource inputSource = new InputSource();
                                inputSource.setCharacterStream(new StringReader(xmlData));

                                doc = docBuilder.parse(inputSource);
                            } catch (ParserConfigurationException e) {
                                e.printStackTrace();
                            } catch (SAXException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            NodeList nodeList = doc.getDocumentElement()
                                    .getElementsByTagName("ExistPhoneNumberList");
                            System.out.println(nodeList.getLength());
                            // An empty list means nobody owns the number. The save button is
                            // hidden and the update starts. If the response holds no
                            // ExistPhoneNumberList at all, nothing happens and the save button
                            // stays visible.
                            for (int j = 0; j < nodeList.getLength(); j++) {

                                NodeList elem = nodeList.item(j).getChildNodes();
                                System.out.println(elem.getLength());
                                if (elem.getLength() == 0) {
                                    saveButton.setVisibility(View.GONE);
                                    new ProfileUpdateTask().execute();
                                } else {
                                    // Several children leave phoneUserId set to the UserId of the
                                    // last one.
                                    for (int l = 0; l < elem.getLength(); l++) {
                                        Element event1 = (Element) elem.item(l);
                                        StringBuilder userIdBuffer = new StringBuilder();

                                        Node value = event1.getElementsByTagName("UserId").item(0);
                                        if (value != null && value.hasChildNodes()) {
                                            Node child = value.getFirstChild();

                                            while (child != null) {
                                                if (child.getNodeType() == Node.TEXT_NODE) {
                                                    userIdBuffer.append(child.getNodeValue());
                                                }
                                                child = child.getNextSibling();
                                            }
                                        }
                                        phoneUserId = userIdBuffer.toString();
                                        System.out.println("PhoneNo_UserId " + phoneUserId);
                                    }
                                    // A number owned by this user is kept. For example, userId
                                    // "42" with owner "42" proceeds to the update, while owner
                                    // "17" shows the already-in-use error and keeps the save
                                    // button visible.
                                    if (phoneUserId.equalsIgnoreCase(userId)) {
                                        saveButton.setVisibility(View.GONE);
                                        new ProfileUpdateTask().execute();
                                    } else {

                                        phoneInput.setError(Html.fromHtml("<font color='red'>" + "This Mobile Number is already in use by another user, Please change the Mobile Number" + "</font>"));
                                        saveButton.setVisibility(View.VISIBLE);

                                    }


                                }

                            }


                        } catch (Exception ex) {
                            System.out.println("Service error");
                            ex.printStackTrace();

                        }

                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
            intent.putExtra("EMPLOYEEUSERID", employeeUserId);
            intent.putExtra("EMPLOYEENAME", employeeName);
            intent.putExtra("EMPLOYEEMAILID", employeeEmailId);
            intent.putExtra("AddressId", AddressId);
            intent.putExtra("FirstName", FirstName);
            intent.putExtra("bgColor", backgroundColor);
            intent.putExtra("AppId", appId);
            intent.putExtra("LastName", LastName);
            intent.putExtra("RoleName", roleName);
            intent.putExtra("ForeColour", foreColor);
            intent.putExtra("HeaderTextColor", headerTextColor);
            intent.putExtra("UserEmail", userEmail);

            String resultEntity = "Sorry! The page you requested could not be found.";
            intent.putExtra("ERROR_MESSAGE", resultEntity);
            startActivity(intent);
        }


    }

    /**
     * Runs a save in two steps. doInBackground copies the form values into fields and, when a
     * password field is filled, asks the server whether the old password is right. onPostExecute
     * then applies the password rules, fetches the role, builds the matching UpdateUserRequest and
     * posts it synchronously.
     */
    public class ProfileUpdateTask extends AsyncTask<Void, Void, Void> {

        /**
         * Outcome of the update post: 0 when nothing was sent, 1 for an exact "HTTP/1.1 200 OK", 2
         * otherwise. Only 2 raises a toast.
         */
        public int Status = 0;
        public String email;
        public String firstName;
        public String lastName;
        public String phoneNumber;
        public String homeTown;
        public String addressId;
        public String newPassword;
        public String oldPassword;
        /**
         * True only when both password fields were blank. The password rules below are skipped in
         * that case, and the User-role bodies with an AddressId are chosen.
         */
        public boolean noOldPassword = false;
        /**
         * True means the save may go on: either both password fields were blank, or the server
         * returned a non-empty UserPasswordList for the old password. False leads to the
         * incorrect-password error.
         */
        public boolean passwordMisMatch = false;

        @Override
        public Void doInBackground(Void... params) {


            // The form values are copied once, so onPostExecute builds the request from what was
            // on screen when the task started.
            email = emailInput.getText().toString();
            firstName = firstNameInput.getText().toString();
            lastName = lastNameInput.getText().toString();
            phoneNumber = phoneInput.getText().toString();
            homeTown = cityInput.getText().toString();
            addressId = addressIdView.getText().toString();
            oldPassword = oldPasswordInput.getText().toString();
            newPassword = newPasswordInput.getText().toString();


            String myxml = null;
            // Both fields blank means the password is not being changed, so the check is skipped.
            // If only the new password is typed, the check still runs, with an empty old password.
            if ((oldPassword.length() == 0) && (newPassword.length() == 0)) {
                noOldPassword = true;
                passwordMisMatch = true;
            } else {
                /* Check the password given is correct or wrong */
                myxml = "<GetUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                        + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetUserPassword</GetAction>"
                        + "<Password>" + TextUtils.htmlEncode(oldPassword) + "</Password>" + "<UserId>" + userId + "</UserId></GetUserRequest>";
                // GetUserPassword request carrying the encoded old password and the user id. Any
                // non-empty UserPasswordList in the reply means the password matched.
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(
                        "https://api.service.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                try {
                    Log.i("WCFS", httppost.toString());
                    StringEntity se = null;

                    se = new StringEntity(myxml, HTTP.UTF_8);

                    se.setContentType("text/xml");
                    httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

                    httppost.setEntity(se);


                    HttpResponse httpResponse = httpclient.execute(httppost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());

                    String xmlData = EntityUtils.toString(httpResponse.getEntity());

                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                            .newInstance();
                    Document doc = null;
                    try {
                        DocumentBuilder docBuilder = docBuilderFactory
                                .newDocumentBuilder();
                        InputSource inputSource = new InputSource();
                        inputSource.setCharacterStream(new StringReader(xmlData));

                        doc = docBuilder.parse(inputSource);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    NodeList nodeList = doc.getDocumentElement()
                            .getElementsByTagName("UserPasswordList");

                    System.out.println(nodeList.getLength());
                    for (int j = 0; j < nodeList.getLength(); j++) {

                        NodeList elem = nodeList.item(j).getChildNodes();
                        System.out.println(elem.getLength());
                        // Each UserPasswordList element overwrites the flag, so with several lists
                        // the last one decides. With none, the flag stays false and the password
                        // is reported as incorrect.
                        if (elem.getLength() == 0) {
                            System.out.println("wrong Password" + elem.getLength());
                            passwordMisMatch = false;
                        } else {
                            System.out.println("Correct Password" + elem.getLength());
                            passwordMisMatch = true;
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent intent = new Intent(getApplicationContext(), ErrorHandleClass.class);
                    intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                    intent.putExtra("EMPLOYEENAME", employeeName);
                    intent.putExtra("EMPLOYEEMAILID", email);
                    intent.putExtra("AddressId", addressId);
                    intent.putExtra("FirstName", firstName);
                    intent.putExtra("LastName", lastName);
                    intent.putExtra("RoleName", roleName);
                    intent.putExtra("UserEmail", userEmail);
                    intent.putExtra("bgColor", backgroundColor);
                    intent.putExtra("AppId", appId);
                    intent.putExtra("ForeColour", foreColor);
                    intent.putExtra("HeaderTextColor", headerTextColor);
                    String resultEntity = "Sorry! The page you requested could not be found.";

                    intent.putExtra("ERROR_MESSAGE", resultEntity);
                    startActivity(intent);

                }
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (passwordMisMatch) {
                /*Check the Old password and New password should be different if both are not empty*/
                if (!noOldPassword && (newPassword.equalsIgnoreCase(oldPassword))) {
                    Toast.makeText(getApplicationContext(), "New Password can't be the same as the Old Password.", Toast.LENGTH_LONG)
                            .show();
                } else if (!noOldPassword && newPassword.length() < 5) {

                    // Four characters such as "abcd" are rejected, while "abcde" passes the
                    // minimum of 5.
                    newPasswordInput.setError(Html.fromHtml("<font color='red'>" + "Password must be atleast 5 Characters" + "</font>"));
                } else {
                    String myUrl = "https://api.service.example/Services/Userservice.svc/json/UpdateXml?APIKEY=YOUR_UPDATE_API_KEY";
                    String myxml;

                    System.out.println("EMPLOYEE ID " + employeeUserId);
                    if (userId != null) {

                        // The role is looked up again at save time with a synchronous post on the
                        // main thread, and the result replaces the roleName read from the extras
                        // and preferences.
                        roleName = fetchRoleName(userId);
                        defaultRole = "User";
                        System.out.println("CHECK ROLENAME " + roleName);
                        // A failed role lookup sends nothing, and the save fails as a refused one does.
                        if (roleName == null) {
                            progressLayout.setVisibility(View.GONE);
                            saveButton.setVisibility(View.VISIBLE);
                            Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // CompanyAdmin uses the AdminProfileUpdatefromApps action with this task's
                        // addressId from addressIdView, and sends no country, password or image.
                        // Concatenating the null literal writes the text null into Zip and
                        // Salutation, as in every body below.
                        if (roleName.equals("CompanyAdmin")) {

                            myxml = "<UpdateUserRequest  xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                                    + "<User><Action>AdminProfileUpdatefromApps</Action><Address><AddressId>"
                                    + addressId + "</AddressId><City></City><Line1></Line1><Line2></Line2><State></State><Zip>"
                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><PhoneNo>"
                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Provider><Affliations></Affliations>"
                                    + "<Description></Description><MedicalSchool></MedicalSchool><Residency></Residency></Provider><Salutation>"
                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                    + "</UserNotes></User></UpdateUserRequest>";

                        } else {
                            // Any other role starts with no body and no URL. Only the "User" check
                            // below can supply them.
                            myxml = null;
                            myUrl = null;
                        }

                        // User-role bodies are chosen along four questions: were both password
                        // fields blank, was a new picture picked, is the new password empty, and
                        // is there a picture to send. The blank-password arms include the
                        // activity's AddressId. The other arms omit AddressId and always include a
                        // Password element, empty or filled.
                        if (roleName.equals(defaultRole)) {

                            if (noOldPassword) {
                                // No newly picked picture, so imageSource decides: null sends no
                                // UserImage element, "URL" is replaced by the downloaded Base64
                                // text, and any other value is sent as it already is.
                                if (imagePicked == 0) {

                                    System.out.println("User Encoded image1 " + imageSource);
                                    if ((newPassword.length() == 0)) {
                                        if (imageSource == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";

                                        } else {
                                            if (imageSource.equalsIgnoreCase("URL")) {
                                                // This download runs synchronously on the main
                                                // thread and also stores the result in encodedImage.
                                                imageSource = encodeUrlImage(imageUrl);
                                            }
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + imageSource + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }

                                    } else {
                                        if (imageSource == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";

                                        } else {
                                            if (imageSource.equalsIgnoreCase("URL")) {
                                                imageSource = encodeUrlImage(imageUrl);
                                            }
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + imageSource + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }

                                    }

                                } else {

                                    // A picture was picked in this session, so encodedImage from
                                    // onImageSelected is sent. If it is null, the body simply
                                    // leaves out UserImage.
                                    if ((newPassword.length() == 0)) {

                                        if (encodedImage == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";
                                        } else {
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + encodedImage + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }

                                    } else {
                                        if (encodedImage == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";

                                        } else {
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><AddressId>"
                                                    + UserProfile.this.addressId + "</AddressId><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + encodedImage + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }
                                    }

                                }
                            } else {
                                // Arms reached after a successful password check. They carry an
                                // explicit Password element, empty or holding the encoded new
                                // password, and no AddressId.
                                if (imagePicked == 0) {
                                    if ((newPassword.length() == 0)) {
                                        if (imageSource == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password></Password><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";

                                        } else {
                                            if (imageSource.equalsIgnoreCase("URL")) {
                                                imageSource = encodeUrlImage(imageUrl);
                                            }
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password></Password><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + imageSource + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }

                                    } else {
                                        if (imageSource == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";

                                        } else {
                                            if (imageSource.equalsIgnoreCase("URL")) {
                                                imageSource = encodeUrlImage(imageUrl);
                                            }
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + imageSource + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }

                                    }

                                } else {

                                    if ((newPassword.length() == 0)) {

                                        if (encodedImage == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password></Password><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";
                                        } else {
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password></Password><PhoneNo>" + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + encodedImage + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }

                                    } else {
                                        if (encodedImage == null) {

                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>" + userId + "</UserId><UserNotes>"
                                                    + "</UserNotes></User></UpdateUserRequest>";

                                        } else {
                                            myxml = "<UpdateUserRequest  xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                                    + "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><User><Action>UpdateUserProfile</Action><Address><City></City><Country>" + TextUtils.htmlEncode(countryInput.getText().toString()) + "</Country><Line1></Line1><Line2></Line2><State></State><Zip>"
                                                    + null + "</Zip></Address><AffiliateId></AffiliateId><Company></Company><Employee></Employee><FirstName>"
                                                    + TextUtils.htmlEncode(firstName) + "</FirstName><HomeTown>" + TextUtils.htmlEncode(homeTown)
                                                    + "</HomeTown><LastName>" + TextUtils.htmlEncode(lastName) + "</LastName><Password>" + TextUtils.htmlEncode(newPassword) + "</Password><PhoneNo>"
                                                    + TextUtils.htmlEncode(phoneNumber) + "</PhoneNo><Salutation>"
                                                    + null + "</Salutation><UserEmail>" + TextUtils.htmlEncode(email) + "</UserEmail><UserId>"
                                                    + userId + "</UserId><UserImage>" + encodedImage + "</UserImage><UserNotes></UserNotes></User></UpdateUserRequest>";
                                        }
                                    }

                                }
                            }
                            // The User-role endpoint replaces whatever URL was set above. Each
                            // User-role branch arrives here with a body.
                            myUrl = "https://api.service.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_UPDATE_API_KEY";
                        }
                    } else {
                        myxml = null;
                        myUrl = null;
                    }
                    // The chosen body is posted synchronously. An IO failure leaves httpResponse
                    // null, which the status test below treats as a failure.
                    HttpClient httpclient = new DefaultHttpClient();

                    HttpPost httppost = new HttpPost(myUrl);
                    Log.i("WCFS", httppost.toString());
                    StringEntity se = null;

                    try {
                        se = new StringEntity(myxml, HTTP.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    se.setContentType("text/xml");
                    httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

                    httppost.setEntity(se);


                    HttpResponse httpResponse = null;
                    try {
                        httpResponse = httpclient.execute(httppost);
                        Log.i("WCFS", httpResponse.getStatusLine().toString());
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the exact status line "HTTP/1.1 200 OK" counts as success, so any other
                    // status, or no response, sets Status to 2.
                    if (httpResponse != null && httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                        Status = 1;
                    } else {
                        Status = 2;
                    }
                }

            } else {
                /* The old Password does not match the password entered */
                oldPasswordInput.setError(Html.fromHtml("<font color='red'>" + "The password you have given is incorrect." + "</font>"));
            }

            // Reached after every branch except the early return above, which does the same reset
            // itself. The progress view goes away and the save button, hidden before the task
            // started, comes back.
            progressLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            if (Status == 2) {
                Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request",
                        Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
            System.out.println("IMG:null");
        }
    }


    /**
     * Posts a SendCodeToNewPhone request with the given code, the HTML-encoded phone and userId.
     * On an exact 200 status line it opens a non-cancelable code dialog whose Activate button gets
     * an OtpClickListener holding the same code, the dialog and activationString.
     */
    public void sendVerificationCode(String randomCode, String phone, String activationString) {

        System.out.println("phoneNo " + phone);
        try {

            String phonesms = "<PostUserRegistrationRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                    + "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>SendCodeToNewPhone</InsertAction><User><Code>"
                    + randomCode + "</Code><PhoneNo>" + TextUtils.htmlEncode(phone) + "</PhoneNo><UserId>" + userId
                    + "</UserId></User></PostUserRegistrationRequest>";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPostPhone = new HttpPost(
                    "https://api.service.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_API_KEY");

            Log.i("WCFS", httpPostPhone.toString());
            StringEntity se = null;

            try {
                se = new StringEntity(phonesms, HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();

            }
            se.setContentType("text/xml");
            httpPostPhone.setHeader("Content-Type", "application/xml;charset=UTF-8");
            HttpResponse httpResponse = null;

            httpPostPhone.setEntity(se);
            try {
                httpResponse = httpclient.execute(httpPostPhone);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                Toast.makeText(UserProfile.this, "Activation Code Send", Toast.LENGTH_LONG).show();

                // Only the close image can dismiss this dialog, because it is not cancelable. The
                // resend links, the sign-in button and the email texts are hidden, and the
                // placeholder button is kept invisible so it still takes its space.
                final Dialog dialog = new Dialog(UserProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.user_account_activation);
                dialog.setCancelable(false);
                dialog.show();
                activationCodeInput = (EditText) dialog.findViewById(R.id.ActivationCode);
                ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_image);
                Button activate = (Button) dialog.findViewById(R.id.Activate);
                Button signin = (Button) dialog.findViewById(R.id.SignIn);
                TextView sendactmsg = (TextView) dialog.findViewById(R.id.ResendActivationMsg);
                TextView sendactemail = (TextView) dialog.findViewById(R.id.ResendActivationEmail);
                sendactmsg.setVisibility(View.GONE);
                sendactemail.setVisibility(View.GONE);

                TextView activatetxtor = (TextView) dialog.findViewById(R.id.EmailActivate_txtor);
                TextView activatetxt = (TextView) dialog.findViewById(R.id.EmailActivate_txt);
                Button dummybtn = (Button) dialog.findViewById(R.id.dummybutton);
                signin.setVisibility(View.GONE);
                dummybtn.setVisibility(View.INVISIBLE);
                activatetxtor.setVisibility(View.GONE);
                activatetxt.setVisibility(View.GONE);
                sendactemail.setVisibility(View.GONE);
                closeImg.setVisibility(View.VISIBLE);
                closeImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                activate.setOnClickListener(new OtpClickListener(UserProfile.this, randomCode, dialog, activationString));


            } else {

                // Any other status only logs. No dialog appears and no message is shown.
                System.out.println("USER REGISTRATION ID NOT INSERTED ");

            }

        } catch (Exception ex) {
            System.out.println("Service error");
            ex.printStackTrace();

        }


    }

    /**
     * Loads the profile with a UserDetailsByUserId request in the background and stores the parsed
     * values in activity fields. onPostExecute copies them into the form, loads the picture and
     * sets the verification labels. The two int flags record which response shape was found, and
     * that picks the branch that fills the form.
     */
    public class ProfileLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set to 1 when UserProfileList was empty and the values came from
         * UserProfileListWithLookup.
         */
        public int userDetailsByID;
        /**
         * Set to 1 when UserProfileList had children and the values came from them.
         */
        public int userDetailsList;

        @Override
        public Void doInBackground(Void... params) {
            // The parser's getValue results are converted with toString, so a field missing from
            // the response must still yield an object here.
            XmlParser xmlParser = new XmlParser(null);
        /*	in loading user details there are two methods
         *	one for User Details by Id, its xml response is different from the other method
         */

            String myxml1 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                    + "<GetAction>UserDetailsByUserId</GetAction><UserId>" + userId + "</UserId></GetUserRequest>";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    "https://api.service.example/Services/Userservice.svc/json/GetXml?APIKEY=YOUR_UPDATE_API_KEY");

            System.out.println(" myxml1 12 :" + myxml1);

            Log.i("WCFS", httppost.toString());
            StringEntity se1 = null;

            try {
                se1 = new StringEntity(myxml1, HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            se1.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

            httppost.setEntity(se1);

            try {
                HttpResponse httpresponse = httpclient.execute(httppost);
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(httpresponse
                        .getEntity());
                Document xmlDocument = xmlParser.parse(xmlString);
                Element root = xmlDocument.getDocumentElement();
                NodeList nodeList = root
                        .getElementsByTagName("UserProfileList");

                int count = nodeList.getLength();
                for (int i = 0; i < count; i++) {
                    NodeList location = nodeList.item(i).getChildNodes();
                    int listLength = location.getLength();
                    System.out.println("list length "
                            + location.getLength());
                    // An empty UserProfileList sends the parse to the UserProfileListWithLookup
                    // elements instead, which hold the same fields in a different shape.
                    if (listLength == 0) {
                        userDetailsByID = 1;
                        NodeList lookupList = root
                                .getElementsByTagName("UserProfileListWithLookup");

                        for (int j = 0; j < lookupList.getLength(); j++) {

                            location = lookupList.item(j).getChildNodes();
                            listLength = location.getLength();
                            System.out.println("list length1 " + location.getLength());
                            for (int l = 0; l < listLength; l++) {
                                // root is rebound to each child element, so the following getValue
                                // calls search only that child. With several children the last
                                // one's values remain.
                                root = (Element) location.item(l);

                                lastName = xmlParser.getValue(root, "LastName").toString();

                                firstName = xmlParser.getValue(root, "FirstName").toString();
                                serverEmail = xmlParser.getValue(root, "UserEmail").toString();
                                line1 = xmlParser.getValue(root, "Line1").toString();
                                line2 = xmlParser.getValue(root, "Line2").toString();
                                state = xmlParser.getValue(root, "State").toString();
                                city = xmlParser.getValue(root, "City").toString();
                                country = xmlParser.getValue(root, "Country").toString();
                                zip = xmlParser.getValue(root, "Zip").toString();

                                phoneNo = xmlParser.getValue(root, "PhoneNo").toString();
                                addressId = xmlParser.getValue(root, "AddressId").toString();
                                System.out.println("AddressId " + addressId);
                                String salutation = xmlParser.getValue(root, "Salutation").toString();
                                homeTown = xmlParser.getValue(root, "HomeTown").toString();
                                // to get the status
                                for (int k = 0; k < lookupList.getLength(); k++) {
                                    NodeList timesNode = location.item(k).getChildNodes();
                                    System.out.println("times length " + timesNode.getLength());
                                    for (int m = 0; m < timesNode.getLength(); m++) {
                                        Node locationNode = timesNode.item(m);
                                        if (locationNode.getNodeName().equalsIgnoreCase("Status")) {
                                            System.out.println("INSIDE location");
                                            System.out.println("LocationId" + locationNode.getFirstChild().getNodeValue().toString());
                                            emailStatus = locationNode.getFirstChild().getNodeValue().toString();

                                        }

                                    }
                                }
                                System.out.println("Country " + country);
                                phoneStatus = xmlParser.getValue(root, "PhoneStatus").toString();

                                // Employee screens read the Image element, while user screens read
                                // UserImageUrl.
                                imageUrl = (employeeUserId != null ? xmlParser.getValue(root, "Image")
                                        : xmlParser.getValue(root, "UserImageUrl")).toString();

                            }
                        }


                    } else {
                        userDetailsList = 1;
                        // Each child of UserProfileList overwrites the same fields, so the last
                        // child's values are the ones shown.
                        for (int j = 0; j < location.getLength(); j++) {


                            root = (Element) location.item(j);

                            Node timeBasedNode = location.item(j);
                            String timeBasedName = timeBasedNode.getNodeName();
                            NodeList timesNode = timeBasedNode.getChildNodes();
                            lastName = xmlParser.getValue(root, "LastName").toString();

                            firstName = xmlParser.getValue(root, "FirstName").toString();
                            serverEmail = xmlParser.getValue(root, "UserEmail").toString();
                            country = xmlParser.getValue(root, "Country").toString();
                            line1 = xmlParser.getValue(root, "Line1").toString();
                            line2 = xmlParser.getValue(root, "Line2").toString();
                            state = xmlParser.getValue(root, "State").toString();
                            city = xmlParser.getValue(root, "City").toString();
                            zip = xmlParser.getValue(root, "Zip").toString();

                            phoneNo = xmlParser.getValue(root, "PhoneNo").toString();
                            addressId = xmlParser.getValue(root, "AddressId").toString();
                            System.out.println("AddressId " + addressId);
                            String salutation = xmlParser.getValue(root, "Salutation").toString();

                            for (int k = 0; k < timesNode.getLength(); k++) {
                                Node locationNode = timesNode.item(k);
                                if (locationNode.getNodeName().equalsIgnoreCase("Status")) {
                                    // Here the full text content of the Status element is taken,
                                    // rather than only its first child node as in the lookup
                                    // branch.
                                    emailStatus = locationNode.getTextContent();
                                }
                            }
                            phoneStatus = xmlParser.getValue(root, "PhoneStatus").toString();
                            System.out.println("Status " + emailStatus);
                            System.out.println("PhoneStatus " + phoneStatus);
                            System.out.println("Country " + country);
                            homeTown = xmlParser.getValue(root, "HomeTown").toString();
                            imageUrl = (employeeUserId != null ? xmlParser.getValue(root, "Image")
                                    : xmlParser.getValue(root, "UserImageUrl")).toString();
                            System.out.println(line1 + " " + line2 + " " + state + " " + city + " " + zip + " " + phoneNo + " " + passedAddressId);

                        }
                    }

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressHud = new KProgressHUD(UserProfile.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5F);
            progressHud.show();
            profileLoadPending = false;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (userDetailsByID == 1) {
                System.out.println(line1 + " " + line2 + " " + state + " " + city + " " + zip + " " + phoneNo);
                if (userId != null) {
                    System.out.println(userId + " " + firstName + " " + lastName + " " + serverEmail);


                    emailInput.setVisibility(View.VISIBLE);
                    emailInput.setText(serverEmail);
                    firstNameInput.setText(firstName);
                    lastNameInput.setText(lastName);

                    // Country is filled in this branch only when useCountryFlag reads "true".
                    if (useCountryFlag.equalsIgnoreCase("true")) {
                        countryInput.setText(country);
                        System.out.println("  country2 : " + country);
                    }
                    cityInput.setText(homeTown);
                    phoneInput.setText(phoneNo);
                    addressIdView.setText(passedAddressId);
                    // With a null or empty picture URL, the placeholder drawable is shown and
                    // imageSource is cleared, so the update bodies leave out UserImage unless a
                    // picture is picked.
                    if (imageUrl == null) {
                        profileImageView.setBackgroundResource(R.drawable.img);
                        imageSource = null;
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    } else if (imageUrl.equalsIgnoreCase("")) {
                        profileImageView.setBackgroundResource(R.drawable.img);
                        imageSource = null;
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    } else {

                        ((RequestBuilder) Glide.with(UserProfile.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)).into(profileImageView);

                        // The same picture is downloaded again synchronously on the main thread
                        // and decoded, so that ImageProcessor can produce the bitmap for the
                        // expanded view. Errors of that processing step are ignored in this
                        // branch.
                        try {
                            URL url = new URL(imageUrl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream inputStream = connection.getInputStream();
                            Bitmap bitmapLogo;
                            bitmapLogo = BitmapFactory.decodeStream(inputStream);
                            BitmapDrawable drawablelogo = new BitmapDrawable(bitmapLogo);
                            Bitmap mm = drawablelogo.getBitmap();
                            try {
                                Bitmap temp = ImageProcessor.process(UserProfile.this, mm);
                                expandedImageView.setImageBitmap(temp);


                            } catch (Exception ex) {

                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // "URL" tells the save code to download and encode this picture when no
                        // new one was picked.
                        imageSource = "URL";
                        SharedPreferences helper = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                        SharedPreferences.Editor userEditor = helper.edit();

                        // The picture URL is written to the "Rolename" preferences under
                        // "UserImage". commit writes synchronously before continuing.
                        userEditor.putString("UserImage", imageUrl);
                        userEditor.commit();
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    }

                }
            }
            if (userDetailsList == 1) {
                System.out.println(line1 + " " + line2 + " " + state + " " + city + " " + zip + " " + phoneNo);
                emailStatus.equalsIgnoreCase("true");

                // Employee view: userId is null. The email field is hidden and employeeName,
                // rather than the parsed first name, goes into the first-name field.
                if (userId == null && employeeUserId != null) {
                    System.out.println(userId + " " + null + " " + null + " " + userEmail);
                    emailInput.setVisibility(View.GONE);
                    countryInput.setText(country);
                    firstNameInput.setText(employeeName);
                    lastNameInput.setText(lastName);
                    System.out.println("  country3 : " + country);


                    phoneInput.setText(phoneNo);

                    if (imageUrl == null) {

                        profileImageView.setBackgroundResource(R.drawable.img);
                        imageSource = null;
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    } else if (imageUrl.equalsIgnoreCase("")) {
                        profileImageView.setBackgroundResource(R.drawable.img);
                        imageSource = null;
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    } else {

                        ((RequestBuilder) Glide.with(UserProfile.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)).into(profileImageView);

                        try {
                            URL url = new URL(imageUrl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream inputStream = connection.getInputStream();
                            Bitmap bitmapLogo;
                            bitmapLogo = BitmapFactory.decodeStream(inputStream);
                            BitmapDrawable drawablelogo = new BitmapDrawable(bitmapLogo);
                            Bitmap mm = drawablelogo.getBitmap();
                            Bitmap temp = ImageProcessor.process(UserProfile.this, mm);
                            expandedImageView.setImageBitmap(temp);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageSource = "URL";
                        SharedPreferences helper = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                        SharedPreferences.Editor userEditor = helper.edit();

                        userEditor.putString("UserImage", imageUrl);
                        userEditor.commit();
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    }
                } else if (userId != null && employeeUserId == null) {
                    System.out.println(userId + " " + firstName + " " + lastName + " " + serverEmail);
                    emailInput.setVisibility(View.VISIBLE);
                    emailInput.setText(serverEmail);
                    countryInput.setText(country);
                    firstNameInput.setText(firstName);
                    lastNameInput.setText(lastName);
                    cityInput.setText(homeTown);
                    System.out.println("  country4 : " + country);

                    phoneInput.setText(phoneNo);

                    addressIdView.setText(passedAddressId);
                    if (imageUrl == null) {
                        profileImageView.setBackgroundResource(R.drawable.img);
                        imageSource = null;
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    } else if (imageUrl.equalsIgnoreCase("")) {
                        profileImageView.setBackgroundResource(R.drawable.img);
                        imageSource = null;
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    } else {

                        ((RequestBuilder) Glide.with(UserProfile.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)).into(profileImageView);

                        try {
                            URL url = new URL(imageUrl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream inputStream = connection.getInputStream();
                            Bitmap bitmapLogo;
                            bitmapLogo = BitmapFactory.decodeStream(inputStream);
                            BitmapDrawable drawablelogo = new BitmapDrawable(bitmapLogo);
                            Bitmap mm = drawablelogo.getBitmap();
                            Bitmap temp = ImageProcessor.process(UserProfile.this, mm);
                            expandedImageView.setImageBitmap(temp);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageSource = "URL";
                        SharedPreferences helper = getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                        SharedPreferences.Editor userEditor = helper.edit();

                        userEditor.putString("UserImage", imageUrl);
                        userEditor.commit();
                        if (progressHud != null && progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    }
                }
            }

            // An empty phone field is always labelled not verified, whatever phoneStatus says.
            // Otherwise phoneStatus "true" in any case hides the verify button and shows green
            // text.
            if ((phoneInput.getText().toString().trim().length() == 0))

            {
                phoneStatusView.setText("Your phone number is not verified");
                phoneStatusView.setTextColor(Color.parseColor("#E40020"));// red
                verifyPhoneButton.setVisibility(View.VISIBLE);
            } else if (phoneStatus.equalsIgnoreCase("true")) {
                verifyPhoneButton.setVisibility(View.GONE);
                phoneStatusView.setText("Your phone number is verified");
                phoneStatusView.setTextColor(Color.parseColor("#006D19"));//Green text
            } else {
                verifyPhoneButton.setVisibility(View.VISIBLE);
                phoneStatusView.setText("Your phone number is not verified");
                phoneStatusView.setTextColor(Color.parseColor("#E40020"));// red
            }



            // Only the text "true" in any case counts as verified. Both arms set
            // profileLoadPending back to true, which ends the in-flight state.
            if (emailStatus != null && !emailStatus.equalsIgnoreCase("") && emailStatus.equalsIgnoreCase("true")) {
                verifyEmailButton.setVisibility(View.GONE);
                emailStatusView.setText("Your Emailid is verified");
                emailStatusView.setTextColor(Color.parseColor("#006D19"));//Green text
                profileLoadPending = true;
            } else {
                verifyEmailButton.setVisibility(View.VISIBLE);
                emailStatusView.setText("Your Emailid is not verified");
                emailStatusView.setTextColor(Color.parseColor("#E40020"));// red
                profileLoadPending = true;

            }

        }


    }

    /**
     * Posts a ResendEmailAndTextMessageToUser request with activationString as the Action
     * ("TextMessage" or "SendEmail") for the given address. On an exact 200 status line,
     * TextMessage shows a toast and re-arms activationAllowed. SendEmail shows a dialog whose Ok
     * button re-arms the guard, makes the email button clickable again and finishes this activity.
     */
    public void resendVerification(String emailId, String activationString) {

        System.out.println("EMAILID " + emailId);
        System.out.println("ACTIVATION STRING " + activationString);
        String siteName;
        try {

            siteName = getResources().getString(R.string.app_name) + " Android App";
            String regXml = "<PostUserRegistrationRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                    + "xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>ResendEmailAndTextMessageToUser</InsertAction><User>"
                    + "<Action>" + activationString + "</Action><RegisteredSite>"
                    + siteName + "</RegisteredSite><UserEmail>"
                    + TextUtils.htmlEncode(emailId) + "</UserEmail></User></PostUserRegistrationRequest>";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    "https://api.service.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_API_KEY");

            Log.i("WCFS", httppost.toString());
            StringEntity se = null;

            try {
                se = new StringEntity(regXml, HTTP.UTF_8);

            } catch (Exception e) {
                e.printStackTrace();
            }
            se.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            HttpResponse httpresponse = null;

            httppost.setEntity(se);
            try {
                httpresponse = httpclient.execute(httppost);
                Log.i("WCFS", httpresponse.getStatusLine().toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Any other status only logs. The email verify button, made unclickable by its click
            // handler, becomes clickable again only through the dialog's Ok button.
            if (httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

                if (activationString.equalsIgnoreCase("TextMessage")) {
                    Toast.makeText(UserProfile.this, "Activation Code Send",
                            Toast.LENGTH_LONG).show();
                    activationAllowed = true;
                } else if (activationString.equalsIgnoreCase("SendEmail")) {
                    activationAllowed = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this);
                    builder.setMessage("A verification Email sent to you. Please check your email for verification code");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            activationAllowed = true;
                            verifyEmailButton.setClickable(true);
                            finish();
                        }
                    });
                    builder.show();
                }
            } else {
                System.out.println("USER REGISTRATION ID NOT INSERTED ");

            }

        } catch (Exception ex) {
            System.out.println("Service error");
            ex.printStackTrace();

        }


    }

    /**
     * Downloads the picture at the given URL in chunks of at most 4096 bytes and Base64-encodes it
     * with line wrapping. The result is stored in encodedImage and also returned. For example, a
     * 10000-byte image becomes 13336 Base64 characters plus line breaks. On an IO error the
     * previous encodedImage, possibly null, is returned.
     */
    public String encodeUrlImage(String imageUrl) {


        InputStream is = null;

        ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
        try {
            is = new URL(imageUrl).openStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                bOutput.write(buffer, 0, n);
            }
            encodedImage = Base64.encodeToString(bOutput.toByteArray(), Base64.DEFAULT);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encodedImage;
    }

    /**
     * Opens the system app-details screen for the fixed package name given here.
     * FLAG_ACTIVITY_NEW_TASK lets it be started from the context that is passed in.
     */
    public static void openAppSettings(final UserProfile context) {

        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "zenriMex.MilaLor.LocalZest", null));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Asks Dexter for external-storage write permission before taking a photo. A grant starts the
     * camera with ImagePicker.CAMERA_REQUEST, and a permanent denial opens the app settings. The
     * rationale callback continues the request without showing any explanation.
     */
    public final void launchCameraWithPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, ImagePicker.CAMERA_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openAppSettings(UserProfile.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Asks the GetExistPhoneNumber endpoint, through Volley, whether the full phone number is
     * already used. A JSON body {"PhoneNumber": number} is sent. The spinner shown here is handed
     * to both response handlers, which are responsible for dismissing it. The spinner is dismissed
     * here only if building the request throws.
     */
    private void executeUpdatePhoneNumber(String userEnteredPhoneNumber, EditText editText1) {
        KProgressHUD mProgressHud = new KProgressHUD(this);
        mProgressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mProgressHud.setAnimationSpeed(2);
        mProgressHud.setDimAmount(0.5F);
        mProgressHud.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PhoneNumber", userEnteredPhoneNumber);
            Request jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/Services/UserService.svc/json/GetExistPhoneNumber?APIKEY=YOUR_API_KEY", jsonObject,
                    new PhoneVerifyListener(this, mProgressHud, editText1, userEnteredPhoneNumber),
                    new HudDismissCallback(this, mProgressHud));
            // Adding request to request queue
            System.out.println("JSONjsonObjReq" + jsonObjReq);
            // Volley's retry policy with an initial timeout of 0 ms, one retry and a backoff
            // multiplier of 1.0.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            // The application-wide queue sends the request asynchronously under the tag
            // "json_obj_req".
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        } catch (Exception ex) {
            if (null != mProgressHud && mProgressHud.isShowing()) {
                mProgressHud.dismiss();
            }
            ex.printStackTrace();
        }
    }

    /**
     * Builds a four-digit string by picking, four times, one of the ten digits split from the list
     * with SecureRandom. For example, picks 3, 0, 7, 7 give "3077". Leading zeros survive because
     * the code is a string, and there are 10^4 = 10000 possible codes.
     */
    public static String generateRandomCode(UserProfile userProfile) {
        String random = "";
        String REGISTRATION_CODE = "0,1,2,3,4,5,6,7,8,9";
        String[] myCode = REGISTRATION_CODE.split(",");
        SecureRandom rand = new SecureRandom();

        for (int i = 0; i < 4; i++) {
            int n = rand.nextInt(myCode.length);

            random = random + myCode[n];

        }
        return random;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageHelper.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageHelper.openCamera();
                    return;
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageHelper.openGallery();
                    return;
                }
                break;
            default:
                return;
        }
        Toast.makeText(imageHelper.context, "Permission denied", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImageSelected(int requestCode, String fileName, Bitmap bitmap, Uri fileUri) {
        profileImageView.setImageBitmap(bitmap);
        profileImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapDrawable drawableFromBitmap = new BitmapDrawable(bitmap);
        Bitmap chckbitmap = drawableFromBitmap.getBitmap();
        try {
            Bitmap temp = ImageProcessor.process(this, chckbitmap);
            expandedImageView.setImageBitmap(temp);

        } catch (Exception ex) {

        }

        encodedImage = imageHelper.encodeBitmap(bitmap);
        System.out.print("encodedimage " + encodedImage);
        String imgDirectory = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
        imageHelper.saveBitmap(bitmap, fileName, imgDirectory, false);
        imagePicked = 1;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates. For example, a
            // field with left 20 drawn at screen x 50 and a touch at raw x 30 gives x = 30 + 20 -
            // 50 = 0, which is left of 20 and therefore outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
                countryPickerEnabled = true;
                phonePickerEnabled = true;
                activationAllowed = true;
            }
        }

        return ret;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empimg, menu);
        menu.setHeaderTitle("Upload from ");
        menu.setHeaderIcon(R.mipmap.ic_launcher);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.camera:

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Dexter.withActivity(this)
                            .withPermission(Manifest.permission.CAMERA)
                            .withListener(new ProfilePermissionListener(this))
                            .check();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    launchCameraWithPermission();
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    startActivityForResult(cameraIntent, ImagePicker.CAMERA_REQUEST);
                }
                return true;
            case R.id.gallery:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/jpeg");
                startActivityForResult(intent, 1);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Builds the country dropdown: a ListView over countryOptions with a CountryItemClickListener,
     * on a dark rounded background. Width is half the screen, so a screen 1080 pixels wide gives a
     * 540-pixel popup with a 14-pixel corner radius. Screens 400 pixels wide or less get a radius
     * of 8.
     */
    private PopupWindow createNoticePopup() {
        PopupWindow noticePopup = new PopupWindow(UserProfile.this);

        ListView listViewPopup = new ListView(UserProfile.this);
        listViewPopup.setDivider(new ColorDrawable(getResources().getColor(R.color.button)));
        listViewPopup.setDividerHeight(1);

        listViewPopup.setAdapter(new StringArrayAdapter(this, UserProfile.this,
                R.layout.share_items, countryOptions));

        listViewPopup.setOnItemClickListener(new CountryItemClickListener(this));
        // Focusable, so the list in the popup receives focus and key events.
        noticePopup.setFocusable(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        StateListDrawable states = null;
        if (width > 400) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#303030"));
            shape.setCornerRadius(14);
            states = new StateListDrawable();
            states.addState(new int[]{}, shape);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#303030"));
            shape.setCornerRadius(8);
            states = new StateListDrawable();
            states.addState(new int[]{}, shape);
        }

        noticePopup.setBackgroundDrawable(states);


        noticePopup.setWidth(width / 2);
        noticePopup.setHeight(LayoutParams.WRAP_CONTENT);
        noticePopup.setContentView(listViewPopup);

        popupWindow = noticePopup;

        return noticePopup;
    }

    /**
     * Builds the dialling-code dropdown the same way, but with a CountryCodeClickListener and a
     * ProfileDismissListener attached. It is a quarter of the screen wide, so 1080 pixels give
     * 270.
     */
    private PopupWindow createNumberPopup() {
        PopupWindow.OnDismissListener onDismissListener = new ProfileDismissListener(this);

        PopupWindow numberPopup = new PopupWindow(UserProfile.this);
        numberPopup.setOnDismissListener(onDismissListener);
        ListView numberListView = new ListView(UserProfile.this);
        numberListView.setDivider(new ColorDrawable(getResources().getColor(R.color.button)));
        numberListView.setDividerHeight(1);

        numberListView.setAdapter(new StringArrayAdapter(this, UserProfile.this,
                R.layout.share_items, countryOptions));

        numberListView.setOnItemClickListener(new CountryCodeClickListener(this));

        numberPopup.setFocusable(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        StateListDrawable states = null;
        if (width > 400) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#303030"));
            shape.setCornerRadius(14);
            states = new StateListDrawable();
            states.addState(new int[]{}, shape);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#303030"));
            shape.setCornerRadius(8);
            states = new StateListDrawable();
            states.addState(new int[]{}, shape);
        }

        numberPopup.setBackgroundDrawable(states);


        numberPopup.setWidth(width / 4);
        numberPopup.setHeight(LayoutParams.WRAP_CONTENT);
        numberPopup.setContentView(numberListView);

        popupWindow = numberPopup;

        return numberPopup;
    }

}
