/*
 * Sends a real Volley request through AppController's queue to Backend and checks that the publish
 * count follows the store: 2 at first, then 3 after one more location is marked published. setUp
 * starts Backend, resets it and takes the Robolectric application as AppController. send blocks
 * the test thread until a listener fires or time runs out.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

/** The backend stand-in answers the app's own requests, computed from its store. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private AppController app;

    @Before
    public void setUp() {
        Backend.start();
        // Reset before every test, so the count always starts from the same store, here 2.
        Backend.reset();
        app = (AppController) RuntimeEnvironment.getApplication();
    }

    /** The launcher's publish check, sent as MilaLor.onCreate sends it. */
    @Test
    public void publishCountThroughTheAppsRequestQueue() throws Exception {
        String countUrl = "https://api.example/Services/AuthenticationService.svc/json/CheckDataCountById?APIKEY=YOUR_API_KEY&Id="
                + app.getResources().getString(R.string.user_id_main) + "&Action=CheckPartnerlocationpublishcount";
        assertEquals("2", send(0, countUrl, null).getString("Count"));

        // Marks the matching location as published, which raises the count by one, from 2 to 3.
        Backend.store().update("Locations", new JSONObject().put("PublishToMilalor", "true"), "AppName", "Night Noodles");
        assertEquals("3", send(0, countUrl, null).getString("Count"));
    }

    /** Sends a request the way the app does (JsonObjectRequest, AppController's queue) and waits for the answer. */
    private JSONObject send(int method, String url, JSONObject body) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // One AtomicReference takes both the response and the error, so the wait ends on either
        // and the instanceof check below tells them apart.
        Request<JSONObject> request = new JsonObjectRequest(method, url, body, result::set, result::set);
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
        app.addToRequestQueue(request, "json_obj_req");
        // Waits at most 20 s; each pass idles the main looper so callbacks posted to it run, then
        // sleeps 10 ms.
        long end = System.nanoTime() + 20_000_000_000L;
        while (result.get() == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout leaves null and a failure leaves a VolleyError; both fail the test with that
        // value in the message.
        if (!(result.get() instanceof JSONObject)) {
            throw new AssertionError("no answer: " + result.get());
        }
        return (JSONObject) result.get();
    }
}
