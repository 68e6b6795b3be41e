/*
 * Tests e-mail sign-up on UserSignUp. fill() opens a fresh activity with GuestRegister=HomeScreen
 * and types the six fields, and a click on imageView1 submits. A good form leads to an account
 * with Status "false" and an activation dialog. A bad one puts an error on the offending field and
 * writes no Users row. The activation code is taken from the SentMessages row recorded for the
 * e-mail, so the test uses whatever code was issued.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
 * Job 5: e-mail sign-up (UserSignUp; nothing in the code starts it, so it is opened the way its
 * extras say it was meant to be: GuestRegister=HomeScreen), then activation with the code the
 * stand-in sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSignUpTest {

    private static final String EMAIL = "casey.lee@milalor.example";

    @Before
    public void setUp() {
        freshBackend();
    }

    private static UserSignUp fill(String email, String password, String confirm, String phone) {
        // Each call builds a new activity, so one test can submit twice with different data.
        UserSignUp signUp = Robolectric.buildActivity(UserSignUp.class,
                intent(UserSignUp.class).putExtra("GuestRegister", "HomeScreen")).setup().get();
        View screen = signUp.getWindow().getDecorView();
        // Field order by id: e-mail, first name, last name, password, confirmation, phone.
        type(screen, R.id.editText1, email);
        type(screen, R.id.editText2, "Casey");
        type(screen, R.id.editText3, "Lee");
        type(screen, R.id.editText4, password);
        type(screen, R.id.editText5, confirm);
        type(screen, R.id.editText6, phone);
        return signUp;
    }

    @Test
    public void signUpSendsAnActivationCodeAndTheCodeActivatesTheAccount() throws Exception {
        UserSignUp signUp = fill(EMAIL, "casey123", "casey123", "5555550166");
        View screen = signUp.getWindow().getDecorView();
        click(screen, R.id.imageView1);

        // The activation dialog is found first, so the sign-up request has completed before the
        // toast and rows are checked.
        Dialog activation = dialogWith(R.id.ActivationCode);
        assertEquals("You have successfully created account with Tastely. You have been awarded 50 points for creating account", toast());
        JSONObject user = rows("Users", "UserEmail", EMAIL).get(0);
        // A new account stays inactive until the code is entered.
        assertEquals("false", user.getString("Status"));
        // Filtered by recipient and kind so only the activation message for this e-mail matches.
        List<JSONObject> sent = rows("SentMessages", "To", EMAIL, "Kind", "SendEmail");

        type(activation.getWindow().getDecorView(), R.id.ActivationCode, sent.get(0).getString("Code"));
        click(activation.getWindow().getDecorView(), R.id.Activate);

        // A correct code starts Milalor_Home carrying the new account's UserId.
        Intent next = nextStarted(signUp);
        assertEquals(Milalor_Home.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getString("UserId"), next.getStringExtra("UserId"));
        assertEquals("true", user.getString("Status"));
    }

    @Test
    public void aWrongActivationCodeLeavesTheAccountInactive() throws Exception {
        View screen = fill(EMAIL, "casey123", "casey123", "5555550166").getWindow().getDecorView();
        click(screen, R.id.imageView1);
        Dialog activation = dialogWith(R.id.ActivationCode);

        type(activation.getWindow().getDecorView(), R.id.ActivationCode, "NOPE42");
        click(activation.getWindow().getDecorView(), R.id.Activate);

        // A wrong code shows an error on the code field and leaves Status "false".
        assertEquals("Invalid Activation Code", error(activation.getWindow().getDecorView(), R.id.ActivationCode));
        assertEquals("false", rows("Users", "UserEmail", EMAIL).get(0).getString("Status"));
    }

    @Test
    public void passwordsMustMatch() {
        View screen = fill(EMAIL, "casey123", "casey124", "5555550166").getWindow().getDecorView();
        click(screen, R.id.imageView1);
        // Checked with no waitFor: a mismatch must be caught before any request, so no Users row
        // exists.
        assertEquals("Password mismatch", error(screen, R.id.editText5));
        assertTrue(rows("Users", "UserEmail", EMAIL).isEmpty());
    }

    @Test
    public void anEmailOrPhoneThatHasAnAccountIsRefused() {
        // ALEX_EMAIL is already seeded, so the e-mail field must show the duplicate error.
        View screen = fill(ALEX_EMAIL, "casey123", "casey123", "5555550166").getWindow().getDecorView();
        click(screen, R.id.imageView1);
        waitFor("the e-mail error", () -> !error(screen, R.id.editText1).isEmpty());
        assertEquals("This email already exists. Please use another email to register", error(screen, R.id.editText1));

        // A new e-mail with the seeded ALEX_PHONE isolates the phone check; startsWith is used
        // because the message continues past the asserted text.
        View again = fill(EMAIL, "casey123", "casey123", ALEX_PHONE).getWindow().getDecorView();
        click(again, R.id.imageView1);
        waitFor("the phone error", () -> !error(again, R.id.editText6).isEmpty());
        assertTrue(error(again, R.id.editText6).startsWith("This phone number already has an account."));
        assertTrue(rows("Users", "UserEmail", EMAIL).isEmpty());
    }
}
