/*
 * Shows a delivery driver on a Google map using the order service's track details. onMapReady
 * posts the DriverId/OrderId body, and showTrack reads the answer: it places the driver and
 * restaurant markers, centres the camera on the driver, then sends the delivery address to the
 * geocoding service with DriverLocationHandler as the listener. Later polls go through
 * requestTrackDetails, whose answers reach DriverLocationListener. onPause cancels the pending
 * poll on the Handler, and onRestart schedules a new DriverPollTask when a driver marker exists.
 * DirectionsTask fetches a directions answer off the main thread and replaces routePolyline with
 * the new route. The map, driver marker, last location and route points are static, so every
 * instance of the screen shares them.
 */
package zenriMex.MilaLor.UI2;

import android.graphics.Color;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.ui.AddressErrorListener;
import app.ui.DriverTrackingErrorHandler;
import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The driver of a delivery on a map: the driver (moved every 5 seconds from the driver's latest
 * position), the delivery address and the restaurant, and the route between them. Started from
 * TrackMeClass with DriverId, DriverName and OrderId.
 */
public class DriverTracking extends BaseActivity implements OnMapReadyCallback {

    public static String logTag = DriverTracking.class.getSimpleName();
    /**
     * Set in onMapReady. Because it is static, the static helpers and the listener classes reach
     * the map without a screen reference, and a newer instance of the screen overwrites it.
     */
    public static GoogleMap googleMap;
    public static Marker driverMarker;
    /**
     * The driver position last placed on the map; showTrack sets it to the first reported
     * position, right after it adds the driver marker.
     */
    public static LatLng lastDriverLocation;
    /** The route's points: the driver, the delivery address, and the restaurant while the food is not picked up. */
    public static List<LatLng> routePoints = new ArrayList<LatLng>();

