/*
 * Tests the app's push handling the way a device would run it. Each push test first calls
 * firstStartDone, so that the device's token is stored and notifications are switched on. The push
 * is then handed to whatever messaging service the manifest registers, or sent as the legacy
 * broadcast. Posted notifications are read back through the shared helpers, and their tap intents
 * are checked for the target screen and extras. The admin order notice is checked in the backend's
 * rows instead, and in the local store it empties once done.
 */
package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import device.ShadowFirebaseMessaging;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import zenriMex.MilaLor.LocalZest.CouponsDetails;
import zenriMex.MilaLor.LocalZest.GCMIntentService;
import zenriMex.MilaLor.LocalZest.MilaLor;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.UserPreferences;

/**
 * J31-J33 and J30: push messages and the order notice. A push message is delivered the way the
 * host delivers it: the service registered for com.google.firebase.MESSAGING_EVENT is looked up in
 * the app's manifest and a RemoteMessage is handed to it; the legacy path gets the c2dm broadcast.
 */
public class PushTest extends PreferencesTestSupport {

    /**
     * The token the messaging shadow hands out. A push whose DeviceId equals it is addressed to
     * this device; any other value is treated as meant for someone else and dropped.
     */
    private static final String TOKEN = ShadowFirebaseMessaging.token;
    /**
     * Coupon id carried in the push's "Id" field. The tapped notification must pass it on under
     * the "ID" extra, and CouponsDetails loads the coupon by it.
     */
    private static final String WELCOME_10 = "a5e4f1c6-0001-4a7b-8c3d-000000000001";

