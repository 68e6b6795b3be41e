/*
 * Checks the newsletter screen against the test backend's Subscribers table. Preferences is opened
 * directly with the page extras it reads, either as a guest or with a signed-in user's extras.
 * Each test fills the form, presses subscribe or unsubscribe, and checks the toast, the field
 * error and the stored row. No extra shadows are configured, and freshBackend resets the store
 * before each test.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Job 11: the newsletter (Preferences; nothing in the code starts it: it is opened with the page
 * extras it reads, as a guest or with the signed-in user's details).
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /**
     * signedIn adds the user's id, names and e-mail as extras. Without them the screen is in guest
     * mode and the e-mail must be typed.
     */
    private static View open(boolean signedIn) {
        Intent intent = intent(Preferences.class).putExtra("CompanyName", "Casa Lorenzo")
                .putExtra("PageName", "Newsletter").putExtra("PREFERENCES_PAGECONTENT", "");
        if (signedIn) {
            intent.putExtra("UserId", ALEX_ID).putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")
                    .putExtra("UserEmail", ALEX_EMAIL);
        }
        // Returns the decor view, so the helpers can find the fields by id.
        return Robolectric.buildActivity(Preferences.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void aGuestSubscribesWithNameAndEmail() throws Exception {
        View screen = open(false);
        type(screen, R.id.firstName, "Sam");
        type(screen, R.id.lastName, "Park");
        type(screen, R.id.editText1, "sam.park@milalor.example");
        click(screen, R.id.subscribeBtn);

        // Read without waitFor, so the toast must be up by the time the click's looper idle
        // returns.
        assertEquals("Your Successfully Subscribed", ShadowToast.getTextOfLatestToast());
        JSONObject subscriber = rows("Subscribers", "UserEmail", "sam.park@milalor.example").get(0);
        assertEquals("Park", subscriber.getString("LastName"));
        // No format radio was clicked, so the guest is stored with the HTML preference.
        assertEquals("HTML", subscriber.getString("EmailPreferences"));
        assertEquals("true", subscriber.getString("Subscription"));
    }

    @Test
    public void theGuestFormWantsAValidEmail() {
        View screen = open(false);
        type(screen, R.id.firstName, "Sam");
        type(screen, R.id.lastName, "Park");
        type(screen, R.id.editText1, "sam.park");
        click(screen, R.id.subscribeBtn);

        // An address without @ stops at the field check, so there is no toast and no Subscribers
        // row.
        assertEquals("Enter Valid Emailid", error(screen, R.id.editText1));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(rows("Subscribers", "UserEmail", "sam.park").isEmpty());
    }

    @Test
    public void theSignedInUserUnsubscribesAndSubscribesAgain() throws Exception {
        View screen = open(true);
        // The signed-in user's e-mail is already filled in from the extras.
        assertEquals(ALEX_EMAIL, ((android.widget.TextView) screen.findViewById(R.id.editText4)).getText().toString());

        click(screen, R.id.unsubscribeBtn);
        assertEquals("Your Successfully UnSubscribed", ShadowToast.getTextOfLatestToast());
        // Unsubscribing keeps the user's row and sets Subscription to "false". Subscribing again
        // flips that same row back.
        assertEquals("false", rows("Subscribers", "UserId", ALEX_ID).get(0).getString("Subscription"));

        // radio1 changes the format preference, which the next subscribe stores as Text.
        click(screen, R.id.radio1);
        click(screen, R.id.subscribeBtn);
        assertEquals("Your Successfully Subscribed", ShadowToast.getTextOfLatestToast());
        assertEquals("true", rows("Subscribers", "UserId", ALEX_ID).get(0).getString("Subscription"));
        assertEquals("Text", rows("Subscribers", "UserId", ALEX_ID).get(0).getString("EmailPreferences"));
    }

    @Test
    public void aGuestCannotUnsubscribeAnEmailThatIsNotOnTheList() {
        View screen = open(false);
        type(screen, R.id.editText4, "nobody@milalor.example");
        click(screen, R.id.unsubscribeBtn);
        // An e-mail the Subscribers table does not hold gets no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }
}
