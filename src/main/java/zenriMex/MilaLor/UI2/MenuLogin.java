package zenriMex.MilaLor.UI2;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;

import auth.ActivityResultHandler;
import base.BaseActivity;
import location.LocationApiClient;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import signin.SignInResult;
import validation.ViewUtils;
import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.FormatUtils;
import app.ui.LoginErrorHandler;
import app.ui.MenuLoginOtpHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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

public class MenuLogin extends BaseActivity implements LocationApiClient.ActivityCallback{

    public LocationApiClient apiClient;
    public ActivityResultHandler activityResultHandler;
    public boolean signedIn;
    public boolean buttonEnabled = true;
    public boolean showDialog = true;
    public boolean checkEmail = true;
    public int dialogCount = 0;

    public String userId ;
    public String userEmail , userImageUrl , firstName, lastName;
    public String email, companyName, companyId, phoneNo, orderNote ;
    public String phoneNo2,fbPhoneNo, locationId ,addressLine, addressId;
    public String orderType;
    public String cartTitle ,  totalSum;
    public String addressLine1, countryName ,  addressId2, cityName ,  countryName2;
    public String  roleName, appName, appId , backgroundColor, tabColor, foreColour,
            fontStyle, fontSize, fontWeight, headerTextColor, headerFontStyle, headerFontSize, headerFontWeight,
            buttonTextColor, buttonFontStyle, buttonFontSize, buttonFontWeight, logo, logoVisible, userStatus,
            guestUserId, phoneStatus, userName,userPromo;
    public String authorizationError ,successMessage;
    public boolean emailValid;
    public CountryCodePicker countryCodePicker;
    public AlertDialog loginDialog ;
    public EditText emailInput, emailInput2 , internationalNo;
    public RelativeLayout facebookLayout,gmailLayout ;
    public TextView forgotPasswordText , signUpText, statusText;
    public Button loginButton, signUpButton ;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog alertDialog;
    public Button confirmButton;
    public ArrayList<String> itemNames = new ArrayList<String>();
    public ArrayList<String> itemPrices = new ArrayList<String>();
    public ArrayList<String> itemQuantities = new ArrayList<String>();
    public ArrayList<String> itemIds = new ArrayList<String>();
    public Button actionButton;
    public int accountMode;
    public String authToken = null;
    public String requireUserAccount, backDummy,accountFlag;
    public AlertDialog forgotDialog;
    public EditText emailField;
    public String orderData ;
    public EditText passwordField;
    public String  userId2, userRole, registrationId;
    public String autoLoginFlag = "false";
    public static EditText activationCodeInput ;

    public static void requestVerificationCode(MenuLogin login, String country, String phone)
    {
        KProgressHUD progressHud = new KProgressHUD(login);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setAnimationSpeed(2);
        FormatUtils.configureProgressHud(progressHud, false, 0.5f);
        try {
            String url = "https://api.orderservice.example/Services/Userservice.svc/json/GenerateRandomCode?APIKEY=YOUR_API_KEY&Phone="
                    + phone + "&Country=" + country + "&SiteName=MilaLor";
            Request request = new JsonObjectRequest(0, url, null,
                    new MenuLoginOtpHandler(login, progressHud, phone), new LoginErrorHandler(login, progressHud));
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            progressHud.dismiss();
        }
    }

