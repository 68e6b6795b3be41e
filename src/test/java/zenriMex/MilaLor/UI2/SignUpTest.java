/*
 * Drives phone sign-up and the details form that follows it through Robolectric, and checks both
 * the screens the activities open and the rows the backend store holds afterwards. The phone tests
 * reach SignUp the way the login screen does: they click its sign-up button and build the activity
 * from the intent that click started. The details tests skip that step, insert a ready phone
 * account row and open SignUp_Details with only its UserId. Typing, clicking, field errors,
 * dialogs and row queries all go through the static helpers imported from StandInTestSupport and
 * Accounts.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.*;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Jobs 3 and 4: phone sign-up (SignUp, as UserLogin's "Sign up" button opens it) with the code
 * the stand-in texts, then the name and e-mail (SignUp_Details).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Ten digits, the length the phone field accepts. The create test counts Users rows holding
     * this PhoneNo, and newPhoneAccount stores the same number.
     */
    private static final String NEW_PHONE = "5555550133";

    /**
     * Runs freshBackend before every test, so that counts such as exactly one Users row start from
     * its state and not from rows an earlier test left.
     */
    @Before
    public void setUp() {
        freshBackend();
    }

    /** SignUp with the extras UserLogin's sign-up button gives it. */
    private static SignUp openFromLogin() {
        // Only the login screen gets hand-written extras. SignUp is built from the intent the
        // button actually started, so it receives whatever UserLogin puts on it.
        UserLogin login = Robolectric.buildActivity(UserLogin.class, intent(UserLogin.class)
                .putExtra("Table", "My Account").putExtra("Main", "Main")).setup().get();
        click(login.getWindow().getDecorView(), R.id.signUpBtn);
        Intent signUp = shadowOf(login).getNextStartedActivity();
        // Fails here if the button opened another screen, before that intent is used to build
        // SignUp.
        assertEquals(SignUp.class.getName(), signUp.getComponent().getClassName());
        return Robolectric.buildActivity(SignUp.class, signUp).setup().get();
    }

    @Test
    public void aNewPhoneWithTheTextedCodeCreatesTheAccountAndAsksForTheDetails() throws Exception {
        SignUp signUp = openFromLogin();
        type(signUp.getWindow().getDecorView(), R.id.user_mobile_number, NEW_PHONE);
        click(signUp.getWindow().getDecorView(), R.id.continuebtn);
        // The code is entered in a dialog, which is found by the id of its field and not on the
        // SignUp screen itself.
        Dialog codeDialog = dialogWith(R.id.Verification_Code);

        // Types whatever lastCode returns for this phone, so the test does not depend on a fixed
        // code.
        type(codeDialog.getWindow().getDecorView(), R.id.Verification_Code, lastCode(NEW_PHONE));
        click(codeDialog.getWindow().getDecorView(), R.id.Submit1);

        Intent next = nextStarted(signUp);
        assertEquals(SignUp_Details.class.getName(), next.getComponent().getClassName());
        // One row means the account was created once. Its UserId must be the one handed to
        // SignUp_Details, and its PhoneStatus must hold the string "true".
        List<JSONObject> users = rows("Users", "PhoneNo", NEW_PHONE);
        assertEquals(1, users.size());
        assertEquals(users.get(0).getString("UserId"), next.getStringExtra("UserId"));
        assertEquals("true", users.get(0).getString("PhoneStatus"));
    }

    @Test
    public void thePhoneFieldWantsTenDigits() {
        SignUp signUp = openFromLogin();
        // An empty field gives the first message and an eight-digit number gives the second, so
        // presence and length are checked separately.
        click(signUp.getWindow().getDecorView(), R.id.continuebtn);
        assertEquals("Please Enter Mobile Phone Number", error(signUp.getWindow().getDecorView(), R.id.user_mobile_number));

        type(signUp.getWindow().getDecorView(), R.id.user_mobile_number, "55555501");
        click(signUp.getWindow().getDecorView(), R.id.continuebtn);
        assertEquals("Please Enter Valid Mobile Phone Number", error(signUp.getWindow().getDecorView(), R.id.user_mobile_number));
        // No OtpCodes row means neither invalid entry got as far as asking for a code.
        assertTrue(rows("OtpCodes").isEmpty());
    }

    /** A phone account just created, as CreateUserAccount leaves it (no name or e-mail yet). */
    private static String newPhoneAccount() throws Exception {
        // A fixed id, so the test can look the row up afterwards. Names and e-mail are left empty
        // for the details form to fill in.
        String userId = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a77";
        backend.Backend.store().insert("Users", new JSONObject().put("UserId", userId).put("PhoneNo", NEW_PHONE)
                .put("FirstName", "").put("LastName", "").put("UserEmail", "").put("Status", "true").put("PhoneStatus", "true"));
        return userId;
    }

    private static SignUp_Details openDetails(String userId) {
        // Only UserId is passed, so the form must find everything else through that id.
        return Robolectric.buildActivity(SignUp_Details.class,
                intent(SignUp_Details.class).putExtra("UserId", userId)).setup().get();
    }

    @Test
    public void theDetailsAreStoredAndTheUserIsSignedIn() throws Exception {
        String userId = newPhoneAccount();
        SignUp_Details details = openDetails(userId);
        View screen = details.getWindow().getDecorView();
        type(screen, R.id.First_Name, "Robin");
        type(screen, R.id.Last_Name, "Diaz");
        type(screen, R.id.Email_ID, "robin.diaz@milalor.example");
        click(screen, R.id.Submit2);

        Intent next = nextStarted(details);
        assertEquals(Milalor_Home.class.getName(), next.getComponent().getClassName());
        JSONObject user = rows("Users", "UserId", userId).get(0);
        assertEquals("Robin", user.getString("FirstName"));
        assertEquals("robin.diaz@milalor.example", user.getString("UserEmail"));
        // Sign-in is checked in two preference files: a flag in one and the user's id in the
        // other.
        assertEquals("Usertrue", details.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertEquals(userId, details.getSharedPreferences("SigninUserdetails", 0).getString("UserId", ""));
    }

    @Test
    public void theDetailsFormChecksNamesAndEmail() throws Exception {
        SignUp_Details details = openDetails(newPhoneAccount());
        View screen = details.getWindow().getDecorView();
        // Each submit corrects the field that failed before and breaks the next one, so each
        // assertion sees exactly one failing rule. "R" has one character against a minimum of two,
        // "Diaz2" contains a digit, and "robin.diaz" has no @.
        type(screen, R.id.First_Name, "R");
        click(screen, R.id.Submit2);
        assertEquals("First Name must be minimum Two Characters", error(screen, R.id.First_Name));

        type(screen, R.id.First_Name, "Robin");
        type(screen, R.id.Last_Name, "Diaz2");
        click(screen, R.id.Submit2);
        assertEquals("Special Characters are not allowed.", error(screen, R.id.Last_Name));

        type(screen, R.id.Last_Name, "Diaz");
        type(screen, R.id.Email_ID, "robin.diaz");
        click(screen, R.id.Submit2);
        assertEquals("Enter Valid Email", error(screen, R.id.Email_ID));
        // The button is still enabled after three failed submits, so the user can try again.
        assertTrue(screen.findViewById(R.id.Submit2).isEnabled());
    }

    @Test
    public void anEmailOfAnotherAccountIsRefused() throws Exception {
        String userId = newPhoneAccount();
        SignUp_Details details = openDetails(userId);
        View screen = details.getWindow().getDecorView();
        type(screen, R.id.First_Name, "Robin");
        type(screen, R.id.Last_Name, "Diaz");
        // An e-mail that belongs to another account, taken from Accounts.
        type(screen, R.id.Email_ID, ALEX_EMAIL);
        click(screen, R.id.Submit2);

        assertEquals("This email already exists. Please use another email", message(alertAfter(null)));
        // The refused e-mail is not written, so the row keeps the empty UserEmail that
        // newPhoneAccount gave it.
        assertEquals("", rows("Users", "UserId", userId).get(0).getString("UserEmail"));
    }
}
