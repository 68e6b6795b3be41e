package app.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import zenriMex.MilaLor.UI2.DriverTracking;
import zenriMex.MilaLor.UI2.ItemActionHandler;

/**
 * Moves DriverTracking.driverMarker from startPos to endPos over 5000 ms. It reposts itself every
 * 16 ms, about 60 frames per second.
 */
public class MarkerAnimationTask implements Runnable
{
    public float fraction;
    public final long startTime;
    public final Interpolator interpolator;
    public final ItemActionHandler tracker;
    public final LatLng startPos;
    public final LatLng endPos;
    public final Handler handler;

    public MarkerAnimationTask(long startTime, Interpolator interpolator,
                               ItemActionHandler tracker, LatLng startPos,
                               LatLng endPos, Handler handler)
    {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.tracker = tracker;
        this.startPos = startPos;
        this.endPos = endPos;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        float elapsed = SystemClock.uptimeMillis() - startTime;
        // Example: 2500 ms elapsed gives 0.5. The value is clamped to 1, so the final frame
        // passes at most 1 to the interpolator.
        fraction = Math.min(1f, elapsed / 5000f);

        // Calculate current position using linear interpolation.
        float t = interpolator.getInterpolation(fraction);
        Marker marker = DriverTracking.driverMarker;
        // Each axis is interpolated separately. Start latitude 10, end 20, t 0.5 gives 15.
        LatLng intermediatePosition = new LatLng((endPos.latitude - startPos.latitude) * t + startPos.latitude,
                (endPos.longitude - startPos.longitude) * t + startPos.longitude);

        // Set the new position.
        marker.setPosition(intermediatePosition);
        System.out.println("Marker get position ofter setting the new position "+
                DriverTracking.driverMarker.getPosition());
        // Check if the animation has ended or not.
        if (fraction < 1) {
            // If not, repost the current runnable to the handler.
            handler.postDelayed(this, 16);
        }
    }
}