    public final void checkPromoCodeLimit(String myResult,String userId_1)
    {
        try {

            XmlParser parser = new XmlParser(null);
            HttpClient httpClient = new DefaultHttpClient();
            String myxml = "";
            myxml = myxml + "<GetPromotionCodeRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>PromocodeMaxLimitByUserid</GetAction>";

            myxml = myxml + "<PromoCode>"+ (myResult == null ? null : TextUtils.htmlEncode(myResult)) + "</PromoCode>";
            myxml = myxml + "<UserId>"+ (userId_1 == null ? null : TextUtils.htmlEncode(userId_1)) +"</UserId></GetPromotionCodeRequest>";

            HttpPost httpPost = new HttpPost("https://api.orderservice.example/Services/PromotionCodeService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

            System.out.println("Promo myxml1" +myxml);

            // Execute HTTP Post Request

            Log.i("WCFS", httpPost.toString());

            StringEntity stringentity = new StringEntity(myxml,"UTF-8");
            stringentity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(stringentity);
            HttpResponse response = httpClient.execute(httpPost );

            Log.i("WCFS", response.getStatusLine().toString());
            String myResponse =  EntityUtils.toString(response.getEntity());

            Document doc = parser.parseDocument(myResponse);
            Element root = doc.getDocumentElement();

            NodeList rootList = root.getElementsByTagName("Already10Questions");

            System.out.println(rootList.getLength());



            for (int i = 0; i < rootList.getLength(); i++) {

                Node ord_element = rootList.item(i);
                NodeList children = ord_element.getChildNodes();
                System.out.println("Already10Questions " + children.getLength());

                if(children.getLength() != 0){

                    authorizationError = parser.getValue(root, "AuthorizationError").toString();
                    successMessage = parser.getValue(root, "SuccessMsg").toString();



                    System.out.println("AuthorizationError " +authorizationError);
                    System.out.println("SuccessMsg " +successMessage);

                }
                System.out.println("AuthorizationError " +authorizationError);
                System.out.println("SuccessMsg " +successMessage);

            }

            if(authorizationError.equalsIgnoreCase("") && !successMessage.equalsIgnoreCase(""))
            {
                accountMode = 0;

            }
            else if(!authorizationError.equalsIgnoreCase("")&& successMessage.equalsIgnoreCase(""))
            {

                accountMode = 1;
                Toast.makeText(this,authorizationError,Toast.LENGTH_LONG).show();
                // The promotion was rejected: drop the promotion data kept for the order
                AppState.clear();
                AppState.promoCode = null;
                AppState.promoId = null;
                AppState.promoType = null;
                AppState.promoAmount = null;
                AppState.promoMessage = null;
                AppState.discountValue = null;
                AppState.discountType = null;
                AppState.promoCount = 0;
                AppState state = AppState.instance;
                AppState.promoUserId = null;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String checkUserOrderStatus(String orderUserId)
    {
        String userStatusValue = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            String myxml = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserExistingOrderStatus</GetAction><UserId>"
                    + orderUserId + "</UserId></GetOrderRequest>";
            HttpPost httpPost = new HttpPost("https://api.orderservice.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            System.out.println("Myxml1 " + myxml);

            // Execute HTTP Post Request
            Log.i("WCFS", httpPost.toString());
            StringEntity stringentity = new StringEntity(myxml, "UTF-8");
            stringentity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(stringentity);
            HttpResponse response = httpClient.execute(httpPost);
            Log.i("WCFS", response.getStatusLine().toString());

            String myResponse = EntityUtils.toString(response.getEntity());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc;
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(myResponse));
                doc = db.parse(is);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                doc = null;
            } catch (SAXException e) {
                e.printStackTrace();
                doc = null;
            } catch (IOException e) {
                e.printStackTrace();
                doc = null;
            }
            NodeList rootList = doc.getDocumentElement().getElementsByTagName("UserOrderStatus");
            System.out.println(rootList.getLength());

            for (int i = 0; i < rootList.getLength(); i++) {
                Node node = ((Element) rootList.item(i)).getElementsByTagName("a:boolean").item(0);
                String value;
                if (node != null && node.hasChildNodes()) {
                    // Join the text children of the status node
                    StringBuilder builder = new StringBuilder();
                    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child.getNodeType() == Node.TEXT_NODE) {
                            builder.append(child.getNodeValue());
                        }
                    }
                    value = builder.toString();
                } else {
                    value = "";
                }
                userStatusValue = value.toString();
                System.out.println("userStatus " + userStatusValue);
            }
        } catch (Exception e) {
            System.out.println("Service error");
            e.printStackTrace();
        }
        return userStatusValue;
    }

    @Override
    public void onBackPressed()
    {
        NavigationHelper.reset();
        AppState.clear();
        Intent intent=new Intent(getApplicationContext(),SubmitOrder.class);
        intent.putExtra("LocationId",locationId);
        intent.putExtra("AppId",appId);
        intent.putExtra("KEY_COMPANYID",companyId);
        startActivity(intent);
    }

