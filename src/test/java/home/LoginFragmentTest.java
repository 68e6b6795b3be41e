/*
 * Opens the home screen on a tab that needs a signed-in user, so the fragment in its frame is a
 * LoginFragment, and drives that fragment through its views: the country picker, the mobile number
 * and the code dialog. Codes the backend issues are read back from its OtpCodes table, so a test
 * can type the right code or a wrong one. A correct code starts the home screen again on the same
 * tab with the user's id and saves the sign-in in shared preferences. A wrong code is refused on
 * the field, and a short or unknown number stores no code.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.order.LoginFragment;

import backend.Backend;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/** Signing in from a tab that needs it: mobile number, the texted code, then the tab. */
public class LoginFragmentTest extends HomeTestSupport {

    /**
     * Set by openSignedOut and used by the helpers and checks of the same test.
     */
    private Milalor_Home home;
    private LoginFragment login;

    private void openSignedOut(String tab) {
        home = openHome(tab, null).get();
        // Runs the queued main-thread work so the fragment transaction has committed before the
        // frame is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        login = (LoginFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void submitNumber(String number) {
        ((EditText) login.getView().findViewById(R.id.user_mobile_number)).setText(number);
        login.getView().findViewById(R.id.login).performClick();
    }

    private static String lastCodeFor(String phone) throws Exception {
        // A number submitted more than once has several code rows; the last one found is taken as
        // the one the dialog waits for.
        List<JSONObject> codes = Backend.store().find("OtpCodes", "Phone", phone);
        return codes.get(codes.size() - 1).getString("Code");
    }

    @Test
    public void mobileNumberAndTextedCodeSignInAndOpenTheTab() throws Exception {
        openSignedOut("Orders");
        click(login.getView(), R.id.rlClickConsumer);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The search narrows the country list; idling the looper lets the RecyclerView lay out the
        // filtered rows, so child 0 is the first match.
        type(picker.getWindow().getDecorView(), R.id.editText_search, "United States");
        RecyclerView countries = picker.findViewById(R.id.recycler_countryDialog);
        shadowOf(Looper.getMainLooper()).idle();
        countries.getChildAt(0).performClick();
        submitNumber("5555550188");
        // The code dialog appears only after the backend answers, hence the wait.
        waitFor("the code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The country picked above is stored with the code row.
        assertEquals("United States (USA)", rows("OtpCodes", "Phone", "5555550188").get(0).getString("Country"));
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) codeDialog.findViewById(R.id.Verification_Code)).setText(lastCodeFor("5555550188"));
        codeDialog.findViewById(R.id.Submit1).performClick();
        waitFor("the signed-in tab", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), tab.getComponent().getClassName());
        // KEY_DUMMY carries the tab the user was trying to open, so signing in leads back there.
        assertEquals("Orders", tab.getStringExtra("KEY_DUMMY"));
        assertEquals(ALEX, tab.getStringExtra("UserId"));
        assertEquals("Usertrue", app.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertEquals(ALEX, app.getSharedPreferences("SigninUserdetails", 0).getString("UserId", ""));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        openSignedOut("Favorites");
        submitNumber("5555550188");
        waitFor("the code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = codeDialog.findViewById(R.id.Verification_Code);
        // Picks whichever of two fixed codes differs from the issued one, so the typed code is
        // wrong whatever was issued.
        code.setText(lastCodeFor("5555550188").equals("0000") ? "1111" : "0000");
        codeDialog.findViewById(R.id.Submit1).performClick();
        // The refusal is shown as an error on the field, without a dialog.
        assertEquals("Please Enter Valid Verification Code", code.getError().toString());
        settle(300);
        // After a short settle, the absence of a started screen shows that the wrong code did not
        // sign in.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theCloseIconLeavesTheCodeDialog() {
        openSignedOut("Reservations");
        submitNumber("5555550188");
        waitFor("the code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        codeDialog.findViewById(R.id.closealert).performClick();
        assertFalse(codeDialog.isShowing());
        // Closing the dialog must leave the login button enabled, so the number can be sent again.
        assertTrue(login.getView().findViewById(R.id.login).isEnabled());
    }

    @Test
    public void shortAndUnknownNumbersAreRefused() {
        openSignedOut("My Account");
        // Nine digits fail the length check before any request, so no code is stored.
        submitNumber("555555018");
        EditText number = login.getView().findViewById(R.id.user_mobile_number);
        assertEquals("Please Enter Valid Mobile Phone Number", number.getError().toString());
        assertEquals(0, Backend.store().count("OtpCodes"));

        // Ten digits pass that check but match no account; the answer comes as a dialog and,
        // again, no code is stored.
        submitNumber("5555550000");
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This Mobile Number is not registered. Please create an account",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, Backend.store().count("OtpCodes"));
    }
}
