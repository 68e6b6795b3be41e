package device;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' fused location provider and location-settings check on the
 * device, which Robolectric's device lacks (the real clients can't reach Play services there:
 * every call fails with API_UNAVAILABLE). A Robolectric shadow, used by the tests and the start
 * command (@Config(shadows = ...)); the app keeps calling the real LocationServices API and gets:
 * <ul>
 * <li>a SettingsClient whose checkLocationSettings succeeds when the device's location
 * (Robolectric's LocationManager) is switched on, and fails with
 * SETTINGS_CHANGE_UNAVAILABLE when it is off;</li>
 * <li>a FusedLocationProviderClient whose getLastLocation and requestLocationUpdates give the
 * device's last known fix (Robolectric's LocationManager, GPS first, e.g. set by a test with
 * ShadowLocationManager.simulateLocation), the update posted once to the given looper;
 * removeLocationUpdates succeeds. Other calls are not offered.</li>
 * </ul>
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return fusedLocation(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return fusedLocation(context);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return settings(activity);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return settings(context);
    }

    private static FusedLocationProviderClient fusedLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                            return Tasks.forResult(lastFix(manager));
                        case "requestLocationUpdates":
                            if (args.length == 3 && args[1] instanceof LocationCallback && args[2] instanceof Looper) {
                                Location fix = lastFix(manager);
                                LocationCallback callback = (LocationCallback) args[1];
                                if (fix != null) {
                                    new Handler((Looper) args[2]).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
                                }
                                return Tasks.forResult(null);
                            }
                            break;
                        case "removeLocationUpdates":
                            return Tasks.forResult(null);
                        case "toString":
                            return "fused location stand-in";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            break;
                    }
                    throw new UnsupportedOperationException("fused location stand-in: " + method);
                });
    }

    private static SettingsClient settings(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[] {SettingsClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "checkLocationSettings":
                            boolean on = manager.isLocationEnabled();
                            if (on) {
                                LocationSettingsStates states = new LocationSettingsStates(true, true, false, true, true, false);
                                return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
                            }
                            return Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
                        case "toString":
                            return "location settings stand-in";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            throw new UnsupportedOperationException("location settings stand-in: " + method);
                    }
                });
    }

    /** The device's last known fix: GPS, else network; null when it has none. */
    private static Location lastFix(LocationManager manager) {
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
