/*
 * Covers the restaurant's menu screens through helpers inherited from OrderingTestSupport (start,
 * waitFor, tapRow, texts, offline and the shared ids). It walks two paths. One is view-only: from
 * MenuActivity's categories to MenuItems, and a category's week timings. The other is ordering:
 * from FoodOrderingMenuItems to an item's details, including what a category shows once offline
 * and how a price is formatted under a German default locale. Each screen loads in the background,
 * so every test waits on the adapter, or on its row count, before tapping or reading rows.
 */
package ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;
import zenriMex.MilaLor.UI2.FoodOrderingMenuItems;
import zenriMex.MilaLor.UI2.MenuActivity;
import zenriMex.MilaLor.UI2.MenuItems;
import zenriMex.MilaLor.UI2.TimePriodTimes;

/** The menus: categories and items to view, a category's week timings, and ordering from a category. */
public class MenuTest extends OrderingTestSupport {

    @Test
    public void theMenuListsCategoriesAndTheirItems() {
        // The restaurant last opened (app/nearby/OrderClickListener stores it).
        app.getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE).edit().putString("locationid", CASA_LORENZO).commit();
        MenuActivity menu = start(new Intent(app, MenuActivity.class).putExtra("AppId", "201").putExtra("AppName", "Casa Lorenzo"),
                MenuActivity.class);
        ListView categories = menu.getListView();
        // Waiting for the count, not just the adapter, makes sure all three categories have loaded
        // before one is tapped.
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        tapRow(categories, "Tacos");
        // Robolectric only records the started intent. The items screen is then started by hand
        // from that intent.
        Intent items = shadowOf(menu).getNextStartedActivity();
        assertEquals(TACOS, items.getStringExtra("Id"));

        MenuItems tacos = start(items, MenuItems.class);
        ListView list = tacos.getListView();
        waitFor("the tacos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Renders row 0 with no convertView and searches every text in the resulting view tree.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Street Tacos"));
    }

    @Test
    public void aCategorysWeekTimingsAreShown() {
        TimePriodTimes times = start(new Intent(app, TimePriodTimes.class).putExtra("Id", TACOS).putExtra("Name", "Tacos"), TimePriodTimes.class);
        // Searches the whole window for "Closed", which shows the timings were loaded and at least
        // one day is closed.
        waitFor("the timings", () -> texts(times.getWindow().getDecorView()).contains("Closed"));
    }

    /** The extras the restaurant page's category opens its items with (FoodMenuItemClickListener's own). */
    static Intent categoryIntent() {
        // ViewOnly "false" and ItemStatus "Order Now" put the category in ordering mode, unlike
        // MenuItems above.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FoodOrderingMenuItems.class).putExtra("Name", "Tacos")
                .putExtra("Id", TACOS).putExtra("UserId", ALEX).putExtra("AppId", "201").putExtra("AppName", "Casa Lorenzo")
                .putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001").putExtra("LocationId", CASA_LORENZO)
                .putExtra("TimePeriodId", "7e100000-0001-4c00-8000-000000000001").putExtra("ViewOnly", "false")
                .putExtra("ItemStatus", "Order Now");
    }

    @Test
    public void orderingFromACategoryOpensTheItemAndAnEmptyCartIsRefused() {
        FoodOrderingMenuItems category = start(categoryIntent(), FoodOrderingMenuItems.class);
        ListView list = category.getListView();
        waitFor("the items", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        category.findViewById(zenriMex.MilaLor.LocalZest.R.id.cartimage).performClick();
        // The cart is still empty on a fresh store, so the cart button only shows this toast.
        assertEquals("Empty Cart, Empty Stomach, Start Ordering!", ShadowToast.getTextOfLatestToast());

        tapRow(list, "Street Tacos");
        Intent item = shadowOf(category).getNextStartedActivity();
        assertEquals(FoodOrderingCategeryItemDetails.class.getName(), item.getComponent().getClassName());
        // The item screen receives the item's own Id, not the category's.
        assertEquals(STREET_TACOS, item.getStringExtra("Id"));
    }

    @Test
    public void offlineACategoryShowsOnlyTheItemsSavedForIt() {
        // This first load happens online, while the network still works.
        ListView tacos = start(categoryIntent(), FoodOrderingMenuItems.class).getListView();
        waitFor("the tacos", () -> tacos.getAdapter() != null && tacos.getAdapter().getCount() == 2);
        // Everything after this line runs without the network.
        offline();

        ListView enchiladas = start(categoryIntent().putExtra("Name", "Enchiladas").putExtra("Id", "ca7e0000-0002-4b00-8000-000000000002"),
                FoodOrderingMenuItems.class).getListView();
        waitFor("the enchiladas", () -> enchiladas.getAdapter() != null);
        // Enchiladas were never loaded online, so offline the category shows zero items rather
        // than the tacos, which were saved for another category.
        assertEquals(0, enchiladas.getAdapter().getCount());
        ListView savedTacos = start(categoryIntent(), FoodOrderingMenuItems.class).getListView();
        waitFor("the saved tacos", () -> savedTacos.getAdapter() != null);
        // Tacos were loaded before going offline, so their saved items are shown.
        assertTrue(texts(savedTacos.getAdapter().getView(0, null, savedTacos)).contains("Street Tacos"));
    }

    @Test
    public void onAPhoneSetToGermanTheItemsPricesKeepTheirDot() {
        Locale phoneLanguage = Locale.getDefault();
        // Under Locale.GERMANY a default-locale number format would write 8,50. The assertion
        // checks that the dot is kept.
        Locale.setDefault(Locale.GERMANY);
        try {
            FoodOrderingMenuItems category = start(categoryIntent(), FoodOrderingMenuItems.class);
            ListView list = category.getListView();
            waitFor("the items", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            tapRow(list, "Street Tacos");
            assertEquals("$8.50", shadowOf(category).getNextStartedActivity().getStringExtra("Price"));
        } finally {
            // Restoring the default locale in finally keeps a failure here from turning later
            // tests German.
            Locale.setDefault(phoneLanguage);
        }
    }
}
