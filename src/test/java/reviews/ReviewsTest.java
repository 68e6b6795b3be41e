/*
 * Follows reviews across the app's screens: from a restaurant page's Reviews tile to the list,
 * then the review form, then the reviewer's profile with their reviews and favorites, and back.
 * Helpers build each screen's intent with the extras its caller would pass, start the screen and
 * wait for its data to load. Tapping a control records the next started screen; next() reads that
 * intent and start() opens it, so every hop is explicit. Assertions check the visible rows and
 * toasts, and the rows left in the backend store.
 */
package reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.milalor.ui.FavoritesAdapter;
import app.ui.AppState;

import backend.Backend;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.ReviewPostActivity;
import zenriMex.MilaLor.UI2.Reviews;
import zenriMex.MilaLor.UI2.UserLogin;
import zenriMex.MilaLor.UI2.UserReviewProfile;

/** Reviews: the list of a restaurant's reviews, writing and updating one, and a reviewer's profile. */
public class ReviewsTest extends ReviewsTestSupport {

    /** The restaurant's page for Casa Lorenzo as the nearby list opens it, for a signed-in user. */
    private BusinessAppMain openRestaurantPage(String userId, String firstName) throws Exception {
        // The page's extras are copied from the Casa Lorenzo row of the Locations table, so they
        // match that row; both locationid and LocationId carry the same id.
        JSONObject location = Backend.store().first("Locations", "LocationId", CASA_LORENZO);
        Intent intent = new Intent(app, BusinessAppMain.class);
        for (String key : new String[] {"AppId", "CompanyName", "Line1", "ContactNumber1"}) {
            intent.putExtra(key, location.getString(key));
        }
        intent.putExtra("KEY_COMPANYID", location.getString("CompanyId"));
        intent.putExtra("Restaurant", location.getString("AppName"));
        intent.putExtra("imgtxt", "");
        intent.putExtra("UserId", userId);
        intent.putExtra("FirstName", firstName);
        intent.putExtra("locationid", CASA_LORENZO);
        intent.putExtra("LocationId", CASA_LORENZO);
        intent.putExtra("userReview", "2");
        intent.putExtra("FromNotification", "No");
        BusinessAppMain page = start(intent, BusinessAppMain.class);
        // The wait needs the HUD to exist and to be dismissed: a null HUD means loading has not
        // started, and a showing one means it has not finished.
        waitFor("the restaurant's page", () -> page.progressHudInstance != null && !page.progressHudInstance.isShowing());
        return page;
    }

