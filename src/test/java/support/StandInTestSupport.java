package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import device.ShadowFirebaseMessaging;
import device.ShadowGeocoderStandIn;
import device.ShadowGoogleApiAvailability;
import device.ShadowGoogleSignInService;
import device.ShadowLocationServices;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the area tests: the backend stand-in (a fresh store per test) and the device
 * stand-ins (Play services, push token, geocoder, fused location), plus the helpers every area uses
 * to start screens, wait for the stand-in's answers and read what the screens show.
 *
 * <p>The area supports extend this class, so their tests share one Robolectric sandbox (the shadow
 * set below decides which). Tests that run without these shadows use only the static helpers (a
 * static import does not change a test's configuration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class, ShadowGeocoderStandIn.class,
        ShadowLocationServices.class, ShadowGoogleSignInService.class})
public abstract class StandInTestSupport {

    protected Application app;

    @Before
    public void setUpStandIns() {
        freshBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The stand-in up, with a fresh store (card payments declined). Its ports can be held by
     * another test JVM for a while: then it waits and tries again.
     */
    public static void freshBackend() {
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                Backend.start();
                break;
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                sleep(2000);
            }
        }
        Backend.reset();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive there), at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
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
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sleeps the test's thread (background tasks and the stand-in go on meanwhile). */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity an intent names, as Android would, and returns its controller. */
    public static <T extends Activity> ActivityController<T> follow(Intent intent, Class<T> type) {
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts the activity an intent names, as Android would. */
    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        return follow(intent, type).get();
    }

    /** Takes the device off every network, as the app's connectivity checks see it. */
    public static void offline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /**
     * Runs the steps while the network fails for each request whose body holds the text: the
     * stand-in drops it unanswered, so the app's client gets an I/O error. Others are answered.
     */
    public static void networkFailsFor(String request, Runnable steps) {
        Object[] running = (Object[]) System.getProperties().get("backend.stand-in.servers");
        HttpServer server = (HttpServer) running[0];
        HttpHandler answer = (HttpHandler) running[1];
        server.removeContext("/");
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (new String(body, StandardCharsets.UTF_8).contains(request)) {
                exchange.close();
                return;
            }
            exchange.setStreams(new ByteArrayInputStream(body), null);
            answer.handle(exchange);
        });
        try {
            steps.run();
        } finally {
            server.removeContext("/");
            server.createContext("/", answer);
        }
    }

    /** Waits for a toast and returns its text. */
    public static String toast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A row of a list as its adapter makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows of a table of the stand-in's store matching the field/value pairs. */
    public static List<JSONObject> rows(String table, String... match) {
        return Backend.store().find(table, match);
    }

    /** Types the text into the text field of that id. */
    public static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view of that id (its click arrives through the main looper). */
    public static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the text view of that id shows. */
    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under a view, one per line (blank ones left out, a recycler view's rows included). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                collectTexts(holder.itemView, out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