    /** A first start of the launcher (MilaLor): it stores the device's push token and turns notifications on. */
    private void firstStartDone() {
        // Started with the MAIN/LAUNCHER intent, as from the home screen; setup() runs create,
        // start and resume before the splash's check is awaited.
        MilaLor launcher = Robolectric.buildActivity(MilaLor.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash, shown once the launcher's check answers, turns notifications on and then opens the home screen.
        waitFor("the splash to open the home screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
    }

    /**
     * Data payload of a coupon push addressed to deviceId. Type "Coupon" picks the coupon route,
     * LocationId and AppId name the restaurant, and Id names the coupon.
     */
    private static Bundle couponPush(String deviceId) {
        Bundle data = new Bundle();
        data.putString("from", "/topics/global");
        data.putString("title", "Casa Lorenzo");
        data.putString("body", "Welcome 10: 10% off your first order");
        data.putString("DeviceId", deviceId);
        data.putString("Type", "Coupon");
        data.putString("LocationId", CASA_LORENZO);
        data.putString("AppId", "201");
        data.putString("Id", WELCOME_10);
        return data;
    }

    /** Hands the message to the app's registered messaging service. */
    private void deliver(Bundle message) throws Exception {
        // setPackage limits the lookup to this app's own manifest, so a service in another package
        // can't answer.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        // Exactly one service must answer the messaging event; with none or two the delivery
        // target would be undefined, and the test fails here.
        assertEquals(1, services.size());
        // asSubclass throws ClassCastException when the registered class is not a
        // FirebaseMessagingService, failing the test instead of delivering to the wrong type.
        Class<? extends FirebaseMessagingService> type =
                Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        // setupService creates the service and runs onCreate before the message arrives, as the
        // host does. Idling the main looper afterwards runs anything the handler posted to it.
        Robolectric.setupService(type).onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCouponPushOpensCouponsDetailsForThatCoupon() throws Exception {
        // Without the first start there is no stored token and notifications stay off, so the push
        // would be ignored.
        firstStartDone();
        deliver(couponPush(TOKEN));

        List<Notification> posted = notifications(app);
        assertEquals(1, posted.size());
        assertEquals("Casa Lorenzo", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent opens = tap(posted.get(0));
        assertEquals(CouponsDetails.class.getName(), opens.getComponent().getClassName());
        assertEquals(WELCOME_10, opens.getStringExtra("ID"));
        SharedPreferences restaurant = app.getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
        // Besides the notification, the handler saves the restaurant's name and its location name
        // joined by a hyphen under "Restaurant".
        assertEquals("Casa Lorenzo-Casa Lorenzo Downtown", restaurant.getString("Restaurant", ""));

        // Starting the tapped intent as it stands shows that its extras alone let CouponsDetails
        // load the coupon; waitFor polls until the name appears.
        CouponsDetails coupon = start(opens, CouponsDetails.class);
        waitFor("the coupon", () -> text(coupon.getWindow().getDecorView(), R.id.coupon_name).equals("Welcome 10"));
        assertEquals("WELCOME10", text(coupon.getWindow().getDecorView(), R.id.coupon_code));
    }

    @Test
    public void aPushIsShownOnlyToThisDeviceWhileNotificationsAreOn() throws Exception {
        firstStartDone();
        // A token other than TOKEN means the push is not for this device, so nothing is posted.
        deliver(couponPush("another-device-token"));
        assertTrue(notifications(app).isEmpty());

        // Clicking ToggleButton1 on DANA's preferences switches notifications off. The next push,
        // though addressed to this device, must then be dropped as well.
        UserPreferences settings = start(new Intent(app, UserPreferences.class).putExtra("UserId", DANA), UserPreferences.class);
        settings.findViewById(R.id.ToggleButton1).performClick();
        deliver(couponPush(TOKEN));
        assertTrue(notifications(app).isEmpty());
    }

    @Test
    public void theLegacyGcmPathQueuesTheSameWork() throws Exception {
        firstStartDone();
        // Marks a user as signed in before the legacy message arrives.
        app.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit().putString("signinval", "Usertrue").commit();
        // Carries the same coupon fields as the Firebase payload, but as intent extras, with the
        // text under "message" in place of title and body.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", "Welcome 10: 10% off your first order").putExtra("Type", "Coupon")
                .putExtra("LocationId", CASA_LORENZO).putExtra("AppId", "201").putExtra("Id", WELCOME_10)
                .putExtra("DeviceId", TOKEN);
        // Sent as Google's push service sends it: the sender holds the permission the receiver requires.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // Without the granted permission the broadcast would not reach a receiver that requires
        // it.
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver does not post the notification itself; it queues a job under
        // GCMIntentService.JOB_ID. getPendingJob gives null if nothing was queued, which would
        // fail the next line.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(GCMIntentService.JOB_ID);
        assertEquals(GCMIntentService.class.getName(), job.getService().getClassName());

        // Queued jobs are not run on their own here, so the work is run by calling onHandleWork
        // with the same intent. It must post the same coupon notification as the Firebase path.
        Robolectric.setupService(GCMIntentService.class).onHandleWork(message);
        List<Notification> posted = notifications(app);
        assertEquals(1, posted.size());
        assertEquals(CouponsDetails.class.getName(), tap(posted.get(0)).getComponent().getClassName());
        assertEquals(WELCOME_10, tap(posted.get(0)).getStringExtra("ID"));
    }

    @Test
    public void anOrderNoticeReachesTheRestaurantsAdmins() {
        // The notice reads the order from the "AdminNotification" preferences, so they are written
        // before the broadcast that triggers it.
        app.getSharedPreferences("AdminNotification", Context.MODE_PRIVATE).edit().putString("OrderId", "GO-1001")
                .putString("OrderType", "Delivery").putString("AppId", "201").putString("LocationId", CASA_LORENZO).commit();
        app.sendBroadcast(new Intent("zenriMex.MilaLor.ADMINNOTIFICATION2").setPackage(app.getPackageName()));

        // Polls until the backend holds a notice row for order GO-1001; its AdminUserId shows
        // which admin it was addressed to.
        waitFor("the notice", () -> !rows("AdminNotifications", "GenerateId", "GO-1001").isEmpty());
        assertEquals("1001", rows("AdminNotifications", "GenerateId", "GO-1001").get(0).optString("AdminUserId"));
        // The receiver empties the stored order after the notice goes out; the test waits for that
        // as well.
        waitFor("the stored order to be cleared",
                () -> app.getSharedPreferences("AdminNotification", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
