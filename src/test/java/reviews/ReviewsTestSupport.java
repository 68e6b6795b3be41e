package reviews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import support.StandInTestSupport;

/**
 * Shared set-up of the tests of reviews, community posts and surveys: the stand-ins, the seed data's
 * users, and helpers to follow the screens the app starts and find views by text.
 */
public abstract class ReviewsTestSupport extends StandInTestSupport {

    /** Users of the seed data: Alex, and Dana, who reviewed Casa Lorenzo (2 stars) and Green Bowl. */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String DANA = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a03";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String CASA_LORENZO_COMPANY = "7c9e6679-0001-4a1b-8c2d-000000000001";

    /** The next screen the activity started (null for none). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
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
