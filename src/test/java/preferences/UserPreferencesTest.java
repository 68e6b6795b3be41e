/*
 * Tests the preferences screen against the backend. open starts it with the extras My Account
 * passes, the tests click its controls, and save presses the save button and waits for the result
 * toast. The tables PushPreferences, EmailPreferences, PreferenceReminders and UserCuisineTypes
 * are then read back through rows. Reopening the screen checks that it restores the same choices.
 * Reminder times are checked through the time picker and the scheduled alarm.
 */
package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.UserPreferences;

/**
 * J10: the preferences screen, opened from My Account (app/order/AccountFragment) with the
 * signed-in user's extras.
 */
public class UserPreferencesTest extends PreferencesTestSupport {

    private UserPreferences open(String userId) {
        // RoleName and AddressId are put as null strings, so those keys are present but hold null.
        Intent intent = new Intent(app, UserPreferences.class).putExtra("UserId", userId).putExtra("FirstName", "Dana")
                .putExtra("LastName", "Okafor").putExtra("UserEmail", "dana.okafor@milalor.example")
                .putExtra("RoleName", (String) null).putExtra("AddressId", (String) null);
        return start(intent, UserPreferences.class);
    }

    private static void save(UserPreferences screen) {
        // Clearing toasts first makes waitFor see only the toast from this save, not one left from
        // an earlier step.
        ShadowToast.reset();
        screen.saveButton.performClick();
        waitFor("the save", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void savedPreferencesComeBackOnReopening() throws Exception {
        UserPreferences screen = open(DANA);
        screen.immediateNewsBox.performClick();
        screen.monthlySpecialPromotionsBox.performClick();
        screen.dinnerReminderCheck.performClick();
        // pushNoButton switches push off; it is stored as the string "false" in PushPreferences.
        screen.pushNoButton.performClick();
        save(screen);

        assertEquals("Preferences saved", ShadowToast.getTextOfLatestToast());
        assertEquals("false", rows("PushPreferences", "UserId", DANA).get(0).getString("PushNotifications"));
        // Two ticked email boxes give two EmailPreferences rows. Immediate news is stored as
        // EmailFrequency "MilaLor News" with FrequencyType "Immediately".
        assertEquals(2, rows("EmailPreferences", "UserId", DANA).size());
        assertEquals(1, rows("EmailPreferences", "UserId", DANA, "EmailFrequency", "MilaLor News", "FrequencyType", "Immediately").size());
        assertEquals("Dinner Reminder", rows("PreferenceReminders", "UserId", DANA).get(0).getString("ReminderType"));

        // Reopened as on another phone: the dinner reminder's local setting is not there.
        app.getSharedPreferences("DinnerRemindMePref", Context.MODE_PRIVATE).edit().clear().commit();
        // With the local dinner setting cleared, the dinner box can only be ticked from the
        // backend's PreferenceReminders row.
        UserPreferences again = open(DANA);
        assertTrue(again.immediateNewsBox.isChecked());
        assertTrue(again.monthlySpecialPromotionsBox.isChecked());
        assertFalse(again.weeklySpecialPromotionsBox.isChecked());
        assertFalse(again.immediateNewRestaurantsBox.isChecked());
        assertTrue(again.pushNoButton.isChecked());
        assertTrue(again.dinnerReminderCheck.isChecked());
        assertFalse(again.lunchReminderCheck.isChecked());
    }

    @Test
    public void savingAgainReplacesTheEarlierChoice() throws Exception {
        // ALEX already has saved preferences, so weekly promotions and monthly news open ticked.
        UserPreferences screen = open(ALEX);
        assertTrue(screen.weeklySpecialPromotionsBox.isChecked());
        assertTrue(screen.monthlyNewsBox.isChecked());
        // Unticking monthly news and saving replaces the earlier rows, leaving only the promotions
        // one; rows added to the old ones would leave two.
        screen.monthlyNewsBox.performClick();
        save(screen);

        assertEquals("Preferences saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("EmailPreferences", "UserId", ALEX).size());
        assertEquals("Special Promotions", rows("EmailPreferences", "UserId", ALEX).get(0).getString("EmailFrequency"));
    }

    @Test
    public void preferencesOfAnUnknownUserAreNotSaved() {
        // An id the backend does not know. The save reports "Preferences not saved", and no rows
        // are written under it.
        UserPreferences screen = open("5d0c7e4a-0000-0000-0000-00000000ffff");
        screen.weeklyNewsBox.performClick();
        screen.dinnerReminderCheck.performClick();
        save(screen);

        assertEquals("Preferences not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("EmailPreferences", "UserId", "5d0c7e4a-0000-0000-0000-00000000ffff").isEmpty());
        assertTrue(rows("PreferenceReminders", "UserId", "5d0c7e4a-0000-0000-0000-00000000ffff").isEmpty());
    }

    @Test
    public void theLunchTimeChangesOnlyWhileTheReminderIsOn() {
        UserPreferences screen = open(DANA);
        // The arrow is looked up inside the lunch row, the check box's parent view.
        View lunchRow = (View) screen.lunchReminderCheck.getParent();
        lunchRow.findViewById(R.id.LunchReminderarrow).performClick();
        // While the reminder is off, the arrow only shows a toast and opens no time picker.
        assertEquals("Please select Lunch Reminder", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);

        screen.lunchReminderCheck.performClick();
        lunchRow.findViewById(R.id.LunchReminderarrow).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lunch Reminder", ((TextView) picker.findViewById(R.id.reminderName)).getText().toString());
        picker.updateTime(13, 15);
        // "Only once" makes the alarm one-off, hence interval 0. 13:15 is shown as "01:15 PM", and
        // request code 100 marks the lunch alarm, as at boot.
        picker.findViewById(R.id.reminderOnlyOnce).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("01:15 PM", screen.lunchReminderText.getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(screen).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertEquals(0, alarm.interval);
        assertEquals(100, shadowOf(alarm.operation).getSavedIntent().getIntExtra("requestCode", 0));
    }

    @Test
    public void favouriteCuisinesAreSavedAsTheyAreTicked() throws Exception {
        UserPreferences screen = open(ALEX);
        screen.favoriteFoodButton.performClick();
        // The cuisines load before the dialog's list exists, so the test waits for both the dialog
        // and cuisineListView.
        waitFor("the cuisines", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && screen.cuisineListView != null);
        ListView list = screen.cuisineListView;
        shadowOf(list).populateItems();
        // For ALEX, Mexican starts ticked and Thai does not.
        assertTrue(cuisine(list, "Mexican").isChecked());
        assertFalse(cuisine(list, "Thai").isChecked());

        // Each tick is saved at once, with no save button. After ticking Thai and unticking
        // Mexican, one row is left, holding Thai's id.
        cuisine(list, "Thai").performClick();
        cuisine(list, "Mexican").performClick();
        assertEquals(1, rows("UserCuisineTypes", "UserId", ALEX).size());
        assertEquals("c1a5e000-0003-4000-8000-000000000003", rows("UserCuisineTypes", "UserId", ALEX).get(0).getString("CusineTypeId"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Closing with the negative button updates the summary text to the ticked names, here only
        // Thai.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thai", screen.foodListText.getText().toString());
    }

    /**
     * Returns the check box whose text equals name. The rows must be laid out first; a name not
     * found fails the test with an AssertionError.
     */
    private static CheckBox cuisine(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkBox1);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no cuisine " + name);
    }
}
