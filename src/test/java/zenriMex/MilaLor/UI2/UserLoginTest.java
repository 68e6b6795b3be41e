/*
 * Exercises UserLogin as it is opened for the loyalty tab or for table booking, against a backend
 * reset before each test. open builds the screen with company, app, location, Table and Main
 * extras. Table decides where a successful sign-in leads and whether the guest row is shown.
 * askCode types a phone number, taps login and returns the verification dialog. Google and
 * Facebook sign-in are checked only by the host intent they start, and their reply is then fed
 * back by hand. A successful sign-in shows in the started intent, the Signindetails and
 * SigninUserdetails preferences, and a NotificationDevices row for the push token stored
 * beforehand.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Job 1: UserLogin, as the restaurant page opens it for the loyalty tab of a signed-out user
 * (RestaurantPageAdapter: KEY_COMPANYID, AppId, LocationId, Table=Loyalty, Main=BusinessAppMain).
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /**
     * With "Loyalty", a sign-in leads to LoyaltyActivity; with "Table", the guest row is shown and
     * a guest goes on to TableBookAppointment.
     */
    private static UserLogin open(String table) {
        Intent intent = intent(UserLogin.class)
                .putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001")
                .putExtra("AppId", "201")
                .putExtra("LocationId", "8a1f2c3d-0001-4e5f-9a0b-000000000001")
                .putExtra("Table", table)
                .putExtra("Main", "BusinessAppMain");
        return Robolectric.buildActivity(UserLogin.class, intent).setup().get();
    }

    private static Dialog askCode(UserLogin login, String phone) {
        type(login.getWindow().getDecorView(), R.id.user_mobile_number, phone);
        click(login.getWindow().getDecorView(), R.id.login);
        return dialogWith(R.id.Verification_Code);
    }

    @Test
    public void phoneLoginWithTheTextedCodeSignsInRegistersThePushTokenAndOpensLoyalty() throws Exception {
        UserLogin login = open("Loyalty");
        // The push token is stored before login so that sign-in has one to register; commit writes
        // synchronously, so the value is there before the click.
        login.getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).edit().putString("regId", "push-token-1").commit();

        Dialog codeDialog = askCode(login, ALEX_PHONE);
        // The code the backend recorded for the number is typed into the dialog, as a user would
        // type it from the text message.
        type(codeDialog.getWindow().getDecorView(), R.id.Verification_Code, lastCode(ALEX_PHONE));
        click(codeDialog.getWindow().getDecorView(), R.id.Submit1);

        Intent next = nextStarted(login);
        assertEquals(LoyaltyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
        // "Usertrue" in signinval is the signed-in marker; the wrong-code test expects it to stay
        // at the empty default.
        assertEquals("Usertrue", login.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertEquals(ALEX_ID, login.getSharedPreferences("SigninUserdetails", 0).getString("UserId", ""));
        assertEquals(1, rows("NotificationDevices", "DeviceReqId", "push-token-1", "UserId", ALEX_ID).size());
    }

    @Test
    public void aWrongCodeIsRefusedAndNobodySignsIn() throws Exception {
        UserLogin login = open("Loyalty");
        Dialog codeDialog = askCode(login, ALEX_PHONE);
        // Whichever of 1111 and 2222 differs from the real code, so the wrong code can never match
        // by chance.
        String wrong = lastCode(ALEX_PHONE).equals("1111") ? "2222" : "1111";

        type(codeDialog.getWindow().getDecorView(), R.id.Verification_Code, wrong);
        click(codeDialog.getWindow().getDecorView(), R.id.Submit1);

        assertEquals("Please Enter Valid Verification Code", error(codeDialog.getWindow().getDecorView(), R.id.Verification_Code));
        // The dialog stays open with the error, so the user can try again.
        assertTrue(codeDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", login.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
    }

    @Test
    public void anUnknownNumberIsToldToCreateAnAccount() {
        UserLogin login = open("Loyalty");
        type(login.getWindow().getDecorView(), R.id.user_mobile_number, "5555550100");
        click(login.getWindow().getDecorView(), R.id.login);

        AlertDialog alert = alertAfter(null);
        assertEquals("This Mobile Number is not registered. Please create an account", message(alert));
        // No OtpCodes row: an unregistered number gets no code.
        assertTrue(rows("OtpCodes").isEmpty());
    }

    @Test
    public void thePhoneFieldWantsTenDigits() {
        UserLogin login = open("Loyalty");
        // An empty field and a nine-digit number give two different errors, and neither creates a
        // code.
        click(login.getWindow().getDecorView(), R.id.login);
        assertEquals("Please Enter Mobile Phone Number", error(login.getWindow().getDecorView(), R.id.user_mobile_number));

        type(login.getWindow().getDecorView(), R.id.user_mobile_number, "555555018");
        click(login.getWindow().getDecorView(), R.id.login);
        assertEquals("Please Enter Valid Mobile Phone Number", error(login.getWindow().getDecorView(), R.id.user_mobile_number));
        assertTrue(rows("OtpCodes").isEmpty());
    }

    @Test
    public void forgotPasswordMailsThePasswordOfAKnownEmail() throws Exception {
        UserLogin login = open("Loyalty");
        click(login.getWindow().getDecorView(), R.id.Forgot);
        AlertDialog forgot = alertAfter(null);

        // The address has no domain, so it is refused; the dialog stays open, and the second
        // attempt uses the same dialog.
        type(forgot.getWindow().getDecorView(), R.id.forgotemail, "alex.rivera@");
        press(forgot, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter Valid Emailid", error(forgot.getWindow().getDecorView(), R.id.forgotemail));

        type(forgot.getWindow().getDecorView(), R.id.forgotemail, ALEX_EMAIL);
        press(forgot, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Your password has been sent to your email", toast());
        List<JSONObject> sent = rows("SentMessages", "To", ALEX_EMAIL, "Kind", "Password");
        // The mail for a known address carries that account's stored password in its Code field.
        assertEquals("alex1234", sent.get(0).getString("Code"));
    }

    @Test
    public void aTableGuestGivesNameEmailAndPhoneAndGoesOnToBook() {
        UserLogin login = open("Table");
        assertTrue(login.findViewById(R.id.tablerow1).isShown());
        click(login.getWindow().getDecorView(), R.id.Guestlogin);
        Dialog guest = dialogWith(R.id.GuestName);

        type(guest.getWindow().getDecorView(), R.id.guestEmail, "sam@milalor.example");
        type(guest.getWindow().getDecorView(), R.id.guestPhone, "5555550111");
        click(guest.getWindow().getDecorView(), R.id.Save);
        // The name is required even though the email and phone are valid, and nothing is started
        // until it is given.
        assertEquals("Enter Name", error(guest.getWindow().getDecorView(), R.id.GuestName));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(guest.getWindow().getDecorView(), R.id.GuestName, "Sam Park");
        click(guest.getWindow().getDecorView(), R.id.Save);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TableBookAppointment.class.getName(), next.getComponent().getClassName());
        assertEquals("Guest", next.getStringExtra("GuestLogin"));
        assertEquals("Sam Park", next.getStringExtra("GuestName"));
        assertEquals("5555550111", next.getStringExtra("GuestPhone"));
    }

    @Test
    public void googleSignInGoesToTheGoogleHostAndItsAccountSignsInAndRegistersThePushToken() {
        UserLogin login = open("Loyalty");
        login.getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE).edit().putString("regId", "push-token-1").commit();
        click(login.getWindow().getDecorView(), R.id.gmail);
        // The sign-in host is started for result with request code 7. The same start is then
        // drained from the plain queue, so that nextStarted later sees only the screen opened
        // after sign-in.
        ShadowActivity.IntentForResult host = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        assertEquals(7, host.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                host.intent.getComponent().getClassName());

        // What the Google host hands back for the chosen account.
        Intent reply = new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(ALEX_EMAIL, "com.google")));
        // Hands the reply to the login's result handling as if the host had finished; the account
        // is built from the user's email, which is what links it to ALEX_ID.
        shadowOf(login).receiveResult(host.intent, Activity.RESULT_OK, reply);

        Intent next = nextStarted(login);
        assertEquals(LoyaltyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
        assertEquals("Usertrue", login.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertEquals(1, rows("NotificationDevices", "DeviceReqId", "push-token-1", "UserId", ALEX_ID).size());
    }

    @Test
    public void facebookLoginGoesToTheFacebookHostAndANewProfileRegistersWithItsPhone() throws Exception {
        // Android starts the SDK's init provider (declared in the manifest) with the process;
        // Robolectric creates manifest providers only when asked.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "zenriMex.MilaLor.LocalZest.FacebookInitProvider");
        UserLogin login = open("Loyalty");
        click(login.getWindow().getDecorView(), R.id.facebook);
        // The host start is drained from the plain queue too, for the same reason as in the Google
        // test.
        Intent host = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", host.getComponent().getClassName());

        // The Graph profile the Facebook host returns after the login.
        new UserLoginCallback(login).onCompleted(
                new JSONObject().put("name", "Sam Park").put("email", "sam.park@milalor.example"), null);
        // A Graph profile with an unknown email creates a Users row, taking the first word of the
        // name as FirstName, and then asks for a phone number.
        Dialog phoneDialog = dialogWith(R.id.fbphoneNo);
        List<JSONObject> users = rows("Users", "UserEmail", "sam.park@milalor.example");
        assertEquals("Sam", users.get(0).getString("FirstName"));

        type(phoneDialog.getWindow().getDecorView(), R.id.fbphoneNo, "5555550122");
        click(phoneDialog.getWindow().getDecorView(), R.id.fblogin);

        Intent next = nextStarted(login);
        assertEquals(Milalor_Home.class.getName(), next.getComponent().getClassName());
        assertEquals(users.get(0).getString("UserId"), next.getStringExtra("UserId"));
        assertEquals("5555550122", users.get(0).getString("PhoneNo"));
        // The phone dialog is dismissed once the home screen is started.
        assertFalse(phoneDialog.isShowing());
    }
}
