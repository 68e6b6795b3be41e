/*
 * Drives the profile screen under Robolectric against the local backend. Each test opens
 * UserProfile with the extras My Account passes and waits until the phone field is filled. It then
 * edits fields or uses the phone dialogs and clicks save. Finally it checks the Users row through
 * alex() and what the screen or its toasts show. Saves and lookups finish asynchronously, so
 * checks on stored values come only after a waitFor on the first expected change.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Job 6: My Profile (UserProfile, as My Account opens it: UserId, FirstName, LastName,
 * UserEmail, RoleName and AddressId null).
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /** The profile of Alex, once its details are loaded. */
    private static View open() {
        // RoleName and AddressId are put as null, as the caller passes them; the cast picks the
        // String overload of putExtra.
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, intent(UserProfile.class)
                .putExtra("UserId", ALEX_ID).putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")
                .putExtra("UserEmail", ALEX_EMAIL).putExtra("RoleName", (String) null)
                .putExtra("AddressId", (String) null)).setup().get();
        View screen = profile.getWindow().getDecorView();
        // The details arrive after setup() returns, so a non-empty phone field marks loading as
        // done; asserting earlier would read blank fields.
        waitFor("the profile", () -> text(screen, R.id.PhoneNumber).length() > 0);
        return screen;
    }

    private static JSONObject alex() {
        // Reads the Users row afresh on each call, which is why callers use it inside waitFor
        // polls; get(0) throws if the seeded user is missing.
        return rows("Users", "UserId", ALEX_ID).get(0);
    }

    @Test
    public void theStoredDetailsShowAndAnEditIsSaved() throws Exception {
        View screen = open();
        assertEquals("Alex", text(screen, R.id.userFirstName));
        assertEquals(ALEX_EMAIL, text(screen, R.id.EmailAddress));
        assertEquals(ALEX_PHONE, text(screen, R.id.PhoneNumber));
        // Country is not among the extras, so this value shows the loaded row reached the screen.
        assertEquals("United States", text(screen, R.id.Country));

        type(screen, R.id.userFirstName, "Alexander");
        type(screen, R.id.City, "Chatham");
        click(screen, R.id.userProfileSave);

        // Only FirstName is awaited; HomeTown and Password are then read directly, expecting the
        // same update to have written them. Password keeps its seeded value because NewPassword
        // was left blank.
        waitFor("the new first name", () -> "Alexander".equals(alex().optString("FirstName")));
        assertEquals("Chatham", alex().getString("HomeTown"));
        assertEquals("alex1234", alex().getString("Password"));
        // The save button is expected visible again once the save completes.
        waitFor("the save button", () -> screen.findViewById(R.id.userProfileSave).getVisibility() == View.VISIBLE);
    }

    /** A save whose role lookup, or whose update, fails on the network says so and changes nothing. */
    @Test
    public void aSaveThatFailsOnTheNetworkSaysSo() throws Exception {
        View screen = open();
        type(screen, R.id.userFirstName, "Alexander");
        // Fails each request in turn: the role lookup that precedes the update, then the update
        // itself. The toast is reset each pass so the wait can't match the previous pass's
        // message.
        for (String request : new String[] {"GetAdminRequest", "UpdateUserProfile"}) {
            ShadowToast.reset();
            networkFailsFor(request, () -> {
                click(screen, R.id.userProfileSave);
                waitFor("the failure", () -> "HTTP/1.1 400 Bad Request".equals(ShadowToast.getTextOfLatestToast()));
            });
            // After each failure the stored name is unchanged and the save button is usable again.
            assertEquals("Alex", alex().getString("FirstName"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.userProfileSave).getVisibility());
        }
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndANewOne() throws Exception {
        View screen = open();
        type(screen, R.id.NewPassword, "alex5678");
        click(screen, R.id.userProfileSave);
        // A new password with no old one must be refused with an error on OldPassword and no
        // write.
        waitFor("the old password error", () -> !error(screen, R.id.OldPassword).isEmpty());
        assertEquals("alex1234", alex().getString("Password"));

        type(screen, R.id.OldPassword, "wrong-one");
        type(screen, R.id.NewPassword, "alex5678");
        click(screen, R.id.userProfileSave);
        waitFor("the old password error", () -> !error(screen, R.id.OldPassword).isEmpty());
        assertEquals("The password you have given is incorrect.", error(screen, R.id.OldPassword));
        assertEquals("alex1234", alex().getString("Password"));

        // NewPassword is not retyped, so this relies on the field still holding "alex5678"; the
        // Country change checks that other fields save along with the password.
        type(screen, R.id.OldPassword, "alex1234");
        type(screen, R.id.Country, "India");
        click(screen, R.id.userProfileSave);
        waitFor("the new password", () -> "alex5678".equals(alex().optString("Password")));
        assertEquals("India", alex().getString("Country"));
    }

    @Test
    public void aNewPhoneIsSavedOnceTheTextedCodeIsEntered() throws Exception {
        View screen = open();
        click(screen, R.id.edit_phonenumber);
        // The phone editor opens as a dialog, found by the view id it contains.
        Dialog phoneDialog = dialogWith(R.id.edittext_save);
        type(phoneDialog.getWindow().getDecorView(), R.id.edittext, "5555550155");
        click(phoneDialog.getWindow().getDecorView(), R.id.edittext_save);

        Dialog codeDialog = dialogWith(R.id.ActivationCode);
        // The texted code is read from the SentMessages table, filtered to NewPhone messages for
        // this user.
        List<JSONObject> sent = rows("SentMessages", "Kind", "NewPhone", "UserId", ALEX_ID);
        type(codeDialog.getWindow().getDecorView(), R.id.ActivationCode, sent.get(0).getString("Code"));
        click(codeDialog.getWindow().getDecorView(), R.id.Activate);

        waitFor("the new phone number", () -> "5555550155".equals(alex().optString("PhoneNo")));
        waitFor("the new phone number shown", () -> "5555550155".equals(text(screen, R.id.PhoneNumber)));
    }

    @Test
    public void aPhoneOfAnotherUserIsRefused() {
        View screen = open();
        click(screen, R.id.edit_phonenumber);
        Dialog phoneDialog = dialogWith(R.id.edittext_save);
        // This number is expected to belong to another account, per the message asserted below.
        type(phoneDialog.getWindow().getDecorView(), R.id.edittext, "5555550197");
        click(phoneDialog.getWindow().getDecorView(), R.id.edittext_save);

        waitFor("the phone error", () -> !error(phoneDialog.getWindow().getDecorView(), R.id.edittext).isEmpty());
        assertEquals("This Phone Number is already in use by another user.",
                error(phoneDialog.getWindow().getDecorView(), R.id.edittext));
        // A refused number must not trigger any NewPhone message.
        assertEquals(0, rows("SentMessages", "Kind", "NewPhone").size());
    }
}
