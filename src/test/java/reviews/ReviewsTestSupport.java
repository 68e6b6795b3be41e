package reviews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowLocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the tests of reviews, community posts and surveys: the backend stand-in (a
 * fresh store per test), the device stand-ins, and helpers to start screens from the intents the
 * app sends, wait for the stand-in's answers and read what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class})
public abstract class ReviewsTestSupport {

    /** Users of the seed data: Alex, and Dana, who reviewed Casa Lorenzo (2 stars) and Green Bowl. */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String DANA = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a03";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String CASA_LORENZO_COMPANY = "7c9e6679-0001-4a1b-8c2d-000000000001";

    protected Application app;

    @Before
    public void setUpReviews() {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the activity an intent names, as Android would. */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the activity started (null for none). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the stand-in's answers arrive there), at most 20 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast and returns its text. */
    static String toast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A row of a list as its adapter makes it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the visible text views under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The views of that type under a view (itself included), in layout order. */
    static <V extends View> List<V> views(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The view of that type under a view whose text is exactly that. */
    static <V extends TextView> V withText(View view, Class<V> type, String text) {
        for (V candidate : views(view, type)) {
            if (candidate.getText().toString().equals(text)) {
                return candidate;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " \"" + text + "\" in\n" + texts(view));
    }
}
