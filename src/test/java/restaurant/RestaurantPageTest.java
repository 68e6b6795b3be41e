/*
 * Tests BusinessAppMain, the restaurant's page, opened from the nearby list on the home screen or
 * from pageIntent. They check the tiles in order, the order-type line, the menu groups and their
 * status, the item search suggestions, the favourite star against the WatchList table, and a group
 * order shared after sign-in. Much of the page is read through BusinessAppMain's static fields and
 * the AppState singleton. Every assertion therefore comes after openPage has waited for the
 * progress indicator to close.
 */
package restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milalor.ui.AutoCompleteWebAdapter;
import app.order.NearbyRestaurantsFragment;
import app.ui.AppState;

import backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.LoyaltyActivity;
import zenriMex.MilaLor.UI2.RestaurantAbout;
import zenriMex.MilaLor.UI2.TableListActivity;
import zenriMex.MilaLor.UI2.UserLogin;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The restaurant's page: its tiles, order settings and menu, its favourite star and a group order. */
public class RestaurantPageTest extends RestaurantTestSupport {

    /** The menu's group rows as shown: name, then status when there is one. */
    private static List<String> menu() {
        // Reads the static menu list of the page opened last. Each group view is built fresh and
        // its texts are joined with '|', so a group with a status reads like "Tacos|Order Now".
        ExpandableListAdapter adapter = BusinessAppMain.menuListView.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.add(texts(adapter.getGroupView(i, false, null, BusinessAppMain.menuListView)).trim().replace('\n', '|'));
        }
        return groups;
    }

    @Test
    public void openedFromTheNearbyListItShowsThatRestaurantsPagesAndMenu() {
        // The user has allowed location (the Home tab would otherwise ask, through a screen nothing answers here).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent home = new Intent(app, Milalor_Home.class);
        home.putExtra("BackString", "");
        Milalor_Home homeScreen = Robolectric.buildActivity(Milalor_Home.class, home).setup().get();
        // Idling lets the fragment transaction and its posted work run, so the nearby fragment can
        // be found in R.id.frame.
        shadowOf(Looper.getMainLooper()).idle();
        NearbyRestaurantsFragment nearby = (NearbyRestaurantsFragment) homeScreen.getSupportFragmentManager().findFragmentById(R.id.frame);
        waitFor("the nearby search", () -> nearby.restaurantList.getAdapter() != null);
        RecyclerView list = nearby.restaurantList;
        list.measure(0, 0);
        // Layout gives the RecyclerView a size so the view holder for position 0 exists before its
        // row is clicked.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout1).performClick();

        BusinessAppMain page = openPage(shadowOf(homeScreen).getNextStartedActivity());

        assertEquals("Casa Lorenzo", ((TextView) page.findViewById(R.id.restaurantname)).getText().toString());
        // Checks every tile of Casa Lorenzo in its exact order.
        assertEquals(Arrays.asList("Directions", "Group Order", "Reviews", "Loyalty", "Coupons", "Hours", "Photos",
                "DeliveryZone", "Holiday", "Events", "RestaurantCoupons", "ReserveTable"), tiles(page));
        assertEquals("Accepts Orders For: Pick Up , Delivery", BusinessAppMain.pickDeliveryView.getText().toString());
        assertEquals(View.GONE, BusinessAppMain.noSettingsView.getVisibility());
        // Weekend Brunch shows "Order Later" while the others show "Order Now".
        assertEquals(Arrays.asList("Tacos|Order Now", "Enchiladas|Order Now", "Weekend Brunch|Order Later"), menu());
    }

    @Test
    public void theMenuSearchSuggestsThatRestaurantsItems() throws Exception {
        openPage(pageIntent(CASA_LORENZO, null, null));
        // The field gets focus before the text is set, and the suggestions come back after the
        // text changes.
        BusinessAppMain.itemSearchView.requestFocus();
        BusinessAppMain.itemSearchView.setText("tac");
        // The adapter holds no list until its first answer (getCount throws before).
        waitFor("the suggestions", () -> ((AutoCompleteWebAdapter) BusinessAppMain.itemSearchView.getAdapter()).items != null);
        assertEquals(2, BusinessAppMain.itemSearchView.getAdapter().getCount());
        assertEquals("Street Tacos", BusinessAppMain.itemSearchView.getAdapter().getItem(0));
        // "Fish, Lime Taco" matches "tac", so items match regardless of case and not only at the
        // start of the name.
        assertEquals("Fish, Lime Taco", BusinessAppMain.itemSearchView.getAdapter().getItem(1));
    }

    @Test
    public void aPickUpOnlyRestaurantOffersNoDeliveryAndNoTables() throws Exception {
        BusinessAppMain page = openPage(pageIntent(GREEN_BOWL, null, null));
        assertEquals("Accepts Orders For Pick Up Only", BusinessAppMain.pickDeliveryView.getText().toString());
        // A pick-up-only restaurant sets the shared order type to PickUp. It drops the
        // DeliveryZone and ReserveTable tiles and leaves the static delivery fee at "0.00".
        assertEquals("PickUp", AppState.getInstance().getSelectedOrderType());
        assertFalse(tiles(page).contains("DeliveryZone"));
        assertFalse(tiles(page).contains("ReserveTable"));
        assertEquals("0.00", BusinessAppMain.deliveryFee);
        assertEquals(Arrays.asList("Bowls|Order Now"), menu());
    }

    @Test
    public void aRestaurantNotTakingOrdersShowsItsMenuAsDineInOnly() throws Exception {
        // Adds a category open from 00:00 to 23:59 so the restaurant has a menu group to show at
        // any hour of the test.
        Backend.store().insert("MenuCategories", new JSONObject().put("Id", "ca7e0000-0009-4b00-8000-000000000009")
                .put("LocationId", NIGHT_NOODLES).put("Name", "Noodles").put("Image", "").put("Description", "").put("TimePeriodId", "")
                .put("ViewOnly", "false").put("CatTimings", "").put("WorkingTime", "").put("FromTime", "00:00").put("ToTime", "23:59"));
        openPage(pageIntent(NIGHT_NOODLES, null, null));
        assertEquals("Not Accepting Orders", BusinessAppMain.pickDeliveryView.getText().toString());
        // With orders off, the no-settings view shows, and each group reads "Dine In only" instead
        // of an order button.
        assertEquals(View.VISIBLE, BusinessAppMain.noSettingsView.getVisibility());
        assertEquals(Arrays.asList("Noodles|Dine In only"), menu());
    }

    @Test
    public void tilesOpenTheirPagesAndAGuestIsAskedToSignInForLoyalty() throws Exception {
        BusinessAppMain page = openPage(pageIntent(CASA_LORENZO, null, null));

        // The Hours tile must pass the page name "Hours" in PAGE and the location id, which
        // RestaurantAbout uses to pick what to show.
        Intent hours = tapTile(page, "Hours");
        assertEquals(RestaurantAbout.class.getName(), hours.getComponent().getClassName());
        assertEquals("Hours", hours.getStringExtra("PAGE"));
        assertEquals(CASA_LORENZO, hours.getStringExtra("LocationId"));

        Intent tables = tapTile(page, "ReserveTable");
        assertEquals(TableListActivity.class.getName(), tables.getComponent().getClassName());
        assertEquals(CASA_LORENZO, tables.getStringExtra("LocationId"));

        // A guest's Loyalty tap goes to UserLogin instead, with "Loyalty" in Table and
        // "BusinessAppMain" in Main.
        Intent loyalty = tapTile(page, "Loyalty");
        assertEquals(UserLogin.class.getName(), loyalty.getComponent().getClassName());
        assertEquals("Loyalty", loyalty.getStringExtra("Table"));
        assertEquals("BusinessAppMain", loyalty.getStringExtra("Main"));
    }

    @Test
    public void aSignedInUserGoesStraightToLoyalty() throws Exception {
        BusinessAppMain page = openPage(pageIntent(CASA_LORENZO, ALEX, "Alex"));
        Intent loyalty = tapTile(page, "Loyalty");
        assertEquals(LoyaltyActivity.class.getName(), loyalty.getComponent().getClassName());
        assertEquals(ALEX, loyalty.getStringExtra("UserId"));
    }

    @Test
    public void theStarShowsAFavouriteAndRemovesItWhenConfirmed() throws Exception {
        BusinessAppMain page = openPage(pageIntent(CASA_LORENZO, ALEX, "Alex"));
        // The seed data lists Casa Lorenzo among ALEX's favourites. The star turns to the fstar
        // drawable once the page has looked that up, so the test waits for it.
        waitFor("the favourite star", () -> shadowOf(page.favStar.getBackground()).getCreatedFromResId() == R.drawable.fstar);

        page.favStar.performClick();
        waitFor("the removal question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Removal asks first; the positive button confirms it, and the short settle lets the
        // removal and toast finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);

        assertEquals(" Removed from your Favorites List", ShadowToast.getTextOfLatestToast());
        // No WatchList row may remain for that user and AppId 201, and the star goes back to the
        // plain drawable.
        assertEquals(0, Backend.store().count("WatchList", "UserId", ALEX, "AppId", "201"));
        assertEquals(R.drawable.star, shadowOf(page.favStar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theStarAddsARestaurantThatIsNoFavouriteYet() throws Exception {
        BusinessAppMain page = openPage(pageIntent(GREEN_BOWL, ALEX, "Alex"));
        // Adding needs no confirmation: one WatchList row appears for the user, app 202 and that
        // location, and the star turns to fstar.
        page.favStar.performClick();
        waitFor("the added favourite", () -> "Added to your Favorites List".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.store().count("WatchList", "UserId", ALEX, "AppId", "202", "LocationId", GREEN_BOWL));
        assertEquals(R.drawable.fstar, shadowOf(page.favStar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aGuestHasNoStar() throws Exception {
        BusinessAppMain page = openPage(pageIntent(CASA_LORENZO, null, null));
        // Without a signed-in user the star is hidden.
        assertEquals(View.GONE, page.favStar.getVisibility());
    }

    @Test
    public void aGroupOrderAskedForBeforeSigningInIsCreatedAndSharedAfterwards() throws Exception {
        Intent intent = pageIntent(CASA_LORENZO, ALEX, "Alex");
        // KEY_DUMMY set to "Group Order" makes the page start the group order as soon as it opens,
        // with no tile tap.
        intent.putExtra("KEY_DUMMY", "Group Order");
        BusinessAppMain page = openPage(intent);
        waitFor("the share sheet", () -> shadowOf(page).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text must end with the order link carrying the GroupId of the new GroupOrders
        // row, and that row is expected to have the status "InComplete".
        JSONObject group = Backend.store().first("GroupOrders", "UserId", ALEX, "LocationId", CASA_LORENZO);
        assertEquals("InComplete", group.getString("GroupOrderStatus"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://www.orders.example/Order.html?locationname=casalorenzo&GroupId=" + group.getString("GroupId")));
        // Exactly one "Group Order" mail is expected, sent to the user's address from the intent's
        // UserEmail extra.
        waitFor("the group order mail", () -> Backend.store().count("Emails", "Subject", "Group Order") == 1);
        assertEquals("alex.rivera@milalor.example", Backend.store().first("Emails", "Subject", "Group Order").getString("ToEmail"));
    }
}
