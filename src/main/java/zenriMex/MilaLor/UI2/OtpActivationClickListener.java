/*
 * Handles the confirm button of an account-activation dialog. It checks that an OTP was typed,
 * posts the code inside an UpdateUserRequest XML body to a user service, and reads ErrorMessage
 * and SuccessMsg from the XML reply. On an exact 200 status with an empty ErrorMessage, it
 * dismisses the dialog and copies the signed-in user's profile and branding fields from the
 * MenuLogin activity into several SharedPreferences files. It then registers any stored push token
 * and starts the ordering screen that the account mode, auto-login flag and order type select. All
 * state it reads lives on loginHolder.menuLogin and in the static MenuLogin.activationCodeInput
 * field, which must be set up before a click.
 */
package zenriMex.MilaLor.UI2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.os.StrictMode;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;

import app.ui.AppState;
import validation.ViewUtils;
import xml.XmlParser;

public class OtpActivationClickListener implements View.OnClickListener {
    /**
     * Reached through menuLogin, the MenuLogin activity supplies the Context for toasts and
     * preferences, every user, branding and cart field that is saved or forwarded, and
     * startActivity for navigation.
     */
    public final MenuLogin.LoginTask loginHolder;
    /**
     * The OTP dialog is dismissed only after a successful activation. It stays open for an empty
     * code, a server error message, a failed request or any exception, so the user can retry.
     */
    public final Dialog dialog;

    public OtpActivationClickListener(MenuLogin.LoginTask loginTask, Dialog dialog) {
        this.loginHolder=loginTask; this.dialog=dialog;
    }

