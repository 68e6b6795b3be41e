package home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milalor.ui.SharedState;
import app.order.NearbyRestaurantsFragment;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowLocationServices;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Shared set-up of the home area's tests: the backend stand-in (fresh store per test), the
 * device stand-ins (Play services, push token, geocoder, fused location) and a device that does
 * not look like an emulator (so the app registers it for push), plus small helpers to wait for
 * the stand-in's answers and read screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class})
public abstract class HomeTestSupport {

    /** Alex Rivera, a signed-up user of the seed data (phone 5555550188). */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";

    protected Application app;
    private Thread.UncaughtExceptionHandler uncaughtHandler;

    @Before
    public void setUpHome() {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        // The user has allowed location and notifications (the Home tab would otherwise ask).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 6");
        // The screens keep their state in static fields; each test starts from the app's defaults.
        SharedState.restaurantIds = new ArrayList<>();
        SharedState.restaurantNames = new ArrayList<>();
        SharedState.selectedCity = null;
        SharedState.selectedState = null;
        SharedState.selectedZip = null;
        NearbyRestaurantsFragment.searchDistance = "30";
        NearbyRestaurantsFragment.cuisineNames = new ArrayList<>();
        NearbyRestaurantsFragment.businessTypes = new ArrayList<>();
        Milalor_Home.currentTab = "Home";
        ShadowGoogleApiAvailability.reset();
        ShadowFirebaseMessaging.reset();
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDownHome() {
        // The launcher and the crash screen install a handler that ends the process.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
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
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for steps that answer with nothing visible. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a signed-in user the way the sign-in screens do. */
    void signIn(String userId, String firstName, String lastName, String email) {
        app.getSharedPreferences("Signindetails", Context.MODE_PRIVATE).edit().putString("signinval", "Usertrue").commit();
        app.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE).edit().putString("UserId", userId)
                .putString("FirstName", firstName).putString("LastName", lastName).putString("UserEmail", email).commit();
    }

    /** A last location, as the Home tab stores it after finding the user's place. */
    void storeLocation(String latitude, String longitude) {
        SharedPreferences.Editor editor = app.getSharedPreferences("LastLocation", Context.MODE_PRIVATE).edit();
        editor.putString("LastLatitude", latitude).putString("LastLongitude", longitude).commit();
    }

    /** Opens the home screen on a tab the way the app's screens do (KEY_DUMMY), and shows the tab. */
    static ActivityController<Milalor_Home> openHome(String tab, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Milalor_Home.class);
        intent.putExtra("KEY_DUMMY", tab);
        intent.putExtra("UserId", userId);
        intent.putExtra("BackString", "");
        ActivityController<Milalor_Home> controller = Robolectric.buildActivity(Milalor_Home.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Whether a list tab has finished loading: its list has an adapter or its empty text shows. */
    static boolean loaded(View tab) {
        View empty = tab.findViewById(zenriMex.MilaLor.LocalZest.R.id.noAppointments);
        if (empty != null && empty.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (tab instanceof android.widget.ListView) {
            return ((android.widget.ListView) tab).getAdapter() != null;
        }
        if (tab instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tab).getChildCount(); i++) {
                View child = ((ViewGroup) tab).getChildAt(i);
                if (child instanceof android.widget.ListView ? ((android.widget.ListView) child).getAdapter() != null
                        : child instanceof ViewGroup && loaded(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the activity an intent the app sent names, as Android would. */
    static <T extends Activity> ActivityController<T> follow(Intent intent, Class<T> type) {
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The texts of the visible text views under a view, one per line (a list's rows included). */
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
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                collect(holder.itemView, out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
