package ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import backend.Backend;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.UI2.BusinessAppMain;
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
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        tapRow(categories, "Tacos");
        Intent items = shadowOf(menu).getNextStartedActivity();
        assertEquals(TACOS, items.getStringExtra("Id"));

        MenuItems tacos = start(items, MenuItems.class);
        ListView list = tacos.getListView();
        waitFor("the tacos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Street Tacos"));
    }

    @Test
    public void aCategorysWeekTimingsAreShown() {
        TimePriodTimes times = start(new Intent(app, TimePriodTimes.class).putExtra("Id", TACOS).putExtra("Name", "Tacos"), TimePriodTimes.class);
        waitFor("the timings", () -> texts(times.getWindow().getDecorView()).contains("Closed"));
    }

    /** The extras the restaurant page's category opens its items with (FoodMenuItemClickListener's own). */
    static Intent categoryIntent() {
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
        assertEquals("Empty Cart, Empty Stomach, Start Ordering!", ShadowToast.getTextOfLatestToast());

        tapRow(list, "Street Tacos");
        Intent item = shadowOf(category).getNextStartedActivity();
        assertEquals(FoodOrderingCategeryItemDetails.class.getName(), item.getComponent().getClassName());
        assertEquals(STREET_TACOS, item.getStringExtra("Id"));
    }

    /** The restaurant page of Casa Lorenzo as the nearby list opens it (app/nearby/OrderClickListener), for Alex. */
    static Intent pageIntent() throws Exception {
        JSONObject location = Backend.store().first("Locations", "LocationId", CASA_LORENZO);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BusinessAppMain.class)
                .putExtra("KEY_COMPANYID", location.getString("CompanyId")).putExtra("AppId", location.getString("AppId"))
                .putExtra("Restaurant", location.getString("AppName")).putExtra("CompanyName", location.getString("CompanyName"))
                .putExtra("FirstName", "Alex").putExtra("LastName", "Rivera").putExtra("UserEmail", "alex.rivera@milalor.example")
                .putExtra("UserId", ALEX).putExtra("Line1", location.getString("Line1")).putExtra("locationid", CASA_LORENZO)
                .putExtra("LocationId", CASA_LORENZO).putExtra("openclose", "Open Now").putExtra("FromNotification", "No")
                .putExtra("ContactNumber1", location.getString("ContactNumber1")).putExtra("Miles", "0.3")
                .putExtra("citysatarzip", location.getString("City") + ", " + location.getString("State") + " " + location.getString("Zip"))
                .putExtra("appdescription", location.getString("AppDescriptiopn")).putExtra("appcuisintypes", location.getString("AppCuisineTypes"))
                .putExtra("userReview", location.getString("UserReview")).putExtra("imgtxt", location.getString("AppIconURL"))
                .putExtra("discountcoupon", location.getString("CouponCode")).putExtra("discount", "");
    }

    @Test
    public void theRestaurantPagesMenuOpensAnItemForPickup() throws Exception {
        BusinessAppMain page = start(pageIntent(), BusinessAppMain.class);
        waitFor("the menu", () -> BusinessAppMain.menuListView.getExpandableListAdapter() != null);
        ExpandableListView menu = BusinessAppMain.menuListView;
        ExpandableListAdapter categories = menu.getExpandableListAdapter();
        int tacos = -1;
        for (int i = 0; i < categories.getGroupCount(); i++) {
            if (texts(categories.getGroupView(i, false, null, menu)).contains("Tacos")) {
                tacos = i;
            }
        }
        menu.performItemClick(categories.getGroupView(tacos, false, null, menu), tacos, tacos);
        int group = tacos;
        waitFor("the tacos", () -> ((ExpandableListView) categories.getChildView(group, 0, true, null, menu))
                .getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListView items = (ExpandableListView) categories.getChildView(group, 0, true, null, menu);
        View streetTacos = items.getExpandableListAdapter().getGroupView(0, false, null, items);
        assertTrue(texts(streetTacos).contains("Street Tacos"));
        items.performItemClick(streetTacos, 0, 0);
        waitFor("the item screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent item = shadowOf(page).getNextStartedActivity();
        assertEquals(FoodOrderingCategeryItemDetails.class.getName(), item.getComponent().getClassName());
        assertEquals(STREET_TACOS, item.getStringExtra("Id"));
        assertEquals("8.50", item.getStringExtra("Price"));
    }
}
