/*
 * Checks the sign-out confirmation. Opening Signout with a user id, a company id and an app id
 * shows a yes/no alert at once, and each test presses one button on the state that
 * signedInWithAFile prepared. Yes must delete the saved file, set the sign-in flag to "false" and
 * start the home screen carrying the AppId. No must leave the flag and the file untouched and
 * start nothing.
 */
package zenriMex.MilaLor.UI2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenriMex.MilaLor.UI2.Accounts.*;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenriMex.MilaLor.activity.Milalor_Home;

/** Job 7: Signout (nothing in the code starts it; opened with the session extras it reads). */
@RunWith(RobolectricTestRunner.class)
public class SignoutTest {

    /**
     * Marks the user as signed in and creates a file in the app's files directory, so the tests
     * can tell whether signing out removes stored data.
     */
    private static File signedInWithAFile() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Signindetails", 0).edit()
                .putString("signinval", "Usertrue").putString("ID", ALEX_ID).commit();
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cart.txt");
        // createNewFile returns false when the file already exists, so the setup fails here
        // instead of running with a leftover file.
        assertTrue(saved.createNewFile());
        return saved;
    }

    private static Signout open() {
        return Robolectric.buildActivity(Signout.class, intent(Signout.class).putExtra("UserId", ALEX_ID)
                .putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001").putExtra("AppId", "201")).setup().get();
    }

    @Test
    public void yesWipesTheAppDataSignsOutAndGoesHome() throws Exception {
        File saved = signedInWithAFile();
        Signout signout = open();
        AlertDialog confirm = alertAfter(null);
        assertEquals("Are you sure you want to Signout?", message(confirm));

        press(confirm, AlertDialog.BUTTON_POSITIVE);

        Intent home = shadowOf(signout).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("201", home.getStringExtra("AppId"));
        // The flag is overwritten with "false" rather than removed, which the "" default would not
        // tell apart from a missing key.
        assertEquals("false", signout.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertFalse(saved.exists());
    }

    @Test
    public void noKeepsEverything() throws Exception {
        File saved = signedInWithAFile();
        Signout signout = open();
        press(alertAfter(null), AlertDialog.BUTTON_NEGATIVE);

        // A null next intent shows that no pressed the button without starting any screen.
        assertNull(shadowOf(signout).getNextStartedActivity());
        assertEquals("Usertrue", signout.getSharedPreferences("Signindetails", 0).getString("signinval", ""));
        assertTrue(saved.exists());
    }
}