    /**
     * Runs the whole activation synchronously on the thread that delivers the click, which for
     * Android views is the UI thread, so the screen waits until the request returns. The outcomes
     * are: empty input gives an inline error; no reply or no ErrorMessage read gives a failure
     * toast; a status other than 200 gives a failure toast; a non-empty ErrorMessage gives an
     * inline error; otherwise the success path runs.
     */
    @Override
    public void onClick(View v) {
        // Nothing is sent when the field is empty. The error text goes through Html.fromHtml so
        // the font tag draws the message in red beside the field.
        if (ViewUtils.textLength(MenuLogin.activationCodeInput) == 0) {
            MenuLogin.activationCodeInput.setError(Html.fromHtml("<font color='red'>Enter OTP</font>"));
        } else {
            try {
                XmlParser parser = null;
                parser = new XmlParser(null);

                // The typed code is inserted as-is between the Code tags, Action names the
                // activate-by-message operation, and Status is always sent as true.
                String bodyXml = "<UpdateUserRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><User><Action>ActivateUserAccountByMessage</Action><Code>"

                        + MenuLogin.activationCodeInput.getText().toString()
                        + "</Code><Status>"
                        + "true</Status>"
                        + "</User>"
                        + "</UpdateUserRequest>";
                // onClick runs on the UI thread, where StrictMode's policy can forbid network
                // access. This copies the current thread policy, adds permitNetwork and installs
                // it, so the execute call below is allowed on this thread.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                HttpClient httpClient = new DefaultHttpClient();
                // Posts to the UpdateXml operation of the user service, with the API key passed as
                // a query parameter rather than a header.
                HttpPost httpPost = new HttpPost("https://www.orders.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS",httpPost.toString());

                StringEntity reqEntity = null;
                try {
                    // StringEntity encodes the body as UTF-8, which matches the charset named in
                    // the Content-Type header set on the request just below.
                    reqEntity = new StringEntity(bodyXml,HTTP.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reqEntity.setContentType("text/xml");
                httpPost.setHeader(HTTP.CONTENT_TYPE,"application/xml;charset=UTF-8");

                httpPost.setEntity(reqEntity);

                // Perform the request and check the status code
                HttpResponse resp = null;
                // errorValue stays null unless the reply was received, parsed and its ErrorMessage
                // read. The null check after this try treats that case as a failed activation.
                String errorValue = null;
                try {
                    // A ClientProtocolException or IOException thrown from here on is only
                    // printed. That leaves resp, errorValue or both null, so the check below shows
                    // the failure toast instead of continuing.
                    resp = httpClient.execute(httpPost);
                    Log.i("WCFS",resp.getStatusLine().toString());
                    // The reply body is read fully into a string and parsed into an XML document.
                    // ErrorMessage and SuccessMsg are then read from its root element and logged
                    // before being kept.
                    Element ele = parser.parse(EntityUtils.toString(resp.getEntity())).getDocumentElement();
                    System.out.println("ErrorMessage "+parser.getValue(ele, "ErrorMessage").toString());
                    System.out.println("SuccessMsg "+parser.getValue(ele, "SuccessMsg").toString());
                    errorValue = parser.getValue(ele, "ErrorMessage").toString();
                    String sub_Id = parser.getValue(ele, "SuccessMsg").toString();


                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning here also keeps the status check below from running on a missing
                // response.
                if (resp == null || errorValue == null) {
                    Toast.makeText(loginHolder.menuLogin, "User Activation Failed",Toast.LENGTH_LONG).show();
                    return;
                }

                // The status line is compared as one whole string. Success therefore needs
                // HTTP/1.1, code 200 and the reason phrase OK together; a 200 reply with any other
                // version or reason phrase goes to the failure toast.
                if(resp.getStatusLine().toString().equals("HTTP/1.1 200 OK")){

                    // Any non-empty ErrorMessage means the service rejected the code. That text is
                    // shown as the field error, and the dialog stays open so another code can be
                    // tried. Only an empty ErrorMessage counts as success.
                    if(!errorValue.equalsIgnoreCase("")){
                        MenuLogin.activationCodeInput.setError(Html.fromHtml("<font color='red'>"+errorValue+"</font>"));

                    }


                    else{

                        // On the success path the dialog is closed first, and the profile is saved
                        // before any navigation. Each preference file is written with commit,
                        // which writes synchronously, so the values are stored before the next
                        // step runs.
                        dialog.dismiss();
                        // Rolename holds the role, email, first name, image URL, phone and phone
                        // status of the user now signed in.
                        SharedPreferences rolePrefs = loginHolder.menuLogin.getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                        SharedPreferences.Editor roleEditor = rolePrefs.edit();
                        roleEditor.putString("rolename", loginHolder.menuLogin.roleName);
                        roleEditor.putString("emailid", loginHolder.menuLogin.userEmail);
                        roleEditor.putString("firstName", loginHolder.menuLogin.firstName);
                        roleEditor.putString("UserImage", loginHolder.menuLogin.userImageUrl);
                        roleEditor.putString("PhoneNo", loginHolder.menuLogin.phoneNo);
                        roleEditor.putString("Phonestatus", loginHolder.menuLogin.phoneStatus);
                        roleEditor.commit();
                        // Signindetails marks the session by setting signinval to Usertrue and
                        // storing the user id under ID.
                        SharedPreferences signinPrefs = loginHolder.menuLogin.getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor signineditor = signinPrefs.edit();
                        signineditor.putString("signinval", "Usertrue");
                        signineditor.putString("ID",loginHolder.menuLogin.userId);
                        signineditor.commit();
                        // SigninUserdetails is written in both branches of the phone check below
                        // with the same keys. CompanyName is put twice in each branch with the
                        // same value, so the second put changes nothing.
                        SharedPreferences settings = loginHolder.menuLogin.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);

                        String phoneno = loginHolder.menuLogin.phoneNo;


                        System.out.println("USER PHONE NO "+phoneno);


                        //********************* Push notification *******************************

                        SharedPreferences firebasesettings = loginHolder.menuLogin.getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
                        // The push token is read from MilaLor_firebase with an empty default. A
                        // token that was never stored fails the check below, so no registration
                        // call is made.
                        String reg_id = firebasesettings.getString("regId","");

                        System.out.println("reg_id in userlogin "+reg_id);

                        if(reg_id!=null && !reg_id.equalsIgnoreCase("")){
                            // The token is registered together with the activated user's id,
                            // before any screen is started.
                            loginHolder.menuLogin.registerDeviceNotification(reg_id,loginHolder.menuLogin.userId);

                        }


                        // A non-empty phone number lets the user go on to ordering. With an empty
                        // number the profile is still saved, but the else branch only shows a
                        // toast and starts no screen.
                        if(!phoneno.equals(""))
                        {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("UserId", loginHolder.menuLogin.userId);
                            editor.putString("FirstName", loginHolder.menuLogin.firstName);
                            editor.putString("LastName", loginHolder.menuLogin.lastName);
                            editor.putString("UserEmail", loginHolder.menuLogin.userEmail);
                            editor.putString("RoleName",loginHolder.menuLogin.roleName);
                            editor.putString("AddressId", loginHolder.menuLogin.addressId2);
                            editor.putString("Logo", loginHolder.menuLogin.logo);
                            editor.putString("CompanyName", loginHolder.menuLogin.companyName);
                            editor.putString("KEY_COMPANYID", loginHolder.menuLogin.companyId);
                            editor.putString("AppId",loginHolder.menuLogin.appId);
                            editor.putString("bgColor", loginHolder.menuLogin.backgroundColor);
                            editor.putString("ForeColour",loginHolder.menuLogin.foreColour);
                            editor.putString("HeaderTextColor", loginHolder.menuLogin.headerTextColor);
                            editor.putString("AppName", loginHolder.menuLogin.appName);
                            editor.putString("CompanyName", loginHolder.menuLogin.companyName);
                            editor.putString("ButtonTextColor", loginHolder.menuLogin.buttonTextColor);
                            editor.putString("TabColor", loginHolder.menuLogin.tabColor);
                            editor.putString("FontSize", loginHolder.menuLogin.fontSize);
                            editor.putString("FontStyle", loginHolder.menuLogin.fontStyle);
                            editor.putString("FontWeight", loginHolder.menuLogin.fontWeight);
                            editor.putString("ButtonFontSize", loginHolder.menuLogin.buttonFontSize);
                            editor.putString("ButtonFontStyle", loginHolder.menuLogin.buttonFontStyle);
                            editor.putString("ButtonFontWeight", loginHolder.menuLogin.buttonFontWeight);
                            editor.putString("HeaderFontSize", loginHolder.menuLogin.headerFontSize);
                            editor.putString("HeaderFontStyle", loginHolder.menuLogin.headerFontStyle);
                            editor.putString("HeaderFontWeight", loginHolder.menuLogin.headerFontWeight);
                            editor.putString("TitleVisible", loginHolder.menuLogin.titleVisible);
                            editor.putString("LogoVisible", loginHolder.menuLogin.logoVisible);
                            editor.putString("LocationId", loginHolder.menuLogin.locationId);
                            editor.commit();


                            // Normalises autoLoginFlag to Yes or No. The value true in any letter
                            // case becomes Yes, and null, empty or any other text becomes No. For
                            // example, TRUE gives Yes and false gives No, and the result picks the
                            // branch below.
                            if(loginHolder.menuLogin.autoLoginFlag!=null){

                                if(!loginHolder.menuLogin.autoLoginFlag.equalsIgnoreCase("")){

                                    if(loginHolder.menuLogin.autoLoginFlag.equalsIgnoreCase("true")){

                                        loginHolder.menuLogin.autoLoginFlag="Yes";


                                    }

                                    else{

                                        loginHolder.menuLogin.autoLoginFlag="No";
                                    }

                                }
                                else{
                                    loginHolder.menuLogin.autoLoginFlag="No";
                                }

                            }
                            else{
                                loginHolder.menuLogin.autoLoginFlag="No";
                            }

                            // A pending registration action is handed to forwardRegistration with
                            // the user id and the checked phone number before any screen is
                            // started.
                            if(loginHolder.menuLogin.pendingAction!=null){
                                MenuLogin.LoginTask.forwardRegistration(loginHolder, loginHolder.menuLogin.pendingAction, loginHolder.menuLogin.userId, phoneno);
                            }


                            // accountMode 1 or auto-login goes straight to SubmitOrder with the
                            // cart lists, total, note and branding. Otherwise the order type picks
                            // the screen: Delivery and PickUp are matched ignoring case, and any
                            // other order type starts no screen.
                            if(loginHolder.menuLogin.accountMode == 1 || loginHolder.menuLogin.autoLoginFlag.equalsIgnoreCase("Yes") ){

                                Intent intent = new Intent(loginHolder.menuLogin.getApplicationContext(),SubmitOrder.class);
                                intent.putExtra("UserId", loginHolder.menuLogin.userId);
                                intent.putExtra("KEY_COMPANYID", loginHolder.menuLogin.companyId);
                                intent.putExtra("BACKDUMMY", loginHolder.menuLogin.backDummy);
                                intent.putExtra("UserEmail",loginHolder.menuLogin.userEmail);
                                intent.putExtra("Guestlogin","Guest");
                                intent.putExtra("FirstName", loginHolder.menuLogin.firstName);
                                intent.putExtra("LastName", loginHolder.menuLogin.lastName);
                                intent.putExtra("UserEmail", loginHolder.menuLogin.userEmail);
                                intent.putExtra("AppId", loginHolder.menuLogin.appId);
                                // On this path PhoneNo comes from phoneNo2, not from the phoneno
                                // value checked above.
                                intent.putExtra("PhoneNo", loginHolder.menuLogin.phoneNo2);
                                intent.putExtra("AddressId",loginHolder.menuLogin.addressId2);
                                intent.putExtra("CompanyName", loginHolder.menuLogin.companyName);
                                intent.putExtra("LocationId", loginHolder.menuLogin.locationId);
                                intent.putExtra("ForeColour", loginHolder.menuLogin.foreColour);
                                intent.putExtra("Logo", loginHolder.menuLogin.logo);
                                intent.putExtra("HeaderTextColor", loginHolder.menuLogin.headerTextColor);
                                intent.putExtra("bgColor", loginHolder.menuLogin.backgroundColor);
                                intent.putExtra("AppName", loginHolder.menuLogin.appName);
                                intent.putExtra("ButtonTextColor", loginHolder.menuLogin.buttonTextColor);
                                intent.putExtra("TabColor", loginHolder.menuLogin.tabColor);
                                intent.putStringArrayListExtra("Name", loginHolder.menuLogin.itemNames);
                                intent.putStringArrayListExtra("Price", loginHolder.menuLogin.itemPrices);
                                intent.putStringArrayListExtra("Quantity", loginHolder.menuLogin.itemQuantities);
                                intent.putStringArrayListExtra("Id", loginHolder.menuLogin.itemIds);
                                intent.putExtra("OrderType", loginHolder.menuLogin.orderType);
                                intent.putExtra("TotalSum", loginHolder.menuLogin.totalSum);
                                intent.putExtra("NOTE", loginHolder.menuLogin.orderNote);
                                intent.putExtra("FontSize", loginHolder.menuLogin.fontSize);
                                intent.putExtra("FontStyle", loginHolder.menuLogin.fontStyle);
                                intent.putExtra("FontWeight", loginHolder.menuLogin.fontWeight);
                                intent.putExtra("ButtonFontSize", loginHolder.menuLogin.buttonFontSize);
                                intent.putExtra("ButtonFontStyle", loginHolder.menuLogin.buttonFontStyle);
                                intent.putExtra("ButtonFontWeight", loginHolder.menuLogin.buttonFontWeight);
                                intent.putExtra("HeaderFontSize", loginHolder.menuLogin.headerFontSize);
                                intent.putExtra("HeaderFontStyle", loginHolder.menuLogin.headerFontStyle);
                                intent.putExtra("HeaderFontWeight", loginHolder.menuLogin.headerFontWeight);
                                intent.putExtra("TitleVisible", loginHolder.menuLogin.titleVisible);
                                intent.putExtra("LogoVisible", loginHolder.menuLogin.logoVisible);
                                loginHolder.menuLogin.startActivity(intent);
                            }



                            else if(loginHolder.menuLogin.orderType.equalsIgnoreCase("Delivery")){
                                if(loginHolder.menuLogin.getUserOrderStatus(loginHolder.menuLogin.userId)!=null){
                                    SharedPreferences subtaxPrefs = loginHolder.menuLogin.getApplicationContext().getSharedPreferences("SUBTAXDELIVERY", Context.MODE_PRIVATE);

                                    SharedPreferences.Editor  subtaxEditor=subtaxPrefs.edit();

                                    String subTotal=subtaxPrefs.getString("SUBTOTAL", "");
                                    String taxFee=subtaxPrefs.getString("TAXFEE", "");
                                    String deliveryFee=subtaxPrefs.getString("DELIVERYFEE", "");

                                }

                                // Only the Delivery screen receives the delivery address held in
                                // AppState, plus addressId as AddressId1 next to addressId2 as
                                // AddressId. PhoneNo and USERPHONENO both carry the checked phone
                                // number.
                                System.out.println("AddressId1 in Menulogin "+ loginHolder.menuLogin.addressId);
                                Intent intent = new Intent(loginHolder.menuLogin.getApplicationContext(),OrderView.class);
                                intent.putExtra("UserId", loginHolder.menuLogin.userId);
                                intent.putExtra("KEY_COMPANYID", loginHolder.menuLogin.companyId);
                                intent.putExtra("Guestlogin","Guest");
                                intent.putExtra("UserEmail",loginHolder.menuLogin.userEmail);
                                intent.putExtra("City",AppState.getDeliveryCity());
                                intent.putExtra("State",AppState.getDeliveryState());
                                intent.putExtra("Line1", AppState.getDeliveryLine1());
                                intent.putExtra("Line2", AppState.getDeliveryLine2());
                                intent.putExtra("Zip", AppState.getDeliveryZip());
                                intent.putExtra("DzoneDoorNo",AppState.getDeliveryDoorNo());
                                intent.putExtra("DzoneLandMark",AppState.getDeliveryLandmark());
                                intent.putExtra("AddressId1", loginHolder.menuLogin.addressId);
                                intent.putExtra("BACKDUMMY", loginHolder.menuLogin.backDummy);
                                intent.putExtra("FirstName", loginHolder.menuLogin.firstName);
                                intent.putExtra("LastName", loginHolder.menuLogin.lastName);
                                intent.putExtra("UserEmail", loginHolder.menuLogin.userEmail);
                                intent.putExtra("AppId", loginHolder.menuLogin.appId);
                                intent.putExtra("PhoneNo", phoneno);
                                intent.putExtra("AddressId",loginHolder.menuLogin.addressId2);
                                intent.putExtra("CompanyName", loginHolder.menuLogin.companyName);
                                intent.putExtra("LocationId", loginHolder.menuLogin.locationId);
                                intent.putExtra("USERPHONENO", phoneno);
                                intent.putExtra("ForeColour", loginHolder.menuLogin.foreColour);
                                intent.putExtra("Logo", loginHolder.menuLogin.logo);
                                intent.putExtra("HeaderTextColor", loginHolder.menuLogin.headerTextColor);
                                intent.putExtra("bgColor", loginHolder.menuLogin.backgroundColor);
                                intent.putExtra("AppName", loginHolder.menuLogin.appName);
                                intent.putExtra("ButtonTextColor", loginHolder.menuLogin.buttonTextColor);
                                intent.putExtra("TabColor", loginHolder.menuLogin.tabColor);
                                intent.putStringArrayListExtra("Name", loginHolder.menuLogin.itemNames);
                                intent.putStringArrayListExtra("Price", loginHolder.menuLogin.itemPrices);
                                intent.putStringArrayListExtra("Quantity", loginHolder.menuLogin.itemQuantities);
                                intent.putStringArrayListExtra("Id", loginHolder.menuLogin.itemIds);
                                intent.putExtra("OrderType", loginHolder.menuLogin.orderType);
                                intent.putExtra("TotalSum", loginHolder.menuLogin.totalSum);
                                intent.putExtra("NOTE", loginHolder.menuLogin.orderNote);
                                intent.putExtra("FontSize", loginHolder.menuLogin.fontSize);
                                intent.putExtra("FontStyle", loginHolder.menuLogin.fontStyle);
                                intent.putExtra("FontWeight", loginHolder.menuLogin.fontWeight);
                                intent.putExtra("ButtonFontSize", loginHolder.menuLogin.buttonFontSize);
                                intent.putExtra("ButtonFontStyle", loginHolder.menuLogin.buttonFontStyle);
                                intent.putExtra("ButtonFontWeight", loginHolder.menuLogin.buttonFontWeight);
                                intent.putExtra("HeaderFontSize", loginHolder.menuLogin.headerFontSize);
                                intent.putExtra("HeaderFontStyle", loginHolder.menuLogin.headerFontStyle);
                                intent.putExtra("HeaderFontWeight", loginHolder.menuLogin.headerFontWeight);
                                // Only the Delivery path forwards orderData as ORDER. Both
                                // OrderView paths add Requireuseraccount, which the SubmitOrder
                                // path does not send.
                                intent.putExtra("ORDER",loginHolder.menuLogin.orderData);
                                intent.putExtra("TitleVisible", loginHolder.menuLogin.titleVisible);
                                intent.putExtra("LogoVisible", loginHolder.menuLogin.logoVisible);
                                intent.putExtra("Requireuseraccount",loginHolder.menuLogin.requireUserAccount);
                                loginHolder.menuLogin.startActivity(intent);
                            }else if(loginHolder.menuLogin.orderType.equalsIgnoreCase("PickUp")){

                                System.out.println("AddressId1 in Menulogin "+ loginHolder.menuLogin.addressId);
                                Intent intent = new Intent(loginHolder.menuLogin.getApplicationContext(),OrderView.class);
                                intent.putExtra("UserId", loginHolder.menuLogin.userId);
                                intent.putExtra("KEY_COMPANYID", loginHolder.menuLogin.companyId);
                                intent.putExtra("BACKDUMMY", loginHolder.menuLogin.backDummy);
                                intent.putExtra("UserEmail",loginHolder.menuLogin.userEmail);
                                intent.putExtra("Guestlogin","Guest");
                                intent.putExtra("FirstName", loginHolder.menuLogin.firstName);
                                intent.putExtra("LastName", loginHolder.menuLogin.lastName);
                                intent.putExtra("UserEmail", loginHolder.menuLogin.userEmail);
                                intent.putExtra("AppId", loginHolder.menuLogin.appId);
                                intent.putExtra("PhoneNo", loginHolder.menuLogin.phoneNo2);
                                intent.putExtra("AddressId",loginHolder.menuLogin.addressId2);
                                intent.putExtra("CompanyName", loginHolder.menuLogin.companyName);
                                intent.putExtra("LocationId", loginHolder.menuLogin.locationId);
                                intent.putExtra("USERPHONENO", phoneno);
                                // PhoneNo is put twice on this path, first with phoneNo2 and then
                                // with phoneno. Intent extras keep the last value for a key, so
                                // OrderView receives phoneno.
                                intent.putExtra("PhoneNo", phoneno);
                                intent.putExtra("ForeColour", loginHolder.menuLogin.foreColour);
                                intent.putExtra("Logo", loginHolder.menuLogin.logo);
                                intent.putExtra("HeaderTextColor", loginHolder.menuLogin.headerTextColor);
                                intent.putExtra("bgColor", loginHolder.menuLogin.backgroundColor);
                                intent.putExtra("AppName", loginHolder.menuLogin.appName);
                                intent.putExtra("ButtonTextColor", loginHolder.menuLogin.buttonTextColor);
                                intent.putExtra("TabColor", loginHolder.menuLogin.tabColor);
                                intent.putStringArrayListExtra("Name", loginHolder.menuLogin.itemNames);
                                intent.putStringArrayListExtra("Price", loginHolder.menuLogin.itemPrices);
                                intent.putStringArrayListExtra("Quantity", loginHolder.menuLogin.itemQuantities);
                                intent.putStringArrayListExtra("Id", loginHolder.menuLogin.itemIds);
                                intent.putExtra("OrderType", loginHolder.menuLogin.orderType);
                                intent.putExtra("TotalSum", loginHolder.menuLogin.totalSum);
                                intent.putExtra("NOTE", loginHolder.menuLogin.orderNote);
                                intent.putExtra("FontSize", loginHolder.menuLogin.fontSize);
                                intent.putExtra("FontStyle", loginHolder.menuLogin.fontStyle);
                                intent.putExtra("FontWeight", loginHolder.menuLogin.fontWeight);
                                intent.putExtra("ButtonFontSize", loginHolder.menuLogin.buttonFontSize);
                                intent.putExtra("ButtonFontStyle", loginHolder.menuLogin.buttonFontStyle);
                                intent.putExtra("ButtonFontWeight", loginHolder.menuLogin.buttonFontWeight);
                                intent.putExtra("HeaderFontSize", loginHolder.menuLogin.headerFontSize);
                                intent.putExtra("HeaderFontStyle", loginHolder.menuLogin.headerFontStyle);
                                intent.putExtra("HeaderFontWeight", loginHolder.menuLogin.headerFontWeight);
                                intent.putExtra("TitleVisible", loginHolder.menuLogin.titleVisible);
                                intent.putExtra("LogoVisible", loginHolder.menuLogin.logoVisible);
                                intent.putExtra("Requireuseraccount",loginHolder.menuLogin.requireUserAccount);
                                loginHolder.menuLogin.startActivity(intent);

                            }
                        }
                        else{
                            // Writes the same SigninUserdetails keys as the branch above, so the
                            // saved profile does not depend on whether a phone number exists.
                            SharedPreferences.Editor  editor=settings.edit();

                            editor.putString("UserId", loginHolder.menuLogin.userId);
                            editor.putString("FirstName", loginHolder.menuLogin.firstName);
                            editor.putString("LastName", loginHolder.menuLogin.lastName);
                            editor.putString("UserEmail", loginHolder.menuLogin.userEmail);
                            editor.putString("RoleName",loginHolder.menuLogin.roleName);
                            editor.putString("AddressId", loginHolder.menuLogin.addressId2);
                            editor.putString("Logo", loginHolder.menuLogin.logo);
                            editor.putString("CompanyName", loginHolder.menuLogin.companyName);
                            editor.putString("KEY_COMPANYID", loginHolder.menuLogin.companyId);
                            editor.putString("AppId",loginHolder.menuLogin.appId);
                            editor.putString("bgColor", loginHolder.menuLogin.backgroundColor);
                            editor.putString("ForeColour",loginHolder.menuLogin.foreColour);
                            editor.putString("HeaderTextColor", loginHolder.menuLogin.headerTextColor);
                            editor.putString("AppName", loginHolder.menuLogin.appName);
                            editor.putString("CompanyName", loginHolder.menuLogin.companyName);
                            editor.putString("ButtonTextColor", loginHolder.menuLogin.buttonTextColor);
                            editor.putString("TabColor", loginHolder.menuLogin.tabColor);
                            editor.putString("FontSize",loginHolder.menuLogin.fontSize);
                            editor.putString("FontStyle", loginHolder.menuLogin.fontStyle);
                            editor.putString("FontWeight", loginHolder.menuLogin.fontWeight);
                            editor.putString("ButtonFontSize", loginHolder.menuLogin.buttonFontSize);
                            editor.putString("ButtonFontStyle", loginHolder.menuLogin.buttonFontStyle);
                            editor.putString("ButtonFontWeight", loginHolder.menuLogin.buttonFontWeight);
                            editor.putString("HeaderFontSize", loginHolder.menuLogin.headerFontSize);
                            editor.putString("HeaderFontStyle", loginHolder.menuLogin.headerFontStyle);
                            editor.putString("HeaderFontWeight", loginHolder.menuLogin.headerFontWeight);
                            editor.putString("TitleVisible", loginHolder.menuLogin.titleVisible);
                            editor.putString("LogoVisible", loginHolder.menuLogin.logoVisible);
                            editor.putString("LocationId", loginHolder.menuLogin.locationId);
                            editor.commit();

                            System.out.println("Please Update your contact number in your profile before  Ordering");
                            // Only a toast is shown here. The dialog is already closed and no
                            // screen is started.
                            Toast.makeText(loginHolder.menuLogin.getBaseContext(), "Please Update your contact number in your profile before Menu Ordering",Toast.LENGTH_LONG).show();
                        }
                    }

                }else{
                    // Reached for any status line other than the exact 200 string above, whatever
                    // the body contained.
                    Toast.makeText(loginHolder.menuLogin, "User Activation Failed",Toast.LENGTH_LONG).show();

                }

            } catch (Exception e1) {
                // Reached on any other failure, such as a reply that did not parse. The user sees
                // no message and the dialog stays open.
                System.out.println("Service error");


                e1.printStackTrace();
            }



        }
    }

}
