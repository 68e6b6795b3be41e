package ordering;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.AppState;
import app.ui.ListStore;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowLocationServices;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;
import zenriMex.MilaLor.UI2.SubmitOrder;

/**
 * Shared set-up of the ordering tests: the backend stand-in (fresh store per test), an empty cart
 * and order session, and helpers to open the ordering screens the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class})
public abstract class OrderingTestSupport {

    /** Alex Rivera, a user of the seed data. */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String TACOS = "ca7e0000-0001-4b00-8000-000000000001";
    static final String STREET_TACOS = "17e30000-0001-4e00-8000-000000000001";
    static final String FISH_TACO = "17e30000-0002-4e00-8000-000000000002";

    protected Application app;

    @Before
    public void setUpOrdering() {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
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

    /** Starts the activity an intent names, as Android would. */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive there), at most 20 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Runs the main looper for a while, for steps that answer with nothing visible. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** The texts of the visible text views under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The sign-in the login screens store. */
    void signIn() {
        app.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit().putString("signinval", "Usertrue").commit();
        app.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit().putString("UserId", ALEX)
                .putString("FirstName", "Alex").putString("LastName", "Rivera").putString("UserEmail", "alex.rivera@milalor.example").commit();
    }
}
