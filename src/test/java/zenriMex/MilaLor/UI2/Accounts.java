package zenriMex.MilaLor.UI2;

import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.rows;
import static support.StandInTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Small helpers shared by the accounts tests, beside StandInTestSupport's: dialogs, field errors, codes. */
final class Accounts {

    static final String ALEX_ID = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String ALEX_PHONE = "5555550188";
    static final String ALEX_EMAIL = "alex.rivera@milalor.example";
    static final String JAMIE_EMAIL = "jamie.chen@milalor.example";

    private Accounts() {
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent nextStarted(Activity activity) {
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for an android.app.AlertDialog other than the given one to be shown, and returns it. */
    static AlertDialog alertAfter(AlertDialog before) {
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a dialog holding the given view to be shown, and returns it. */
    static Dialog dialogWith(int viewId) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of an AlertDialog (its click arrives through the main looper). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message an AlertDialog shows. */
    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The error a field shows ("" for none). */
    static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    /** The last one-time code the stand-in issued for a phone (what the user reads in the text). */
    static String lastCode(String phone) throws Exception {
        List<JSONObject> codes = rows("OtpCodes", "Phone", phone);
        return codes.get(codes.size() - 1).getString("Code");
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
