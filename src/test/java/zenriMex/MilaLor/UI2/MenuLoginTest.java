/*
 * Drives the menu-ordering login screen end to end against the test backend, which freshBackend
 * starts or resets before each test so every test begins from the same seeded store. Each test
 * opens MenuLogin through open with the cart and order extras a signed-out checkout passes. It
 * then works the form or a sign-in provider, and checks the intent started next, the rows the
 * backend holds and what the screen shows. The class configures its own, smaller shadow set
 * instead of extending StandInTestSupport, and takes only that class's static helpers. The Google
 * and Facebook tests first run launchApp, so a device row already exists for the sign-in to tie to
 * a user.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import backend.Backend;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import device.ShadowFirebaseMessaging;
import device.ShadowGoogleApiAvailability;
import device.ShadowGoogleSignInService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import zenriMex.MilaLor.LocalZest.MilaLor;
import zenriMex.MilaLor.LocalZest.R;

/**
 * Job 2: the menu-ordering login (MenuLogin), with the order extras the order submission screen
 * hands it for a signed-out user (OrderType, TotalSum, ORDER, NOTE, the cart lists, LocationId,
 * AppId, KEY_COMPANYID, CompanyName). The device stand-ins are those of a phone with Play services and
 * a push token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGoogleSignInService.class})
public class MenuLoginTest {

    // Controller of the MenuLogin opened last. signInWithGoogle needs it to pause and resume the
    // screen around the Google result, and each call of open replaces it.
    private ActivityController<MenuLogin> controller;

    @Before
    public void setUp() {
        // Resets the store, so rows written by one test, such as registered devices or new users,
        // never reach the next.
        freshBackend();
    }

    // Opens MenuLogin with one cart line (two of an item at 9.25, so a total of 18.50) and the
    // given order type. The tests check that extras such as TotalSum and Name come out unchanged
    // on the intent that follows the login.
    private MenuLogin open(String orderType) {
        Intent intent = intent(MenuLogin.class)
                .putExtra("OrderType", orderType).putExtra("TotalSum", "18.50").putExtra("ORDER", "ORDER")
                .putExtra("NOTE", "").putExtra("LocationId", "8a1f2c3d-0001-4e5f-9a0b-000000000001")
                .putExtra("AppId", "201").putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001")
                .putExtra("CompanyName", "Casa Lorenzo")
                .putStringArrayListExtra("Name", new ArrayList<>(Arrays.asList("Tacos")))
                .putStringArrayListExtra("Price", new ArrayList<>(Arrays.asList("9.25")))
                .putStringArrayListExtra("Quantity", new ArrayList<>(Arrays.asList("2")))
                .putStringArrayListExtra("Id", new ArrayList<>(Arrays.asList("item-1")));
        // setup runs create, start and resume, so the form is laid out and clickable when open
        // returns.
        controller = Robolectric.buildActivity(MenuLogin.class, intent).setup();
        return controller.get();
    }

    /** The app started as a new user starts it: the launcher stores the device's push token and registers the device. */
    private static String launchApp() {
        // Starts the launcher activity the way the home screen would, with the MAIN action and the
        // LAUNCHER category.
        MilaLor launcher = Robolectric.buildActivity(MilaLor.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits until the launcher hands on to its next screen. The intent it starts is not
        // checked.
        nextStarted(launcher);
        // The device counts as registered once exactly one NotificationDevices row holds the push
        // token the Firebase shadow hands out. A second row for the same token would keep this
        // waiting until the 20 s timeout fails the test.
        waitFor("the device registration", () -> Backend.store().count("NotificationDevices", "DeviceReqId", ShadowFirebaseMessaging.token) == 1);
        return ShadowFirebaseMessaging.token;
    }

    /** Google sign-in at checkout, the Google screen answering with the account of that e-mail. */
    private MenuLogin signInWithGoogle(String email) {
        MenuLogin menuLogin = open("PickUp");
        click(menuLogin.getWindow().getDecorView(), R.id.gmail);
        // The click starts Google's sign-in host for a result. Its request intent is kept so it
        // can be answered below.
        ShadowActivity.IntentForResult host = shadowOf(menuLogin).getNextStartedActivityForResult();
        // Robolectric also records the same start in the plain started-activities queue. Taking it
        // off there means the caller's later nextStarted sees only the screen that the sign-in
        // opens.
        shadowOf(menuLogin).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", host.intent.getComponent().getClassName());

        // The Google screen covers the login while the account is picked. Its answer comes before the login
        // resumes and Play services connects it again; the sign-in's network work ends after that, as on a phone.
        PausedExecutorService network = new PausedExecutorService();
        // From here on, AsyncTasks queue in the paused executor and do not run. The sign-in's
        // network task therefore waits until Play services has connected again.
        ShadowPausedAsyncTask.overrideExecutor(network);
        // Pausing before the result and resuming after it follows the order a phone goes through
        // when the Google screen closes over the login.
        controller.pause();
        shadowOf(menuLogin).receiveResult(host.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google"))));
        controller.resume();
        // Gives later code the normal AsyncTask executor back. Tasks already queued stay in
        // network until runAll.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The queued tasks run only once the screen's API client reports connected. Running them
        // earlier would do the network work before the reconnect, an order a phone does not
        // produce.
        waitFor("Play services to connect", () -> menuLogin.apiClient.isConnected());
        network.runAll();
        return menuLogin;
    }

    /** The user id the stand-in holds for an e-mail. */
    private static String userIdOf(String email) throws Exception {
        // Takes the first Users row for the e-mail. With no such row, get(0) throws and fails the
        // test.
        return rows("Users", "UserEmail", email).get(0).getString("UserId");
    }

    // Fills in e-mail and password and empties the phone field, so only the e-mail credentials are
    // on the form when login is pressed.
    private static void login(MenuLogin menuLogin, String email, String password) {
        View screen = menuLogin.getWindow().getDecorView();
        type(screen, R.id.username, email);
        type(screen, R.id.password, password);
        type(screen, R.id.user_mobile_number, "");
        click(screen, R.id.login);
    }

    @Test
    public void emailAndPasswordSignInAndCarryTheOrderOn() {
        MenuLogin menuLogin = open("PickUp");
        login(menuLogin, ALEX_EMAIL, "alex1234");

        // Waits on the main looper, where the backend's answer is handled, until the screen starts
        // OrderView.
        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        // The user id and phone come from the seeded account in the backend, not from anything
        // typed.
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
        assertEquals(ALEX_PHONE, next.getStringExtra("PhoneNo"));
        assertEquals("18.50", next.getStringExtra("TotalSum"));
        // The cart lists given to the opening intent pass through unchanged.
        assertEquals(Arrays.asList("Tacos"), next.getStringArrayListExtra("Name"));
        // A successful e-mail login leaves this marker under signinval in the Signindetails
        // preferences.
        assertEquals("Usertrue", menuLogin.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        MenuLogin menuLogin = open("PickUp");
        login(menuLogin, ALEX_EMAIL, "alex9999");

        // toast waits for a toast and returns its text. The next line then checks that no screen
        // was started.
        assertEquals("Invalid Username / Password", toast());
        assertNull(shadowOf(menuLogin).getNextStartedActivity());
    }

    @Test
    public void anAccountNotYetActivatedIsActivatedWithItsCode() {
        MenuLogin menuLogin = open("PickUp");
        // This account is seeded as not yet activated, so the login asks for an activation code in
        // a dialog instead of going on.
        login(menuLogin, JAMIE_EMAIL, "jamie1234");
        Dialog activation = dialogWith(R.id.ActivationCode);

        // The flow reaches OrderView only if the typed code matches what the backend holds for
        // this account.
        type(activation.getWindow().getDecorView(), R.id.ActivationCode, "K7P2QX");
        click(activation.getWindow().getDecorView(), R.id.Activate);

        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        // The activation is stored as Status "true" on the user's row.
        assertEquals("true", rows("Users", "UserEmail", JAMIE_EMAIL).get(0).optString("Status"));
    }

    @Test
    public void phoneLoginWithTheTextedCodeCarriesTheOrderOn() throws Exception {
        MenuLogin menuLogin = open("PickUp");
        View screen = menuLogin.getWindow().getDecorView();
        // Only the phone field is filled, which takes the texted-code path instead of the e-mail
        // one.
        type(screen, R.id.user_mobile_number, ALEX_PHONE);
        click(screen, R.id.login);
        Dialog codeDialog = dialogWith(R.id.Verification_Code);

        // lastCode reads the newest OtpCodes row for the phone, which is the code the login just
        // had the backend issue.
        type(codeDialog.getWindow().getDecorView(), R.id.Verification_Code, lastCode(ALEX_PHONE));
        click(codeDialog.getWindow().getDecorView(), R.id.Submit1);

        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
    }

    @Test
    public void aGuestGoesOnWithoutAnAccount() {
        MenuLogin menuLogin = open("PickUp");
        click(menuLogin.getWindow().getDecorView(), R.id.Guestlogin);

        // Read straight after the click with no waiting, so OrderView has to be started by the
        // time the click's looper idle returns.
        Intent next = shadowOf(menuLogin).getNextStartedActivity();
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        // The guest path marks itself with a Guestlogin extra and still carries the order total.
        assertEquals("Guestlogin", next.getStringExtra("Guestlogin"));
        assertEquals("18.50", next.getStringExtra("TotalSum"));
    }

    @Test
    public void theLoginFormChecksThePhone() {
        MenuLogin menuLogin = open("PickUp");
        View screen = menuLogin.getWindow().getDecorView();
        // Five digits is short of a ten-digit number like ALEX_PHONE, so the field itself shows
        // the error.
        type(screen, R.id.user_mobile_number, "55555");
        click(screen, R.id.login);
        assertEquals("Please Enter Valid Mobile Phone Number", error(screen, R.id.user_mobile_number));
    }

    @Test
    public void googleSignInRegistersTheDeviceWithItsUserAndCarriesTheOrderOn() throws Exception {
        // launchApp registers the device first, with no user, so the assertions below can see the
        // sign-in attach a user to that same token.
        String token = launchApp();
        MenuLogin menuLogin = signInWithGoogle(ALEX_EMAIL);
        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals(ALEX_ID, next.getStringExtra("UserId"));
        // After sign-in, exactly one device row pairs the token with the user's id.
        assertEquals(1, rows("NotificationDevices", "DeviceReqId", token, "UserId", ALEX_ID).size());

        // An account new to the app is registered, the device with it, and its phone is asked for.
        signInWithGoogle("sam.park@gmail.example");
        // An account new to the app has no phone yet, so the fbphoneNo dialog comes up. Once it
        // does, userIdOf finds the new account's row.
        dialogWith(R.id.fbphoneNo);
        assertEquals(1, rows("NotificationDevices", "DeviceReqId", token, "UserId", userIdOf("sam.park@gmail.example")).size());
    }

    @Test
    public void aNewFacebookProfileRegistersTheDeviceUnderItsOwnId() throws Exception {
        // Android starts the SDK's init provider (declared in the manifest) with the process.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "zenriMex.MilaLor.LocalZest.FacebookInitProvider");
        String token = launchApp();
        MenuLogin menuLogin = open("PickUp");
        click(menuLogin.getWindow().getDecorView(), R.id.facebook);
        // The click starts the SDK's login activity for a result. The test checks only that
        // request and never runs that activity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(menuLogin).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(menuLogin).getNextStartedActivity();

        // The Graph profile the Facebook host returns after the login.
        new LoginResponseHandler(menuLogin).onCompleted(
                new JSONObject().put("name", "Sam Park").put("email", "sam.park@milalor.example"), null);
        // The profile fed straight to LoginResponseHandler matches no account in the store, so a
        // new user is registered and its phone is asked for.
        dialogWith(R.id.fbphoneNo);
        assertEquals(1, rows("NotificationDevices", "DeviceReqId", token, "UserId", userIdOf("sam.park@milalor.example")).size());
    }

    @Test
    public void aPhoneAccountWithoutNamesOrEmailGivesThemAndCarriesTheOrderOn() throws Exception {
        // A phone account as phone sign-up leaves it before its details are given.
        String userId = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a77";
        // Status and PhoneStatus are both "true", so only the empty names and e-mail stand between
        // this user and the order.
        Backend.store().insert("Users", new JSONObject().put("UserId", userId).put("PhoneNo", "5555550133")
                .put("FirstName", "").put("LastName", "").put("UserEmail", "").put("Status", "true").put("PhoneStatus", "true"));
        MenuLogin menuLogin = open("PickUp");
        type(menuLogin.getWindow().getDecorView(), R.id.user_mobile_number, "5555550133");
        click(menuLogin.getWindow().getDecorView(), R.id.login);
        View codeDialog = dialogWith(R.id.Verification_Code).getWindow().getDecorView();
        type(codeDialog, R.id.Verification_Code, lastCode("5555550133"));
        click(codeDialog, R.id.Submit1);

        // The details dialog is told apart by its Email_ID field. It follows the code because the
        // row has no names or e-mail.
        View details = dialogWith(R.id.Email_ID).getWindow().getDecorView();
        assertEquals("Submit", ((Button) details.findViewById(R.id.Submit2)).getText().toString());
        // A zero in place of a letter makes the first name fail. The name is checked first here:
        // the e-mail error is expected only once the name is fixed.
        type(details, R.id.First_Name, "R0bin");
        type(details, R.id.Last_Name, "Diaz");
        type(details, R.id.Email_ID, "robin.diaz");
        click(details, R.id.Submit2);
        assertEquals("Special Characters are not allowed.", error(details, R.id.First_Name));
        // The button stays enabled after a refused submit, so the user can correct the fields and
        // send again.
        assertTrue(details.findViewById(R.id.Submit2).isEnabled());

        type(details, R.id.First_Name, "Robin");
        click(details, R.id.Submit2);
        // An address with no @ and no domain is refused with this field error.
        assertEquals("Enter Valid Email", error(details, R.id.Email_ID));

        type(details, R.id.Email_ID, "robin.diaz@milalor.example");
        click(details, R.id.Submit2);
        // Only with all three fields valid does the flow reach OrderView, carrying the inserted
        // user's id.
        Intent next = nextStarted(menuLogin);
        assertEquals(OrderView.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, next.getStringExtra("UserId"));
        // The same Users row now holds the corrected first name and the given e-mail.
        JSONObject user = rows("Users", "UserId", userId).get(0);
        assertEquals("Robin", user.getString("FirstName"));
        assertEquals("robin.diaz@milalor.example", user.getString("UserEmail"));
    }
}
