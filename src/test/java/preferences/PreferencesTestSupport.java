package preferences;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowLocationServices;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Shared set-up of the preferences, reminders, push and about pages' tests: the backend stand-in
 * (a fresh store per test), the device stand-ins, and small helpers to act on a screen and wait
 * for the stand-in's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class})
public abstract class PreferencesTestSupport {

    /** Alex Rivera (saved preferences in the seed data) and Dana Okafor (none). */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String DANA = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a03";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";

    protected Application app;

    @Before
    public void setUpArea() {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts an activity with that intent, as Android would, and lets it settle. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The rows of a table of the stand-in's store. */
    static List<JSONObject> rows(String table, String... match) {
        return Backend.store().find(table, match);
    }

    static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    static List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screen a notification opens when tapped. */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive there), at most 20 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
