package preferences;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.robolectric.shadows.ShadowAlarmManager;

import support.StandInTestSupport;

/**
 * Shared set-up of the preferences, reminders, push and about pages' tests: the stand-ins, the seed
 * data's users, and helpers to read the device's alarms and notifications.
 */
public abstract class PreferencesTestSupport extends StandInTestSupport {

    /** Alex Rivera (saved preferences in the seed data) and Dana Okafor (none). */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String DANA = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a03";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";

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
}
