package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.order.NearbyRestaurantsFragment;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowGoogleSignInService;
import device.ShadowLocationServices;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import zenriMex.MilaLor.LocalZest.MilaLor;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * The start command (README, "Start"): starts the backend stand-in, runs the app's launcher
 * (zenriMex.MilaLor.LocalZest.MilaLor) under Robolectric on a stand-in phone (Play services
 * present, a push token, a geocoder), follows it to the home screen as a user would and prints
 * what each screen shows. On a first start the Home tab has no location yet: the command types
 * the address given by -Dmilalor.address (default "Springfield, IL") and taps "Find restaurants";
 * the home screen then lists the nearby restaurants the backend stand-in computes from its data.
 * <pre>
 * mvn -B -o test -Dtest=StartMilaLor -Dsurefire.failIfNoSpecifiedTests=false [-Dmilalor.address="Chicago, IL"]
 * </pre>
 * A JUnit class only because Robolectric runs that way; its name keeps it out of the test runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class, ShadowGoogleSignInService.class})
public class StartMilaLor {

    @Test
    public void start() {
        Backend.start();
        // The stand-in phone: not an emulator (so it registers for push), location permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 6");
        say("backend stand-in serving on 127.0.0.1 (https 443, http 80), data from " + Backend.dir() + "/seed.json");

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MilaLor launcher = Robolectric.buildActivity(MilaLor.class, launcherIntent).setup().get();
        waitFor("the launcher's publish check", () -> shadowOf(launcher).peekNextStartedActivity() != null || launcher.isFinishing()
                || launcher.findViewById(R.id.RestaurantContactNo) != null);
        if (launcher.isFinishing()) {
            say("the launcher ended the app (Google Play services missing)");
            return;
        }
        print("Launcher (MilaLor)", launcher);
        if (launcher.findViewById(R.id.RestaurantContactNo) != null) {
            waitFor("the partner's phone", () -> ((TextView) launcher.findViewById(R.id.RestaurantContactNo)).getText().length() > 0);
            print("Launcher: restaurant not published", launcher);
            return;
        }
        say("push token " + launcher.getSharedPreferences("MilaLor_firebase", 0).getString("regId", "") + "; devices registered with the backend: "
                + Backend.store().count("NotificationDevices"));

        Milalor_Home home = follow(shadowOf(launcher).getNextStartedActivity());
        NearbyRestaurantsFragment nearby = (NearbyRestaurantsFragment) tab(home);
        print("Home screen", home);
        say("drawer: " + drawer(home));

        if (nearby.getView().findViewById(R.id.detectlocation) != null) {
            String address = System.getProperty("milalor.address", "Springfield, IL");
            say("typing the address \"" + address + "\" and tapping \"Find restaurants\"");
            ((EditText) nearby.getView().findViewById(R.id.detectnearbyeditandupdateedittxt)).setText(address);
            nearby.getView().findViewById(R.id.detectnearbyeditandupdatebtn).performClick();
            Milalor_Home first = home;
            NearbyRestaurantsFragment noLocation = nearby;
            waitFor("the address to be found", () -> shadowOf(first).peekNextStartedActivity() != null || noLocation.searchAllowed);
            if (shadowOf(first).peekNextStartedActivity() == null) {
                say("the geocoder does not know \"" + address + "\"");
                return;
            }
            home = follow(shadowOf(first).getNextStartedActivity());
            nearby = (NearbyRestaurantsFragment) tab(home);
        }
        NearbyRestaurantsFragment shown = nearby;
        waitFor("the nearby restaurants", () -> shown.restaurantList.getAdapter() != null || shown.emptyView.getVisibility() == View.VISIBLE);
        print("Home screen: nearby restaurants", home);
    }

    private static Milalor_Home follow(Intent intent) {
        say("-> " + intent.getComponent().getShortClassName());
        Milalor_Home home = Robolectric.buildActivity(Milalor_Home.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Fragment tab(Milalor_Home home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static String drawer(Milalor_Home home) {
        Menu menu = home.navigationView.getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }

    private static void print(String title, Activity activity) {
        System.out.println();
        System.out.println("==== " + title + " ====");
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), out, "  ");
        System.out.print(out);
        System.out.println();
    }

    /** The visible texts, buttons [in brackets], fields (text or <hint>), and a list's rows, one row a line. */
    private static void dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            out.append(indent).append("list of ").append(count).append(count == 1 ? " row" : " rows").append(":\n");
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                StringBuilder row = new StringBuilder();
                dump(holder.itemView, row, "");
                out.append(indent).append("  ").append(i + 1).append(". ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append(indent).append(field.getText().length() > 0 ? field.getText() : "<" + field.getHint() + ">").append('\n');
        } else if (view instanceof Button) {
            out.append(indent).append('[').append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(indent).append(((TextView) view).getText().toString().trim().replace("\n", " ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer while waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
