package restaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.AppState;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowLocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.BusinessAppMain;

/**
 * Shared set-up of the restaurant page's tests: the backend stand-in (fresh store per test), the
 * device stand-ins, and helpers to open a restaurant's page the way the nearby list opens it,
 * tap its tiles and wait for the stand-in's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class})
public abstract class RestaurantTestSupport {

    /** Alex Rivera, a user of the seed data; Casa Lorenzo is one of his favourites. */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    static final String CASA_LORENZO = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String GREEN_BOWL = "8a1f2c3d-0002-4e5f-9a0b-000000000002";
    static final String NIGHT_NOODLES = "8a1f2c3d-0003-4e5f-9a0b-000000000003";

    protected Application app;

    @Before
    public void setUpRestaurant() {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        // Where the home screen last found the user (the Directions tile reads it).
        app.getSharedPreferences("LastLocation", Context.MODE_PRIVATE).edit()
                .putString("LastLatitude", "39.7983").putString("LastLongitude", "-89.6494").commit();
    }

    /**
     * The intent the nearby list's row sends (app/nearby/OrderClickListener) for a location of
     * the seed data, with the user's identity (null for a guest); the currency is set as that
     * listener sets it.
     */
    static Intent pageIntent(String locationId, String userId, String firstName) throws Exception {
        JSONObject location = Backend.store().first("Locations", "LocationId", locationId);
        AppState.paymentMode = "United States";
        AppState.generateId = "$";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessAppMain.class);
        intent.putExtra("KEY_COMPANYID", location.getString("CompanyId"));
        intent.putExtra("AppId", location.getString("AppId"));
        intent.putExtra("Restaurant", location.getString("AppName"));
        intent.putExtra("imgtxt", location.getString("AppIconURL"));
        intent.putExtra("EMPLOYEEUSERID", (String) null);
        intent.putExtra("CompanyName", location.getString("CompanyName"));
        intent.putExtra("FirstName", firstName);
        intent.putExtra("LastName", userId == null ? null : "Rivera");
        intent.putExtra("UserEmail", userId == null ? null : "alex.rivera@milalor.example");
        intent.putExtra("UserId", userId);
        intent.putExtra("Line1", location.getString("Line1"));
        intent.putExtra("citysatarzip", location.getString("City") + ", " + location.getString("State") + " " + location.getString("Zip"));
        intent.putExtra("Miles", "0.3");
        intent.putExtra("locationid", locationId);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("openclose", "Open Now");
        intent.putExtra("ContactNumber1", location.getString("ContactNumber1"));
        intent.putExtra("appdescription", location.getString("AppDescriptiopn"));
        intent.putExtra("appcuisintypes", location.getString("AppCuisineTypes"));
        intent.putExtra("userReview", location.getString("UserReview"));
        intent.putExtra("FromNotification", "No");
        intent.putExtra("discountcoupon", location.getString("CouponCode"));
        intent.putExtra("discount", "");
        return intent;
    }

    /** Starts the page and waits until its tiles and menu have arrived from the stand-in. */
    static BusinessAppMain openPage(Intent intent) {
        BusinessAppMain page = start(intent, BusinessAppMain.class);
        waitFor("the restaurant's menu", () -> page.progressHudInstance != null && !page.progressHudInstance.isShowing());
        return page;
    }

    /** Starts the activity an intent names, as Android would. */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The names of the page's tiles, in order. */
    static List<String> tiles(BusinessAppMain page) {
        List<String> names = new ArrayList<>();
        ViewGroup row = (ViewGroup) BusinessAppMain.categoryScroller.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.imageName)).getText().toString());
        }
        return names;
    }

    /** Taps the tile of that name and returns the screen it starts (null when it starts none). */
    static Intent tapTile(BusinessAppMain page, String name) {
        ViewGroup row = (ViewGroup) BusinessAppMain.categoryScroller.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View tile = row.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.imageName)).getText().toString().equals(name)) {
                tile.findViewById(R.id.pageimage).performClick();
                settle(300);
                return shadowOf(page).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + name + " in " + tiles(page));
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

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
}