    /**
     * pickUpBy, fullAddress, markerTitle and isResExist come from the last track address in the
     * answer; isResExist holds the text "true" or "false", not a boolean.
     */
    public String driverId, driverName, orderId, fullAddress, markerTitle, pickUpBy, isResExist;
    public Address address;
    public LatLng driverLocation, previousLocation, pickupLocation, restaurantLocation;
    /**
     * Built during construction on the main thread, so the runnables posted to it (the driver
     * polls) also run on the main thread and may touch the map.
     */
    public Handler handler = new Handler();
    /**
     * The pending driver poll. onPause removes it from the handler, and onRestart replaces it with
     * a fresh DriverPollTask.
     */
    public Runnable locationUpdater;
    public Polyline routePolyline;
    public JSONArray trackAddresses = new JSONArray();
    public int serviceCallCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_tracking);
        driverId = getIntent().getStringExtra("DriverId");
        driverName = getIntent().getStringExtra("DriverName");
        orderId = getIntent().getStringExtra("OrderId");
        ((TextView) findViewById(R.id.Header)).setText(driverName);
        findViewById(R.id.tbackbtn).setOnClickListener(v -> finish());
        // The list is static and would otherwise still hold route points from an earlier tracking
        // screen.
        routePoints.clear();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /** The map is ready: the order's track details place the driver and the restaurant. */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        try {
            // The first request uses the same URL and DriverId/OrderId body as the later polls,
            // but its answer goes to showTrack instead of DriverLocationListener.
            Request request = new JsonObjectRequest(Request.Method.POST, trackDetailsUrl(), trackDetailsRequest(this), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    showTrack(response);
                }
            }, new DriverTrackingErrorHandler(this));
            // Volley policy: initial timeout 0 ms, one retry, backoff multiplier 1.0. This line
            // and each later request below use the same policy.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first track details: the driver's position and marker, the restaurant (while the food
     * is not picked up) and the delivery address, which is then looked up (DriverLocationHandler).
     */
    public void showTrack(JSONObject response) {
        try {
            // Every driver entry overwrites driverLocation, so the last entry wins. Inside it,
            // every track address overwrites pickUpBy, fullAddress and markerTitle, so the last
            // address is the one that gets geocoded.
            JSONArray list = response.getJSONArray("DriverinofList");
            for (int i = 0; i < list.length(); i++) {
                JSONObject driver = list.getJSONObject(i);
                // The coordinates arrive as strings. Text that does not parse throws
                // NumberFormatException; the catch below ends the loop, and the fields set before
                // it keep their values.
                driverLocation = new LatLng(Double.parseDouble(driver.getString("Latitude")), Double.parseDouble(driver.getString("Longitude")));
                trackAddresses = driver.getJSONArray("DriverTrackAddress");
                for (int j = 0; j < trackAddresses.length(); j++) {
                    JSONObject track = trackAddresses.getJSONObject(j);
                    pickUpBy = track.getString("PickUpBy");
                    fullAddress = track.getString("Line1") + ", " + track.getString("City") + ", " + track.getString("State") + " " + track.getString("Zip");
                    markerTitle = track.getString("Line1");
                    // An empty RestaurantLatitude gives "false", and restaurantLocation is then
                    // left as it was rather than cleared. Any other text gives "true" and must
                    // parse as a number.
                    isResExist = track.getString("RestaurantLatitude").equalsIgnoreCase("") ? "false" : "true";
                    if (isResExist.equalsIgnoreCase("true")) {
                        restaurantLocation = new LatLng(Double.parseDouble(track.getString("RestaurantLatitude")), Double.parseDouble(track.getString("RestaurantLongitude")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a driver position there is no driver marker and no geocoding. driverMarker is
        // assigned only past this check, and onRestart uses it to decide whether to poll.
        if (driverLocation == null) {
            return;
        }
        driverMarker = googleMap.addMarker(new MarkerOptions().position(driverLocation).title(driverName)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_motorbike)));
        // The restaurant marker appears only when a track address carried restaurant coordinates,
        // which happens while the food is not yet picked up.
        if (restaurantLocation != null) {
            googleMap.addMarker(new MarkerOptions().position(restaurantLocation).title(getString(R.string.app_name)));
        }
        // Zoom level 13 on the driver, without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverLocation, 13));
        lastDriverLocation = driverLocation;
        try {
            // fullAddress is URL-encoded as UTF-8, so "12 Main St, Springfield" becomes
            // "12+Main+St%2C+Springfield". If no track address was read, fullAddress is null;
            // encode then throws NullPointerException, which is caught and skips the lookup.
            Request request = new JsonObjectRequest(Request.Method.GET, "https://maps.example/maps/api/geocode/json?address="
                    + URLEncoder.encode(fullAddress, "UTF-8") + "&key=YOUR_API_KEY", null,
                    new DriverLocationHandler(this), new AddressErrorListener(this));
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String trackDetailsUrl() {
        return "https://www.orderservice.example/Services/OrderService.svc/json/GetDriverTrackDetails?APIKEY=YOUR_API_KEY";
    }

    /**
     * Builds the body {"DriverId": ..., "OrderId": ...} from the intent extras. JSONObject.put
     * with a null value leaves that key out.
     */
    public static JSONObject trackDetailsRequest(DriverTracking tracking) throws Exception {
        JSONObject json = new JSONObject();
        json.put("DriverId", tracking.driverId);
        json.put("OrderId", tracking.orderId);
        return json;
    }

    /** The driver's latest position (DriverLocationListener moves the marker). */
    public static void requestTrackDetails(DriverTracking tracking) {
        // Static, taking the screen as a parameter, so DriverPollTask can start a poll through its
        // DriverPollHost. The answer goes to DriverLocationListener, which moves the marker.
        try {
            Request request = new JsonObjectRequest(Request.Method.POST, trackDetailsUrl(), trackDetailsRequest(tracking),
                    new DriverLocationListener(tracking), new DriverTrackingErrorHandler(tracking));
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each point is written as "lat,lng" using Double's string form. For example, origin (19.43,
     * -99.13) gives "origin=19.43,-99.13".
     */
    public static String buildDirectionsUrl(DriverTracking tracking, LatLng origin, LatLng dest) {
        return "https://maps.example/maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude + "&key=YOUR_API_KEY";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the next scheduled poll while the screen is hidden; onRestart starts polling again
        // after 5 seconds.
        handler.removeCallbacks(locationUpdater);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The static marker shows that a driver was already placed. The first poll after returning
        // waits 5000 ms.
        if (driverMarker != null) {
            locationUpdater = new DriverPollTask(new DriverPollHost(this));
            handler.postDelayed(locationUpdater, 5000);
        }
    }

    /** Downloads a directions answer and draws its route (the steps' ends) as routePolyline. */
    public class DirectionsTask extends AsyncTask<String, Void, List<LatLng>> {

        public DirectionsTask(Object unused) {
        }

        @Override
        protected List<LatLng> doInBackground(String... urls) {
            // Collects the start and end of every step of every leg of the first route only.
            // Consecutive steps share a point, so 3 steps give 6 points, with the shared ones
            // repeated.
            List<LatLng> points = new ArrayList<LatLng>();
            HttpURLConnection connection = null;
            InputStream in = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream; the > 0 test stops there.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                JSONArray routes = new JSONObject(bytes.toString("UTF-8")).getJSONArray("routes");
                // An answer with no routes gives an empty list, and onPostExecute then leaves the
                // current line on the map.
                if (routes.length() != 0) {
                    JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
                    for (int i = 0; i < legs.length(); i++) {
                        JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
                        for (int j = 0; j < steps.length(); j++) {
                            JSONObject start = steps.getJSONObject(j).getJSONObject("start_location");
                            JSONObject end = steps.getJSONObject(j).getJSONObject("end_location");
                            points.add(new LatLng(start.getDouble("lat"), start.getDouble("lng")));
                            points.add(new LatLng(end.getDouble("lat"), end.getDouble("lng")));
                        }
                    }
                }
            } catch (Exception e) {
                // Any network or JSON failure returns whatever points were collected before it,
                // which may be a partial route.
                e.printStackTrace();
            } finally {
                // The stream may already be closed from the success path; a failing second close
                // is caught and ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return points;
        }

        @Override
        protected void onPostExecute(List<LatLng> points) {
            super.onPostExecute(points);
            // An empty result keeps the previous route rather than erasing it.
            if (points.isEmpty()) {
                return;
            }
            // The old line is removed first, so only one route is on the map at a time.
            if (routePolyline != null) {
                routePolyline.remove();
            }
            // Runs on the main thread: an 8-pixel blue line through the points, in the order
            // collected.
            routePolyline = googleMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.BLUE));
        }
    }

    /** A new route after the driver moved (DriverLocationListener). */
    public class DownloadTask extends DirectionsTask {
        public DownloadTask() {
            // DownloadTask passes null to DirectionsTask's constructor and otherwise behaves
            // exactly like it.
            super(null);
        }
    }
}
