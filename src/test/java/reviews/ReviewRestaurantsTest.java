/*
 * Drives the Review a Restaurant screen as a user would. Each test opens it with a UserId extra
 * and waits until its list has an adapter. It then reads the rows, taps a row or its star, and
 * checks the screen that starts, the toast shown or the rows left in the backend store. The users
 * and the restaurant id, and the start, waitFor, row, next and toast helpers, come from the parent
 * classes.
 */
package reviews;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ui.AppState;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.ReviewRestaurants;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.activity.Milalor_Home;

/** "Review a Restaurant": the restaurants the user ordered from, to pick one to review. */
public class ReviewRestaurantsTest extends ReviewsTestSupport {

    /** The screen as the Munchies popup's "Review a Restaurant" opens it. */
    private ReviewRestaurants open(String userId) {
        Intent intent = new Intent(app, ReviewRestaurants.class);
        intent.putExtra("UserId", userId);
        ReviewRestaurants screen = start(intent, ReviewRestaurants.class);
        // Rows are read only after the adapter is set, because before that the list has nothing to
        // count.
        waitFor("the restaurants", () -> screen.listView.getAdapter() != null);
        return screen;
    }

    @Test
    public void theRestaurantsOrderedFromAreListedOnceWithTheirAverageRatingAndOpenTheirPage() throws Exception {
        // This 5-star review by Alex sits next to Dana's 2-star review from the seed data, giving
        // Casa Lorenzo an average of (5 + 2) / 2 = 3.5, which is the value checked on its row
        // below.
        Backend.store().insert("Reviews", new JSONObject().put("ReviewId", "7b1e0000-0009-4c2d-9e3f-000000000009")
                .put("LocationId", CASA_LORENZO).put("UserId", ALEX).put("Rating", "5").put("CreatedDateTime", "2026-12-01T10:00:00"));
        // AppState is static, so its guest flag is cleared here rather than left as a previous
        // setter put it.
        AppState.guestLoginFlag = null;
        ReviewRestaurants screen = open(ALEX);

        // Alex's list has a single row, so Casa Lorenzo appears once.
        assertEquals(1, screen.listView.getAdapter().getCount());
        View row = row(screen.listView, 0);
        assertEquals(CASA_LORENZO, ((TextView) row.findViewById(R.id.locationid)).getText().toString());
        assertEquals("3.5", ((TextView) row.findViewById(R.id.userReviews)).getText().toString());

        // Tapping the row starts the restaurant's page, which is awaited and then checked to carry
        // both the location and the user.
        screen.listView.performItemClick(row, 0, 0);
        waitFor("the restaurant's page", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = next(screen);
        assertEquals(BusinessAppMain.class.getName(), page.getComponent().getClassName());
        assertEquals(CASA_LORENZO, page.getStringExtra("LocationId"));
        assertEquals(ALEX, page.getStringExtra("UserId"));
    }

    @Test
    public void theStarAddsTheRestaurantToTheFavouritesOnce() throws Exception {
        // Casa Lorenzo is already in Alex's favourites, so the first tap only reports that.
        ReviewRestaurants screen = open(ALEX);
        View row = row(screen.listView, 0);
        row.findViewById(R.id.star).performClick();
        assertEquals("Allready added to your Favorites List", toast());

        // Removing every WatchList row of Alex lets the second tap add Casa Lorenzo again. The
        // toast record is reset so the new message is the one read, and the stored row confirms
        // the add.
        Backend.store().delete("WatchList", "UserId", ALEX);
        ShadowToast.reset();
        row.findViewById(R.id.star).performClick();
        assertEquals("Added to your Favorites List", toast());
        assertEquals(CASA_LORENZO, Backend.store().first("WatchList", "UserId", ALEX).getString("LocationId"));
    }

    @Test
    public void aUserWhoNeverOrderedIsOfferedTheNearbyRestaurants() {
        // Signs Dana in through the two preference files, so the screen and its offer act for her.
        app.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit().putString("signinval", "Usertrue").commit();
        app.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit().putString("UserId", DANA).commit();
        ReviewRestaurants screen = open(DANA);
        // Dana has no orders, so the list is empty and the offer dialog appears instead.
        assertEquals(0, screen.listView.getAdapter().getCount());

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dinely requires you to Order from a restaurant before you can review. Would you like to see Near By Restaurants to review",
                Shadows.shadowOf(offer).getMessage().toString());
        // Accepting the offer posts work to the main looper, and idling the looper runs it so the
        // home screen's start is recorded before next reads it.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent home = next(screen);
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals(DANA, home.getStringExtra("UserId"));
    }
}
