package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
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
        Backend.reset();
        app = (AppController) RuntimeEnvironment.getApplication();
    }

    /** The launcher's publish check, sent as MilaLor.onCreate sends it. */
    @Test
    public void publishCountThroughTheAppsRequestQueue() throws Exception {
        String countUrl = "https://api.example/Services/AuthenticationService.svc/json/CheckDataCountById?APIKEY=YOUR_API_KEY&Id="
                + app.getResources().getString(R.string.user_id_main) + "&Action=CheckPartnerlocationpublishcount";
        assertEquals("2", send(0, countUrl, null).getString("Count"));

        Backend.store().update("Locations", new JSONObject().put("PublishToMilalor", "true"), "AppName", "Night Noodles");
        assertEquals("3", send(0, countUrl, null).getString("Count"));
    }

    /** A doubled slash after the host (as LoyaltyActivity's URLs have), twice: one exchange per connection. */
    @Test
    public void doubledSlashAfterTheHost() throws Exception {
        String countUrl = "https://api.example//Services/AuthenticationService.svc/json/CheckDataCountById?APIKEY=YOUR_API_KEY&Id="
                + app.getResources().getString(R.string.user_id_main) + "&Action=CheckPartnerlocationpublishcount";
        assertEquals("2", send(0, countUrl, null).getString("Count"));
        assertEquals("2", send(0, countUrl, null).getString("Count"));
    }

    /** Device lookup, then registration as MilaLor.insertAppDevice builds it, then lookup again. */
    @Test
    public void deviceRegistrationIsStoredAndFound() throws Exception {
        String appId = app.getResources().getString(R.string.appid_id);
        String lookup = "{\"AppId\": \"" + appId + "\"," + "\"DeviceReqId\": \"token-1\"," + "\"UserId\":\"user-7\"}";
        String devices = "https://api.example/Services/AppNotificationService.svc/json/GetDevices?APIKEY=YOUR_API_KEY";
        assertEquals(0, send(1, devices, new JSONObject(lookup)).getJSONArray("NotificationDeviceList").length());

        String insert = "{\"AppNotificationDeviceInfo\":{\"AppId\": \"" + appId + "\"," + "\"DeviceType\": \"Android 1.0\","
                + "\"DeviceReqId\": \"token-1\"," + "\"EntityType\": \"MilaLor\"," + "\"ImeiNumber\": \"\"," + "\"UserId\":\"user-7\"}}";
        JSONObject answer = send(1, "https://api.example/Services/AppNotificationService.svc/json/InsertAppDevice?APIKEY=YOUR_API_KEY", new JSONObject(insert));
        assertEquals("Successfully Inserted", answer.getJSONObject("Already10Questions").getJSONArray("ResponseErrors").getJSONObject(0).getString("SuccessMsg"));

        JSONArray found = send(1, devices, new JSONObject(lookup)).getJSONArray("NotificationDeviceList");
        assertEquals(1, found.length());
        assertEquals("Android 1.0", found.getJSONObject(0).getString("DeviceType"));
        assertTrue(found.getJSONObject(0).getString("CreatedDateTime").matches("/Date\\(\\d+\\)/"));
    }

    /** Sign-out's XML request through Apache DefaultHttpClient (AccountFragment), and plain http. */
    @Test
    public void xmlRequestThroughDefaultHttpClient() throws Exception {
        Backend.store().insert("NotificationDevices", new JSONObject().put("AppId", "101").put("DeviceReqId", "token-2").put("UserId", "user-7"));
        String xmlReq = "<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                + "<AppId>101</AppId><DeviceReqId>token-2</DeviceReqId><UserId>00000000-0000-0000-0000-000000000000</UserId>"
                + "</PutAppNotificationRequest>";
        HttpPost post = new HttpPost("https://api.notify.example/Services/AppNotificationservice.svc/json/PutXml?APIKEY=YOUR_API_KEY");
        StringEntity entity = new StringEntity(xmlReq, "UTF-8");
        entity.setContentType("text/xml");
        post.setHeader("Content-Type", "application/xml;charset=UTF-8");
        post.setEntity(entity);
        HttpResponse response = new DefaultHttpClient().execute(post);
        assertEquals("HTTP/1.1 200 OK", response.getStatusLine().toString());
        assertEquals("<PutAppNotificationResponse><SuccessMsg>Successfully Updated</SuccessMsg></PutAppNotificationResponse>",
                EntityUtils.toString(response.getEntity()));
        assertEquals("00000000-0000-0000-0000-000000000000",
                Backend.store().first("NotificationDevices", "DeviceReqId", "token-2").getString("UserId"));

        HttpResponse plain = new DefaultHttpClient().execute(new HttpGet(
                "http://api.example//services/authenticationservice.svc/json/CheckDataCountById?APIKEY=YOUR_API_KEY&Id=1001&Action=CheckPartnerlocationpublishcount"));
        assertEquals("HTTP/1.1 200 OK", plain.getStatusLine().toString());
        assertEquals("2", new JSONObject(EntityUtils.toString(plain.getEntity())).getString("Count"));
    }

    /** Sends a request the way the app does (JsonObjectRequest, AppController's queue) and waits for the answer. */
    private JSONObject send(int method, String url, JSONObject body) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        Request<JSONObject> request = new JsonObjectRequest(method, url, body, result::set, result::set);
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
        app.addToRequestQueue(request, "json_obj_req");
        long end = System.nanoTime() + 20_000_000_000L;
        while (result.get() == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!(result.get() instanceof JSONObject)) {
            throw new AssertionError("no answer: " + result.get());
        }
        return (JSONObject) result.get();
    }
}