    public final void handleSignInResult(SignInResult result) {

        Log.d("MainActivity", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.account;
            Log.e("MainActivity", "display name: " + acct.p_2);

            String personName = acct.p_2;
            String email = acct.o;

            Log.e("MainActivity", "Name: " + personName + ", email: " + email
                    + ", Image: ");
            userEmail = email;
            firstName = personName;
			if (buttonEnabled)
			{
				new LoadPersonTask().execute();
			}
            try
            {

                apiClient.disconnect();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            loadUserSession(false);
        }
    }

	public void registerDeviceNotification(String registerId, String userId1)
	{
		// Devices matching known emulator builds are not registered
		boolean isEmulator = false;
		String phoneModel = Build.PRODUCT;
		if (phoneModel.contains("sdk") || phoneModel.contains("Andy")|| phoneModel.contains("ttVM_Hdragon") || phoneModel.contains("google_sdk") || phoneModel.contains("Droid4X")|| phoneModel.contains("nox") || phoneModel.contains("sdk_x86") || phoneModel.contains("sdk_google")|| phoneModel.contains("vbox86p"))
		{
			isEmulator = true;
		}
		phoneModel = Build.MANUFACTURER;
		if (phoneModel.equals("unknown") || phoneModel.equals("Genymotion" )|| phoneModel.contains("Andy") || phoneModel.contains("MIT") || phoneModel.contains("nox") || phoneModel.contains("TiantianVM") )
		{
			isEmulator = true;
		}
		phoneModel = Build.BRAND;
		if (phoneModel.equals("generic") || phoneModel.equals("generic_x86") ||phoneModel.equals("TTVM") || phoneModel.contains("Andy"))
		{
			isEmulator = true;
		}
		phoneModel = Build.DEVICE;
		if (phoneModel.contains("generic") || phoneModel.contains("generic_x86") || phoneModel.contains("Andy")|| phoneModel.contains("ttVM_Hdragon")|| phoneModel.contains("Droid4X")|| phoneModel.contains("nox") || phoneModel.contains("generic_x86_64")|| phoneModel.contains("vbox86p"))
		{
			isEmulator = true;
		}
		phoneModel = Build.MODEL;
		if (phoneModel.equals("sdk") || phoneModel.equals("google_sdk")|| phoneModel.contains("Droid4X") || phoneModel.contains("TiantianVM") || phoneModel.contains("Andy")|| phoneModel.equals("Android SDK built for x86_64") || phoneModel.equals("Android SDK built for x86"))
		{
			isEmulator = true;
		}
		phoneModel = Build.HARDWARE;
		if (phoneModel.equals("goldfish") || phoneModel.equals("vbox86") || phoneModel.contains("nox")|| phoneModel.contains("ttVM_x86"))
		{
			isEmulator  = true;
		}
		phoneModel = Build.FINGERPRINT;
		if (phoneModel.contains("generic/sdk/generic") || phoneModel.contains("generic_x86/sdk_x86/generic_x86") || phoneModel.contains("Andy") || phoneModel.contains("ttVM_Hdragon") || phoneModel.contains("generic_x86_64") || phoneModel.contains("generic/google_sdk/generic")|| phoneModel.contains("vbox86p") || phoneModel.contains("generic/vbox86p/vbox86p") )
		{
			isEmulator = true;
		}


		ViewUtils.printFlag("emulator ", isEmulator, System.out);

		if (!isEmulator) {
			ViewUtils.printValue("reg_id ", registerId, System.out);
			System.out.println("userId2 "+userId1);
			String myxml = "";
			myxml = myxml + "<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
			Resources r = this.getResources();
			String appid = r.getString(R.string.appid_id);
			myxml = myxml + "<AppId>" + appid + "</AppId><DeviceReqId>" + registerId + "</DeviceReqId><UserId>" + userId + "</UserId></PutAppNotificationRequest>";
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://api.orderservice.example/Services/AppNotificationservice.svc/json/PutXml?APIKEY=YOUR_API_KEY");
			Log.i("WCFS", httpPost.toString());
			HttpResponse response = null;
			StringEntity stringentity = null;
			try {
				stringentity = new StringEntity(myxml, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			stringentity.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httpPost.setEntity(stringentity);
			try {
				response = httpClient.execute(httpPost);

				Log.i("WCFS", response.getStatusLine().toString());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
				System.out.println("USER REGISTRATION ID INSERTED SUCCESSFULL");

			} else {
				System.out.println("USER REGISTRATION ID NOT INSERTED ");

			}
		}
	}


}
