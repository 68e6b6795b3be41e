package zenriMex.MilaLor.UI2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the accounts tests (issue 7): the stand-in, waiting, reading the screen. */
final class Accounts {

    static final String ALEX_ID = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String ALEX_PHONE = "5555550188";
    static final String ALEX_EMAIL = "alex.rivera@milalor.example";
    static final String JAMIE_EMAIL = "jamie.chen@milalor.example";

    private Accounts() {
    }

    /**
     * The stand-in up, with a fresh store (card payments declined). Its ports can be held by
     * another test JVM for a while: then it waits and tries again.
     */
    static void freshBackend() {
        long end = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                Backend.start();
                break;
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException interrupted) {
                    throw new AssertionError(interrupted);
                }
            }
        }
        Backend.reset();
    }

    /** Runs the main looper (and lets background tasks and the stand-in work) until done holds. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent nextStarted(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a toast and returns its text. */
    static String toast() {
        until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for an android.app.AlertDialog other than the given one to be shown, and returns it. */
    static AlertDialog alertAfter(AlertDialog before) {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a dialog holding the given view to be shown, and returns it. */
    static Dialog dialogWith(int viewId) {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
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

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The error a field shows ("" for none). */
    static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    /** The rows of a stand-in table matching the field/value pairs. */
    static List<JSONObject> rows(String table, String... match) {
        return Backend.store().find(table, match);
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
