/*
 * Exercises the invite screens that share with friends from the device's contacts, by phone number
 * or e-mail, and checks what the backend store records. setUp installs three contacts: Bea with a
 * phone and an e-mail, ann with a phone only, and Carl with both. It also saves Alex's profile,
 * which the SMS sharing reads. Each test opens a screen with the extras from share and waits for
 * its adapter. It then ticks rows through their checkboxes, confirms through the screen's button
 * and dialog, and checks the toast and the UserShares rows written for Alex.
 */
package loyalty;

import static loyalty.LoyaltyTestSupport.ALEX;
import static loyalty.LoyaltyTestSupport.contacts;
import static loyalty.LoyaltyTestSupport.freshBackend;
import static loyalty.LoyaltyTestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.StandInTestSupport.row;
import static support.StandInTestSupport.toast;
import static support.StandInTestSupport.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import zenriMex.MilaLor.LocalZest.MilaLorRewardsContacts;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.ContactsListActivity;
import zenriMex.MilaLor.UI2.ContactsListActivityEmail;

/** Inviting friends from the device's contacts: the server stores each friend and sends the SMS or e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @Before
    public void setUp() {
        freshBackend();
        // The phone numbers are written in three styles (brackets, dashes, bare digits) to show
        // how they are stored.
        contacts(new String[] {"Bea Nunez", "(555) 555-0101", "bea@friends.example"},
                new String[] {"ann Lee", "555-555-0102", ""},
                new String[] {"Carl Ode", "5555550103", "carl@friends.example"});
        // This is the first name and phone that SmsShareClickListener reads from the preferences.
        profile("Alex", "5555550188");
    }

    /** As the Munchies share popup opens it ("Mobile Number"): ShareMsg, TABLE=ShareContact, USERID. */
    private static Intent share(Class<?> screen) {
        // TABLE and USERID tell the screen where to record each share and for whom.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TABLE", "ShareContact")
                .putExtra("ShareMsg", "Hey ! Check out www.foodorder.example !").putExtra("USERID", ALEX);
    }

    /**
     * Clicks the checkbox with id checkBox1 in the row at position, going through
     * StandInTestSupport.row to reach the row.
     */
    private static void tick(ListView list, int position) {
        ((CheckBox) row(list, position).findViewById(R.id.checkBox1)).performClick();
    }

    @Test
    public void shareWithTwoSelectedContacts() {
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class, share(ContactsListActivity.class)).setup().get();
        waitFor("the contacts", () -> screen.contactAdapter != null);
        // ann Lee was installed second and is lower-case, yet she comes first, so the list is
        // ordered without regard to case. This puts Bea at position 1 and Carl at 2.
        assertEquals("ann Lee", screen.contactAdapter.items.get(0).displayName);
        tick(screen.contactsList, 0);
        // Positions 0 and 2 are ann and Carl, so Bea is left out of this share.
        tick(screen.contactsList, 2);

        screen.findViewById(R.id.findSelected).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen's button only opens a confirmation dialog. The dialog's own findSelected
        // button does the sharing.
        dialog.findViewById(R.id.findSelected).performClick();
        // The toast holds one line per shared contact, in list order, each ending in a newline.
        assertEquals("ann Lee Successfully Shared\nCarl Ode Successfully Shared\n", toast());
        // Both rows carry the same SMS text for the friend.
        assertEquals(2, Backend.store().count("UserShares", "UserId", ALEX, "SMSText",
                "is giving you 50 free Munchies to use toward free food. Create an account with lunchapp.example to redeem. Pass it on to get more."));
        // ann was installed as 555-555-0102 and is stored as 5555550102, so the dashes are dropped
        // from the number that is saved.
        assertTrue(Backend.store().first("UserShares", "SharedValue", "5555550102") != null);
    }

    @Test
    public void sharingNeedsASelectionAndTellsOfFriendsAlreadyInvited() {
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class, share(ContactsListActivity.class)).setup().get();
        waitFor("the contacts", () -> screen.contactAdapter != null);
        screen.findViewById(R.id.findSelected).performClick();
        // Pressing share with nothing ticked only shows this toast. No dialog opens.
        assertEquals("Please Select Contacts You Want to Share", ShadowToast.getTextOfLatestToast());

        // Carl's bare number is already in UserShares for Alex, so ticking him (position 2) must
        // be refused.
        Backend.store().insert("UserShares", new org.json.JSONObject(java.util.Map.of("UserId", ALEX, "SharedValue", "5555550103")));
        tick(screen.contactsList, 2);
        screen.findViewById(R.id.findSelected).performClick();
        // Clears the earlier "Please Select" toast, so toast() reads only the result of
        // confirming.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.findSelected).performClick();
        assertEquals("Carl Ode Already Shared\n", toast());
    }

    @Test
    public void typedNumberIsCheckedThenShared() {
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class, share(ContactsListActivity.class)).setup().get();
        screen.findViewById(R.id.addnew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.Mobilenumber);
        dialog.findViewById(R.id.ok).performClick();
        // An empty number is refused with an error on the field rather than a toast, and the
        // dialog stays open for the next try.
        assertEquals("Please Enter Mobile Number", number.getError().toString());

        number.setText("5555550199");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Successfully Shared", toast());
        // The typed number is stored as it was typed, once.
        assertEquals(1, Backend.store().count("UserShares", "UserId", ALEX, "SharedValue", "5555550199"));
    }

    @Test
    public void shareByEmail() {
        ContactsListActivityEmail screen = Robolectric.buildActivity(ContactsListActivityEmail.class,
                share(ContactsListActivityEmail.class)).setup().get();
        waitFor("the contacts", () -> screen.adapter != null);
        // Only Bea and Carl have e-mail addresses, so the e-mail list shows two rows. Position 1
        // is Carl.
        assertEquals(2, screen.adapter.getCount());
        tick(screen.listView, 1);
        screen.findViewById(R.id.findSelected).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The e-mail screen confirms through a standard AlertDialog, and its positive button sends
        // the mail.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Email Sent to ...\n\nCarl Ode", toast());
        // The e-mail address itself is stored as SharedValue, with SharedType marking it as an
        // e-mail share.
        assertEquals("Email", Backend.store().first("UserShares", "SharedValue", "carl@friends.example").optString("SharedType"));
    }

    @Test
    public void rewardsShareScreenSharesTheTickedContacts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MilaLorRewardsContacts.class).putExtra("UserId", ALEX)
                .putExtra("FirstName", "Alex");
        MilaLorRewardsContacts screen = Robolectric.buildActivity(MilaLorRewardsContacts.class, intent).setup().get();
        waitFor("the contacts", () -> screen.adapter != null);
        // The lower-case search "bea" still matches "Bea Nunez", so the filter ignores case and
        // leaves one row at position 0.
        screen.searchBar.setText("bea");
        assertEquals(1, screen.adapter.getCount());
        tick(screen.listView, 0);
        // This screen shares straight from its button, with no confirmation dialog.
        screen.findViewById(R.id.cashinrewards).performClick();
        assertEquals("Bea Nunez Successfully Shared\n", toast());
        // Bea's "(555) 555-0101" is stored as 5555550101, with the brackets, space and dash
        // removed.
        assertEquals(1, Backend.store().count("UserShares", "UserId", ALEX, "SharedValue", "5555550101"));
    }
}
