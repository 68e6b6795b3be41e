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

import zenriMex.MilaLor.UI2.BusinessAppMain;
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
        AppState.currencySymbol = "$";
        AppState.countryName = "United States";
        AppState.selectedOrderType = "PickUp";
        AppState.deliveryFee = null;
        SubmitOrder.taxRate = null;
    }

    /** The restaurant page of Casa Lorenzo as the nearby list opens it (app/nearby/OrderClickListener), for Alex. */
    static Intent pageIntent() throws Exception {
        JSONObject location = Backend.store().first("Locations", "LocationId", CASA_LORENZO);
        return new Intent(RuntimeEnvironment.getApplication(), BusinessAppMain.class)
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
