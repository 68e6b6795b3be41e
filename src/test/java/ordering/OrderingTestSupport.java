package ordering;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.ui.AppState;
import app.ui.ListStore;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import support.StandInTestSupport;

import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;
import zenriMex.MilaLor.UI2.SubmitOrder;

/**
 * Shared set-up of the ordering tests, on top of the stand-ins: an empty cart and order session,
 * and helpers to open the ordering screens the way the app opens them.
 */
public abstract class OrderingTestSupport extends StandInTestSupport {

    /** Alex Rivera, a user of the seed data. */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String TACOS = "ca7e0000-0001-4b00-8000-000000000001";
    static final String STREET_TACOS = "17e30000-0001-4e00-8000-000000000001";
    static final String FISH_TACO = "17e30000-0002-4e00-8000-000000000002";

    @Before
    public void setUpOrdering() {
        new ListStore().clearAll();
        // What the nearby list's row stores for a restaurant in the United States.
        AppState.generateId = "$";
        AppState.paymentMode = "United States";
        AppState.newOrderId = "PickUp";
        AppState.deliveryFee = null;
        SubmitOrder.taxRate = null;
    }

    /**
     * The intent the restaurant page's menu sends for an item of Casa Lorenzo's Tacos
     * (DeliveryZoneAdapter.openItemDetails), for a signed-in Alex.
     */
    static Intent itemIntent(String itemId) throws Exception {
        JSONObject item = Backend.store().first("MenuItems", "Id", itemId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodOrderingCategeryItemDetails.class);
        intent.putExtra("Name", item.getString("Name"));
        intent.putExtra("TimePeriodId", "7e100000-0001-4c00-8000-000000000001");
        intent.putExtra("ViewOnly", "false");
        intent.putExtra("CARTTIME", "All day");
        intent.putExtra("ItemStatus", "Order Now");
        intent.putExtra("CompanyName", "Casa Lorenzo");
        intent.putExtra("UserId", ALEX);
        intent.putExtra("FirstName", "Alex");
        intent.putExtra("UserEmail", "alex.rivera@milalor.example");
        intent.putExtra("LastName", "Rivera");
        intent.putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001");
        intent.putExtra("AppId", "201");
        intent.putExtra("AppName", "Casa Lorenzo");
        intent.putExtra("LocationId", CASA_LORENZO);
        intent.putExtra("Description", item.getString("Description"));
        intent.putExtra("Id", itemId);
        intent.putExtra("Price", item.getString("Price"));
        intent.putExtra("ThumbnailURL", item.getString("Image"));
        intent.putExtra("REORDER", (String) null);
        return intent;
    }

    /** The intent the menu's cart button sends (FoodOrderingMenuItems.CartCheckoutTask). */
    static Intent cartIntent(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrder.class);
        intent.putExtra("CompanyName", "Casa Lorenzo");
        intent.putExtra("UserId", userId);
        intent.putExtra("FirstName", userId == null ? null : "Alex");
        intent.putExtra("LastName", userId == null ? null : "Rivera");
        intent.putExtra("UserEmail", userId == null ? null : "alex.rivera@milalor.example");
        intent.putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001");
        intent.putExtra("AppId", "201");
        intent.putExtra("AppName", "Casa Lorenzo");
        intent.putExtra("LocationId", CASA_LORENZO);
        return intent;
    }

    /** Taps the row of a list whose texts contain the text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The sign-in the login screens store. */
    void signIn() {
        app.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit().putString("signinval", "Usertrue").commit();
        app.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit().putString("UserId", ALEX)
                .putString("FirstName", "Alex").putString("LastName", "Rivera").putString("UserEmail", "alex.rivera@milalor.example").commit();
    }
}
