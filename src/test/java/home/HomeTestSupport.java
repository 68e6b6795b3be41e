package home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.milalor.ui.SharedState;
import app.order.NearbyRestaurantsFragment;

import device.ShadowFirebaseMessaging;
import device.ShadowGoogleApiAvailability;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import support.StandInTestSupport;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Shared set-up of the home area's tests, on top of the stand-ins: a device that does not look like
 * an emulator (so the app registers it for push), the screens' static state reset, and helpers to
 * open the home screen and read its tabs.
 */
public abstract class HomeTestSupport extends StandInTestSupport {

    /** Alex Rivera, a signed-up user of the seed data (phone 5555550188). */
    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";

    private Thread.UncaughtExceptionHandler uncaughtHandler;

    @Before
    public void setUpHome() {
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
}