    /** Taps the page's tile of that name and returns the screen it starts. */
    private static Intent tapTile(BusinessAppMain page, String name) {
        // categoryScroller is static, and its first child holds one tile per category. A tile is
        // matched by its label's text and opened by clicking its image.
        ViewGroup tiles = (ViewGroup) BusinessAppMain.categoryScroller.getChildAt(0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.imageName)).getText().toString().equals(name)) {
                tile.findViewById(R.id.pageimage).performClick();
                waitFor("the " + name + " page", () -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null);
                return next(page);
            }
        }
        // Fails the test with the name when no tile has that label.
        throw new AssertionError("no tile " + name);
    }

    private static Reviews openReviews(Intent intent) {
        Reviews reviews = start(intent, Reviews.class);
        // The tests read reviewList, so the wait ends once the screen has set it.
        waitFor("the reviews", () -> reviews.reviewList != null);
        return reviews;
    }

    /** The review form as the Reviews screen opens it for a signed-in user. */
    private Intent reviewFormIntent(String userId, String firstName) {
        Intent intent = new Intent(app, Reviews.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("FirstName", firstName);
        intent.putExtra("CompanyName", "Casa Lorenzo");
        intent.putExtra("KEY_COMPANYID", CASA_LORENZO_COMPANY);
        intent.putExtra("AppId", "201");
        intent.putExtra("LocationId", CASA_LORENZO);
        Reviews reviews = openReviews(intent);
        // button1 is the write button, and the form intent it starts is returned without being
        // opened.
        reviews.findViewById(R.id.button1).performClick();
        return next(reviews);
    }

    private static void fill(ReviewPostActivity form, float stars, String text) {
        ((RatingBar) form.findViewById(R.id.ratingbar_default)).setRating(stars);
        ((EditText) form.findViewById(R.id.reviewText)).setText(text);
    }

    @Test
    public void aReviewWrittenFromTheRestaurantPageShowsInTheListAndInTheReviewersProfile() throws Exception {
        BusinessAppMain page = openRestaurantPage(ALEX, "Alex");
        Reviews reviews = openReviews(tapTile(page, "Reviews"));
        // Before anything is written, the list holds only Dana's seed review.
        assertEquals(1, reviews.reviewList.getAdapter().getCount());

        reviews.findViewById(R.id.button1).performClick();
        ReviewPostActivity form = start(next(reviews), ReviewPostActivity.class);
        fill(form, 4, "Great mole and friendly staff.");
        // Submitting a new review shows the munchies reward toast and starts the Reviews screen
        // again.
        form.submitButton.performClick();
        assertEquals("Thanks for your review. We appreciate our customers review restaurants and award them with 50 munchies", toast());

        reviews = openReviews(next(form));
        ListView list = reviews.reviewList;
        assertEquals(2, list.getAdapter().getCount());
        // The new review is row 0, so the list shows the newest review first.
        View newest = row(list, 0);
        assertEquals("Alex Rivera", ((TextView) newest.findViewById(R.id.UserName)).getText().toString());
        assertEquals("Great mole and friendly staff.", ((TextView) newest.findViewById(R.id.UserComment)).getText().toString());
        assertEquals("4", ((TextView) newest.findViewById(R.id.userRating)).getText().toString());

        // Tapping the reviewer's image opens their profile, where each row's UserName field shows
        // the restaurant rather than the reviewer.
        newest.findViewById(R.id.imageView1).performClick();
        UserReviewProfile profile = start(next(reviews), UserReviewProfile.class);
        waitFor("the reviewer's reviews", () -> profile.listview1.getAdapter() != null);
        assertEquals("Alex Rivera", ((TextView) profile.findViewById(R.id.UserName)).getText().toString());
        assertEquals(1, profile.listview1.getAdapter().getCount());
        View review = row(profile.listview1, 0);
        assertEquals("Casa Lorenzo", ((TextView) review.findViewById(R.id.UserName)).getText().toString());
        assertEquals("Great mole and friendly staff.", ((TextView) review.findViewById(R.id.UserComment)).getText().toString());
        assertEquals("4", ((TextView) review.findViewById(R.id.userRating)).getText().toString());

        // Tapping a profile row opens that restaurant's page.
        profile.listview1.performItemClick(review, 0, 0);
        Intent restaurant = next(profile);
        assertEquals(BusinessAppMain.class.getName(), restaurant.getComponent().getClassName());
        assertEquals(CASA_LORENZO, restaurant.getStringExtra("LocationId"));
    }

    @Test
    public void aReviewersProfileListsTheirFavorites() throws Exception {
        // Adds one favorite for Dana, who wrote the list's first row, so her profile has exactly
        // one favorite to show.
        Backend.store().insert("WatchList", new JSONObject().put("WatchListId", "w-dana").put("UserId", DANA).put("AppId", "202")
                .put("LocationId", "8a1f2c3d-0002-4e5f-9a0b-000000000002").put("WatchListName", "Green Bowl"));
        Reviews reviews = openReviews(tapTile(openRestaurantPage(ALEX, "Alex"), "Reviews"));
        row(reviews.reviewList, 0).findViewById(R.id.imageView1).performClick();
        UserReviewProfile profile = start(next(reviews), UserReviewProfile.class);
        waitFor("the reviewer's reviews", () -> profile.listview1.getAdapter() != null);

        // The favorites button swaps the profile list's adapter for a FavoritesAdapter, so the
        // wait checks the adapter's type rather than a count.
        profile.findViewById(R.id.UserFavoritesBtn).performClick();
        waitFor("the reviewer's favorites", () -> profile.listview1.getAdapter() instanceof FavoritesAdapter);
        assertEquals(1, profile.listview1.getAdapter().getCount());
        assertEquals("Green Bowl", ((TextView) row(profile.listview1, 0).findViewById(R.id.restaurantname)).getText().toString());
        profile.listview1.performItemClick(row(profile.listview1, 0), 0, 0);
    }

    @Test
    public void theFormRefusesAnEmptyTextAMissingRatingAndATooShortText() {
        ReviewPostActivity form = start(reviewFormIntent(ALEX, "Alex"), ReviewPostActivity.class);

        // The checks run in a fixed order. With no text, the text message wins even without a
        // rating. With text but zero stars, the rating message shows. With "ok!", three characters
        // and one short of four, the length message shows. Zero stars again brings back the rating
        // message.
        form.submitButton.performClick();
        assertEquals("Please Enter The reviewText", ShadowToast.getTextOfLatestToast());
        fill(form, 0, "Lovely tamales");
        form.submitButton.performClick();
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());
        fill(form, 3, "ok!");
        form.submitButton.performClick();
        assertEquals("Review text must be at least 4 characters", ShadowToast.getTextOfLatestToast());
        fill(form, 0, "Lovely tamales");
        form.submitButton.performClick();
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());

        // Only Dana's two seed reviews remain, so no refused submission was stored.
        assertEquals(2, Backend.store().rows("Reviews").size());
    }

    @Test
    public void reviewingARestaurantAgainUpdatesTheEarlierReview() throws Exception {
        Intent intent = new Intent(app, Reviews.class);
        intent.putExtra("UserId", DANA);
        intent.putExtra("FirstName", "Dana");
        intent.putExtra("AppId", "201");
        intent.putExtra("LocationId", CASA_LORENZO);
        Reviews reviews = openReviews(intent);
        // Dana taps her own row, which opens the form filled with her earlier text and 2 stars.
        reviews.reviewList.performItemClick(row(reviews.reviewList, 0), 0, 0);

        ReviewPostActivity form = start(next(reviews), ReviewPostActivity.class);
        assertEquals("Slow service on a busy night, but the tamales were fine.", form.reviewTextField.getText().toString());
        assertEquals(2f, ((RatingBar) form.findViewById(R.id.ratingbar_default)).getRating(), 0f);
        fill(form, 3, "Better on a quiet night.");
        form.submitButton.performClick();
        // A second review of the same place first raises a question dialog. Answering yes updates
        // the stored row, thanks her and returns to Reviews.
        waitFor("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have already reviewed the restaurant. Would you like update the review?",
                org.robolectric.Shadows.shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Thanks for your review.", toast());
        assertEquals(Reviews.class.getName(), next(form).getComponent().getClassName());
        // One row remains for this user and place, now holding rating 3 (stored as text) and the
        // new description.
        List<JSONObject> danas = Backend.store().find("Reviews", "UserId", DANA, "LocationId", CASA_LORENZO);
        assertEquals(1, danas.size());
        assertEquals("3", danas.get(0).getString("Rating"));
        assertEquals("Better on a quiet night.", danas.get(0).getString("Description"));
    }

    @Test
    public void onlyASignedInUserMayWriteAReview() {
        // With no UserId extra and no order user in AppState, the write button sends a guest to
        // sign-in with Main set to Review.
        AppState.orderUserId = null;
        Intent guest = new Intent(app, Reviews.class);
        guest.putExtra("AppId", "201");
        guest.putExtra("LocationId", CASA_LORENZO);
        Reviews reviews = openReviews(guest);
        reviews.findViewById(R.id.button1).performClick();
        Intent login = next(reviews);
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("Review", login.getStringExtra("Main"));

        // This is the same intent plus an employee id. The button then shows a permission toast
        // and starts nothing, so next returns null.
        Intent employee = new Intent(guest).putExtra("EMPLOYEEUSERID", "e5a10000-0001-4b2c-8d3e-000000000001");
        reviews = openReviews(employee);
        reviews.findViewById(R.id.button1).performClick();
        assertEquals("You doesn't have permissions to access", ShadowToast.getTextOfLatestToast());
        assertNull(next(reviews));
    }
}
