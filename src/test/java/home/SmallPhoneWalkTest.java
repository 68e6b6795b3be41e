/*
 * Walks from the launcher to screens a few taps away on a small phone with native graphics. At
 * each stop look() saves a PNG under target/screens and checks every leaf view that is clickable
 * or shows text or an image. tap() first checks that the view is sized, on the screen and not
 * covered, then sends a down and an up touch to its centre, so a control hidden behind another
 * fails the walk. next() waits for the intent a screen starts and starts that activity. frames()
 * advances the main looper in 16 ms steps while drawing, so that animations such as the drawer's
 * finish before a view is checked or touched.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import zenriMex.MilaLor.LocalZest.MilaLor;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.SignUp;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * The ways in from the first screen, walked by touch on a phone of 360 by 740 dp with native graphics:
 * each screen is drawn (its picture is kept in target/screens) and every control or text it shows is
 * larger than 0 px, on the screen (or in a list or scroll view that brings it there) and, where it is
 * touched, takes the touch.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallPhoneWalkTest extends HomeTestSupport {

    /**
     * Numbers the saved pictures so their files sort in the order the screens were visited.
     */
    private int pictures;

    @Test
    public void theScreensWithinThreeTouchesOfTheStartFitAndTakeTouches() {
        MilaLor launcher = Robolectric.buildActivity(MilaLor.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        look("launcher", launcher.getWindow().getDecorView());
        Milalor_Home first = next(launcher, Milalor_Home.class);
        look("home without a place", first.getWindow().getDecorView());

        type(first.getWindow().getDecorView(), R.id.detectnearbyeditandupdateedittxt, "Springfield, IL");
        tap(first.findViewById(R.id.detectnearbyeditandupdatebtn));
        Milalor_Home home = next(first, Milalor_Home.class);
        RecyclerView restaurants = home.findViewById(R.id.recycler_view);
        waitFor("the nearby restaurants", () -> restaurants.getAdapter() != null);
        look("nearby restaurants", home.getWindow().getDecorView());

        tap(home.findViewById(R.id.restaurant_filter_icon));
        look("filter", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();

        // Each tab is opened from the drawer on the same home screen; currentTab is static and
        // tells which tab is showing.
        for (String tab : new String[] {"Support", "My Account"}) {
            tap(navigationButton(home));
            look("drawer", home.navigationView);
            tap(drawerItem(home, tab));
            assertEquals(tab, Milalor_Home.currentTab);
            look(tab, home.getWindow().getDecorView());
        }

        // The sign-up button is on My Account, the last tab the loop opened.
        tap(home.findViewById(R.id.signUpBtn));
        look("sign up", next(home, SignUp.class).getWindow().getDecorView());

        // Returns to the Home tab through the drawer; the wait needs laid-out rows before the
        // first one is tapped.
        tap(navigationButton(home));
        tap(drawerItem(home, "Home"));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor("the nearby restaurants", () -> list.getAdapter() != null && list.getChildCount() > 0);
        look("nearby restaurants again", home.getWindow().getDecorView());
        tap(list.getChildAt(0));
        BusinessAppMain page = next(home, BusinessAppMain.class);
        look("restaurant page", page.getWindow().getDecorView());
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        // Takes the intent off the queue and hands it to start() as the given type; settle gives
        // the new screen's first work time to run.
        T next = start(shadowOf(from).getNextStartedActivity(), type);
        settle(500);
        return next;
    }

    /** Touches the middle of a view as a finger would: the touch must land on it, then its click runs. */
    private void tap(View view) {
        // Draws frames first so animations finish and the view's position is final before it is
        // checked and hit-tested.
        frames(view.getRootView());
        check(view.getRootView(), view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View top = topmost(view.getRootView(), (int) x, (int) y);
        // The touch counts as landing on the view when the view found at that point is the view
        // itself, one of its descendants or one of its ancestors.
        assertTrue(name(view) + " is covered by " + name(top), top != null && (top == view || within(top, view) || within(view, top)));
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart, with the looper advanced between them, make a tap shorter than
        // a long press, so the view's click runs.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(view.getRootView());
    }

    /** Draws the screen as the phone does, frame by frame, so that its animations (the drawer's) run. */
    private static void frames(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 20 frames of 16 ms, about 320 ms of animation time, each drawn into the same bitmap.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    /** Keeps a picture of the screen and checks each view it shows. */
    private void look(String title, View screen) {
        frames(screen.getRootView());
        View root = screen.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name is the picture number followed by the title, as in "3 nearby
        // restaurants.png" for the third stop.
        File file = new File("target/screens/" + (++pictures) + " " + title + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The checks start at screen, which may be only part of the window, such as the drawer,
        // while bounds are measured against the whole root.
        checkAll(root, screen);
    }

    private static void checkAll(View root, View view) {
        // A view that isn't visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean shown = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        // Only leaf views are checked; groups are only recursed into.
        if (shown && !(view instanceof ViewGroup)) {
            check(root, view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkAll(root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A view is larger than 0 px and lies on the screen, or in a list or scroll view that can bring it there. */
    private static void check(View root, View view) {
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        boolean sideways = scrolls(view, true);
        // Unless a horizontal scroller can move it, the view must lie within the root's width: a
        // 100 px view at x 300 ends at 400 and fails in a 360 px root.
        assertTrue(name(view) + " is off the screen's sides at x " + at[0], sideways || at[0] >= 0 && at[0] + view.getWidth() <= root.getWidth());
        // A view inside a vertical scroller may sit below the fold, so the vertical checks apply
        // only to views outside one.
        if (!scrolls(view, false)) {
            Rect shown = new Rect();
            boolean visible = view.getGlobalVisibleRect(shown);
            assertTrue(name(view) + " is not shown", visible || sideways);
            // The visible part must be as wide as the view unless it scrolls sideways, and, when
            // shown, as tall as the view; the view's bottom must also lie within the root.
            assertTrue(name(view) + " is cut to " + shown.width() + "x" + shown.height(), (sideways || shown.width() == view.getWidth())
                    && (!visible || shown.height() == view.getHeight()) && at[1] + view.getHeight() <= root.getHeight());
        }
    }

    /** Whether the view is in a list or scroll view that moves it sideways (or up and down). */
    private static boolean scrolls(View view, boolean sideways) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            // For sideways only a RecyclerView that can still scroll right counts; for up and down
            // any RecyclerView does.
            if (sideways ? parent instanceof HorizontalScrollView || parent instanceof RecyclerView && ((View) parent).canScrollHorizontally(1)
                    : parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof AbsListView || parent instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at that point goes to first: the last drawn visible view there that is clickable or shows something. */
    private static View topmost(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Returns null when the view isn't visible or the point lies outside its box; the right
        // and bottom edges count as outside.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried last first because later children are drawn over earlier ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View top = topmost(((ViewGroup) view).getChildAt(i), x, y);
                if (top != null) {
                    return top;
                }
            }
        }
        // A group that is neither clickable nor has a background lets the touch through: null lets
        // its parent try earlier siblings.
        return view.isClickable() || !(view instanceof ViewGroup) || view.getBackground() != null ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        // Only ids in the app's own resource package, top byte 0x7f, are named; other ids and
        // views without an id get an empty name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }

    private static View navigationButton(Milalor_Home home) {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The drawer button is taken to be the toolbar's first ImageButton.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no drawer button");
    }

    private static View drawerItem(Milalor_Home home, String title) {
        // The drawer's items are the children of the navigation view's first child, matched by
        // their trimmed text.
        ViewGroup items = (ViewGroup) home.navigationView.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).trim().equals(title)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("the drawer has no " + title);
    }
}
