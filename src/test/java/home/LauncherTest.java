/*
 * Starts the launcher activity under Robolectric and checks what follows from it: the home screen
 * it opens, the push token it saves, the device row it registers in the backend store, the page it
 * shows instead for an unpublished partner, the Play services outcome and the crash screen its
 * uncaught-exception handler opens. Each test builds the launcher through launch() and reads the
 * intent it starts through homeStartedBy(). State set before launch() decides which path the
 * launcher takes: a sign-in, an update to Locations, or a shadow's status or token.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.Backend;

import com.google.android.gms.common.ConnectionResult;

import device.ShadowFirebaseMessaging;
import device.ShadowGoogleApiAvailability;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import zenriMex.MilaLor.LocalZest.ExceptionClass;
import zenriMex.MilaLor.LocalZest.MilaLor;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The launcher: push registration, publish check, splash, then the home screen or the "not published" page. */
public class LauncherTest extends HomeTestSupport {

    /**
     * The user id a device row carries when no one is signed in, as the first test checks.
     */
    private static final String GUEST = "00000000-0000-0000-0000-000000000000";

    /**
     * Builds the launcher with the intent a home-screen tap sends; setup() takes it through
     * create, start and resume, so its splash and checks are already under way when it is
     * returned.
     */
    private MilaLor launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MilaLor> controller = Robolectric.buildActivity(MilaLor.class, intent).setup();
        return controller.get();
    }

    /** The intent the launcher's splash starts (after about half a second). */
    private Intent homeStartedBy(MilaLor launcher) {
        // peekNextStartedActivity leaves the intent queued, so the wait can poll it;
        // getNextStartedActivity then removes it, so a later call sees only intents started after
        // this one.
        waitFor("the home screen to be started", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void publishedAppShowsSplashRegistersTheDeviceAndOpensHome() throws Exception {
        MilaLor launcher = launch();
        Intent home = homeStartedBy(launcher);

        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("", home.getStringExtra("BackString"));
        assertTrue(texts(launcher.getWindow().getDecorView()).contains("MilaLor"));
        assertEquals("YES", launcher.getSharedPreferences("NotificationsValue", 0).getString("Notification", ""));
        assertEquals(ShadowFirebaseMessaging.token, launcher.getSharedPreferences("MilaLor_firebase", 0).getString("regId", ""));
        // The registration reaches the store after the home screen is started, so the row count is
        // waited for rather than read at once.
        waitFor("the device registration", () -> Backend.store().count("NotificationDevices") == 1);
        JSONObject device = Backend.store().first("NotificationDevices", "DeviceReqId", ShadowFirebaseMessaging.token);
        assertEquals(GUEST, device.getString("UserId"));
        assertEquals(launcher.getString(R.string.appid_id), device.getString("AppId"));
    }

    @Test
    public void signedInUserIsRegisteredOnceAndArrivesSignedIn() {
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        Intent home = homeStartedBy(launch());
        assertEquals(ALEX, home.getStringExtra("UserId"));
        assertEquals("Alex", home.getStringExtra("FirstName"));
        waitFor("the device registration", () -> Backend.store().count("NotificationDevices", "UserId", ALEX) == 1);

        // A second start finds the device already registered.
        homeStartedBy(launch());
        // Gives a second registration time to arrive before counting; a count of 1 shows that the
        // second start added no row for the same token.
        settle(500);
        assertEquals(1, Backend.store().count("NotificationDevices"));
    }

    @Test
    public void emulatorsAndMissingPushTokensAreNotRegistered() {
        // A manufacturer of "unknown" is the case this test treats as an emulator, so no row may
        // be written for its token.
        ShadowBuild.setManufacturer("unknown");
        // This device's own token, apart from the earlier tests' devices whose registrations may still arrive.
        ShadowFirebaseMessaging.token = "emulator-push-token";
        homeStartedBy(launch());
        settle(500);
        assertEquals(0, Backend.store().count("NotificationDevices", "DeviceReqId", "emulator-push-token"));

        ShadowBuild.setManufacturer("Google");
        ShadowFirebaseMessaging.token = null;
        // Clears the saved token so the launch can't reuse one from an earlier start; with the
        // shadow's token null there is no token at all.
        app.getSharedPreferences("MilaLor_firebase", 0).edit().clear().commit();
        // Counted before launching because earlier registrations may already be in the store; an
        // equal count afterwards means nothing was added.
        int devices = Backend.store().count("NotificationDevices");
        MilaLor launcher = launch();
        homeStartedBy(launcher);
        settle(500);
        assertEquals(devices, Backend.store().count("NotificationDevices"));
        assertEquals("", launcher.getSharedPreferences("MilaLor_firebase", 0).getString("regId", ""));
    }

    @Test
    public void unpublishedPartnerGetsTheNotPublishedPageWithThePhone() throws Exception {
        // Marks partner 1001's locations unpublished, which sends the launcher to the
        // not-published page instead of the home screen.
        Backend.store().update("Locations", new JSONObject().put("PublishToMilalor", "false"), "PartnerId", "1001");
        MilaLor launcher = launch();
        // The phone view can exist before its text is filled in, so the wait needs both.
        waitFor("the partner's phone", () -> launcher.findViewById(R.id.RestaurantContactNo) != null
                && ((TextView) launcher.findViewById(R.id.RestaurantContactNo)).getText().length() > 0);
        TextView phone = launcher.findViewById(R.id.RestaurantContactNo);
        assertEquals("+1 (555) 555-0123", phone.getText().toString());
        // After the wait, a null next intent shows that the splash never went on to start another
        // screen.
        settle(800);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void missingPlayServicesEndTheAppOrOfferTheFix() {
        // A state the user can't fix ends the app.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING_PERMISSION;
        assertTrue(launch().isFinishing());

        // SERVICE_MISSING is a state the user can fix, so the launcher stays open and shows the
        // dialog that offers the fix.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
        MilaLor launcher = launch();
        assertFalse(launcher.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreen() {
        MilaLor launcher = launch();
        homeStartedBy(launcher);
        // Kept so the finally block can put the manager back whatever the outcome.
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps the test's own calls, setting the manager back among
            // them, from being refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the handler's System.exit into an exception the test can catch, with the
                // exit status in its message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Calls the handler the launcher installed as the default, directly with a made-up
            // exception, instead of letting a thread die.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without calling exit.
            throw new AssertionError("the handler should end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 2", expected.getMessage());
        } finally {
            System.setSecurityManager(saved);
        }
        // The crash intent is read after the exception, so it must have been started before the
        // exit call.
        Intent crash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ExceptionClass.class.getName(), crash.getComponent().getClassName());
        // EXCEPTION_NAME holds the exception's class as Class.toString() prints it.
        assertEquals("class java.lang.IllegalStateException", crash.getStringExtra("EXCEPTION_NAME"));
        assertTrue(crash.getStringExtra("STACK_TRACE").contains("boom"));
    }
}
