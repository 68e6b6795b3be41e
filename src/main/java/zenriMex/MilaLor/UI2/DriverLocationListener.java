/*
 * Handles the driver-tracking server response: it parses the driver list into the given
 * DriverTracking instance, then, if the driver has moved, redraws the marker and requests a new
 * route. Parsed values land in the instance's previousLocation, trackAddresses and pickUpBy, while
 * the marker, map, route points and last location are static DriverTracking fields shared by every
 * instance.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import zenriMex.MilaLor.LocalZest.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.MarkerAnimationTask;

public class DriverLocationListener implements Response.Listener {
    public final DriverTracking tracking;

    public DriverLocationListener(final DriverTracking tracking){

        this.tracking = tracking;
    }

    @Override
    public void onResponse(final Object response) {
        JSONObject json = (JSONObject) response;
        System.out.println("response" + json);
        JSONArray resList;
        try {
            // A missing key or malformed entry throws here or below; the catch only prints it, and
            // the code after it still runs with whatever the tracking fields held before.
            resList = json.getJSONArray("DriverinofList");
            if (resList.length() != 0) {
                System.out.println("resList length" + resList.length());

                // Each entry overwrites the same fields, so with several drivers the last entry's
                // values win.
                for (int i = 0; i < resList.length(); i++) {
                    final JSONObject resObj = resList.getJSONObject(i);

                    System.out.println("latitude and longitude oncreate" + Double.parseDouble(resObj.getString("Latitude")) +
                            Double.parseDouble(resObj.getString("Longitude")));

                    // Latitude and Longitude arrive as strings and are parsed to doubles; a
                    // non-numeric value throws NumberFormatException, caught with the rest.
                    tracking.previousLocation = new LatLng(Double.parseDouble(resObj.getString("Latitude")),
                            Double.parseDouble(resObj.getString("Longitude")));

                    tracking.trackAddresses = resObj.getJSONArray("DriverTrackAddress");

                    // pickUpBy is overwritten for each address, leaving the last address's
                    // PickUpBy.
                    for (int j = 0; j < tracking.trackAddresses.length(); j++) {
                        final JSONObject dtrackObj = tracking.trackAddresses.getJSONObject(j);

                        tracking.pickUpBy = dtrackObj.getString("PickUpBy");
                    }

                    System.out.println("res leng" + tracking.trackAddresses.length());
                }
            }
        } catch (final Exception e) { e.printStackTrace();   }

        DriverTracking.lastDriverLocation = tracking.previousLocation;

        System.out.println("(myMarker.getPosition()"+DriverTracking.driverMarker.getPosition());
        // LatLng equality compares coordinates, so an unchanged position skips all the map work
        // below.
        if ((!DriverTracking.driverMarker.getPosition().equals(DriverTracking.lastDriverLocation))) {

            if(tracking.trackAddresses.length()!=0){
                System.out.println(" old Marker position and latlng2  "+DriverTracking.driverMarker.getPosition()+ " and "
                        +tracking.previousLocation);

                final ItemActionHandler.ItemActionHandlerImpl itemActionHandler = new ItemActionHandler.ItemActionHandlerImpl();
                LatLng toPosition = tracking.previousLocation;
                System.out.println("animation calling");
                final LatLng fromPosition = DriverTracking.driverMarker.getPosition();
                // new Handler() binds to the calling thread's looper, so the posted animation task
                // runs on that thread, starting from the old marker position.
                final Handler animationHandler = new Handler();
                final long startTime = SystemClock.uptimeMillis();
                final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                System.out.println("Marker Starting  position in animate2  " + DriverTracking.driverMarker.getPosition());
                System.out.println("Marker finalPosition  position in animate2  " + toPosition);
                animationHandler.post(new MarkerAnimationTask(startTime, interpolator, itemActionHandler,
                        fromPosition, toPosition, animationHandler));

                if (DriverTracking.driverMarker != null) {
                    DriverTracking.driverMarker.remove();
                }

                // The old marker is replaced by a new one at the fresh location, with the
                // motorbike icon and the driver's name as title.
                final MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(tracking.previousLocation);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_motorbike));
                markerOptions.title(tracking.driverName);
                markerOptions.draggable(true);
                DriverTracking.driverMarker = DriverTracking.googleMap.addMarker(markerOptions);
                // Route points are cleared together with the old polyline so the list is rebuilt
                // from the new marker position.
                if(tracking.routePolyline !=null) {
                    System.out.println("entered  to polyline removal");
                    tracking.routePolyline.remove();
                    DriverTracking.routePoints.clear();
                }

                System.out.println("distance serv"+DriverTracking.driverMarker.getPosition()+" "+tracking.restaurantLocation);
                System.out.println("pickup and rescheck"+tracking.pickUpBy +" "+tracking.isResExist);
                // Both branches start the route at the marker and add the pickup point when known;
                // only the first branch also appends the restaurant location.
                if(tracking.pickUpBy.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){

                    DriverTracking.routePoints.add(DriverTracking.driverMarker.getPosition());
                    if(tracking.pickupLocation != null) {
                        DriverTracking.routePoints.add(tracking.pickupLocation);
                    }
                    DriverTracking.routePoints.add(tracking.restaurantLocation);
                }else{
                    DriverTracking.routePoints.add(DriverTracking.driverMarker.getPosition());
                    if(tracking.pickupLocation != null) {
                        DriverTracking.routePoints.add(tracking.pickupLocation);
                    }
                }

                System.out.println("marker poins in make" + DriverTracking.routePoints);

                // Fewer than two points happens only in the second branch with no pickup location,
                // e.g. [driver] alone; then no directions request is made.
                if (DriverTracking.routePoints.size() < 2) {
                    return;
                }

                // Only the first two points are used: driver to pickup, or driver to restaurant
                // when the first branch had no pickup.
                final LatLng origin = DriverTracking.routePoints.get(0);
                final LatLng dest = DriverTracking.routePoints.get(1);

                final String url = DriverTracking.buildDirectionsUrl(tracking, origin, dest);

                final DriverTracking.DownloadTask downloadTask = tracking.new DownloadTask();

                downloadTask.execute(url);


            }

        }
    }
}
