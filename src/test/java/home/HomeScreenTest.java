/*
 * Drives Milalor_Home and OrderSuccess with Robolectric and, after idling the main looper, reads
 * which fragment fills R.id.frame. Drawer items are picked by their title. Signed-out users get
 * LoginFragment for Favorites, and signed-in users get list tabs that are waited on until loaded.
 * After an order, the confirmation shows details from the intent and items from ListStore. Back on
 * Home asks before exiting, while back on another tab restarts home.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.order.FavoritesFragment;
import app.order.OrderConfirmationFragment;
import app.order.LoginFragment;
import app.order.NearbyRestaurantsFragment;
import app.order.ReservationsFragment;
import app.order.SupportFragment;
import app.order.UserOrdersFragment;

import app.ui.ListStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.OrderSuccess;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The home screen's drawer and tabs, sign-in for the tabs that need it, and back. */
public class HomeScreenTest extends HomeTestSupport {

    /**
     * Idles first because fragment transactions commit on the main looper; without that, the frame
     * could still hold the previous fragment or none.
     */
    private static Fragment shown(Milalor_Home home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Picks a drawer entry as the user does. */
    private static void select(Milalor_Home home, String title) {
        // Runs every item whose title matches; performIdentifierAction with flags 0 runs the
        // item's action the way a selection does.
        for (int i = 0; i < home.navigationView.getMenu().size(); i++) {
            if (home.navigationView.getMenu().getItem(i).getTitle().toString().equals(title)) {
                home.navigationView.getMenu().performIdentifierAction(home.navigationView.getMenu().getItem(i).getItemId(), 0);
            }
        }
    }

    @Test
    public void drawerOpensTheTabsAndSignedOutUsersAreAskedToSignIn() {
        Milalor_Home home = openHome(null, null).get();
        assertTrue(shown(home) instanceof NearbyRestaurantsFragment);
        assertEquals(5, home.navigationView.getMenu().size());

        select(home, "Favorites");
        Fragment login = shown(home);
        assertTrue(login instanceof LoginFragment);
        // LoginFragment receives the tab it stands for as its Table argument, and its heading is
        // compared word for word.
        assertEquals("Favorites", login.getArguments().getString("Table"));
        assertEquals("Please Login to Check Your Favorites", ((TextView) login.getView().findViewById(R.id.LoginHeading)).getText().toString());

        select(home, "Support");
        assertTrue(shown(home) instanceof SupportFragment);
    }

    @Test
    public void signedInUsersGetTheirTabs() {
        // Stored before the home screen is built, so the user is there when the first tab is made.
        signIn(ALEX, "Alex", "Rivera", "alex.rivera@milalor.example");
        Milalor_Home home = openHome("Reservations", ALEX).get();
        Fragment reservations = shown(home);
        assertTrue(reservations instanceof ReservationsFragment);
        // Each tab's list comes from a request after the tab shows, so the test waits for loaded
        // on its view before switching.
        waitFor("the reservations", () -> loaded(reservations.getView()));
        select(home, "Orders");
        Fragment orders = shown(home);
        assertTrue(orders instanceof UserOrdersFragment);
        waitFor("the orders", () -> loaded(orders.getView()));
        select(home, "Favorites");
        Fragment favorites = shown(home);
        assertTrue(favorites instanceof FavoritesFragment);
        waitFor("the favourites", () -> loaded(favorites.getView()));
    }

    @Test
    public void afterAnOrderTheHomeTabConfirmsItOnce() {
        // The item list is seeded in the static ListStore.sectionChildren: one section with one
        // comma-separated row that begins with the name checked below.
        ListStore.sectionChildren = new ArrayList<>();
        ListStore.sectionChildren.add(new ArrayList<>(Arrays.asList("Taco plate,o1,8.50,2,Item")));
        Intent placed = new Intent(app, OrderSuccess.class);
        placed.putExtra("OrderSuccess", "OrderSuccess");
        placed.putExtra("UserId", ALEX);
        placed.putExtra("GenerateId", "5003");
        placed.putExtra("AppName", "Casa Lorenzo");
        placed.putExtra("OrderType", "PickUp");
        placed.putExtra("Deliverydate", "05/01/2030");
        placed.putExtra("DeliveryTime", "7:30 PM");
        placed.putExtra("PaymentMode", "Cash");
        placed.putExtra("TIPAMOUNT", "");
        placed.putStringArrayListExtra("Name", new ArrayList<>(Arrays.asList("Taco plate")));
        OrderSuccess success = Robolectric.buildActivity(OrderSuccess.class, placed).setup().get();
        // Idled so that the fragment OrderSuccess adds is committed before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment confirmation = success.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(confirmation instanceof OrderConfirmationFragment);
        String shownText = texts(confirmation.getView());
        // shownText is also the failure message; the PickUp check shows that OrderType,
        // Deliverydate and DeliveryTime are joined as PickUp: 05/01/2030 7:30 PM.
        assertTrue(shownText, shownText.contains("Order ID: 5003") && shownText.contains("Casa Lorenzo")
                && shownText.contains("PickUp: 05/01/2030 7:30 PM") && shownText.contains("Payment: Cash"));
        ListView items = confirmation.getView().findViewById(R.id.confirmation_items);
        // Row 0 is built straight from the adapter with no recycled view, so it can be checked
        // without a layout pass.
        assertTrue(texts(items.getAdapter().getView(0, null, items)).contains("Taco plate"));

        // Home again shows the nearby restaurants.
        success.navigationView.getMenu().performIdentifierAction(0, 0);
        // Menu item id 0 brings back Home; idling commits the fragment swap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(success.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NearbyRestaurantsFragment);
    }

    @Test
    public void backOnHomeAsksToExitAndElsewhereReturnsHome() {
        Milalor_Home home = openHome(null, null).get();
        shown(home);
        home.onBackPressed();
        // On the Home tab, back only shows the exit question and starts nothing.
        assertEquals("Would you like to exit the app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A second home screen is opened on Support, where back restarts home instead of asking.
        Milalor_Home support = openHome("Support", null).get();
        shown(support);
        support.onBackPressed();
        Intent again = shadowOf(support).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), again.getComponent().getClassName());
        // No KEY_DUMMY means the restarted home opens on its default tab, the nearby restaurants,
        // as openHome(null, null) does.
        assertNull(again.getStringExtra("KEY_DUMMY"));
    }
}
